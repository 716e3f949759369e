package com.brisano.general.validations;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Start/end date checks for form validators (year, month 1-12, day, hour 0-24, minute as strings).
 * isValidStartDate remembers the start; both checks return true when there is a problem.
 */
public class DateValidation
{
	private Date start;
	private Date startDay;

	/** The fields as a date (out-of-range values roll over, so hour 24 is the end of the day); null when not numeric. */
	private static Date toDate(String year,String month,String day,String hour,String minute)
	{
		try
		{
			return new GregorianCalendar(Integer.parseInt(year.trim()),Integer.parseInt(month.trim())-1,Integer.parseInt(day.trim()),
				Integer.parseInt(hour.trim()),Integer.parseInt(minute.trim())).getTime();
		}
		catch(RuntimeException e)
		{
			return null;
		}
	}

	/** Remembers the start; true when it lies before now. */
	public boolean isValidStartDate(String year,String month,String day,String hour,String minute)
	{
		start=toDate(year,month,day,hour,minute);
		Date dayStart=toDate(year,month,day,"0","0");
		startDay=(dayStart==null)?null:new java.sql.Date(dayStart.getTime());
		return start!=null&&start.before(new Date());
	}

	/** true when the end lies before the remembered start. */
	public boolean isValidEndDate(String year,String month,String day,String hour,String minute)
	{
		Date end=toDate(year,month,day,hour,minute);
		return end!=null&&start!=null&&end.before(start);
	}

	/** The day of the remembered start as a java.sql.Date (toString() gives yyyy-mm-dd); null before isValidStartDate. */
	public Date getStartDate()
	{
		return startDay;
	}
}
