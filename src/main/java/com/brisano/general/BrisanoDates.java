package com.brisano.general;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Billing dates: the next payment is due the given number of months from today. */
public class BrisanoDates
{
	/** yyyy-mm-dd, as bound into date columns. */
	public static String getNextPayDate(int months)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(getNextPayUtilDate(months));
	}

	/** Start of that day. */
	public static Date getNextPayUtilDate(int months)
	{
		Calendar cal=Calendar.getInstance();
		// Calendar.add keeps the day within the month: 31 January plus 1 month gives 28 or 29
		// February.
		cal.add(Calendar.MONTH,months);
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		return cal.getTime();
	}
}
