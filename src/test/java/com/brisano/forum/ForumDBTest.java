/*
 * Reads a group's forums and one forum's messages from fixtures with one profile, one role and one
 * login. The group has two forums, one Active and one Suspend, and the Active forum holds a
 * message and a reply. The author and role of a forum or message are resolved by joining owner and
 * poster ids to the authentication, profile and role rows.
 */
package com.brisano.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;
import com.brisano.messages.MessageObject;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-4 forum-read: a group's forums, a forum's messages, one message. */
public class ForumDBTest
{
	@BeforeClass
	public static void fixtures() throws Exception
	{
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(6000600,'Ann','Ames')");
		Portal.sql("insert into user_role(role_id,role_name) values(6000601,'Member')");
		Portal.sql("insert into authentication(auth_id,user_id,role_id,login_name) values(6000602,6000600,6000601,'co_ann')");
		// The owner column holds an authentication id, not a user id.
		Portal.sql("insert into forum(forumid,groupid,forumname,owner,status) values(6000610,6000611,'Open',6000602,'Active'),(6000612,6000611,'Closed',6000602,'Suspend')");
		// The first message is posted by the profile user. The reply's poster has no profile row.
		Portal.sql("insert into forummessages(msgid,forumid,parentid,postedby,subject,reply) values(6000620,6000610,0,6000600,'Hello','First'),(6000621,6000610,6000620,6000699,'Re: Hello','Second')");
	}

	@Test
	public void groupForumsAndForumInfo()
	{
		assertEquals(2,ForumDB.getForumInfo("6000611").size());
		assertEquals("Open",((HashMap)ForumDB.getMemberForumInfo("6000611").get("6000610")).get("forumname"));
		// The member view keeps only the Active forum and keys it by forum id.
		assertEquals(1,ForumDB.getMemberForumInfo("6000611").size());
		// A group with no forums yields null, not an empty collection.
		assertNull(ForumDB.getForumInfo("6000698"));
		HashMap info=ForumDB.getForumInfoByForumID("6000610");
		// The forum's author name is the owner's login name.
		assertEquals("co_ann",info.get("authorname"));
		assertEquals("Suspend",ForumDB.getForumStatus("6000612",null));
	}

	@Test
	public void messagesCarryTheirOwnPoster()
	{
		Vector messages=ForumDB.getForumMessages("6000610");
		assertEquals(2,messages.size());
		assertEquals("Ann Ames",((MessageObject)messages.get(0)).getAuthorname());
		assertEquals("Member",((MessageObject)messages.get(0)).getAuthRole());
		// A poster without a profile row gets a null author name. The message is still returned.
		assertNull(((MessageObject)messages.get(1)).getAuthorname());
		HashMap message=ForumDB.showForumMessage("6000610","6000620");
		assertEquals("Ann Ames|First|Active",message.get("username")+"|"+message.get("reply")+"|"+message.get("fstatus"));
	}
}
