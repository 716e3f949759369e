/*
 * Reads and writes the data behind event-listing alerts: per-user settings stored as name/value
 * rows in member_preference under names starting with "alert.eventlisting.", the active accounts
 * of a unit that have alerting switched on, and active public events grouped by category. The two
 * event readers run one union query each and bucket its rows into a map from category to a Vector
 * of per-event maps, while the user reader returns a flat Vector of per-user maps. getAlertPref
 * and updateEventAlertPref read and replace a user's settings. Each method opens and closes its
 * own connection, and the three query readers print any error and return whatever they had
 * collected so far instead of throwing.
 */
package com.brisano.alertmanagement;

import com.brisano.general.DBManager;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class AlertEventDb {
    /**
     * Passed as the class argument when updateEventAlertPref logs a failure.
     */
    static final String CLASS_NAME="com.brisano.alertmanagement.AlertEventDb";

    /**
     * The second parameter is a LIKE pattern, so "alert.eventlisting.%" matches every
     * event-listing setting of one user.
     */
    public static final String GET_ALERT_PREF="select pref_name,pref_value from member_preference where user_id=? and pref_name like ?";
    public static final String INSERT_ALERT="insert into member_preference(user_id,pref_name,pref_value) values(?,?,?)";
    /**
     * Uses the same LIKE matching as GET_ALERT_PREF; updateEventAlertPref always binds the
     * "alert.eventlisting.%" prefix so that only event-listing settings are cleared.
     */
    public static final String DELETE_ALERT="delete from member_preference where user_id=? and pref_name like ?";


 /**
  * Selects active accounts (acct_status=1) of one unit. The state and country columns are looked
  * up through getMemberPref with the profile's own state and country passed as its third argument,
  * and category with an empty string. The second placeholder goes into the call for
  * 'alert.eventlisting.pref', and a user is returned only if that call yields exactly 'Yes'; the
  * match is case-sensitive.
  */
 public static String  GET_DATA_USERS=" select u.user_id,getMemberName(a.user_id) as name,u.email, "+
                                                " getMemberPref(a.user_id,'alert.eventlisting.state',u.state) as state, "+
                                                " getMemberPref(a.user_id,'alert.eventlisting.cat','') as category, "+
                                                 " getMemberPref(a.user_id,'alert.eventlisting.country',u.country) as country "+
                                                " from authentication a,user_profile u where unit_id=? "+
                                                " and a.acct_status=1 and u.user_id=a.user_id "+
                                                "and getMemberPref(a.user_id,'alert.eventlisting.pref',?)='Yes' ";


 /**
  * Union of two branches: manager events flagged listebee='yes' from any unit, and member events
  * of the bound unit only, which is the sole placeholder. Both branches keep only events created
  * after the latest processed_at recorded for 'AlertEventList'. If that table has no such row the
  * max is NULL, the comparison is never true, and no events come back.
  */
 public static String  GET_EVENTS_INFO="select a.country,a.unitid,a.eventid ,a.eventname,a.evt_level as evtlevel,a.address1,a.address2,a.category, "+ 
                                                " a.start_date+cast(cast(a.starttime as text) as time) as stdatess, "+
                                                " to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm,"+
                                                " a.description,a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date, "+
                                                " to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type, "+
                                                " getMemberPref(mgr_id||'','pref:myurl','') as username "+
                                                " from eventinfo a  where listebee='yes' and a.status='ACTIVE' and role='Manager' and listType='PBL' "+
                                                " and created_at > (select max(processsed_at) from processed_alerts where process_code='AlertEventList') "+
                                                " union "+
                                                " select a.country,a.unitid,a.eventid ,a.eventname,a.evt_level as evtlevel,a.address1,a.address2,a.category , "+
                                                " a.start_date+cast(cast(a.starttime as text) as time) as stdatess, "+
                                                " to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm, "+
                                                " a.description,a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date, "+
                                                " to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type, "+
                                                      " getMemberPref(mgr_id||'','pref:myurl','') as username "+
                                                " from eventinfo a where a.status='ACTIVE' and role='Member' and listType='PBL' and a.unitid=?  "+
                                                "and created_at >(select max(processsed_at) from processed_alerts where process_code='AlertEventList')  order by category ";


 /**
  * Same columns and union as GET_EVENTS_INFO, but limited to the two premium listing levels and
  * with no created_at cutoff, so it returns every matching active event, however old.
  */
 public static String  GET_PREMIUM_EVENTS_INFO="select a.country,a.unitid,a.eventid ,a.eventname,a.evt_level as evtlevel,a.address1,a.address2,a.category, "+
                                                " a.start_date+cast(cast(a.starttime as text) as time) as stdatess, "+
                                                " to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm,"+
                                                " a.description,a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date, "+
                                                " to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type, "+
                                                " getMemberPref(mgr_id||'','pref:myurl','') as username "+
                                                " from eventinfo a  where listebee='yes' and a.status='ACTIVE' and role='Manager' and listType='PBL'"+
                                                " and a.premiumlevel in ('EVENT_FEATURED_LISTING','EVENT_CUSTOM_LISTING') "+
                                                " union "+
                                                " select a.country,a.unitid,a.eventid ,a.eventname,a.evt_level as evtlevel,a.address1,a.address2,a.category , "+
                                                " a.start_date+cast(cast(a.starttime as text) as time) as stdatess, "+
                                                " to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm, "+
                                                " a.description,a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date, "+
                                                " to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type, "+
                                                      " getMemberPref(mgr_id||'','pref:myurl','') as username "+
                                                " from eventinfo a where a.status='ACTIVE' and role='Member' and listType='PBL' and premiumlevel in ('EVENT_FEATURED_LISTING','EVENT_CUSTOM_LISTING') and a.unitid=?  "+
                                                "order by category ";


     /**
      * Delegates with a null eventid.
      */
     public static HashMap getEvents(String unitid)
     {

         return getEvents(null,unitid);

     }

     /**
      * Returns a category-to-events map. For example, rows in categories Music, Music and Sports
      * become {Music=[e1,e2], Sports=[e3]}. Each event map holds only seven of the selected
      * columns.
      */
     public static HashMap getEvents(String eventid,String unitid)
     {
        Connection con=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        HashMap evts=new HashMap();
        Vector evtInfo=new Vector();
        String category="";

               try
                {

                  // The read connection is obtained under the "Alerts" name, and the finally block
                  // closes it.
                  con= BrisanoConnection.getReadConnection("Alerts");
                  ps = con.prepareStatement(GET_EVENTS_INFO);
                  ps.setString(1, unitid);

                  rs=ps.executeQuery();
                  while(rs.next())
                  {
                      // A NULL category becomes a null key, which HashMap accepts.
                      category=rs.getString("category");
                       HashMap eventDetails=new HashMap();
                       eventDetails.put("eventid",rs.getString("eventid"));
                       eventDetails.put("eventname",rs.getString("eventname"));
                       eventDetails.put("category",rs.getString("category"));
                       eventDetails.put("state",rs.getString("state"));
                       eventDetails.put("country",rs.getString("country"));
                       eventDetails.put("evtlevel",rs.getString("evtlevel"));
                       eventDetails.put("username",rs.getString("username"));
                       // Reuses the category's existing Vector when there is one. The put below
                       // re-stores the same Vector, so appending is all that changes for a
                       // category already present.
                       evtInfo=(Vector)evts.get(category);

                       if(evtInfo==null)
                       {
                           evtInfo=new Vector();
                       }
                       evtInfo.add(eventDetails);
                       evts.put(category,evtInfo);

                  }
                }catch (Exception e){
                    // The error goes only to standard output, and any events collected before the
                    // failure are still returned.
                    System.out.println("Exception occured at brisano/scheduler/AlertEventDB "+e);
                }
                finally{
                    try{

                        // The statement is closed before the connection. Both calls share a single
                        // try block.
                        if(ps!=null){ps.close();ps=null;}
                        if(con!=null){con.close();con=null;}


                    }catch(Exception ex){

                    }
                }


        return evts;
     }

      /**
       * Delegates with a fixed unit id.
       */
      public static Vector getAlerEventListUserPref()
     {

         return getAlerEventListUserPref("13579");

     }

      /**
       * Returns one map per qualifying user, with keys user_id, state, country, email, name and
       * category. On failure it returns the users read up to that point.
       */
      public static Vector getAlerEventListUserPref(String unitid)
     {
        Connection con=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        Vector users=new Vector();

               try
                {

                  con= BrisanoConnection.getReadConnection("Alerts");
                  ps = con.prepareStatement(GET_DATA_USERS);
                  // Binds the unit; the next parameter is the default for users with no stored
                  // alert setting.
                  ps.setString(1, unitid);
                  // the production server defaults to not alerting, any other server to alerting
                  ps.setString(2, "www.ticketportal.example".equals(EbeeConstantsF.get("ebeeserveraddress","www.ticketportal.example").trim()) ? "No":"Yes");

                  rs=ps.executeQuery();
                  while(rs.next())
                  {
                       HashMap alertUsers=new HashMap();
                       alertUsers.put("user_id",rs.getString("user_id"));
                       alertUsers.put("state",rs.getString("state"));
                       alertUsers.put("country",rs.getString("country"));
                       alertUsers.put("email",rs.getString("email"));
                       alertUsers.put("name",rs.getString("name"));
                       alertUsers.put("category",rs.getString("category"));
                       users.add(alertUsers);
                  }

                }catch (Exception e){
                    System.out.println("Exception occured at brisano/scheduler/AlertEventDB "+e);
                }
                finally{
                    try{

                        if(ps!=null){ps.close();ps=null;}
                        if(con!=null){con.close();con=null;}


                    }catch(Exception ex){

                    }
                }

        return users;
     }


      /**
       * Returns pref_name to pref_value for the rows matching the pattern in query. If two rows
       * share a name, the later one overwrites the earlier in the map.
       */
      public static Map getAlertPref(String userid,String query){
        DBManager dbmanager=new DBManager();
        String key="";
        String value="";
        HashMap hm=new HashMap();
        String[] params={userid,query};
        // getCount gives the number of rows held by dbmanager after the select, and the loop reads
        // each one back by row index.
        int cnt=(dbmanager.executeSelectQuery(GET_ALERT_PREF,params)).getCount();
        for(int i=0;i<cnt;i++){
           key=dbmanager.getValue(i,"pref_name","");
           value=dbmanager.getValue(i,"pref_value","");
            hm.put(key,value);
        }
        return hm;

    }
     /**
      * Replaces all event-listing settings of a user. A null map does nothing. Every
      * "alert.eventlisting.%" row is deleted first, then new rows are inserted on the same
      * connection, so the stored set is exactly what this call writes.
      */
     public static void updateEventAlertPref(String userid,Map alertprefs){
        if(alertprefs!=null){
            Connection con=null;
            PreparedStatement ps=null;
            String key="";
            String value="";

            try{
                // A write connection is used here, unlike the readers, which use read connections.
                con=BrisanoConnection.getWriteConnection("alertmanagement");
                ps=con.prepareStatement(DELETE_ALERT);
                ps.setString(1,userid);
                ps.setString(2,"alert.eventlisting.%");
                ps.executeUpdate();
                ps.close();
                ps=null;

                ps=con.prepareStatement(INSERT_ALERT);

                // Opting out stores a single row. For example, {alert.eventlisting.pref=no,
                // alert.eventlisting.state=CA} leaves only pref="no", keeping the caller's casing.
                // Because GET_DATA_USERS requires exactly 'Yes', this user is then excluded.
                if("No".equalsIgnoreCase((String)alertprefs.get("alert.eventlisting.pref"))){
                    ps.setString(1,userid);
                    ps.setString(2,"alert.eventlisting.pref");
                    ps.setString(3,(String)alertprefs.get("alert.eventlisting.pref"));
                    ps.executeUpdate();
                }else{
                    // Otherwise every entry is inserted as given, whatever its name. For example,
                    // {alert.eventlisting.pref=Yes, alert.eventlisting.state=CA} results in two
                    // inserted rows.
                    Set set=alertprefs.entrySet();
                    Iterator it=set.iterator();
                    while(it.hasNext()){
                        Map.Entry me=(Map.Entry)it.next();
                        key=me.getKey().toString();
                        // A null key or value throws here. The exception goes to the catch below,
                        // and the remaining entries are not written.
                        value=me.getValue().toString();

                        ps.setString(1, userid);
                        ps.setString(2, key);
                        ps.setString(3, value);
                        ps.executeUpdate();
                    }
                }
                ps.close();
                ps=null;
                con.close();
                con=null;
            }
          catch(Exception e){
          // The failure is logged through BrisanoLogger instead of being rethrown, so callers get
          // no signal that the update failed.
          BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME,
                    "updateAlertPref(String userid,Map newpref)", e.getMessage(), e);


          }finally{

                 try{
                     if(ps!=null)ps.close();
                     if(con!=null)con.close();
                 }catch(Exception ee){
                 }
            }
        }
     }
     
          /**
           * Builds the same category-to-events map as getEvents, but from the premium query.
           */
          public static HashMap getPremiumEvents(String eventid,String unitid)
     {
        Connection con=null;
        PreparedStatement ps=null;
        ResultSet rs=null;
        HashMap evts=new HashMap();
        Vector evtInfo=new Vector();
        String category="";

               try
                {

                  con= BrisanoConnection.getReadConnection("Alerts");
                  ps = con.prepareStatement(GET_PREMIUM_EVENTS_INFO);
                  // Only the member branch of the union is filtered by this unit; the manager
                  // branch covers all units.
                  ps.setString(1, unitid);

                  rs=ps.executeQuery();
                  while(rs.next())
                  {
                      category=rs.getString("category");
                       HashMap eventDetails=new HashMap();
                       eventDetails.put("eventid",rs.getString("eventid"));
                       eventDetails.put("eventname",rs.getString("eventname"));
                       eventDetails.put("category",rs.getString("category"));
                       eventDetails.put("state",rs.getString("state"));
                       eventDetails.put("country",rs.getString("country"));
                       eventDetails.put("evtlevel",rs.getString("evtlevel"));
                       eventDetails.put("username",rs.getString("username"));
                       evtInfo=(Vector)evts.get(category);

                       if(evtInfo==null)
                       {
                           evtInfo=new Vector();
                       }
                       evtInfo.add(eventDetails);
                       evts.put(category,evtInfo);

                  }
                }catch (Exception e){
                    System.out.println("Exception occured at brisano/scheduler/AlertEventDB "+e);
                }
                finally{
                    try{

                        if(ps!=null){ps.close();ps=null;}
                        if(con!=null){con.close();con=null;}


                    }catch(Exception ex){

                    }
                }


        return evts;
     }
     
     
     
}
