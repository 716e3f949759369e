/*
 * Builds a MIME message from an EmailObj and sends it by SMTP. The public send variants only
 * choose which of the text and HTML bodies reach the shared send method. That method picks a
 * plain, HTML-only or multipart/alternative body. After a successful send, the message's
 * SendMailStatus, when set, writes a log row. Any failure is logged and never thrown to the
 * caller.
 */
package com.brisano.general;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** Sends mail by SMTP to the host and port of the settings and logs each sent message. */
public class BrisanoMail
{
	static final String CLASS_NAME="com.brisano.general.BrisanoMail.java";

	public static EmailObj getEmailObj()
	{
		return new EmailObj();
	}

	/** HTML message, with the text message as alternative when there is one. */
	public static void sendHtmlMail(EmailObj obj)
	{
		send(obj,obj.getTextMessage(),obj.getHtmlMessage());
	}

	/** HTML message only. */
	public static void sendHtmlMailPlain(EmailObj obj)
	{
		send(obj,null,obj.getHtmlMessage());
	}

	public static void sendTextMail(EmailObj obj)
	{
		send(obj,obj.getTextMessage(),null);
	}

	public static void sendHtmlMailCampaign(EmailObj obj)
	{
		sendHtmlMail(obj);
	}

	public static void sendTextMailCampaign(EmailObj obj)
	{
		sendTextMail(obj);
	}

	/**
	 * The SMTP host and port are read on every call, so a changed system property takes effect on
	 * the next message without a restart.
	 */
	static void send(EmailObj obj,String text,String html)
	{
		try
		{
			Properties props=new Properties();
			props.put("mail.smtp.host",EbeeConstantsF.get("mail.smtp.host","127.0.0.1"));
			props.put("mail.smtp.port",EbeeConstantsF.get("mail.smtp.port","25"));
			MimeMessage message=new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(obj.getFrom()));
			// InternetAddress.parse accepts a comma-separated list, so one message can go to
			// several To recipients.
			message.setRecipients(Message.RecipientType.TO,InternetAddress.parse(obj.getTo()));
			// Blank Bcc and Reply-To values are skipped, so parse never sees an empty address
			// list.
			if(obj.getBcc()!=null&&obj.getBcc().trim().length()>0)
				message.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(obj.getBcc()));
			if(obj.getReplyTo()!=null&&obj.getReplyTo().trim().length()>0)
				message.setReplyTo(InternetAddress.parse(obj.getReplyTo()));
			message.setSubject(obj.getSubject(),"UTF-8");
			// With neither body set, the message still goes out, with an empty text body.
			if(html==null)
				message.setText(text==null?"":text,"UTF-8");
			else if(text==null)
				message.setContent(html,"text/html; charset=UTF-8");
			else
			{
				Multipart parts=new MimeMultipart("alternative");
				MimeBodyPart textPart=new MimeBodyPart();
				textPart.setText(text,"UTF-8");
				MimeBodyPart htmlPart=new MimeBodyPart();
				htmlPart.setContent(html,"text/html; charset=UTF-8");
				// The text part is added before the HTML part because in multipart/alternative the
				// last part a client can render is preferred, so HTML wins where supported.
				parts.addBodyPart(textPart);
				parts.addBodyPart(htmlPart);
				message.setContent(parts);
			}
			Transport.send(message);
			// This runs only after Transport.send returns, so a failed send writes no
			// sendmail_status row.
			if(obj.getSendMailStatus()!=null)
				obj.getSendMailStatus().save(obj.getTo(),obj.getCampId(),obj.getMemId());
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"send()","mail to "+obj.getTo()+" not sent",e);
		}
	}
}
