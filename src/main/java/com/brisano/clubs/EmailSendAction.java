/*
 * Handles a Struts request that invites people to a club: it reads the signed-in user from the
 * session and builds text and HTML invitation bodies from a stored template. It then mails them to
 * typed addresses and to chosen friends. execute gathers the request parameters and resolves
 * friend ids to addresses through getFriendsEmails. It creates an invitation_from row under a new
 * sequence id, then hands everything to SendEmail, which mails each recipient and writes
 * invitation_to rows tied to that id. The number of attempted mails goes on the request as count
 * before forwarding to success, and an exception in execute forwards to failure.
 */
package com.brisano.clubs;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.SendMailStatus;
import com.brisano.general.TemplateConverter;
import com.brisano.general.formatting.BrisanoStrings;
import com.brisano.invitedemails.InvitedEmailDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EmailSendAction extends Action{
	String CLASS_NAME="clubs/EmailSendAction.java";
	/**
	 * Maps the template placeholder tokens to their values; the page token gets the configured
	 * club label passed through getDisplayName with Beehive as the second argument. execute calls
	 * this twice so the HTML copy can carry an encoded personal message while the text copy keeps
	 * it raw.
	 */
	HashMap fillData(String firstname,String lastname,String groupname,String hostname,String personalmessage){
		HashMap templateData=new HashMap();
		String portalName=EbeeConstantsF.get("club.label","Bee Hive");
		templateData.put("#**firstname**#",firstname);
		templateData.put("#**lastname**#",lastname);
		templateData.put("#**name**#",groupname);
		templateData.put("#**url**#",hostname);
		templateData.put("#**page**#",BrisanoStrings.getDisplayName(portalName,"Beehive"));
		templateData.put("#**personalmessage**#",personalmessage);
		return templateData;

	}

	String [] getFriendsEmails(String [] friendsArray){
		return getFriendsEmails(friendsArray,null);
	}

	/**
	 * Looks up email addresses for the given user ids with one IN query. The result has one slot
	 * per id, and rows with a null or blank email are skipped while addresses fill from the front.
	 * So for ids {5,6,7} where 6 has no email the result is {email5, email7, null}. Returns null
	 * if the query throws.
	 */
	String [] getFriendsEmails(String [] friendsArray,Connection localconn){
	String sql="select email,user_id from user_profile where user_id in (" ;
		
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String [] emails = new String[friendsArray.length];
		// Marks that the connection was opened here, so the finally block closes only its own
		// connection and leaves a caller's connection open.
		boolean localcon=false;
		try{
			if(localconn!=null){
			con=localconn;
			}else{
			con=BrisanoConnection.getReadConnection("nuser");
			localcon=true;
			}
			// one placeholder per friend id
			for(int i=0;friendsArray!=null && i< friendsArray.length;i++) { 
				sql+="?";
				// The last id closes the list instead of adding a comma, so three ids give in
				// (?,?,?).
				if (i != friendsArray.length - 1){
				sql += ",";
				}else{
				sql += ")";
				}
			}
			
			pstmt=con.prepareStatement(sql);
			for(int i=0;friendsArray!=null && i< friendsArray.length;i++) {
				// Ids are trimmed before binding, so spaces around posted ids do not stop a match.
				pstmt.setString(i+1,friendsArray[i].trim());
			}
			rs=pstmt.executeQuery();
			int index=0;
			while(rs.next()) {
				if(rs.getString("email")!=null && !"".equals(rs.getString("email").trim()) ){
				emails[index] = rs.getString("email");
				index++;
				}
			}
			pstmt.close();
		}catch (Exception e){
			System.out.println("Exception Occured at createevent/emailsend/getFriendsEmails :"+e);
			emails = null;
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exceptin occured at ","getFriendsEmails function ",null);
		}finally{
				try{
				if (pstmt!=null){
					pstmt.close();
					pstmt=null;
				}
				if (con!=null && localcon){
					con.close();
					con=null;
				}
		}catch (Exception e){	}
		}
		return emails;
	}

	/**
	 * Mails the invitation to typed addresses and then to friend addresses, using one EmailObj
	 * whose recipient is reset each time, and returns how many sends were attempted. Typed
	 * addresses are also recorded with InvitedEmailDB and get an invitation_to row keyed by the
	 * address. Friends get rows keyed by their user id from fids instead. An exception stops the
	 * remaining work, and the count reached so far is returned.
	 */
	public int SendEmail(String [] emails, String [] friendsEmails, String fromEmail, String fromUserId, String subject, String textMessage, String htmlMessage,String invId,String [] fids){
		int totalCount = 0;
		String sqlQueryInsertfriends="insert into invitation_to (inv_id,to_id,visit_count) values (?,?,0) ";
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail(..", " enetered the SendMail "  ,null);
		try{
				EmailObj emailobj=BrisanoMail.getEmailObj();
			String template="INVITE_FRIEND_TO_JOIN_COMMUNITY";
			emailobj.setFrom(fromEmail);
			emailobj.setReplyTo(fromEmail);
			emailobj.setSubject(subject);
			emailobj.setTextMessage(textMessage);
			emailobj.setHtmlMessage(htmlMessage);
			emailobj.setSendMailStatus(new SendMailStatus("13579",template,fromUserId,"1"));
			if(emails!=null && emails.length>0){
			// The bound i<=20 lets at most 21 typed addresses through; any beyond that are neither
			// mailed nor recorded.
			for(int i=0;i<emails.length && i<=20;i++){
				// Counted before sending, so a send that throws is still included in the returned
				// total.
				totalCount++;

				emailobj.setTo(emails[i]);
				InvitedEmailDB.InvitedEmails(fromUserId,template,emails[i].trim());

				BrisanoMail.sendHtmlMail(emailobj);
				DbUtil.executeUpdateQuery(sqlQueryInsertfriends,new String []{invId,emails[i].trim()});
			}

			}

			if(friendsEmails!=null && friendsEmails.length>0){

				for(int i=0;i<friendsEmails.length;i++){
					totalCount++;

					emailobj.setTo(friendsEmails[i]);

					BrisanoMail.sendHtmlMail(emailobj);
				}
			}

			if(fids!=null && fids.length>0){
			
				// Tracks ids already inserted so a friend id posted twice gets only one
				// invitation_to row; for example, {4,9,4} inserts 4 and 9.
				HashMap distMap=new HashMap();
				for(int i=0;i<fids.length;i++){
					if(distMap.get(fids[i])==null){
						DbUtil.executeUpdateQuery(sqlQueryInsertfriends,new String []{invId,fids[i]});
						distMap.put(fids[i],fids[i]);
					}
				}

			}
		}catch(Exception e){
			System.out.println(" There is an error in send mail:"+e.getMessage());
		}

		return totalCount;
	}

@Override
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest req,HttpServletResponse resp ) throws Exception {
		try{
			HttpSession session=req.getSession();
			String inviteType= EbeeConstantsF.get("club.label","Community");
			String sql="";
			String invId;
			String returnValString = "";
			String []friendsEmail=null;
			String countString="";
			int count = 0;
			String [] fids=null;

	String clubName="";
	String unitId=null;
	String unitName="";

	if(req.getParameter("UNITID")!=null) {unitId=req.getParameter("UNITID");
	}

	else if((String)session.getAttribute("entryunitid")!=null){
	unitId=(String)session.getAttribute("entryunitid");
	}

	int maxNo = 20;

 	Authenticate authData=(Authenticate)session.getAttribute("authData");
      	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"authData is------------->:"+authData,"",null);
      	String userId=null;
      	String orgName = null;
	String firstName = "";
	String lastName = "";

      	if(authData!=null){
        userId=authData.getUserID();
	orgName=authData.getUnitID();
	unitName=authData.getUnitName();
	firstName=(String)authData.UserInfo.get("FirstName");
	lastName=(String)authData.UserInfo.get("LastName");
        }
	// Without a signed-in user nothing is sent. A null authData also ends here, so the later uses
	// of authData.UserInfo run only with a session login.
	if(userId==null)
		return mapping.findForward("failure");



	String emailsString=req.getParameter("emailsString");
	String contextPath=req.getContextPath();
	
	if(emailsString==null)emailsString="";

	String fromEmail = (String)authData.UserInfo.get("Email");

	contextPath="/manager".equalsIgnoreCase(req.getContextPath())?"/manager":"/portal";
	String groupId=req.getParameter("groupid");

    String fromProxy=(String)session.getAttribute("fromproxy");

    String protocol=EbeeConstantsF.get("serveraddress","http://www.portal-host.example");
    if(!protocol.startsWith("http://"))
    protocol= "http://"+protocol;
    String url=protocol+"/hub/clubview.jsp?GROUPID="+groupId;



	String subject=req.getParameter("subject");
	String personalmessage=req.getParameter("personalmessage");
	
	clubName=req.getParameter("hubname");
	// An empty or missing hubname falls back to the club name stored for the posted groupid.
	if(clubName==null||"".equals(clubName.trim()))
		clubName=DbUtil.getVal("select clubname from clubinfo where clubid=?",new String[]{groupId});
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"groupid====== "+groupId,"",null);

	String to_name=firstName+" "+lastName;

		HashMap userHashTemplate=fillData(firstName,lastName,clubName,url,personalmessage);

		EmailTemplate emailTemplate=new EmailTemplate("13579","INVITE_FRIEND_TO_JOIN_COMMUNITY");
		String textMessage =  	TemplateConverter.getMessage(userHashTemplate,emailTemplate.getTextFormat());
		// The HTML body is built from a second map whose personal message is XML-encoded, since it
		// is placed inside markup; the text body uses the message as typed.
		String htmlMessage =	TemplateConverter.getMessage(fillData(firstName,lastName,clubName,url,GenUtil.XMLEncode(personalmessage)),emailTemplate.getHtmlFormat());

	fids=req.getParameterValues("friendid");
	// Selected friend ids are turned into addresses and joined into one string, which the next
	// block cleans and splits on commas back into friendsEmail.
	if(fids!=null && fids.length>0 ){
	friendsEmail = getFriendsEmails(fids);
	String friendlistemail=GenUtil.arrayToString(friendsEmail);
	returnValString=friendlistemail;
	}
	if(returnValString != null  && !"".equals(returnValString.trim())){
			returnValString = GenUtil.traverseString(returnValString.trim(), " ", "");
			returnValString = GenUtil.traverseString(returnValString.trim(), ",,", ",");
			friendsEmail = GenUtil.strToArrayStr(returnValString,",");
		}

	
	String [] emails = null;

	// Typed addresses get the same treatment: traverseString is given spaces to replace with
	// nothing and doubled commas to replace with one before the split on commas.
	String toIds=GenUtil.traverseString(GenUtil.traverseString(emailsString.trim(), " ", ""), ",,", ",");
	emails=GenUtil.strToArrayStr(toIds ,",");
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"jspservice(..", " toid= "+toIds,null);
	sql=" insert into invitation_from (inv_id,from_id,invdate,message,subject,groupid,inv_type) values (?,?,now(),?,?,?,?) ";
	String sqlQuery="select nextval('inv_id_sequence')";
	// A fresh id from inv_id_sequence is taken and the invitation_from row written before any mail
	// goes out, because SendEmail writes invitation_to rows that carry this same id.
	invId=DbUtil.getVal(sqlQuery,null);
	DbUtil.executeUpdateQuery(sql,new String []{invId,userId,htmlMessage,subject,groupId,inviteType});
	count = SendEmail(emails,friendsEmail,fromEmail,userId,subject,textMessage,htmlMessage,invId,fids);


	// The attempted-send count reaches the success view as a string request attribute.
	countString = Integer.toString(count);
	req.setAttribute("count",countString);

	return mapping.findForward("success");

	}catch(Exception e){
		// Any exception while gathering, storing or sending forwards to failure instead of
		// propagating.
		System.out.println("Exception ocuured is "+e);
			 return mapping.findForward("failure");
	}
	}
}
