package com.brisano.general.formatting;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/** Money display: symbol + amount rounded to 2 decimals. */
public class CurrencyFormat
{
	/**
	 * plain=true gives digits only ("1234.50"; callers parse it back with Double.parseDouble),
	 * plain=false groups thousands ("1,234.50"). A missing or non-numeric amount counts as 0.
	 */
	public static String getCurrencyFormat(String symbol,String amount,boolean plain)
	{
		BigDecimal value;
		try
		{
			value=new BigDecimal(amount.trim());
		}
		catch(RuntimeException e)
		{
			value=BigDecimal.ZERO;
		}
		value=value.setScale(2,RoundingMode.HALF_UP);
		String number=plain?value.toPlainString():new DecimalFormat("#,##0.00").format(value);
		return (symbol==null?"":symbol)+number;
	}
}
