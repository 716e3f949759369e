/*
 * Seeds one campaign addressed to an owner, plus one list holding an HTML member and a text
 * member, then calls CampaignDbEdit.sendMail directly and inspects the three mails that result.
 * The owner copy and the HTML mail arrive as multipart messages, while the text mail arrives as a
 * plain string. Each member mail starts with a greeting built from m_name.
 */
package com.brisano.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.Map;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-2 camp-send-now-legacy: CampaignDbEdit.sendMail over java:/Mail and java:/PostgresDS of the webapp. */
public class CampaignDbEditTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// camp_to holds the owner address, which gets an extra copy besides the list members.
		Portal.sql("insert into email_campaign(camp_id,manager_id,unitid,camp_groupid,camp_name,camp_status,camp_subject,camp_html,camp_text,camp_to,camp_from,camp_replyto) values"
			+"(3000501,3000101,3000201,3000601,'Now','T','Right now','<p>Now!</p>','Now!','owner@example.org','news@example.org','news@example.org')");
		Portal.sql("insert into email_recepients(camp_id,recepient_id) values(3000501,3000701)");
		Portal.sql("insert into member_profile(member_id,manager_id,m_email,m_name,m_email_type) values"
			+"(3000801,3000101,'hal@example.org','Hal','html'),(3000802,3000101,'tim@example.org','Tim','text')");
		Portal.sql("insert into mail_list_members(member_id,list_id,status) values(3000801,3000701,'available'),(3000802,3000701,'available')");
	}

	@Test
	public void sendsTheOwnerCopyAndOneMailPerMemberInItsType() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		Thread thread=Thread.currentThread();
		ClassLoader loader=thread.getContextClassLoader();
		// sendMail runs on the test thread, so the webapp's class loader is made the context
		// loader for the call; the finally block restores the previous one even if sending throws.
		thread.setContextClassLoader(Portal.webapp.getClassLoader());
		try
		{
			new CampaignDbEdit().sendMail("3000501");
		}
		finally
		{
			thread.setContextClassLoader(loader);
		}
		// The three expected mails are the owner copy plus one per member.
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,3));
		Map<String,MimeMessage> byTo=new HashMap<String,MimeMessage>();
		// Messages are keyed by their first recipient, so a repeated address would overwrite an
		// entry; a size of 3 therefore also proves the addresses differ.
		for(MimeMessage m:Portal.MAIL.getReceivedMessages())
			byTo.put(m.getAllRecipients()[0].toString(),m);
		assertEquals(3,byTo.size());
		Multipart parts=(Multipart)byTo.get("hal@example.org").getContent();
		assertTrue(parts.getBodyPart(1).getContentType(),parts.getBodyPart(1).isMimeType("text/html"));
		// Body part 1 is the HTML alternative, with the greeting and a <br> placed before the
		// campaign HTML.
		assertEquals("Dear Hal,<br><p>Now!</p>",parts.getBodyPart(1).getContent());
		// Carriage returns are stripped because the text body may use CRLF line endings.
		assertEquals("Dear Tim,\nNow!",((String)byTo.get("tim@example.org").getContent()).replace("\r","").trim());
		assertTrue(byTo.get("owner@example.org").getContent() instanceof Multipart);
		assertEquals("S",DbUtil.getVal("select camp_status from email_campaign where camp_id=3000501",null));
	}
}
