/*
 * Upgrades an event's level through the bean and reads the level views before and after. A helper
 * fills the bean from a map of manager, unit, package and event and sets the target level. It then
 * prepares a card, which is checked through the gateway before eventUpgrade. The stored evt_level
 * is read straight from eventinfo to see whether the upgrade took effect.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.event.eventlevel.EventLevelDB;
import com.brisano.general.DbUtil;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-3 upgrade-event-level through EventUpgradeBean and the level views of EventLevelDB. */
public class EventUpgradeBeanTest
{
	/**
	 * Holds the id returned by the portal login. Both fixture events are owned by this manager.
	 */
	static String mgrid;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		mgrid=Portal.login("ning-4000030","Uma Upgrader");
		Portal.sql("insert into eventinfo(eventid,unitid,mgr_id,eventname,evt_level) values(4000030,13579,?,'Fair',1),(4000031,13579,?,'Show',1)",
			Integer.valueOf(mgrid),Integer.valueOf(mgrid));
	}

	/**
	 * Every bean starts from level "1". The level argument is the target level, set after
	 * initialize and before the card is prepared.
	 */
	static EventUpgradeBean bean(String eventid,String level)
	{
		HashMap hash=new HashMap();
		hash.put("mgrid",mgrid);
		hash.put("unitid","13579");
		hash.put("pkgtype","basic");
		hash.put("evtid",eventid);
		hash.put("evtlevel","1");
		EventUpgradeBean bean=new EventUpgradeBean();
		bean.initialize(hash);
		bean.setEvtLevel(level);
		bean.setCardParams();
		bean.getCard().setCardnumber("5555555555554444");
		bean.getCard().setExpmonth("01");
		bean.getCard().setExpyear("2099");
		bean.getCard().setCvv("321");
		return bean;
	}

	static String level(String eventid)
	{
		return DbUtil.getVal("select evt_level||'' from eventinfo where eventid=?",new String[]{eventid});
	}

	@Test
	public void paidUpgradeRaisesTheLevel() throws Exception
	{
		EventLevelDB db=new EventLevelDB();
		// An event at level 1 with the basic package is shown as Basic at $0.0.
		assertEquals("<currenteventinfo><accounttype>basic</accounttype><event><levelname id='1'>Basic</levelname><price>$0.0</price></event></currenteventinfo>",
			db.getCurrentEventInfo(4000030,"basic").getData().toString());
		String options=db.getUpgradedOptions(4000030,"basic").getData().toString();
		assertTrue(options,options.contains("<seloption>2</seloption>")&&options.contains("<levelname>Premium</levelname>")
			&&options.contains("<levelname>Professional</levelname>")&&options.contains("<status>yes</status>"));
		EventUpgradeBean bean=bean("4000030","3");
		assertFalse(bean.validateEventLevel().getStatus());
		// Target level "3" costs 50, the Professional price in the level list, so the grand total
		// is 50.0.
		assertEquals(50.0,bean.getGrandTotal(),0.001);
		CardProcessor.approveNext(true);
		assertFalse(bean.ExtValidateCard().getStatus());
		assertTrue(bean.eventUpgrade().getStatus());
		assertEquals("3",level("4000030"));
		// Once the event is at level 3, the upgrade options report status no.
		assertTrue(db.getUpgradedOptions(4000030,"basic").getData().toString().contains("<status>no</status>"));
	}

	@Test
	public void declinedOrMissingLevelKeepsTheCurrentLevel() throws Exception
	{
		EventUpgradeBean bean=bean("4000031","2");
		// Here eventUpgrade runs before any card check. The card check then fails because no
		// approval is queued.
		assertTrue(bean.eventUpgrade().getStatus());
		assertTrue(bean.ExtValidateCard().getStatus());
		bean.removeEventUpgrade();
		// After the refused card and removeEventUpgrade, the stored level is still 1.
		assertEquals("1",level("4000031"));
		bean.setEvtLevel("");
		// An empty target level fails validation.
		assertTrue(bean.validateEventLevel().getStatus());
	}
}
