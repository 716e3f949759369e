/*
 * Reads and writes hub records, which are clubinfo rows, through static methods built on
 * DBManager, DbUtil and plain JDBC. The two create paths, addHubInfo and addSignUpHub, draw a
 * config id and a group id from sequences and insert the clubinfo row. Only after that insert
 * succeeds do they add two mailing lists, config rows, a theme row, a manager link and a forum,
 * all keyed by the group id. getHubInfo fills one map from a clubinfo row plus its config and
 * managers, and getHubs runs an id query and calls getHubInfo for each id on one shared
 * connection. Methods that take a Connection open their own when given null and close only a
 * connection they opened.
 */
package com.brisano.hub;

import com.brisano.forum.ForumDB;
import com.brisano.general.ConfigLoader;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class hubDB {
	/**
	 * Passed as the source name in log calls.
	 */
	private static final String FILE_NAME="com.brisano.hub.hubDB";
	/**
	 * Uses PostgreSQL nextval; the value becomes config_id, which links a clubinfo row to its rows
	 * in the config table.
	 */
	private static final String SEQ_GET="select nextval('seq_configid') as configid ";
	/**
	 * The value becomes the new hub's clubid and is reused as unit_id of its mail lists, refid of
	 * its theme row and groupid of its forum.
	 */
	private static final String SEQ_GET_GROUPID="select nextval('seq_groupid') as groupid ";

	/**
	 * Binds 12 placeholders in the order config_id, clubid, clubname, mgr_id, description,
	 * category, city, state, country, status, clublogo, desctype; addHubInfo builds its args list
	 * in exactly this order. created_by is never 'AUTOHUB' here, so GET_MY_HUBS lists these hubs.
	 */
	private static final String INSERT_HUB_QUERY="insert into clubinfo "+
	"(config_id,clubid,clubname,unitid,mgr_id,description,category,city,state,country,created_by,created_at,updated_at,status,clublogo,desctype) "+
	" values(?,?,?,'13579',?,?,?,?,?,?,'com.brisano.hub.hubInfo',now(),now(),?,?,?) ";

	/**
	 * Each setting is stored as its own name/value row under one config_id.
	 */
	private static final String INSERT_CONFIG="insert into config (config_id,name,value) values (?,?,?) ";


	/**
	 * Member count and manager name come from database functions called with the clubid cast to
	 * text. Dates are turned into display strings by to_char, so callers receive text, not
	 * timestamps.
	 */
	private static final String GET_HUB_INFO="select getMembersCount(text(c.clubid)) as members, getMemberName(text(c.mgr_id)) as name,"+
	"c.config_id,c.clubname,c.status,c.mgr_id,c.unitid,c.description,c.clublogo, "+
	" c.category,c.city,c.state,c.country,to_char(c.created_at,'Mon DD, YYYY') as created_at, "+
	" to_char(c.updated_at,'Mon DD, YYYY') as updated_at,clubtype,created_by from clubinfo c where c.clubid=?  ";


	/**
	 * In PostgreSQL the unlabelled count(*) column is named "count", which is the name getHubInfo
	 * reads back.
	 */
	private static final String GET_REQUESTS_COUNT="select count(*) from club_member "+
	" where clubid=? and status in ('PENDING')";

	/**
	 * Hubs the user manages, leaving out sign-up hubs (created_by 'AUTOHUB'). The status is a
	 * single bind value, so "in (?)" matches one status only.
	 */
	private static final String GET_MY_HUBS="select a.clubid from club_member a,clubinfo b where a.clubid=b.clubid and userid=? "+
	" and a.status in (?) and ismgr='true' and b.created_by<>'AUTOHUB' order by a.created_at desc";

	/**
	 * Active hubs of one unit, least recently updated first.
	 */
	private static final String ALL_HUBS="select clubid from clubinfo"+
	" where unitid=? and status in ('ACTIVE') order by updated_at ";

	/**
	 * Six placeholders, filled in updateHubInfo's args order with clubid last. Description, logo
	 * and status are not touched here.
	 */
	private static final String UPDATE_HUB_INFO = "update clubinfo set clubname=?,category=?,city=?,state=?,country=?,updated_at=now() where clubid=? ";

	/**
	 * Hubs the user joined as a non-manager; a null ismgr counts as a plain member.
	 */
	private static final String GET_REGISTERED_HUBS="select clubid from club_member where userid=? "+
	" and status in (?) and (ismgr!='true' or ismgr is null) order by created_at desc";


	/**
	 * A hub can have several manager rows; each one becomes an entry in getHubManager's list.
	 */
	private static final String HUBMANAGER_QUERY="select first_name,last_name,email,user_id from user_profile u,club_member c"+
    " where u.user_id=c.userid and c.clubid=? and c.ismgr='true'";
	/**
	 * Finds the 'AUTOHUB' hub that addSignUpHub creates for a manager.
	 */
	private static final String GET_MY_DEFAULT_HUB="select clubid,getMembersCount(text(c.clubid)) as members, c.config_id,c.clubname, c.status,c.clublogo, "+
    " c.category,c.city,c.state,c.country,to_char(c.created_at,'Mon DD, YYYY') as created_at, "+
	" clubtype from clubinfo c where c.created_by='AUTOHUB' and c.mgr_id=? ";



/**
 * Copies only row 0 into the map, so if the manager has several AUTOHUB hubs the rest are ignored.
 * If the query fails the map stays empty. Ids are requested with "0" as the fallback and text
 * fields with an empty string.
 */
public static Map getMyDefaultHub(String mgrid){
	Map hm=new HashMap();
	int i=0;
	DBManager dbm=new DBManager();
	StatusObj stobj=dbm.executeSelectQuery(GET_MY_DEFAULT_HUB,new String[]{mgrid});
	if(stobj.getStatus()){
		hm.put("clubid",dbm.getValue(i,"clubid","0"));
		hm.put("members",dbm.getValue(i,"members",""));
		hm.put("config_id",dbm.getValue(i,"config_id","0"));
		hm.put("clubname",dbm.getValue(i,"clubname",""));
		hm.put("status",dbm.getValue(i,"status",""));
		hm.put("clublogo",dbm.getValue(i,"clublogo",""));
		hm.put("clubtype",dbm.getValue(i,"clubtype",""));
		hm.put("created_at",dbm.getValue(i,"created_at",""));
		hm.put("category",dbm.getValue(i,"category",""));
		hm.put("city",dbm.getValue(i,"city",""));
		hm.put("state",dbm.getValue(i,"state",""));
		hm.put("country",dbm.getValue(i,"country",""));
	}

	return hm;
}

 /**
  * Builds one map per manager row with name, user_id and email. The name is trimmed, so a missing
  * last name gives "Ann", not "Ann ".
  */
 private static List getHubManager(String hubid){
  	List manlist = new ArrayList();
  	DBManager dbm = new DBManager();
  	StatusObj stobjmod=dbm.executeSelectQuery(HUBMANAGER_QUERY, new String[]{hubid});
  	int count=stobjmod.getCount();
	if(stobjmod.getStatus()&&count>0){
  		for(int i=0; i<count; i++){
  			HashMap temp=new HashMap();
  			temp.put("name",(dbm.getValue(i,"first_name","")+" "+dbm.getValue(i,"last_name","")).trim());
  			temp.put("user_id",dbm.getValue(i,"user_id",""));
  			temp.put("email",dbm.getValue(i,"email",""));
  			manlist.add(temp);
  		}
  	}
  	return manlist;
  }

	/**
	 * Delegates to hubValidator and returns its error vector unchanged.
	 */
	public static Vector hubValidations(HashMap hm, Vector default_info) {
		Vector error_info = hubValidator.hubValidations(hm,default_info);
		return error_info;
	}

  /**
   * Passes a null connection, so addHubInfo opens and closes its own.
   */
  public static StatusObj addHubInfo(HashMap clubhm) {
    	return addHubInfo(clubhm, null);
  }


  public static StatusObj addHubInfo(HashMap clubhm,Connection con)
  {


	   boolean conFlag=false;
	    StatusObj obj=new StatusObj(false,"",null,0);
	    // A null or empty map returns the preset failure object, with status false and count 0,
	    // before any sequence is read.
	    if(clubhm==null || (clubhm!=null && clubhm.isEmpty()))
		return obj;

		// Both ids are drawn before the insert, outside the try. PostgreSQL does not hand back
		// nextval values, so a failed insert still uses them up.
		String ins_configid=DbUtil.getVal(SEQ_GET,null);
		String ins_groupid=DbUtil.getVal(SEQ_GET_GROUPID,null);

		List args=new ArrayList();
		args.add(ins_configid);
		args.add(ins_groupid);
		args.add(GenUtil.getHMvalue(clubhm,"name"));
		args.add(GenUtil.getHMvalue(clubhm,"user_id"));
		// When desctype is "wysiwyg" the description is read from "clubdescription", otherwise
		// from "clubdescription1"; desctype itself is stored too.
		if("wysiwyg".equals((String) clubhm.get("desctype")))
		args.add(GenUtil.getHMvalue(clubhm,"clubdescription"));
		else
		args.add(GenUtil.getHMvalue(clubhm,"clubdescription1"));
		args.add(GenUtil.getHMvalue(clubhm,"category"));
		args.add(GenUtil.getHMvalue(clubhm,"city"));
		args.add(GenUtil.getHMvalue(clubhm,"state"));
		args.add(GenUtil.getHMvalue(clubhm,"country"));
		// Status falls back to "ACTIVE" when the map has none.
		args.add(GenUtil.getHMvalue(clubhm,"status","ACTIVE"));
		args.add(GenUtil.getHMvalue(clubhm,"code"));
		args.add(GenUtil.getHMvalue(clubhm,"desctype"));


	   try
	    {
			// A connection opened here is marked by conFlag, so the finally block closes only that
			// one and never a caller's.
			if(con==null)
			{
			con=BrisanoConnection.getConnection();
			conFlag=true;
			}
		 BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME,"addHubInfo","hub inserting list isss :"+args,null);
		 obj=DbUtil.executeUpdateQuery(INSERT_HUB_QUERY, (String[])args.toArray(new String[0]), con);
		 BrisanoLogger.log("com.brisano.main",  BrisanoLogger.INFO, FILE_NAME, "addHubInfo","hub inserting stobj is :"+obj.getCount(), null);


		 // All follow-up rows depend on the insert reporting at least one row. setData puts the
		 // new group id into the returned StatusObj for the caller.
		 if(obj.getCount()>0)
		   {
				obj.setData(ins_groupid);
				// one mailing list for active members and one for passive members
				for(int l=0;l<2;l++){
				 // With name "Chess" this gives "Active Members -Chess" and "Passive Members
				 // -Chess". updateHubInfo later finds these lists by those two prefixes.
				 String listType="";
				 if(l==0)
				 listType="Active Members -"+GenUtil.getHMvalue(clubhm,"name");
				 else
				 listType="Passive Members -"+GenUtil.getHMvalue(clubhm,"name");
				StatusObj stobjinsert=DbUtil.executeUpdateQuery("insert into mail_list(list_id,list_desc,unit_id,role,list_name,manager_id,created_at)values(nextval('seq_list'),?,?,?,?,?,now())", new String[]{"Hub maillist",ins_groupid,"MGR",listType,GenUtil.getHMvalue(clubhm,"user_id")});
				BrisanoLogger.log("com.brisano.main",  BrisanoLogger.INFO, "hubDB.java", "addHubInfo","hub inserting stobinsert is :"+stobjinsert.getStatus(), null);
				}

					// Member approval type comes from "type" and the forum-alert flag from
					// "emailtomem", both stored under the new config_id.
					DbUtil.executeUpdateQuery(INSERT_CONFIG, new String[]{ins_configid,"club.memberapproval.type",GenUtil.getHMvalue(clubhm,"type")}, con);
					DbUtil.executeUpdateQuery(INSERT_CONFIG, new String[]{ins_configid,"hub.forumalert.enable",GenUtil.getHMvalue(clubhm,"emailtomem")});
					// The css url is the theme name plus ".css", and refid ties the theme row to
					// the hub's group id with module "hubpage".
					StatusObj stobjaddhubtheme=DbUtil.executeUpdateQuery("insert into user_roller_themes (cssurl,themecode,themetype,userid,module,refid) values(?,?,?,?,?,?)",new String[]{GenUtil.getHMvalue(clubhm,"themename")+".css",GenUtil.getHMvalue(clubhm,"themename"),GenUtil.getHMvalue(clubhm,"themetype"),GenUtil.getHMvalue(clubhm,"user_id"),"hubpage",ins_groupid});

                    BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"in addHubInfo()  ","***status of adding hub theme is**:"+stobjaddhubtheme.getStatus(), null);

			   // Registers the creator as manager of the new hub on the same connection.
			   HubMaster.addManager(ins_groupid,GenUtil.getHMvalue(clubhm,"user_id"),con);


			   // The forum is linked to the hub through groupid. Its description falls back to a
			   // stock text and its status to "Yes".
			   HashMap fhm=new HashMap();
			   fhm.put("groupid",ins_groupid);
			   fhm.put("grouptype","Club");
			   fhm.put("name",GenUtil.getHMvalue(clubhm,"name")+" Forum");
			   fhm.put("owner",GenUtil.getHMvalue(clubhm,"user_id"));
			   fhm.put("description",GenUtil.getHMvalue(clubhm,"forumdesc","Add Your Discussion topics here"));
			   fhm.put("createdby","com.brisano.hub.hubDB.addHubInfo(HashMap)");
			   fhm.put("updatedby","com.brisano.hub.hubDB.addHubInfo(HashMap)");
			   fhm.put("status",GenUtil.getHMvalue(clubhm,"forumstatus","Yes"));

			   int fid=ForumDB.insertDiscForum(fhm,con);
			   // The new forum id is written back into the caller's map as a string.
			   clubhm.put("fid",Integer.toString(fid));
			}

	   }
		catch(Exception e)
		{
			// Exceptions are logged, not thrown, so the returned object can report a successful
			// insert even when later follow-up rows failed.
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"addHubInfo(hubid,con)","Exception in addHubInfo(hubid,con) method",null);
		}
		finally{

			try
				{
					if(conFlag && con!=null)
					{
						con.close();
						con=null;
					}
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"addHubInfo(hubid,con)","Exception in addHubInfo(hubid,con) method in finally block",null);
				}
		}
		return obj;
	}

	/**
	 * Creates the default hub for a newly signed-up user and returns its group id, or null if the
	 * clubinfo insert fails.
	 */
	public static String addSignUpHub(HashMap hm)
	{

	StatusObj obj=null;
	// Six placeholders: config_id, clubid, clubname, mgr_id, category, clublogo. created_by
	// 'AUTOHUB' marks the hub that getMyDefaultHub reads and GET_MY_HUBS leaves out.
	String clubQuery="insert into clubinfo "+
	"(config_id,clubid,clubname,unitid,mgr_id,description,category,city,state,country,created_by,created_at,updated_at,status,clublogo) "+
	" values(?,?,?,'13579',?,'',?,null,null,null,'AUTOHUB',now(),now(),'ACTIVE',?)";
	 // There is no catch clause, so any exception reaches the caller after the finally block
	 // closes this connection.
	 Connection con=BrisanoConnection.getConnection();
	 try{
	String ins_configid=DbUtil.getVal(SEQ_GET,null);
	String ins_groupid=DbUtil.getVal(SEQ_GET_GROUPID,null);
	// A first name "Ann" gives the hub name "Ann's community". The logo field is set to loginname
	// plus "community".
	String clubname=(String)hm.get("firstname")+"'s community";

	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"hubDB.java", "addSignUpHub","hm is----->--------> :"+hm,null);
	obj=DbUtil.executeUpdateQuery(clubQuery, new String[]{ins_configid,ins_groupid,clubname,(String)hm.get("userid"),(String)hm.get("category"),(String)hm.get("loginname")+"community"});

    BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,"hubDB.java", "addSignUpHub","statobj is----->--------> :"+obj.getStatus(),null);

		if(obj.getStatus())
		   {

				// one mailing list for active members and one for passive members
				for(int l=0;l<2;l++){
				 String listType="";
				 // The " - " separator is added only when a first name exists: "Ann" gives "Active
				 // Members - Ann", and an empty name gives just "Active Members". Both forms still
				 // match the prefixes used in updateHubInfo.
				 String usersName=GenUtil.getHMvalue(hm, "firstname", "");
				 if(!"".equals(usersName)) usersName=" - "+usersName;

				 if(l==0)
				 listType="Active Members"+usersName;
				 else
				 listType="Passive Members"+usersName;
				StatusObj stobjinsert=DbUtil.executeUpdateQuery("insert into mail_list(list_id,list_desc,unit_id,role,list_name,manager_id,created_at)values(nextval('seq_list'),?,?,?,?,?,now())", new String[]{"Hub maillist",ins_groupid,"MGR",listType,GenUtil.getHMvalue(hm,"userid")});
				BrisanoLogger.log("com.brisano.main",  BrisanoLogger.INFO, "hubDB.java", "addSignUpHub","hub inserting stobinsert is :"+stobjinsert.getStatus(), null);

				}

			}

			// Stops before the config, theme, manager and forum steps when the insert failed.
			if(!obj.getStatus()) return null;
					// Sign-up hubs get fixed settings: approval type "Public" and forum alerts
					// "yes".
					DbUtil.executeUpdateQuery(INSERT_CONFIG, new String[]{ins_configid,"club.memberapproval.type","Public"});
					DbUtil.executeUpdateQuery(INSERT_CONFIG, new String[]{ins_configid,"hub.forumalert.enable","yes"});
					// The theme name comes from EbeeConstantsF, falling back to "balloons_one",
					// and is stored with type "DEFAULT".
					String themename=EbeeConstantsF.get("default.signuphub.theme","balloons_one");
					  DbUtil.executeUpdateQuery("insert into user_roller_themes (cssurl,themecode,themetype,userid,module,refid) values(?,?,?,?,?,?)",new String[]{themename+".css",themename,"DEFAULT",GenUtil.getHMvalue(hm,"userid"),"hubpage",ins_groupid});


			   HubMaster.addManager(ins_groupid,GenUtil.getHMvalue(hm,"userid"),con);

				//forum insert

				HashMap fhm=new HashMap();
			   fhm.put("groupid",ins_groupid);
			   fhm.put("grouptype","Club");
			   fhm.put("name",GenUtil.getHMvalue(hm,"firstname")+" Forum");
			   fhm.put("owner",GenUtil.getHMvalue(hm,"userid"));
			   fhm.put("description",GenUtil.getHMvalue(hm,"forumdesc","Add Your Discussion topics here"));
			   // createdby "AUTOHUB" matches the clubinfo row, unlike addHubInfo, which stores its
			   // method signature here.
			   fhm.put("createdby","AUTOHUB");
			   fhm.put("updatedby","com.brisano.hub.hubDB.addSignUpHub(HashMap)");
			   fhm.put("status",GenUtil.getHMvalue(hm,"forumstatus","Yes"));

			   int fid=ForumDB.insertDiscForum(fhm,con);
			   hm.put("fid",Integer.toString(fid));

	return ins_groupid;
	}finally{
		try{ if(con!=null) con.close(); }catch(Exception e){}
	}
	}






	/**
	 * Each overload fills the missing arguments with null and ends in the four-argument form.
	 */
	public static HashMap getHubInfo(String clubid)
	{
		return getHubInfo(clubid,null);
	}

	public static HashMap getHubInfo(String clubid,Connection con){
		return getHubInfo(clubid,con,null);
	}

	public static HashMap getHubInfo(String clubid,String reqQuery,Connection con){
		return getHubInfo(clubid,reqQuery,con,null);
	}

	public static HashMap getHubInfo(String clubid,Connection con,HashMap pageinfo){
		return getHubInfo(clubid,null,con,pageinfo);
	}

	  /**
	   * Fills one map for the hub: managers first, then the clubinfo row and its config, and
	   * optionally a count from reqQuery. Errors are logged and the partly filled map is returned.
	   */
	  public static HashMap getHubInfo(String clubid,String reqQuery,Connection con,HashMap pageinfo)
	  {
		   PreparedStatement pStmt = null;
	      boolean conFlag=false;
		  // A map the caller supplies is filled in place and also returned. ModeratorList is
		  // loaded through its own DBManager before the connection below is opened.
		  pageinfo=pageinfo==null?new HashMap():pageinfo;
		  pageinfo.put("ModeratorList",getHubManager(clubid));
		  try{

			  if(con==null)
				{
				con=BrisanoConnection.getConnection();
				conFlag=true;
				}

			  pStmt=con.prepareStatement(GET_HUB_INFO);
			  pStmt.setString(1,clubid);
			  ResultSet resultSet=pStmt.executeQuery();
			  // Only the first row is read. For an unknown clubid the map gains nothing here, so
			  // it holds only ModeratorList and the caller's entries.
			  if(resultSet.next())
			  {

			  	  pageinfo.put("clubid",		clubid);
				  pageinfo.put("clubname",		resultSet.getString("clubname"));
				  pageinfo.put("mgr_id",		resultSet.getString("mgr_id"));
				  pageinfo.put("unitid",		resultSet.getString("unitid"));
				  pageinfo.put("description",	resultSet.getString("description"));
				  pageinfo.put("category",		resultSet.getString("category"));
				  pageinfo.put("city",		resultSet.getString("city"));
				  pageinfo.put("state",		resultSet.getString("state"));
				  pageinfo.put("country",		resultSet.getString("country"));
				  pageinfo.put("config_id",	resultSet.getString("config_id"));
				  pageinfo.put("name",	resultSet.getString("name"));
				  pageinfo.put("created_at",		resultSet.getString("created_at"));
				  pageinfo.put("updated_at",		resultSet.getString("updated_at"));
				  pageinfo.put("status",		resultSet.getString("status"));
				  pageinfo.put("members",		resultSet.getString("members"));
				  // The logo is exposed under "code", the same key addHubInfo reads the logo from.
				  pageinfo.put("code",		resultSet.getString("clublogo") );
				  pageinfo.put("clubtype",		resultSet.getString("clubtype"));
				  pageinfo.put("created_by",resultSet.getString("created_by"));

				  // getConfig merges the hub's config settings into the map, and its result
				  // replaces the reference.
				  pageinfo=ConfigLoader.getConfig(resultSet.getString("config_id"),pageinfo);

			  }
			  pStmt.close();

			   // reqQuery must take clubid as its only parameter and return a column named
			   // "count"; GET_REQUESTS_COUNT does both.
			   if(reqQuery!=null){
				pStmt=con.prepareStatement(reqQuery);
				pStmt.setString(1,clubid);
				ResultSet rs=pStmt.executeQuery();
				if(rs.next())
					pageinfo.put("requestedmembers",rs.getString("count"));
			  	pStmt.close();
			 }
			  // Cleared so the finally block does not close an already closed statement.
			  pStmt=null;
		  }
		  catch(Exception e)
		  {
			  BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"getHubInfo(hubid,con)","Exception in getHubInfo(hubid,con) method",null);
		  }
		  finally
		  {
			  try
			  {
				if(pStmt!=null) pStmt.close();
				if(conFlag && con!=null)
				{
				con.close();
				con=null;
				}
			  }
			  catch(Exception e){}
		  }
		  return pageinfo;
	  }

