/*
 * Writes an edited event in one transaction: updateEventInfo builds the eventinfo values from the
 * form map, then updates the event.timezone config row and the event_config RSVP settings on the
 * same connection. It commits only when all three updates report success and rolls back otherwise.
 * upgradeEvtLevel sets evt_level alone through DbUtil, outside that transaction.
 */
package com.brisano.editevent;

import com.brisano.event.DateTime;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.DbUtil;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.util.HashMap;

/** Saves the edit-event form (eventinfo, the event.timezone config row, the RSVP settings in event_config) and changes an event's level. */
public class EditEventDB
{
	static final String FILE_NAME="editevent/EditEventDB.java";

	/**
	 * coalesce(?,code) keeps the stored code when UPDATEEVTCODE is absent from the map and so
	 * bound as null.
	 */
	static final String EVENTINFO_UPDATE="update eventinfo set eventname=?,code=coalesce(?,code),email=?,country=?,category=?,event_type=?,city=?,"
		+"description=?,descriptiontype=?,tags=?,start_date=?,end_date=?,starttime=?,endtime=?,updated_by=?,updated_at=now() where eventid=?";
	/**
	 * Finds the config row through the event's config_id, so an event whose config_id has no
	 * event.timezone row updates nothing there.
	 */
	static final String TIMEZONE_UPDATE="update config set value=? where name='event.timezone' and config_id=(select config_id from eventinfo where eventid=?)";
	static final String RSVP_UPDATE="update event_config set rsvp_type=?,rsvp_limit=? where eventid=?";
	static final String LEVEL_UPDATE="update eventinfo set evt_level=? where eventid=?";

	/** hm: the EDIT_EVENT_HASH form map (eventid, /eventName, UPDATEEVTCODE, /start..., /end..., ...). Returns the eventinfo rows updated (0 on failure). */
	public int updateEventInfo(HashMap hm)
	{
		String eventid=GenUtil.getHMvalue(hm,"eventid");
		// Start and end share the same /offSet value, so both times use one offset.
		DateTime start=new DateTime((String)hm.get("/startYear"),(String)hm.get("/startMonth"),(String)hm.get("/startDay"),(String)hm.get("/startHour"),(String)hm.get("/startMinute"),(String)hm.get("/offSet"));
		DateTime end=new DateTime((String)hm.get("/endYear"),(String)hm.get("/endMonth"),(String)hm.get("/endDay"),(String)hm.get("/endHour"),(String)hm.get("/endMinute"),(String)hm.get("/offSet"));
		String descriptionType=GenUtil.getHMvalue(hm,"descriptiontype");
		// For example, descriptiontype "wysiwyg" reads fckdescription; any other value, empty
		// included, reads fckdescription1.
		String description=GenUtil.getHMvalue(hm,"wysiwyg".equals(descriptionType)?"fckdescription":"fckdescription1");
		// The order must match the ? placeholders of EVENTINFO_UPDATE, with eventid last for the
		// where clause.
		String[] values=new String[]{(String)hm.get("/eventName"),(String)hm.get("UPDATEEVTCODE"),(String)hm.get("/contactEmail"),(String)hm.get("/country"),
			(String)hm.get("/category"),(String)hm.get("/type"),(String)hm.get("/city"),description,descriptionType,(String)hm.get("tags"),
			start.getDateForDB("YYYY-MM-DD"),end.getDateForDB("YYYY-MM-DD"),start.getTimeForDB("HH:MIN"),end.getTimeForDB("HH:MIN"),(String)hm.get("source"),eventid};
		Connection con=null;
		try
		{
			con=BrisanoConnection.getWriteConnection("event");
			// Auto-commit is off so that the three updates succeed or roll back together.
			con.setAutoCommit(false);
			StatusObj sobj=DbUtil.executeUpdateQuery(EVENTINFO_UPDATE,values,con);
			// Only the eventinfo row count is returned; the timezone and RSVP counts are not
			// added.
			int count=sobj.getCount();
			// Each later update runs only if the previous status was true, so sobj holds the first
			// failure.
			if(sobj.getStatus())
				sobj=DbUtil.executeUpdateQuery(TIMEZONE_UPDATE,new String[]{(String)hm.get("/timezone"),eventid},con);
			if(sobj.getStatus())
				sobj=DbUtil.executeUpdateQuery(RSVP_UPDATE,new String[]{(String)hm.get("rsvp_type"),(String)hm.get("rsvp_limit"),eventid},con);
			if(!sobj.getStatus())
			{
				// Rolling back also undoes an eventinfo update that already succeeded.
				con.rollback();
				return 0;
			}
			con.commit();
			return count;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"updateEventInfo()","event "+eventid+" not updated",e);
			return 0;
		}
		finally
		{
			try
			{
				// Runs on every path, so the write connection is released after commit, rollback
				// or exception; a failure while closing is ignored.
				if(con!=null)
					con.close();
			}
			catch(Exception e)
			{
			}
		}
	}

	/** Sets the event's level (eventinfo.evt_level); status true when the event was updated. */
	public StatusObj upgradeEvtLevel(int eventid,int level)
	{
		// For example, upgradeEvtLevel(42,3) binds "3" as evt_level and "42" as eventid, both as
		// strings.
		StatusObj sobj=DbUtil.executeUpdateQuery(LEVEL_UPDATE,new String[]{String.valueOf(level),String.valueOf(eventid)});
		// A true status with zero rows, such as an unknown eventid, still counts as not updated
		// and gives "Event level not changed".
		boolean updated=sobj.getStatus()&&sobj.getCount()>0;
		return new StatusObj(updated,updated?"":"Event level not changed",null,sobj.getCount());
	}
}
