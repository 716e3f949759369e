package com.brisano.general.eschedular;

import java.util.Date;

/** Run status of a scheduled task: when it was started, whether it is active, when it last sent its mails. */
public class TimerTaskStatus
{
	private Date startDate;
	private boolean status;
	private Date lastBlastedAt;

	public void setStartDate(Date startDate){ this.startDate=startDate; }
	public void setStatus(boolean status){ this.status=status; }
	public void setLastBlastedAt(Date lastBlastedAt){ this.lastBlastedAt=lastBlastedAt; }
}
