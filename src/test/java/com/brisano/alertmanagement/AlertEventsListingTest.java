/*
 * Tests the daily event alert task and the per-user alert preferences. Two logged-in users live in
 * CA in unit 13579, and two Technology events a week ahead sit in CA and in TX. One user opts in
 * for CA and the other opts out. A run of AlertEventsListing should mail only the opted-in user,
 * list only the matching event, and send nothing more on a second run the same day. Mails are read
 * back from the Portal.MAIL capture.
 */
package com.brisano.alertmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;
import com.brisano.general.eschedular.TimerTaskStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-23 alert-daily-events (the task ESchedular schedules daily) and EM-24 alert-prefs. */
public class AlertEventsListingTest
{
	private static String ann;
	private static String bob;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		ann=Portal.login("ning-3300001","Ann Alert");
		bob=Portal.login("ning-3300002","Bob Alert");
		Portal.sql("update user_profile set email=lower(first_name)||'@alert.example',state='CA',country='US' where user_id in (?,?)",Integer.valueOf(ann),Integer.valueOf(bob));
		Portal.sql("update authentication set acct_status=1,unit_id=13579 where user_id in (?,?)",Integer.valueOf(ann),Integer.valueOf(bob));
		// The two events differ only in state, so the mail body shows whether the state preference
		// filters events.
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,category,state,country,status,role,listtype,start_date,starttime,created_at) values"
			+"(3300101,13579,'Code Camp','Technology','CA','US','ACTIVE','Member','PBL',current_date+7,'10:00',now()),"
			+"(3300102,13579,'Far Away Fair','Technology','TX','US','ACTIVE','Member','PBL',current_date+7,'10:00',now())");
	}

	/**
	 * Matches on the first recipient only, which holds because each alert mail goes to one user.
	 */
	private static List<MimeMessage> mailsTo(String address) throws Exception
	{
		List<MimeMessage> mails=new ArrayList<MimeMessage>();
		for(MimeMessage m:Portal.MAIL.getReceivedMessages())
			if(address.equals(m.getAllRecipients()[0].toString()))
				mails.add(m);
		return mails;
	}

	@Test
	public void dailyAlertMailsOptedInUsersTheirLocalEventsOncePerDay() throws Exception
	{
		Map prefs=new java.util.HashMap();
		prefs.put("alert.eventlisting.pref","No");
		prefs.put("alert.eventlisting.state","TX");
		// With the preference No, the stored set keeps only the pref entry; the TX state is not
		// saved, as the next assertion shows.
		AlertEventDb.updateEventAlertPref(bob,prefs);
		assertEquals("{alert.eventlisting.pref=No}",AlertEventDb.getAlertPref(bob,"alert.eventlisting.%").toString());
		prefs.put("alert.eventlisting.pref","Yes");
		prefs.put("alert.eventlisting.state","CA");
		prefs.put("alert.eventlisting.cat","Technology");
		// Reuses the same map, now holding pref, state and category, so all three entries are
		// stored for Ann.
		AlertEventDb.updateEventAlertPref(ann,prefs);
		assertEquals(3,AlertEventDb.getAlertPref(ann,"alert.eventlisting.%").size());
		// Clears earlier mail so the counts below reflect this task's runs only.
		Portal.MAIL.purgeEmailFromAllMailboxes();
		AlertEventsListing task=new AlertEventsListing();
		// The task is given a status object before run, as the scheduler would do.
		task.setTimerTaskStatus(new TimerTaskStatus());
		task.run();
		// Waits before reading the mailboxes so the sent mail has arrived.
		Thread.sleep(1000);
		List<MimeMessage> mails=mailsTo("ann@alert.example");
		assertEquals(1,mails.size());
		assertEquals("Daily Events Alert",mails.get(0).getSubject());
		String body=(String)mails.get(0).getContent();
		// The body lists the CA event, leaves out the TX one, and links to the member site on the
		// test server.
		assertTrue(body,body.contains("Code Camp")&&!body.contains("Far Away Fair")&&body.contains("http://127.0.0.1:8080/member/"));
		assertEquals(0,mailsTo("bob@alert.example").size());
		// A second run the same day must not mail Ann again. processed_alerts holds exactly one
		// started marker for the task.
		task.run();
		Thread.sleep(500);
		assertEquals(1,mailsTo("ann@alert.example").size());
		assertEquals("1",DbUtil.getVal("select count(*) from processed_alerts where process_code='AlertEventList-started'",null));
	}

	@Test
	public void eventsOfTheGivenUnitAreListed() throws Exception
	{
		// The event belongs to unit 3300900 and is created a day ahead, in category Social.
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,category,state,country,status,role,listtype,start_date,starttime,created_at) values"
			+"(3300103,3300900,'Unit Picnic','Social','CA','US','ACTIVE','Member','PBL',current_date+7,'10:00',now()+interval '1 day')");
		// getEvents groups a unit's events by category, each category holding a Vector of event
		// maps.
		assertEquals("Unit Picnic",((Map)((java.util.Vector)AlertEventDb.getEvents("3300900").get("Social")).get(0)).get("eventname"));
	}
}
