/*
 * Reads event summaries and per-event rows from the eventinfo table, either alone or joined to the
 * eventattendee and rsvpattendee tables, and sets or clears the pblview_ok flag on attendee rows.
 * Every method is static and opens its own connection from BrisanoConnection, binds its
 * parameters, then closes the statement and connection again in a finally block, so calls share no
 * state. Count methods return a map of status to count. Detail methods return a list holding one
 * map per row. The registered and RSVP variants differ only in the SQL text they pass to a shared
 * worker method. Errors are printed and swallowed, so callers get an empty or partial result
 * instead of an exception.
 */
package com.brisano.event;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.GenUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

  public class EventStatsDB{
  static final String FILE_NAME="com.brisano.event.EventStatsDB";
  /**
   * Counts rows per status for one unit where role is Manager; cancelled events are left out, so a
   * CANCEL key never appears in the resulting map.
   */
  static final String GET_MGR_EVENTS_COUNT="select status,count(*) from eventinfo  where unitid=? and role='Manager' and status not in('CANCEL') group by status ";
  /**
   * Counts events per status for one mgr_id, leaving out INACTIVE ones; getMyListedEventStats runs
   * this query.
   */
  static final String GET_LIST_STATS="select status,count(*) from eventinfo where mgr_id=? and status!='INACTIVE' group by status";
  /**
   * mgr_id||'' turns the id into text before it is passed to the getMemberPref database function,
   * whose result is read back under the username alias.
   */
  static final String GET_ALL_EVT_DETAILS="select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,city,state,country,status,"+
					  "eventid,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo where mgr_id=?  and status not in ('CANCEL') "+
					  "order by start_date desc,status";
  static final String GET_EVT_DET_ONSTATUS="select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,city,state,country, status,"+
					"eventid,getMemberPref(mgr_id||'','pref:myurl','') as username from  "+
					"eventinfo where mgr_id=? and status=? order by start_date desc";
  /**
   * Counts a user's registrations per event status, limited to ACTIVE and CLOSED, so the result
   * map has at most those two keys.
   */
  static final String GET_REG_EVENTSLIST="select status,count(*) from eventinfo e,eventattendee a where "+
				      "e.eventid=a.eventid and a.authid=? and e.status in('ACTIVE','CLOSED')group by status";
  /**
   * Same count as the registration query, but joined to rsvpattendee instead of eventattendee.
   */
  static final String GET_RSVP_EVENTSLIST="select status,count(*) from eventinfo e,rsvpattendee a where "+
				  "e.eventid=a.eventid and a.authid=? and e.status in('ACTIVE','CLOSED')group by status";
  /**
   * Used when status is ALL; its single parameter is the attendee's authid, and rows come
   * newest-created first.
   */
  static final String GET_ALLREG_EVTDETAILS="select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,"+
					    "e.city,e.state,e.country,status,e.eventid,a.attendeeid,a.transactionid,listtype,a.pblview_ok,getMemberPref(mgr_id||'','pref:myurl','') as username from "+
					    "eventinfo e,eventattendee a where "+
					    "e.eventid=a.eventid and a.authid=?  and status in('ACTIVE','CLOSED')order by created_at desc,status";
  /**
   * Takes authid and then an exact status; unlike the ALL query it does not limit status to ACTIVE
   * and CLOSED.
   */
  static final String GET_REG_EVTs_ONSTATUS="select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,"+
					"e.city,e.state,e.country,status,e.eventid,a.attendeeid,a.transactionid,listtype,a.pblview_ok,getMemberPref(mgr_id||'','pref:myurl','') as username  from "+
					"eventinfo e,eventattendee a where "+
					"e.eventid=a.eventid and a.authid=? and status=?  order by created_at desc";
  /**
   * The RSVP detail queries order by start_date, while the registration ones order by created_at.
   */
  static final String GET_ALLRSVP_EVTDETAILS="select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,"+
					"e.city,e.state,e.country,status,e.eventid,a.attendeeid,a.transactionid,listtype,a.pblview_ok,getMemberPref(mgr_id||'','pref:myurl','') as username from "+
					"eventinfo e,rsvpattendee a where "+
					"e.eventid=a.eventid and a.authid=? and status in('ACTIVE','CLOSED') order by start_date desc,status";
  static final String GET_RSVP_EVTs_ONSTATUS="select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,"+
					  "e.city,e.state,e.country,status,e.eventid,a.attendeeid,a.transactionid,listtype,a.pblview_ok ,getMemberPref(mgr_id||'','pref:myurl','') as username from "+
					  "eventinfo e,rsvpattendee a where "+
					  "e.eventid=a.eventid and a.authid=? and status=?  order by start_date desc";


    /**
     * Returns each status mapped to its count as a string, e.g. {ACTIVE=3, CLOSED=1} for a manager
     * with three active events and one closed one; a null unitId skips the query and yields an
     * empty map.
     */
    public static HashMap getMyListedEventStats(String unitId)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	HashMap dataMap=new HashMap();
	if(unitId!=null){
	try
	{
	    con = BrisanoConnection.getConnection();
	    ps=con.prepareStatement(GET_LIST_STATS);
	    ps.setString(1,unitId);
	    rs = ps.executeQuery();
	    // The if/do-while reads every row; on an empty result the map stays empty.
	    if(rs.next()){
		do{
		    dataMap.put(rs.getString(1),rs.getString(2));
		 }
		 while(rs.next()) ;
		}
	     rs.close();
	     ps.close();
	     con.close();
	    }

	 catch(Exception e)
	 {
	    System.out.println( e.getMessage());
	 }
	 finally
	 {
	    // Closing again here covers the exception path; JDBC treats close on an already closed
	    // statement or connection as a no-op.
	    try{
		if(ps != null){  ps.close(); }
		    rs=null;
		if(con != null){  con.close(); }
		    con=null;
		    }catch(Exception e){ System.out.println("error in event list:"+e.getMessage());  }

			    }

		}
	 return 	 dataMap;
    }


    /**
     * Lists a manager's events as maps keyed eventname, start_date, location, city, state, status,
     * country, eventid, listtype, pblview_ok and username. status must be non-null. The value ALL
     * selects every event except CANCEL and INACTIVE, ordered by creation time and then status;
     * any other value must match exactly.
     */
    public static ArrayList getMyListedEventsDetails(String unitId,String status)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	Vector v=new Vector();
	ArrayList eventArrli=new ArrayList();

	try
	{
	    con = BrisanoConnection.getConnection();
	    HashMap dataMap=new HashMap();
	    int i=0;
	    int j=0;
	    rs=null;
	    if(status.equals("ALL"))
	    { ps=con.prepareStatement("select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,city,state,country,status,"+
					"eventid,listtype,pblview_ok,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo where mgr_id=? and status not in ('CANCEL','INACTIVE') "+
					"order by created_at desc,status");
	      ps.setString(1,unitId);
	    }else{
	     ps=con.prepareStatement("select eventname,to_char(start_date,'MM/DD/YYYY') as start_date,city,state,country, status,"+
					"eventid,listtype,pblview_ok,getMemberPref(mgr_id||'','pref:myurl','') as username from  "+
					"eventinfo where mgr_id=? and status=? order by created_at desc");
	     ps.setString(1,unitId);
	     ps.setString(2,status);
	    }
	     rs = ps.executeQuery();
	     String listTypeStr="Yes";
	     if(rs.next()){
	      j=j+1;
	       i=1;
		  do{
		    dataMap=new HashMap();
		    dataMap.put("eventname",rs.getString("eventname"));
		    // JDBC matches column labels without regard to case, so Start_date reads the
		    // start_date alias.
		    dataMap.put("start_date",rs.getString("Start_date"));
		    // location is built by GenUtil.getCSVData from city, state and country, and the three
		    // parts are also kept under their own keys.
		    dataMap.put("location",GenUtil.getCSVData(new String[] {rs.getString("city"),rs.getString("state"),rs.getString("country")}));
		    dataMap.put("city",rs.getString("city"));
		    dataMap.put("state",rs.getString("state"));
		    dataMap.put("status",rs.getString("status"));
		    dataMap.put("country",rs.getString("country"));
		    dataMap.put("eventid",rs.getString("eventid"));
		    v.add(rs.getString("eventid"));

		    // Only the exact value PBL maps to Yes; any other listtype, null included, maps to No.
		    if("PBL".equals(rs.getString("listtype"))){
                      listTypeStr="Yes";
                       }else{
                      listTypeStr="No";
                      }

		    dataMap.put("listtype",listTypeStr);
		    dataMap.put("pblview_ok",rs.getString("pblview_ok"));
		    dataMap.put("username",rs.getString("username"));

		    eventArrli.add(dataMap);
		 }
		 while(rs.next()) ;
		}
	     rs.close();
	     ps.close();
	     con.close();
	    }
	 catch(Exception e)
	 {
	    System.out.println( e.getMessage());
	 }
	 finally
	 {
	    try{
		if(ps != null){  ps.close(); }
		    rs=null;
		if(con != null){  con.close(); }
		    con=null;
		    }catch(Exception e){ }
			    }



			    return eventArrli;
    }

    /**
     * Counts a user's registrations; unitId is bound as the attendee authid.
     */
    public static HashMap getMyRegisteredEvents(String unitId){
	return getMyEvents(unitId,GET_REG_EVENTSLIST);
    }
    public static HashMap getMyRSVPEvents(String unitId){
	return getMyEvents(unitId,GET_RSVP_EVENTSLIST);
    }

    /**
     * Worker for both attendee count methods; query must have exactly one placeholder, which
     * receives unitId, and its first two columns become the map key and value.
     */
    public static HashMap getMyEvents(String unitId,String query)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	HashMap dataMap=new HashMap();
	if(unitId!=null){
	try
	{
	    con = BrisanoConnection.getConnection();
	    ps=con.prepareStatement(query);
	    ps.setString(1,unitId);
	    rs = ps.executeQuery();
	    if(rs.next()){
		do{
		    // A duplicate key would overwrite the earlier count, but group by status yields one
		    // row per status.
		    dataMap.put(rs.getString(1),rs.getString(2));
		 }
		 while(rs.next()) ;
		}
	     rs.close();
	     ps.close();
	     con.close();
	    }

	 catch(Exception e)
	 {
	    System.out.println( e.getMessage());
	 }
	 finally
	 {
	    try{
		if(ps != null){  ps.close(); }
		    rs=null;
		if(con != null){  con.close(); }
		    con=null;
		    }catch(Exception e){   }

			    }

		}
	 return 	 dataMap;
    }

 public static ArrayList getMyRSVPEventsDetails(String unitId,String status)
 {
  return getMyEventsDetails(unitId,status,GET_ALLRSVP_EVTDETAILS,GET_RSVP_EVTs_ONSTATUS);
 }
 public static ArrayList getMyRegisteredEventsDetails(String unitId,String status)
 {
  return getMyEventsDetails(unitId,status,GET_ALLREG_EVTDETAILS,GET_REG_EVTs_ONSTATUS);
 }
    /**
     * Shared by the registration and RSVP detail methods. allQuery takes one parameter and
     * statusQuery takes two, in the order unitId then status; a status of ALL picks allQuery. Each
     * map has the same keys as in getMyListedEventsDetails plus attendeeid and transactionid, so
     * both queries must return all of those columns.
     */
    public static ArrayList getMyEventsDetails(String unitId,String status,String allQuery,String statusQuery)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;

	ArrayList eventArrli=new ArrayList();

	try
	{
	    con = BrisanoConnection.getConnection();
	    HashMap dataMap=new HashMap();
	    String listTypeStr="";
	    int i=0;
	    int j=0;
	    rs=null;
	    if(status.equals("ALL"))
	    { ps=con.prepareStatement(allQuery);
	      ps.setString(1,unitId);

	    }else{
	     ps=con.prepareStatement(statusQuery);
	     ps.setString(1,unitId);
	     ps.setString(2,status);

	    }
	     rs = ps.executeQuery();
	     if(rs.next()){
		  do{
		    dataMap=new HashMap();
		    dataMap.put("eventname",rs.getString("eventname"));
		    dataMap.put("start_date",rs.getString("start_date"));
		    dataMap.put("location",GenUtil.getCSVData(new String[] {rs.getString("city"),rs.getString("state"),rs.getString("country")}));
		    dataMap.put("city",rs.getString("city"));
		    dataMap.put("state",rs.getString("state"));
		    dataMap.put("status",rs.getString("status"));
		    dataMap.put("country",rs.getString("country"));
		    dataMap.put("eventid",rs.getString("eventid"));

		      // attendeeid and transactionid come from the attendee table in the join.
		      dataMap.put("attendeeid",rs.getString("attendeeid"));
		      dataMap.put("transactionid",rs.getString("transactionid"));
		     if("PBL".equals(rs.getString("listtype"))){
		   listTypeStr="Yes";
		  }else{
		   listTypeStr="No";
		  }

		    dataMap.put("listtype",listTypeStr);
		    dataMap.put("pblview_ok",rs.getString("pblview_ok"));
		    dataMap.put("username",rs.getString("username"));

		    eventArrli.add(dataMap);
		 }
		 while(rs.next()) ;
		}
	     rs.close();
	     ps.close();
	     con.close();
	    }
	 catch(Exception e)
	 {
	    System.out.println( e.getMessage());
	 }
	 finally
	 {
	    try{
		if(ps != null){  ps.close(); }
		    rs=null;
		if(con != null){  con.close(); }
		    con=null;
		    }catch(Exception e){ }
			    }



			    return eventArrli;
    }


    /**
     * Counts per status for one unit's Manager-role rows; a null unitId returns an empty map
     * without touching the database.
     */
    public static HashMap getMgrEventsCount(String unitId)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	HashMap dataMap=new HashMap();

	if(unitId!=null){
	try
	{
	    con = BrisanoConnection.getConnection();
	    ps=con.prepareStatement(GET_MGR_EVENTS_COUNT);
	    ps.setString(1,unitId);
	    rs = ps.executeQuery();
	    if(rs.next()){
		do{
		    dataMap.put(rs.getString(1),rs.getString(2));
		 }
		 while(rs.next()) ;
		}
	     rs.close();
	     ps.close();
	     con.close();
	    }

	 catch(Exception e)
	 {
	    System.out.println( e.getMessage());
	 }
	 finally
	 {
	    try{
		if(ps != null){  ps.close(); }
		    rs=null;
		if(con != null){  con.close(); }
		    con=null;
		    }catch(Exception e){   }

			    }

		}
	 return 	 dataMap;

    }

    /**
     * Sets pblview_ok to No on the RSVP row of authid for each listed event.
     */
    public static void updateRsvpViewStatus(String[] eventids,String authid)
    {
	updatePublicViewStatus(eventids,authid,"update rsvpattendee set pblview_ok='No' where eventid=? and authid=?");
    }

    public static void updateRegViewStatus(String[] eventids,String authid)
    {
	updatePublicViewStatus(eventids,authid,"update eventattendee set pblview_ok='No' where eventid=? and authid=?");
    }

    /**
     * Prepares the query once and reruns it for each event id with the same authid, so each id
     * costs one executeUpdate and an empty array runs no update. query must take the event id
     * first and authid second.
     */
    public static void updatePublicViewStatus(String[] eventids,String authid, String query)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	try
	{
	    con = BrisanoConnection.getConnection();
	    ps=con.prepareStatement(query);
	    for(int i=0;i<eventids.length;i++)
	    {
	       ps.setString(1,eventids[i]);
	       ps.setString(2,authid);
	       ps.executeUpdate();
	    }
	    rs.close();
	    ps.close();
	    con.close();
	    }

	 catch(Exception e)
	 {
	   System.out.println(e.getMessage());
	 }
	 finally
	 {
	    try{
	     if(ps != null){  ps.close(); }
	      rs=null;
	     if(con != null){  con.close(); }
	      con=null;
	      }catch(Exception e){  System.out.println(e.getMessage());}

			    }
    }

    /**
     * Resets pblview_ok to null on the registration rows of authid. For ALL this covers every such
     * row; for any other status the subquery keeps only the user's event ids that pass the status
     * filter.
     */
    public static void updateAllRegViewStatus(String authid,String status)
    {
	String query="";
	if("ALL".equals(status)){
	  query=" update eventattendee set pblview_ok =null "+
		     "where authid=? and  eventid in (select a.eventid from eventinfo a,eventattendee b where a.eventid=b.eventid and b.authid=?) ";
	}else{
	 query=" update eventattendee set pblview_ok =null "+
		    "where authid=? and  eventid in (select a.eventid from eventinfo a,eventattendee b where status=? and a.eventid=b.eventid and b.authid=?) ";
	}
	updateAllPublicViewStatus(authid,query,status);
    }
    /**
     * RSVP counterpart of updateAllRegViewStatus, with the same placeholder layout.
     */
    public static void updateAllRsvpViewStatus(String authid,String status)
    {
	String query="";
	if("ALL".equals(status)){
	query=" update rsvpattendee set pblview_ok =null "+
	       "where authid=? and  eventid in (select a.eventid from eventinfo a,rsvpattendee b where  a.eventid=b.eventid and b.authid=?) ";
	}else{
	query=" update rsvpattendee set pblview_ok =null "+
	       "where authid=? and  eventid in (select a.eventid from eventinfo a,rsvpattendee b where status=? and a.eventid=b.eventid and b.authid=?) ";
	}
	updateAllPublicViewStatus(authid,query,status);
    }
    /**
     * Binding depends on status, not on the query text. ALL binds authid twice; any other status
     * binds authid, status, authid in placeholder order, e.g. status CLOSED for user u1 gives u1,
     * CLOSED, u1. A query whose placeholders do not follow this layout for the given status fails
     * when bound or executed, and the error is only printed.
     */
    public static void updateAllPublicViewStatus(String authid,String query,String status)
    {	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	try
	{
	    con = BrisanoConnection.getConnection();
	    ps=con.prepareStatement(query);
	    if("ALL".equals(status)){
	      ps.setString(1,authid);
	      ps.setString(2,authid);
	    }else{
	     ps.setString(1,authid);
	     ps.setString(2,status);
	     ps.setString(3,authid);
	    }
	     // One statement updates all matching rows at once.
	     ps.executeUpdate();
	    rs.close();
	    ps.close();
	    con.close();
	    }

	 catch(Exception e)
	 {
	   System.out.println(e.getMessage());
	 }
	 finally
	 {
	    try{
	     if(ps != null){  ps.close(); }
	      rs=null;
	     if(con != null){  con.close(); }
	      con=null;
	      }catch(Exception e){  System.out.println(e.getMessage());}

			    }
    }
  }
