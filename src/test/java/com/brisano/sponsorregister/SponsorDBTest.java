/*
 * Seeds a club whose config marks it as listed, one location, and three club sponsorships: one
 * open and listed, one sold and unlisted, and one listed but activating in 100 days. The test
 * checks how the two boolean flags of getSponsorships narrow the rows, the group and location
 * names joined onto them, the group name lookup and the featured sponsor listing.
 */
package com.brisano.sponsorregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-19 sponsor-listings through SponsorDB. */
public class SponsorDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into clubinfo(clubid,unitid,clubname,config_id,city,state) values(2000500,13579,'Bakers',2000500,'Ames','IA')");
		// config_id links this setting to the club row above.
		Portal.sql("insert into config(config_id,name,value) values(2000500,'club.listateventbee','Yes')");
		Portal.sql("insert into oppertunity_location_master(locationid,locationname) values(2000501,'Banner')");
		Portal.sql("insert into oppertunity_master(opperid,groupid,grouptype,unit_id,name,type,location,price,capacity,sold_qty,reservedby,listatebee,activationdate,cutoffdate) values"
			+"(2000502,2000500,'Club',13579,'Top banner','TEXTAD',2000501,50,1,0,'available','Y',current_date-1,current_date+10),"
			+"(2000503,2000500,'Club',13579,'Side banner','IMAGEAD',2000501,20,1,1,'sold','N',current_date-1,current_date+10),"
			+"(2000504,2000500,'Club',13579,'Next year','TEXTAD',2000501,20,1,0,'available','Y',current_date+100,current_date+200)");
	}

	@Test
	public void clubSponsorshipsListedSoldAndUnlistedFiltered() throws Exception
	{
		// With both flags off, two of the three sponsorships come back.
		assertEquals(2,SponsorDB.getSponsorships("2000500","Club",false,false).size());
		// With both flags on, only "Top banner" remains: it is available, listed and already
		// active.
		Vector open=SponsorDB.getSponsorships("2000500","Club",true,true);
		assertEquals(1,open.size());
		// Each row carries the club name as gname and the location name from the location master.
		assertEquals("Top banner|Bakers|Banner",((HashMap)open.get(0)).get("name")+"|"+((HashMap)open.get(0)).get("gname")+"|"+((HashMap)open.get(0)).get("locationname"));
		assertEquals("Bakers",SponsorDB.getGroupName("2000500","Club"));
		HashMap featured=SponsorDB.getFeaturedUnitSponsors(1,new HashMap());
		// The featured listing must hold the active listed sponsorship but not the one whose
		// activation date is 100 days ahead.
		assertTrue(featured.toString(),featured.toString().contains("Top banner")&&!featured.toString().contains("Next year"));
	}
}
