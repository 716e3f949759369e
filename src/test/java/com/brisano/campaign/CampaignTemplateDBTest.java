/*
 * Checks campaign template storage, click tracking and event campaigns against the database
 * started by Portal.start. The template helper builds an unsaved template for unit 3003001 whose
 * title is its name plus " title". The CRUD test expects that unit to have no templates when it
 * starts, because it expects null from the listing both before adding and after deleting. The
 * event-campaign test seeds its own manager, config and event rows and points localserveraddress
 * at this test server before building the campaign. The link test seeds three events with
 * different statuses before asking for the unit's link block.
 */
package com.brisano.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-9 tmpl-crud and EM-10 tmpl-link-snippets (CampaignTemplateDB), EM-8 camp-click-track and EM-11 tmpl-event-campaign (CampaignDB). */
public class CampaignTemplateDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	/**
	 * Fills only the fields these tests read: unit, manager, name, title and HTML; callers add
	 * auth data, unit code or proxy flag where their test uses them.
	 */
	private static CampaignTemplate template(String name,String html)
	{
		CampaignTemplate t=new CampaignTemplate();
		t.setUnitId("3003001");
		t.setManagerId("3003002");
		t.setCampName(name);
		t.setCampTitle(name+" title");
		t.setCampHtml(html);
		return t;
	}

	@Test
	public void templatesAreAddedUpdatedListedAndDeleted() throws Exception
	{
		// A unit with no templates lists as null, not as an empty list; the same check closes the
		// test after the delete.
		assertNull(CampaignTemplateDB.getCampaignsOfUnit("3003001"));
		assertTrue(CampaignTemplateDB.addCampaignTemplate(template("Spring","<p>1</p>")).getStatus());
		assertTrue(CampaignTemplateDB.addCampaignTemplate(template("Autumn","<p>2</p>")).getStatus());
		assertTrue(CampaignTemplateDB.isCampaignNameExists("3003001","Spring"));
		assertFalse(CampaignTemplateDB.isCampaignNameExists("3003001","Winter"));
		// The camp_id is looked up by SQL because only the status of addCampaignTemplate's result
		// is checked.
		CampaignTemplate spring=CampaignTemplateDB.getCampaign("3003001",DbUtil.getVal("select camp_id from campaign_templates where unitid=3003001 and camp_name='Spring'",null));
		spring.setCampName("Spring 2");
		spring.setCampHtml("<p>new</p>");
		// The rename and the new HTML are checked through the row found by the new name, so
		// updateCampaign must write both fields.
		CampaignTemplateDB.updateCampaign(spring);
		assertEquals("<p>new</p>",DbUtil.getVal("select camp_html from campaign_templates where unitid=3003001 and camp_name='Spring 2'",null));
		assertEquals(2,CampaignTemplateDB.getCampaignsOfUnit("3003001").size());
		// Templates are deleted by name within a unit, so the array must carry the updated name,
		// not the original one.
		CampaignTemplateDB.deleteCampaignTemplate(new String[]{"Spring 2","Autumn"},"3003001");
		assertNull(CampaignTemplateDB.getCampaignsOfUnit("3003001"));
	}

	@Test
	public void clicksAreRecordedOnlyWithAnEid() throws Exception
	{
		// The four-argument overload also takes a code; both forms count as clicks for the eid,
		// which gives the count of 2 checked below.
		assertTrue(CampaignDB.insertCampaignClickThrough("E3003101","5","Details"));
		assertTrue(CampaignDB.insertCampaignClickThrough("E3003101","6","EDCODE","Register"));
		// The literal string null as eid is refused and stores no row.
		assertFalse(CampaignDB.insertCampaignClickThrough("null","7","Details"));
		assertEquals("2",DbUtil.getVal("select count(*) from campaign_click_through where eid='E3003101'",null));
	}

	@Test
	public void eventCampaignIsMadeFromTheEventPagesOnceAndThenUpdated() throws Exception
	{
		String userid=Portal.login("ning-3003201","Eve Campaigner");
		Portal.sql("insert into config(config_id,name,value) values(3003202,'event.timezone','PST')");
		Portal.sql("insert into eventinfo(eventid,unitid,mgr_id,eventname,description,city,start_date,config_id) values(3003203,13579,?,'Kite Day','Bring a kite','Oakland','2031-05-01',3003202)",Integer.parseInt(userid));
		// The test title says the campaign is made from the event pages, so the server address is
		// set to this test server's port before the call.
		System.setProperty("localserveraddress","127.0.0.1:"+Portal.port);
		CampaignTemplate t=template("Kite Day","");
		t.setAuthData(new AuthDB().authenicateUserByID(userid));
		// The new campaign id is recorded among the event's config rows under event.campaign.id,
		// which the next assertion reads back.
		String campid=CampaignDB.insertEventCampaign("13579","3003203",t);
		assertEquals(campid,DbUtil.getVal("select value from config where config_id=3003202 and name='event.campaign.id'",null));
		assertTrue(DbUtil.getVal("select camp_html from campaign_templates where camp_id=?",new String[]{campid}).contains("<h2>Kite Day</h2>"));
		assertTrue(DbUtil.getVal("select camp_text from campaign_templates where camp_id=?",new String[]{campid}).contains("Bring a kite"));
		// A second call after the description changes returns the same id and rewrites the text,
		// so each event has one campaign that is made once and then updated.
		Portal.sql("update eventinfo set description='Bring two kites' where eventid=3003203");
		assertEquals(campid,CampaignDB.insertEventCampaign("13579","3003203",t));
		assertTrue(DbUtil.getVal("select camp_text from campaign_templates where camp_id=?",new String[]{campid}).contains("Bring two kites"));
	}

	@Test
	public void linkBlockListsTheUnitsManagerEventsWithTheirLinks() throws Exception
	{
		// Three events of one unit with statuses ACTIVE, PENDING and CANCELLED; the expected data
		// gives the active one an event link, the pending one a register link, and leaves the
		// cancelled one out.
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,code,role,status,city) values"
			+"(3003301,3003001,'Kite Day','kite1','Manager','ACTIVE','Oakland'),(3003302,3003001,'Bike Day','bike1','Manager','PENDING','Davis'),"
			+"(3003303,3003001,'Old Day','old1','Manager','CANCELLED','Davis')");
		CampaignTemplate t=template("Links","");
		t.setUnitCode("kites");
		// With unit code kites and proxy flag 0, the links in getData start with /kites/.
		t.setForProxy("0");
		CampaignTemplateDB.setCampaignAllData(t);
		String data=t.getData();
		assertTrue(data,data.contains("Kite Day")&&data.contains("/kites/event?code=kite1")&&data.contains("/kites/eventregister?code=bike1"));
		assertFalse(data,data.contains("Old Day"));
	}
}
