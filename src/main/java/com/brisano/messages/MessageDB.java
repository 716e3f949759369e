/*
 * Static JDBC helpers store, fetch, list and delete messages, kept as one row in messages plus one
 * messageinfo row per recipient that links a message id to a recipient id. A sender takes an id
 * from getMsgID, writes the message with insertSMS_Message, then fans it out to recipients with
 * insertSMS_MessageInfo; readers call the getMessages overloads, getClubMessages or
 * getEventMessages, which all hand their SQL and parameters to one private runner that turns each
 * row into a HashMap. Each method opens its own connection from
 * BrisanoConnection.getReadConnection and closes it again in finally. The database work catches
 * Exception and signals failure through the return value: null, 0 or a default.
 */
package com.brisano.messages;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds no state; every member is static and shares only the SQL constants below.
 */
public class MessageDB {

    /**
     * Removes only the recipient's link in messageinfo, so the messages row and the links of other
     * recipients stay in place.
     */
    static final String DELETE_MSG = "delete from messageinfo where msgid=? and msgto=?";
    /**
     * Draws the next value of the database sequence seq_sms; each call consumes a value even if
     * the id is never used.
     */
    static final String MSG_ID = "select nextval('seq_sms') as msgid";
    /**
     * The seven placeholders are bound in this column order by insertSMS_Message.
     */
    static final String Insert_SMS_MESSAGE = "insert into messages(msgid,msgfrom,groupid,grouptype,msgsubject,msgtype,msgtext) values(?,?,?,?,?,?,?)";
    /**
     * Placeholder 1 is the message id and 2 the event id; one link row is written per attendee of
     * that event whose authid is not 0.
     */
    static final String InsertEventMsg = "insert into messageinfo(msgid,msgto) select ?,authid from  eventattendee where eventid=? and authid!=0";
    /**
     * Placeholder 1 is the message id and 2 the club id; each member's userid is turned into text,
     * trimmed and cast to int to serve as the recipient.
     */
    static final String InsertClubMsg = "insert into messageinfo(msgid,msgto) select ?,cast(trim(userid::text) as int) as userid from club_member_profile where clubid=?";
    /**
     * Links the message to a single recipient id given directly.
     */
    static final String InsertMsg = "insert into messageinfo(msgid,msgto) values(?,?)";
    /**
     * msgat is formatted as month/day and 12-hour time without a year, for example 03/07 02:05 PM.
     */
    static final String GET_MSG_INFO = "select groupid,msgfrom,msgtype,msgtext,msgsubject,grouptype,transfromid,to_char(msgat,'MM/DD HH:MI AM') as msgat from messages where msgid=?";


    /**
     * Returns a map of the eight selected columns under their column names, or null both when no
     * message has that id and when the query fails.
     */
    public static HashMap getMsgInfo(String msgid) {
      Connection dbcon = null;
      PreparedStatement pgst = null;
      ResultSet rs = null;
      HashMap msginfo = null;
      try {

            dbcon = BrisanoConnection.getReadConnection();

            pgst = dbcon.prepareStatement(GET_MSG_INFO);
            pgst.setString(1,msgid);

            rs = pgst.executeQuery();
            // Only the first row is read, so msgid is expected to match at most one message.
            if (rs.next()) {
                msginfo = new HashMap();
                msginfo.put("groupid",rs.getString("groupid"));
                msginfo.put("msgfrom",rs.getString("msgfrom"));
                msginfo.put("msgtype",rs.getString("msgtype"));
                msginfo.put("msgtext",rs.getString("msgtext"));
                msginfo.put("msgsubject",rs.getString("msgsubject"));
                msginfo.put("grouptype",rs.getString("grouptype"));
                msginfo.put("transfromid",rs.getString("transfromid"));
                msginfo.put("msgat",rs.getString("msgat"));
            }

            pgst.close();pgst = null;
            dbcon.close();

        } catch (Exception e) {

            // Drops any partly filled map so that a failure looks the same to the caller as a
            // message that was not found.
            msginfo = null;
            System.out.println("The Exception in getMsgInfo():"+e);

        } finally {
            try {
                if (pgst != null) {
                    pgst.close();pgst = null;
                }
                if (dbcon != null) {
                    dbcon.close();dbcon = null;
                }
            } catch (Exception e) {
            }
        }

        return msginfo;
    } //.........getMsgInfo


