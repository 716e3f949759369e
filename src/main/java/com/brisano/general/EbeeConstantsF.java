/*
 * Loads the settings file once at class initialization. Each lookup then returns the system
 * property first, then the file value, then the caller's default.
 */
package com.brisano.general;

import java.io.InputStream;
import java.util.Properties;

/** Settings: brisano.properties on the class path, overridden by system properties of the same name. */
public class EbeeConstantsF
{
	private static final Properties props=new Properties();

	static
	{
		InputStream in=null;
		try
		{
			in=EbeeConstantsF.class.getResourceAsStream("/brisano.properties");
			// A missing file leaves props empty, so every lookup falls back to system properties
			// or defaults.
			if(in!=null) props.load(in);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"EbeeConstantsF.java","static","cannot read brisano.properties",e);
		}
		finally
		{
			try
			{
				if(in!=null)in.close();
			}
			catch(Exception e){}
		}
	}

	public static String get(String key,String defaultValue)
	{
		return System.getProperty(key,props.getProperty(key,defaultValue));
	}
}
