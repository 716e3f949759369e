/*
 * Seeds three pending campaigns, their recipient lists and the list members, then restarts the
 * scheduler through its platform MBean and checks the mail that goes out. The test expects only
 * campaign 3000001 to be sent. Campaign 3000002 is scheduled two days ahead and campaign 3000003
 * belongs to unit 13579, and both must keep status 'P'. It then checks the send log and the quota
 * debit for the one campaign that was sent.
 */
package com.brisano.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.mail.internet.MimeMessage;
import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-1 camp-blast-scheduled: the JBoss Scheduler started with the webapp runs BrisanoSchedule.perform. */
public class BrisanoMainSchedulerTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// Truncating now() to the hour and subtracting 20 minutes always gives a time in the past:
		// at 14:05 it yields 13:40, so the campaign is already due when the scheduler runs.
		String due="date_trunc('hour',now())-interval '20 minutes'";
		Portal.sql("insert into email_campaign(camp_id,manager_id,unitid,camp_name,camp_status,camp_scheddate,camp_subject,camp_html,camp_text,camp_from,camp_replyto) values"
			+"(3000001,3000101,3000201,'Spring','P',"+due+",'Spring news','<p>Hi #*FIRSTNAME*#</p>','Hi #*FIRSTNAME*# #*LASTNAME*#','news@example.org','news@example.org'),"
			+"(3000002,3000101,3000201,'Later','P',now()+interval '2 days','Later news','<p>later</p>',null,'news@example.org','news@example.org'),"
			+"(3000003,3000101,13579,'Portal','P',"+due+",'Portal news','<p>portal</p>',null,'news@example.org','news@example.org')");
		// Lists 3000301 and 3000302 feed campaign 3000001; list 3000301 alone feeds the two
		// campaigns that must not go out.
		Portal.sql("insert into email_recepients(camp_id,recepient_id) values(3000001,3000301),(3000001,3000302),(3000002,3000301),(3000003,3000301)");
		// Member 3000403 repeats Ann's address on the second list and 3000404 is on it too, so two
		// mails in total shows the address is sent once and the unsubscribed member is skipped.
		Portal.sql("insert into member_profile(member_id,manager_id,m_email,m_firstname,m_lastname,m_email_type) values"
			+"(3000401,3000101,'ann@example.org','Ann','Lee','html'),(3000402,3000101,'bob@example.org','Bob','Ray','text'),"
			+"(3000403,3000101,'ann@example.org','Ann','Again','html'),(3000404,3000101,'gone@example.org','Gone','Away','html')");
		Portal.sql("insert into mail_list_members(member_id,list_id,status) values(3000401,3000301,'available'),(3000402,3000301,'available'),"
			+"(3000403,3000302,'available'),(3000404,3000302,'unsubscribed')");
	}

	@Test
	public void scheduleBlastsDueCampaignsOncePerAddress() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		// The operation takes no parameters, hence the null arguments and signature; the send
		// happens asynchronously, so the test waits for the mail afterwards.
		ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(SchedulerStarter.NAME),"restartSchedule",null,null);
		assertTrue(Portal.MAIL.waitForIncomingEmail(10000,2));
		// The extra second gives any unwanted third mail time to arrive before the exact count is
		// checked.
		Thread.sleep(1000);
		MimeMessage[] mails=Portal.MAIL.getReceivedMessages();
		assertEquals(2,mails.length);
		// Delivery order is not fixed, so the first recipients are sorted before comparing.
		String[] to={mails[0].getAllRecipients()[0].toString(),mails[1].getAllRecipients()[0].toString()};
		Arrays.sort(to);
		assertEquals("[ann@example.org, bob@example.org]",Arrays.toString(to));
		// Both mails come from the same campaign, so the subject of either one is enough.
		assertEquals("Spring news",mails[0].getSubject());
		assertEquals("S",DbUtil.getVal("select camp_status from email_campaign where camp_id=3000001",null));
		assertEquals("P",DbUtil.getVal("select camp_status from email_campaign where camp_id=3000002",null));
		assertEquals("P",DbUtil.getVal("select camp_status from email_campaign where camp_id=3000003",null));
		// Two sends are logged and two units are debited as quota type 'D', one per distinct
		// address.
		assertEquals("2",DbUtil.getVal("select count(*) from campaign_sent where camp_id=3000001",null));
		assertEquals("2",DbUtil.getVal("select quantity from mail_quota where refid=3000001 and trantype='D'",null));
	}
}