    /**
     * EventId selects the recipient query: "Event" or "Club", in any case, fan the message out to
     * all attendees or members, and anything else links it to one recipient; msgto is then an
     * event id, a club id or a recipient id. Returns the number of link rows written, for example
     * 4 for an event with 5 attendees of which one has authid 0, and 0 on failure.
     */
    public static int insertSMS_MessageInfo(String msgid,String msgto,String EventId) {
            Connection dbcon = null;
            PreparedStatement pgst = null;
            int msgidup = 0,i=0;
            String SQL_INSERTSMS_INFO = "";
        try {

            dbcon = BrisanoConnection.getReadConnection();
            // The literal is the receiver of equalsIgnoreCase, so a null EventId falls through to
            // the single-recipient insert.
            if("Event".equalsIgnoreCase(EventId))
                SQL_INSERTSMS_INFO=InsertEventMsg;
            else if("Club".equalsIgnoreCase(EventId))
                SQL_INSERTSMS_INFO=InsertClubMsg;
            else
                SQL_INSERTSMS_INFO=InsertMsg;

            pgst = dbcon.prepareStatement(SQL_INSERTSMS_INFO);
            // All three statements put the message id at position 1 and the event, club or
            // recipient id at position 2, so one binding serves every branch.
            pgst.setString(1,msgid);
            pgst.setString(2,msgto);
            msgidup = pgst.executeUpdate();
            pgst.close();pgst = null;
            dbcon.close();dbcon = null;

        } catch (Exception e) {

            // Any failure reports zero rows even if the statement had already run.
            msgidup = 0;
            System.out.println("The Exception in insertSMS_MessageInfo():"+e);

        } finally {
            try {
                if (pgst != null) {
                    pgst.close();pgst = null;
                }
                if (dbcon != null) {
                    dbcon.close();dbcon = null;
                }
            } catch (Exception e) {
            }
        }

        return msgidup;
    } //.........insertSMS_MessageInfo

      /**
       * Reads the keys msgid, msgfrom, groupid, grouptype, msgsubject, msgtype and msgtext from
       * the map and casts each to String; a value of another type throws ClassCastException, which
       * is caught and gives 0. On success the result is the insert count, 1 for this single-row
       * insert.
       */
      public static int insertSMS_Message(HashMap smsmsg) {
            Connection dbcon = null;
            PreparedStatement pgst = null;
            int msgidup = 0,i=0;
        try {

            dbcon = BrisanoConnection.getReadConnection();

            pgst = dbcon.prepareStatement(Insert_SMS_MESSAGE);
            pgst.setString(1,(String)smsmsg.get("msgid"));

            pgst.setString(2,(String)smsmsg.get("msgfrom"));
            pgst.setString(3,(String)smsmsg.get("groupid"));
            pgst.setString(4,(String)smsmsg.get("grouptype"));
            pgst.setString(5,(String)smsmsg.get("msgsubject"));
            pgst.setString(6,(String)smsmsg.get("msgtype"));
            pgst.setString(7,(String)smsmsg.get("msgtext"));
            msgidup = pgst.executeUpdate();
            pgst.close();pgst = null;
            dbcon.close();dbcon = null;

        } catch (Exception e) {

            msgidup = 0;
            System.out.println("The Exception in insertSMS_Message():"+e);

        } finally {
            try {
                if (pgst != null) {
                    pgst.close();pgst = null;
                }
                if (dbcon != null) {
                    dbcon.close();dbcon = null;
                }
            } catch (Exception e) {
            }
        }

        return msgidup;
    } //...Insert_SMS_Message


