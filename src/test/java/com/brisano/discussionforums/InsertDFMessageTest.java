/*
 * Posts forum topics and replies through the message action to a seeded club forum with two active
 * members, then checks the stored rows and the alert mails. post fills every field except subject,
 * parent and submit button; a parentid of 0 makes a topic, and a topic id makes a reply. The
 * second test checks that Preview and bad subjects store nothing.
 */
package com.brisano.discussionforums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;
import com.icegreen.greenmail.util.GreenMailUtil;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-2 forum-post and CO-3 forum-alert-mail through /discussionforums/InsertDFMessage.do. */
public class InsertDFMessageTest
{
	/**
	 * Id of the signed-in poster, which postedby is expected to hold.
	 */
	private static String userid;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		userid=Portal.login("co-forum-poster","Forum Poster");
		Portal.sql("insert into forum(forumid,groupid,grouptype,forumname,status) values(6000200,6000201,'Club','Moves','Active')");
		Portal.sql("insert into user_profile(user_id,first_name,email) values(6000202,'Eve','eve@example.org'),(6000203,'Finn','finn@example.org')");
		Portal.sql("insert into club_member(clubid,userid,status) values(6000201,6000202,'ACTIVE'),(6000201,6000203,'ACTIVE')");
	}

	private static String post(String subject,String parentid,String submit) throws Exception
	{
		// the poster is the signed-in member, whatever authid names
		return Portal.post("/discussionforums/InsertDFMessage.do","subject",subject,"reply","Play e4","authid","6000202",
			"forumid","6000200","parentid",parentid,"topicid","6000210","GROUPID","6000201","GROUPTYPE","Club",
			"source","forum.jsp","submit",submit);
	}

	@Test
	public void topicAndReplyAreStoredAndMailedToTheMembers() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		// A new topic mails both club members, and each mail greets its member by first name.
		String page=post("Best opening?","0","Post");
		assertTrue(page,page.contains("Topics of forum 6000200"));
		assertEquals(userid,DbUtil.getVal("select postedby from forummessages where forumid=6000200 and subject='Best opening?'",null));
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,2));
		MimeMessage[] mails=Portal.MAIL.getReceivedMessages();
		assertEquals(2,mails.length);
		assertEquals("Best opening?",mails[0].getSubject());
		// The two bodies are joined because the order of the mails is not fixed.
		String bodies=GreenMailUtil.getBody(mails[0])+GreenMailUtil.getBody(mails[1]);
		assertTrue(bodies,bodies.contains("Hi Eve,")&&bodies.contains("Hi Finn,"));

		// A reply with parentid 6000210 stores that parent and shows the topic's message page.
		page=post("Re: Best opening?","6000210","Post");
		assertTrue(page,page.contains("Messages of topic 6000210 in forum 6000200"));
		assertEquals("6000210",DbUtil.getVal("select parentid from forummessages where subject='Re: Best opening?'",null));
	}

	@Test
	public void previewAndBadInputStoreNothing() throws Exception
	{
		String page=post("Draft","0","Preview");
		assertTrue(page,page.contains("Draft"));
		assertTrue(page,page.contains("Play e4"));
		// An empty subject and a 101-character subject are refused; together with the Preview
		// draft, none of the three is stored.
		post("","0","Post");
		post("x".repeat(101),"0","Post");
		assertEquals("0",DbUtil.getVal("select count(*) from forummessages where forumid=6000200 and (subject='Draft' or subject='' or length(subject)>100)",null));
	}
}