/**
 * Hubs the user joined as a non-manager with the given status.
 */
public static Vector getMemberHubs(String userid,String hubStatus){
	return getHubs(GET_REGISTERED_HUBS, new String[]{userid,hubStatus});
}
/**
 * Same as member hubs but for managed hubs, and each map also gets "requestedmembers" with the
 * hub's PENDING count.
 */
public static Vector getMyHubs(String userid,String hubStatus){
		return getHubs(GET_MY_HUBS,GET_REQUESTS_COUNT, new String[]{userid,hubStatus},null);
}
/**
 * eventdbId is bound as the clubinfo unitid.
 */
public static Vector getAllHubs(String eventdbId){
	return getHubs(ALL_HUBS, new String[]{eventdbId});
}

public static Vector getHubs(String query,String[] args){
	return getHubs(query,args,null);
}

public static Vector getHubs(String query,String[] args,Connection con){
	return getHubs(query,null,args,con);
}
/**
 * Runs the id query once, then calls getHubInfo for each id on the same connection, so the whole
 * list uses one connection. The Vector keeps the id query's order.
 */
public static Vector getHubs(String query,String reqQuery,String[] args,Connection con){

	List hubids=new ArrayList();
	Vector hubs=new Vector();
	boolean conFlag=false;

	try{
		if(con==null)
			{
			con=BrisanoConnection.getConnection();
			conFlag=true;
		}



		hubids=DbUtil.getValues(query,args,con);
		// A null or empty id list gives an empty Vector, as does an exception.
		if(hubids!=null && hubids.size()>0){
			for(int h=0;h<hubids.size();h++)
				hubs.add(getHubInfo((String)hubids.get(h),reqQuery,con));
		}
	}catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"getHubs(mgrid)","Exception in getHubs(mgrid) method",null);
		}
	finally
		{
			try
			{
				if(conFlag && con!=null)
				{
				con.close();
				con=null;
				}
			}
			catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"getHubs(mgrid)","Exception in getHubs(mgrid) method in finally block",null);
			}
		}

	return hubs;
}


