/*
 * Checks invitation handling against the portal database. An invite from a signed-in host to an
 * address that already belongs to a member is expected to be marked S and to create a friend
 * request at once. An invite to an unknown address stays P until that person signs up and
 * ReqNuserFriend links the two users. start prepares both accounts once for the class, and
 * requests counts request rows between two user ids.
 */
package com.brisano.invitedemails;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-21 invite-record and EM-22 invite-accepted-friend. */
public class InvitedEmailDBTest
{
	/**
	 * User ids returned by Portal.login, kept as strings because the DbUtil lookups take string
	 * parameters.
	 */
	private static String host;
	private static String member;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		host=Portal.login("ning-3400001","Hal Host");
		member=Portal.login("ning-3400002","Meg Member");
		// Gives the member the exact address the host invites later, so that invite matches an
		// existing account.
		Portal.sql("update user_profile set email='meg@invite.example' where user_id=?",Integer.valueOf(member));
		Portal.sql("update authentication set unit_id=13579 where user_id=?",Integer.valueOf(member));
	}

	private static String requests(String from,String to)
	{
		// Counts only the from-to direction; a request stored the other way round is not included.
		return DbUtil.getVal("select count(*) from user_network_request where user1=? and user2=?",new String[]{from,to});
	}

	@Test
	public void inviteToAMemberSendsAFriendRequestAndANewcomerIsConnectedOnSignUp() throws Exception
	{
		InvitedEmailDB.InvitedEmails(host,"INVITE_FRIEND","meg@invite.example");
		InvitedEmailDB.InvitedEmails(host,"INVITE_FRIEND","ned@invite.example");
		assertEquals("S",DbUtil.getVal("select status from invited_emails where userid=? and to_email='meg@invite.example'",new String[]{host}));
		assertEquals("P",DbUtil.getVal("select status from invited_emails where userid=? and to_email='ned@invite.example'",new String[]{host}));
		// Exactly one row is expected, so the member invite must create one request and no
		// duplicate.
		assertEquals("1",requests(host,member));
		String ned=Portal.login("ning-3400003","Ned Newcomer");
		InvitedEmailDB.ReqNuserFriend(ned,"ned@invite.example");
		// Either direction is accepted, because the test does not fix which user is stored as
		// user1 after sign-up.
		assertEquals("1",DbUtil.getVal("select count(*) from user_network_request where (user1=? and user2=?) or (user1=? and user2=?)",new String[]{host,ned,ned,host}));
	}
}
