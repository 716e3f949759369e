/*
 * Checks sponsorship lookups for group 6001000 of unit 13579. Setup seeds three opportunities, one
 * location, one item type and two bookings by sponsor 6001020, and the test reads them back by
 * group and by sponsor.
 */
package com.brisano.oppertunities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-5 sponsor-opps: a group's opportunities and a sponsor's bookings. */
public class OpperDBTest
{
	@BeforeClass
	public static void fixtures() throws Exception
	{
		Portal.sql("insert into oppertunity_location_master(locationid,locationname,locationdesc) values(6001001,'Top','Top banner')");
		Portal.sql("insert into oppertunity_item_master(itemid,itemdesc) values('TEXTAD','Text ad')");
		// Only Banner has a real location and the TEXTAD type; Booth and Table use location 0 and
		// type OTHER.
		Portal.sql("insert into oppertunity_master(opperid,unit_id,groupid,name,location,type,price) values"+
			"(6001010,13579,6001000,'Booth',0,'OTHER',100),(6001011,13579,6001000,'Banner',6001001,'TEXTAD',50),(6001012,13579,6001000,'Table',0,'OTHER',20)");
		// The sponsor booked Banner and Booth but not Table.
		Portal.sql("insert into sponsor_booking(sponsorid,opperid,bookdate,status,transactionid) values(6001020,6001011,current_date,'Booked','T1'),(6001020,6001010,current_date,'Booked','T2')");
	}

	@Test
	public void groupOpportunitiesAndSponsorBookings()
	{
		// Two of the group's three opportunities are expected, and the first reach entry is the
		// TEXTAD banner.
		assertEquals(2,OpperDB.getSponsorOfGroup("13579","6001000").size());
		OpperInfo reach=(OpperInfo)OpperDB.getBeeReachOfGroup("13579","6001000").get(0);
		assertEquals("6001011",reach.getOpperId());
		// Bookings are keyed by opportunity id; the TEXTAD one carries the location name and the
		// ads/textadcreate url.
		HashMap banner=(HashMap)OpperDB.getMySponsorships("6001020").get("6001011");
		assertEquals("Banner|TEXTAD|Top|ads/textadcreate",banner.get("name")+"|"+banner.get("type")+"|"+banner.get("locationname")+"|"+banner.get("url"));
		// An OTHER booking has url 0.
		assertEquals("0",((HashMap)OpperDB.getMySponsorships("6001020").get("6001010")).get("url"));
		assertEquals(2,OpperDB.getSpnrshipBookings("6001020").size());
		// A sponsor with no bookings gets null rather than an empty map.
		assertNull(OpperDB.getMySponsorships("6001099"));
	}
}
