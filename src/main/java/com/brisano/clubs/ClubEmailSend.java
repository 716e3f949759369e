/*
 * Sends one personal message by mail to a list of addresses for a logged-in user and reports how
 * many sends were attempted. execute reads the session user and takes the comma-separated
 * addresses from the request. When the user already belongs to the group, it adds that group's
 * active and/or passive mailing-list addresses. It fills the HTML template with the user's name
 * and the XML-encoded statement, then splits and filters the addresses and hands them to
 * SendEmail. The number returned is stored as request attribute "count" before forwarding to
 * "success"; any exception forwards to "fail" instead.
 */
package com.brisano.clubs;

import com.brisano.authentication.Authenticate;
import com.brisano.clubmember.ClubDB;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EmailObj;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClubEmailSend extends Action {
	static final String CLASS_NAME = "/clubs/ClubEmailSend.java";

	/**
	 * The placeholders such as #**firstname**# are the exact keys fillData puts in its map, so
	 * renaming one in either place means renaming it in both; the filled text is later sent as
	 * both the plain and the HTML body.
	 */
	static final String htmlMessage = "\n<br />Hi,\n<br />\n<br /> #**personalmessage**#  \n<br />\n<br />Thanks\n<br />#**firstname**# #**lastname**# \n<br />";


    /**
     * Builds the placeholder-to-value map for htmlMessage; only the three placeholders the
     * template contains are filled, and the caller passes the statement already XML-encoded so it
     * can sit inside HTML.
     */
    private static HashMap fillData(String firstName, String lastName, String hubName, String personalMessage) {
        HashMap messageMap = new HashMap();
		
		messageMap.put("#**firstname**#", firstName);
        messageMap.put("#**lastname**#", lastName);
		
        messageMap.put("#**personalmessage**#", personalMessage);
		

        return messageMap;

    }


/**
 * Keeps, in input order, each address that contains at least one '@' and at least one '.'
 * anywhere; for example "a.b@host" passes while "" and "name@host" are dropped. Elements must be
 * non-null because indexOf is called on each, and an empty input gives an empty array.
 */
private static String[] getValidEmailid(String[] emailIds)
   {
    List validemailids=new ArrayList();
	for(int i=0;i<emailIds.length;i++)
	{
        String curremail=emailIds[i];
        int indexOfAt=curremail.indexOf('@');
        int indexOfdot=curremail.indexOf('.');
        if(indexOfAt!=-1 && indexOfdot!=-1)
	   		validemailids.add(curremail);

    }
 return (String[])validemailids.toArray(new String[validemailids.size()]);//converting list to String array.

}


/**
 * Sends the same message to each valid address by reusing one EmailObj and changing only its
 * recipient. The counter is raised just before each send, so if a send throws, that address is
 * counted, the remaining ones are skipped and the count so far is returned.
 */
private static int SendEmail(String[] emailIds,String fromEmail,String userId,String subject,String message)
{
   	int sentemailscount=0;

	String[] validemailids=getValidEmailid(emailIds);

	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail(..", " enetered the SendMail ",null);

	EmailObj emailobj = null;
		try {
			emailobj = BrisanoMail.getEmailObj();
			String source="SENDMESSAGE_TO_MEMBERS";
			emailobj.setFrom(fromEmail);
			emailobj.setReplyTo( fromEmail );
			emailobj.setSubject(subject);
			emailobj.setTextMessage(message);
			emailobj.setHtmlMessage(message);
			String unitid="13579";
			// The status carries the fixed unit value, the source label and the sending user, set
			// once for all recipients.
			emailobj.setSendMailStatus(new SendMailStatus(unitid,source,userId,"1"));
            if(validemailids!= null){
                for(int i=0;i < validemailids.length ;i++){
                    sentemailscount++;
                    emailobj.setTo(validemailids[i]);


                    
                    BrisanoMail.sendHtmlMail(emailobj);

                }

            }


		} catch (Exception e) {

            System.out.println(" There is an error in send mail:"+e.getMessage());
		}

return sentemailscount;
}
/**
 * Collects addresses of available members from the group's mailing list whose name starts with
 * 'Active Members' and/or 'Passive Members', chosen by the literal flags "active" and "passive" in
 * any case. Each address is appended with a leading comma, active ones first, for example
 * ",a@x,b@y"; with neither flag or no rows the result is "". A failure in one query is printed and
 * the other query still runs.
 */
private static String getActivePassiveEmailIDs(String active,String passive,String GroupId)
{
	//unit group and group are same


	String activeMembersQuery="select m_email from mail_list_members b,member_profile c where b.status='available' and  b.member_id=c.member_id and  b.list_id=(select list_id from mail_list where list_name like 'Active Members%' and unit_id=?)";
	String PassiveMembersQuery="select m_email from mail_list_members b,member_profile c where b.status='available' and  b.member_id=c.member_id and  b.list_id=(select list_id from mail_list where list_name like 'Passive Members%' and unit_id=?)";
	StatusObj statobj1=null;

	DBManager dbmanager=new DBManager();
	String avialableemailids="";
	if("active".equalsIgnoreCase(active))
	{
	 try {
			////here unit id is group id
			statobj1=dbmanager.executeSelectQuery(activeMembersQuery,new String[]{GroupId});

			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"ActiveMem statobj1 is---------->:"+statobj1.getStatus(),"",null);
			if(statobj1.getStatus()){
			String[] activememails=new String[0];
			int actemailcount=statobj1.getCount();
			activememails=new String[actemailcount];
			for(int i=0;i<actemailcount;i++){
			// getValue reads row i of the last query run on this same dbmanager, so it has to
			// follow its executeSelectQuery before any other query.
			activememails[i]=dbmanager.getValue(i,"m_email","");
			avialableemailids+=","+activememails[i];
			}
			}//end of getStatus
            }
		 catch (Exception e) {
         System.out.println(" There is an error in send mail:"+e.getMessage());
		}
	}
		if("passive".equalsIgnoreCase(passive))
		{
		 try {
				statobj1=dbmanager.executeSelectQuery(PassiveMembersQuery,new String[]{GroupId});
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"PassiveMem statobj1 is---------->:"+statobj1.getStatus(),"",null);
				if(statobj1.getStatus()){
				String[] passivemembersemails=new String[0];
				int pasvemailcount=statobj1.getCount();
				passivemembersemails=new String[pasvemailcount];
				for(int i=0;i<pasvemailcount;i++){
				passivemembersemails[i]=dbmanager.getValue(i,"m_email","");
				avialableemailids+=","+passivemembersemails[i];
				}
				}//end of getStatus
                }//end of try
		     catch (Exception e) {
             System.out.println(" There is an error in send mail:"+e.getMessage());
		    }

		}//end of passive

return avialableemailids;
}

   public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
