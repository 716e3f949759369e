/*
 * Seeds five events of unit 4000079 with login, profile, config and photo rows, then reads them
 * back through EventDB lookups and browse queries, and checks EventDB's direct insert. Four seeded
 * events are ACTIVE; Draft is PENDING, and Book Club is the one with role Member and listebee
 * 'no'. The browse calls take a result count, an empty Vector that they fill with date keys, and a
 * filter map, and return a map from each date key to a Vector of event maps.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-13 event-details and EV-14 browse-events through EventDB. */
public class EventDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		String cols="insert into eventinfo(eventid,unitid,mgr_id,eventname,code,status,role,listtype,listebee,category,event_type,city,state,country,start_date,end_date,starttime,endtime,config_id,created_at) values";
		Portal.sql(cols+"(4000070,4000079,4000075,'Jazz Night','jazz4000070','ACTIVE','Manager','PBL','yes','Music','Concert','Oakland','CA','US','2031-07-04','2031-07-04','18:00','22:00',4000070,now()),"
			+"(4000071,4000079,4000075,'Fun Run','run4000071','ACTIVE','Manager','PBL','yes','Sports','Race','Fresno','CA','US','2031-07-04','2031-07-04','09:00','11:00',null,now()),"
			+"(4000072,4000079,4000075,'Late Chess','chess4000072','ACTIVE','Manager','PBL','yes','Sports','Game','Reno','NV','US','2031-09-01','2031-09-01','19:30','21:00',null,now()),"
			+"(4000073,4000079,4000076,'Book Club','book4000073','ACTIVE','Member','PBL','no','Social','Meet','Reno','NV','US','2031-08-01','2031-08-01','17:00','18:00',null,now()),"
			+"(4000074,4000079,4000075,'Draft','draft4000074','PENDING','Manager','PBL','yes','Music','Concert','Reno','NV','US','2031-07-05','2031-07-05','10:00','11:00',null,now())");
		// Gives manager 4000075 the login jazzboss, which getMgrEvtDetails is expected to return.
		Portal.sql("insert into authentication(auth_id,user_id,login_name) values(4000075,4000075,'jazzboss')");
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(4000076,'Bea','Booker')");
		// Only Jazz Night points at config 4000070, so only it has a urlmap.
		Portal.sql("insert into config(config_id,name,value) values(4000070,'event.urlmap','http://127.0.0.1:8080/jazz')");
		Portal.sql("insert into unit_photos(photoid,uploadurl,caption) values(4000070,'/photos/jazz.jpg','On stage')");
		// Links the photo to Jazz Night; Fun Run has no link, so its photo lookup returns false.
		Portal.sql("insert into event_photo(photoid,groupid) values(4000070,4000070)");
	}

	@Test
	public void eventByIdCodeAndManagerView() throws Exception
	{
		HashMap info=EventDB.getEventInfo("4000070");
		assertEquals("Jazz Night|jazz4000070|Oakland",info.get("eventname")+"|"+info.get("code")+"|"+info.get("city"));
		HashMap byCode=EventDB.getEventInfoCode("jazz4000070");
		// A lookup by code returns the event id under groupid and the type "Event".
		assertEquals("4000070|Event",byCode.get("groupid")+"|"+byCode.get("grouptype"));
		HashMap mgr=EventDB.getMgrEvtDetails("4000070");
		// The stored start time 18:00 is expected as "6:00 PM".
		assertEquals("jazzboss|6:00 PM|http://127.0.0.1:8080/jazz",mgr.get("loginname")+"|"+mgr.get("starttime")+"|"+mgr.get("urlmap"));
		HashMap photo=new HashMap();
		// Fills the map passed in and returns whether a photo was found.
		assertTrue(EventDB.getEventPhoto(photo,"4000070","4000079"));
		assertEquals("/photos/jazz.jpg|On stage",photo.get("imageurl")+"|"+photo.get("caption"));
		assertTrue(!EventDB.getEventPhoto(new HashMap(),"4000071","4000079"));
	}

	@Test
	public void upcomingEventsGroupedByDateAndFiltered() throws Exception
	{
		Vector dates=new Vector();
		HashMap filter=new HashMap();
		filter.put("startdate","2031-06-30");
		HashMap featured=EventDB.getFeaturedEvents(10,dates,filter);
		// Two date groups are expected for this start date, and the first holds both same-day
		// events.
		assertEquals(2,dates.size());
		Vector july4=(Vector)featured.get(dates.get(0));
		// Within a date, events are ordered by start time, Fun Run at 09:00 before Jazz Night at
		// 18:00, with times formatted as hh:mm AM or PM.
		assertEquals("Fun Run|09:00 AM,Jazz Night|06:00 PM",((HashMap)july4.get(0)).get("name")+"|"+((HashMap)july4.get(0)).get("eventtime")
			+","+((HashMap)july4.get(1)).get("name")+"|"+((HashMap)july4.get(1)).get("eventtime"));
		filter.put("category","Sports");
		// Sports from the later start date leaves Late Chess first.
		filter.put("startdate","2031-07-10");
		dates.clear();
		featured=EventDB.getFeaturedEvents(10,dates,filter);
		assertEquals("Late Chess",((HashMap)((Vector)featured.get(dates.get(0))).get(0)).get("name"));
		filter.put("location","CA");
		// Adding location CA matches nothing, because Late Chess is in NV, and the call returns
		// null instead of an empty map.
		assertNull(EventDB.getFeaturedEvents(10,new Vector(),filter));
		HashMap members=new HashMap();
		members.put("unitid","4000079");
		members.put("startdate","2031-06-30");
		dates.clear();
		// Community events of unit 4000079 are expected to hold only Book Club, in a single date
		// group.
		HashMap community=EventDB.getCommunityEvents(10,dates,members);
		assertEquals(1,dates.size());
		assertEquals("Book Club",((HashMap)((Vector)community.get(dates.get(0))).get(0)).get("name"));
		dates.clear();
		EventDB.getFeaturedEventsUnit(10,dates,"4000079","4000079");
		assertEquals(2,dates.size());
	}

	/** EV-2's direct create (insertEvtinfo): event, RSVP settings, config rows and communities. */
	@Test
	public void directCreateStoresEventRsvpConfigAndGroups() throws Exception
	{
		String[] info={"4000078","4000075","Music","Open Mic","Bring songs","Cafe Blue","1 Main St","","Reno","NV","US","2031-10-01","2031-10-01","19:00","21:00",
			"host@example.org","555-0101","","Show","1","4000078","0","4000077","mic4000078","ACTIVE","Manager","no","PBL","Event","music,open","text","39.5","-119.8"};
		// Each config array is event id, name, value; the last array lists two community ids,
		// which are expected to give two event_group rows.
		EventDB.insertEvtinfo(info,new String[]{"4000078","1","40"},new String[]{"4000078","event.timezone","America/Los_Angeles"},
			new String[]{"4000078","event.urlmap","http://127.0.0.1:8080/mic"},new String[]{"4000078","event.publish.showinsearch","yes"},new String[]{"4000201","4000202"});
		// Event values go by position: the fourth element, Open Mic, is expected in eventname and
		// the last, -119.8, in longitude.
		assertEquals("Open Mic|Cafe Blue|ACTIVE|music,open|-119.8",com.brisano.general.DbUtil.getVal(
			"select eventname||'|'||venue||'|'||status||'|'||tags||'|'||longitude from eventinfo where eventid=4000078",null));
		assertEquals("40",com.brisano.general.DbUtil.getVal("select rsvp_limit from event_config where eventid=4000078",null));
		// The three config arrays give three config rows under the event's config id.
		assertEquals("3",com.brisano.general.DbUtil.getVal("select count(*)||'' from config where config_id=4000078",null));
		assertEquals("2",com.brisano.general.DbUtil.getVal("select count(*)||'' from event_group where eventid=4000078",null));
	}
}
