package com.brisano.general;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** A calendar day (year, month 1-12, day); new BrisaNoDate("0","0","0") stands for "no date". */
public class BrisaNoDate
{
	private final int year;
	private final int month;
	private final int day;

	public BrisaNoDate(String year,String month,String day)
	{
		this(Integer.parseInt(year.trim()),Integer.parseInt(month.trim()),Integer.parseInt(day.trim()));
	}

	private BrisaNoDate(int year,int month,int day)
	{
		this.year=year;
		this.month=month;
		this.day=day;
	}

	private BrisaNoDate(Calendar cal)
	{
		this(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
	}

	public static BrisaNoDate getCurrentDate()
	{
		return new BrisaNoDate(Calendar.getInstance());
	}

	/** null for null. */
	public static BrisaNoDate getBrisanoDate(java.sql.Date date)
	{
		if(date==null)
			return null;
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		return new BrisaNoDate(cal);
	}

	/** A java.sql.Date, so toString() gives yyyy-mm-dd for the database; out-of-range fields roll over. */
	public java.util.Date getUtilDate()
	{
		return new java.sql.Date(new GregorianCalendar(year,month-1,day).getTimeInMillis());
	}

	/** yyyy-mm-dd ("0000-00-00" for the empty date). */
	public String toString()
	{
		return String.format("%04d-%02d-%02d",year,month,day);
	}
}
