/*
 * Reads bulk-registration history and the agents of an event from a read connection for
 * "bulkregistration". getAgents maps each agent's user id to a display name. getHistoryId and
 * getHistoryALL run the same transaction and attendee join for one refid, either for one agent or
 * for all agents, newest first. Both hand the open result set to processResults, which turns each
 * row into a BulkHistory. Each public method opens and closes its own statement and connection,
 * and prints failures to standard output instead of throwing.
 */
package com.brisano.bulkreg;

import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulkHistoryDB {

    public BulkHistoryDB() {
    }

    /**
     * Binds refid as the first placeholder and agentid as the second. The join yields one row per
     * attendee, so a transaction with several attendees appears once for each of them under the
     * same transactionid.
     */
    public static final String BY_AGENTID = "select a.trandate,a.transactionid, b.firstname,b.lastname,b.email,a.grandtotal from transaction a,eventattendee b  where a.transactionid = b.transactionid   and refid=? and agentid=? order by trandate desc";
    public static final String ALL_AGENTS = "select a.trandate,a.transactionid, b.firstname,b.lastname,b.email,a.grandtotal from transaction a,eventattendee b  where a.transactionid = b.transactionid   and refid=?  order by trandate desc";

    /**
     * Agents are the distinct agentid values found in attendeeticket for the event; user_id is
     * cast to text so the comparison is made on its text form.
     */
    public static final String GET_AGENTS = "select user_id,first_name,last_name from user_profile where user_id::text in  ( select distinct(agentid) from attendeeticket where eventid=? ) ";


    /**
     * Returns a map from user_id to "first last". It is empty if nothing matches or the query
     * fails, and holds the rows read so far if a failure comes mid-way.
     */
    public static Map getAgents(String eventid) {
        String agentid = null;
        String agentname = null;
        Map returnMap = new HashMap();
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            con = BrisanoConnection.getReadConnection("bulkregistration");
            pst = con.prepareStatement(GET_AGENTS);
            pst.setString(1, eventid);
            rs = pst.executeQuery();
            if (rs.next()) {
                do {

                    String fname = rs.getString("first_name");
                    String lname = rs.getString("last_name");
                    // A null name part is concatenated as the text "null", so a missing first name
                    // with last name Smith gives "null Smith".
                    agentname = fname + " " + lname;
                    agentid = rs.getString("user_id");
                    // A repeated user_id replaces the earlier entry rather than adding a second
                    // one.
                    returnMap.put(agentid, agentname);
                } while (rs.next());
            }
            rs.close();
        } catch (Exception exe) {
            System.out.println("Error in getAgents() from bulhistory java all:=" + exe.getMessage());
        } finally {
            try {
                if (pst != null) pst.close();
                if (con != null) con.close();
            } catch (Exception ex) {
            }
        }
        return returnMap;

    }


    /**
     * Returns the history rows for one refid and agent, newest trandate first. The list is empty
     * when there are no rows, and null when the query or row mapping fails, since list is only
     * assigned after processResults returns.
     */
    public static List getHistoryId(String refid, String agentid) {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        List list = null;
        try {
            con = BrisanoConnection.getReadConnection("bulkregistration");
            pst = con.prepareStatement(BY_AGENTID);
            pst.setString(1, refid);
            pst.setString(2, agentid);
            rs = pst.executeQuery();
            list = processResults(rs);
            rs.close();
        } catch (Exception exe) {
            System.out.println("Error in getHistoryId() from bulhistory java all:=" + exe.getMessage());

        } finally {
            try {
                if (pst != null) pst.close();
                if (con != null) con.close();
            } catch (Exception ex) {
            }
        }

        return list;

    }

    /**
     * Same as getHistoryId but across every agent for the refid, so only one placeholder is bound;
     * it returns null on failure.
     */
    public static List getHistoryALL(String refid) {
        Connection con = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        List list = null;
        try {
            con = BrisanoConnection.getReadConnection("bulkregistration");
            pst = con.prepareStatement(ALL_AGENTS);
            pst.setString(1, refid);
            rs = pst.executeQuery();
            list = processResults(rs);
            rs.close();
        } catch (Exception exe) {
            System.out.println("Error in getHistoryALL() from bulhistory java all:=" + exe.getMessage());
        } finally {
            try {
                if (pst != null) pst.close();
                if (con != null) con.close();
            } catch (Exception ex) {
            }
        }

        return list;

    }

/**
 * Expects a result set positioned before its first row and leaves closing it to the caller. Row
 * order is kept, so the descending trandate order of both history queries carries through to the
 * list.
 */
private static List processResults(ResultSet rs) throws Exception{
List list=new ArrayList();
BulkHistory history;
String data;
            if (rs.next()) {
                do {
                    history = new BulkHistory();
                    // getDate returns a java.sql.Date, so only the calendar day of trandate is
                    // kept.
                    history.setBookDate(rs.getDate("trandate"));
                    history.setTransId(rs.getString("transactionid"));
                    history.setFName(rs.getString("firstname"));
                    history.setLName(rs.getString("lastname"));
                    data = rs.getString("email");
                    // Only email is normalised, with a null becoming ""; the name and total
                    // setters may still receive null.
                    history.setEmail((data == null) ? "" : data);
                    history.setGrandTotal(rs.getString("grandtotal"));
                    list.add(history);
                } while (rs.next());
            }
return list;
}


}
