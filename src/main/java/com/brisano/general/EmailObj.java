/*
 * Holds the addressing, subject, bodies and logging data of one message as mutable bean
 * properties. BrisanoMail reads it; nothing here checks the values.
 */
package com.brisano.general;

/** One mail message for BrisanoMail. */
public class EmailObj
{
	/**
	 * Passed to InternetAddress.parse, so it can hold several comma-separated recipients. bcc and
	 * replyTo are parsed the same way and may be null or blank, which leaves those headers out.
	 */
	private String to;
	private String from;
	private String replyTo;
	private String bcc;
	private String subject;
	/**
	 * Which body is sent depends on the BrisanoMail method; with both set, sendHtmlMail sends them
	 * as alternatives.
	 */
	private String textMessage;
	private String htmlMessage;
	/**
	 * campId and memId are used only for the log row written through sendMailStatus; when that is
	 * null, nothing is logged.
	 */
	private String campId;
	private String memId;
	private SendMailStatus sendMailStatus;

	public String getTo(){ return to; }
	public void setTo(String to){ this.to=to; }
	public String getFrom(){ return from; }
	public void setFrom(String from){ this.from=from; }
	public String getReplyTo(){ return replyTo; }
	public void setReplyTo(String replyTo){ this.replyTo=replyTo; }
	public String getBcc(){ return bcc; }
	public void setBcc(String bcc){ this.bcc=bcc; }
	public String getSubject(){ return subject; }
	public void setSubject(String subject){ this.subject=subject; }
	public String getTextMessage(){ return textMessage; }
	public void setTextMessage(String textMessage){ this.textMessage=textMessage; }
	public String getHtmlMessage(){ return htmlMessage; }
	public void setHtmlMessage(String htmlMessage){ this.htmlMessage=htmlMessage; }
	public String getCampId(){ return campId; }
	public void setCampId(String campId){ this.campId=campId; }
	public String getMemId(){ return memId; }
	public void setMemId(String memId){ this.memId=memId; }
	public SendMailStatus getSendMailStatus(){ return sendMailStatus; }
	public void setSendMailStatus(SendMailStatus sendMailStatus){ this.sendMailStatus=sendMailStatus; }
}
