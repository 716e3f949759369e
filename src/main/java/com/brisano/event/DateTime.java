package com.brisano.event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A date and time as entered in a form (year, month, day, hour, minute as strings, and the UTC offset of the place). */
public class DateTime
{
	static final String VCAL_FORMAT="yyyyMMdd'T'HHmmss'Z'";

	private String m_Year="";
	private String m_Month="";
	private String m_Day="";
	private String m_Hour="";
	private String m_Minute="";
	private String m_Offset="";

	public DateTime()
	{
	}

	public DateTime(String year,String month,String day,String hour,String minute,String offset)
	{
		m_Year=year;
		m_Month=month;
		m_Day=day;
		m_Hour=hour;
		m_Minute=minute;
		m_Offset=offset;
	}

	public String getYear()
	{
		return m_Year;
	}

	public void setYear(String year)
	{
		m_Year=year;
	}

	public String getMonth()
	{
		return m_Month;
	}

	public void setMonth(String month)
	{
		m_Month=month;
	}

	public String getDay()
	{
		return m_Day;
	}

	public void setDay(String day)
	{
		m_Day=day;
	}

	/** The date and time in the server's time zone; throws when the fields are no valid date. */
	public Date getDateTime() throws Exception
	{
		return getDate(TimeZone.getDefault());
	}

	/** The moment meant: the date and time taken at the offset of the place (the server's zone when none is set). */
	public Date getExactDateTime() throws Exception
	{
		return getDate(getZone(m_Offset));
	}

	/** The date in format, where YYYY, MM and DD stand for the year, month and day ("" = "YYYY-MM-DD"). */
	public String getDateForDB(String format)
	{
		if(format==null||"".equals(format))
			format="YYYY-MM-DD";
		return format.replace("YYYY",m_Year).replace("MM",twoDigits(m_Month)).replace("DD",twoDigits(m_Day));
	}

	/** The time in format, where HH and MIN stand for the hour (0-23) and minute ("" = "HH:MIN"). */
	public String getTimeForDB(String format)
	{
		if(format==null||"".equals(format))
			format="HH:MIN";
		return format.replace("MIN",twoDigits(m_Minute)).replace("HH",twoDigits(m_Hour));
	}

	/** The moment in UTC for a vCalendar DTSTART/DTEND (20240131T170000Z), the time taken in zone (a getTimeZoneVal value), else at the offset. */
	public String getDateTimeForVCal(String zone)
	{
		SimpleDateFormat format=new SimpleDateFormat(VCAL_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(getDate(getZone((zone==null||"".equals(zone))?m_Offset:zone)));
	}

	/** "14:05" as "2:05 PM"; a value that is no HH:MM time is returned as it is. */
	public static String getTimeAM(String time)
	{
		try
		{
			String[] parts=time.split(":");
			int hour=Integer.parseInt(parts[0].trim());
			String minute=parts[1].trim();
			return ((hour%12==0)?12:hour%12)+":"+minute+((hour<12)?" AM":" PM");
		}
		catch(RuntimeException e)
		{
			return time;
		}
	}

	/** The zone id of an event's time zone (a region like America/New_York, an abbreviation like EST, an offset like GMT-05:00 or -5), "" when unknown. */
	public static String getTimeZoneVal(String timezone)
	{
		if(timezone==null||"".equals(timezone.trim()))
			return "";
		try
		{
			return getZone(timezone).getID();
		}
		catch(RuntimeException e)
		{
			return "";
		}
	}

	/** The date and time taken in zone (a time the clocks go back over: the first one); throws when the fields are no valid date. */
	private Date getDate(TimeZone zone)
	{
		Calendar check=new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		check.setLenient(false);
		check.clear();
		check.set(Integer.parseInt(m_Year.trim()),Integer.parseInt(m_Month.trim())-1,Integer.parseInt(m_Day.trim()),toNumber(m_Hour),toNumber(m_Minute));
		Calendar cal=new GregorianCalendar(zone);
		cal.clear();
		cal.set(check.get(Calendar.YEAR),check.get(Calendar.MONTH),check.get(Calendar.DATE),check.get(Calendar.HOUR_OF_DAY),check.get(Calendar.MINUTE));
		long time=cal.getTime().getTime();
		long earlier=time-zone.getDSTSavings();
		if(zone.getOffset(earlier)-zone.getOffset(time)==zone.getDSTSavings())
			time=earlier;
		return new Date(time);
	}

	/** The zone of an id, abbreviation or offset (-5, -05:00, GMT-05:00); the server's zone for an empty value; throws when unknown. */
	static TimeZone getZone(String zone)
	{
		if(zone==null||"".equals(zone.trim()))
			return TimeZone.getDefault();
		zone=zone.trim();
		if(zone.matches("[+-]?\\d+(\\.\\d+)?"))
		{
			int seconds=(int)Math.round(Double.parseDouble(zone)*3600);
			if(Math.abs(seconds)>18*3600)
				throw new IllegalArgumentException("No offset: "+zone);
			return new SimpleTimeZone(seconds*1000,zone);
		}
		TimeZone timeZone=TimeZone.getTimeZone(zone.replaceFirst("^(UTC|UT|GMT)?(?=[+-])","GMT"));
		if("GMT".equals(timeZone.getID())&&!zone.matches("GMT|UTC|UT|Z"))
			throw new IllegalArgumentException("No time zone: "+zone);
		return timeZone;
	}

	private static int toNumber(String value)
	{
		return (value==null||"".equals(value.trim()))?0:Integer.parseInt(value.trim());
	}

	private static String twoDigits(String value)
	{
		if(value==null||"".equals(value.trim()))
			return "00";
		value=value.trim();
		return (value.length()==1)?"0"+value:value;
	}
}
