/*
 * Writes application log records through java.util.logging, mapping the three int levels to JUL
 * levels and passing the source file and method names along with either message arguments or a
 * throwable.
 */
package com.brisano.general;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Application log over java.util.logging; the category is the logger name. */
public class BrisanoLogger
{
	public static final int DEBUG=1;
	public static final int INFO=2;
	public static final int ERROR=3;

	/**
	 * ERROR maps to SEVERE and INFO to INFO; DEBUG and any other number fall to FINE.
	 */
	private static Level toLevel(int level)
	{
		return level==ERROR?Level.SEVERE:level==INFO?Level.INFO:Level.FINE;
	}

	public static void log(String category,int level,String file,String method,String message,Object[] args)
	{
		Logger.getLogger(category).logp(toLevel(level),file,method,message,args);
	}

	public static void logException(String category,int level,String file,String method,String message,Throwable t)
	{
		Logger.getLogger(category).logp(toLevel(level),file,method,message,t);
	}
}
