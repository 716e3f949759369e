package com.themes;

import com.brisano.general.DBManager;
import com.brisano.general.DBQueryObj;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.Map;

/** Theme choice and customization of member pages (keyed by userid) and group pages (keyed by refid); personal themes are user_customized_themes rows with a CSS file module/PERSONAL/themeid.css. */
public class ThemeController
{
	static final String GET_CUSTOM_THEME_CONTENT="select content,cssurl from user_custom_roller_themes where module=? and refid=? ";
	static final String DELETE_CUSTOM_THEME_CONTENT="delete from user_custom_roller_themes where userid=? and module=?";
	static final String DELETE_GROUP_CUSTOM_THEME_CONTENT="delete from user_custom_roller_themes where refid=? and module=?";
	static final String INSERT_CUSTOM_THEME_CONTENT="insert into user_custom_roller_themes (userid,refid,themecode,module,content,cssurl) values (?,?,?,?,?,?)";
	static final String DELETE_GROUP_THEME_ENTRY="delete from user_roller_themes where refid=? and module=? ";
	static final String INSERT_GROUP_THEME_ENTRY="insert into user_roller_themes (userid,module,themecode,themetype,cssurl,refid) values(?,?,?,?,?,?)";
	static final String GET_GROUP_THEME_CSSURL="select cssurl from user_roller_themes where module=? and refid=? ";
	static final String GET_THEME_CONTENT="select getPublicPageThemeData(?,?,'themecontent',?,?) as themecontent";
	static final String GET_MYTHEME_CSS_AND_CONTENT="select cssurl as css,content as themecontent from user_customized_themes where themeid=?";
	static final String INSERT_MY_THEME="insert into user_customized_themes (themeid,themename,userid,module,cssurl,content,updated_at) values(?,?,?,?,?,?,now())";
	static final String UPDATE_MY_THEME="update user_customized_themes set cssurl=?,content=?,updated_at=now() where themeid=?";
	static final String GET_MY_THEME_OWNER="select userid from user_customized_themes where themeid=?";
	static final String UPDATE_MY_THEME_CSS="update user_customized_themes set cssurl=?,updated_at=now() where themeid=? and module=?";

	/** Puts the group's custom content and css (columns content, cssurl) into datamap. */
	public static void getCustomContent(String module,String refid,String themeId,Map datamap)
	{
		DBManager dbmanager=new DBManager();
		StatusObj statobj=dbmanager.executeSelectQuery(GET_CUSTOM_THEME_CONTENT,new String[]{module,refid});
		// Only row 0 is read. With no row, datamap keeps whatever it had.
		if(statobj.getStatus() && statobj.getCount()>0)
		{
			datamap.put("content",dbmanager.getValue(0,"content",null));
			datamap.put("cssurl",dbmanager.getValue(0,"cssurl",null));
		}
	}

	/** Replaces the custom content of a group page (map has refid) or of a member page (userid): keys userid, refid, module, themecode, content, cssurl. */
	public static void updateCustomThemes(Map usermap)
	{
		DBQueryObj[] dbobjarr=new DBQueryObj[2];
		// refid chooses between the group and member delete. The delete runs before the insert, so
		// the content is replaced rather than added to.
		if(usermap.get("refid")!=null)
			dbobjarr[0]=new DBQueryObj(DELETE_GROUP_CUSTOM_THEME_CONTENT,new String[]{(String)usermap.get("refid"),(String)usermap.get("module")});
		else
			dbobjarr[0]=new DBQueryObj(DELETE_CUSTOM_THEME_CONTENT,new String[]{(String)usermap.get("userid"),(String)usermap.get("module")});
		dbobjarr[1]=new DBQueryObj(INSERT_CUSTOM_THEME_CONTENT,
				new String[]{(String)usermap.get("userid"),(String)usermap.get("refid"),(String)usermap.get("themecode"),(String)usermap.get("module"),
						(String)usermap.get("content"),(String)usermap.get("cssurl")});
		DbUtil.executeUpdateQueries(dbobjarr);
	}

