/*
 * Drives the impression pixel over HTTP and runs the tracking and sign-up tasks directly, then
 * reads the daily summary rows. A fresh default CookieManager starts a new session, and keeping it
 * reuses the old one, which decides whether a repeated hit counts. Pixel writes land on another
 * thread, so those checks poll or sleep, while run() calls finish before the next line. Summary
 * rows are keyed by refid, partnerid and the current date.
 */
package com.brisano.streamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-20 impression-pixel through /elt and /streamer/TrackImpressions.do; PO-21 partner-tracking and PO-22 partner-signup threads. */
public class TrackImpressionsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// Group 5000051 costs 2 per thousand impressions, 5000052 costs 4 per thousand and 0.25
		// per click, and 5000053 is inactive.
		Portal.sql("insert into network_adv_listing_settings(groupid,cpm,cpc,status) values(5000051,2,0.5,'ACTIVE'),(5000052,4,0.25,'ACTIVE'),(5000053,9,1,'INACTIVE')");
	}

	static String summary(String table,String groupid,String partnerid)
	{
		// Returns "count/total" for the row, or null when no row exists; clicks tables use
		// clickcount and all others use impressioncount.
		return DbUtil.getVal("select "+(table.startsWith("clicks")?"clickcount":"impressioncount")+"||'/'||total::float from "+table
			+" where refid=? and partnerid=? and date=current_date",new String[]{groupid,partnerid});
	}

	/** The row the tracking thread writes, once it is there with the expected count. */
	static String waitFor(String groupid,String partnerid,String expected) throws Exception
	{
		String value=null;
		// Polls up to 50 times at 100 ms, about 5 s, and returns the last value seen even on a
		// mismatch, so the assertion shows what was actually there.
		for(int i=0;i<50 && !expected.equals(value);i++)
		{
			Thread.sleep(100);
			value=summary("impressions_summary",groupid,partnerid);
		}
		return value;
	}

	@Test
	public void pixelCountsOneImpressionPerSessionAtTheGroupsCpm() throws Exception
	{
		CookieHandler.setDefault(new CookieManager());
		String gif=Portal.get("/elt?id=5000051&source=brisano");
		assertTrue(gif,gif.startsWith("200 GIF89a"));
		// One impression at a cost of 2 per thousand gives 2/1000 = 0.002, recorded under partner
		// 3809 for source=brisano.
		assertEquals("1/0.002",waitFor("5000051","3809","1/0.002"));
		// Same session again adds nothing; only the hit after the cookie reset counts, giving 2
		// impressions and 0.004.
		Portal.get("/elt?id=5000051&source=brisano");
		CookieHandler.setDefault(new CookieManager());
		Portal.get("/elt?id=5000051&source=brisano");
		assertEquals("2/0.004",waitFor("5000051","3809","2/0.004"));
		Portal.get("/streamer/TrackImpressions.do?id=5000051&source=partner&partnerid=5000059");
		Thread.sleep(300);
		// This session already counted the group through the pixel, so the partner hit writes no
		// row.
		assertNull("this session has counted the group",summary("impressions_summary","5000051","5000059"));
		CookieHandler.setDefault(new CookieManager());
		Portal.get("/streamer/TrackImpressions.do?id=5000051&source=partner&partnerid=5000059");
		assertEquals("1/0.002",waitFor("5000051","5000059","1/0.002"));
		Thread.sleep(300);
		// After the partner hits, the brisano row must still read 2/0.004.
		assertEquals("the same session counts once","2/0.004",summary("impressions_summary","5000051","3809"));
	}

	@Test
	public void inactiveListingGetsThePixelButNoImpression() throws Exception
	{
		// The inactive listing still gets the GIF, but no summary row is written.
		String gif=Portal.get("/elt?id=5000053&source=brisano");
		assertTrue(gif,gif.startsWith("200 GIF89a"));
		Thread.sleep(500);
		assertNull(summary("impressions_summary","5000053","3809"));
	}

	@Test
	public void clicksAndHomeAndStreamerImpressionsAddUp()
	{
		for(int i=0;i<2;i++)
		{
			PartnerTracking clicks=new PartnerTracking();
			clicks.setGroupId("5000052");
			clicks.setPartnerId("5000058");
			clicks.setInsertionType("clicks");
			clicks.run();
		}
		// Two clicks at 0.25 each total 0.5.
		assertEquals("2/0.5",summary("clicks_summary","5000052","5000058"));

		// Event ids are passed under the keys eventid0 and eventid1; two runs give 2 impressions ×
		// 4/1000 = 0.008 for the active group, and no row for the inactive one.
		HashMap home=new HashMap();
		home.put("eventid0","5000052");
		home.put("eventid1","5000053");
		PartnerTracking homepage=new PartnerTracking(home);
		homepage.setPartnerId("5000058");
		homepage.setInsertionType("homepageimpressions");
		homepage.run();
		homepage.run();
		assertEquals("2/0.008",summary("impressions_summary","5000052","5000058"));
		assertNull(summary("impressions_summary","5000053","5000058"));

		// Each row holds event maps that carry their own cpm and purpose. NETWORK_ADVERTISING
		// accrues 2 × 0.004, while STREAMER impressions are counted with a total of 0.
		Vector row=new Vector();
		for(String purpose:new String[]{"NETWORK_ADVERTISING","STREAMER"})
		{
			HashMap event=new HashMap();
			event.put("eventid","5000052");
			event.put("cpm","4");
			event.put("purpose",purpose);
			event.put("partnerid","5000057");
			row.add(event);
		}
		Vector events=new Vector();
		events.add(row);
		PartnerTracking streamer=new PartnerTracking(events);
		streamer.setInsertionType("streamerimpressions");
		streamer.run();
		streamer.run();
		assertEquals("2/0.008",DbUtil.getVal("select impressioncount||'/'||total::float from impressions_summary where refid=5000052 and partnerid=5000057 and purpose='NETWORK_ADVERTISING'",null));
		assertEquals("2/0",DbUtil.getVal("select impressioncount||'/'||total::float from impressions_summary where refid=5000052 and partnerid=5000057 and purpose='STREAMER'",null));
	}

	@Test
	public void partnerSignupAndEventListing() throws Exception
	{
		SignupPartner signup=new SignupPartner();
		signup.setUserId("5000055");
		signup.setProcessType("Signup");
		signup.run();
		// A Signup run marks the user's group_partner row Active.
		assertEquals("Active",DbUtil.getVal("select status from group_partner where userid=5000055",null));
		HashMap listing=new HashMap();
		// The listing map uses the key "/eventName" with its slash. It is stored as the tagline,
		// the commission as salecommission, and network ticketing is set to Yes.
		listing.put("/eventName","Jazz night");
		listing.put("commission","12.5");
		listing.put("eventid","5000056");
		signup=new SignupPartner(listing);
		signup.setProcessType("listing");
		signup.run();
		assertEquals("Jazz night/12.5/Yes",DbUtil.getVal("select tagline||'/'||salecommission||'/'||enablenetworkticketing from group_agent_settings where groupid=5000056",null));
	}
}
