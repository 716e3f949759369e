/*
 * Seeds members, list memberships and two events in unit 13579, then checks how ScheduleDB stores,
 * lists and counts campaigns for unit 3000202, and the event digests ContentGeneratorDB builds.
 * The campaign helper gives each campaign a fresh id, fills its fields and inserts it with the
 * given status and list ids. The digest test depends on the seeded events: one created now and one
 * created ten days earlier, both starting three days ahead.
 */
package com.brisano.emailschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-3 camp-create-schedule, EM-4 camp-list, EM-6 camp-recipient-count (ScheduleDB) and EM-12 tmpl-event-digest (ContentGeneratorDB). */
public class ScheduleDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// Three members under manager 3000102; the next statement makes one membership in list
		// 3001101 unsubscribed.
		Portal.sql("insert into member_profile(member_id,manager_id,m_email) values(3001001,3000102,'a@example.org'),(3001002,3000102,'b@example.org'),(3001003,3000102,'c@example.org')");
		Portal.sql("insert into mail_list_members(member_id,list_id,status) values(3001001,3001101,'available'),(3001002,3001101,'unsubscribed'),(3001003,3001102,'available')");
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,category,city,listebee,start_date,end_date,created_at) values"
			+"(3001201,13579,'Digest Talk','Technology','Oslo','yes',current_date+3,current_date+4,now()),"
			+"(3001202,13579,'Digest Run','Sports','Bergen','yes',current_date+3,current_date+4,now()-interval '10 days')");
	}

	/**
	 * Each string in lists becomes one list id of the campaign.
	 */
	private static EmailSchedule campaign(String name,String date,String status,String... lists)
	{
		EmailSchedule e=new EmailSchedule();
		e.setCampId(ScheduleDB.getNewCampId());
		e.setUnitId("3000202");
		e.setCampManagerId("3000102");
		e.setCampName(name);
		e.setCampSubject(name);
		e.setCampHtml("<p>"+name+"</p>");
		e.setCampScheduledDate(date);
		e.setCampStatus(status);
		e.setCampList(lists);
		ScheduleDB.insertEmailCampaign(e);
		return e;
	}

	@Test
	public void scheduledCampaignIsStoredListedAndCounted() throws Exception
	{
		// Before any insert, the unit's listing is null rather than empty, and the count is 0.
		assertNull(ScheduleDB.getEmailCampaignsOfUnit("3000202"));
		assertEquals(0,ScheduleDB.getCountEmailsScheduled("3000202"));
		// Today's date at midnight in the form yyyy-mm-dd 00:00, used as the scheduled date.
		String now=com.brisano.general.DbUtil.getVal("select to_char(now(),'yyyy-mm-dd')||' 00:00'",null);
		EmailSchedule june=campaign("June",now,"P","3001101","3001102");
		campaign("Draft",now,"T","3001102");
		EmailSchedule loaded=ScheduleDB.getCampData(june.getCampId());
		assertEquals("June",loaded.getCampName());
		// A date stored as yyyy-mm-dd 00:00 comes back as mm-dd-yyyy-00, which the substrings
		// rebuild here.
		assertEquals(now.substring(5,7)+"-"+now.substring(8,10)+"-"+now.substring(0,4)+"-00",loaded.getCampScheduledDate());
		String[] lists=ScheduleDB.getListIdsofCampaign(june.getCampId());
		Arrays.sort(lists);
		assertEquals("[3001101, 3001102]",Arrays.toString(lists));
		List camps=ScheduleDB.getEmailCampaignsOfUnit("3000202");
		assertEquals(2,camps.size());
		// Status T is listed as "Created" and P as "Scheduled", with the T campaign first.
		assertEquals("Created",((EmailSchedule)camps.get(0)).getCampStatus());
		assertEquals("Scheduled",((EmailSchedule)camps.get(1)).getCampStatus());
		// Both campaigns are counted, including the one with status T.
		assertEquals(2,ScheduleDB.getCountEmailsScheduled("3000202"));
	}

	@Test
	public void digestListsRecentEventsOfTheCategory() throws Exception
	{
		// "All" over two weeks is expected to include both seeded events, including the one
		// created ten days earlier.
		Map all=ContentGeneratorDB.getEventContent("All","2","Week");
		assertTrue(all.toString(),((String)all.get("Text")).contains("Digest Talk")&&((String)all.get("Text")).contains("Digest Run"));
		Map tech=ContentGeneratorDB.getEventContent("Technology","1","Day");
		assertTrue(tech.toString(),((String)tech.get("HTML")).contains("Digest Talk"));
		// A category with no events yields an empty map.
		assertTrue(ContentGeneratorDB.getEventContent("Gardening","1","Day").isEmpty());
	}
}
