/*
 * Signs a Ning network owner into the application as a Struts action: it discards any existing
 * session, looks up the owner's linked account id in ebee_ning_link, and when none exists creates
 * a passive account and records the link. It then stores authentication data, the partner id and
 * the owner id in the new session and forwards to "success". An exception anywhere in the flow
 * forwards to "failure" instead.
 */
package com.ning;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.socialnetwork.SocialNetworkSignup;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConvasOwnerAction extends Action
{

	 
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response) throws Exception {	
	
		try{
			
			HttpSession session=request.getSession(false);
			if(session!=null)
				session.invalidate();
			// The old session is invalidated first, so attributes from an earlier login never
			// carry over into this owner's session.
			session=request.getSession(true);
			SocialNetworkSignup socialNetworkSignup=new SocialNetworkSignup();  
			String oid=request.getParameter("oid");
			String name=request.getParameter("oname");
			String domain = request.getParameter("domain");
			String agent=request.getHeader("User-Agent");
			String ebeeid=null;
			session.setAttribute("domain", domain);
			session.setAttribute("platform", "ning");
			System.out.println("domainname---"+domain);
			System.out.println("name---"+name);
			String fname="";
			String lname="";
			
			// With a name such as "Ann Lee Smith", fname becomes "Ann" and lname "Lee"; tokens
			// after the second are dropped, and a one-word name leaves lname empty.
			String[] namearr=new String[0];
			if(name!=null)
	       { 
			namearr=GenUtil.strToArrayStr(name, " ");
			fname=namearr[0];
	        if(namearr.length>1)
	            lname=namearr[1];
	        }
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "ConvasOwnerAction.java", "connected Ning Ownerid is------>"+oid, "" , null);
		    
			AuthDB adb=new AuthDB();
			
			Authenticate authenticate=null;
			HashMap nameMap=null;
			authenticate=(Authenticate)session.getAttribute("authData");
			 
		    // A null result means this owner id has never been linked and takes the signup branch
		    // below.
		    ebeeid=DbUtil.getVal("select ebeeid from ebee_ning_link where nid=?",new String[]{oid});
				if(ebeeid==null) {
					BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "ConvasOwnerAction.java", "New User. Creating passive account------>"+oid, "" , null);
					String login_namenew="";
            		// The base login name joins first and last name with no separator, so "Ann
            		// Lee" gives "AnnLee".
            		String newlogin_name=fname+lname;
            		// pick a unique login name when the plain one is already taken
            		String checkexistinguser=DbUtil.getVal("select user_id from authentication  where login_name like ?",new String[]{newlogin_name+"%"});
					// The LIKE query matches any login that starts with the base name, so
					// "AnnLee2" also sends the choice to GetLoginName.
					if(checkexistinguser!=null)
							checkexistinguser=socialNetworkSignup.GetLoginName(newlogin_name);
            	 	else
            		       checkexistinguser=fname+lname;
            	 	nameMap = new HashMap();
            	 	nameMap.put("loginname", checkexistinguser);
					nameMap.put("firstname", fname);
					nameMap.put("lastname", lname);
					// The screen name is set to the same value as the login name.
					nameMap.put("scrname",checkexistinguser);
                    ebeeid=socialNetworkSignup.passiveSignup(nameMap);
					// Recording the link makes later visits by this owner take the existing-user
					// branch.
					DbUtil.executeUpdateQuery("insert into  ebee_ning_link(nid,ebeeid,created_at) values(?,?,now())",new String[]{oid,ebeeid});
					BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "ConvasOwnerAction.java", "Linking Ning Owner with Brisano "+ebeeid+" ------>"+oid, "" , null);
				} else {
					BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "ConvasOwnerAction.java", "Existing User. Beeid is: "+ebeeid+" ------>"+oid, "" , null);
				}
				// Both branches reach this point, so the session gets authentication data for
				// either the new or the existing account.
				session.setAttribute("authData",adb.authenicateUserByID(ebeeid));
				String partnerid=DbUtil.getVal("select partnerid from group_partner where userid=?",new String[]{ebeeid});
				BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "ConvasOwnerAction.java", "Partner Id for: "+ebeeid+" ------>"+partnerid, "" , null);
				// The key includes the account id, and the stored value is null when no
				// group_partner row exists.
				session.setAttribute(ebeeid+"_partnerid", partnerid);
				session.setAttribute("ning_oid", oid);
				return mapping.findForward("success");
		   }

	     catch(Exception e)
			{
	    	 
	    	 System.out.println("Exception occured in Convas Owner Action"+e.getMessage());
			
	    	 	return mapping.findForward("failure");
			}
	
	}

	
}
