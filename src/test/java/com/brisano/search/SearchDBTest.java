/*
 * Seeds a unit, an event on it, one attendee and its transaction. It then checks that
 * SearchDB.getEvtAttendee merges fields from these rows into one map, and that getTransInfo
 * matches a transaction only when both its id and its purpose fit.
 */
package com.brisano.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-24 attendee-key-lookup through SearchDB (the search page is missing). */
public class SearchDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.sql("insert into org_unit(unit_id,org_id,unitpkg_type) values(5000091,5000090,'GOLD')");
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,evt_level,status) values(5000092,5000091,'Regatta',2,'ACTIVE')");
		Portal.sql("insert into eventattendee(attendeekey,eventid,transactionid,sourceunitid,authid) values('AK5000093',5000092,'TX5000094',5000091,5000095)");
		Portal.sql("insert into transaction(transactionid,refid,purpose) values('TX5000094',5000092,'EVENT_REGISTRATION')");
	}

	@Test
	public void attendeeKeyAndTransactionResolve()
	{
		// The event name comes from eventinfo, while orgid and unitpkg come from the org_unit row
		// of unit 5000091.
		HashMap a=SearchDB.getEvtAttendee("AK5000093",null);
		assertEquals("Regatta",a.get("eventname"));
		assertEquals("TX5000094",a.get("transactionid"));
		assertEquals("5000090",a.get("orgid"));
		assertEquals("GOLD",a.get("unitpkg"));
		assertEquals("5000095",a.get("authid"));
		// An unknown attendee key yields null rather than an empty map.
		assertNull(SearchDB.getEvtAttendee("AK-none",null));
		assertEquals("5000092",SearchDB.getTransInfo("TX5000094","EVENT_REGISTRATION").get("refid"));
		// The same transaction asked for with another purpose also yields null.
		assertNull(SearchDB.getTransInfo("TX5000094","CLUB_MEMBERSHIP"));
	}
}
