package com.brisano.general;

/** Reversible obfuscation of numeric ids for URLs and transaction references: the id XORed with a fixed key, in base 36. */
public class EncodeNum
{
	private static final long KEY=0x5DEECE66DL;

	public static String encodeNum(long num)
	{
		return Long.toString(num^KEY,36);
	}

	/** null or a non-numeric value is returned unchanged. */
	public static String encodeNum(String num)
	{
		try
		{
			return encodeNum(Long.parseLong(num.trim()));
		}
		catch(RuntimeException e)
		{
			return num;
		}
	}

	/** The id encoded by encodeNum (case-insensitive); null when code is not an encoded id. */
	public static String decodeNum(String code)
	{
		try
		{
			return String.valueOf(Long.parseLong(code.trim().toLowerCase(),36)^KEY);
		}
		catch(RuntimeException e)
		{
			return null;
		}
	}
}
