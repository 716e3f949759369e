/*
 * Shows an attendee's elevator pitch, read from eventattendee by the "transactionid" parameter. It
 * also adds a link to view attendees and a link to an edit page that receives the pitch and the
 * transaction id as query values. DisplayContent calls getData and renders the single "pitch"
 * entry that getData puts in its map.
 */
package com.brisano.beelet;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;

import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class Networking implements BeeletInf
{
public String Title="Networking";
HashMap DataHash=null;

public String GetTitle()
{
	return Title;
}

private static String escapeHtml(String s)
{
	if(s==null) return null;
	StringBuffer out=new StringBuffer(s.length());
	for(int i=0;i<s.length();i++)
	{
		char c=s.charAt(i);
		switch(c)
		{
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '&': out.append("&amp;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
		}
	}
	return out.toString();
}

/**
 * Exceptions are caught without logging. The caller gets whatever HTML was appended before the
 * failure, or an empty string.
 */
public String DisplayContent(HashMap parameters)
{
  StringBuffer buf=new StringBuffer();
	try{
		StatusObj sb=getData(parameters);
		if (sb.getStatus()){
			HashMap storedHash= (HashMap)sb.getData();
			if(storedHash!=null){
				buf.append("<table cellSpacing='0' class='maintable' width='100%'>");
				buf.append("<tr vAlign='top'><td class='portaltitle'>Networking</td>");
				buf.append("<td class='portaltitle' align='right' /></tr>");
				buf.append("<tr><td colSpan='2' bgcolor='#EEEEE8'>");
				buf.append("<table border='0' align='center' width='100%'>");
				buf.append("<tr><td align='left' colspan='2'>Elevator Pitch:</td>");
				buf.append("</tr><tr><td align='left' colspan='2'>");
				// The pitch is HTML-escaped for display but URL-encoded for the link. Form
				// encoding turns "Hi & bye" into "Hi+%26+bye", and a null pitch or transaction id
				// becomes an empty value.
				buf.append(escapeHtml((String)storedHash.get("pitch")));
				buf.append("</td></tr><tr><td align='left'><A HREF='/portal/sms/viewattendee'>");
				buf.append("View Attendee</A></td><td align='left'>");
				String pitch=(String)storedHash.get("pitch");
				String transid=(String)parameters.get("transactionid");
				buf.append("<A HREF='/portal/sms/editmessage?statement=");
				buf.append(URLEncoder.encode(pitch==null?"":pitch,"UTF-8"));
				// The &amp; entity is the HTML form of the & that separates the two query
				// parameters inside the href.
				buf.append("&amp;transid=");
				buf.append(URLEncoder.encode(transid==null?"":transid,"UTF-8"));
				buf.append("'>edit Message</A></td></tr></table>");
				buf.append("</td></tr></table>");
			}
		}
	} catch (Exception e)
	{
  }
  return buf.toString();
}

/**
 * Takes "transactionid" straight from parameters and reads only the first row's statement. It
 * returns true with the map when a row is found and false with "Data not found" otherwise. Null
 * parameters give "session failed", and an exception gives its message.
 */
public StatusObj getData(HashMap parameters)
{
	HashMap storeHash=null;
	Connection con=null;
	boolean result=false;
	PreparedStatement ps=null;
	StatusObj retStatus=new StatusObj(false,"","");
 String selectQuery="select statement from eventattendee where transactionid=?";
try
{
	if(parameters!=null)
	{
		con=BrisanoConnection.getConnection();
		ps=con.prepareStatement(selectQuery);
		ps.setString(1,(String)parameters.get("transactionid"));
		ResultSet rs=ps.executeQuery();
		if(rs.next()){
			storeHash=new HashMap();
			storeHash.put("pitch",rs.getString("statement"));
			result=true;
		}
		rs.close();
		ps.close();
		// The statement is set to null, but the connection is not, so the finally block closes the
		// connection again.
		ps=null;
		con.close();
		if(result){
			retStatus=new StatusObj(true,"Data retrived",storeHash);
		}else{
			retStatus=new StatusObj(false,"Data not found",null);
		}
	}
	else
	{
		retStatus=new StatusObj(false,"session failed",null);
	}
}
catch(Exception e)
{
	retStatus=new StatusObj(false,e.getMessage(),null);
}
finally
{
	// This closes any statement or connection left open by an exception. A close failure
	// overwrites the status.
	try
	{
		if(ps!=null)ps.close();
		if(con!=null)con.close();
	}
	catch(Exception e)
	{
		retStatus=new StatusObj(false,e.getMessage(),null);
	}
}
return retStatus;
}
}
