/*
 * Seeds one group's ads and opportunities, then checks what AdsDB.getAllAds returns. It returns a
 * map keyed by location id, with one ad map per location, plus an oppsAvailable flag.
 */
package com.brisano.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;

import java.util.HashMap;

import org.junit.Test;

/** CO-18 group-ads: a group's current ads by location, and whether ad slots are still open. */
public class AdsDBTest
{
	@Test
	public void currentAdsByLocationAndOpenSlots() throws Exception
	{
		// Three sold opportunities back the ads. The fourth, 6001113, is still available, which is
		// what turns oppsAvailable to Y.
		Portal.sql("insert into oppertunity_master(opperid,groupid,type,expiration,activationdate,cutoffdate,reservedby) values"+
			"(6001110,6001100,'IMAGEAD',null,current_date-1,current_date+1,'sold'),(6001111,6001100,'TEXTAD','30',current_date-1,current_date+1,'sold'),"+
			"(6001112,6001100,'TEXTAD','10',current_date-1,current_date+1,'sold'),(6001113,6001100,'TEXTAD','30',current_date-1,current_date+1,'available')");
		// The text ad booked 5 days ago has expiration 30, while the one booked 20 days ago has
		// expiration 10. The test expects only the first of these still shown.
		Portal.sql("insert into sponsor_booking(opperid,bookdate) values(6001110,current_date-200),(6001111,current_date-5),(6001112,current_date-20)");
		Portal.sql("insert into image_ads_master(groupid,locationid,imageurl,onclickurl,portletid) values(6001100,1,'/ad.png','http://127.0.0.1/',6001110)");
		Portal.sql("insert into text_ad_master(groupid,locationid,header,line1,portletid) values(6001100,2,'Buy','Now',6001111),(6001100,3,'Old','Gone',6001112)");
		HashMap ads=AdsDB.getAllAds("6001100");
		assertEquals("/ad.png",((HashMap)ads.get("1")).get("url"));
		// For a text ad the header is returned under the key url, next to line1.
		assertEquals("Buy|Now",((HashMap)ads.get("2")).get("url")+"|"+((HashMap)ads.get("2")).get("line1"));
		// The expired ad at location 3 leaves no entry at all.
		assertNull(ads.get("3"));
		assertEquals("Y",ads.get("oppsAvailable"));
	}
}
