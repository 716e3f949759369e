package com.brisano.general;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Field validation and date display. The isValid* methods return a StatusObj whose status is
 * true when the value is valid; otherwise the error message names the field (label).
 */
public class BrisaNoValidations
{
	static final String DATE_FORMAT="MM-dd-yyyy";
	static final String DATE_FORMAT1="MM/dd/yyyy";
	static final String EMAIL_PATTERN="[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}";

	private static StatusObj valid(Object data)
	{
		return new StatusObj(true,"",data);
	}

	private static StatusObj invalid(String label,String problem)
	{
		return new StatusObj(false,label.trim()+" "+problem,null);
	}

	private static boolean isEmpty(String value)
	{
		return value==null||"".equals(value.trim());
	}

	/** Not empty. */
	public static StatusObj isValidStr(String value,String label)
	{
		return isEmpty(value)?invalid(label,"is empty"):valid(null);
	}

	/** Trimmed length at least min and, when max>0, at most max. */
	public static StatusObj isValidStr(String value,String label,int max,int min)
	{
		int length=(value==null)?0:value.trim().length();
		if(length==0&&min>0)
			return invalid(label,"is empty");
		if(length<min)
			return invalid(label,"should have at least "+min+" characters");
		if(max>0&&length>max)
			return invalid(label,"should not exceed "+max+" characters");
		return valid(null);
	}

	public static StatusObj isValidEmail(String value,String label)
	{
		if(isEmpty(value))
			return invalid(label,"is empty");
		return value.trim().matches(EMAIL_PATTERN)?valid(null):invalid(label,"is invalid");
	}

	/** type "integer" needs a whole number, any other type a decimal number. */
	public static StatusObj isValidNumber(String value,String label,String type)
	{
		if(isEmpty(value))
			return invalid(label,"is empty");
		try
		{
			if("integer".equals(type))
				Integer.parseInt(value.trim());
			else
				Double.parseDouble(value.trim());
			return valid(null);
		}
		catch(NumberFormatException e)
		{
			return invalid(label,"integer".equals(type)?"should be a whole number":"should be a number");
		}
	}

	/** A real date in MM-dd-yyyy; data = the java.util.Date. */
	public static StatusObj isValidDate(String value,String label)
	{
		return parseDate(value,label,DATE_FORMAT);
	}

	/** A real date in MM/dd/yyyy; data = the java.util.Date. */
	public static StatusObj isValidDate1(String value,String label)
	{
		return parseDate(value,label,DATE_FORMAT1);
	}

	private static StatusObj parseDate(String value,String label,String format)
	{
		if(isEmpty(value))
			return invalid(label,"is empty");
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		sdf.setLenient(false);
		ParsePosition pos=new ParsePosition(0);
		Date date=sdf.parse(value.trim(),pos);
		if(date==null||pos.getIndex()!=value.trim().length())
			return invalid(label,"is not a valid date ("+format+")");
		return valid(date);
	}

	/** Usable as the part before @ of an e-mail address: letters and digits, single . _ - between them. */
	public static boolean isStringValidForEmail(String value,String label)
	{
		return value!=null&&value.matches("[A-Za-z0-9]+([._-][A-Za-z0-9]+)*");
	}

	/** Letters and digits only. */
	public static boolean checkCodeValidity(String code)
	{
		return code!=null&&code.matches("[A-Za-z0-9]+");
	}

	/** true when sql, with code as its only parameter, returns a row. */
	public static boolean isCodeAlreadyExists(String code,String sql)
	{
		return !DbUtil.getValues(sql,new String[]{code}).isEmpty();
	}

	/** true when a hub already uses code (clubinfo.clublogo, compared in lower case). */
	public static boolean validateCode(String code)
	{
		return isCodeAlreadyExists(code,"select clubid from clubinfo where lower(clublogo)=?");
	}

	public static String getCurrentDateString()
	{
		return new SimpleDateFormat(DATE_FORMAT).format(new Date());
	}

	public static String getCurrentDateString1()
	{
		return new SimpleDateFormat(DATE_FORMAT1).format(new Date());
	}

	/** MM-dd-yyyy. */
	public static String getDateString(java.sql.Date date)
	{
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	/** MM/dd/yyyy. */
	public static String getDateString1(java.sql.Date date)
	{
		return new SimpleDateFormat(DATE_FORMAT1).format(date);
	}
}
