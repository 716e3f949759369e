package com.brisano.general;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/** String and map helpers: map lookups with defaults, splitting and joining, XML/HTML escaping. */
public class GenUtil
{
	/** The value of key as a string, "" when the map or the value is missing. */
	public static String getHMvalue(Map map,String key)
	{
		return getHMvalue(map,key,"");
	}

	/** The value of key as a string, dflt when the map or the value is missing. */
	public static String getHMvalue(Map map,String key,String dflt)
	{
		Object value=(map==null)?null:map.get(key);
		return value==null?dflt:value.toString();
	}

	/** As getHMvalue(map,key,dflt); with trim the value is trimmed and a blank value gives dflt. */
	public static String getHMvalue(Map map,String key,String dflt,boolean trim)
	{
		String value=getHMvalue(map,key,null);
		if(value==null)
			return dflt;
		if(!trim)
			return value;
		value=value.trim();
		return "".equals(value)?dflt:value;
	}

	/** The tokens of str between delim characters; empty tokens are skipped. */
	public static String[] strToArrayStr(String str,String delim)
	{
		if(str==null)
			return new String[0];
		StringTokenizer st=new StringTokenizer(str,delim);
		String[] tokens=new String[st.countTokens()];
		for(int i=0;i<tokens.length;i++)
			tokens[i]=st.nextToken();
		return tokens;
	}

	/** The values joined with commas. */
	public static String arrayToString(String[] values)
	{
		StringBuffer sb=new StringBuffer();
		for(int i=0;values!=null&&i<values.length;i++)
			sb.append(i>0?",":"").append(values[i]);
		return sb.toString();
	}

	/** src with every occurrence of find replaced by repl. */
	public static String traverseString(String src,String find,String repl)
	{
		if(src==null||find==null||find.length()==0)
			return src;
		return src.replace(find,repl==null?"":repl);
	}

	/** The non-empty parts joined with ", " (e.g. city, state, country). */
	public static String getCSVData(String[] parts)
	{
		StringBuffer sb=new StringBuffer();
		for(int i=0;parts!=null&&i<parts.length;i++)
		{
			if(parts[i]==null||"".equals(parts[i].trim()))
				continue;
			if(sb.length()>0)
				sb.append(", ");
			sb.append(parts[i].trim());
		}
		return sb.toString();
	}

	/** str left-padded with pad up to length characters. */
	public static String getLeftZeroPadded(String str,int length,String pad)
	{
		StringBuffer sb=new StringBuffer(str==null?"":str);
		while(sb.length()<length&&pad!=null&&pad.length()>0)
			sb.insert(0,pad);
		return sb.toString();
	}

	/** Escapes & < > only. */
	public static String XMLEncode(String str)
	{
		if(str==null)
			return "";
		return str.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}

	/** Escapes & < > " ' so the value is safe in element text and in quoted attributes. */
	public static String AllXMLEncode(String str)
	{
		return XMLEncode(str).replace("\"","&quot;").replace("'","&#39;");
	}

	public static String getEncodedXML(String str)
	{
		return AllXMLEncode(str);
	}

	/** Plain text as HTML: line breaks become <br/>; with encode the text is escaped first. */
	public static String textToHtml(String text,boolean encode)
	{
		if(text==null)
			return "";
		String html=encode?AllXMLEncode(text):text;
		return html.replace("\r\n","\n").replace("\r","\n").replace("\n","<br/>");
	}

	/** The checked attribute when value is in the list, else "". */
	public static String isChecked(List values,String value)
	{
		return (values!=null&&values.contains(value))?"checked='checked'":"";
	}
}
