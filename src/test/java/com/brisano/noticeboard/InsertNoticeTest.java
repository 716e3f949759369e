/*
 * Posts notices through the InsertNotice action and checks what is stored and mailed. Event 9001
 * mails each attendee from the event's address, and club 9201 mails only active members from the
 * manager's address. An event with no attendees still stores the notice, and blank or overlong
 * text is refused with nothing stored or sent. The test mail server is emptied before each test.
 */
package com.brisano.noticeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** CO-14 notice-post through /noticeboard/InsertNotice.do. */
public class InsertNoticeTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// Event 9001 has two attendee addresses and gives the sender address; event 9002 has no
		// attendees.
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,email) values(9001,13579,'Picnic','host@example.org')");
		Portal.sql("insert into eventattendee(eventid,email) values(9001,'ann@example.org'),(9001,'bob@example.org')");
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,email) values(9002,13579,'Empty','host@example.org')");
		Portal.sql("insert into user_profile(user_id,email) values(9101,'mgr@example.org'),(9102,'cat@example.org'),(9103,'dan@example.org')");
		// Manager 9101's profile address becomes the sender of club mail.
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname) values(9201,13579,9101,'Chess')");
		// Cat is ACTIVE and Dan is INACTIVE; only Cat should get mail.
		Portal.sql("insert into club_member(clubid,userid,status) values(9201,9102,'ACTIVE'),(9201,9103,'INACTIVE')");
	}

	/**
	 * Emptying every mailbox first means counts and indexes only see mail from the current test.
	 */
	@Before
	public void clearMail() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
	}

	private static int notices(String groupid)
	{
		// The count arrives as a string and is parsed to compare with ints.
		return Integer.parseInt(DbUtil.getVal("select count(*) from noticeboard where groupid=?",new String[]{groupid}));
	}

	@Test
	public void postStoresTheNoticeAndMailsEachAttendee() throws Exception
	{
		String page=Portal.post("/noticeboard/InsertNotice.do","GROUPID","9001","GROUPTYPE","Event","from","events",
			"sendmail","on","notice","Bring a hat","noticetype","General","owner","9101");
		assertTrue(page,page.contains("Notice posted successfully"));
		assertEquals("Bring a hat",DbUtil.getVal("select notice from noticeboard where groupid=9001 and owner='9101'",null));
		// Waits up to 5000 ms for two messages, one per attendee of event 9001.
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,2));
		MimeMessage[] mails=Portal.MAIL.getReceivedMessages();
		assertEquals(2,mails.length);
		// The subject is Type_ followed by the notice type, for example Type_General.
		assertEquals("Type_General",mails[0].getSubject());
		assertEquals("host@example.org",mails[0].getFrom()[0].toString());
	}

	@Test
	public void communityNoticeMailsOnlyActiveMembers() throws Exception
	{
		String page=Portal.post("/noticeboard/InsertNotice.do","GROUPID","9201","GROUPTYPE","Club","from","hubs",
			"sendmail","on","notice","Meeting moved","noticetype","General","owner","9101");
		assertTrue(page,page.contains("Notice posted successfully"));
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,1));
		MimeMessage[] mails=Portal.MAIL.getReceivedMessages();
		assertEquals(1,mails.length);
		assertEquals("cat@example.org",mails[0].getAllRecipients()[0].toString());
		assertEquals("mgr@example.org",mails[0].getFrom()[0].toString());
	}

	@Test
	public void eventWithoutAttendeesSaysSo() throws Exception
	{
		String page=Portal.post("/noticeboard/InsertNotice.do","GROUPID","9002","GROUPTYPE","Event","from","events",
			"sendmail","on","notice","Anyone?","noticetype","General","owner","9101");
		// With no attendees to mail, the notice is still stored once.
		assertTrue(page,page.contains("No Attendees for this Event"));
		assertEquals(1,notices("9002"));
	}

	@Test
	public void emptyOrOverlongNoticeIsRefused() throws Exception
	{
		// Group 9003 has no event row; whitespace-only text is refused as empty, so the text is
		// trimmed before the check.
		String page=Portal.post("/noticeboard/InsertNotice.do","GROUPID","9003","GROUPTYPE","Event","notice","   ","noticetype","General");
		assertTrue(page,page.contains("Notice is empty"));
		// 1001 characters is one over the limit of 1000.
		page=Portal.post("/noticeboard/InsertNotice.do","GROUPID","9003","GROUPTYPE","Event","notice","x".repeat(1001),"noticetype","General");
		assertTrue(page,page.contains("Notice exceeds 1000 characters"));
		assertEquals(0,notices("9003"));
		page=Portal.post("/noticeboard/InsertNotice.do","GROUPID","9001","GROUPTYPE","Event","from","events",
			"sendmail","on","notice","   ","noticetype","General","owner","9101");
		assertTrue(page,page.contains("Notice is empty"));
		// The refused notice on a real event sends nothing within 2000 ms.
		assertFalse(Portal.MAIL.waitForIncomingEmail(2000,1));
	}
}
