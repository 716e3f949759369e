/*
 * Searches the members of club 2000200 through MemberSearchDB and of unit 2000200 through
 * NetMemberSearchDB, comparing results as space-separated user ids. Cleo joined in January and has
 * dues in 5 days. Dirk joined in June, is 40 days overdue and has status 8. Eve is the manager and
 * has no dates. MemberSearchDB's full list returns 2 of the 3 club rows and leaves Eve out, while
 * NetMemberSearchDB returns all 3 unit accounts.
 */
package com.brisano.clubs;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-6 club-member-search through MemberSearchDB and CL-7 unit-member-search through NetMemberSearchDB. */
public class MemberSearchDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email) values(2000201,'Cleo','Stone','cleo@example.org'),(2000202,'Dirk','Sand','dirk@example.org'),(2000203,'Eve','Mgr','eve@example.org')");
		Portal.sql("insert into authentication(auth_id,user_id,acct_status,unit_id,login_name) values(2000201,2000201,1,2000200,'cleo'),(2000202,2000202,8,2000200,'dirk'),(2000203,2000203,1,2000200,'eve')");
		// Due dates are relative to current_date, so the within-7-days and over-30-days searches
		// match on whatever day the test runs.
		Portal.sql("insert into club_member(member_id,clubid,userid,membership_id,ismgr,start_date,pay_next_due_date) values"
			+"(2000204,2000200,2000201,2000206,'false','2024-01-10',current_date+5),(2000205,2000200,2000202,2000207,'false','2024-06-10',current_date-40),"
			+"(2000208,2000200,2000203,null,'true',null,null)");
	}

	/**
	 * Joins user ids with spaces; an empty list gives an empty string.
	 */
	private static String users(List members)
	{
		StringBuilder s=new StringBuilder();
		for(Object m:members)
			s.append(((ClubMemberProfile)m).getUserId()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void searchesByEachCriterion() throws Exception
	{
		assertEquals("2000201",users(MemberSearchDB.getMembersName("2000200","cleo")));
		assertEquals("2000202",users(MemberSearchDB.getMembersEmail("2000200","DIRK@")));
		assertEquals("2000202",users(MemberSearchDB.getMembersMembershipId("2000200","2000207")));
		assertEquals(2,MemberSearchDB.getMembersAll("2000200").size());
		assertEquals("2000201",users(MemberSearchDB.getMembersBeforeJoinDate("2000200","2024-03-01")));
		assertEquals("2000202",users(MemberSearchDB.getMembersAfterJoinDate("2000200","2024-03-01")));
		assertEquals(2,MemberSearchDB.getMembersBetweenJoinDates("2000200","2024-01-01","2024-12-31").size());
		// Cleo's due in 5 days falls within 7, and Dirk's due 40 days ago is more than 30 days
		// overdue.
		assertEquals("2000201",users(MemberSearchDB.getMembersSubscriptionDueWithin("2000200","7")));
		assertEquals("2000202",users(MemberSearchDB.getMembersSubscriptionDueMore("2000200","30")));
		assertEquals("2000202",users(MemberSearchDB.getMembersByStatus("2000200","8")));
		// A non-numeric day count gives an empty list rather than an error.
		assertEquals(0,MemberSearchDB.getMembersSubscriptionDueWithin("2000200","soon").size());
		assertEquals(0,MemberSearchDB.getMembersName("2000200","zed").size());
	}

	@Test
	public void unitSearchAndProfileEdit() throws Exception
	{
		assertEquals(3,NetMemberSearchDB.getMembersAll("2000200").size());
		assertEquals("2000202",users(NetMemberSearchDB.getMembersByStatus("2000200","8")));
		assertEquals("2000203",users(NetMemberSearchDB.getMembersName("2000200","Ev")));
		// For unit search results, getFirstName holds the full name, here Eve Mgr.
		assertEquals("Eve Mgr",((ClubMemberProfile)NetMemberSearchDB.getMembersName("2000200","Ev").get(0)).getFirstName());
		ClubMemberProfile p=NetMemberSearchDB.getMemberByUserId("2000201");
		assertEquals("cleo@example.org",p.getEmail());
		p.setUserId("2000201");
		p.setCity("Reno");
		// Only the city is expected to change; the first name Cleo survives the update.
		NetMemberSearchDB.updateMember(p);
		assertEquals("Cleo|Reno",DbUtil.getVal("select first_name||'|'||city from user_profile where user_id=2000201",null));
	}

	@Test
	public void memberWithoutAManagerFlagIsFoundByStatus() throws Exception
	{
		// This club_member row has no ismgr, membership or dates, and the status search must still
		// find it through the authentication status.
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(2000211,'Finn','Flagless')");
		Portal.sql("insert into authentication(auth_id,user_id,acct_status,unit_id,login_name) values(2000211,2000211,8,2000210,'finn')");
		Portal.sql("insert into club_member(member_id,clubid,userid) values(2000212,2000210,2000211)");
		assertEquals("2000211",users(MemberSearchDB.getMembersByStatus("2000210","8")));
	}
}
