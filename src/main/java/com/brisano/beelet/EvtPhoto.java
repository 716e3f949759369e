/*
 * Shows one photo for an event group. DisplayContent calls getData, which finds the upload URL of
 * the first photo linked to the group id through event_photo, then writes an img tag whose src is
 * the "photo.image.webpath" setting, a slash, and that escaped URL.
 */
package com.brisano.beelet;

import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class EvtPhoto implements BeeletInf{
public String Title="";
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
 * Returns an empty string when getData fails, when no photo row exists (the data is then null), or
 * when an exception is logged. With a web path of /photos and an image name of a.jpg, the src
 * becomes /photos/a.jpg.
 */
public String DisplayContent(HashMap parameters)
{
	 StringBuffer buf=new StringBuffer();
	 try
        {
		 StatusObj sb=getData(parameters);
		 String imgPath="";
        if (sb.getStatus()){
		HashMap storedHash= (HashMap)sb.getData();
		if(storedHash!=null)
         {
		   imgPath=EbeeConstantsF.get("photo.image.webpath","");
		   String imgName=(String)storedHash.get("imgname");
           buf.append("<table class='maintable' width='100%' align='center' cellspacing='0'>");
		   buf.append("<tr><td bgcolor='#EEEEE8'>");
           buf.append("<table border='0' align='center' width='100%'>");
           buf .append("<tr><td align='center'>");
           buf.append("<img  alt='noimage' src='");
           buf.append(imgPath+"/"+escapeHtml(imgName));
           buf.append("' /></td></tr></table></td></tr></table>");

		 }
	    }
         }catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"beelet.EvtPhoto","DisplayContent()",e.getMessage(),e);
		}
return buf.toString();
}
/**
 * Reads "groupid" from the "groupinfo" map. Only the first matching photo row is used. Null
 * parameters give false with "session failed", and any exception gives false with its message.
 */
public StatusObj getData(HashMap parameters)
{
	StatusObj retStatus=new StatusObj(false,"","");
	Connection con=null;
	HashMap storeHash=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	HashMap groupinfo=null;

	String selectQuery="select a.uploadurl as imageurl from unit_photos a,event_photo b where a.photoid=b.photoid and b.groupid=?";
     try
        {
		if(parameters!=null)
		 {

			groupinfo=(HashMap)parameters.get("groupinfo");
			String groupid=(String) groupinfo.get("groupid");

			con=BrisanoConnection.getConnection();

			ps=con.prepareStatement(selectQuery);
			ps.setString(1,groupid);
			rs=ps.executeQuery();
                if(rs.next())
				 {
				   storeHash=new HashMap();
                   storeHash.put("imgname",rs.getString("imageurl"));
				 }
				// The statement is set to null, so the finally block skips it. The connection
				// stays set, so the finally block calls close on it a second time.
				rs.close();
				ps.close();
				ps=null;
				con.close();
			// succeeds even without a photo; the data is then null
			retStatus=new StatusObj(true,"Data retrived",storeHash);
		   }
          else
	        {
    	     retStatus=new StatusObj(false,"session failed",null);
            }
		}
		catch(Exception e){retStatus=new StatusObj(false,e.getMessage(),null);}
		finally
		{
		  // This closes the statement and connection when an exception interrupted the normal
		  // path. A close failure replaces the status.
		  try
		  {
		    if(ps!=null)ps.close();
			if(con!=null)con.close();
		  }
	      catch(Exception e){retStatus=new StatusObj(false,e.getMessage(),null);}
    	  }
  return retStatus;
}
	}
