/*
 * Creates clubs with CreateClubTest's helpers and edits them through /clubs/UpdateClub.do, loading
 * the edit page before each post. Changing a public club to Paid is expected to rename it and set
 * clubtype premium. It should also create a default membership named member that holds every
 * club_member row, set the paid approval config and leave an active mail list under the new name.
 * Switching back to Public gives basic. An empty name leaves the club unchanged and shows the edit
 * page again.
 */
package com.brisano.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-4 club-update through /clubs/editclub.jsp and /clubs/UpdateClub.do. */
public class UpdateClubTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	@Test
	public void publicToPaidMovesMembersToADefaultMembershipAndBackToBasic() throws Exception
	{
		String userid=Portal.login("ning-2000005","Uma Updater");
		String clubid=CreateClubTest.clubid(CreateClubTest.create("Swimmers","swim2000005","Public","user_id",userid));
		// Adds a second ACTIVE member so that, with the creator, 2 rows have to move to the
		// default membership. The ::integer cast turns the string id into a number.
		Portal.sql("insert into club_member(clubid,userid,status,ismgr) values(?::integer,2000006,'ACTIVE','false')",clubid);
		Portal.get("/clubs/editclub.jsp?GROUPID="+clubid);
		String page=Portal.post("/clubs/UpdateClub.do","clubid",clubid,"hubmode","edit","name","Swimmers Club","category","Sports",
			"type","Paid","country","US","city","Dallas");
		assertTrue(page,page.contains("Community updated: "+clubid));
		assertEquals("Swimmers Club|Dallas|premium",DbUtil.getVal("select clubname||'|'||city||'|'||clubtype from clubinfo where clubid=?",new String[]{clubid}));
		String mship=DbUtil.getVal("select membership_id from club_membership_master where clubid=? and membership_name='member'",new String[]{clubid});
		assertEquals("2",DbUtil.getVal("select count(*) from club_member where clubid=? and membership_id=?",new String[]{clubid,mship}));
		assertEquals("Paid",DbUtil.getVal("select value from config c,clubinfo i where c.config_id=i.config_id and i.clubid=? and name='club.memberapproval.type'",new String[]{clubid}));
		assertEquals("1",DbUtil.getVal("select count(*) from mail_list where unit_id=? and list_name='Active Members -Swimmers Club'",new String[]{clubid}));
		Portal.get("/clubs/editclub.jsp?GROUPID="+clubid);
		page=Portal.post("/clubs/UpdateClub.do","clubid",clubid,"hubmode","edit","name","Swimmers Club","category","Sports","type","Public","country","US");
		assertTrue(page,page.contains("Community updated: "+clubid));
		assertEquals("basic",DbUtil.getVal("select clubtype from clubinfo where clubid=?",new String[]{clubid}));
	}

	@Test
	public void emptyNameIsRefused() throws Exception
	{
		String userid=Portal.login("ning-2000007","Ned Nameless");
		String clubid=CreateClubTest.clubid(CreateClubTest.create("Divers","dive2000007","Public","user_id",userid));
		Portal.get("/clubs/editclub.jsp?GROUPID="+clubid);
		// The reply still contains the "Edit a community" page with a Name message, and the stored
		// name stays Divers.
		String page=Portal.post("/clubs/UpdateClub.do","clubid",clubid,"hubmode","edit","name","","category","Sports","type","Public","country","US");
		assertTrue(page,page.contains("Name"));
		assertTrue(page,page.contains("Edit a community"));
		assertEquals("Divers",DbUtil.getVal("select clubname from clubinfo where clubid=?",new String[]{clubid}));
	}
}
