/*
 * Loads one mail template row at construction through DBManager and exposes its sender, reply-to,
 * subject, HTML and text formats. No query runs after the constructor.
 */
package com.brisano.general;

/** A mail template: the email_templates row of a unit and purpose, or of a unit, purpose and group. */
public class EmailTemplate
{
	static final String TEMPLATE_QUERY="select fromemail,replytoemail,subjectformat,htmlformat,textformat from email_templates where unitid=? and purpose=?";
	private String fromMail;
	private String replyToMail;
	private String subjectFormat;
	private String htmlFormat;
	private String textFormat;

	public EmailTemplate(String unitId,String purpose)
	{
		// "groupid is null" restricts this constructor to the unit-wide template, so a
		// group-specific row never answers it.
		load(TEMPLATE_QUERY+" and groupid is null",new String[]{unitId,purpose});
	}

	public EmailTemplate(String unitId,String purpose,String groupId)
	{
		load(TEMPLATE_QUERY+" and groupid=?",new String[]{unitId,purpose,groupId});
	}

	private void load(String query,String[] params)
	{
		DBManager dbmanager=new DBManager();
		// When no row matches or the query fails, all five fields stay null rather than "". If
		// several rows match, row 0 is used, in whatever order the database returns them.
		if(dbmanager.executeSelectQuery(query,params).getStatus())
		{
			fromMail=dbmanager.getValue(0,"fromemail","");
			replyToMail=dbmanager.getValue(0,"replytoemail","");
			subjectFormat=dbmanager.getValue(0,"subjectformat","");
			htmlFormat=dbmanager.getValue(0,"htmlformat","");
			textFormat=dbmanager.getValue(0,"textformat","");
		}
	}

	public String getFromMail(){ return fromMail; }
	public String getReplyToMail(){ return replyToMail; }
	public String getSubjectFormat(){ return subjectFormat; }
	public String getHtmlFormat(){ return htmlFormat; }
	public String getTextFormat(){ return textFormat; }
}
