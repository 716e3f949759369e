/*
 * Handles a Struts request that edits an existing notice. execute requires an Authenticate object
 * in the session, then validateData copies the form fields into a session map and checks the
 * notice length. Only valid input reaches NoticeboardDB.updateNotice, and the result selects the
 * "error", "fail" or "success" forward. The session attributes "noticehash" and
 * "noticeerrorvector" carry the entered values and errors between requests until a successful
 * update removes them.
 */
package com.brisano.noticeboard;

import com.brisano.authentication.Authenticate;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoLogger;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateNotice extends Action
{
	static final String CLASS_NAME="/noticeboard/UpdateNotice.java";
	/**
	 * Returns true when the notice has errors; the length checks use the trimmed text, so "   "
	 * counts as empty while 1001 characters fails the limit.
	 */
	public boolean validateData(HttpServletRequest request,HttpSession session,HashMap items)
    {
	    boolean hasErrors=false;
	    Vector errorvector=null;
	    Vector v=null;
		errorvector						=	new Vector();
				if(items==null)
				items=new HashMap();
         String noticedtls	  	= 	request.getParameter("notice").trim();
		 String noticetype 	= 	request.getParameter("noticetype");
        // The untrimmed notice is stored so the form can show exactly what was entered.
        items.put("notice",request.getParameter("notice"));
		items.put("noticetype",noticetype);
		items.put("noticeid",request.getParameter("noticeid"));
		items.put("GROUPID",request.getParameter("GROUPID"));
		items.put("GROUPTYPE",request.getParameter("GROUPTYPE"));
		items.put("PS",request.getParameter("PS"));
		if(noticedtls.length()==0)
		{
			hasErrors=true;
			errorvector.add("Notice is empty");
		}
		else if(noticedtls.length()>1000)
		{
			hasErrors=true;
			errorvector.add("Notice exceeded 1000 characters");
		}
		// Both attributes are set even when valid, so the error forward always finds current
		// values.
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
			Authenticate auth=(Authenticate)session.getAttribute("authData");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"authData is------------->:"+auth,"",null);

			if (null==auth)
			{
						return actionMapping.findForward("nologin");
			}
			String message="";
			String managerurl="/manager".equalsIgnoreCase(request.getContextPath())?"/manager":"/portal";
			    if (validateData(request,session,new HashMap()))
				{
					return actionMapping.findForward("error");
				}
				else
				{
					// The untrimmed notice is saved; a returned count of 0 is treated as a failed
					// update.
					int rset = NoticeboardDB.updateNotice(request.getParameter("noticeid"),request.getParameter("notice"),auth.getUserID());
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"rset is------------->:"+rset,"",null);
					if(rset==0)
						return actionMapping.findForward("fail");

					request.setAttribute("message",EbeeConstantsF.get("hub.notice.update.message","Successfully updated"));
					// Cleared only after a successful update, so failed attempts keep the entered
					// values.
					session.removeAttribute("noticehash");
					session.removeAttribute("noticeerrorvector");
				}
				return actionMapping.findForward("success");


			}
	catch(Exception e)
	{
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e,"",null);

		return actionMapping.findForward("fail");
	}

	}

}
