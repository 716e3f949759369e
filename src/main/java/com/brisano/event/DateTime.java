package com.brisano.event;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** A date and time as entered in a form (year, month, day, hour, minute as strings, and the UTC offset of the place). */
public class DateTime
{
	static final DateTimeFormatter VCAL_FORMAT=DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'");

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
		return Date.from(getLocalDateTime().atZone(ZoneId.systemDefault()).toInstant());
	}

	/** The moment meant: the date and time taken at the offset of the place (the server's zone when none is set). */
	public Date getExactDateTime() throws Exception
	{
		return Date.from(getLocalDateTime().atZone(getZone(m_Offset)).toInstant());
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
		ZoneId zoneId=getZone((zone==null||"".equals(zone))?m_Offset:zone);
		return getLocalDateTime().atZone(zoneId).withZoneSameInstant(ZoneOffset.UTC).format(VCAL_FORMAT);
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
			return getZone(timezone).normalized().getId();
		}
		catch(RuntimeException e)
		{
			return "";
		}
	}

	private LocalDateTime getLocalDateTime()
	{
		return LocalDateTime.of(Integer.parseInt(m_Year.trim()),Integer.parseInt(m_Month.trim()),Integer.parseInt(m_Day.trim()),
			toNumber(m_Hour),toNumber(m_Minute));
	}

	/** The zone of an id, abbreviation or offset; the server's zone for an empty value. */
	static ZoneId getZone(String zone)
	{
		if(zone==null||"".equals(zone.trim()))
			return ZoneId.systemDefault();
		zone=zone.trim();
		if(zone.matches("[+-]?\\d+(\\.\\d+)?"))
			return ZoneOffset.ofTotalSeconds((int)Math.round(Double.parseDouble(zone)*3600));
		return ZoneId.of(zone,ZoneId.SHORT_IDS);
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
