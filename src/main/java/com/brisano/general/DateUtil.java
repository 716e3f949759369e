package com.brisano.general;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date display. */
public class DateUtil
{
	/** date in the SimpleDateFormat pattern; dflt when date is null or the pattern is bad. */
	public static String getFormatedDate(Date date,String pattern,String dflt)
	{
		if(date==null)
			return dflt;
		try
		{
			return new SimpleDateFormat(pattern).format(date);
		}
		catch(IllegalArgumentException e)
		{
			return dflt;
		}
	}
}
