/*
 * A Struts action that lets a logged-in user choose or edit the theme of a module's public page.
 * execute reads the authData session attribute and then acts on the formname parameter. With edit
 * it passes the work to processContent, with mytheme it writes a personal theme's CSS file or
 * content, and otherwise it records the chosen theme through updatePublicPageThemes. Themes are
 * typed DEFAULT, CUSTOM or PERSONAL. PERSONAL themes live in user_customized_themes, keyed by
 * theme id, and the others are tracked per user and module in user_roller_themes and
 * user_custom_roller_themes.
 */
package com.brisano.mythemes;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DBManager;
import com.brisano.general.DBQueryObj;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;
import com.themes.ThemeController;
import com.themes.ThemeFileController;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ThemeControllerForTemplates extends Action{

	String GET_SELECTEDTHEME_INFO="select themetype,themecode,cssurl from user_roller_themes where module=? and userid=? ";
	String GET_PUBLIC_PAGE_THEME_CONTENT="select getPublicPageThemeData(?,?,'themecontent',?,?) as themecontent";
	String GET_PUBLIC_PAGE_MYTHEME_CONTENT="select content from user_customized_themes where themeid=?";
	String GET_PUBLIC_PAGE_CUSTOM_THEME_CONTENT="select userid,themecode,module,content,cssurl from user_custom_roller_themes where module=? and userid=? ";
	String DELETE_PUBLIC_PAGE_THEME_CUSTOM_CONTENT="delete from user_custom_roller_themes where userid=? and module=?";
	String INSERT_PUBLIC_PAGE_CUSTOM_THEME_CONTENT="insert into user_custom_roller_themes ( userid,themecode,module,content,cssurl) values (?,?,?,?,?)";
	String UPDATE_PUBLIC_PAGE_MY_THEME="update user_customized_themes set cssurl=?,content=?,updated_at=now() where themeid=?";
	String DELETE_PUBLIC_PAGE_THEME_ENTRY="delete from user_roller_themes where userid=? and module=? ";
	String INSERT_PUBLIC_PAGE_THEME_ENTRY="insert into user_roller_themes (userid,module,themecode,themetype,cssurl) values(?,?,?,?,?)";
	String DELETE_PUBLIC_PAGE_CUSTOM_THEME="delete from user_custom_roller_themes where userid=? and module=?";
	String GET_PUBLIC_PAGE_THEME_TYPE="select themetype from user_roller_themes where module=? and userid=? ";
	String GET_PUBLIC_PAGE_MYTHEME_CSS_AND_CONTENT="select cssurl as css,content as themecontent from user_customized_themes where themeid=?";
	String GET_PUBLIC_PAGE_THEME_CSS_AND_CONTENT="select getPublicPageThemeData(?,?,'css',?,?) as css, getPublicPageThemeData(?,?,'themecontent',?,?) as themecontent";
	String GET_USER_SELECTED_THEME_CODE_TYPE="select themecode,themetype from user_roller_themes where userid=? and module=?";
	String GET_DEF_THEME_NAME="select themename from ebee_roller_def_themes where themecode=? and module=?";
	String GET_PERSONAL_THEME_NAME="select themename from user_customized_themes where themeid=?";
	/**
	 * Used as the source tag in the theme-change log entry.
	 */
	String CLASS_NAME="mythemes/themecontroller.jsp";

	/**
	 * Returns {themetype, themecode, cssurl} for the user's selection in a module. If the query
	 * fails or finds no row, it falls back to DEFAULT, the default name and that name plus .css;
	 * for example, classic gives {DEFAULT, classic, classic.css}.
	 */
	String[] getMyPublicPageThemeCodeAndType(String module,String userid,String defaultthemename){
		DBManager dbmanager=new DBManager();
		String themeinfo[]=new String[3];
		StatusObj statobj=	dbmanager.executeSelectQuery(GET_SELECTEDTHEME_INFO,new String[]{module,userid});
		if(statobj.getStatus() && statobj.getCount()>0){
			themeinfo[0]=dbmanager.getValue(0,"themetype","DEFAULT");
			themeinfo[1]=dbmanager.getValue(0,"themecode",defaultthemename);
			themeinfo[2]=dbmanager.getValue(0,"cssurl",defaultthemename+".css");
		}else{
			themeinfo[0]="DEFAULT";
			themeinfo[1]=defaultthemename;
			themeinfo[2]=defaultthemename+".css";
		}
		return themeinfo;
	}

	/**
	 * Builds the file path from its parts; for example, directory themes, user u1 and module blog
	 * read themes/u1/blog.css.
	 */
	String getPublicPageCSS(String modulename,String userid,String themeimpldir){
		String css=ThemeFileController.readFilesNReturnContent(themeimpldir+"/"+userid+"/"+modulename+".css");
		return css;

	}

	/**
	 * PERSONAL themes are read by theme id. Any other type, including null, calls the
	 * getPublicPageThemeData database function with module, user, code and user again. A null
	 * result comes back as the empty string.
	 */
	String getPublicPageContent(String modulename,String userid,String themecode,String themetype){
		String sql=GET_PUBLIC_PAGE_MYTHEME_CONTENT;
		String[] params=new String[]{themecode};
		String content="";
		if(!"PERSONAL".equals(themetype)){
			sql=GET_PUBLIC_PAGE_THEME_CONTENT;
			params=new String[]{modulename,userid,themecode,userid};
		}
		String temp=DbUtil.getVal(sql,params);
		if(temp!=null)
			content=temp;
		return content;
	}

	/**
	 * Puts the saved custom content and cssurl into datamap only when a row exists; otherwise
	 * datamap keeps what it held. themecode plays no part in the query.
	 */
	void getPublicPageCustomContent(String modulename,String userid,String themecode,Map datamap){
		DBManager statobj=new DBManager();
		StatusObj sob=statobj.executeSelectQuery(GET_PUBLIC_PAGE_CUSTOM_THEME_CONTENT,new String[]{modulename,userid});
		if(sob.getStatus() && sob.getCount()>0){
			datamap.put("content",statobj.getValue(0,"content",null));
			datamap.put("cssurl",statobj.getValue(0,"cssurl",null));
		}
	}

	/**
	 * Replaces the user's custom row for the module by passing a delete and then an insert, built
	 * from the usermap keys userid, themecode, module, content and cssurl, to executeUpdateQueries
	 * together. Absent content or cssurl keys are inserted as null.
	 */
	void updatePublicPageCustomThemes(Map usermap){
		DBQueryObj[] dbobjarr=new DBQueryObj[2];
		dbobjarr[0]=new DBQueryObj(DELETE_PUBLIC_PAGE_THEME_CUSTOM_CONTENT,new String[]{(String)usermap.get("userid"),(String)usermap.get("module")});
		dbobjarr[1]=new DBQueryObj(INSERT_PUBLIC_PAGE_CUSTOM_THEME_CONTENT,
												new String[]{(String)usermap.get("userid"),(String)usermap.get("themecode"),(String)usermap.get("module") ,
															 (usermap.get("content")!=null?(String)usermap.get("content"):null),
															 (usermap.get("cssurl")!=null?(String)usermap.get("cssurl"):null)});
		DbUtil.executeUpdateQueries(dbobjarr);
	}

	/**
	 * data needs at least two elements; only data[1] is written, as the content, and userid
	 * supplies both the css name and the themeid parameter.
	 */
	StatusObj updatePublicPageMyThemeContent(String[] data,String userid){
	return DbUtil.executeUpdateQuery(UPDATE_PUBLIC_PAGE_MY_THEME,new String[]{userid+".css",data[1],userid});

	}

	/**
	 * Switches the selection by deleting the module's entry, inserting the new code and type with
	 * cssurl set to code plus .css, and then deleting the user's custom overrides for the module.
	 */
	void updatePublicPageThemes(String userid,String modulename,String themecode,String themetype){
		DBQueryObj[] dbqueryObj=new DBQueryObj[3];
		dbqueryObj[0]=new DBQueryObj(DELETE_PUBLIC_PAGE_THEME_ENTRY,new String[]{userid,modulename});
		dbqueryObj[1]=new DBQueryObj(INSERT_PUBLIC_PAGE_THEME_ENTRY,new String[]{userid,modulename,themecode,themetype,themecode+".css"});
		dbqueryObj[2]=new DBQueryObj(DELETE_PUBLIC_PAGE_CUSTOM_THEME,new String[]{userid,modulename});
		DbUtil.executeUpdateQueries(dbqueryObj);
	}

	/**
	 * Returns {css, content}. For PERSONAL, themedir is the theme id, and the stored cssurl is
	 * read as a file under themecode/PERSONAL/. For other types the database function supplies
	 * both values as stored. With no row, css and content stay empty, though the PERSONAL file
	 * read still runs.
	 */
	String[] getPublicPageSelectedThemeData(String modulename,String userid,String themedir,String themecode,String themetype)
	{
		String css="";
		String content="";
		String sql=GET_PUBLIC_PAGE_MYTHEME_CSS_AND_CONTENT;
		String[] params=new String[]{themedir};

		if(!"PERSONAL".equals(themetype))
			{
				css="";
				sql=GET_PUBLIC_PAGE_THEME_CSS_AND_CONTENT;
				// Eight parameters, because the query calls getPublicPageThemeData twice with four
				// arguments each.
				params=new String[]{modulename,userid,themedir,themecode,modulename,userid,themedir,themecode};
			}

            DBManager dbmanager=new DBManager();
			StatusObj statobj=dbmanager.executeSelectQuery(sql,params);
			if(statobj.getStatus() && statobj.getCount()>0)
			{
					css=dbmanager.getValue(0,"css","");
					content=dbmanager.getValue(0,"themecontent","");
			}

	if("PERSONAL".equals(themetype))
		{
			css=ThemeFileController.readFilesNReturnContent(themecode+"/"+themetype+"/"+css);
		}

		return new String[]{css,content};

	}


	 /**
	  * DEFAULT and CUSTOM names come from ebee_roller_def_themes by code and module, and PERSONAL
	  * names from user_customized_themes by id. No selection or an unknown type gives the empty
	  * string; otherwise getVal's result is returned unchecked.
	  */
	 String getPublicPageThemeName(String userid,String modulename){
		String themename="";
		DBManager dbmanager=new DBManager();
		StatusObj statobj=dbmanager.executeSelectQuery(GET_USER_SELECTED_THEME_CODE_TYPE,new String[]{userid,modulename});
		if(statobj.getStatus() && statobj.getCount()>0){
			String type=dbmanager.getValue(0,"themetype","");
			String code=dbmanager.getValue(0,"themecode","");
			if("DEFAULT".equals(type) || "CUSTOM".equals(type)){
				themename=DbUtil.getVal(GET_DEF_THEME_NAME,new String[]{code,modulename});
			}else if("PERSONAL".equals(type)){
				themename=DbUtil.getVal(GET_PERSONAL_THEME_NAME,new String[]{code});
			}else{
				themename="";
			}
	}

		return themename;

	}




	/**
	 * Appends to vec one HashMap per personal theme of the user in the module, keyed by the
	 * result's column names. A failed query adds nothing.
	 */
	void getCustomizedThemes(Vector vec,String userid,String modulename){
		DBManager dbmanager=new DBManager();
		StatusObj statobj=dbmanager.executeSelectQuery("select themeid,themename from user_customized_themes where userid=? and module=?",new String[]{userid,modulename});
		if(statobj.getStatus()){
			String[] collnames=dbmanager.getColumnNames();
			for(int i=0;i<statobj.getCount();i++){
				HashMap hmap=new HashMap();
				for(int j=0;j<collnames.length;j++){
					hmap.put(collnames[j],dbmanager.getValue(i,collnames[j],""));
				}
				vec.add(hmap);
			}
		}
	}




	/**
	 * Applies an edit. For non-PERSONAL types it loads the current custom content and cssurl,
	 * overlays the editcontent parameter as content (act editdata) or as CSS (act editcss), and
	 * saves the merged map through ThemeController.updateCustomThemes, so the unedited half is
	 * kept. For PERSONAL it does nothing unless the theme id belongs to the user.
	 */
	public   void processContent(HttpServletRequest request, Authenticate au)
	{

		String act="";

			String themetype=request.getParameter("themetype");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","themetype  is  :"+themetype,"",null);
			String modulename=request.getParameter("purpose");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","modulename  is  :"+modulename,"",null);
			String formname=request.getParameter("formname");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","formname  is  :"+formname,"",null);
			String userid=au.getUserID();
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","userid  is  :"+userid,"",null);
			au.getUnitID();
			act=request.getParameter("act");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","act  is  :"+act,"",null);
			String themecode=request.getParameter("userthemecode");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","themecode  is  :"+themecode,"",null);
			String theme_id=request.getParameter("themeid");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"/mythemes/themecontroller.java, in processContent method","themeid  is  :"+theme_id,"",null);

			// A null themetype also takes this branch.
			if(!"PERSONAL".equals(themetype)){
				 Map usermap=new HashMap();
				usermap.put("userid",userid);
				usermap.put("module",modulename);
				// The themeid parameter serves as the theme code of the custom row.
				usermap.put("themecode",theme_id);
				getPublicPageCustomContent(modulename,userid,theme_id,usermap);
			if("edit".equals(formname)){

				String editData=request.getParameter("editcontent");
				if("editdata".equals(act)){
					 usermap.put("content",editData);
				}
				if("editcss".equals(act)){
					usermap.put("cssurl",editData);
					// The file is written only when both path parts pass isSafePathPart, while the
					// database update below runs either way. For example, user u1, module blog and
					// theme t2 give blog/CUSTOM/u1_blog_t2 plus .css, matching the cssurl stored
					// next.
					if(ThemeFileController.isSafePathPart(modulename) && ThemeFileController.isSafePathPart(theme_id))
					ThemeFileController.createFiles((String)usermap.get("cssurl"),modulename+"/CUSTOM/"+userid+"_"+modulename+"_"+theme_id,".css");
					DbUtil.executeUpdateQuery("update user_roller_themes set themetype='CUSTOM',cssurl=? where userid=? and module=?",new String[]{userid+"_"+modulename+"_"+theme_id+".css",userid,modulename});

				}
			}
				ThemeController.updateCustomThemes(usermap);


			}
			else if("PERSONAL".equals(themetype))
			{
				// Ownership is checked before any write; an id the user does not own returns
				// silently.
				if(!ThemeController.isMyTheme(userid,theme_id))
					return;
				if("editcss".equals(act)){
						String editData=request.getParameter("editcontent");
						if(ThemeFileController.isSafePathPart(modulename) && ThemeFileController.isSafePathPart(theme_id))
						ThemeFileController.createFiles(editData,modulename+"/PERSONAL/"+theme_id,".css");
						ThemeController.updateMyThemeCss(editData,theme_id,modulename);
				}
				if("editdata".equals(act)){
					String editData=request.getParameter("editcontent");
						ThemeController.updateMyThemeContent(new String []{"",editData},theme_id);
				}



			}

	}

	/**
	 * Returns success after handled edits or a theme change, and nologin when the session has no
	 * authData. It returns null for formname edit with any other act, and after any exception,
	 * which is printed and swallowed. Here the themeid parameter names the personal theme's
	 * directory.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{

try{
 String modulename=request.getParameter("purpose");
 String formname=request.getParameter("formname");
  String themeimpldir=request.getParameter("themeid");
  HttpSession session=request.getSession();
 Authenticate authData=(Authenticate)session.getAttribute("authData");
 BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"inserAttributes.java","authData is------------->:"+authData,"",null);

if(authData!=null)
	{
	   String userid=authData.getUserID();
	   authData.getUnitID();
	 	String act=request.getParameter("act");

	if("edit".equals(formname)){
		processContent(request,authData);
		if("editdata".equals(act)){
			return mapping.findForward("success");
		}else if("editcss".equals(act)){
			return mapping.findForward("success");
			}else{
				return null;

				}
	}

	else if("mytheme".equals(formname)){
	// Unlike processContent, this path writes only the CSS file, and only when the path parts are
	// safe and the user owns the theme.
	if("editcss".equals(act)){
		if(ThemeFileController.isSafePathPart(modulename) && ThemeFileController.isSafePathPart(themeimpldir) && ThemeController.isMyTheme(userid,themeimpldir))
		ThemeFileController.createFiles(request.getParameter("editcontent"),modulename+"/PERSONAL/"+themeimpldir,".css");
	}
	if("editdata".equals(act)){

			String editData=request.getParameter("editcontent");
			if(ThemeController.isMyTheme(userid,themeimpldir))
				ThemeController.updateMyThemeContent(new String []{"",editData},themeimpldir);
	}

		return mapping.findForward("success");

	}else{
		// The code comes from theme, or from mytheme when themetype is PERSONAL. A missing
		// parameter leaves themename null, so the equals below throws and the catch returns null.
		String themename =request.getParameter("theme") ;
		String themetp=request.getParameter("themetype");
		if("PERSONAL".equals(themetp)){
			themename=request.getParameter("mytheme");
		}
		String currenttheme=request.getParameter("currenttheme");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"changing theme","currentthem="+currenttheme+", selected theme="+request.getParameter("theme"),null);
		// Picking the current theme again skips the update, so existing custom edits remain; the
		// message is set either way.
		if(!themename.equals(currenttheme))
		updatePublicPageThemes(userid,modulename,themename,request.getParameter("themetype"));
	session.setAttribute("message","Theme added successfully");
	return mapping.findForward("success");
	}
}
else
{

return mapping.findForward("nologin");
}

}
catch(Exception e){
System.out.println("Exception occured is"+e);
return null;

}
	}


}
