/*
 * Renders an HTML panel for one event and loads its details from the database. DisplayContent
 * calls getData, which reads the event's row joined with its manager's authentication row and its
 * event.urlmap config row, and wraps a map of string fields in a StatusObj. DisplayContent then
 * writes each field HTML-escaped into a table inside a registration form. The Register button
 * appears only when the "beeletcontroller" in the "groupinfo" map is powered. getEvtInfo repeats
 * getData's query and mapping on its own.
 */
package com.brisano.beelet;

import com.brisano.event.BeeletController;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class EventInfo implements BeeletInf{
public String Title="Event Information";
public String GetTitle()
{
return Title;
}

/**
 * Replaces the five characters that can open a tag, start an entity or close a quoted attribute,
 * and copies the rest unchanged. For example "Tom & 'Jo'" becomes "Tom &amp; &#39;Jo&#39;". A null
 * input returns null, and string concatenation then writes it as the text "null".
 */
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
 * Returns an empty string when getData reports failure or yields no map. If an exception is
 * thrown, it is logged, and whatever was appended before the failure is still returned.
 */
public String DisplayContent(HashMap parameters)
{
 StringBuffer buf=new StringBuffer();
    try
     {
     StatusObj sb=getData(parameters);
     if (sb.getStatus())
      {
      HashMap storedHash=(HashMap)sb.getData();
        if(storedHash!=null)
        {
            // getData has already read "groupid" from this map, so the map is present whenever
            // this line runs.
            HashMap groupinfo=(HashMap)parameters.get("groupinfo");
           // The controller may be missing. A null controller, like an unpowered one, leaves the
           // Register cell empty.
           BeeletController bc=(BeeletController)groupinfo.get("beeletcontroller");
           buf.append("<table class='maintable' width='100%' align='center' cellspacing='0'>");
           buf.append("<tr vAlign='top'><td class='portaltitle'>Event Information</td></tr>");
           buf.append("<tr><td bgcolor='#EEEEE8'>");
           // The form posts to "register", and the basef attribute carries the "url" parameter
           // followed by the event-register path.
           buf.append("<form name='form' action='register' method='POST' basef='");
           String domain=(String)parameters.get("url");
           buf.append(domain+"/portal/eventregister/ '>");
           buf.append("<input type='hidden'  name='eventid'  value='");
           // The hidden eventid field actually carries the group id, because getData looks the
           // event up by that same value.
           buf.append(escapeHtml((String)groupinfo.get("groupid"))+"' />");
           buf.append("<input type='hidden' name='sid' value='");
           buf.append(escapeHtml((String)parameters.get("sid"))+"' />");
           buf.append("<table border='0' width='100%' align='center' class='portaltable'><tr>");
           buf.append("<td width='75%' colspan='2' class='subheader'>");
           buf.append(escapeHtml((String)storedHash.get("eventname")));
           buf.append("</td><td width='25%'>");
         if(bc!=null && bc.isPowered)
          {
           buf .append("<input type='submit' value='Register' name='submit'/>");
          }
           buf.append("</td></tr><tr><td height='10'></td></tr>");
           buf.append("<tr><td width='10%' class='inputlabel'>Starts</td>");
           buf.append("<td class='inputvalue' colspan='2'>");
           // Date and time are joined with a comma. The date text is already formatted by the
           // query as weekday name, then MM-DD-YY.
           buf.append(escapeHtml((String)storedHash.get("startdate"))+","+escapeHtml((String)storedHash.get("starttime")));
           buf.append("</td></tr><tr><td height='10'></td></tr>");
           buf.append("<tr><td width='10%' class='inputlabel'>Ends</td>");
           buf.append("<td colspan='2' class='inputvalue'>");
           buf.append(escapeHtml((String)storedHash.get("enddate"))+","+escapeHtml((String)storedHash.get("endtime")));
           buf.append("</td></tr><tr><td height='10'></td></tr>");
           buf.append("<tr><td width='10%' class='inputlabel'>Location</td>");
           buf.append("<td class='inputvalue'>");
           buf.append(escapeHtml((String)storedHash.get("city"))+","+escapeHtml((String)storedHash.get("state")));
           buf.append(","+escapeHtml((String)storedHash.get("country"))+"</td>");
         // The Map cell is written only when urlmap is not the empty string. Otherwise the
         // location row has just its single value cell.
         if(!"".equals((String)storedHash.get("urlmap")))
          {
           buf.append("<td width='20%' class='inputvalue'><A target='_blank' HREF='");
           buf.append(escapeHtml((String)storedHash.get("urlmap"))+"'>Map</A></td>");
          }
           buf.append("</tr><tr><td height='10'></td></tr>");
           buf.append("<tr><td width='10%' class='inputlabel'>Description</td>");
           buf.append("<td colspan='2' class='inputvalue'>");
           buf.append(escapeHtml((String)storedHash.get("description")));
           buf.append("</td></tr><tr><td height='10'></td></tr>");
           buf.append("<tr><td width='10%' class='inputlabel'>Manager</td>");
           buf.append("<td class='inputvalue' colspan='2'><A HREF='mailto:");
           // The email is escaped twice, once for the mailto href and once for the visible link
           // text.
           buf.append(escapeHtml((String)storedHash.get("email"))+"'>"+escapeHtml((String)storedHash.get("email")));
           buf.append("</A><br />"+escapeHtml((String)storedHash.get("phone")));
           buf.append("</td></tr><tr><td height='10'></td></tr>");
           buf.append("<tr><td width='10%' class='inputlabel'>More Info</td>");
           buf.append("<td colspan='2' class='inputvalue'>");
           buf .append(escapeHtml((String)storedHash.get("comments")));
           buf.append("</td></tr></table></td></tr></form></table>");
         }
       }
     }catch(Exception e)
       {
        BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"beelet.EventInfo","getEvtInfo()",e.getMessage(),e);
       }
   return buf.toString();
}
/**
 * Expects "groupinfo" to hold a map whose "groupid" selects the event. Returns true with the field
 * map when a row is found. It returns false with "Data not found" for no row, false with "session
 * failed" for null parameters, and false with the exception's message on any error. Because the
 * query is an inner join, an event with no config row named event.urlmap is reported as not found.
 */
