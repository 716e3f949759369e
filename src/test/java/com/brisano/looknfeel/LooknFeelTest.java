/*
 * Checks how a group's look and feel is saved and applied. One-time setup seeds theme rows and two
 * events; settings builds the form map that InsertlnfData stores. LooknFeelDB saves one row per
 * refid and falls back to defaults for the unknown refid 5000079. LooknFeel renders the saved
 * values into tagged header text and a BODY style rule. ConfigureLooknFeel picks a CSS path from
 * the module, the theme row and, for events, the premium level.
 */
package com.brisano.looknfeel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-6 lnf-config through LooknFeelDB and PO-5 lnf-apply through LooknFeel and ConfigureLooknFeel (the pages are missing). */
public class LooknFeelTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// Refid 5000071 is a hub page with a CUSTOM theme; the two event rows share the same ocean
		// DEFAULT theme, so only their premium level below tells them apart.
		Portal.sql("insert into user_roller_themes(refid,module,themecode,themetype,cssurl) values(5000071,'hubpage','sunny','CUSTOM','x.css'),(5000072,'event','ocean','DEFAULT',null),(5000073,'event','ocean','DEFAULT',null)");
		// Event 5000072 has level EVENT_CUSTOM_LISTING and 5000073 has BASIC; the event test
		// expects only the first to get its theme CSS.
		Portal.sql("insert into eventinfo(eventid,eventname,premiumlevel) values(5000072,'Gala','EVENT_CUSTOM_LISTING'),(5000073,'Plain','BASIC')");
	}

	/**
	 * Returns raw form fields for one hub; only refid and the header vary, so two saves for one
	 * refid differ only in headerhtml.
	 */
	static HashMap settings(String refid,String header)
	{
		HashMap p=new HashMap();
		// Keys and values alternate, so the array length must stay even or kv[i+1] runs past the
		// end on the last key.
		String[] kv={"refid",refid,"idtype","hub","org_id","5000070","headerhtml",header,"footerhtml","<i>foot</i>","pagetitle","Chess club",
			"postloginheaderhtml","","portalbackground","#101010","portalfontcolor","#202020","copletcontentfonttype","georgia","copletcontentfontsize","13",
			"coplettitlebackground","#303030","alternatebgcolor","#404040","errormsgcolor","orange"};
		// Steps two at a time, putting kv[i] as the key and kv[i+1] as its value.
		for(int i=0;i<kv.length;i+=2)
			p.put(kv[i],kv[i+1]);
		return p;
	}

	@Test
	public void savedSettingsAreLoadedAndReplaced()
	{
		assertTrue(LooknFeelDB.InsertlnfData(settings("5000071","<b>Old</b>")));
		assertTrue(LooknFeelDB.InsertlnfData(settings("5000071","<b>Chess</b>")));
		// Two saves for refid 5000071 must leave one row, so the second save replaces the first
		// instead of adding to it.
		assertEquals("1",DbUtil.getVal("select count(*) from configure_looknfeel where refid=5000071",null));
		HashMap lnf=LooknFeelDB.getConfigurelnfInfo("5000071","hub");
		assertEquals("<b>Chess</b>",lnf.get("headerhtml"));
		assertEquals("Chess club",lnf.get("pagetitle"));
		HashMap layout=LooknFeelDB.getLayoutConfigInfo("5000071","hub");
		assertEquals("#101010",layout.get("portalbackground"));
		assertEquals("orange",layout.get("errormsgcolor"));
		// For refid 5000079, which has no row, the header comes back as an empty string and the
		// background as #FFFFFF rather than as null.
		assertEquals("",LooknFeelDB.getConfigurelnfInfo("5000079","hub").get("headerhtml"));
		assertEquals("#FFFFFF",LooknFeelDB.getLayoutConfigInfo("5000079","hub").get("portalbackground"));
	}

	@Test
	public void savedLookIsAppliedToTheGroupsPages()
	{
		assertTrue(LooknFeelDB.InsertlnfData(settings("5000071","<b>Chess</b>")));
		LooknFeel lnf=new LooknFeel();
		lnf.setHeader("5000071","hub","GUEST_PAGE");
		assertTrue(lnf.isHeader() && lnf.isLayout());
		assertEquals("<b>Chess</b>",lnf.getHeader());
		assertEquals("#101010",lnf.getLooknFeel().get("portalbackground"));
		// getTotalLooknFeel wraps the header, footer and page title in header1, footer1 and
		// pagetitle1 tags, in that order, and then opens a Layout section.
		assertTrue(lnf.getTotalLooknFeel(),lnf.getTotalLooknFeel().startsWith("<header1><b>Chess</b></header1><footer1><i>foot</i></footer1><pagetitle1>Chess club</pagetitle1><Layout>"));
		// The BODY rule is assembled from the font type, the font size with px appended, the font
		// colour and the background, for example georgia, 13px, #202020 and #101010.
		assertTrue(lnf.setStyle(),lnf.setStyle().startsWith("BODY{ font-family: georgia; font-size: 13px; color: #202020; background-color: #101010;"));
		LooknFeel none=new LooknFeel();
		none.setHeader("5000079","hub","GUEST_PAGE");
		// With no saved row, neither the header flag nor the layout flag is set.
		assertFalse(none.isHeader() || none.isLayout());

		ConfigureLooknFeel hub=new ConfigureLooknFeel();
		hub.setHeader("5000071","hub","GUEST_PAGE");
		assertEquals("<b>Chess</b>",hub.getHeader());
		// For a hub, the style is a CSS file path built from hubpage and the refid, not an inline
		// rule.
		assertEquals("/portal/css/hubpage_5000071.css",hub.setStyle());
	}

	@Test
	public void eventPagesNeedTheCustomListingLevel()
	{
		ConfigureLooknFeel event=new ConfigureLooknFeel();
		event.setHeader("5000072","event","EVENT_PAGE");
		// An event at the custom listing level gets its theme's CSS path, built from module, theme
		// type and theme code.
		assertEquals("the theme's code names the CSS file","/portal/css/event/DEFAULT/ocean.css",event.setStyle());
		ConfigureLooknFeel plain=new ConfigureLooknFeel();
		plain.setHeader("5000073","event","EVENT_PAGE");
		// A BASIC event falls back to /home/index.css even though it has a theme row.
		assertEquals("/home/index.css",plain.setStyle());
		ConfigureLooknFeel portal=new ConfigureLooknFeel();
		portal.setHeader("13579","hub","GUEST_PAGE");
		assertEquals("/home/index.css",portal.setStyle());
		// Refid 13579 has no theme row, so it gets the default CSS path and, unlike LooknFeelDB's
		// empty string, a null header.
		assertNull(portal.getHeader());
	}
}