     /**
      * Returns the next sequence value as a string; if the query fails or returns no row the
      * result stays "1", so callers cannot tell a failure from a real id.
      */
     public static String getMsgID() {
        Connection dbcon = null;
        PreparedStatement pgst = null;
        ResultSet rs = null;
        String msgid = "1";

        try {

            dbcon = BrisanoConnection.getReadConnection();

            pgst = dbcon.prepareStatement(MSG_ID);

            rs = pgst.executeQuery();
            if (rs.next()) {
                msgid = rs.getString("msgid");
            }

            pgst.close();pgst = null;
            dbcon.close();dbcon = null;

        } catch (Exception e) {

            System.out.println("The Exception in getMsgID():"+e);

        } finally {
            try {
                if (pgst != null) {
                    pgst.close();pgst = null;
                }
                if (dbcon != null) {
                    dbcon.close();dbcon = null;
                }
            } catch (Exception e) {
            }
        }

        return msgid;
    }


  /**
   * Deletes the link between each given message id and one recipient and returns the total rows
   * removed, for example ids {"10","11"} where only 10 is linked gives 1. An empty array gives 0;
   * if an id fails midway the count of deletions already made is returned.
   */
  public static int deleteSMS(String[] ids, String authid) {
        Connection dbcon = null;
        PreparedStatement pgst = null;
        int irows = 0;

        try {

            dbcon = BrisanoConnection.getReadConnection();

            pgst = dbcon.prepareStatement(DELETE_MSG);


            // Bound once: JDBC keeps a parameter's value across repeated executions until it is
            // set again, so only position 1 changes in the loop.
            pgst.setString(2, authid);

            for (int i = 0; i < ids.length; i++) {
                pgst.setString(1, ids[i]);
                irows +=pgst.executeUpdate();
            }
            pgst.close();pgst = null;

            dbcon.close();dbcon = null;

        } catch (Exception e) {

            System.out.println("The Exception in deleteSMS():"+e);

        } finally {
            try {
                if (pgst != null) {
                    pgst.close();pgst = null;
                }
                if (dbcon != null) {
                    dbcon.close();dbcon = null;
                }
            } catch (Exception e) {
            }
        }

        return irows;
    }


        /**
         * Runs caller-supplied SQL with no parameters; the query must return every column alias
         * the private runner reads, including msgat1 and role_name.
         */
        public static Vector getMessages(String SQL_SMSALL)
        {
            return getMessages(SQL_SMSALL, new String[0]);
        }

        /**
         * Binds params as strings to positions 1, 2 and on in array order, so their order must
         * match the placeholders. Returns a Vector with one map per row in query order, an empty
         * Vector when nothing matches, or null on failure.
         */
        private static Vector getMessages(String SQL_SMSALL, String[] params)
        {
            Vector smsvec = new Vector();
            HashMap smsmsg = new HashMap();
            Connection dbcon = null;
            PreparedStatement pgst = null;
            ResultSet rs = null;
            try {
                dbcon = BrisanoConnection.getReadConnection();
                pgst = dbcon.prepareStatement(SQL_SMSALL);
                for (int i = 0; i < params.length; i++) {
                    pgst.setString(i + 1, params[i]);
                }
                rs = pgst.executeQuery();
                while (rs.next()) {
                    // A new map per row keeps each Vector element independent of the others.
                    smsmsg = new HashMap();
                    smsmsg.put("totype", rs.getString("totype"));
                    smsmsg.put("msgid", rs.getString("msgid"));
                    smsmsg.put("msgfrom", rs.getString("msgfrom"));
                    smsmsg.put("groupid", rs.getString("groupid"));
                    smsmsg.put("grouptype", rs.getString("grouptype"));
                    // The formatted column msgat1 is stored under the key msgat, matching the key
                    // used by getMsgInfo.
                    smsmsg.put("msgat", rs.getString("msgat1"));
                    smsmsg.put("msgsubject", rs.getString("msgsubject"));
                    smsmsg.put("msgtype", rs.getString("msgtype"));
                    smsmsg.put("username", rs.getString("username"));
                    smsmsg.put("groupname", rs.getString("groupname"));
                    smsmsg.put("role_name", rs.getString("role_name"));
                    smsmsg.put("unit_id", rs.getString("unit_id"));
                    smsvec.add(smsmsg);
                }

                rs.close();
                pgst.close();pgst = null;
                dbcon.close();

            } catch (Exception e) {
                System.out.println("Exception occured at MessageDB.java is:"+e);
                // null rather than an empty Vector lets callers tell a failed query from no
                // messages.
                smsvec = null;
                BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, "MessageDB","getmessages()", "There is an error in messages",e);
            } finally {
                try {
                    if (pgst != null) {
                        pgst.close();pgst = null;
                    }
                    if (dbcon != null) {
                        dbcon.close();dbcon = null;
                    }
                } catch (Exception e) {
                }
            }