public StatusObj getData(HashMap parameters)
{
// This initial value is overwritten on every path below.
StatusObj retStatus=new StatusObj(false,"","");
Connection con=null;
HashMap storeHash=null;
boolean result=false;
PreparedStatement ps=null;
HashMap groupinfo;
StringBuffer qbuf=new StringBuffer();
// The query renames several columns, and the map keys differ again (start_date to startdate,
// login_name to loginname, config_id to configid), so DisplayContent must use the map keys.
qbuf.append("select a.eventid,a.eventname,a.email,a.city,a.state,a.country,a.category,");
qbuf.append("a.description,to_char(a.start_date,'Day, MM-DD-YY') as start_date, starttime,endtime,");
qbuf.append("to_char(a.end_date,'Day, MM-DD-YY') as end_date,b.login_name,a.phone,a.comments,");
qbuf.append("a.config_id as config_id,c.value as urlmap from eventinfo a,authentication b,config as c ");
qbuf.append("where eventid=? and a.mgr_id=b.auth_id and a.config_id=c.config_id and c.name='event.urlmap'");
String selectQuery=qbuf.toString();
try
  {
   if(parameters!=null)
    {
     groupinfo=(HashMap)parameters.get("groupinfo");
     String groupid=(String) groupinfo.get("groupid");
     con=BrisanoConnection.getConnection();
     ps=con.prepareStatement(selectQuery);
     ps.setString(1,groupid);
     ResultSet rs=ps.executeQuery();
        // Only the first matching row is read; any further rows are ignored.
        if(rs.next())
        {
          storeHash=new HashMap();
          storeHash.put("eventid",rs.getString("eventid"));
          storeHash.put("eventname",rs.getString("eventname"));
          storeHash.put("city",rs.getString("city"));
          storeHash.put("state",rs.getString("state"));
          storeHash.put("country",rs.getString("country"));
          storeHash.put("category",rs.getString("category"));
          storeHash.put("description",rs.getString("description"));
          storeHash.put("startdate",rs.getString("start_date"));
          storeHash.put("starttime",rs.getString("starttime"));
          storeHash.put("enddate",rs.getString("end_date"));
          storeHash.put("endtime",rs.getString("endtime"));
          storeHash.put("loginname",rs.getString("login_name"));
          storeHash.put("email",rs.getString("email"));
          storeHash.put("phone",rs.getString("phone"));
          storeHash.put("comments",rs.getString("comments"));
          storeHash.put("configid",rs.getString("config_id"));
          String urlMap= rs.getString("urlmap");
          // stored map links may lack a scheme
          if(!urlMap.startsWith("http"))
           {
            urlMap="http://"+urlMap;
           }
          storeHash.put("urlmap",urlMap);
          result=true;
        }
        // On success the statement and connection are closed here and set to null, so the finally
        // block does not close them again.
        rs.close();
        ps.close();
        ps=null;
        con.close();
        con=null;
      if(result)
       {
        retStatus=new StatusObj(true,"Data retrived",storeHash);
       }
      else
       {
        retStatus=new StatusObj(false,"Data not found",null);
       }
     }
   else
    {
      retStatus=new StatusObj(false,"session failed",null);
    }
  }catch(Exception e) { retStatus=new StatusObj(false,e.getMessage(),null);	}
finally
  {
    // This runs on every path and closes whatever the exception path left open. A failure while
    // closing replaces the status, even a successful one.
    try
    {
      if(ps!=null)ps.close();
      if(con!=null)con.close();
    }catch(Exception e){retStatus=new StatusObj(false,e.getMessage(),null);}
  }
return retStatus;
}

