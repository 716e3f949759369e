/*
 * Checks the event statistics queries from two sides. One is the manager, who has four events in
 * different statuses. The other is a user who has two registrations and one RSVP. The listing
 * methods return counts keyed by status and lists of row maps filtered by a status argument. The
 * visibility methods write the pblview_ok flag on the registration and RSVP rows.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-11 my-events and EV-12 my-events-visibility through EventStatsDB. */
public class EventStatsDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// Manager 4000060 has two ACTIVE events (one PBL, one PVT), one PENDING event and one
		// CANCEL event.
		Portal.sql("insert into eventinfo(eventid,unitid,mgr_id,eventname,status,start_date,city,state,country,listtype,created_at) values"
			+"(4000060,13579,4000060,'Gala','ACTIVE','2031-01-02','Reno','NV','US','PBL',now()),(4000061,13579,4000060,'Ball','ACTIVE','2031-02-03','Reno','NV','US','PVT',now()),"
			+"(4000062,13579,4000060,'Draft','PENDING','2031-03-04','Reno','NV','US','PBL',now()),(4000063,13579,4000060,'Gone','CANCEL','2031-03-04','Reno','NV','US','PBL',now())");
		// User 4000065 is registered for both ACTIVE events and has an RSVP only for the first.
		Portal.sql("insert into eventattendee(eventid,authid,attendeeid,transactionid) values(4000060,4000065,1,'RK1'),(4000061,4000065,2,'RK2')");
		Portal.sql("insert into rsvpattendee(eventid,authid,attendeeid) values(4000060,4000065,3)");
	}

	@Test
	public void managedRegisteredAndRsvpEvents() throws Exception
	{
		HashMap stats=EventStatsDB.getMyListedEventStats("4000060");
		// Counts are keyed by event status. Private events count the same as public ones.
		assertEquals("2|1|1",stats.get("ACTIVE")+"|"+stats.get("PENDING")+"|"+stats.get("CANCEL"));
		ArrayList all=EventStatsDB.getMyListedEventsDetails("4000060","ALL");
		// The "ALL" filter returns 3 of the manager's 4 events.
		assertEquals(3,all.size());
		ArrayList pending=EventStatsDB.getMyListedEventsDetails("4000060","PENDING");
		HashMap draft=(HashMap)pending.get(0);
		// Dates come back as MM/dd/yyyy, and a "PBL" listtype is shown as "Yes".
		assertEquals("Draft|03/04/2031|Yes",draft.get("eventname")+"|"+draft.get("start_date")+"|"+draft.get("listtype"));
		assertEquals("2",EventStatsDB.getMyRegisteredEvents("4000065").get("ACTIVE"));
		assertEquals("1",EventStatsDB.getMyRSVPEvents("4000065").get("ACTIVE"));
		assertEquals(2,EventStatsDB.getMyRegisteredEventsDetails("4000065","ALL").size());
		assertEquals("Gala",((HashMap)EventStatsDB.getMyRSVPEventsDetails("4000065","ACTIVE").get(0)).get("eventname"));
	}

	@Test
	public void hideAndShowRegistrationsAndRsvps() throws Exception
	{
		// Setting visibility for the given event ids writes "No" into pblview_ok on this user's
		// rows.
		EventStatsDB.updateRegViewStatus(new String[]{"4000060","4000061"},"4000065");
		EventStatsDB.updateRsvpViewStatus(new String[]{"4000060"},"4000065");
		assertEquals("No,No",DbUtil.getVal("select string_agg(pblview_ok,',') from eventattendee where authid=4000065",null));
		assertEquals("No",DbUtil.getVal("select pblview_ok from rsvpattendee where authid=4000065",null));
		// The "show all" forms clear the flag to null. string_agg over only nulls yields null,
		// which is why both checks expect null.
		EventStatsDB.updateAllRegViewStatus("4000065","ALL");
		EventStatsDB.updateAllRsvpViewStatus("4000065","ACTIVE");
		assertNull(DbUtil.getVal("select string_agg(pblview_ok,',') from eventattendee where authid=4000065",null));
		assertNull(DbUtil.getVal("select pblview_ok from rsvpattendee where authid=4000065",null));
	}
}
