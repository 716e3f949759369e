/*
 * Looks up an event attendee by attendee key, and a transaction's reference id by transaction id
 * and purpose. Each method opens a read connection named "authenticate", runs one prepared query
 * and copies only the first matching row into a new HashMap. It returns null when no row matches
 * or when an exception is caught before the map is built. The statement and connection are closed
 * on the normal path, and closed again in finally only if they were not already nulled.
 */
package com.brisano.search;

import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class SearchDB{
		/**
		 * Joins attendee, event and organisation-unit rows. The single placeholder is the attendee
		 * key, and the unit id links the event to its organisation.
		 */
		static final String EVENT_ATTENDEE_KEY="select c.org_id,c.unitpkg_type,a.eventid,a.transactionid,a.sourceunitid,a.authid,b.evt_level,b.eventname,b.unitid,b.status from eventattendee a,eventinfo b,org_unit c where a.attendeekey=?  and a.eventid=b.eventid and b.unitid=c.unit_id";
        static final String TRANS_KEY_QUERY="select refid from transaction where transactionid =? and purpose=?";


        public static HashMap getEvtAttendee(String attendeeid,String authid)
        {
		HashMap evtinfo=null;
		Connection con = null;
    		PreparedStatement ps = null;
    		ResultSet rs = null;
		try{
			con=BrisanoConnection.getReadConnection("authenticate");
			ps = con.prepareStatement(EVENT_ATTENDEE_KEY);
			ps.setString(1,attendeeid);
			rs=ps.executeQuery();
			// Only the first row is read, so any further rows for the same attendee key are
			// ignored.
			if(rs.next())
			{
				evtinfo=new HashMap();
				evtinfo.put("eventid",rs.getString("eventid"));
				evtinfo.put("eventname",rs.getString("eventname"));
				evtinfo.put("evt_level",rs.getString("evt_level"));
				evtinfo.put("unitid",rs.getString("unitid"));
				evtinfo.put("sourceunitid",rs.getString("sourceunitid"));
				evtinfo.put("transactionid",rs.getString("transactionid"));
				evtinfo.put("authid",rs.getString("authid"));
				evtinfo.put("orgid",rs.getString("org_id"));
				evtinfo.put("unitpkg",rs.getString("unitpkg_type"));
				evtinfo.put("status",rs.getString("status"));

			}
			rs.close();
			// Nulling after close keeps the finally block from closing these a second time.
			ps.close();ps=null;
			con.close();con=null;
		}catch(Exception ex){
			System.out.println("Error at getEvtAttendee()"+ex.getMessage());
		}finally{
			try{
				if(ps!=null)
					ps.close();
				if(con!=null)
					con.close();
			}catch(Exception e){}
		}
		return evtinfo;	
	}

	public static HashMap getTransInfo(String transid,String purpose)
	{
		HashMap transhash=null;
		Connection con = null;
    		PreparedStatement ps = null;
    		ResultSet rs = null;		
		try{
			con=BrisanoConnection.getReadConnection("authenticate");
			ps = con.prepareStatement(TRANS_KEY_QUERY);
			ps.setString(1,transid);
			ps.setString(2,purpose);
			rs=ps.executeQuery();
			if(rs.next())
			{
				transhash=new HashMap();
				transhash.put("refid",rs.getString("refid"));
				// The transaction id is taken from the argument and not from the row, so it always
				// equals the value that was queried.
				transhash.put("transactionid",transid);		
			}
			rs.close();
			ps.close();ps=null;
			con.close();con=null;
		}catch(Exception ex){
			System.out.println("Error in getTransInfo()"+ex.getMessage());
		}finally{
			try{
				if(ps!=null)
					ps.close();
				if(con!=null)
					con.close();
			}catch(Exception e){}
		}
		return transhash;	

	}
}