/**
 * Runs the same query and builds the same map and status messages as getData. A change to the
 * query or the keys in one leaves the two out of step unless it is made in both.
 */
public StatusObj getEvtInfo(HashMap parameters)
{
	// This starts as null, but every branch below assigns a StatusObj before the return.
	StatusObj retStatus=null;
	Connection con=null;
	boolean result=false;
	PreparedStatement ps=null;
	HashMap groupinfo;
	HashMap storeHash=null;
  StringBuffer qbuf=new StringBuffer();
  qbuf.append("select a.eventid,a.eventname,a.email,a.city,a.state,a.country,a.category,");
  qbuf.append("a.description,to_char(a.start_date,'Day, MM-DD-YY') as start_date, starttime,endtime,");
  qbuf.append("to_char(a.end_date,'Day, MM-DD-YY') as end_date,b.login_name,a.phone,a.comments,");
  qbuf.append("a.config_id as config_id,c.value as urlmap from eventinfo a,authentication b,config as c ");
  qbuf.append("where eventid=? and a.mgr_id=b.auth_id and a.config_id=c.config_id and c.name='event.urlmap'");

  String selectQuery=qbuf.toString();

	try
	     {
		if(parameters!=null)
		 {

			groupinfo=(HashMap)parameters.get("groupinfo");
			String groupid=(String) groupinfo.get("groupid");

			con=BrisanoConnection.getConnection();

			ps=con.prepareStatement(selectQuery);
			ps.setString(1,groupid);
			ResultSet rs=ps.executeQuery();
			// Only the first row is used, as in getData.
			if(rs.next())
			{
			storeHash=new HashMap();
			storeHash.put("eventid",rs.getString("eventid"));
			storeHash.put("eventname",rs.getString("eventname"));
			storeHash.put("city",rs.getString("city"));
			storeHash.put("state",rs.getString("state"));
			storeHash.put("country",rs.getString("country"));
			storeHash.put("category",rs.getString("category"));
			storeHash.put("description",rs.getString("description"));
			storeHash.put("startdate",rs.getString("start_date"));
			storeHash.put("starttime",rs.getString("starttime"));
			storeHash.put("enddate",rs.getString("end_date"));
			storeHash.put("endtime",rs.getString("endtime"));
			storeHash.put("loginname",rs.getString("login_name"));
			storeHash.put("email",rs.getString("email"));
			storeHash.put("phone",rs.getString("phone"));
			storeHash.put("comments",rs.getString("comments"));
			storeHash.put("configid",rs.getString("config_id"));
			// The same scheme prefixing as in getData is applied here.
			String umap= rs.getString("urlmap");
			 if(!umap.startsWith("http"))
			 {
				umap="http://"+umap;
			 }

		storeHash.put("urlmap",umap);
		result=true;
	}
	// As in getData, these resources are closed and nulled so the finally block skips them on
	// success.
	rs.close();
	ps.close();
	ps=null;
	con.close();
	con=null;
	if(result)
	{
	retStatus=new StatusObj(true,"Data retrived",storeHash);
	}
	else
	{
		retStatus=new StatusObj(false,"Data not found",null);
	}
	}
	else
	 {
		retStatus=new StatusObj(false,"session failed",null);
	 }
	}
	catch(Exception e){retStatus=new StatusObj(false,e.getMessage(),null);}
	finally
	 {
	  try
	   {
		// This closes the statement and connection when an exception skipped the normal close. A
		// close failure overwrites the status.
		if(ps!=null)ps.close();
		if(con!=null)con.close();
	   }
	  catch(Exception e){retStatus=new StatusObj(false,e.getMessage(),null);}
	  }
	  return retStatus;
}
}
