/*
 * Reads and writes RSVP records through JDBC. Two lookups load the first row matching an event and
 * user, one from the attendee table and one from the RSVP table, into a map keyed by lower-case
 * column names, and return null when no row matches or on error. insertRSVP replaces any existing
 * RSVP for that event and user with a new one and raises the event's RSVP count only when nothing
 * was deleted. Each method opens its own connection and closes it in finally.
 */
package com.brisano.event;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class RsvpDB{
static final String GET_ATTENDEE_INFO="select * from eventattendee where eventid=? and authid=?";
static final String GET_RSVP_INFO="select * from rsvpattendee where eventid=? and authid=?";
/**
 * The attendee id comes from the SEQ_attendeeid sequence; the user id fills both authid and
 * attendeekey, and priattendee and shareprofile are fixed at Y and Yes.
 */
static final String INSERT_RSVP="insert into rsvpattendee(authid,attendeeid,attendeekey,sourceunitid,eventid,statement,priattendee,shareprofile) values(?,nextval('SEQ_attendeeid'),?,?,?,?,'Y','Yes')";
static final String UPDATE_RSVP_COUNT="update event_config set rsvp_count=rsvp_count+1 where eventid=?";
/**
 * Deletes the user's RSVP row for the event; it does not change any count.
 */
static final String DELETE_RSVP_COUNT="delete from rsvpattendee where eventid=? and authid=?";
/**
 * Returns a map of the first matching eventattendee row, or null when there is no match or any
 * exception occurs.
 */
public static HashMap getAttendeeInfo(String eventid,String userid)
        {
         Connection con=null;
         PreparedStatement st=null;
         ResultSet rs=null;
         HashMap eventhash=null;
         try{
    	 con=BrisanoConnection.getReadConnection("rsvp");
    	 st=con.prepareStatement(GET_ATTENDEE_INFO);
    	 st.setString(1,eventid);
    	 st.setString(2,userid);
    	 rs=st.executeQuery();
         if(rs.next())
         {
        	 eventhash=new HashMap();
        	 eventhash.put("sourceunitid",rs.getString("sourceunitid"));
        	 eventhash.put("attendeeid",rs.getString("attendeeid"));
        	 eventhash.put("username",rs.getString("username"));
        	 eventhash.put("statement",rs.getString("statement"));
        	 eventhash.put("transactionid",rs.getString("transactionid"));
        	 eventhash.put("attendeekey",rs.getString("attendeekey"));
        	 eventhash.put("title",rs.getString("title"));
        	 eventhash.put("shareprofile",rs.getString("shareprofile"));
        	 eventhash.put("personalurl",rs.getString("personalurl"));
        	 eventhash.put("companyurl",rs.getString("companyurl"));
        	 eventhash.put("blogurl",rs.getString("blogurl"));
        	 eventhash.put("priattendee",rs.getString("priattendee"));
        	 eventhash.put("email",rs.getString("email"));
        	 eventhash.put("lastname",rs.getString("lastname"));
        	 eventhash.put("firstname",rs.getString("firstname"));
        	 
         }
         // The statement is nulled after closing so the finally block does not close it a second
         // time.
         st.close();
         st=null;
         }catch(Exception e)
             {
        	 eventhash=null;
               System.out.println("Exception occured at getAttendeeInfo:"+e);
             }finally{
            	 try{
            		 if(st!=null) {st.close();st=null;}
            		 if(con!=null){con.close();con=null;}
            	 }catch(Exception e){}
             }
        
        return eventhash;
         }
/**
 * Same pattern as getAttendeeInfo but against rsvpattendee, with fewer columns (no username or
 * URLs).
 */
public static HashMap getRsvpInfo(String eventid,String userid)
{
 Connection con=null;
 PreparedStatement st=null;
 ResultSet rs=null;
 HashMap eventhash=null;
 try{
	 con=BrisanoConnection.getReadConnection("rsvp");
	 st=con.prepareStatement(GET_RSVP_INFO);
	 st.setString(1,eventid);
	 st.setString(2,userid);
	 rs=st.executeQuery();
 if(rs.next())
 {
	 eventhash=new HashMap();
	 eventhash.put("sourceunitid",rs.getString("sourceunitid"));
	 eventhash.put("attendeeid",rs.getString("attendeeid"));
	 eventhash.put("statement",rs.getString("statement"));
	 eventhash.put("transactionid",rs.getString("transactionid"));
	 eventhash.put("attendeekey",rs.getString("attendeekey"));
	 eventhash.put("title",rs.getString("title"));
	 eventhash.put("shareprofile",rs.getString("shareprofile"));
	 eventhash.put("priattendee",rs.getString("priattendee"));
	 eventhash.put("email",rs.getString("email"));
	 eventhash.put("lastname",rs.getString("lastname"));
	 eventhash.put("firstname",rs.getString("firstname"));
	 
 }
 st.close();
 st=null;
 }catch(Exception e)
     {
	 eventhash=null;
       System.out.println("Exception occured at getRsvpInfo:"+e);
     }finally{
    	 try{
    		 if(st!=null){st.close();st=null;}
    		 if(con!=null){con.close();con=null;}
    	 }catch(Exception e){}
     }

return eventhash;
 }
/**
 * inputhash must hold eventid, userid, sourceunitid and statement. Returns true once the insert
 * affects a row, whether or not the count was raised, and false on any exception.
 */
public static boolean insertRSVP(HashMap inputhash)
{
 Connection con=null;
 PreparedStatement st=null;
 boolean status=false;
 PreparedStatement st1=null;
 try{
	 con=BrisanoConnection.getReadConnection("rsvp");
	 // remove any earlier RSVP; the count is only raised when none existed
	 StatusObj sb=DbUtil.executeUpdateQuery(DELETE_RSVP_COUNT,new String[]{(String)inputhash.get("eventid"),(String)inputhash.get("userid")},con);
	 st=con.prepareStatement(INSERT_RSVP);
	 st.setString(1,(String)inputhash.get("userid"));
	 st.setString(2,(String)inputhash.get("userid"));
	 st.setString(3,(String)inputhash.get("sourceunitid"));
	 st.setString(4,(String)inputhash.get("eventid"));
	 st.setString(5,(String)inputhash.get("statement"));
	 if(st.executeUpdate()>0)
	 {
		 status=true;
		// For example, a first RSVP deletes 0 rows and raises rsvp_count by one, while a repeat
		// RSVP deletes 1 row and leaves the count unchanged.
		if(sb.getCount()<=0){
			st1=con.prepareStatement(UPDATE_RSVP_COUNT);
			 st1.setString(1,(String)inputhash.get("eventid"));
			 st1.executeUpdate();
			  st1.close();
			 st1=null;
		}
	 }
	 st.close();
	 st=null;
           }catch(Exception e)
            {
             System.out.println("Exception occured at insertRSVP"+e);
             status=false;
	    }finally{
	    	try{
	    		 if(st!=null){st.close();st=null;}
	    		 // The count statement is normally closed inside the try; this only covers an
	    		 // exception thrown between preparing it and closing it.
	    		 if(st1!=null){st1.close();st1=null;}
	    		 if(con!=null){con.close();con=null;}
	    	 }catch(Exception e){}
	    }
  
  return status;
   }
}