            return smsvec;
        }
        /**
         * Returns a map holding only authid, the manager of the event; username and eventid are
         * selected but not stored. The map is empty when the event is not found and null on
         * failure.
         */
        public static HashMap getMgrInfo(String Eventid)
         {
              HashMap map = new HashMap();
              String sql = "select distinct(b.login_name) as username,a.mgr_id as authid,a.eventid from authentication b,eventinfo a where a.eventid=?" + " and a.mgr_id=b.auth_id";
              Connection dbcon = null;
              PreparedStatement pgst = null;
              ResultSet rs = null;
              try
              {
                    dbcon = BrisanoConnection.getReadConnection();
                    pgst = dbcon.prepareStatement(sql);
                    pgst.setString(1,Eventid);
                    rs = pgst.executeQuery();
                    if(rs.next())
                    {
                      map.put("authid",rs.getString("authid"));
                    }

                 rs.close();
                 pgst.close();
                 pgst = null;
                 dbcon.close();

              }catch(Exception e){
                  map = null;
                  BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, "MessageDB","getMgrInfo()", "There is an error in messages",e);
              }
              finally {
                  try {
                      if (pgst != null) {
                          pgst.close();
                      }
                      if (dbcon != null) {
                          dbcon.close();
                      }
                  } catch (Exception e) {
                  }
              }

           return map;
        }



        /**
         * role is compared case-sensitively with "Manager" outside any try, so a null role throws
         * to the caller. Managers get every message sent to any Manager role of unit org_id; other
         * roles get the messages sent to authid.
         */
        public static Vector getMessages(HashMap obj,String role,String authid,String org_id)
        {
            String SQL_SMSALL="";
            String[] params;
            if(role.equals("Manager")) {
               // The joins follow msgfrom to user_profile, authentication and user_role, so
               // username, role_name and unit_id describe the sender, not the recipient; a sender
               // with several authentication rows makes the message appear once per row. Newest
               // messages come first.
               SQL_SMSALL = "select ur.role_name,au.unit_id,'Userid' as totype,a.msgid,a.msgfrom,a.groupid,a.grouptype,to_char(a.msgat,'MM/DD HH:MI AM') as msgat1, "
                    + " a.msgsubject,a.msgtype,(u.first_name || ' ' || u.last_name) as username,'' as groupname "
                    + " from messages a,user_profile u,authentication au,user_role ur  where a.msgid in(select msgid from messageinfo "
                    + " where  msgto in(select auth_id from authentication "
                    + " where role_id in(select role_id from user_role where "
                    + " unit_id=? and role_name='Manager'))) "
                    + " and a.msgfrom=u.user_id "
                    + " and au.role_id=ur.role_id and u.user_id=au.user_id "
                    + " order by msgat desc";
               params = new String[]{org_id};
            } else {
               SQL_SMSALL = "select au.unit_id,ur.role_name,'Userid' as totype,a.msgid,a.msgfrom,a.groupid,a.grouptype,to_char(a.msgat,'MM/DD HH:MI AM') as msgat1, "
                    + " a.msgsubject,a.msgtype,(u.first_name || ' ' || u.last_name) as username,'' as groupname "
                    + " from messages a,user_profile u,authentication au,user_role ur  where a.msgid in(select msgid from messageinfo where "
                    + "msgto=?) and a.msgfrom=u.user_id "
                    + " and au.role_id=ur.role_id and u.user_id=au.user_id "
                    + "order by msgat desc";
               params = new String[]{authid};
            }

            return getMessages(SQL_SMSALL, params);
    }

