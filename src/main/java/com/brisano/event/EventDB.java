/*
 * Creates, reads and lists events in a PostgreSQL-style database and returns rows as raw HashMaps
 * keyed by column-like names. Creation through InsertEventCreationData uses one write connection
 * and one data hash from the bean. It runs InsertEventInfo, InsertConfigInfo and InsertMemberList
 * in that order, then InsertTransactionInfo for packaged events. That hash is shared state: it
 * must already hold eventid, configid, mgrid and unitid, and the steps add evtcode, evtid, listid
 * and transactid, which removeEvtCreation later uses to delete rows. The static insertEvtinfo
 * overloads are a separate path that inserts prebuilt value arrays in one transaction. The listing
 * methods group rows by formatted start date and return null when nothing matched.
 */
package com.brisano.event;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.listmanagement.ListDB;
import com.brisano.listmanagement.ManList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The whole class works on raw HashMap, Vector and Set types, so the casts from their entries need
 * the unchecked warning suppressed.
 */
@SuppressWarnings("unchecked")
public class EventDB {

	/**
	 * Takes the next values of three sequences in one round trip. The priceid column is always 0
	 * and getEvtSeqID never copies it.
	 */
	final static String SEQ_GET = "select nextval('seq_groupid') as eventid,nextval('seq_transactionid') as transactionid, nextval('seq_configid') as configid,0 as priceid";

	
	/**
	 * Has exactly 25 placeholders. Status, created_by and created_at are fixed in the SQL, so
	 * every event made through InsertEventInfo starts as PENDING.
	 */
	final static String EVENTINFO_INSERT = "insert into eventinfo(eventid, mgr_id, category, eventname, description, address1,address2,city, state,country, start_date, end_date, starttime, endtime, email, phone,comments,event_type, evt_level,config_id, price_id,unitid,code,longitude,latitude,status,created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'PENDING','event.EventDB',now())";

	final static String CONFIG_INSERT = "insert into config(config_id, name, value) values (?,?,?)";

	/**
	 * Has five placeholders. trandate and all four fee columns are set inside the SQL, so only the
	 * ids, the purpose and the two totals are bound.
	 */
	final static String TRANSACTION_INSERT = " insert into transaction(transactionid,  refid,purpose,trandate,ebeefee,cardfee,mgrfee,attendeefee,  totalamount,grandtotal) values (?,?,?,now(),0,0,0,0,?,?) ";

	final static String DELETE_EVENT_INFO = " delete from eventinfo where eventid=?";

	final static String DELETE_CONFIG = " delete from config where config_id=?";

	final static String DELETE_TRANSACTION = " delete from transaction where transactionid=?";

	final static String DELETE_MAILLIST = " delete from mail_list where manager_id=? and list_id=? ";

	/**
	 * start_date is formatted without a weekday and end_date with one, so the two keys in
	 * getEventInfo's map read differently.
	 */
	final static String GET_EVENT_INFO = "select to_char(start_date,'Month dd, yyyy') as start_date,address1,address2,city,getMemberPref(mgr_id||'','pref:myurl','') as username,state,country,evt_level,eventid,eventname,status,email,category,description,code,starttime,endtime,to_char(end_date,'Day, Month DD, YYYY') as end_date,phone,comments,unitid,status,mgr_st_desc,ebee_st_desc,config_id from eventinfo where eventid=?";

	/**
	 * Selects by event code instead of id, but getEventInfoCode copies only four of these columns.
	 */
	final static String GET_EVENTCODE_INFO = "select eventid,unitid,to_char(start_date,'Month dd, yyyy') as start_date,city,state,country,evt_level,eventid,eventname,status,email,category,description,address1,address2,starttime,endtime," +
			"to_char(end_date,'Day, Month DD, YYYY') as end_date,phone,comments,status,mgr_st_desc,ebee_st_desc,config_id from eventinfo where code=?";

	/**
	 * Only Manager-role events of one unit, with CANCEL status left out, newest created first.
	 * start_date comes back in MM/DD/YYYY form.
	 */
	final static String GET_MGR_EVENTS = 
	"select to_char(a.start_date,'MM/DD/YYYY') as start_date, a.address1, a.address2," +
	"a.city,a.state,a.country,a.evt_level,a.eventid,a.eventname,a.unitid,a.status from eventinfo a " +
	"where a.unitid=? and role='Manager' and status not in('CANCEL') order by created_at desc";

	/**
	 * Joins an event's photo link to the unit photo it points at. The event id is bound as
	 * groupid.
	 */
	public static final String GET_EVENT_PHOTO = "select a.caption as caption,a.uploadurl as imageurl from unit_photos a,event_photo b where a.photoid=b.photoid and b.groupid=?";

	public static final String GROUP_MAIL_LIST_INSERT = "insert into group_mail_list(groupid,group_type,list_id) values (?,?,?)";
	
	/**
	 * Finds the member photo whose upload url equals the event's photourl column.
	 */
	public static final String GET_EVENT_PHOTO_MEMBER = "select a.photourl as imageurl,b.caption as caption from eventinfo a,member_photos b where a.photourl=b.uploadurl and a.eventid=?";
	
	static final String GET_TIMEZONE="select name,code from timezone";
	/**
	 * Passed as the source name to BrisanoLogger.
	 */
	static final String FILE_NAME="com.brisano.event.EventDB";
	
