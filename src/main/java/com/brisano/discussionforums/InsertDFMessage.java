/*
 * Handles a Struts form post that creates a discussion forum topic or message. execute first
 * checks for a logged-in user. It then calls validateData, which copies the request fields into a
 * map and the session and reports whether any check failed; on failure the user is redirected back
 * to the source page. Edit and Preview submits forward to their pages without saving. Any other
 * submit inserts the message through ForumDB, emails every member of the group when the insert
 * returns a positive id, and redirects to the forum or topic view. sendEmail builds each
 * recipient's placeholders with fillData and uses the group's own alert template when one exists.
 */
package com.brisano.discussionforums;

import com.brisano.authentication.Authenticate;
import com.brisano.forum.ForumDB;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.PageUtil;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InsertDFMessage extends Action
{
	static final String FILE_NAME="/discussionforums/InsertDFMessages.java";
	
	/**
	 * Returns false for null, the literal text "null", or blank input, so such ids are left off
	 * the redirect URL.
	 */
	public boolean isValidId(String value)
	{
		if(value == null || "null".equals(value) || "".equals(value.trim()))
		{
			return false;
		}
		return true;	
	}
	/**
	 * Returns true when any check fails, so true means invalid. Whatever the outcome, the filled
	 * map and error list are stored in the session as "fmsghash" and "errorvector".
	 */
	public boolean validateData(HttpServletRequest request,HashMap fmsghash)
    {
    	HttpSession session=request.getSession();
    	boolean flag=false;
    	String reply="";
    	String reply1=null;
    	Vector errMsgs=new Vector();
    	String subject=request.getParameter("subject");
    	reply1=request.getParameter("reply");
    	// When the request has no reply parameter, the text comes from the session's FORUM_REPLY
    	// attribute, and a missing attribute becomes an empty string.
    	if(reply1==null)
    	{
    		reply=(String)session.getAttribute("FORUM_REPLY");
	    	if(reply==null)
	    	{
	    		reply="";
	    	}	
    	}
    	else
    	{
    		reply=reply1.trim();
    	}
    		
    	// Subject must be 1 to 100 characters, so a 101-character subject gets the second error.
    	// Reply is checked independently, so errors for both fields can be collected together.
    	if(subject.length()==0)
    	{
    			flag=true;
    		errMsgs.add("Subject should not be empty");
    	}
    	else if(subject.length()>100)
    	{
    		flag=true;
    		errMsgs.add("Subject should not exceed 100 characters");
    	}
    	// A reply taken from the request was trimmed above, so whitespace-only text counts as
    	// empty here.
    	if(reply.length()==0 )
    	{
    		flag=true;
    		errMsgs.add("Message should not be empty");
    	}
    	else if(reply.length()>10000 )
    	{
    		flag=true;
    		errMsgs.add("Message should not exceed 10000 characters");
    	}
    	fmsghash.put("subject",subject);
    	fmsghash.put("reply",reply);
    	// Assumes authData is in the session; execute returns "nologin" before calling this when
    	// it is absent.
    	fmsghash.put("postedby",((Authenticate)session.getAttribute("authData")).getUserID());
    	fmsghash.put("forumid",request.getParameter("forumid"));
    	fmsghash.put("parentid",request.getParameter("parentid"));
    	fmsghash.put("oldmsgid",request.getParameter("oldmsgid"));
    	fmsghash.put("topicid",request.getParameter("topicid"));
    	fmsghash.put("parentThreadid",request.getParameter("parentThreadid"));
    	fmsghash.put("postedbytype",request.getParameter("postedbytype"));
    	
    	fmsghash.put("GROUPID",request.getParameter("GROUPID"));
    	// Fixed unit id, the same value sendEmail passes to EmailTemplate.
    	fmsghash.put("UNITID","13579");
    	fmsghash.put("GROUPTYPE",request.getParameter("GROUPTYPE"));
    	fmsghash.put("PS",request.getParameter("PS"));
    	fmsghash.put("evttype",request.getParameter("evttype"));
    	session.setAttribute("fmsghash",fmsghash);
    	session.setAttribute("errorvector",errMsgs);
    	
		return flag;
    }
    
    
    
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
		try
		{
	
    		HttpSession session = request.getSession();
		    Authenticate auth = (Authenticate)session.getAttribute("authData");
			BrisanoLogger.log ("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME,
		                          "authData is------------->:"+auth, "", null);
	    	if(auth==null)
    		return mapping.findForward("nologin");
    	
			HashMap fmsghash = new HashMap();
			String msgRedi="";
			int seqId=0;
			String groupId=request.getParameter("GROUPID");
			String groupName=null;
			
	
			String servlet_url="/portal";
			String context_url="/manager";
			String contxtPath=request.getContextPath();
			// Requests under the /manager context redirect within /manager, and every other
			// context redirects within /portal.
			if(context_url.equalsIgnoreCase(contxtPath)){servlet_url=context_url;}else{servlet_url="/portal";}
			String source = request.getParameter("source");
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "Topic/Message: "+source, "ENTERED PAGE ", null);
			if(validateData(request,fmsghash))
			{
				BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "Topic/Message: "+source, "Exited at ValidateData function", null);
			
			// Returns null because the response has already been redirected, so Struts does no
			// forward.
			response.sendRedirect(PageUtil.appendLinkWithGroup(servlet_url+"/mytasks/"+source,fmsghash));
			return null;
			}
		 // Edit and Preview forward without inserting, leaving fmsghash in the session for the
		 // next page. Any other submit value, including none, saves the message.
		 if("Edit".equalsIgnoreCase(request.getParameter("submit")))
		 {
			
			 return mapping.findForward("successedit");
		 }
		else if(!"Preview".equalsIgnoreCase(request.getParameter("submit")))
		{
			String topicId=GenUtil.getHMvalue(fmsghash,"topicid");
			String forumId=GenUtil.getHMvalue(fmsghash,"forumid");
			String parentId = GenUtil.getHMvalue(fmsghash,"parentid");
			
			String msgId = GenUtil.getHMvalue(fmsghash,"oldmsgid");
			String parentThread = GenUtil.getHMvalue(fmsghash,"parentThreadid");
			String display_url="";
			// A parentid of "0" returns the user to the forum's topic list. Otherwise the topic's
			// message page is used, e.g. forumid=5, topicid=9, oldmsgid=12 gives
			// showTopicMessages.jsp?forumid=5&topicid=9&msgid=12.
			if("0".equals(parentId))
			{
			display_url=servlet_url+"/guesttasks/showForumTopics.jsp?forumid="+forumId;
			}
			else
			{
			display_url=servlet_url+"/guesttasks/showTopicMessages.jsp?forumid="+forumId+"&topicid="+topicId;
			if(isValidId(msgId))
			{
			 display_url=display_url+"&msgid="+msgId;		
			}	
			if(isValidId(parentThread))
			{
			 display_url=display_url+"&parentThreadid="+parentThread;		
			}	
	    	}	
			// The session copies are removed after the insert whatever its result, and only a
			// positive sequence id leads to emails.
			seqId=ForumDB.insertDiscForumMsg(fmsghash);
			session.removeAttribute("fmsghash");
			session.removeAttribute("errorvector");
			
			if(seqId>0)
			{
				msgRedi="added";
				// groupId is the raw GROUPID parameter. Each member map gets the subject, message
				// text and poster email added before it is mailed.
				Vector members=getMembers(groupId);
				for(int i=0;i<members.size();i++)
				{
					HashMap member=(HashMap)members.get(i);
					member.put("sub",fmsghash.get("subject"));
					member.put("message",fmsghash.get("reply"));
					member.put("from",auth.getEmail());
					sendEmail(member,groupId);
				}
			}
			
			if("added".equals(msgRedi)) {msgRedi="Topic/Message posted successfully" ;}
			
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, msgRedi, "COMPLETED PAGE ", null);
			response.sendRedirect(PageUtil.appendLinkWithGroup(display_url,fmsghash));
			return null;
     	}	
		BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "Topic/Message: "+source, "Exited-Priview", null);
		return  mapping.findForward("successpreview");
			
	}
	catch(Exception e)
	{
		// Any exception, including from validation, the insert or a redirect, is logged at debug
		// level and forwards to "fail".
		BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME,
		                          "Exception in catch block is------------->:"+e, "", null);
		return mapping.findForward("fail");
    }
    
    }
  public void  sendEmail(HashMap map,String groupId)
	{
		HashMap vmap=fillData(map);
		EmailTemplate template=null;
		String[] obj={groupId,"FORUMS_ALERT"};
		// Returns "yes" only when an email_templates row exists for this group with purpose
		// FORUMS_ALERT.
		String isCustomized= DbUtil.getVal("select 'yes' from email_templates where groupid=? and purpose=? ",obj);
		// use the group's own template when one exists
		if("yes".equals(isCustomized))
		template=new EmailTemplate("13579","FORUMS_ALERT",groupId);
		else
		template=new EmailTemplate("13579","FORUMS_ALERT");
		// Fills the template's placeholders from vmap. The from, reply-to and subject formats
		// below are filled the same way.
		String htmlformat=TemplateConverter.getMessage(vmap,template.getHtmlFormat());
		try
		{
			EmailObj mailObj=BrisanoMail.getEmailObj();
			String purpose="FORUMS_ALERT";
    		mailObj.setTo(GenUtil.getHMvalue(vmap,"email"));
			mailObj.setFrom(TemplateConverter.getMessage(vmap, template.getFromMail()));
			mailObj.setReplyTo(TemplateConverter.getMessage(vmap,template.getFromMail()));
			mailObj.setSubject(TemplateConverter.getMessage(vmap, template.getSubjectFormat()));
			mailObj.setHtmlMessage(htmlformat);
			BrisanoMail.sendHtmlMail(mailObj);
		
		}catch(Exception ex)
		{
			// Mail errors are printed and swallowed, so one failed send does not stop the loop in
			// execute from reaching the remaining members.
			System.out.println (" There is an error in community forums send mail process------------:"+ex.getMessage());
		}
	}
	/**
	 * Maps member data onto the template placeholder keys. The recipient address stays under the
	 * plain key "email", which sendEmail reads for setTo.
	 */
	public  HashMap fillData(HashMap map)
	{
		HashMap myMap=new HashMap();
		String email=(String)map.get("email");
		String sub=(String)map.get("sub");
		String message=(String)map.get("message");
		String from=(String)map.get("from");
		
		myMap.put("email",email);
		myMap.put("#**SUBJECT**#",sub);
		myMap.put("#**POSTER-EMAIL**#",from);
		myMap.put("#**HTML_MESSAGE**#",message);
		myMap.put("#**TO_FIRST_NAME**#",map.get("#**TO_FIRST_NAME**#"));
		return myMap;
	}
	/**
	 * Joins user_profile with club_member for the given club id and returns one map per row, with
	 * the first name under the greeting placeholder key. A missing column value becomes an empty
	 * string, and a failed query gives an empty vector.
	 */
	public Vector getMembers(String clubId)
	{
		Vector memberData=new Vector();
		HashMap mapwith=null;
	 	DBManager dbmanager=null;
		StatusObj dbStatus=null;
		String query="select email,first_name from user_profile,club_member where clubid=? and userid=user_id;";
		dbmanager=new DBManager();
		dbStatus=dbmanager.executeSelectQuery(query,new String[]{clubId});
		if(dbStatus.getStatus()){
	    	for(int i=0;i<dbStatus.getCount();i++)
	    	{
	    		mapwith=new HashMap();
	    		mapwith.put("#**TO_FIRST_NAME**#", dbmanager.getValue(i,"first_name",""));
	    		 mapwith.put("email", dbmanager.getValue(i,"email",""));
	    		 
		  		memberData.add(mapwith);
	    	}
	    }
	  	return memberData;
	}
}
