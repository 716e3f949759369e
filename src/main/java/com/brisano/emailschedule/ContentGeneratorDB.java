/*
 * Builds the body of an event digest email from recently listed events. getEventContent turns a
 * period count and unit into days and picks one of two queries, depending on whether a category is
 * given. It walks the rows and writes each event once into an HTML buffer and once into a
 * plain-text buffer, with details and registration links. The results come back in a map under the
 * keys HTML and Text.
 */
package com.brisano.emailschedule;

import com.brisano.campaign.CampaignTemplateDB;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.useraccount.AccountDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.brisano.sitemap.util.LinksGenerator;

public class ContentGeneratorDB{
    public static final String CLASS_NAME="com.brisano.emailschedule.ContentGeneratorDB";

   /**
    * In this list, "All" is the value getEventContent treats as no category filter, matched
    * without regard to case.
    */
   public static String CATEGORY[]={"Community","Health","Social","Sports","Technology","Other","All"};


    /**
     * These are the units getEventContent matches; any value other than Day or Week is counted as
     * a month.
     */
    public static String DWM[]={"Day","Week","Month"};

    public static String NODWM[]={"1","2","3","4","5","6","7","8","9","10" };


    /**
     * Takes one bind value, the look-back in days. It picks events with listebee yes that were
     * created within that window and have not yet ended, earliest start first. start_date comes
     * out as the trimmed weekday name, then month name, day and year.
     */
    public static String ALL_EVENT=
			"select a.code,a.unitid,a.eventid ,a.eventname,a.description,"
		 +"a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| "
		 +"to_char(a.start_date,'Month DD, YYYY') as start_date,"
		 +"to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type "
		 +"from eventinfo a "
		 +"where a.listebee='yes' and a.created_at  >=now()-? * interval '1 day'  "	
		 +"and a.end_date> now()  order by a.start_date ";


    /**
     * Same columns and filter as ALL_EVENT plus an exact category match; binds days first, then
     * the category.
     */
    public static String ALL_EVENT_CATEGORY=
			"select a.code,a.unitid,a.eventid ,a.eventname, a.description,"
		 +"a.city,a.state,a.country,trim(to_char(a.start_date,'Day')) ||', '|| "
		 +"to_char(a.start_date,'Month DD, YYYY') as start_date,"
		 +"to_char(a.end_date,'MM-DD-YY') as end_date,a.event_type  "
		 +"from eventinfo a "
		 +"where listebee='yes' and a.end_date> now() and "
		 +"a.created_at >=now()-? * interval '1 day' and a.category=? order by a.start_date ";