	/**
	 * Writes one config row for each entry of the event's data hash, all under the config id held
	 * in seqInfo. The result is the update count of the last insert, so an empty data hash returns
	 * 0 and InsertEventCreationData treats that as a failure.
	 */
	public int InsertConfigInfo(EventInfo evInfo, HashMap seqInfo, Connection conn) {
		int status = 0;
		PreparedStatement pstmt = null;
		try {
			HashMap ehm = evInfo.getDataHash();
			// A new statement is prepared and closed for each entry, so the finally block only has
			// to close the statement of an insert that failed.
			for (Map.Entry me : (Set<Map.Entry>) (ehm.entrySet())) {
				pstmt = conn.prepareStatement(CONFIG_INSERT);
				pstmt.setString(1, ((String)seqInfo.get("configid")));
				pstmt.setString(2, (String)me.getKey());
				pstmt.setString(3, (String)me.getValue());
				// Each insert overwrites status. A key or value that is not a String throws
				// ClassCastException here, which ends in the catch below.
				status = pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
		} catch (Exception e) {
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, FILE_NAME, "InsertConfigInfo()", "Error in InsertConfigInfo:", e);
			// Any failure, including a partial one after earlier rows were written, returns 0 and
			// leaves rollback to the caller.
			return 0;
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}} catch (Exception e) {}
		}
		return status;
	}

	/**
	 * Passes a null connection, so the static overload opens and closes its own connection.
	 */
	public int InsertMemberList(HashMap dataHash) {
		return InsertMemberList(dataHash, null);
	}

	/**
	 * Copies the event code to evtcode and the event id to evtid, the keys the static overload
	 * reads. This mutates the caller's hash.
	 */
	public int InsertMemberList(EventInfo evInfo, HashMap seqInfo, Connection conn) {
		seqInfo.put("evtcode", evInfo.getCode());
		seqInfo.put("evtid", seqInfo.get("eventid"));
		return InsertMemberList(seqInfo,conn);
	}
	
	/**
	 * Creates the attendee mailing list through ListDB, records its id as config entry
	 * event.maillist.id, and links the event to it in group_mail_list. Returns the last update
	 * count, or 0 on failure or when ListDB reports no success.
	 */
	public static int InsertMemberList(HashMap seqInfo,Connection conn) {
		int status = 0;
		PreparedStatement pstmt = null;
		
		String listDesc="Auto generated mailing list for event attendees";
		String statusStr = "";
		boolean closeConn = false;
		
		try {
			// With no connection passed in, one is opened here, and closeConn makes sure only that
			// one is closed in the finally block.
			if (conn == null){
				conn = BrisanoConnection.getReadConnection();
				closeConn = true;
			}	
			ManList ml=new ManList();
			// The list name is the event code after a fixed prefix, so code AB12 gives "Attendee
			// List-AB12".
			String listName = "Attendee List-"+seqInfo.get("evtcode");
			ml.setUnitId((String)seqInfo.get("unitid")); 
			ml.setManagerId((String)seqInfo.get("mgrid"));
			ml.setListName(listName);
			ml.setListDesc(listDesc);
			ml.setGroupId((String)seqInfo.get("evtid"));
			
			// addManagerList gets no connection from here. The list it creates is therefore not
			// part of this method's statements on conn.
			StatusObj st= ListDB.addManagerList(ml);
			// listid is written to seqInfo even when list creation failed, so callers must not
			// read its presence as success.
			seqInfo.put("listid" ,ml.getListId());
			
			if (st.getStatus()) {
				// Stores the new list id, taken from the StatusObj data, as one more config row
				// under the event's config id.
				pstmt = conn.prepareStatement(CONFIG_INSERT);
				pstmt.setString(1, ((String)seqInfo.get("configid")));
				pstmt.setString(2, "event.maillist.id");
				pstmt.setString(3, (String)st.getData());
				status = pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
			
			if(st.getStatus()){
				// DbUtil.getVal returns 'yes' only when a group_mail_list row already exists for
				// this event id.
				statusStr = DbUtil.getVal("select 'yes' from group_mail_list where groupid=?",new String[]{(String)seqInfo.get("evtid")});	
			}
			
			// Skipping the insert when a link exists stops a second call for the same event from
			// adding a duplicate group_mail_list row.
			if(st.getStatus() && !"yes".equals(statusStr)){
				pstmt = conn.prepareStatement(GROUP_MAIL_LIST_INSERT);
				pstmt.setString(1, ml.getGroupId());
				pstmt.setString(2, "EVENT");
				pstmt.setString(3, ml.getListId());
				status = pstmt.executeUpdate();
				pstmt.close();
				pstmt = null;
			}
			
				
		} catch (Exception e) {
			System.out.println("Exception occured at insertMemberList:"+e);
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, FILE_NAME, "InsertMemberList()", "Error in InsertMemberList:", e);
			return 0;
		} finally {
			try {
				if (pstmt != null) {pstmt.close();pstmt = null;}
				// A connection supplied by the caller stays open, because the caller still owns
				// its transaction.
				if(closeConn && conn != null){conn.close();conn=null;}
			} catch (Exception e) {}
		}
		return status;
	}


	/**
	 * Inserts the eventinfo row from EventInfo and the ids in seqInfo, then the event_config row
	 * with the RSVP type and limit. Returns the count of the second insert, or 0 if either insert
	 * fails.
	 */
	public int InsertEventInfo(EventInfo evInfo, HashMap seqInfo, Connection conn) {
		int status = 0;
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(EVENTINFO_INSERT);
			// Parameter indexes follow the column order of EVENTINFO_INSERT, so adding a column
			// means renumbering every binding after it.
			pstmt.setString(1, ((String)seqInfo.get("eventid")));
			pstmt.setString(2, ((String)seqInfo.get("mgrid")));
			pstmt.setString(3, evInfo.getCategory());
			pstmt.setString(4, evInfo.getEventName());
			pstmt.setString(5, evInfo.getDescription());
			pstmt.setString(6, evInfo.getAddress1());
			pstmt.setString(7, evInfo.getAddress2());
			pstmt.setString(8, evInfo.getCity());
			pstmt.setString(9, evInfo.getState());
			pstmt.setString(10, evInfo.getCountry());
			// Dates and times are passed as formatted strings, and the database converts them to
			// its date and time types.
			pstmt.setString(11, evInfo.getStartDate().getDateForDB("YYYY-MM-DD"));
			pstmt.setString(12, evInfo.getEndDate().getDateForDB("YYYY-MM-DD"));
			pstmt.setString(13, evInfo.getStartDate().getTimeForDB("HH:MIN"));
			pstmt.setString(14, evInfo.getEndDate().getTimeForDB("HH:MIN"));
			pstmt.setString(15, evInfo.getContactEmail());
			pstmt.setString(16, evInfo.getContactPhone());
			pstmt.setString(17, evInfo.getComments());
			pstmt.setString(18, evInfo.getEventType());
			pstmt.setString(19, evInfo.getEvtLevel());
			pstmt.setString(20, ((String)seqInfo.get("configid")));
			// price_id is always bound as the string "0".
			pstmt.setString(21, "0");
			pstmt.setString(22, ((String)seqInfo.get("unitid")));
			pstmt.setString(23, evInfo.getCode());
			pstmt.setString(24, evInfo.getLongitude());
			pstmt.setString(25, evInfo.getLatitude());
			status = pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;
			// The event_config insert runs on the same connection, so InsertEventCreationData's
			// rollback also covers it.
			if (status > 0)
				status = DbUtil.executeUpdateQuery("insert into event_config(eventid,rsvp_type,rsvp_limit) values (?,?,?)", new String[]{(String)seqInfo.get("eventid"), evInfo.getRsvpType(), evInfo.getRsvpLimit()}, conn).getCount();
		} catch (Exception e) {
			System.out.println("Error in InsertEventInfo:" + e.getMessage());
			// Failures here are only printed to standard output, not sent to BrisanoLogger, and
			// show up to the caller as status 0.
			return 0;
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}} catch (Exception e) {}
		}
		return status;
	}


	/**
	 * Writes one EVENT_CREATION transaction row whose id is the encoded transaction id. Returns
	 * the update count, or 0 on failure.
	 */
	public int InsertTransactionInfo(EventAddBean eaBean, Connection conn) {
		int status = 0;
		PreparedStatement pstmt = null;
		try {
			HashMap ehm = eaBean.getDataHash();
			// The encoded id is stored back under transactid because removeEvtCreation deletes the
			// transaction row by that key.
			String RefID = EncodeNum.encodeNum(eaBean.getTransactionId());
			ehm.put("transactid", RefID);
			pstmt = conn.prepareStatement(TRANSACTION_INSERT);
			pstmt.setString(1, RefID);
			pstmt.setString(2, ((String)ehm.get("eventid")));
			pstmt.setString(3, "EVENT_CREATION");
			// The grand total is concatenated with an empty string into text, and the same value
			// goes into both totalamount and grandtotal.
			pstmt.setString(4, "" + eaBean.getGrandTotal());
			pstmt.setString(5, "" + eaBean.getGrandTotal());
			status = pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;
		} catch (Exception e) {
			System.out.println("Error in InsertTransactionInfo:" + e.getMessage());
			return 0;
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}} catch (Exception e) {}
		}
		return status;
	}


	public int InsertEventBillingInfo(EventAddBean eaBean, Connection conn) {
		int status = 1;
		return status;
	}


	/**
	 * Fills evtdata with the next eventid, configid and transid sequence values and returns the
	 * same map. On any failure the map comes back without those keys, so callers have to check for
	 * them.
	 */
	public HashMap getEvtSeqID(HashMap evtdata) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs1 = null;
		try {
			conn = BrisanoConnection.getReadConnection();
			pstmt = conn.prepareStatement(SEQ_GET);
			rs1 = pstmt.executeQuery();
			// SEQ_GET returns one row. The transactionid column is stored under the shorter key
			// transid.
			if (rs1.next()) {
				evtdata.put("eventid", rs1.getString("eventid"));
				evtdata.put("configid", rs1.getString("configid"));
				evtdata.put("transid", rs1.getString("transactionid"));
			}
			rs1.close();
			pstmt.close();
			pstmt = null;
		} catch (Exception e) {
			System.out.println("Error in getSequenceID:" + e.getMessage());
			// The finally block still runs after this return and closes the connection.
			return evtdata;
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}
			// If no connection could be opened, conn is null here, and the resulting exception is
			// swallowed by the empty catch.
			conn.close();
			} catch (Exception e) {}
		}
		return evtdata;
	}


	/**
	 * Runs the creation steps on one write connection with auto-commit off and wraps the outcome
	 * in a StatusObj. The message is "success" or an error text, and the data is always null.
	 */
	public StatusObj InsertEventCreationData(EventAddBean eaBean) {
		int status = 0;
		Connection conn = null;
		StatusObj sOBJ=new StatusObj(false,"",null);
		try {
			conn = BrisanoConnection.getWriteConnection("event");
			// Turning auto-commit off lets the rollback below undo every insert made on this
			// connection by the steps that succeeded.
			conn.setAutoCommit(false);

			HashMap ehm = eaBean.getDataHash();
			EventInfo evtInfo = eaBean.getEvtInfo();
			// Each step runs only if the one before it returned a positive count. A 0 from any
			// step skips the rest and falls through to the rollback.
			status = InsertEventInfo(evtInfo, ehm, conn);
			if (status > 0) {
				status = InsertConfigInfo(evtInfo, ehm, conn);
				if (status > 0) {
					// Mailing-list creation does not change status, so the event is still created
					// if the list step fails.
					InsertMemberList(evtInfo, ehm, conn);
					boolean hasPkgFlag = eaBean.getPackage();
					// Events without a package flag write no transaction row, and status keeps the
					// count returned by InsertConfigInfo.
					if (hasPkgFlag) {
						status = InsertTransactionInfo(eaBean, conn);
					}
				}
			}
			if (status > 0) {
				sOBJ=new StatusObj(true,"success",null);
			} else {
				// Rolls back only on a zero status. Exceptions go to the catch blocks, which only
				// build the error StatusObj.
				conn.rollback();
				sOBJ=new StatusObj(false,"in InsertEventCreationData()",null);
			}

		} catch (SQLException sqle) {
			sOBJ=new StatusObj(false,sqle.getMessage(),null);
		} catch (Exception e) {
			sOBJ=new StatusObj(false,e.getMessage(),null);
		} finally {
			try {
				// re-enabling auto-commit commits the pending inserts
				conn.setAutoCommit(true);
				conn.close();
			} catch (Exception e) {
				sOBJ=new StatusObj(false,e.getMessage(),null);
			}
		}
		return sOBJ;
	}


	/**
	 * Deletes the eventinfo, config and transaction rows named by the eventid, configid and
	 * transactid keys of the bean's data hash. Errors are printed and not returned.
	 */
	public void removeEvtCreation(EventAddBean eaBean) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = BrisanoConnection.getWriteConnection("event");
			HashMap ehm = eaBean.getDataHash();
			// Auto-commit stays on, so each delete takes effect at once. An exception leaves
			// earlier deletes in place and skips the later ones.
			pstmt = conn.prepareStatement(DELETE_EVENT_INFO);
			pstmt.setString(1, ((String)ehm.get("eventid")));
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = conn.prepareStatement(DELETE_CONFIG);
			pstmt.setString(1, ((String)ehm.get("configid")));
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = conn.prepareStatement(DELETE_TRANSACTION);
			// transactid is only present after InsertTransactionInfo has run. Without it the bound
			// value is null and no transaction row matches.
			pstmt.setString(1, ((String)ehm.get("transactid")));
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;

		} catch (Exception e) {
			System.out.println("Error in removeEvtCreation:" + e.getMessage());
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}
			if (conn != null) {conn.close();	}
			} catch (Exception e) {}
		}
	}


	/**
	 * Returns the event row with the given id as a map. If no row matches or an error occurs, the
	 * map is empty but never null.
	 */
	public static HashMap getEventInfo(String eventId) {
		Connection conn = null;
		ResultSet rs = null;
		HashMap evtinfo = null;
		PreparedStatement pstmt = null;

		try {
			// The map is created before the connection opens, so even a connection failure returns
			// an empty map instead of null.
			evtinfo = new HashMap();
			conn = BrisanoConnection.getReadConnection("event");
			pstmt = conn.prepareStatement(GET_EVENT_INFO);
			pstmt.setString(1, eventId);
			rs = pstmt.executeQuery();
			// The loop copies every matching row, so if several rows matched, the last one would
			// overwrite the earlier values.
			while (rs.next()) {
				evtinfo.put("start_date", rs.getString("start_date"));
				evtinfo.put("code", rs.getString("code"));
				evtinfo.put("address1", rs.getString("address1"));
				evtinfo.put("address2", rs.getString("address2"));
				evtinfo.put("city", rs.getString("city"));
				evtinfo.put("state", rs.getString("state"));
				evtinfo.put("country", rs.getString("country"));
				evtinfo.put("evt_level", rs.getString("evt_level"));
				evtinfo.put("eventname", rs.getString("eventname"));
				evtinfo.put("status", rs.getString("status"));
				evtinfo.put("email", rs.getString("email"));
				evtinfo.put("category", rs.getString("category"));
				evtinfo.put("description", rs.getString("description"));
				evtinfo.put("starttime", rs.getString("starttime"));
				evtinfo.put("endtime", rs.getString("endtime"));
				evtinfo.put("end_date", rs.getString("end_date"));
				evtinfo.put("phone", rs.getString("phone"));
				evtinfo.put("comments", rs.getString("comments"));
				evtinfo.put("status", rs.getString("status"));
				evtinfo.put("mgr_st_desc", rs.getString("mgr_st_desc"));
				evtinfo.put("ebee_st_desc", rs.getString("ebee_st_desc"));
				evtinfo.put("config_id", rs.getString("config_id"));
				// username is computed in SQL by getMemberPref from the manager id as text, the
				// key pref:myurl and an empty default.
				evtinfo.put("username", rs.getString("username"));

				// The group keys let callers treat an event like a generic group. groupid is the
				// id passed in, not a column read back from the row.
				evtinfo.put("groupname", rs.getString("eventname"));
				evtinfo.put("unitid", rs.getString("unitid"));
				evtinfo.put("groupid", eventId);
				evtinfo.put("grouptype", "Event");
			}
			rs.close();
			pstmt.close();
			pstmt = null;
			conn.close();
			conn = null;


		} catch (Exception e) {
			System.out.println("Error in getEventInfo()" + e.getMessage());
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}
			if (conn != null) {conn.close();conn = null;}
			} catch (Exception e) {}
		}
		return evtinfo;
	}


	/**
	 * Looks up an event by its code and returns only the group-style keys. The map is empty when
	 * the code is unknown or the query fails.
	 */
	public static HashMap getEventInfoCode(String eventCode) {
		Connection conn = null;
		ResultSet rs = null;
		HashMap eventCodeinfo = null;
		PreparedStatement pstmt = null;

		try {
			eventCodeinfo = new HashMap();
			conn = BrisanoConnection.getReadConnection("event");
			pstmt = conn.prepareStatement(GET_EVENTCODE_INFO);
			pstmt.setString(1, eventCode);
			rs = pstmt.executeQuery();
			while (rs.next()) {

				// Only groupname, evt_level, groupid, unitid and grouptype are copied, even though
				// the query selects many more columns.
				eventCodeinfo.put("groupname", rs.getString("eventname"));
				eventCodeinfo.put("evt_level", rs.getString("evt_level"));
				eventCodeinfo.put("groupid", rs.getString("eventid"));
				eventCodeinfo.put("unitid", rs.getString("unitid"));
				eventCodeinfo.put("grouptype", "Event");
			}
			rs.close();
			pstmt.close();
			pstmt = null;
			conn.close();
			conn = null;


		} catch (Exception e) {
			System.out.println("Error in getEventInfoCode()" + e.getMessage());
		} finally {
			try {if (pstmt != null) {pstmt.close();pstmt = null;}
			if (conn != null) {conn.close();conn = null;}
			} catch (Exception e) {}
		}
		return eventCodeinfo;
	}


    /**
     * Builds a display map for one event, with readable dates, AM/PM times, the manager's login
     * name and the event's urlmap config value. Returns null when there is no match or the query
     * fails.
     */
    public static HashMap getMgrEvtDetails(String eventId){
        HashMap evtInfo=null;


        // Inner joins require a matching authentication row and an event.urlmap config row, so an
        // event missing either returns null. The 'Day' and 'Dy' names are trimmed because to_char
        // pads weekday names with trailing spaces.
        String urlwrapper="select a.eventid,a.code,a.eventname,a.email,a.address1,a.address2,a.city,a.state,a.country,a.category," +
        "a.description,a.status,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date, starttime,endtime," +
        "trim(to_char(a.end_date,'Day')) ||', '|| to_char(a.end_date,'Month DD, YYYY') as end_date,b.login_name,a.phone," +
        "a.comments,trim(to_char(a.end_date,'Dy')) ||', '|| to_char(a.end_date,'Mon DD, YYYY') as evt_end_date," +
        "trim(to_char(a.start_date,'Dy')) ||', '|| to_char(a.start_date,'Mon DD, YYYY') as evt_start_date," +
        "a.config_id as config_id,c.value as urlmap " +
        "from eventinfo a,authentication b,config as c where eventid=? and a.mgr_id=b.auth_id and a.config_id=c.config_id and c.name='event.urlmap'";
        String sql=urlwrapper;
        Connection conn=null;
        ResultSet rs=null;
        PreparedStatement pstmt=null;
        try{
            conn=BrisanoConnection.getReadConnection("event");
            pstmt=conn.prepareStatement(sql);
            pstmt.setString(1,eventId);
            rs=pstmt.executeQuery();
            if(rs.next()){
                evtInfo=new HashMap();
                evtInfo.put("eventid",rs.getString("eventid"));
                evtInfo.put("eventname",rs.getString("eventname"));
                evtInfo.put("code",rs.getString("code"));
                evtInfo.put("address1",rs.getString("address1"));
                evtInfo.put("address2",rs.getString("address2"));
                evtInfo.put("city",rs.getString("city"));
                evtInfo.put("state",rs.getString("state"));
                evtInfo.put("country",rs.getString("country"));
                // location joins city, state and country through GenUtil.getCSVData.
                String location=GenUtil.getCSVData(new String[]{rs.getString("city"),rs.getString("state"),rs.getString("country")});
                evtInfo.put("location",location);
                evtInfo.put("category",rs.getString("category"));
                evtInfo.put("description",rs.getString("description"));
                evtInfo.put("startdate",rs.getString("start_date"));
                // Stored times are passed through DateTime.getTimeAM before they are put in the
                // map.
                String sTime=DateTime.getTimeAM(rs.getString("starttime"));
                evtInfo.put("starttime",sTime);
                evtInfo.put("enddate",rs.getString("end_date"));
                String eTime=DateTime.getTimeAM(rs.getString("endtime"));
                evtInfo.put("endtime",eTime);
                evtInfo.put("loginname",rs.getString("login_name"));
                evtInfo.put("email",rs.getString("email"));
                evtInfo.put("phone",rs.getString("phone"));
                evtInfo.put("comments",rs.getString("comments"));
                evtInfo.put("configid",rs.getString("config_id"));
                evtInfo.put("status",rs.getString("status"));
                evtInfo.put("eventstartdate",rs.getString("evt_start_date"));
                evtInfo.put("eventenddate",rs.getString("evt_end_date"));
                String urlmap=rs.getString("urlmap");

                if(urlmap!=null){
                    if(!urlmap.startsWith("http")){
                        urlmap="http://"+urlmap;
                    }
                }else{
                    urlmap="";
                }

                evtInfo.put("urlmap",urlmap);
            }
            rs.close();
            pstmt.close();
            pstmt=null;
            conn.close();
            conn=null;
        }
        catch(Exception e){
            System.out.println("Error in getMgrEvtDetails()"+e.getMessage());
            // Resetting to null makes sure a map half-filled before the failure is never returned.
            evtInfo=null;
        }
        finally{
            try{
                if(pstmt!=null){pstmt.close();pstmt=null;}
                if(conn!=null){conn.close();conn=null;}
            }catch(Exception e){}
        }
        return evtInfo;
    }

	/**
	 * Lists one unit's Manager-role events that are not cancelled, newest first, each as a
	 * HashMap. Returns null when DBManager reports the query failed.
	 */
	public static Vector getMyEvents(String unitId,String mgrId){
		Vector events=null;
		DBManager dbManager=new DBManager();
		// Only unitId is bound, and the query does not filter by manager id.
		StatusObj statusObj=dbManager.executeSelectQuery(GET_MGR_EVENTS,new String[]{unitId});
		if(statusObj.getStatus()){
			events=new Vector();
			String evtType=null;
			for(int i=0;i<statusObj.getCount();i++){
				HashMap evtinfo=new HashMap();
				String evtLevel=dbManager.getValue(i,"evt_level","");
				// Numeric levels 1, 2 and 3 become the labels basic, premium and deluxe, and
				// evt_level is kept alongside the label.
				if("1".equals(evtLevel)){
					evtType="basic";
				}else if("2".equals(evtLevel)){
					evtType="premium";
				}else if("3".equals(evtLevel)){
					evtType="deluxe";
				}
				evtinfo.put("evt_type",evtType);
				evtinfo.put("evt_level",evtLevel);
				evtinfo.put("unitid",dbManager.getValue(i,"unitid",""));
				evtinfo.put("eventname",dbManager.getValue(i,"eventname",""));
				evtinfo.put("start_date",dbManager.getValue(i,"start_date",""));
				evtinfo.put("address1",dbManager.getValue(i,"address1",""));
				evtinfo.put("address2",dbManager.getValue(i,"address2",""));
				evtinfo.put("city",dbManager.getValue(i,"city",""));
				evtinfo.put("state",dbManager.getValue(i,"state",""));
				evtinfo.put("country",dbManager.getValue(i,"country",""));
				evtinfo.put("status",dbManager.getValue(i,"status",""));
				evtinfo.put("eventid",dbManager.getValue(i,"eventid",""));
				events.add(evtinfo);
			}
		}
		return events;
	}

	/**
	 * Puts the caption and image url of an event's photo into infoHM and returns the query's
	 * status. When that status is false, infoHM is left unchanged.
	 */
	public static boolean getEventPhoto(HashMap infoHM,String evtid,String mode){
		String QUERY=GET_EVENT_PHOTO;

		// When mode is exactly "13579", the photo comes from the member photo table linked through
		// eventinfo instead of the unit photo table.
		if(("13579").equals(mode)){
			QUERY=GET_EVENT_PHOTO_MEMBER;
		}


		StatusObj statusObj=null;
		DBManager dbManager = new DBManager();
		statusObj=dbManager.executeSelectQuery(QUERY,new String[]{evtid});
		if(statusObj.getStatus()){
			// Only row 0 is read, so with several photos the first row returned is used.
			String caption = dbManager.getValue(0,"caption","");
			String imageurl = dbManager.getValue(0,"imageurl","");

			infoHM.put("caption",caption);
			infoHM.put("imageurl",imageurl);
		}

		return statusObj.getStatus();
	}

	/**
	 * Reads the unit photo linked to the given id and stores it in infoHM under imgname and
	 * caption. Returns true only when a row was found.
	 */
	public static boolean getEventPhoto(HashMap infoHM,String tmpId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean hasImage = false;
		try{
			conn = BrisanoConnection.getReadConnection("event");
			pstmt = conn.prepareStatement(GET_EVENT_PHOTO);
			pstmt.setString(1,tmpId);
			rs = pstmt.executeQuery();
			if(rs.next()){
				hasImage = true;
				String imgname = rs.getString("imageurl");
				String caption = rs.getString("caption");
				// This overload uses the key imgname, while the three-argument overload uses
				// imageurl, so callers must read the key that matches the overload they call.
				infoHM.put("imgname",imgname);
				infoHM.put("caption",caption);
			}
			rs.close();
			pstmt.close();
			pstmt = null;
			conn.close();
		}catch(Exception e){
			System.out.println("EXCEPTION at EventDB.getEventPhoto: "+e.getMessage());
		}
		finally{
			try{
				if(pstmt != null){pstmt.close();pstmt = null;}
				if(conn != null){conn.close();}
			}catch(Exception e){}
		}
		return hasImage;
	}

	/**
	 * Returns a map whose codes and names arrays list every timezone row at matching indexes, with
	 * an empty entry at index 0. On failure the map has neither key.
	 */
	public static HashMap getTimeZone() {
		HashMap hm = new HashMap();
		String[] pCodes = null;
		String[] pNames = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int KY = 0;
		try{
			conn = BrisanoConnection.getReadConnection("event");
			pstmt = conn.prepareStatement(GET_TIMEZONE);
			rs = pstmt.executeQuery();
			// The first pass only counts rows, so the arrays can be sized before the query runs a
			// second time to fill them.
			while(rs.next()){KY++;}
			rs.close();
			pstmt.close();
			pstmt = null;

			// The extra slot holds the empty entry at index 0. For example, three timezone rows
			// give arrays of length 4 with the rows at indexes 1 to 3.
			pCodes = new String[KY+1];
			pNames = new String[KY+1];
			int i = 1;
			pCodes[0] = "";
			pNames[0] = "";
			pstmt = conn.prepareStatement(GET_TIMEZONE);
			rs = pstmt.executeQuery();
			while(rs.next()){
				pCodes[i] = rs.getString("code");
				pNames[i] = rs.getString("name");
				i++;
			}
			rs.close();
			pstmt.close();
			pstmt = null;
			conn.close();
			hm.put("codes",pCodes);
			hm.put("names",pNames);
		}
		catch(Exception e){
			System.out.println("EXCEPTION in getTimeZone() "+e.getMessage());
		}
		finally{
			try{
				if(pstmt != null){pstmt.close();pstmt = null;}
				if(conn != null){conn.close();}
			}
			catch(Exception e)
			{}
		}
		return hm;
	}


	/**
	 * Lists up to count public, active Manager events, optionally filtered by values, grouped by
	 * formatted start date. Each new date is added to eventDates in order of first appearance.
	 * Returns null when no event matched.
	 */
	public static HashMap getFeaturedEvents(int count,Vector eventDates,HashMap values){
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int num=0;
		String basequery="select a.unitid,a.eventid ,a.eventname,a.evt_level as evtlevel,a.address1,a.address2, a.start_date+cast(cast(a.starttime as text) as time) as stdatess,  to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm, a.description,a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date,to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type  from eventinfo a where listebee='yes'   and a.status='ACTIVE' and role='Manager' and listType='PBL'";
		String sql=basequery;
		HashMap hm=null;
		HashMap eventDets=new HashMap();

		ArrayList dataList=new ArrayList();

		// Each filter adds one placeholder and appends its value to dataList in the same order,
		// which is what the positional binding below relies on. A null values map skips every
		// filter.
		if(values!=null){
			if(!"All".equals((String)values.get("category"))&&(String)values.get("category")!=null){
				sql+=" and a.category=?";
				dataList.add((String)values.get("category"));
			}

			if((String)values.get("keyword")!=null){
				sql+=" and a.eventname like ?";
				// The keyword is wrapped in percent signs for LIKE, so "jazz" matches any event
				// name that contains it.
				dataList.add("%"+(String)values.get("keyword")+"%");
			}

			if(!"All".equals((String)values.get("type"))&&(String)values.get("type")!=null){
				sql+=" and a.event_type=?";
				dataList.add((String)values.get("type"));
			}
			if((String)values.get("location")!=null){
				// The location filter compares against the state column only.
				sql+=" and a.state=?";
				dataList.add((String)values.get("location"));
			}

			if((String)values.get("startdate")!=null){
				// The start-date filter is strict, so events starting on the given date itself are
				// left out.
				sql+=" and to_date(a.start_date::text,'yyyy-MM-dd')>?";
				dataList.add((String)values.get("startdate"));
			}

		}//end of values!=null
		// stdatess combines start date and start time, so rows, and the first appearance of each
		// date, come back in chronological order.
		sql+=" order by stdatess";
		try{
			conn=BrisanoConnection.getConnection();
			pstmt=conn.prepareStatement(sql);

			// Binds in the order the filters were added, so placeholder i+1 gets dataList entry i.
			for(int i=0;i<dataList.size();i++){
				pstmt.setString(i+1, (String)dataList.get(i));
			}
			rs=pstmt.executeQuery();
			// Stops after count rows. A count of 0 or less reads nothing and returns null.
			while(rs.next() && num<count){

				num++;
				String eventDate=rs.getString("start_date");
				Vector eventsvector=(Vector) eventDets.get(eventDate);
				// The HashMap has no order, so eventDates records each date the first time it
				// appears. This gives callers the dates in start-time order to walk the map with.
				if(eventsvector==null){
					eventsvector=new Vector();
					eventDates.add(eventDate);
				}

				hm=new HashMap();
				hm.put("name", rs.getString("eventname"));
				hm.put("evtlevel", rs.getString("evtlevel"));
				hm.put("description", rs.getString("description"));
				hm.put("address1", rs.getString("address1"));
				hm.put("address2", rs.getString("address2"));
				String state=rs.getString("state");
				// A state of "-1" is replaced by the country. City C with state -1 and country K
				// gives location "C, K".
				if("-1".equals(rs.getString("state"))){state=rs.getString("country");}
				String location=rs.getString("city")+", "+state;

				hm.put("location",location);

				hm.put("startdate",eventDate);
				hm.put("eventid",rs.getString("eventid"));
				hm.put("eventtime",rs.getString("ampm"));
				eventsvector.add(hm);
				eventDets.put(eventDate,eventsvector);
			}//end of while
			rs.close();
			pstmt.close();
			pstmt=null;
			conn.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, FILE_NAME, "getFeaturedEvents()", "Exception in getFeaturedEvents():", e);
		}finally{
			try{
				if(pstmt!=null)pstmt.close();pstmt=null;
				if(conn!=null)conn.close();
			}catch(Exception e){}
		}

		// Returning null instead of an empty map is how callers detect that nothing matched.
		if(eventDets.size()<=0){eventDets=null;}
		return eventDets;
    }//end of getFeaturedEvents()

    /**
     * Lists up to count public, active Member-role events of one unit, each joined to its
     * creator's profile name and grouped by start date just as getFeaturedEvents does.
     */
    public static HashMap getCommunityEvents(int count,Vector eventDates,HashMap values){
        Connection conn=null;
        PreparedStatement pstmt=null;

        ResultSet rs=null;
        int num=0;
        String basequery="select a.unitid,a.eventid ,a.eventname,a.evt_level as evtlevel,a.address1,a.address2, a.start_date+cast(cast(a.starttime as text) as time) as stdatess,  to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm,a.description,a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date, to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type, a.mgr_id,  (c.first_name ||' '||c.last_name) as user_name  from eventinfo a, user_profile c where a.status='ACTIVE'  and a.role='Member' and listType='PBL' and a.unitid=? and a.mgr_id=c.user_id";
        String sql=basequery;
        HashMap hm=null;
        HashMap eventDets=new HashMap();

        ArrayList dataList=new ArrayList();
        // The unit id fills the base query's only placeholder, so it has to go into dataList
        // before any filter value.
        dataList.add((String)values.get("unitid"));
        if(values!=null){
            if(!"All".equals((String)values.get("category"))&&(String)values.get("category")!=null){
                sql+=" and a.category=?";
                dataList.add((String)values.get("category"));
            }

            if((String)values.get("keyword")!=null){
                sql+=" and a.eventname like ?";	
                dataList.add("%"+(String)values.get("keyword")+"%");
            }

            if(!"All".equals((String)values.get("type"))&&(String)values.get("type")!=null){
                sql+=" and a.event_type=?";
                dataList.add((String)values.get("type"));
            }
            if((String)values.get("location")!=null){
                sql+=" and a.state=?";
                dataList.add((String)values.get("location"));
            }

            if((String)values.get("startdate")!=null){
                sql+=" and to_date(a.start_date::text,'yyyy-MM-dd')>?";
                dataList.add((String)values.get("startdate"));
            }

        }//end of values!=null
        sql+=" order by stdatess";
        try{
            conn=BrisanoConnection.getConnection();
            pstmt=conn.prepareStatement(sql);

            for(int i=0;i<dataList.size();i++){
                pstmt.setString(i+1, (String)dataList.get(i));
            }
            rs=pstmt.executeQuery();
            while(rs.next() && num<count){

                num++;
                String eventDate=rs.getString("start_date");
                Vector eventsvector=(Vector) eventDets.get(eventDate);
                if(eventsvector==null){
                    eventsvector=new Vector();
                    eventDates.add(eventDate);
                }

                hm=new HashMap();
                hm.put("name", rs.getString("eventname"));
                hm.put("evtlevel", rs.getString("evtlevel"));
                hm.put("description", rs.getString("description"));
                hm.put("address1", rs.getString("address1"));
                hm.put("address2", rs.getString("address2"));

                String state=rs.getString("state");
                if("-1".equals(rs.getString("state"))){state=rs.getString("country");}
                String location=rs.getString("city")+", "+state;

                hm.put("location",location);
                hm.put("startdate",eventDate);
                hm.put("eventid",rs.getString("eventid"));
                // user_name is first and last name joined by a space in SQL, and userid is the
                // event's mgr_id.
                hm.put("userid",rs.getString("mgr_id"));
                hm.put("user_name",rs.getString("user_name"));
                hm.put("eventtime",rs.getString("ampm"));
                eventsvector.add(hm);
                eventDets.put(eventDate,eventsvector);
            }//end of while
            rs.close();
            pstmt.close();
            pstmt=null;
            conn.close();
        }catch(Exception e){
            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, FILE_NAME, "getFeaturedEvents()", "Exception in getFeaturedEvents():", e);
        }finally{
            try{
                if(pstmt!=null)pstmt.close();pstmt=null;
                if(conn!=null)conn.close();
            }catch(Exception e){}
        }

        if(eventDets.size()<=0){eventDets=null;}
        return eventDets;
    }//end of getCommunityEvents()

	/**
	 * Lists up to count public, active Manager events of one unit in start-time order, grouped by
	 * formatted start date. Returns null when none match.
	 */
	public static HashMap getFeaturedEventsUnit(int count,Vector unitids, String user_id,String mode){
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int num=0;
		String basequery="select a.unitid,a.evt_level,a.eventid,a.eventname,a.city,  a.state,a.country,a.description,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date1,to_char(a.end_date,'MM-DD-YY') as end_date,  a.start_date+cast(cast(a.starttime as text) as time) as stdatess,  to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm, a.category from eventinfo a  where  a.unitid=?  and a.listtype='PBL' and a.role='Manager' and a.status='ACTIVE' order by stdatess ";


		// When mode is exactly "13579", the query also requires listebee = 'yes'.
		if(("13579").equals(mode)){
			basequery="select a.unitid,a.evt_level,a.eventid,a.eventname,a.city,  a.state,a.country,a.description,trim(to_char(a.start_date,'Day')) ||', '|| to_char(a.start_date,'Month DD, YYYY') as start_date1,to_char(a.end_date,'MM-DD-YY') as end_date,  a.start_date+cast(cast(a.starttime as text) as time) as stdatess,  to_char(a.start_date+cast(cast(a.starttime as text) as time),'HH12:MI AM') as ampm, a.category from eventinfo a where a.listebee='yes'  and a.unitid=?  and a.listtype='PBL' and a.role='Manager' and a.status='ACTIVE' order by stdatess ";
		}

		HashMap hm=null;
		HashMap eDets = new HashMap();

		try{
			conn=BrisanoConnection.getConnection();
			pstmt=conn.prepareStatement(basequery);
			// The user_id argument fills the a.unitid placeholder.
			pstmt.setString(1, user_id);
			rs=pstmt.executeQuery();
			while(rs.next() && num<count){

				num++;

				String sDate=rs.getString("start_date1");
				Vector dateEvents=(Vector)eDets.get(sDate);
				if(dateEvents==null){
					dateEvents=new Vector();
					// unitids collects each distinct start-date label in first-seen order, the
					// same job eventDates does in getFeaturedEvents.
					unitids.add(sDate);
				}
				hm=new HashMap();
				hm.put("name", rs.getString("eventname"));
				hm.put("evtlevel", rs.getString("evt_level"));
				hm.put("description", rs.getString("description"));
				// Location is built with getCSVData from city, state and country, with none of the
				// -1 state substitution the other listing methods use.
				hm.put("location",GenUtil.getCSVData(new String[]{rs.getString("city"),rs.getString("state"),rs.getString("country")}));
				hm.put("startdate",sDate);
				hm.put("eventid",rs.getString("eventid"));
				hm.put("eventtime",rs.getString("ampm"));
				dateEvents.add(hm);
				eDets.put(sDate,dateEvents);
			}
			rs.close();
			pstmt.close();
			pstmt=null;
			conn.close();
		}catch(Exception e){System.out.println("Error in getFeaturedEventsUnit()"+e.getMessage());}
		finally{
			try{
				if(pstmt!=null){pstmt.close();pstmt=null;}
				if(conn!=null)conn.close();
			}catch(Exception e){}
		}

		if(eDets.size()<=0){eDets=null;}
		return eDets;
	}

	/**
	 * Inserts an event from ready-made arrays in one transaction: the eventinfo row, its
	 * EVENT_CONFIG row and three config rows. Any failure rolls back and is rethrown as
	 * RuntimeException.
	 */
	public static void insertEvtinfo(String[] eventinfo,String[] rsvpinfo,String[] congigid, String[] configitems, String[] configvalues) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn=BrisanoConnection.getConnection();
			conn.setAutoCommit(false);
			String sqlinsert="insert into eventinfo(eventid, mgr_id, category, eventname, description,venue,address1,address2,city, state,country, start_date, end_date, starttime, endtime, email, phone,comments,event_type, evt_level,config_id, price_id,unitid,code,status,created_by,created_at,role,listebee,listtype,latitude,longitude) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'createevent.createevent',now(),?,?,?,?,?)";
			pstmt=conn.prepareStatement(sqlinsert);
			// Binding is by position, so eventinfo needs exactly 30 entries in column order: 25
			// values before created_by, then role, listebee, listtype, latitude and longitude.
			// Here status is one of the bound values.
			for(int i=1;i<=eventinfo.length;i++) {
				pstmt.setString(i,eventinfo[i-1]);
			}
			int evtstatus=pstmt.executeUpdate();
			pstmt.close();
			String insertrsvp="insert into EVENT_CONFIG (eventid,rsvp_type,rsvp_limit) values (?,?,?) ";
			pstmt=conn.prepareStatement(insertrsvp);
			// rsvpinfo needs three entries: eventid, rsvp_type and rsvp_limit.
			for(int i=1;i<=rsvpinfo.length;i++) {
				pstmt.setString(i,rsvpinfo[i-1]);
			}
			evtstatus=pstmt.executeUpdate();
			pstmt.close();
			String sqlfetchconfig="insert into config(config_id, name, value) values (?,?,?)";
			pstmt=conn.prepareStatement(sqlfetchconfig);
			// congigid, configitems and configvalues are each one whole config row of id, name and
			// value. They are not separate columns.
			for(int i=1;i<=congigid.length;i++) {
				pstmt.setString(i,congigid[i-1]);
			}
			int configstatus=pstmt.executeUpdate();
			pstmt.close();
			pstmt=conn.prepareStatement(sqlfetchconfig);
			for(int i=1;i<=configitems.length;i++) {
				pstmt.setString(i,configitems[i-1]);
			}
			int configstatus1=pstmt.executeUpdate();
			pstmt.close();
			pstmt=conn.prepareStatement(sqlfetchconfig);
			for(int i=1;i<=configvalues.length;i++) {
				pstmt.setString(i,configvalues[i-1]);
			}
			int configstatus2=pstmt.executeUpdate();
			pstmt.close();
			// Nothing is visible to other connections until this commit, after all five inserts
			// succeeded.
			conn.commit();
			conn.setAutoCommit(true);
			conn.close();
		}catch(Exception e) {
			System.out.println(e.getMessage());
			// The rollback happens before the exception is rethrown, so the caller sees the
			// failure and no partial event stays behind.
			try{if(conn!=null){conn.rollback();conn.setAutoCommit(true);}}catch(Exception re){}
			throw new RuntimeException(e);
		} finally{
			try{
				if(pstmt!=null)
				{
					pstmt.close();
					pstmt=null;
				}
				if(conn!=null) {
					conn.close();
					conn=null;
				}
			}catch(Exception e){System.out.println("error in event list:"+e.getMessage());}
		}
	}

	/**
	 * Does the same as the five-array overload, with three more eventinfo columns, and also links
	 * the event to each id in groups through event_group, all in one transaction.
	 */
	public static void insertEvtinfo(String[] eventinfo,String[] rsvpinfo,String[] congigid, String[] configitems, String[] configvalues, String[] groups){
		Connection conn = null;
		PreparedStatement pstmt = null;
		try{
			conn=BrisanoConnection.getConnection();
			conn.setAutoCommit(false);
			String sqlinsert="insert into eventinfo(eventid, mgr_id, category, eventname, description, venue,address1,address2,city, state,country, start_date, end_date, starttime, endtime, email, phone,comments,event_type, evt_level,config_id, price_id,unitid,code,status,created_by,created_at,role,listebee,listtype,type,tags,descriptiontype,latitude,longitude) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'createevent.createevent',now(),?,?,?,?,?,?,?,?)";
			pstmt=conn.prepareStatement(sqlinsert);
			// eventinfo needs exactly 33 entries here: the 25 values before created_by, then role,
			// listebee, listtype, type, tags, descriptiontype, latitude and longitude.
			for(int i=1;i<=eventinfo.length;i++) {
				pstmt.setString(i,eventinfo[i-1]);
			}
			int evtstatus=pstmt.executeUpdate();
			pstmt.close();
			String insertrsvp="insert into EVENT_CONFIG (eventid,rsvp_type,rsvp_limit) values (?,?,?) ";
			pstmt=conn.prepareStatement(insertrsvp);
			for(int i=1;i<=rsvpinfo.length;i++) {
				pstmt.setString(i,rsvpinfo[i-1]);
			}
			evtstatus=pstmt.executeUpdate();
			pstmt.close();
			String sqlfetchconfig="insert into config(config_id, name, value) values (?,?,?)";
			pstmt=conn.prepareStatement(sqlfetchconfig);
			for(int i=1;i<=congigid.length;i++) {
				pstmt.setString(i,congigid[i-1]);
			}
			int configstatus=pstmt.executeUpdate();
			pstmt.close();
			pstmt=conn.prepareStatement(sqlfetchconfig);
			for(int i=1;i<=configitems.length;i++) {
				pstmt.setString(i,configitems[i-1]);
			}
			int configstatus1=pstmt.executeUpdate();
			pstmt.close();
			pstmt=conn.prepareStatement(sqlfetchconfig);
			for(int i=1;i<=configvalues.length;i++) {
				pstmt.setString(i,configvalues[i-1]);
			}
			int configstatus2=pstmt.executeUpdate();
			pstmt.close();
			String sqlgroups="insert into event_group(eventid,groupid) values (?,?)";
			pstmt=conn.prepareStatement(sqlgroups);
			// The event id for each link is eventinfo[0]. A null or empty groups array adds no
			// links, and the prepared statement is still closed below.
			if(groups!=null && groups.length>0){
				for(int i=0;i<groups.length;i++) {
					pstmt.setString(1,eventinfo[0]);
					pstmt.setString(2,groups[i]);
					evtstatus=pstmt.executeUpdate();
				}
			}

			pstmt.close();
			pstmt=null;
			// The group links are committed together with the event rows, so a failure on any one
			// link also undoes the event.
			conn.commit();
			conn.setAutoCommit(true);
			conn.close();
		}catch(Exception e){
			System.out.println(e.getMessage());
			try{if(conn!=null){conn.rollback();conn.setAutoCommit(true);}}catch(Exception re){}
			throw new RuntimeException(e);
		}finally{
			try{
				if(pstmt!=null){pstmt.close();pstmt=null;}
				if(conn!=null){conn.close();conn=null;}
			}catch(Exception e){System.out.println("error in event list:"+e.getMessage());}
		}
	}//end of insertEvtinfo with groups


}//end of class
