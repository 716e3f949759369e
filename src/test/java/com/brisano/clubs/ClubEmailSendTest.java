/*
 * Posts to the club mail action and checks, through the Portal.MAIL mailboxes, who receives what.
 * Setup seeds a club with an active and a passive member list, one available subscriber on each,
 * and one unsubscribed member on the active list. Each test starts with empty mailboxes.
 * recipients collects the first recipient of each received message into a sorted set, so the order
 * of delivery does not matter to the assertions.
 */
package com.brisano.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** CL-1 club-msg-members through /clubs/ClubEmailSend.do. */
public class ClubEmailSendTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into mail_list(list_id,unit_id,list_name) values(2000001,2000010,'Active Members -Go'),(2000002,2000010,'Passive Members -Go')");
		Portal.sql("insert into member_profile(member_id,m_email) values(2000003,'act@example.org'),(2000004,'pas@example.org'),(2000005,'gone@example.org')");
		Portal.sql("insert into mail_list_members(member_id,list_id,status) values(2000003,2000001,'available'),(2000004,2000002,'available'),(2000005,2000001,'unsubscribed')");
		Portal.sql("insert into clubinfo(clubid,unitid,clubname) values(2000010,13579,'Go')");
	}

	@Before
	public void clearMail() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
	}

	/**
	 * Reads only the first recipient of each message, so each mail is expected to have a single
	 * addressee.
	 */
	private static Set<String> recipients() throws Exception
	{
		Set<String> to=new TreeSet<String>();
		for(MimeMessage m:Portal.MAIL.getReceivedMessages())
			to.add(m.getAllRecipients()[0].toString());
		return to;
	}

	@Test
	public void mailsTypedAddressesAndTheChosenMemberLists() throws Exception
	{
		Integer userid=Integer.valueOf(Portal.login("ning-2000001","Mia Mgr"));
		Portal.sql("update user_profile set email='mia@example.org' where user_id=?",userid);
		// The login is repeated after the profile email is set, and the From check below expects
		// that stored address.
		Portal.login("ning-2000001","Mia Mgr");
		// not a member of the community yet: only the typed addresses are mailed
		String page=Portal.post("/clubs/ClubEmailSend.do","GROUPID","2000010","emailsString","x@example.org","active","active","subject","S","statement","M");
		assertTrue(page,page.contains("Mails sent: 1"));
		assertEquals(new TreeSet<String>(Arrays.asList("x@example.org")),recipients());
		Portal.MAIL.purgeEmailFromAllMailboxes();
		// Once the user is an active manager, the chosen list is mailed too: the active list adds
		// only its available subscriber, and the malformed typed address is skipped, which makes 2
		// mails.
		Portal.sql("insert into club_member(clubid,userid,ismgr,status) values(2000010,?,'true','ACTIVE')",userid);
		page=Portal.post("/clubs/ClubEmailSend.do","GROUPID","2000010","fromemail","boss@example.org",
			"emailsString","x@example.org, notanaddress","active","active","subject","Tonight","statement","Bring <b>boards</b>");
		assertTrue(page,page.contains("Mails sent: 2"));
		assertEquals(new TreeSet<String>(Arrays.asList("act@example.org","x@example.org")),recipients());
		MimeMessage m=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("Tonight",m.getSubject());
		// The posted fromemail is not used as the sender; From is the signed-in user's profile
		// email.
		assertEquals("mia@example.org",m.getFrom()[0].toString());
		// The statement is HTML-escaped before it is placed in the body.
		assertTrue(com.icegreen.greenmail.util.GreenMailUtil.getBody(m).contains("Bring &lt;b&gt;boards&lt;/b&gt;"));
		Portal.MAIL.purgeEmailFromAllMailboxes();
		// With no typed addresses and both lists chosen, one available member from each list is
		// mailed.
		page=Portal.post("/clubs/ClubEmailSend.do","GROUPID","2000010","fromemail","mia@example.org",
			"emailsString","","active","active","passive","passive","subject","All","statement","Hi");
		assertTrue(page,page.contains("Mails sent: 2"));
		assertEquals(new TreeSet<String>(Arrays.asList("act@example.org","pas@example.org")),recipients());
	}

	@Test
	public void withoutLoginNothingIsSent() throws Exception
	{
		// Installing a new CookieManager drops the cookies held so far, so the post is made
		// without a session.
		CookieHandler.setDefault(new CookieManager());
		String page=Portal.post("/clubs/ClubEmailSend.do","GROUPID","2000010","emailsString","x@example.org","subject","S","statement","M");
		assertTrue(page,page.contains("Please sign in first."));
		assertEquals(0,Portal.MAIL.getReceivedMessages().length);
	}
}
