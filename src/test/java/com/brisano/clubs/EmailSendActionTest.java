/*
 * Sends a community invitation by posting typed addresses and one friend id to the invite action,
 * then checks the mails and the invitation rows. Setup seeds the club and the friend's profile
 * email.
 */
package com.brisano.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-2 club-invite-friends through /clubs/EmailSendAction.do. */
public class EmailSendActionTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into clubinfo(clubid,unitid,clubname) values(2000020,13579,'Chess')");
		Portal.sql("insert into user_profile(user_id,email) values(2000021,'fred@example.org')");
	}

	@Test
	public void invitesTypedAddressesAndFriendsAndRecordsTheInvitation() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		String userid=Portal.login("ning-2000002","Ivy Inviter");
		Portal.sql("update user_profile set email='ivy@example.org' where user_id=?",Integer.valueOf(userid));
		// The login is repeated after the profile email is set; the From check expects that
		// address, not the posted fromemail.
		Portal.login("ning-2000002","Ivy Inviter");
		String page=Portal.post("/clubs/EmailSendAction.do","groupid","2000020","fromemail","boss@example.org",
			"emailsString","a@example.org, b@example.org","subject","Join us","personalmessage","It is <i>fun</i>","friendid","2000021");
		// Two typed addresses plus one friend make three mails.
		assertTrue(page,page.contains("Mails sent: 3"));
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,3));
		MimeMessage m=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("Join us",m.getSubject());
		assertEquals("ivy@example.org",m.getFrom()[0].toString());
		String body=com.icegreen.greenmail.util.GreenMailUtil.getBody(m);
		assertTrue(body,body.contains("Chess")&&body.contains("It is &lt;i&gt;fun&lt;/i&gt;")&&body.contains("/hub/clubview.jsp?GROUPID=2000020"));
		String invId=DbUtil.getVal("select inv_id from invitation_from where groupid=2000020 and from_id=?",new String[]{userid});
		// All three recipients are recorded under one invitation, while invited_emails holds only
		// the two typed addresses.
		assertEquals("3",DbUtil.getVal("select count(*) from invitation_to where inv_id=?",new String[]{invId}));
		assertEquals("2",DbUtil.getVal("select count(*) from invited_emails where userid=? and purpose='INVITE_FRIEND_TO_JOIN_COMMUNITY'",new String[]{userid}));
	}
}
