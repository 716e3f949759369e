/*
 * End-to-end tests of the passive-member feature: they drive the portal over HTTP, then check the
 * database tables and the captured mail. A shared club, its mail list and a manager with an email
 * address are created once, and mailboxes are emptied before each test. The tests cover manager
 * invites by email, the invitee's login and unsubscribe pages, joining a moderated hub from the
 * login page, manual entry through a four-row form, and refusal of manager and join actions when
 * the session's cookie store is empty.
 */
package com.brisano.passivemember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** EM-16 pm-invite-email, EM-20 pm-pending-signup (loginurl.jsp), EM-19 pm-unsubscribe, EM-18 pm-join (from loginurl.jsp), EM-17 pm-add-manual. */
public class PassiveMemberTest
{
	/**
	 * User id of the manager, shared by all tests; it is stored as mgr_id on the clubs and mail
	 * lists the tests insert.
	 */
	private static Integer mgr;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		mgr=Integer.valueOf(Portal.login("ning-3100001","Max Manager"));
		Portal.sql("update user_profile set email='max@example.org' where user_id=?",mgr);
		// Club 3100101 under unit 13579 and its passive-member list 3100201 are the fixtures the
		// first and third tests assert against.
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname) values(3100101,13579,?,'Rowers')",mgr);
		Portal.sql("insert into mail_list(list_id,unit_id,manager_id,list_name) values(3100201,3100101,?,'Passive Members of Rowers')",mgr);
	}

	@Before
	public void clearMail() throws Exception
	{
		// Emptying every mailbox keeps received-message counts and the [0] index limited to mail
		// sent by the current test.
		Portal.MAIL.purgeEmailFromAllMailboxes();
	}

	@Test
	public void managerAddsPassiveMembersWhoCanSeeTheirLoginAndUnsubscribe() throws Exception
	{
		Portal.login("ning-3100001","Max Manager");
		// Of the four comma-separated entries, the empty one and "not-an-address" are dropped, so
		// exactly two invites, for ivy and jon, are expected.
		String page=Portal.post("/passivemember/SendMails.do","GROUPID","3100101","emailsString","ivy@example.org, jon@example.org,,not-an-address","memberbenefit","Boats");
		assertTrue(page,page.contains("Mails sent: 2"));
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,2));
		MimeMessage[] mails=Portal.MAIL.getReceivedMessages();
		assertEquals(2,mails.length);
		assertTrue((String)mails[0].getContent(),((String)mails[0].getContent()).contains("Rowers"));
		assertEquals("Welcome to our community",mails[0].getSubject());
		assertTrue((String)mails[0].getContent(),((String)mails[0].getContent()).startsWith("<p>Hi,</p>"));
		// The invite creates a pending_signups row per address; its userid links to club_member,
		// and its encodedid is the refid the member pages take.
		String userid=DbUtil.getVal("select userid from pending_signups where email='ivy@example.org'",null);
		assertEquals("ACTIVE",DbUtil.getVal("select status from club_member where clubid=3100101 and userid=?",new String[]{userid}));
		// Both invitees land on list 3100201 as 'available' members.
		assertEquals("2",DbUtil.getVal("select count(*) from mail_list_members l,member_profile m where l.member_id=m.member_id and list_id=3100201 and status='available'",null));
		String refid=DbUtil.getVal("select encodedid from pending_signups where userid=?",new String[]{userid});
		page=Portal.get("/passivemember/loginurl.jsp?refid="+refid);
		// The login page shows a login built as the club id, an underscore, and the user id.
		assertTrue(page,page.contains("Login: 3100101_"+userid)&&page.contains("Email: ivy@example.org"));
		page=Portal.get("/passivemember/unsubscribe.jsp?UNITID=13579&refid="+refid+"&GROUPID=3100101");
		assertTrue(page,page.contains("unsubscribed from the mailings of community 3100101"));
		// Unsubscribing flips this invitee's club membership to SUSPENDED.
		assertEquals("SUSPENDED",DbUtil.getVal("select status from club_member where clubid=3100101 and userid=?",new String[]{userid}));
		// Only ivy unsubscribed, so one list row changes to 'unsubscribed' while jon's stays
		// available.
		assertEquals("1",DbUtil.getVal("select count(*) from mail_list_members l,member_profile m where l.member_id=m.member_id and list_id=3100201 and status='unsubscribed'",null));
	}

	@Test
	public void passiveMemberJoinsAHubFromTheLoginPageAndTheManagerIsAlerted() throws Exception
	{
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname) values(3100102,13579,?,'Sailors')",mgr);
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname,config_id) values(3100103,13579,?,'Gliders',3100103)",mgr);
		// This config row makes Gliders a moderated hub, so joins there should wait for approval.
		Portal.sql("insert into config(config_id,name,value) values(3100103,'club.memberapproval.type','Moderated')");
		Portal.sql("insert into mail_list(list_id,unit_id,manager_id,list_name) values(3100203,3100103,?,'Passive Members of Gliders')",mgr);
		Portal.login("ning-3100001","Max Manager");
		Portal.post("/passivemember/SendMails.do","GROUPID","3100102","emailsString","pat@example.org");
		String userid=DbUtil.getVal("select userid from pending_signups where email='pat@example.org'",null);
		String refid=DbUtil.getVal("select encodedid from pending_signups where userid=?",new String[]{userid});
		// Invite mail for pat is discarded, so the only mail left to catch is the manager alert.
		Portal.MAIL.purgeEmailFromAllMailboxes();
		// Sets a new, empty JVM-wide cookie store, so requests that use the default handler no
		// longer carry the manager's session.
		java.net.CookieHandler.setDefault(new java.net.CookieManager());
		String page=Portal.get("/passivemember/loginurl.jsp?refid="+refid+"&GROUPID=3100103");
		assertTrue(page,page.contains("name=\"GROUPID\" value=\"3100103\""));
		// the hub's own approval type counts, not one the request names
		page=Portal.post("/passivemember/PassiveMemJoinCtrl.do","GROUPID","3100103","statement","Hi","clubapprovaltype","Public");
		assertTrue(page,page.contains("moderatedhubmember.join.done"));
		// A moderated join leaves the membership PENDING, yet pat is still added to the hub's
		// passive list.
		assertEquals("PENDING",DbUtil.getVal("select status from club_member where clubid=3100103 and userid=?",new String[]{userid}));
		assertEquals("1",DbUtil.getVal("select count(*) from mail_list_members l,member_profile m where l.member_id=m.member_id and list_id=3100203 and m.userid=? and m_email='pat@example.org'",new String[]{userid}));
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,1));
		MimeMessage mail=Portal.MAIL.getReceivedMessages()[0];
		// The alert goes to the manager address set in start().
		assertEquals("max@example.org",mail.getAllRecipients()[0].toString());
		assertEquals("A new member joined your community",mail.getSubject());
	}

	/** the form posts all four rows; row fields are filled from the given values, the rest are empty */
	private static String[] rows(String... filled)
	{
		// Builds name/value pairs for all 14 fields of each of the four rows, 112 strings in all;
		// a name found in filled takes the string after it, others get "". For example,
		// rows("firstname1","Kim") yields firstname1=Kim and 55 empty fields.
		java.util.List<String> form=new java.util.ArrayList<String>();
		for(int i=1;i<=4;i++)
			for(String f:new String[]{"firstname","lastname","email","street","city","state","zip","phone","internalid","gender","mobile","startdate","duedate","membershiptype"})
			{
				int at=java.util.Arrays.asList(filled).indexOf(f+i);
				form.add(f+i);
				form.add(at<0?"":filled[at+1]);
			}
		return form.toArray(new String[0]);
	}

	@Test
	public void managerTypesInPassiveMembersThroughTheForm() throws Exception
	{
		Portal.login("ning-3100001","Max Manager");
		// Membership 3100301 is the plan the form selects as "clubid~membership_id".
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,status,price,term_fee,mship_term) values(3100301,3100101,'Crew','ACTIVE',10,10,'Monthly')");
		Portal.get("/passivemember/addpassivemembers.jsp?GROUPID=3100101");
		// Rows 1 and 3 are filled while rows 2 and 4 stay empty, so two members are expected.
		String page=Portal.post("/passivemember/CreatePassiveMemManual.do",rows("firstname1","Kim","lastname1","Lee","email1","kim@example.org","startdate1","01/15/2024","membershiptype1","3100101~3100301",
			"firstname3","Lou","lastname3","Ray","email3","lou@example.org","startdate3","02/01/2024","membershiptype3","3100101~3100301"));
		assertTrue(page,page.contains("Members added: 2"));
		assertEquals("2",DbUtil.getVal("select count(*) from club_member c,user_profile p where c.userid=p.user_id and c.clubid=3100101 and p.email in ('kim@example.org','lou@example.org')",null));
		page=Portal.post("/passivemember/CreatePassiveMemManual.do",rows("firstname1","Sam","lastname1","Poe","email1","not-an-address","startdate1","01/15/2024","membershiptype1","3100101~3100301"));
		// A bad email in row 1 is reported by field name, and no member count follows the label.
		assertTrue(page,page.contains("email1")&&page.contains("Members added: </p>"));
	}

	@Test
	public void withoutSignInTheManagerPagesFail() throws Exception
	{
		Portal.get("/passivemember/loginurl.jsp");
		java.net.CookieHandler.setDefault(new java.net.CookieManager());
		assertTrue(Portal.post("/passivemember/SendMails.do","GROUPID","3100101","emailsString","kim@example.org").contains("The request failed"));
		assertTrue(Portal.post("/passivemember/CreatePassiveMemManual.do","firstname1","Kim").contains("The request failed"));
		// The refused invite must not have created a pending signup.
		assertEquals(null,DbUtil.getVal("select userid from pending_signups where email='kim@example.org'",null));
		assertTrue(Portal.post("/passivemember/PassiveMemJoinCtrl.do","GROUPID","3100101","statement","Hi").contains("The request failed"));
		// No mail may arrive within two seconds from any refused request.
		assertFalse(Portal.MAIL.waitForIncomingEmail(2000,1));
	}
}
