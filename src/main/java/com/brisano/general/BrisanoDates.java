package com.brisano.general;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/** Billing dates: the next payment is due the given number of months from today. */
public class BrisanoDates
{
	/** yyyy-mm-dd, as bound into date columns. */
	public static String getNextPayDate(int months)
	{
		return LocalDate.now().plusMonths(months).toString();
	}

	/** Start of that day. */
	public static Date getNextPayUtilDate(int months)
	{
		return Date.from(LocalDate.now().plusMonths(months).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
