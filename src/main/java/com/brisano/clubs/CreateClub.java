/*
 * Handles the final step of creating a club from form data held in the session under
 * CREATE_CLUB_DATA_HASH. When the session flag ADD_NEW_CLUB is "Y", the data is validated and
 * saved through hubDB.addHubInfo, then given a default album and, if posting is enabled, a forum
 * mailbox on an external mail server. Otherwise the most recently added club id is reported as
 * already added. Both session keys are cleared after saving, so a repeated submit falls into the
 * already-added branch, which reads the new id from RECENT_ADDED_HUBID. Exceptions are rethrown as
 * ServletException.
 */
package com.brisano.clubs;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EncodeNum;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.hub.hubDB;
import com.brisano.util.CoreConnector;
import com.brisano.util.RequestSaver;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateClub extends Action{
public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
    try{

	HttpSession session = request.getSession();

	// The session key given here is the same one read back below as hubData.
	RequestSaver rs = new RequestSaver(request,response,request.getSession(),"CREATE_CLUB_DATA_HASH","session",true);
	String emailDomain=EbeeConstantsF.get("email_domain","@mail.example");

    	String type="";
		String entryunitid="";
        String clubdesc="";
			String albumid="";
			String action=request.getParameter("desctype");
			Vector error=null;
			String userid="";
			String clubname=request.getParameter("name");
		// An album id is taken from the image sequence on every request, before the login check,
		// even when no club ends up created.
		albumid=EncodeNum.encodeNum(DbUtil.getVal("select nextval('seq_imageid') as photoid",null));

			clubdesc=request.getParameter("clubdescription");
	Authenticate authentication_1 = (Authenticate)session.getAttribute("authData");
	String contextPathVal="/manager";


	String clubLabel = EbeeConstantsF.get("club.label", "Community");
	if(!"/manager".equalsIgnoreCase(request.getContextPath()))
		contextPathVal = "/portal" ;


    if(authentication_1==null) {return mapping.findForward("nologin") ;}

    entryunitid=request.getParameter("UNITID");
			userid=authentication_1.getUserID();
			// Clears errors left from an earlier failed attempt before validating again.
			session.removeAttribute("CREATE_CLUB_DATA_ERROR_DATA");//there may be an error , from errorpage


	if("Y".equals((String)session.getAttribute("ADD_NEW_CLUB"))){
	HashMap hubData = (HashMap) session.getAttribute("CREATE_CLUB_DATA_HASH");
	String hubname=GenUtil.getHMvalue(hubData,"name","",true);


					   	Vector errors = hubDB.hubValidations(hubData, error);
				   		StatusObj statobj=null;

				   		String themename ="";
				   		if("DEFAULT".equals((request.getParameter("themetype")))){
                            themename=request.getParameter("theme");
				   		}
						else  {
				   			themename=request.getParameter("mytheme");
				   		}
				   		hubData.put("themename",themename);
						// On validation errors the session data and the ADD_NEW_CLUB flag are
						// kept, so the form can be corrected and resubmitted.
						if( errors.size()> 0){
					session.setAttribute("CREATE_CLUB_DATA_ERROR_DATA",errors);

					return mapping.findForward("erroraddclub");
					}
						else{

						session.removeAttribute("CREATE_CLUB_DATA_ERROR_DATA");




						// The new club id comes back as statobj.getData() and is used for the
						// album link, the mailbox row and the premium update.
						statobj= hubDB.addHubInfo(hubData);

						DbUtil.executeUpdateQuery("insert into group_album_master(groupid,isdefault,grouptype,albumid,created_at) values(?,?,?,?,now())",new String[]{(String)statobj.getData(),"yes","HUB",albumid});
						// The album starts as pending, is named after the request's club name and
						// is owned by the current user.
						DbUtil.executeUpdateQuery("insert into album_master(userid,privacylevel,created_at,albumid,name,status)  values(?,?,now(),?,?,'pending')",new String[]{userid,"public",albumid,clubname});


if("yes".equals(request.getParameter("enableposting"))){
	String forumid=(String)hubData.get("fid");
	String groupId=(String)statobj.getData();
	String logName=request.getParameter("loginname");
	String mailServerUrl=EbeeConstantsF.get("email.server.url","http://demo.example:9090/testing/adduser.jsp");
	if(logName!=null && logName.length()>0) {
			CoreConnector coreconobj=new CoreConnector(mailServerUrl);
			// 130 random bits written in base 32 give at most 26 characters from 0-9 and a-v,
			// which need no URL encoding, unlike the login name.
			String mailboxPassword=new BigInteger(130,new SecureRandom()).toString(32);
			String inputStr="loginname="+URLEncoder.encode(logName,"UTF-8")+emailDomain+"&password="+mailboxPassword;
			coreconobj.setQuery(inputStr);
			coreconobj.setTimeout(30000);
			coreconobj.MGet();
			// The mailbox row is written only after the request to the mail server returns.
			DbUtil.executeUpdateQuery("insert into custom_mail_box(unitid,groupid,purpose,refid,servername,password,loginname,status) values(?,?,?,?,?,?,?,?)",new String[]{"13579",groupId,"FORUM",forumid,EbeeConstantsF.get("email_server","webmail.example"),mailboxPassword,logName+emailDomain,"ACTIVE"});
	
	}
}

						// Both keys are removed before the result is checked, so even a failed
						// save sends the next request to the already-added branch.
						session.removeAttribute("CREATE_CLUB_DATA_HASH");
						session.removeAttribute("ADD_NEW_CLUB");
						if(statobj.getCount()>0){
						String type1= (String)hubData.get("type");
                            
                             // A type of "Paid", in any letter case, marks the club as premium.
                             if(("Paid").equalsIgnoreCase(type1)){
                                 DbUtil.executeUpdateQuery("update clubinfo set clubtype='premium' where clubid=?",new String[]{(String)statobj.getData()});
                                 }

							
                           
                           
												session.removeAttribute("RECENT_ADDED_HUBID");
							session.setAttribute("RECENT_ADDED_HUBID",(String)statobj.getData());
							request.setAttribute("TYPE",type1);
							request.setAttribute("CLUBID",(String)statobj.getData());
							return mapping.findForward("success");
						}
						else{
							return mapping.findForward("failure");
						}

						}
	}
	else{
		request.setAttribute("CLUBID",(String)session.getAttribute("RECENT_ADDED_HUBID"));
		return mapping.findForward("alreadyadded");
	}



	}
	catch(Exception e) {
		throw new ServletException(e);
        }
}
}
