/*
 * Edits events through the update action and checks the saved event, timezone, RSVP settings, tags
 * and vCal file. form builds the full field list, with only the end day and RSVP limit varying;
 * index 1 holds the event id and index 7 the event code. Each test signs in and loads the edit
 * page before posting. The tests cover a non-manager being refused, the manager's save, an event
 * made by EventAddBean, and validation errors.
 */
package com.brisano.editevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.event.DateTime;
import com.brisano.event.EventAddBean;
import com.brisano.general.DbUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-1 edit-event through /editevent/UpdateEvent.do. */
public class UpdateEventTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,code,config_id,start_date) values(4000001,13579,'Old name','oldcode4000001',4000001,'2030-01-01')");
		Portal.sql("insert into config(config_id,name,value) values(4000001,'event.timezone','UTC')");
		Portal.sql("insert into event_config(eventid,rsvp_type,rsvp_limit) values(4000001,'0','0')");
		Portal.sql("insert into event_tags(eventid,tags) values(4000001,'stale')");
	}

	/**
	 * Start is 10 May 2031 at 7:30 PM and end is 11:00 PM on the given day, in America/New_York;
	 * an end day of 9 falls before the start.
	 */
	private static String[] form(String endDay,String rsvpLimit)
	{
		return new String[]{"eventid","4000001","GROUPID","4000001","/eventName","Spring Gala","/HIDEVTCODE","oldcode4000001",
			"/contactEmail","host@example.org","/country","US","/category","Social","/type","Party","/city","Boston",
			"/timezone","America/New_York","/offSet","-5","descriptiontype","text","fckdescription1","An evening out",
			"/startYear","2031","/startMonth","5","/startDay","10","/startHour","7","/startMinute","30","stampm","PM",
			"/endYear","2031","/endMonth","5","/endDay",endDay,"/endHour","11","/endMinute","00","endampm","PM",
			"rsvp_type","1","rsvp_limit",rsvpLimit,"tags","gala,spring"};
	}

	@Test
	public void editSavesTheEventTagsRsvpAndVCalFile() throws Exception
	{
		Portal.login("ning-4000004","Oscar Other");
		// A user who is not the event's manager gets The request failed, and the stored name and
		// tag stay unchanged.
		Portal.get("/createevent/editevent.jsp?eventid=4000001");
		assertTrue(Portal.post("/editevent/UpdateEvent.do",form("10","50")).contains("The request failed"));
		assertEquals("Old name|stale",DbUtil.getVal("select eventname||'|'||t.tags from eventinfo e,event_tags t where e.eventid=t.eventid and e.eventid=4000001",null));
		String userid=Portal.login("ning-4000001","Eve Editor");
		// Making this user the event's manager lets the same form save.
		Portal.sql("update eventinfo set mgr_id=? where eventid=4000001",Integer.parseInt(userid));
		Portal.get("/createevent/editevent.jsp?eventid=4000001");
		String page=Portal.post("/editevent/UpdateEvent.do",form("10","50"));
		assertTrue(page,page.contains("Event saved: 4000001"));
		// The 7:30 PM start and 11:00 PM end are stored as 19:30 and 23:00.
		assertEquals("Spring Gala|2031-05-10|19:30|23:00|Party|An evening out",DbUtil.getVal(
			"select eventname||'|'||start_date||'|'||starttime||'|'||endtime||'|'||event_type||'|'||description from eventinfo where eventid=4000001",null));
		assertEquals("America/New_York",DbUtil.getVal("select value from config where config_id=4000001 and name='event.timezone'",null));
		assertEquals("50",DbUtil.getVal("select rsvp_limit from event_config where eventid=4000001",null));
		// The old stale tag is replaced by the two posted tags.
		assertEquals("gala,spring",DbUtil.getVal("select string_agg(tags,',' order by tags) from event_tags where eventid=4000001",null));
		String vcs=Files.readString(new File("target/vcal/event_4000001.vcs").toPath());
		// DTSTART is in UTC: 19:30 in America/New_York in May is 23:30Z on the same day, which
		// matches the zone's summer offset of -4, not the posted offSet of -5.
		assertTrue(vcs,vcs.contains("DTSTART:20310510T233000Z")&&vcs.contains("SUMMARY;CHARSET=UTF-8:Spring Gala"));
	}

	/** An event made by EV-2's create (EventAddBean): the edit's RSVP settings are stored where the readers look. */
	@Test
	public void editSavesTheRsvpOfAnEventMadeByCreateEvent() throws Exception
	{
		EventAddBean bean=new EventAddBean();
		bean.initialize("13579",Portal.login("ning-4000003","Cy Creator"));
		bean.getEvtInfo().setCode("picnic4000003");
		bean.getEvtInfo().setEvtLevel("1");
		bean.getEvtInfo().setTimeZone("UTC");
		bean.getEvtInfo().setStartDate(new DateTime("2031","5","10","12","00","0"));
		bean.getEvtInfo().setEndDate(new DateTime("2031","5","10","15","00","0"));
		// eventCreation must succeed and put the new id into the data hash.
		assertTrue(bean.eventCreation().getStatus());
		String eventid=(String)bean.getDataHash().get("eventid");
		Portal.get("/createevent/editevent.jsp?eventid="+eventid);
		String[] form=form("10","25");
		// Index 1 is the eventid value and index 7 the event code; both are replaced so the post
		// targets the created event.
		form[1]=eventid;
		form[7]="picnic4000003";
		assertTrue(Portal.post("/editevent/UpdateEvent.do",form).contains("Event saved: "+eventid));
		// The edit's RSVP type 1 and limit 25 are stored in event_config for this event.
		assertEquals("1|25",DbUtil.getVal("select rsvp_type||'|'||rsvp_limit from event_config where eventid=?",new String[]{eventid}));
	}

	@Test
	public void endBeforeStartOrBadRsvpLimitGoesBackToTheForm() throws Exception
	{
		Portal.login("ning-4000002","Ed Editor");
		Portal.get("/createevent/editevent.jsp?eventid=4000001");
		// End day 9 comes before the start on day 10, and a limit of 0 is refused; both errors
		// appear on one page.
		String page=Portal.post("/editevent/UpdateEvent.do",form("9","0"));
		assertTrue(page,page.contains("There is an error")&&page.contains("End Date is before start date")&&page.contains("RSVP Limit is not valid"));
		// Nothing is saved when the form has errors.
		assertEquals(0,Integer.parseInt(DbUtil.getVal("select count(*) from eventinfo where eventid=4000001 and end_date='2031-05-09'",null)));
	}
}
