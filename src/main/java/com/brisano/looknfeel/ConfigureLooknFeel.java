/*
 * Works out the stylesheet and the custom header, footer, navigation and page title for one unit
 * and context, drawing on the theme and look-and-feel tables. setHeader does all the database work
 * and fills the instance fields. setStyle and the getters only read those fields, so call
 * setHeader first, or they return the defaults: "/home/index.css" and null fragments. The instance
 * holds the state of one lookup, and a second setHeader call on the same object can leave values
 * from the first behind.
 */
package com.brisano.looknfeel;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;

import java.util.HashMap;

public class ConfigureLooknFeel{

private boolean isheader=false;
private boolean islayout=false;
String CSS_FILE_WEBPATH=EbeeConstantsF.get("customized.cssfile.webpath","/home/webuser/css/");
private String header=null;
private String postloginheader=null;
private String footer=null;
private String sidenav=null;
private String layout=null;
private String pagetitle=null;
private String unitid="13579";
private String contexttype="";
private boolean isConfigured=false;
private String themtype="DEFAULT";
private String cssurl="basic.css";
private String themcode="basic";
HashMap hm=null;


	
	
	
	public String setRequiredStyle(){
	return "/home/index.css";
	}


	/**
	 * Takes the configured branch only after setHeader has found a theme row. For example, with
	 * the default web path, context "event" and theme type "DEFAULT", the result is
	 * "/home/webuser/css/event/DEFAULT/basic.css". With context "hubpage" and unit "42", it is
	 * "/home/webuser/css/hubpage_42.css".
	 */
	public String  setStyle(){
	
		if(isConfigured){
			if("event".equals(contexttype))
				return CSS_FILE_WEBPATH+contexttype+"/"+themtype+"/"+cssurl;
			else
				return CSS_FILE_WEBPATH+contexttype+"_"+unitid+".css";

		}
		else
		 return "/home/index.css";

		

	}

	
	public void setHeader(String unitid,String contexttype,String pageName){
	    // The unmapped context is kept because configure_looknfeel is keyed by the caller's own
	    // idtype, while the theme table is queried with the mapped name, such as "hubpage".
	    String orig_contexttype=contexttype;
		String isconfig="no";
		// This id equals the field's default, so it returns at once and the object stays
		// unconfigured.
		if("13579".equals(unitid))return;
		if("hub".equals(contexttype)){
			contexttype="hubpage";
		}
		
		// events need the custom listing premium level to use a configured look
		if("event".equals(contexttype))
		{
			 String str=DbUtil.getVal("select 'yes' from eventinfo where eventid=? and premiumlevel='EVENT_CUSTOM_LISTING' ",new String[]{unitid});
			if(!"yes".equals(str)){return ;}
		}
		
		DBManager db=new DBManager();
		// Only row 0 is read. themcode must be assigned before cssurl, because a missing cssurl
		// falls back to themecode plus ".css", for example "basic.css".
		if(db.executeSelectQuery("select themecode,themetype,cssurl from user_roller_themes where refid=? and module=? ",new String[]{unitid,contexttype}).getStatus()){
			isconfig="yes";
			themtype=	db.getValue(0,"themetype","DEFAULT");
			themcode=	db.getValue(0,"themecode","basic");
			cssurl=	db.getValue(0,"cssurl",themcode+".css");
		
			
		}
		if("yes".equals(isconfig)){
			isConfigured=true;
			this.unitid=unitid;
			this.contexttype=contexttype;
			// The HTML fragments are loaded only when a theme exists. isheader becomes true only
			// for a non-null, non-empty header.
			if(db.executeSelectQuery("select * from configure_looknfeel where refid=? and idtype=? ",new String[]{unitid,orig_contexttype}).getStatus()){
				header=db.getValue(0,"headerhtml",null);
				if(!(header==null || "".equals(header)))
				isheader=true;
				
				postloginheader=db.getValue(0,"postloginheaderhtml",null);
				footer=db.getValue(0,"footerhtml",null);
				sidenav=db.getValue(0,"navhtml",null);
				pagetitle=db.getValue(0,"pagetitle",null);
			}
				
			
		}

	
	}

	
	public String getHeader(){
	return header;
	}


	public String getPostLoginHeader(){
	return postloginheader;
	}

	public String getFooter(){
	return footer;
	}

	public String getNavigation(){
	return sidenav;
	}

	
	public String getPageTitle(){
	return pagetitle;
	}


	public HashMap getLooknFeel(){
	return hm;
	}
	


	public boolean isHeader(){
	return isheader;
	}

	public boolean isLayout(){
	return islayout;
	}

	
	
	public static void main(String s[]){
	new LooknFeel().setHeader("13595","entryunitid","GUEST_PAGE");

	}
	
	
}