/**
 * obj must be a non-null map whose groupid and grouptype values, if present, are Strings, as they
 * are read and cast outside any try. The query depends on org_id alone, so the result equals the
 * Manager branch of getMessages for the same org_id.
 */
public static Vector getClubMessages(HashMap obj,String role,String authid,String org_id)
        {
                String clubid = (String)obj.get("groupid");
                String clb_type = (String)obj.get("grouptype");
                // every role gets the manager messages of the organization
                String SQL_SMS = "select ur.role_name,au.unit_id,'Userid' as totype,a.msgid,a.msgfrom,a.groupid,a.grouptype,to_char(a.msgat,'MM/DD HH:MI AM') as msgat1,"
                    + "a.msgsubject,a.msgtype,(u.first_name || ' ' || u.last_name) as username,'' as groupname "
                    + "from messages a,user_profile u,authentication au,user_role ur  where a.msgid in(select msgid from messageinfo "
                    + " where msgto in(select auth_id from authentication "
                    + " where role_id in(select role_id from user_role where "
                    + " unit_id=? and role_name='Manager'))) "
                    + " and a.msgfrom=u.user_id "
                    + " and au.role_id=ur.role_id and u.user_id=au.user_id "
                    + "order by msgat desc";

                return getMessages(SQL_SMS, new String[]{org_id});
        }



  /**
   * Managers get the organization's Manager messages limited to the event id in obj's groupid.
   * Other roles get their own messages for that event only when authid parses as an int: "42"
   * queries, while "abc" or null makes parseInt throw and an empty Vector is returned.
   */
  public static Vector getEventMessages(HashMap obj,String role,String authid,String org_id)
        {
                      String evtid = (String)obj.get("groupid");
                      String evt_type = (String)obj.get("grouptype");
                      String  SQL_SMS = null;
                      String[] params = null;
                      boolean orguserid = false;
                       if(role.equals("Manager")) {
                      SQL_SMS = "select ur.role_name,au.unit_id,'Userid' as totype,a.msgid,a.msgfrom,a.groupid,a.grouptype,to_char(a.msgat,'MM/DD HH:MI AM') as msgat1, "
                          + "a.msgsubject,a.msgtype,(u.first_name || ' ' || u.last_name) as username,'' as groupname "
                          + " from messages a,user_profile u,authentication au,user_role ur  where a.msgid in(select msgid from messageinfo where "
                          + " msgto in  (select auth_id from authentication where role_id in  (select role_id from user_role where "
                          + " unit_id=? and role_name='Manager'))) "
                          + " and a.msgfrom=u.user_id and a.groupid=? "
                          + " and au.role_id=ur.role_id and u.user_id=au.user_id "
                          + " order by msgat desc";
                      // Order matches the placeholders: unit_id first, then groupid.
                      params = new String[]{org_id, evtid};
                       }
                     else
                     {
                         // only numeric user ids are queried
                         try{
                           Integer.parseInt(authid);
                           orguserid = true;
                         }catch(Exception e){orguserid=false;}

                          if(orguserid) {
                          SQL_SMS = "select au.unit_id,ur.role_name,'Userid' as totype,a.msgid,a.msgfrom,a.groupid,a.grouptype,to_char(a.msgat,'MM/DD HH:MI AM') as msgat1, "
                              + "a.msgsubject,a.msgtype,(u.first_name || ' ' || u.last_name) as username,'' as groupname "
                              + "from messages a, user_profile u,authentication au,user_role ur where a.msgid in(select msgid from messageinfo "
                              + "where msgto=?) and a.msgfrom=u.user_id and a.groupid=? "
                              + " and au.role_id=ur.role_id  and u.user_id=au.user_id order by msgat desc";
                          params = new String[]{authid, evtid};
                          }
                     }
                     // SQL_SMS is still null only for a non-Manager role whose authid is not
                     // numeric, which returns an empty Vector instead of null.
                     if(SQL_SMS!=null){
                          return getMessages(SQL_SMS, params);
                     }
                    return new Vector();
                     }





}
