/*
 * Struts action that applies a theme choice for the logged-in user. It reads the theme name, type,
 * theme id and group id from the request, looks up the theme type, and fetches the selected
 * theme's CSS URL and content. It then either creates a new personal theme or updates one the user
 * already owns. No login forwards to "nologin", a rejected path or any exception to "failure",
 * otherwise "success".
 */
package com.brisano.customevents;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.themes.ThemeController;
import com.themes.ThemeQueries;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomThemes extends Action {

	String CLASS_NAME = "customevents/CustomThemes.java";

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		try {
			HttpSession session = request.getSession();

			// Replaced by the array returned from getSelectedThemeData, so this initial array is
			// never read.
			String themeDetails[] = new String[2];

			String theme = "";

		

			Authenticate authData = (Authenticate) session
					.getAttribute("authData");

			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME, "authData is------------->:"+authData,"",null);  
		

			if (authData != null) {

				String userid = authData.getUserID();
				
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME, "userid=======" +userid,"",null);	
				
				String themename = null;

				String newTheme = null;

				// 0 denotes a preloaded theme

				int myTheme = 0;

				themename = request.getParameter("themename");
				
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"themename=======" +themename,"",null);	
				// if it is a new theme

				if (themename != null && "new".equals(themename)) {

					// user has applied his/her own theme

					myTheme = 1;

					// The name of the theme to create comes from the "theme" parameter, and
					// myTheme marks the create path below.
					newTheme = request.getParameter("theme");

				}
				
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"theme=======" +newTheme,"",null);

				String refCode = request.getParameter("type");
				// Rejects any ".." in the type or theme name before they reach the theme calls; a
				// null parameter appears as "null" in the joined string and passes.
				if((refCode+"/"+themename).indexOf("..")>=0)
					return mapping.findForward("failure");
				
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"type=======" +refCode,"",null);	
				

				String themeid = request.getParameter("themeid");
				
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"themeid=======" +themeid,"",null);
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"GROUPID=======" +request.getParameter("GROUPID"),"",null);

				DBManager dbm = new DBManager();

				String modulename = "", content = "";
				
											
				// Theme type is resolved from the type parameter and GROUPID, then handed to
				// getSelectedThemeData.
				String type = DbUtil
						.getVal(
								ThemeQueries.GET_THEME_TYPE,
								new String[] { refCode,
										request.getParameter("GROUPID") });

				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"themetype is :"+type," ",null);
					
				

				themeDetails = ThemeController.getSelectedThemeData(userid,
						refCode, themeid, refCode, request
								.getParameter("GROUPID"), type);

				// Index 1 holds the CSS content and index 0 the template URL; updateMyTheme
				// receives them back in that 0/1 order.
				String csscontent = themeDetails[1];
				
				String csstempurl = themeDetails[0];

				// if it is your own theme, create a new theme

				if (myTheme != 0) {

					String generatedid = ThemeController.getThemeid();
					
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,this.CLASS_NAME,"new themeid=======" +generatedid,"",null);

					ThemeController.createMyTheme(themeDetails, userid,
							refCode, newTheme, generatedid);

				} else if(ThemeController.isMyTheme(userid,themename)) {

					ThemeController.updateMyTheme(
							new String[] { csstempurl, csscontent },
							themename, refCode);

				}

				return mapping.findForward("success");

			}// end of loggedin user

			else {

				return mapping.findForward("nologin");

			}

		} catch (Exception e) {

			// Any exception is printed to standard output and control falls through to the
			// "failure" forward.
			System.out.println("Exception occured is " + e);

		}

		return mapping.findForward("failure");

	}
}
