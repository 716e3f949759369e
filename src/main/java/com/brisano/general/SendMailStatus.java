package com.brisano.general;

/** The mail-log record of a sent message: unit, purpose, the id it refers to and the count of mails. */
public class SendMailStatus
{
	String unitId;
	String purpose;
	String refId;
	String count;

	public SendMailStatus(String unitId,String purpose,String refId,String count)
	{
		this.unitId=unitId;
		this.purpose=purpose;
		this.refId=refId;
		this.count=count;
	}

	void save(String to,String campId,String memId)
	{
		DbUtil.executeUpdateQuery("insert into sendmail_status(unitid,purpose,refid,mailcount,toemail,camp_id,memberid,sent_at) values(?,?,?,?,?,?,?,now())",
			new String[]{unitId,purpose,refId,count,to,campId,memId});
	}
}
