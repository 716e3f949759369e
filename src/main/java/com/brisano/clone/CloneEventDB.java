/*
 * Copies an event's database rows to a new event id. getEventID takes a fresh id from a sequence.
 * cloneEventInfo copies the source eventinfo row and its event_config RSVP row to that id, then
 * calls cloneEventConfig with BASE to copy selected config entries. Because cloneEventConfig reads
 * the target's config_id from eventinfo, the eventinfo copy must exist before it runs. Each method
 * accepts an optional Connection: with null it opens its own from BrisanoConnection and closes it
 * in finally, otherwise it uses the caller's and leaves it open. Exceptions caught here are
 * printed and make the method return null.
 */
package com.brisano.clone;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CloneEventDB {
    private static final String FILE_NAME="com.brisano.clone.CloneEventDB.java";

    /**
     * Finds the config_id that links an event to its rows in the config table.
     */
    private static final String getConfigID="select  config_id from eventinfo where eventid=?";
    /**
     * Each execution advances seq_groupid, so every call yields a new id.
     */
    private static final String GET_NEW_EVENT_ID="select nextval('seq_groupid') as eventid" ;
    /**
     * Parameters are the target eventid, then the source eventid; the copied row keeps rsvp_limit
     * and rsvp_type but starts with rsvp_count 0.
     */
    private static final String CLONE_EVENT_RSVP_CONFIG="insert into event_config ( eventid,rsvp_limit,rsvp_type,rsvp_count)" +
                   "(select ?,rsvp_limit,rsvp_type,0 from event_config where eventid=?)";
    /**
     * Parameter order is target eventid, new eventname, new code, then source eventid. price_id
     * becomes 0, config_id takes a new SEQ_ConfigID value, created_by and updated_by become
     * CloneEventDB, status becomes CLONE, and both timestamps are now(); all other listed columns
     * are copied from the source row.
     */
    private static final String CLONE_EVENT_INFO="insert into eventinfo ( price_id,config_id,evt_level,mgr_id,unitid,eventid,comments," +
            "ebee_st_desc,mgr_st_desc,internalcomments,update_desc,address2,address1,updated_by,created_by,status,event_type,phone,email," +
            "endtime,starttime,country,state,city,description,eventname,category,code,role,listtype,listebee,end_date,start_date,updated_at,created_at) " +
            "(select 0,nextval('SEQ_ConfigID'),evt_level,mgr_id,unitid,?,comments,ebee_st_desc,mgr_st_desc," +
            "internalcomments,update_desc,address2,address1,'CloneEventDB','CloneEventDB','CLONE',event_type,phone,email," +
            "endtime,starttime,country,state,city,description,?,category,?,role,listtype,listebee,end_date,start_date,now(),now() from eventinfo where eventid=?)";
    /**
     * Parameter 1 is the target config_id and parameter 2 the source eventid; only the three named
     * settings are copied from the source event's config rows.
     */
    private static final String CLONE_EVENT_CONFIG="insert into config(config_id,name,value)  select ?,name,value from config where name in('event.publish.showinsearch','event.timezone','event.urlmap') "+
                 " and config_id=(select config_id from eventinfo where eventid=?) ";

    /**
     * Takes the same parameters as CLONE_EVENT_CONFIG but copies the ticket and payment related
     * settings named here instead.
     */
    private static final String CLONE_TICKET_CONFIG="insert into config(config_id,name,value)  select ?,name,value from config where name in ('event.admission.bulk','event.power.ebee','event.poweredbyEB'," +
            "'event.ticketpage.eventbeeticket.statement','event.ticketpage.memticket.statement','event.ticketpage.optionalticket.statement','event.ticketpage.publicticket.statement'," +
            "'event.ticketpage.refundpolicy.statement', 'event.ticket.paymentType.ccard','event.ticket.paymentType.others','event.ticket.paymentType.others.description','event.ticket.transactionfee.payee'," +
            "'event.cnr') "+
                 " and config_id=(select config_id from eventinfo where eventid=?) ";




    /**
     * @desc Gets the EventID
     */
    public static String getEventID(){
        return getEventID(null);
    }
    /**
     * Returns the new id as text, an empty string if the query returns no row, or null if an
     * exception is caught.
     */
    public static String getEventID(Connection con){
                Connection conn=null;
                PreparedStatement pst=null;
                ResultSet rs=null;
                String s_eventID="";

            try {
                // Reusing a caller's connection lets the id be taken within the caller's own
                // database work.
                if(con==null){
                    conn=BrisanoConnection.getReadConnection("clone");
                }else{
                    conn=con;
                }
                pst=conn.prepareStatement(GET_NEW_EVENT_ID);
                rs=pst.executeQuery();
                if(rs.next()){
                    s_eventID=rs.getString("eventid");
                }
                pst.close();pst=null;
                }catch (Exception e)
                {
                    System.out.println("Exception occured at getEventID:"+e);
                    s_eventID=null;
                }
                finally
                {
                    try
                    {
                        if (pst!=null)
                        {
                            pst.close();
                            pst =null;
                        }

                      // The con==null test closes only a connection opened by this method, never
                      // one passed in.
                      if(conn!=null && con==null){
                        conn.close();conn=null;
                      }

                    }
                    catch (Exception se)
                    {

                    }
                }
               return s_eventID;
    }

    /**@desc Gets the config ID
     *
     * @param eventID
     */
        public static String getEventConfigID(String eventID){
            return getEventConfigID(eventID,null);
        }

        /**
         * Returns the event's config_id, an empty string when no eventinfo row matches, or null if
         * an exception is caught.
         */
        public static String getEventConfigID(String eventID,Connection con){
                Connection conn=null;
                PreparedStatement pst=null;
                ResultSet rs=null;
                String configID="";
               
            try {
                if(con==null){
                    conn=BrisanoConnection.getReadConnection("clone");
                }else{
                    conn=con;
                }
                pst=conn.prepareStatement(getConfigID);
                pst.setString(1,eventID);
                rs=pst.executeQuery();
                if(rs.next()){
                    configID=rs.getString("config_id");
                }
                pst.close();pst=null;
                }catch (Exception e)
                {
                    System.out.println("Exception occured at getEventConfigID:"+e);
                    configID=null;
                }
                finally
                {
                    try
                    {
                        if (pst!=null)
                        {
                            pst.close();
                            pst =null;
                        }

                      if(conn!=null && con==null){
                        conn.close();conn=null;
                      }                        

                    }
                    catch (Exception se)
                    {
                       
                    }
                }
               return configID;
    }

       /**@desc does insert into eventinfo and event_config tables
        *
        * @param sourceEventID
        * @param targetEventID
        * @param code
        * @param eventname
        */
        public static String cloneEventInfo(String sourceEventID,String targetEventID,String code,String eventname){
                return cloneEventInfo(sourceEventID,targetEventID,code,eventname,null);
        
        }

    /**
     * The returned status is the eventinfo insert count as text, for example "1" when the source
     * row exists and "0" when it does not; the RSVP and config copies that follow do not change
     * it.
     */
    public static String cloneEventInfo(String sourceEventID,String targetEventID,String code,String eventname,Connection con){
                Connection conn=null;
                PreparedStatement pst=null;
                String status=null;

            try {
                if(con==null){
                    conn=BrisanoConnection.getReadConnection("clone");
                }else{
                    conn=con;
                }
                pst=conn.prepareStatement(CLONE_EVENT_INFO);
                pst.setString(1,targetEventID);
                pst.setString(2,eventname);
                pst.setString(3,code);
                pst.setString(4,sourceEventID);
                status=pst.executeUpdate()+"";
                pst.close();pst=null;
                
                // Runs on the same conn, so a caller-supplied connection carries all three copy
                // steps.
                DbUtil.executeUpdateQuery(CLONE_EVENT_RSVP_CONFIG,new String[]{targetEventID,sourceEventID},conn);
                // Must follow the eventinfo insert, because cloneEventConfig looks up the
                // config_id just assigned to the target row.
                cloneEventConfig(sourceEventID,targetEventID,"BASE",conn);

                }catch (Exception e)
                {
                    System.out.println("Exception occured at cloneEventInfo:"+e);
                    status=null;
                }
                finally
                {
                    try
                    {
                        if (pst!=null)
                        {
                            pst.close();
                            pst =null;
                        }

                      if(conn!=null && con==null){
                        conn.close();conn=null;
                      }

                    }
                    catch (Exception se)
                    {
                      
                    }
                }
               return status;
    }


    /**@desc does Insert into config table depending on the config type "BASE" or "TICKET"
     * @param sourceEventID
     * @param targetEventID
     * @param configType
     */
    public static String cloneEventConfig(String sourceEventID,String targetEventID,String configType){
                return cloneEventConfig(sourceEventID,targetEventID,configType,null);
    }

     /**
      * Returns the number of config rows inserted as text, or null if an exception is caught.
      */
     public static String cloneEventConfig(String sourceEventID,String targetEventID,String configType,Connection con){
                Connection conn=null;
                PreparedStatement pst=null;
                String status=null;
                String config_id="";

            try {
                if(con==null){
                    conn=BrisanoConnection.getReadConnection("clone");
                }else{
                    conn=con;
                }

                    // Reads the target's new config_id, which is why the target eventinfo row must
                    // already exist; if no row matches, config_id is an empty string.
                    config_id=getEventConfigID(targetEventID,conn);
                    // configType is trimmed and matched without regard to case. A null value, or
                    // any value other than BASE or TICKET, leaves pst unset, and the exception
                    // that follows makes the method return null.
                    if("BASE".equalsIgnoreCase(configType.trim())){
                        pst=conn.prepareStatement(CLONE_EVENT_CONFIG);
                    }else if("TICKET".equalsIgnoreCase(configType.trim())){
                        pst=conn.prepareStatement(CLONE_TICKET_CONFIG);
                    }
                    // The target config_id becomes the config_id of the inserted rows, and the
                    // source eventid selects which existing config rows are copied.
                    pst.setString(1,config_id);
                    pst.setString(2,sourceEventID);
                    status=pst.executeUpdate()+"";
                    pst.close();pst=null;

                }catch (Exception e)
                {
                    System.out.println("Exception occured at cloneEventConfig:"+e);
                    status=null;
                }
                finally
                {
                    try
                    {
                        if (pst!=null)
                        {
                            pst.close();
                            pst =null;
                        }

                      // When called from cloneEventInfo, con is that method's connection, so it
                      // stays open here and is closed by the caller that opened it.
                      if(conn!=null && con==null){
                        conn.close();conn=null;
                      }

                    }
                    catch (Exception se)
                    {
                       
                    }
                }
               return status;
    }


}
