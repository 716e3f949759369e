/*
 * Stores RSVPs through a parameter map with the event, user, source unit and statement. A repeat
 * RSVP from the same user replaces the earlier one and does not add to the event's rsvp_count.
 * Separate lookups read one user's RSVP and one user's registration, and each returns null when no
 * row matches.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-10 rsvp through RsvpDB: RSVP once per user (a second RSVP replaces the first), read the RSVP and the registration. */
public class RsvpDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into eventinfo(eventid,unitid,eventname) values(4000050,13579,'Meetup')");
		// The event_config row holds the RSVP settings and the rsvp_count that insertRSVP keeps up
		// to date.
		Portal.sql("insert into event_config(eventid,rsvp_type,rsvp_limit) values(4000050,'1','10')");
		Portal.sql("insert into eventattendee(eventid,authid,attendeeid,firstname,email,transactionid) values(4000050,4000051,4000051,'Rita','rita@example.org','RK4000051')");
	}

	static HashMap rsvp(String userid,String statement)
	{
		HashMap in=new HashMap();
		in.put("eventid","4000050");
		in.put("userid",userid);
		in.put("sourceunitid","13579");
		in.put("statement",statement);
		return in;
	}

	@Test
	public void rsvpIsStoredAndCountedOncePerUser() throws Exception
	{
		assertTrue(RsvpDB.insertRSVP(rsvp("4000052","Count me in")));
		assertTrue(RsvpDB.insertRSVP(rsvp("4000053","Me too")));
		// This is the same user's second RSVP. It replaces the stored statement.
		assertTrue(RsvpDB.insertRSVP(rsvp("4000052","Bringing a friend")));
		// Three inserts from two distinct users leave the count at 2.
		assertEquals("2",DbUtil.getVal("select rsvp_count||'' from event_config where eventid=4000050",null));
		assertEquals("Bringing a friend",RsvpDB.getRsvpInfo("4000050","4000052").get("statement"));
		// A registered attendee without an RSVP has no RSVP info.
		assertNull(RsvpDB.getRsvpInfo("4000050","4000051"));
		HashMap attendee=RsvpDB.getAttendeeInfo("4000050","4000051");
		assertEquals("Rita|RK4000051",attendee.get("firstname")+"|"+attendee.get("transactionid"));
		// An RSVP alone does not make a user a registered attendee.
		assertNull(RsvpDB.getAttendeeInfo("4000050","4000052"));
	}
}