public static StatusObj updateHubInfo(HashMap clubhm) {
	return updateHubInfo(clubhm, null);

}

public static StatusObj updateHubInfo(HashMap clubhm,Connection con){
	boolean conFlag=false;
	StatusObj obj=new StatusObj(false,"",null,0);
	// A null or empty map returns a failure object with count 0 and touches nothing.
	if(clubhm==null || (clubhm!=null && clubhm.isEmpty()))
		return obj;
	List args=new ArrayList();
	args.add(GenUtil.getHMvalue(clubhm,"name"));
	args.add(GenUtil.getHMvalue(clubhm,"category"));
	args.add(GenUtil.getHMvalue(clubhm,"city"));
	args.add(GenUtil.getHMvalue(clubhm,"state"));
	args.add(GenUtil.getHMvalue(clubhm,"country"));
	args.add(GenUtil.getHMvalue(clubhm,"clubid"));
	try{

			if(con==null)
			{
			con=BrisanoConnection.getConnection();
			conFlag=true;
			}

		obj=DbUtil.executeUpdateQuery(UPDATE_HUB_INFO,(String[])args.toArray(new String[0]),con);
		// Config and mail-list updates run only if a clubinfo row was updated. The returned data
		// is set to the clubid.
		if(obj.getCount()>0)
		{
		 obj.setData(GenUtil.getHMvalue(clubhm,"clubid"));
		 HashMap fhm=new HashMap();
		 // The hub's config_id is read back by clubid because clubhm does not carry it.
		 String config_id = DbUtil.getVal("select config_id from clubinfo where clubid=?",new String[]{GenUtil.getHMvalue(clubhm,"clubid")});
		 fhm.put("club.memberapproval.type", GenUtil.getHMvalue(clubhm,"type"));
		 fhm.put("hub.forumalert.enable", GenUtil.getHMvalue(clubhm,"emailtomem"));
		 // Both settings are rewritten under that config_id. The mail lists are renamed only when
		 // the call reports more than zero.
		 int statobj =ConfigLoader.updateConfigInfo(config_id,fhm,con);

		 if(statobj>0){
			String activeListType="";
			String passiveListType="";
			activeListType="Active Members -"+GenUtil.getHMvalue(clubhm,"name");
			passiveListType="Passive Members -"+GenUtil.getHMvalue(clubhm,"name");
			// unit_id equals clubid because the lists were created with the group id as unit_id.
			// With name "Chess" the lists become "Active Members -Chess" and "Passive Members
			// -Chess", and a sign-up hub's " - Ann" form is replaced too.
			DbUtil.executeUpdateQuery("update mail_list set list_name=? where list_name like 'Active Members%' and unit_id=? ", new String[]{activeListType,GenUtil.getHMvalue(clubhm,"clubid")});
			DbUtil.executeUpdateQuery("update mail_list set list_name=? where list_name like 'Passive Members%' and unit_id=? ", new String[]{passiveListType,GenUtil.getHMvalue(clubhm,"clubid")});
		 }


		}
	}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"updateHubInfo(HashMap,con)","Exception in updateHubInfo(HashMap,con) method",e);
		}
	finally
		{
			try
			{
				if(conFlag && con!=null)
				{
				con.close();
				con=null;
				}
			}
			catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"updateHubInfo(HashMap,con)","Exception in updateHubInfo(HashMap,con) method in finally block",e);
			}

		}
	return obj;
}

