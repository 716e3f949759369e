/*
 * Seeds one active event with an event_config row and four config rows. It then clones the event
 * through CloneEventDB and reads the copy back with DbUtil queries. Cloning runs in two steps.
 * cloneEventInfo copies the event row, its RSVP settings and some config, and cloneEventConfig
 * with a type argument copies further config keys. The assertions pin down which keys each step
 * carries over.
 */
package com.brisano.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-16 clone-event through CloneEventDB: a copy under a new id, name and code with its RSVP and config rows. */
public class CloneEventDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// The source event uses its own id 4000090 as its config_id, so a clone that kept that
		// config_id would fail the assertNotEquals check below.
		Portal.sql("insert into eventinfo(eventid,unitid,mgr_id,eventname,code,status,city,evt_level,config_id,start_date) values(4000090,13579,4000090,'Expo 2030','expo2030','ACTIVE','Tulsa',2,4000090,'2030-05-05')");
		// rsvp_count is 37 here, so the later check that the copy shows 0 proves the count is
		// reset rather than copied.
		Portal.sql("insert into event_config(eventid,rsvp_limit,rsvp_type,rsvp_count) values(4000090,'100','1',37)");
		// After the first clone step the test expects timezone to be present and admission.bulk to
		// be absent. After the TICKET step it expects admission.bulk to be present while
		// maillist.id is still absent.
		Portal.sql("insert into config(config_id,name,value) values(4000090,'event.timezone','America/Chicago'),(4000090,'event.urlmap','http://127.0.0.1:8080/expo'),"
			+"(4000090,'event.admission.bulk','profile'),(4000090,'event.maillist.id','77')");
	}

	/**
	 * Joins config to eventinfo, so the lookup follows whatever config_id the given event now has
	 * rather than the source id. It yields null when there is no matching row, which the
	 * assertNull checks rely on.
	 */
	static String config(String eventid,String name)
	{
		return DbUtil.getVal("select value from config c,eventinfo e where c.config_id=e.config_id and e.eventid=? and c.name=?",new String[]{eventid,name});
	}

	@Test
	public void cloneCopiesEventRsvpAndConfig() throws Exception
	{
		// The target id is taken before cloning so the new rows can be queried by it.
		String target=CloneEventDB.getEventID();
		assertEquals("1",CloneEventDB.cloneEventInfo("4000090",target,"expo2031","Expo 2031"));
		// Name and code come from the arguments and status becomes CLONE. City, level and start
		// date are carried over unchanged from the source row.
		assertEquals("Expo 2031|expo2031|CLONE|Tulsa|2|2030-05-05",DbUtil.getVal(
			"select eventname||'|'||code||'|'||status||'|'||city||'|'||evt_level||'|'||start_date from eventinfo where eventid=?",new String[]{target}));
		assertNotEquals("4000090",CloneEventDB.getEventConfigID(target));
		assertEquals("100|1|0",DbUtil.getVal("select rsvp_limit||'|'||rsvp_type||'|'||rsvp_count from event_config where eventid=?",new String[]{target}));
		assertEquals("America/Chicago",config(target,"event.timezone"));
		assertNull(config(target,"event.admission.bulk"));
		// A return of "1" from either clone step is treated as success.
		assertEquals("1",CloneEventDB.cloneEventConfig("4000090",target,"TICKET"));
		assertEquals("profile",config(target,"event.admission.bulk"));
		assertNull(config(target,"event.maillist.id"));
	}
}
