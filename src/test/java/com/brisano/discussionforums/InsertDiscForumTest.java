/*
 * Adds, updates and deletes forums through the forum action for group 6000100, checking the forum
 * row and its custom mailbox. add posts a club forum with posting enabled and a mailbox login
 * name. The first test follows one forum through its whole life, and the second checks refusals.
 * The third posts without a session, then signs in again so that tests run later still have one.
 */
package com.brisano.discussionforums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-1 forum-manage through /discussionforums/InsertDiscForum.do. */
public class InsertDiscForumTest
{
	private static String userid;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		userid=Portal.login("co-forum-owner","Forum Owner");
	}

	/**
	 * Only the name and login name vary; the stored mailbox address is
	 * loginname@forum-mail.example.
	 */
	private static String add(String name,String loginname) throws Exception
	{
		return Portal.post("/discussionforums/InsertDiscForum.do","submit","Add","GROUPID","6000100","GROUPTYPE","Club",
			"name",name,"description","About chess","status","Active","enableposting","yes","loginname",loginname);
	}

	@Test
	public void addUpdateAndDeleteAForumWithItsMailbox() throws Exception
	{
		String page=add("Openings","openings");
		assertTrue(page,page.contains("Forum created successfully"));
		String forumid=DbUtil.getVal("select forumid from forum where groupid=6000100 and forumname='Openings'",null);
		assertEquals(userid,DbUtil.getVal("select owner from forum where forumid=?",new String[]{forumid}));
		// The mailbox refers to the forum, is ACTIVE, and has a password that is not 13579_ plus
		// the forum id.
		assertEquals(forumid,DbUtil.getVal("select refid from custom_mail_box where loginname='openings@forum-mail.example' and status='ACTIVE' and password<>?",new String[]{"13579_"+forumid}));
		assertTrue(add("Endgames","endgames").contains("Forum created successfully"));

		// The update suspends the forum and turns posting off, which sets its mailbox to PENDING.
		page=Portal.post("/discussionforums/InsertDiscForum.do","submit","Update","forumid",forumid,"GROUPID","6000100","GROUPTYPE","Club",
			"name","Openings 2","description","Updated","status","Suspend","enableposting","no","loginname","openings@forum-mail.example");
		assertTrue(page,page.contains("Forum updated"));
		assertEquals("Openings 2",DbUtil.getVal("select forumname from forum where forumid=?",new String[]{forumid}));
		assertEquals("PENDING",DbUtil.getVal("select status from custom_mail_box where refid=?",new String[]{forumid}));
		// Posting another forum's mailbox address in an update leaves that mailbox ACTIVE.
		Portal.post("/discussionforums/InsertDiscForum.do","submit","Update","forumid",forumid,"GROUPID","6000100","GROUPTYPE","Club",
			"name","Openings 2","description","Updated","status","Suspend","enableposting","no","loginname","endgames@forum-mail.example");
		assertEquals("ACTIVE",DbUtil.getVal("select status from custom_mail_box where loginname='endgames@forum-mail.example'",null));

		// A message is added so the delete can be seen removing the forum's messages as well.
		Portal.sql("insert into forummessages(msgid,forumid,parentid,subject) values(6000101,?,0,'Hi')",Integer.valueOf(forumid));
		page=Portal.post("/discussionforums/InsertDiscForum.do","submit","Delete","mode","multiple","forumid",forumid);
		assertTrue(page,page.contains("Forum deleted"));
		assertNull(DbUtil.getVal("select forumid from forum where forumid=?",new String[]{forumid}));
		assertNull(DbUtil.getVal("select msgid from forummessages where msgid=6000101",null));
		// Deleting one forum leaves the other one in place.
		assertEquals("1",DbUtil.getVal("select count(*) from forum where forumname='Endgames'",null));
	}

	@Test
	public void badOrTakenMailboxAndEmptyNameAreRefused() throws Exception
	{
		add("Tactics","tactics");
		String page=add("Tactics too","tactics");
		assertTrue(page,page.contains("Emailid already exists"));
		// Both errors appear on one page, so validation goes on past the first problem.
		page=add("","bad name!");
		assertTrue(page,page.contains("Name should not be empty"));
		assertTrue(page,page.contains("Invalid emailid"));
		assertEquals("1",DbUtil.getVal("select count(*) from forum where forumname like 'Tactics%'",null));
	}

	@Test
	public void addingNeedsASignedInMember() throws Exception
	{
		java.net.CookieHandler.setDefault(new java.net.CookieManager());
		String page=Portal.post("/discussionforums/InsertDiscForum.do","submit","Add","GROUPID","6000100","GROUPTYPE","Club",
			"name","Anonymous","description","","status","Active");
		assertTrue(page,page.contains("Please sign in first"));
		// Signing in again restores a session for tests that run after this one.
		Portal.login("co-forum-owner","Forum Owner");
	}
}
