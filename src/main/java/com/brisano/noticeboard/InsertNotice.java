/*
 * Handles a request to post a notice to a group: it checks the notice text, optionally emails it
 * to the group's audience, then stores it. validateData copies request parameters into a map and
 * puts that map and an error list in the session under "noticehash" and "noticeerrorvector". It
 * returns true when the trimmed notice is empty or longer than 1000 characters. execute calls it
 * once before mailing, with a throwaway map, and again before insertion, with the map that
 * NoticeboardDB.insertNotice then receives. The session entries are removed only when that second
 * check passes, and the outcome picks the "error", "success" or "fail" forward.
 */
package com.brisano.noticeboard;

import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailObj;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InsertNotice extends Action
{
	static final String CLASS_NAME="/noticeboard/InsertNotice.java";
/**
 * Returns true when there are errors. The length check uses the trimmed text, so a notice of only
 * spaces counts as empty, while the map keeps the untrimmed text. A null items argument is
 * replaced by a local map, so only the session copy carries the entries.
 */
public static boolean validateData(HttpServletRequest request,HashMap items)
    {
    	HttpSession session=request.getSession();
	    boolean hasErrors=false;
	    Vector errorvector=null;
	    Vector v=null;
		String emptymessage		=	EbeeConstantsF.get("hub.notice.empty.message","Notice is empty");
		String messagetoolong	=	EbeeConstantsF.get("hub.notice.exceed.message","Notice exceeds 1000 characters");
		errorvector						=	new Vector();
			if(items==null)
				items=new HashMap();

         String noticedtls	  	= 	request.getParameter("notice").trim();
		 String noticetype 		= 	request.getParameter("noticetype");
		// Group id and group type go in under both lowercase and uppercase keys, so the map
		// carries both spellings.
		items.put("notice",request.getParameter("notice"));
		items.put("noticetype",request.getParameter("noticetype"));
		items.put("groupid",request.getParameter("GROUPID"));
		items.put("grouptype",request.getParameter("GROUPTYPE"));
		items.put("owner",request.getParameter("owner"));
		items.put("GROUPID",request.getParameter("GROUPID"));
		items.put("GROUPTYPE",request.getParameter("GROUPTYPE"));
		items.put("PS",request.getParameter("PS"));

		// At most one message is added: 1000 characters after trimming passes, while 1001 adds the
		// too-long message.
		if(noticedtls.length()==0)
		{
			hasErrors=true;
			errorvector.add(emptymessage);
		}
		else if(noticedtls.length()>1000)
		{
			hasErrors=true;
			errorvector.add(messagetoolong);
		}

		// Both attributes are written on every call, valid or not; execute removes them only after
		// a passing check.
		session.setAttribute("noticehash",items);
	    session.setAttribute("noticeerrorvector",errorvector);
	    return hasErrors;
    }

public ActionForward execute(ActionMapping actionMapping,
						 ActionForm actionForm,
						 HttpServletRequest request,
						 HttpServletResponse response)throws Exception
	{
	try{
		 HttpSession session=request.getSession();
		 String groupid=request.getParameter("GROUPID");
		 String sendmail = request.getParameter("sendmail");
		 String from = request.getParameter("from");
		 String noticemessage="";
		 String noticeType= request.getParameter("noticetype");
		 BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"from is------------->:"+from,"",null);
  		String emailid=" ";

		List mailids=null;
		String owneremail="";
		// Mail goes out only when sendmail is "on" (any case) and the notice validates. A failing
		// check here still sets the session entries, and the second validateData call below picks
		// the forward.
		if ("on".equalsIgnoreCase(sendmail) && !validateData(request, new HashMap()))
		{
		    	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail  is------------->:"+sendmail,"",null);
		    	EmailObj obj = new EmailObj();
		    	String notice = request.getParameter("notice");
                // from chooses the recipient queries: "events" reads event attendees and the
                // event's email, and "hubs" reads active club members and the manager's email. Any
                // other value leaves mailids null and emailid a single space.
                if ("events".equals(from)){
		    		mailids = DbUtil.getValues("select email from eventattendee where eventid=?",new String[]{groupid});
		    		emailid	=	DbUtil.getVal("select email from eventinfo where eventid=?",new String[]{groupid});
                }
		    	if ("hubs".equals(from))
		    	{
		    		emailid		=	DbUtil.getVal("select a.email from  user_profile a ,clubinfo b where a.user_id=b.mgr_id and b.clubid=?",new String[]{groupid});
		    		mailids = DbUtil.getValues("select a.email from user_profile a ,club_member b where a.user_id =b.userid and  b.status='ACTIVE' and b.clubid=?",new String[]{groupid});
        		}

		    	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"mailids are ------------->:"+mailids,"",null);

		    	// Sender and reply-to are the same address. The subject prefixes the notice type,
		    	// so noticetype "general" gives "Type_general".
		    	obj.setFrom(emailid);
		    	obj.setHtmlMessage(notice);
		    	obj.setReplyTo(emailid);
		    	obj.setSubject("Type_"+noticeType);

		    	if(mailids !=null && mailids.size()>0)
		    	{
		    		// One EmailObj is reused with only its recipient changed, so one mail is sent
		    		// per address in list order.
		    		String emailIds[]= (String[])mailids.toArray(new String[0]);
		    		for(int i=0;i<emailIds.length;i++)
		    		{
		    			obj.setTo(emailIds[i]);
		    			BrisanoMail.sendHtmlMail(obj);
		    		}
		    	}
		    	else
		    	{
		    		// With no recipients the notice is still posted; only the noticemessage
		    		// request attribute reports the empty audience.
		    		if ("events".equals(from))
		    		{
		    			noticemessage = EbeeConstantsF.get("event.noattendee.label", "No Attendees for this Event");
		    		}
		    		if ("hubs".equals(from))
		    		{
		    			noticemessage = EbeeConstantsF.get("hub.nomembers.label", "No Members for this Community " );
		    		}

		    		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"noticemessage ------------->:"+noticemessage,"",null);
		    		request.setAttribute("noticemessage",noticemessage);
		    	}
		}

				String managerurl="/manager".equalsIgnoreCase(request.getContextPath())?"/manager":"/portal";
			    Vector errorvector=null;
			    Vector v=null;

				HashMap reshash 	= 	new HashMap();
				String noticedtls	  	= 	"";
				int noticeid =0;

		// This call fills reshash, which becomes the insert's input. On error the session keeps
		// the entered values and messages.
		if (validateData(request, reshash))
		{
			return actionMapping.findForward("error");
		}
		else
		{
			session.removeAttribute("noticehash");
			session.removeAttribute("noticeerrorvector");
			noticeid = NoticeboardDB.insertNotice(reshash);
		}

		// The value returned by insertNotice counts as success only above zero; zero or less
		// forwards to fail.
		if(noticeid>0)
		{
			request.setAttribute("message",EbeeConstantsF.get("hub.notice.posted.message","Notice posted successfully"));
			request.setAttribute("GROUPID",groupid);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"noticemessage ------------->:"+noticemessage,"",null);

			return actionMapping.findForward("success");
		}
		else
			return actionMapping.findForward("fail");

	}
	catch(Exception e)
	{
		// Any exception, from mail sending or the database included, ends in the fail forward.
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e,"",null);

		return actionMapping.findForward("fail");
	}

	}

}