try{
   HttpSession session = request.getSession();
  Authenticate au=null;

   String statement="";
   String personalmsg=null;
   String hubKey=null;
   String subject=null;
   String unitid="";
if(request.getParameter("UNITID")==null)
	unitid=(String)session.getAttribute("entryunitid");
	
	String groupid = request.getParameter("GROUPID");


   int compare = 20 ;
    au=(Authenticate)session.getAttribute("authData");

     BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"au is---------->:"+au,"",null);

   // Without login data in the session nothing is sent and the login forward is returned.
   if(au==null)
   {

      return mapping.findForward("nologin") ;

   }



      String user_id=au.getUserID()  ;

      String groupid_1=au.getUnitID() ;
      String loginname_1=au.getUnitName();
      String firstname_1=(String)au.UserInfo.get("FirstName");
      String lastname_1=(String)au.UserInfo.get("LastName");



        String fromEmail =(String)au.UserInfo.get("Email");
       	String emails=request.getParameter("emailsString");


		String allmessages="";
		String allstatuses="";
		String memembersemails="",mailvalues="";
		String activecondition=request.getParameter("active");
		String passivecondition=request.getParameter("passive");

		// Member lists are only added when the sender already belongs to the group named by
		// GROUPID.
		if(new ClubDB().isAlreadyMember(groupid,user_id))
		memembersemails=getActivePassiveEmailIDs(activecondition,passivecondition,groupid);

		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"mememails is------------->:"+memembersemails,"",null);

		// The request string comes first and the member string starts with a comma, so "x@y" plus
		// ",a@x" gives "x@y,a@x".
		mailvalues=emails+memembersemails;


		if(mailvalues==null)
			mailvalues="";



        String indexpagePath = "/manager";

        if(!"/manager".equalsIgnoreCase(request.getContextPath()))

        indexpagePath = "/portal" ;



         subject =request.getParameter("subject");
         statement =request.getParameter("statement");


         personalmsg="";

         String hubname=request.getParameter("hubname");
         // A blank hubname falls back to the club name stored for the group id.
         if(hubname==null || "".equals(hubname.trim())){
				hubname=DbUtil.getVal("select clubname from clubinfo where clubid=?",new String[]{groupid});
			}


      // The statement is XML-encoded before it is placed into the HTML template.
      HashMap messageMap=fillData(firstname_1,lastname_1,hubname,GenUtil.XMLEncode(statement));

          BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"MessageMap is------------->:"+messageMap,"",null);


	String message=TemplateConverter.getMessage(messageMap,htmlMessage);

	// The string goes through GenUtil.traverseString with a space-to-empty pair and then a
	// double-comma-to-comma pair before it is split on commas; entries lacking '@' or '.' are
	// dropped later by getValidEmailid.
	mailvalues=GenUtil.traverseString(mailvalues.trim()," ","");
	mailvalues=GenUtil.traverseString(mailvalues,",,",",");
	String[] sendmail=GenUtil.strToArrayStr(mailvalues,",");



	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"emails is------------->:"+sendmail,"",null);

	int countsentemails=SendEmail(sendmail,fromEmail,user_id,subject,message);

    // The count is only set on this path; an exception forwards to fail without it.
    request.setAttribute("count",Integer.toString(countsentemails));

 }
catch(Exception e)
{
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e,"",null);

	return mapping.findForward("fail");
}
   return mapping.findForward("success");

   }

}