/**
 * Lists the hubs where the user has an ACTIVE or PENDING membership and is not a manager, one map
 * per row. Each map also holds joined_at and memstatus from the membership row. It always opens
 * and closes its own connection.
 */
public static Vector getMemberHubInfo(String userid)
	  {
		  String  query="select c.clubid,getMembersCount(text(c.clubid)) as members, getMemberName(text(c.mgr_id)) as name,"+
                        "c.config_id,c.clubname,c.status,c.mgr_id,c.unitid,c.description,c.clublogo, "+
                        " c.category,c.city,c.state,c.country,to_char(c.created_at,'Mon DD, YYYY') as created_at,to_char(cm.created_at,'Mon DD, YYYY') as joined_at,cm.status as memstatus, "+
                        " to_char(c.updated_at,'Mon DD, YYYY') as updated_at from clubinfo c,club_member cm where c.clubid=cm.clubid and userid=? "+
                        " and cm.status in ('ACTIVE','PENDING') and (ismgr!='true' or ismgr is null) order by created_at desc";
		   PreparedStatement pStmt = null;
		   Connection con = null ;
		   HashMap hm = null;
		   Vector hmlist =new Vector();
		   try{
			  	con = BrisanoConnection.getConnection();
			    pStmt=con.prepareStatement(query);
			    pStmt.setString(1,userid);
			    ResultSet resultSet=pStmt.executeQuery();
			    while(resultSet.next()){
                    hm = new HashMap();
                    hm.put("clubid",resultSet.getString("clubid"));
                    hm.put("clubname",		resultSet.getString("clubname"));
                    hm.put("mgr_id",		resultSet.getString("mgr_id"));
                    hm.put("unitid",		resultSet.getString("unitid"));
                    hm.put("description",	resultSet.getString("description"));
                    hm.put("category",		resultSet.getString("category"));
                    hm.put("city",		resultSet.getString("city"));
                    hm.put("state",		resultSet.getString("state"));
                    hm.put("country",		resultSet.getString("country"));
                    hm.put("config_id",	resultSet.getString("config_id"));
                    hm.put("name",	resultSet.getString("name"));
                    hm.put("created_at",		resultSet.getString("created_at"));
                    hm.put("updated_at",		resultSet.getString("updated_at"));
                    hm.put("status",		resultSet.getString("status"));
                    hm.put("members",		resultSet.getString("members"));
                    hm.put("code",		resultSet.getString("clublogo") );
                    hm.put("joined_at",		resultSet.getString("joined_at") );
                    hm.put("memstatus",		resultSet.getString("memstatus") );
                    // Config settings are merged into each row's map before it is added to the
                    // list.
                    hm = ConfigLoader.getConfig(resultSet.getString("config_id"),hm);
                    hmlist.add(hm);
			     }
			  pStmt.close();
			  pStmt=null;

		  }
		  catch(Exception e)
		  {
			  // On an error the rows read so far are still returned.
			  BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"getHubInfo(hubid,con)","Exception in getHubInfo(hubid,con) method",null);
		  }
		  finally
		  {
			  try
			  {
				if(pStmt!=null) pStmt.close();
				if(con!=null)con.close();
				con=null;

			  }
			  catch(Exception e){}
		  }
		  return hmlist;
	  }


}
