package com.brisano.general;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Writes the vCalendar (.vcs) file of an event or other item into the directory of setting vcal.file.path. */
public class VCal
{
	static final String FILE_NAME="VCal.java";

	/**
	 * data: ID, PURPOSE (e.g. "event"), NAME, DESCRIPTION, LOCATION, STARTTIME, ENDTIME (UTC, 20240131T170000Z).
	 * The file is {vcal.file.path}/{PURPOSE}_{ID}.vcs; an existing one is replaced.
	 */
	public static void createFile(HashMap data)
	{
		File dir=new File(EbeeConstantsF.get("vcal.file.path","target/vcal"));
		File file=new File(dir,data.get("PURPOSE")+"_"+data.get("ID")+".vcs");
		StringBuffer sb=new StringBuffer();
		sb.append("BEGIN:VCALENDAR\r\n");
		sb.append("VERSION:1.0\r\n");
		sb.append("BEGIN:VEVENT\r\n");
		sb.append("UID:").append(data.get("PURPOSE")).append("-").append(data.get("ID")).append("\r\n");
		sb.append("DTSTART:").append(GenUtil.getHMvalue(data,"STARTTIME")).append("\r\n");
		sb.append("DTEND:").append(GenUtil.getHMvalue(data,"ENDTIME")).append("\r\n");
		sb.append("SUMMARY;CHARSET=UTF-8:").append(escape(GenUtil.getHMvalue(data,"NAME"))).append("\r\n");
		sb.append("DESCRIPTION;CHARSET=UTF-8:").append(escape(GenUtil.getHMvalue(data,"DESCRIPTION"))).append("\r\n");
		sb.append("LOCATION;CHARSET=UTF-8:").append(escape(GenUtil.getHMvalue(data,"LOCATION"))).append("\r\n");
		sb.append("END:VEVENT\r\n");
		sb.append("END:VCALENDAR\r\n");
		dir.mkdirs();
		Writer out=null;
		try
		{
			out=new OutputStreamWriter(new FileOutputStream(file),StandardCharsets.UTF_8);
			out.write(sb.toString());
			out.close();
			out=null;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"createFile()","cannot write "+file,e);
		}
		finally
		{
			try
			{
				if(out!=null)out.close();
			}
			catch(Exception e){}
		}
	}

	/** A value on one line: line breaks become \n, and ; and \ are escaped. */
	private static String escape(String value)
	{
		return value.replace("\\","\\\\").replace(";","\\;").replace("\r\n","\\n").replace("\n","\\n").replace("\r","\\n");
	}
}
