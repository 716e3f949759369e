/*
 * Struts action for editing and switching the logged-in user's themes. The formname parameter
 * picks the path: "edit" hands off to processContent, which edits non-personal or personal theme
 * data and CSS files; "mytheme" edits a theme the user owns; anything else switches the active
 * theme. CSS files are written through ThemeFileController only when every path part passes
 * isSafePathPart, and personal-theme edits run only after isMyTheme confirms ownership.
 */
package com.brisano.customevents;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.themes.ThemeController;
import com.themes.ThemeFileController;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ThemeControllerForEvents extends Action {

	String CLASS_NAME = "ThemeControllerForEvents";

	/**
	 * For any themetype other than PERSONAL it builds a map keyed by user, module, GROUPID and
	 * theme id, lets getCustomContent fill it, adds edited content or CSS, and saves it with
	 * updateCustomThemes. For PERSONAL it returns early unless the user owns themeid.
	 */
	public void processContent(HttpServletRequest request,
			Authenticate authData) {
		
		  String themetype =request.getParameter("themetype");
		  
		  BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","themetype  is  :"+themetype,"",null);
		  
		  String modulename =request.getParameter("purpose");
		  BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","modulename  is  :"+modulename,"",null);
		  
		  String fromName=request.getParameter("formname");
		  BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","formname  is  :"+fromName,"",null);
		  
		  String userid=authData.getUserID();
		  BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","userid  is  :"+userid,"",null);
		  
		 String orgid=authData.getUnitID();
		 String act=request.getParameter("act");
		 BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","act  is  :"+act,"",null);
		 String themecode=request.getParameter("userthemecode");
		 BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","themecode  is  :"+themecode,"",null);
		 String themeid=request.getParameter("themeid");
		 BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/customevents/themecontroller.jsp, in processContent method","themeid  is  :"+themeid,"",null);
		
		 if(!"PERSONAL".equals(themetype))
		  { 
			Map  map=new HashMap();  
		     map.put("userid",userid);
			map.put("module",modulename);
			map.put("refid",request.getParameter("GROUPID"));
			map.put("themecode",themeid);
			// Called before the edit values are put, so those puts take precedence over any same
			// keys it sets.
			ThemeController.getCustomContent(modulename,request.getParameter("GROUPID"),themeid,map);
				
     if("edit".equals(fromName))
 	    {
		String data=request.getParameter("editcontent");
		if("editdata".equals(act))
 	    {
			map.put("content",data);
 	    }
	else if("editcss".equals(act))
 	   {
    map.put("cssurl",data);
      if(ThemeFileController.isSafePathPart(modulename)&&ThemeFileController.isSafePathPart(request.getParameter("GROUPID"))&&ThemeFileController.isSafePathPart(themeid))
      ThemeFileController.createFiles((String)map.get("cssurl"),modulename+"/CUSTOM/"+request.getParameter("GROUPID")+"_"+themeid,".css");
      // Marks the user_roller_themes row for this group and module as CUSTOM and points it at the
      // generated file name.
      DbUtil.executeUpdateQuery("update user_roller_themes set themetype='CUSTOM',cssurl=? where refid=? and module=?",new String[]{request.getParameter("GROUPID")+"_"+themeid+".css",request.getParameter("GROUPID"),modulename});
      
    }
 }
  ThemeController.updateCustomThemes(map);
   	 }
   else if("PERSONAL".equals(themetype))
   {
      // Ownership check comes first, so another user's theme id changes nothing.
      if(!ThemeController.isMyTheme(userid,themeid))
       return;
      if("editcss".equals(act))
       {
	    if(ThemeFileController.isSafePathPart(modulename)&&ThemeFileController.isSafePathPart(themeid))
	    ThemeFileController.createFiles(request.getParameter("editcontent"),modulename+"/PERSONAL/"+themeid,".css");
	   
       }
       if("editdata".equals(act))
	 	   {
	    	String data=request.getParameter("editcontent");
	    	// The first element is passed empty; only the edited content is supplied.
	    	ThemeController.updateMyThemeContent(new String[]{"",data},themeid);
	    	
	 }
   }

	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			HttpSession session = request.getSession();

			Authenticate authData = (Authenticate) session
					.getAttribute("authData");

			String modulename =request.getParameter("purpose");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME, "authData is------------->:"+authData,"",null); 
		    String fromName=request.getParameter("formname");
		
		    String themeid=request.getParameter("themeid");
		
			if (authData != null) {

				String ctxtp = request.getContextPath();
				
				String authstr = "/portal";
				
				if ("/manager".equalsIgnoreCase(ctxtp))
					authstr = "/manager";
				
				String userid = authData.getUserID();
				
				String orgid=authData.getUnitID();

					
				String act=request.getParameter("act");
				 
				 // The edit path covers both theme types through processContent; an act other than
				 // editdata or editcss returns null, which tells Struts that no forward follows.
				 if("edit".equals(fromName))
				 {
				 
					processContent(request,authData);

					if("editdata".equals(act))
					return mapping.findForward("success");
					else if("editcss".equals(act))
					return mapping.findForward("success");
					return null;
				  
				}
				 else if("mytheme".equals(fromName))
				{
				   // Same personal-theme edits as in processContent, but a theme the user does not
				   // own forwards to "fail" instead of silently doing nothing.
				   if(!ThemeController.isMyTheme(userid,themeid))
					return mapping.findForward("fail");
				   if("editcss".equals(act))
				 {
				    if(ThemeFileController.isSafePathPart(modulename)&&ThemeFileController.isSafePathPart(themeid))
				    ThemeFileController.createFiles(request.getParameter("editcontent"),modulename+"/PERSONAL/"+themeid,".css");
				   
				 }
				   if("editdata".equals(act))
				 	   {
				    	String data=request.getParameter("editcontent");
				    	ThemeController.updateMyThemeContent(new String[]{"",data},themeid);
				    	
				 }
					return mapping.findForward("success");
				} 
				else 
				{
            String newTheme=request.getParameter("theme");
		    String themetype =request.getParameter("themetype");
		    // Personal themes take their name from "mytheme", all others from "theme".
		    if("PERSONAL".equals(themetype))newTheme=request.getParameter("mytheme");
	        String currentt=request.getParameter("currenttheme");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME, "changing theme","currentthem="+currentt+"selected theme="+request.getParameter("theme"),null);  
			 // A missing theme parameter leaves newTheme null and throws here, which the catch
			 // turns into "failure"; the update runs only when the choice differs from
			 // currenttheme.
			 if(!newTheme.equals(currentt))
			{
	ThemeController.updateThemes(userid,modulename,newTheme,request.getParameter("GROUPID"),request.getParameter("themetype"));
			}
			
			
				// The message is set even when the theme was unchanged and no update ran.
				session.setAttribute("message", "Theme added successfully");
							
				return mapping.findForward("success");
				}
							}// end of loggedin user

			else {

				return mapping.findForward("nologin");

			}

		} catch (Exception e) {

			// Exceptions are printed and end at the "failure" forward.
			System.out.println("Exception occured is" + e);

		}

		return mapping.findForward("failure");

	}

}