    /**
     * Returns an empty map when any argument is null, when no rows match, or when an exception
     * occurs before the results are stored; otherwise the map holds both keys.
     */
    public static Map getEventContent(String eventCategory,String dateval,String dwm){
        Map cotentMap=new HashMap();

        if(null==eventCategory||null==dateval||null==dwm)
           return cotentMap;


        // Example: dateval 3 with Week gives 21 days; dateval 2 with Month gives 60.
        int diffdate;

		Connection con=null;
		PreparedStatement psmt=null;
		ResultSet rs=null;
		try{
			// A non-numeric dateval throws here and lands in the catch, so the map comes back
			// empty.
			int days=Integer.parseInt(dateval);
			
            // period length in days: a week counts 7, a month 30
            if("Day".equalsIgnoreCase(dwm))
		    	diffdate=days;
		    else if("Week".equalsIgnoreCase(dwm))
		    	diffdate=7 * days;
			else
				diffdate=30 * days;

    		con=BrisanoConnection.getReadConnection("emailschedule");

            if("All".equalsIgnoreCase(eventCategory)){
        	    psmt=con.prepareStatement(ALL_EVENT);		
    		   psmt.setInt(1,diffdate);

    		}else{
        		    psmt=con.prepareStatement(ALL_EVENT_CATEGORY);		
    		        psmt.setInt(1,diffdate);
    		        psmt.setString(2,eventCategory);
            }			
			String code="",unitid="",eventid="",eventname="";
			String description="",city="",state="",country="",startDate="",endDate="";
			String linkDetails="",linkRegister="",linkImage="",eventtype="";
			
			String unitCode="";
    		rs=psmt.executeQuery();	
    		StringBuffer htmlBuffer;
			StringBuffer textBuffer;
    		// Buffers are created only once a first row exists, so with no rows nothing is put
    		// into the map.
    		if(rs.next()){
	        	htmlBuffer=new StringBuffer("");
				textBuffer=new StringBuffer();
    		    do{
		    	
        		   code=rs.getString("code");
				   code=code==null?"":code;
            	   unitid=rs.getString("unitid");
        		   // One unit code lookup runs for every row, even when consecutive rows share a
        		   // unit.
        		   unitCode=AccountDB.getUnitCode(unitid);	   
				   eventid=rs.getString("eventid");
				   eventname=rs.getString("eventname");                                         
				   description=rs.getString("description");
				   description=description==null?"":description;
				   city=rs.getString("city");
				   city=city==null?"":city;
				   state=rs.getString("state");
				   state=state==null?"":state;
				   country=rs.getString("country");
				   country=country==null?"":country;
				   startDate=rs.getString("start_date");
				   startDate=startDate==null?"":startDate;
				   endDate=rs.getString("end_date");
				   endDate=endDate==null?"":endDate;
				   eventtype=rs.getString("event_type");
				   eventtype=eventtype==null?"":eventtype;
                   // Both links use the same unit code, event code and unit id and differ only in
                   // the leading type code.
                   linkDetails= LinksGenerator.getEBEmailLink("EDCODE",unitCode,code,0,unitid,CampaignTemplateDB.EID);
                  linkRegister= LinksGenerator.getEBEmailLink("ERCODE",unitCode,code,0,unitid,CampaignTemplateDB.EID);


            	   // Each event becomes its own table of centred rows, with database values passed
            	   // through escapeHtml.
            	   htmlBuffer.append("<table>\n");
            	   htmlBuffer.append("<tr>\n<td align='center'><a href='"+linkDetails+"'>"+escapeHtml(eventname)+"</a>\n</td>\n</tr>\n");
            	   htmlBuffer.append("<tr>\n<td align='center'>"+escapeHtml(description)+"</td>\n</tr>");
            	   htmlBuffer.append("<tr>\n<td align='center'>City  : "+escapeHtml(city)+"</td>\n</tr>\n");
        		   htmlBuffer.append("<tr>\n<td align='center'>State      : "+escapeHtml(state)+"</td>\n</tr>\n");
	        	   htmlBuffer.append("<tr>\n<td align='center'>Start Date: "+escapeHtml(startDate)+"</td>\n</tr>\n");
        		   htmlBuffer.append("<tr>\n<td align='center'>End Date: "+escapeHtml(endDate)+"</td>\n</tr>\n");
        		   htmlBuffer.append("<tr>\n<td ><a href='"+linkRegister+"'>Register</a>\n</td>\n</tr>\n");
            	   htmlBuffer.append("</table>\n\n");
                   
				   // The text version carries the same fields without escaping, with both links
				   // written out in full.
				   textBuffer.append(eventname+"\n");
				   textBuffer.append(description+"\n");
				   textBuffer.append("For more details :"+linkDetails+"\n");
				   textBuffer.append("City: "+city+"\n");
				   textBuffer.append("State: "+state+"\n");
				   textBuffer.append("Start Date"+startDate+"\n");
				   textBuffer.append("End Date"+endDate+"\n");
				   textBuffer.append("For Registration: "+linkRegister+"\n\n");
    		   }while(rs.next());

				       // Both keys are stored only after the loop ends, so a failure mid-loop
				       // leaves the map empty.
				       cotentMap.put("HTML",htmlBuffer.toString());
					   cotentMap.put("Text",textBuffer.toString());
			}
		// Handles are nulled after closing so the finally block skips them.
		rs.close();
		psmt.close();
		psmt=null;
		con.close();
		con=null;
				
		}
		catch(Exception ee){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"com.brisano.emailschedule.ContentGeneratorDB","getEventCotent(...",ee.getMessage(),ee);
			
		}finally{

			try{
				if(psmt!=null){
					  psmt.close();
					  psmt=null;
				}
				if(con!=null){

       				  con.close();
        			  con=null;
				}

			}catch(Exception e){}
		}

		return cotentMap;


	}

 private static void sop(String msg){
    }

 /**
  * Replaces &, <, >, double quote and single quote with entities and copies every other character.
  * For example, A&B<C becomes A&amp;B&lt;C, and null becomes an empty string.
  */
 private static String escapeHtml(String value){
    if(value==null)
       return "";
    // The input length is only a starting capacity; the buffer grows as entities are added.
    StringBuffer sb=new StringBuffer(value.length());
    for(int i=0;i<value.length();i++){
       char c=value.charAt(i);
       switch(c){
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          case '\'': sb.append("&#39;"); break;
          default: sb.append(c);
       }
    }
    return sb.toString();
 }



}
