/*
 * Seeds a tab list and one custom layout, then reads them back through MemberFeatures and
 * MemberLayout. It also checks the defaults used when no row exists. For a layout, the stored
 * columns are kept, missing columns and settings are filled in, and beelets that are not placed
 * are listed as unassigned.
 */
package com.brisano.customconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-7 member-tabs (MemberFeatures) and PO-8 member-layout (MemberLayout), as the member pages use them. */
public class MemberLayoutTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// The tabs are stored as one comma-separated string in tab_code, and getFeaturesAsList is
		// expected to split it in order.
		Portal.sql("insert into member_tabs(unit_id,tab_code) values(5000081,'events,photos,forums')");
		// The layout row is keyed by unit, group, user and location and stores only column1 and
		// gap. This lets the other columns and settings be checked as defaults.
		Portal.sql("insert into custom_layout(unit_id,groupid,user_id,location,layout,column1,gap) values(5000081,5000082,5000083,'MEM_PAGE','WN','clubinfo,polls1','4')");
	}

	@Test
	public void configuredTabsOrTheDefaults()
	{
		MemberFeatures f=new MemberFeatures("5000081");
		assertEquals(Arrays.asList("events","photos","forums"),f.getFeaturesAsList());
		assertTrue(f.isFeatureConfigured("photos"));
		assertFalse(f.isFeatureConfigured("blogs"));
		// A unit with no member_tabs row gets MUSTFEATUERES, while unit 13579 is expected to get
		// EBEECATEGORYVALUES.
		assertEquals(MemberFeatures.MUSTFEATUERES,new MemberFeatures("5000089").getFeatures());
		assertEquals(MemberFeatures.EBEECATEGORYVALUES,new MemberFeatures("13579").getFeatures());
	}

	@Test
	public void customLayoutFilledUpWithDefaults()
	{
		// The ids are passed in the order unit, group, user, the same order as in the seeded row.
		MemberLayout l=new MemberLayout(new String[]{"5000081","5000082","5000083"},MemberLayout.MEM_PAGE);
		assertEquals("WN",l.getLayout());
		// column1 is kept as stored, and the missing second column is filled with a default beelet
		// list.
		assertArrayEquals(new String[]{"clubinfo,polls1","homemenu,membersms,clubattendee,sponsors,polls1"},(String[])l.getBeelets().get("assignedcols"));
		assertEquals("4",l.getBeelets().get("custombeelets.gap"));
		// No alignment was stored, so the default center comes back.
		assertEquals("center",l.getBeelets().get("custombeelets.alignment"));
		List<String> free=Arrays.asList(l.getUnAssigned());
		// The unassigned list starts with the "Select a Beelet" entry and leaves out every beelet
		// already placed in a column.
		assertTrue(free.toString(),free.containsAll(Arrays.asList("Select a Beelet","noticeboardmember","discussionforummember","upcomingclubevents")));
		assertFalse(free.contains("clubinfo") || free.contains("homemenu"));
		assertArrayEquals(new String[]{"500","280"},l.getWidth(l.getLayout()));

		// User 5000084 has no layout row, so the defaults apply: WN for the guest page and WNN for
		// the member page and for "HOME_PAGE".
		MemberLayout guest=new MemberLayout(new String[]{"5000081","5000084"},MemberLayout.GUEST_PAGE);
		assertEquals("WN",guest.getLayout());
		MemberLayout def=new MemberLayout(new String[]{"5000081","5000084"},MemberLayout.MEM_PAGE);
		assertEquals("WNN",def.getLayout());
		assertEquals("WNN",new MemberLayout(new String[]{"5000081","5000084"},"HOME_PAGE").getLayout());
		assertEquals(3,((String[])def.getBeelets().get("assignedcols")).length);
		assertEquals("upcomingclubevents,sponsors,polls1",((String[])def.getBeelets().get("assignedcols"))[1]);
		// Names are padded with &#160; entities to 25 positions: "Information" has 11 characters
		// plus 14 entities, and the unknown code "x" comes back as itself plus 24 entities.
		assertArrayEquals(new String[]{"Information&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;","x&#160;".substring(0,1)+"&#160;".repeat(24)},
			MemberLayout.getBeeletNames(new String[]{"clubinfo","x"}));
	}
}
