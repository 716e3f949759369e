/*
 * Seeds a basic club, Rowing, with a manager, three members on two memberships and config for its
 * URL, plus a premium club under the same manager. The tests then exercise ClubsDB queries and
 * updates and MemAccountStatus against these rows. The tests share this fixture and some of them
 * change it. The roster test edits Ann's membership and city, the status test sets her account
 * status to 8, and the memberships test adds a third membership.
 */
package com.brisano.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.oppertunities.OpperInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-5 club-roster, CL-8 club-member-status, CL-9 club-memberships, CL-10 club-info, CL-11 club-browse through ClubsDB and MemAccountStatus. */
public class ClubsDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname,config_id,category,state,clubtype,termscond,created_at) values(2000100,13579,2000101,'Rowing',2000100,'Sports','TX','basic','Be kind',now())");
		Portal.sql("update clubinfo set status='ACTIVE' where clubid=2000100");
		// The browse test expects getManagerClubs to return only Rowing for manager 2000101, so
		// this club is not in that list.
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname,clubtype,status) values(2000110,13579,2000101,'Paid Rowing','premium','ACTIVE')");
		Portal.sql("insert into config(config_id,name,value) values(2000100,'club.url','http://127.0.0.1:8080/portal/hub/rowing'),(2000100,'club.listateventbee','Yes')");
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email) values(2000101,'Max','Mgr','max@example.org'),(2000102,'Ann','Oar','ann@example.org'),(2000103,'Bob','Keel','bob@example.org')");
		// Ann and an id without a profile get authentication rows; Bob has none.
		Portal.sql("insert into authentication(auth_id,user_id,acct_status,unit_id) values(2000102,2000102,1,13579),(2000109,2000109,1,13579)");
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,status) values(2000104,2000100,'Gold','ACTIVE'),(2000105,2000100,'Silver','ACTIVE')");
		// Max is both manager (ismgr true, no mgr_id) and a member, and Ann and Bob report to him.
		// The unfiltered roster therefore has 3 rows, and the roster filtered by manager 2000101
		// has 2.
		Portal.sql("insert into club_member(member_id,clubid,userid,mgr_id,membership_id,status,ismgr) values(2000106,2000100,2000102,2000101,2000104,'ACTIVE','false'),(2000107,2000100,2000103,2000101,2000105,'ACTIVE','false'),(2000108,2000100,2000101,null,2000104,'ACTIVE','true')");
		// Only Bob has a club_member_profile row, and the legacy getMembers and getMembers1 calls
		// return him for manager 2000101.
		Portal.sql("insert into club_member_profile(clubid,userid,member_id,mgr_id,membership_id) values(2000100,2000103,2000111,2000101,2000105)");
	}

	@Test
	public void rosterFiltersByNameMembershipManagerAndMemberAndSavesEdits() throws Exception
	{
		// After the club id, the arguments filter by manager, membership, name fragment and member
		// id; null means no filter.
		assertEquals(3,ClubsDB.getMembersNew("2000100",null,null,null,null).size());
		Vector byName=ClubsDB.getMembersNew("2000100",null,null,"Bo",null);
		assertEquals(1,byName.size());
		assertEquals("bob@example.org",((ClubMemberProfile)byName.get(0)).getEmail());
		assertEquals(2,ClubsDB.getMembersNew("2000100",null,"2000104",null,null).size());
		Vector ofMgr=ClubsDB.getMembersNew("2000100","2000101",null,null,null);
		assertEquals(2,ofMgr.size());
		// The test expects Ann first and Bob second.
		assertEquals("AnnBob",((ClubMemberProfile)ofMgr.get(0)).getFirstName()+((ClubMemberProfile)ofMgr.get(1)).getFirstName());
		// the legacy roster of one manager
		assertEquals("Bob",((ClubMemberProfile)ClubsDB.getMembers("2000100","2000101",null,null,null).get(0)).getFirstName());
		assertEquals("Bob",((ClubMemberProfile)ClubsDB.getMembers1("2000100","2000101",null,null,null).get(0)).getFirstName());
		ClubMemberProfile ann=(ClubMemberProfile)ClubsDB.getMembersNew("2000100",null,null,null,"2000106").get(0);
		ann.setMemberShipId("2000105");
		// Dates are given as MM/dd/yyyy, so 03/04/2024 is stored as 2024-03-04.
		ann.setStartDate("03/04/2024");
		ann.setCity("Austin");
		ann.setDueDate("04/04/2024");
		// updateMemberNew writes to both club_member and user_profile, as the next two checks
		// show.
		ClubsDB.updateMemberNew(ann);
		assertEquals("2000105|2024-03-04",DbUtil.getVal("select membership_id||'|'||start_date from club_member where member_id=2000106",null));
		assertEquals("Austin",DbUtil.getVal("select city from user_profile where user_id=2000102",null));
		// No match gives null rather than an empty Vector.
		assertNull(ClubsDB.getMembersNew("2000100",null,null,"Nobody",null));
	}

	@Test
	public void statusChangeIsStoredAndMailed() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		MemAccountStatus st=MemAccountStatus.getMemAccountStatus("2000102");
		assertEquals("1",st.getStatus());
		// The status read back above is 1. The mail check below expects the old state to read
		// Active and 8 to read Suspended.
		st.setStatus("8");
		st.setDesc("Late dues");
		st.setComments("twice");
		st.updateAccountStatus();
		assertEquals("8|Late dues|twice",DbUtil.getVal("select acct_status||'|'||description||'|'||mgrcomments from authentication where user_id=2000102",null));
		ClubMemberProfile ann=(ClubMemberProfile)ClubsDB.getMembersNew("2000100",null,null,"Ann",null).get(0);
		// A new Authenticate with only its Email entry filled supplies the manager.
		Authenticate mgr=new Authenticate();
		mgr.UserInfo.put("Email","max@example.org");
		// The third argument is the old status, so the mail can name both the old and the new
		// state, along with the club URL from config.
		ClubsDB.statusChangeMail(ann,st,"1",mgr,"Rowing");
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,1));
		MimeMessage m=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("ann@example.org",m.getAllRecipients()[0].toString());
		String body=com.icegreen.greenmail.util.GreenMailUtil.getBody(m);
		assertTrue(body,body.contains("Active")&&body.contains("Suspended")&&body.contains("http://127.0.0.1:8080/portal/hub/rowing"));
	}

	@Test
	public void membershipsAreCreatedAndListed() throws Exception
	{
		ClubMemberShip ms=new ClubMemberShip();
		ms.setClubId("2000100");
		ms.setMemberShipName("Bronze");
		ms.setDescription("Weekends");
		ms.setPrice("10");
		ms.setTermPrice("5");
		ms.setMshipTerm("Monthly");
		ms.setStatus("ACTIVE");
		// CreateMembership returns 1 on success. With Gold and Silver seeded, the club then lists
		// 3 memberships, with Gold first.
		assertEquals(1,ClubsDB.CreateMembership(ms));
		assertEquals("10|5|Monthly",DbUtil.getVal("select price||'|'||term_fee||'|'||mship_term from club_membership_master where clubid=2000100 and membership_name='Bronze'",null));
		List list=ClubsDB.getMemberships("2000100");
		assertEquals(3,list.size());
		assertEquals("Gold",((OpperInfo)list.get(0)).getName());
		assertEquals(3,MemAccountStatus.getMemberships("2000100").size());
	}

	@Test
	public void clubInfoUrlAndTerms() throws Exception
	{
		ClubInfo info=ClubsDB.getClubInfo("2000100");
		assertEquals("Rowing",info.getClubName());
		assertEquals("http://127.0.0.1:8080/portal/hub/rowing",ClubsDB.getClubURL("2000100"));
		// getTermsCond takes the unit id first and then the club id.
		assertEquals("Be kind",ClubsDB.getTermsCond("13579","2000100"));
		ClubsDB.updateTermsCond("13579","2000100","Be very kind");
		assertEquals("Be very kind",ClubsDB.getTermsCond("13579","2000100"));
		// A club without a club.url config row gives an empty string, not null.
		assertEquals("",ClubsDB.getClubURL("2000199"));
	}

	@Test
	public void browseFeaturedAndManagedClubs() throws Exception
	{
		HashMap crit=new HashMap();
		crit.put("category","Sports");
		crit.put("keyword","Row");
		// Category Sports with keyword Row matches only Rowing; Paid Rowing has no category set.
		Vector found=ClubsDB.getFeaturedClubs(10,crit);
		assertEquals(1,found.size());
		assertEquals("2000100",((HashMap)found.get(0)).get("clubid"));
		crit.put("keyword","Sail");
		// When nothing matches, the result is null, as with getMembersNew.
		assertNull(ClubsDB.getFeaturedClubs(10,crit));
		Vector mine=ClubsDB.getManagerClubs("2000101");
		assertEquals(1,mine.size());
		// Manager clubs come back as maps with upper-case keys such as CLUB_NAME, unlike the
		// lower-case clubid key in browse results.
		assertEquals("Rowing",((HashMap)mine.get(0)).get("CLUB_NAME"));
	}
}