	/** Sets the theme of a group page and drops its customization. */
	public static void updateThemes(String userid,String module,String newTheme,String groupId,String themetype)
	{
		DBQueryObj[] dbqueryObj=new DBQueryObj[3];
		dbqueryObj[0]=new DBQueryObj(DELETE_GROUP_THEME_ENTRY,new String[]{groupId,module});
		// cssurl is the theme code plus ".css". For example, theme "blue" gives "blue.css".
		dbqueryObj[1]=new DBQueryObj(INSERT_GROUP_THEME_ENTRY,new String[]{userid,module,newTheme,themetype,newTheme+".css",groupId});
		// Dropping the customization makes getSelectedThemeData fall back to the theme's own
		// content.
		dbqueryObj[2]=new DBQueryObj(DELETE_GROUP_CUSTOM_THEME_CONTENT,new String[]{groupId,module});
		DbUtil.executeUpdateQueries(dbqueryObj);
	}

	/** The css and content {css,content} of a group page's theme: a personal theme's row and file, else the page's CSS file and its custom (or the theme's) content. */
	public static String[] getSelectedThemeData(String userid,String module,String themeId,String refCode,String groupId,String type)
	{
		String css="";
		String content="";
		if("PERSONAL".equals(type))
		{
			DBManager dbmanager=new DBManager();
			StatusObj statobj=dbmanager.executeSelectQuery(GET_MYTHEME_CSS_AND_CONTENT,new String[]{themeId});
			if(statobj.getStatus() && statobj.getCount()>0)
			{
				// A missing or unreadable file gives "" for css.
				css=ThemeFileController.readFilesNReturnContent(module+"/PERSONAL/"+dbmanager.getValue(0,"css",""));
				content=dbmanager.getValue(0,"themecontent","");
			}
		}
		else
		{
			String cssurl=DbUtil.getVal(GET_GROUP_THEME_CSSURL,new String[]{module,groupId});
			// Without a theme row for the page, css stays "".
			if(cssurl!=null)
				css=ThemeFileController.readFilesNReturnContent(module+"/"+type+"/"+cssurl);
			// Custom content wins; otherwise the theme content comes from getPublicPageThemeData,
			// with userid bound twice.
			String temp=DbUtil.getVal(GET_CUSTOM_THEME_CONTENT,new String[]{module,groupId});
			if(temp==null)
				temp=DbUtil.getVal(GET_THEME_CONTENT,new String[]{module,userid,themeId,userid});
			if(temp!=null)
				content=temp;
		}
		return new String[]{css,content};
	}

	/** Whether personal theme themeId is one of userid's own. */
	public static boolean isMyTheme(String userid,String themeId)
	{
		// This is false for a null userid and for a theme with no owner row.
		return userid!=null&&userid.equals(DbUtil.getVal(GET_MY_THEME_OWNER,new String[]{themeId}));
	}

	/** A new personal theme id. */
	public static String getThemeid()
	{
		return DbUtil.getVal("select nextval('seq_themeid')",null);
	}

	/** Saves details {css,content} as the user's new personal theme newId. */
	public static void createMyTheme(String[] details,String userid,String module,String name,String newId)
	{
		// The file is written before the row. createFiles logs and swallows write errors, so the
		// row is inserted even when the file could not be written.
		ThemeFileController.createFiles(details[0],module+"/PERSONAL/"+newId,".css");
		DbUtil.executeUpdateQuery(INSERT_MY_THEME,new String[]{newId,name,userid,module,newId+".css",details[1]});
	}

	/** Overwrites personal theme themeId with details {css,content}. */
	public static void updateMyTheme(String[] details,String themeId,String module)
	{
		ThemeFileController.createFiles(details[0],module+"/PERSONAL/"+themeId,".css");
		DbUtil.executeUpdateQuery(UPDATE_MY_THEME,new String[]{themeId+".css",details[1],themeId});
	}

	/** Sets the content data[1] of personal theme themeId. */
	public static StatusObj updateMyThemeContent(String[] data,String themeId)
	{
		// cssurl is rewritten to themeId.css, the same value createMyTheme stores.
		return DbUtil.executeUpdateQuery(UPDATE_MY_THEME,new String[]{themeId+".css",data[1],themeId});
	}

	/** Records that the CSS file of personal theme themeId (written by the caller) changed. */
	public static void updateMyThemeCss(String css,String themeId,String module)
	{
		// The module also has to match, so the same themeId under another module is left
		// unchanged.
		DbUtil.executeUpdateQuery(UPDATE_MY_THEME_CSS,new String[]{themeId+".css",themeId,module});
	}
}
