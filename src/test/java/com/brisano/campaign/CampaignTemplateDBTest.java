package com.brisano.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-9 tmpl-crud (CampaignTemplateDB) and EM-8 camp-click-track (CampaignDB). */
public class CampaignTemplateDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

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
		assertNull(CampaignTemplateDB.getCampaignsOfUnit("3003001"));
		assertTrue(CampaignTemplateDB.addCampaignTemplate(template("Spring","<p>1</p>")).getStatus());
		assertTrue(CampaignTemplateDB.addCampaignTemplate(template("Autumn","<p>2</p>")).getStatus());
		assertTrue(CampaignTemplateDB.isCampaignNameExists("3003001","Spring"));
		assertFalse(CampaignTemplateDB.isCampaignNameExists("3003001","Winter"));
		CampaignTemplateDB.updateCampaign(template("Spring","<p>new</p>"));
		assertEquals("<p>new</p>",DbUtil.getVal("select camp_html from campaign_templates where unitid=3003001 and camp_name='Spring'",null));
		assertEquals(2,CampaignTemplateDB.getCampaignsOfUnit("3003001").size());
		CampaignTemplateDB.deleteCampaignTemplate(new String[]{"Spring","Autumn"},"3003001");
		assertNull(CampaignTemplateDB.getCampaignsOfUnit("3003001"));
	}

	@Test
	public void clicksAreRecordedOnlyWithAnEid() throws Exception
	{
		assertTrue(CampaignDB.insertCampaignClickThrough("E3003101","5","Details"));
		assertTrue(CampaignDB.insertCampaignClickThrough("E3003101","6","EDCODE","Register"));
		assertFalse(CampaignDB.insertCampaignClickThrough("null","7","Details"));
		assertEquals("2",DbUtil.getVal("select count(*) from campaign_click_through where eid='E3003101'",null));
	}
}
