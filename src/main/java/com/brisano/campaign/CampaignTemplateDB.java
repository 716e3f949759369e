/*
 * Builds HTML snippets that list a unit's sponsorship opportunities and events for pasting into
 * campaign content, and reads and writes rows of the campaign_templates table. The content path
 * starts at setCampaignAllData or setCampaignData, which parse the template's select-event
 * selector. It then passes through a query method that opens a read connection and runs a prepared
 * statement, and ends in a private renderer that turns the rows into nested HTML tables and stores
 * them with setData. The template object is the shared state: its selector chooses the query, its
 * unit id, unit code and proxy flag feed both the SQL and link generation, and its data field
 * carries each result out. The database methods each open their own connection, catch and log
 * failures instead of throwing them, and close the statement and connection on both normal and
 * failing paths.
 */
package com.brisano.campaign;

import com.brisano.authentication.Authenticate;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.general.formatting.CurrencyFormat;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.brisano.sitemap.util.LinksGenerator;

/**
 * Has only static members, so callers use it without an instance. The marker constants are written
 * verbatim into generated links and tables rather than resolved here.
 */
public class CampaignTemplateDB {

/**
 * Passed as the class argument of every log call below.
 */
public final static String CLASS_NAME="com.brisano.campaign.CampaignTemplateDB";

public static String CAMP_ID="#*CAMP_ID*#";
public static String List_ID="#*List_ID*#";
public static String MEM_ID="#*MEM_ID*#";

/**
 * The encoded markers are the member and list arguments of every unsubscribe link call and the
 * query values of imgpattern.
 */
public static String ENCODED_CAMP_ID="#*ENCODED_CAMP_ID*#";
public static String ENCODED_List_ID="#*ENCODED_List_ID*#";
public static String ENCODED_MEM_ID="#*ENCODED_MEM_ID*#";

public static String MEM_NAME="#*MEM_NAME*#";

/**
 * Passed as the last argument of every email link the renderers build.
 */
public static String EID="#*EID*#";

    static String serveraddress="http://"+EbeeConstantsF.get("serveraddress","localhost:18080");
	static String appname=EbeeConstantsF.get("appname","portal");
	static String imgpattern="http://"+EbeeConstantsF.get("serveraddress","localhost:18080")+"/"+EbeeConstantsF.get("appname","portal")+"/scheduling/openstatus?campid="+ENCODED_CAMP_ID+"&memberid="+ENCODED_MEM_ID+"&listid="+ENCODED_List_ID;
	
	/**
	 * A null campaign is ignored. Otherwise data ends as one table holding an instruction row,
	 * first and last name markers, the events section, then the sponsorships section. A
	 * non-numeric proxy value makes parseInt at the next call throw to the caller, since nothing
	 * here catches it.
	 */
	public static void setCampaignAllData(CampaignTemplate campaign){
		if(campaign!=null){

			LinksGenerator.getUnsubscribe(campaign.getUnitId(),ENCODED_MEM_ID,ENCODED_List_ID,Integer.parseInt(campaign.getForProxy()));

		 	// The selector "event~eventall" routes setCampaignData to the all-events query for the
		 	// unit.
		 	campaign.setSelectEvent("event~"+"eventall");
			setCampaignData(campaign);
		 	StringBuffer sb=new StringBuffer();

			sb.append("<table width='100%'>\n");
			sb.append("<tr><td>Copy and Paste following information to your HTML and Text content as required. Please Note: Do not alter URL links.</td></tr>\n");

			sb.append("<tr><td class='colheader' colspan='2'><b>"+"Salutation"+"</b></td></tr>");
			sb.append("<tr><td>");
			
			sb.append("<table width='100%' class='block'>\n");
			sb.append("<tr>");
				sb.append("<td class='inputlabel'>"+"First Name"+"</td><td class='inputvalue'>"+"#*FIRSTNAME*#"+"</td>");
			sb.append("</tr>\n");
			sb.append("<tr>");
				sb.append("<td class='inputlabel'>"+"Last Name"+"</td><td class='inputvalue'>"+"#*LASTNAME*#"+"</td>");
			sb.append("</tr>\n");
			sb.append("</table>");

			sb.append("</td></tr>");
			
			sb.append("<tr><td>\n");
				// The event HTML must be copied out now, because the next setCampaignData call
				// clears and overwrites data.
				sb.append(campaign.getData());
			sb.append("</td></tr>\n");
			campaign.setData("");
			campaign.setSelectEvent("sponser~"+"sponserall");
			setCampaignData(campaign);
			sb.append("<tr><td>\n");
				sb.append(campaign.getData());
			sb.append("</td></tr>\n");
				
			sb.append("</table>\n");

			// The selector is left as "sponser~sponserall" after this call.
			campaign.setData(sb.toString());
					
		} // end  of null check
			
	}

	/**
	 * Data is cleared first, so a selector that matches neither branch, or a query that fails
	 * before rendering, leaves data as "".
	 */
	public static void setCampaignData(CampaignTemplate campaign){

		campaign.setData("");
				
		String degStr=campaign.getSelectEvent();
		// For example, "sponser~17" gives selectevent "sponser" and eveid "17". A selector without
		// a second token makes nextToken throw NoSuchElementException to the caller.
		StringTokenizer st	=	new	StringTokenizer(degStr,"~");	
		
		String selectevent=st.nextToken();
		String eveid=st.nextToken();


		// "sponser" must match case exactly while "sponserall" may be any case; the event branch
		// is the reverse, with "event" in any case and "eventall" exact.
		if(selectevent.equals("sponser")){
			if(eveid.equalsIgnoreCase("sponserall"))
				setSponserDataAll(campaign);		
			else
				setSponserDataById(campaign,eveid);
		}
		if(selectevent.equalsIgnoreCase("event")){
				if(eveid.equals("eventall"))
					setEventDataAll(campaign);
				else
					setEventDataById(campaign,eveid);
			
		}
	}

	
	/**
	 * Loads only opportunities whose reservedby is 'available' for the unit and renders them into
	 * data.
	 */
	public static void setSponserDataAll(CampaignTemplate campaign)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			// The first branch joins location and item masters for their descriptions. The second
			// takes location '0' rows and labels them 'Other' with an empty item description.
			// UNION drops rows that both branches return identically.
			String sql="select opperId,name,locationDesc,itemDesc,description,price,reservedBy,capacity, sold_qty,to_char(activationdate,'mm/dd/yyyy' ) as actdate,to_char(cutoffdate,'mm/dd/yyyy' )as cutdate from oppertunity_master a,oppertunity_location_master b, oppertunity_item_master c where "+
			"  unit_id=? and  reservedby='available' and a.location=b.locationId and a.type=c.itemId "+
			"union "+
			" select opperId,name,'Other' as locationDesc,'' as itemDesc,description,price,reservedBy ,capacity, sold_qty,to_char(activationdate,'mm/dd/yyyy' ) as actdate,to_char(cutoffdate,'mm/dd/yyyy' ) as cutdate  from oppertunity_master where unit_id=? and location='0' and reservedby='available' ";

			conn=BrisanoConnection.getReadConnection("campaign");
			pst=conn.prepareStatement(sql);	
			// Both placeholders take the unit id, one per UNION branch.
			pst.setString(1,campaign.getUnitId());
			pst.setString(2,campaign.getUnitId());
			ResultSet rs=pst.executeQuery();
			setSponserData(rs,campaign);
			// Closing here and nulling the variables keeps the finally block from closing them a
			// second time.
			pst.close();
			pst=null;
			conn.close();
			conn=null;
		}
		catch(Exception e)
		{
			// On failure the exception is logged and data keeps whatever it held before.
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setSponserDataAll(CampaignTemplate campaign)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if(pst!=null) pst.close();
				if(conn!=null) conn.close();
			}
			catch(Exception e) { }
		}
	}



	/**
	 * Unlike the all-sponsors query, this has no 'available' filter, so a reserved opportunity
	 * with this id is still returned.
	 */
	public static void setSponserDataById(CampaignTemplate campaign,String sponsid)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			String sql="select opperId,name,locationDesc,itemDesc,description,price,reservedBy,capacity, sold_qty,to_char(activationdate,'mm/dd/yyyy' ) as actdate,to_char(cutoffdate,'mm/dd/yyyy' )as cutdate from oppertunity_master a,oppertunity_location_master b, oppertunity_item_master c where "+
			"  unit_id=? and  opperId=? and a.location=b.locationId and a.type=c.itemId "+
			"union "+
			" select opperId,name,'Other' as locationDesc,'' as itemDesc,description,price,reservedBy ,capacity, sold_qty,to_char(activationdate,'mm/dd/yyyy' ) as actdate,to_char(cutoffdate,'mm/dd/yyyy' ) as cutdate  from oppertunity_master where unit_id=? and location='0' and opperId=? ";

			conn=BrisanoConnection.getReadConnection("campaign");
			pst=conn.prepareStatement(sql);	
			// Placeholders alternate unit id and opportunity id, matching the order in which they
			// appear across both UNION branches.
			pst.setString(1,campaign.getUnitId());
			pst.setString(2,sponsid);
			pst.setString(3,campaign.getUnitId());
			pst.setString(4,sponsid);
			ResultSet rs=pst.executeQuery();
			setSponserData(rs,campaign);
			pst.close();
			pst=null;
			conn.close();
			conn=null;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setSponserDataById(CampaignTemplate campaign,String sponsid)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if(pst!=null) pst.close();
				if(conn!=null) conn.close();
			}
			catch(Exception e) { }
		}
	}


	/**
	 * An empty result leaves the buffer empty, so data becomes "". The outer table is opened only
	 * after the first row exists, and a do-while is used because rs.next has already moved onto
	 * that row.
	 */
	private static void setSponserData(ResultSet rs,CampaignTemplate campaign)
	{
		Authenticate auth=campaign.getAuthData();
		if(auth!=null){
			auth.UserInfo.get("Email");
		}
		StringBuffer subject=new StringBuffer();
		StringBuffer msgContent=new StringBuffer();

		StringBuffer sb=new StringBuffer();
		
		try
		{	
			if(rs.next())
			{
				sb.append("<table width='100%' class='block'>\n");
				sb.append("<tr><td class='colheader'><b>"+"Sponsorships"+"</b></td></tr>");
				do
				{
					String opperid=rs.getString("opperId");
					String name=rs.getString("name");
					String location=rs.getString("locationDesc");
					String itemDesc1=rs.getString("itemDesc");
					String description=rs.getString("description");
					String price=rs.getString("price");
					String reservedBy=rs.getString("reservedBy");
					String capacity=rs.getString("capacity");
					String sold=rs.getString("sold_qty");
					String actDate=rs.getString("actdate");
					String expDate=rs.getString("cutdate");

					// SD and SR give the information and booking links for this opportunity id.
					// The proxy flag is parsed for every row, so a non-numeric value ends
					// rendering in the catch below.
					String link1=LinksGenerator.getEmailLink("SD",campaign.getUnitCode(),opperid,Integer.parseInt(campaign.getForProxy()),campaign.getUnitId(),EID);
					String link2=LinksGenerator.getEmailLink("SR",campaign.getUnitCode(),opperid,Integer.parseInt(campaign.getForProxy()),campaign.getUnitId(),EID);
					String unsubscribe=LinksGenerator.getUnsubscribe(campaign.getUnitId(),ENCODED_MEM_ID,ENCODED_List_ID,Integer.parseInt(campaign.getForProxy()));

					sb.append("<tr><td>\n" );
					sb.append("<table width='100%'>\n");
					sb.append("<tr>");
						// Each value, including the generated links, goes through getEncodedXML
						// before it is placed in the HTML.
						sb.append("<td class='colheader' colspan='2'>"+GenUtil.getEncodedXML(name) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel' width='30%'>"+"Sponsorship Information Link"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(link1) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Sponsorship Booking Link"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(link2) +"</td>");
					sb.append("</tr>\n");

					sb.append("<tr>");
						// The price column is formatted with a "$" symbol before encoding.
						sb.append("<td class='inputlabel'>"+"Price"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(CurrencyFormat.getCurrencyFormat("$",price,true)) +"</td>");
					sb.append("</tr>\n");


					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Activation Date"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(actDate) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Sell by Date"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(expDate) +"</td>");
					sb.append("</tr>\n");


					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Description"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(description) +"</td>");
					sb.append("</tr>\n");

					sb.append("</table>\n");

					sb.append("</td></tr>\n" );
				}while(rs.next());
			
			sb.append("</table>\n");
			}
			// Only the result set is closed here; the calling method closes its statement and
			// connection.
			rs.close();
			
			campaign.setData(sb.toString());
		}
		catch(Exception e)
		{
			// When anything above throws, setData is not reached, so data keeps its earlier value.
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setSponserData(ResultSet rs,CampaignTemplate campaign)",e.getMessage(),e);
		}
		
	}
	
	/**
	 * Selects the unit's events with role 'Manager' whose status is ACTIVE or PENDING, and renders
	 * them into data.
	 */
	public static void setEventDataAll(CampaignTemplate campaign)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			String sql="select code,unitid,eventid,eventname,description,city,state,country,to_char(start_date,'mm/dd/yyyy') as start_date,to_char(end_date,'mm/dd/yyyy') as end_date from  eventinfo where   unitid=? and role='Manager' and  (status='ACTIVE' or status='PENDING')";

			conn=BrisanoConnection.getReadConnection("campaign");
			pst=conn.prepareStatement(sql);	
			pst.setString(1,campaign.getUnitId());
			ResultSet rs=pst.executeQuery();
			setEventData(rs,campaign);
			pst.close();
			pst=null;
			conn.close();
			conn=null;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setEventDataAll(CampaignTemplate campaign)",e.getMessage(),e);
		}
		finally		
		{
			try
			{
				if(pst!=null) pst.close();
				if(conn!=null) conn.close();
			}
			catch(Exception e) { }
		}
	}
		

	/**
	 * Filters on unit, role and event id only, so an event with any status is returned.
	 */
	public static void setEventDataById(CampaignTemplate campaign,String eventid)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			String sql="select code,unitid,eventid,eventname,description,city,state,country,to_char(start_date,'mm/dd/yyyy') as start_date,to_char(end_date,'mm/dd/yyyy') as end_date from  eventinfo where  role='Manager' and unitid=? and eventid=?";

			conn=BrisanoConnection.getReadConnection("campaign");
			pst=conn.prepareStatement(sql);	
			pst.setString(1,campaign.getUnitId());
			pst.setString(2,eventid);
			ResultSet rs=pst.executeQuery();
			setEventData(rs,campaign);
			pst.close();
			pst=null;
			conn.close();
			conn=null;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setEventDataById(CampaignTemplate campaign,String eventid)",e.getMessage(),e);
		}
		finally		
		{
			try
			{
				if(pst!=null) pst.close();
				if(conn!=null) conn.close();
			}
			catch(Exception e) { }
		}
	}

	/**
	 * Renders event rows in the same nested-table shape as the sponsorship renderer. The manager
	 * email comes from the template's auth data and is "" when there is no auth data or no "Email"
	 * entry.
	 */
	private static void setEventData(ResultSet rs,CampaignTemplate campaign)
	{
		String mangerEmail="";
		Authenticate auth=campaign.getAuthData();
		if(auth!=null && auth.UserInfo.get("Email")!=null){
			mangerEmail=(String)auth.UserInfo.get("Email");
		}
		StringBuffer subject=new StringBuffer();
		StringBuffer msgContent=new StringBuffer();

		StringBuffer sb=new StringBuffer();
		String temp=null;
		
		try
		{	
			if(rs.next())
			{
				sb.append("<table width='100%' class='block'>\n");
				sb.append("<tr><td class='colheader'><b>"+"Events"+"</b></td></tr>");
				do
				{
					// Assigning through temp lets each nullable column fall back to "" in a single
					// expression.
					String code=(temp=rs.getString("code"))==null?"":temp;
					String eventid=rs.getString("eventid");
					String eventname=rs.getString("eventname");
					String description=(temp=rs.getString("description"))==null?"":temp;
					String city=(temp=rs.getString("city"))==null?"":temp;
					String state=(temp=rs.getString("state"))==null?"":temp;
					String country=rs.getString("country");
					String startdate=(temp=rs.getString("start_date"))==null?"":temp;
					String endate=(temp=rs.getString("end_date"))==null?"":temp;

					// Both links are keyed by the event code column, not by eventid. EDCODE gives
					// the information link and ERCODE the register link.
					String link1=LinksGenerator.getEmailLink("EDCODE",campaign.getUnitCode(),code,Integer.parseInt(campaign.getForProxy()),campaign.getUnitId(),EID);
					String link2=LinksGenerator.getEmailLink("ERCODE",campaign.getUnitCode(),code,Integer.parseInt(campaign.getForProxy()),campaign.getUnitId(),EID);
					String unsubscribe=LinksGenerator.getUnsubscribe(campaign.getUnitId(),ENCODED_MEM_ID,ENCODED_List_ID,Integer.parseInt(campaign.getForProxy()));

					sb.append("<tr><td>\n" );
					sb.append("<table width='100%'>\n");
					sb.append("<tr>");
						sb.append("<td class='colheader' colspan='2'>"+GenUtil.getEncodedXML(eventname) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel' width='30%'>"+"Event Information Link"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(link1) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Event Register Link"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(link2) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Starts"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(startdate) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Ends"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(endate) +"</td>");
					sb.append("</tr>\n");

					// City, state and country are joined into one value by getCSVData before
					// encoding.
					String data=GenUtil.getCSVData(new String[]{city,state,country});
					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Location"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(data)+"</td>");
					sb.append("</tr>\n");


					sb.append("<tr>");
						sb.append("<td class='inputlabel'>"+"Description"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(description) +"</td>");
					sb.append("</tr>\n");
					sb.append("<tr>");
						// Every event row shows the same email, taken once from the template's
						// auth data.
						sb.append("<td class='inputlabel'>"+"Manager"+"</td><td class='inputvalue'>"+GenUtil.getEncodedXML(mangerEmail) +"</td>");
					sb.append("</tr>\n");

					sb.append("</table>\n");

					sb.append("</td></tr>\n" );
				}while(rs.next());
			
				sb.append("</table>\n");
			}
			rs.close();
			campaign.setData(sb.toString());
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setEventData(ResultSet rs,CampaignTemplate campaign)",e.getMessage(),e);
		}
	}
	
/**
 * Returns a template for the unit whose camp_id equals the campname argument. It returns null when
 * no row matches or the query fails.
 */
public static CampaignTemplate getCampaign(String unitid,String campname)
{
	Connection conn=null;
	PreparedStatement pst1=null;
	CampaignTemplate campaign=null;
     try
     {	
		conn=BrisanoConnection.getReadConnection("campaign");
		pst1=conn.prepareStatement("select manager_id,camp_name,camp_title,camp_content,camp_img1,camp_img2,camp_template,camp_text, camp_html from campaign_templates where unitid=? and camp_id=?");
		pst1.setString(1,unitid);
		pst1.setString(2,campname);
		ResultSet rs=pst1.executeQuery();
		String temp=null;
		if(rs.next())
		{
			// The id and unit come from the arguments, not the row. Title, content, both images
			// and template map null to "", while manager id, name, text and html keep null.
			campaign=new CampaignTemplate();
			campaign.setCampId(campname);
			campaign.setUnitId(unitid);
			campaign.setManagerId(rs.getString("manager_id"));
			campaign.setCampName(rs.getString("camp_name"));
			campaign.setCampTitle((temp=rs.getString("camp_title"))==null?"":temp);
			campaign.setCampContent((temp=rs.getString("camp_content"))==null?"":temp);
			campaign.setCampImg1((temp=rs.getString("camp_img1"))==null?"":temp);
			campaign.setCampImg2((temp=rs.getString("camp_img2"))==null?"":temp);
			campaign.setCampTemplate((temp=rs.getString("camp_template"))==null?"":temp);
			campaign.setCampText(rs.getString("camp_text"));
			campaign.setCampHtml(rs.getString("camp_html"));
		}
		rs.close();
		pst1.close();
		pst1=null;
		conn.close();
		conn=null;
     }
     catch(Exception e)
     {
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getCampaign(String unitid,String campname)",e.getMessage(),e);
     }
     finally
     {
          try
          {
               if(pst1!=null) pst1.close();
               if(conn!=null) conn.close();
          }
          catch(Exception e)
          {
			 // catching null and exception....
          }
     }
     return campaign;
}
	
/**
 * Rewrites the content columns of the row matched by unit id and camp_id; manager_id is not
 * changed. When no row matches, nothing changes and no error is reported.
 */
public static void updateCampaign(CampaignTemplate campaign)
{
	Connection conn=null;
	PreparedStatement pst=null;
     try
     {	
		conn=BrisanoConnection.getWriteConnection("campaign");
		pst=conn.prepareStatement("update campaign_templates set camp_name=?,camp_title=?,camp_content=?,camp_img1=?,camp_img2=?,camp_template=?,  camp_text=?, camp_html=?  where unitid=? and camp_id=?");
		pst.setString(1,campaign.getCampName());
		pst.setString(2,campaign.getCampTitle());
		pst.setString(3,campaign.getCampContent());
		pst.setString(4,campaign.getCampImg1()); 
		pst.setString(5,campaign.getCampImg2()); 
		pst.setString(6,campaign.getCampTemplate());
		pst.setString(7,campaign.getCampText());
		pst.setString(8,campaign.getCampHtml());

		pst.setString(9,campaign.getUnitId());
		pst.setString(10,campaign.getCampId());

		pst.executeUpdate();
		pst.close();
		pst=null;
		conn.close();
		conn=null;
     }
     catch(Exception e)
     {
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateCampaign(CampaignTemplate campaign)",e.getMessage(),e);
     }
     finally
     {
          try
          {
               if(pst!=null) pst.close();
               if(conn!=null) conn.close();
          }
          catch(Exception e) { /* catching null and exception.... */ }
     }
}

/**
 * Returns name and title only, ordered by camp_name. It returns null rather than an empty list
 * when the unit has no templates or the query fails, so callers must check for null.
 */
public static List getCampaignsOfUnit(String unit_id)
{
	List result=null;
	CampaignTemplate campaign=null;
	Connection conn=null;
	PreparedStatement pst=null;
     try
     {	
		conn=BrisanoConnection.getReadConnection("campaign");
		pst=conn.prepareStatement("select camp_name,camp_title from campaign_templates where unitid=? order by camp_name");
		pst.setString(1,unit_id);
		ResultSet rs=pst.executeQuery();
		if(rs.next())
		{
			result=new ArrayList();
			do
			{
				campaign=new CampaignTemplate();
				String campname=rs.getString("camp_name");
				String camptitle=rs.getString("camp_title");
				campaign.setCampName(campname);
				campaign.setCampTitle(camptitle);
				result.add(campaign);
			}while(rs.next());
		}
		else
		{
			result=null;
		}
		rs.close();
		pst.close();
		pst=null;
		conn.close();
		conn=null;
     }
     catch(Exception e)
     {
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMemberships(String clubid)",e.getMessage(),e);
     }
     finally
     {
          try
          {
               if(pst!=null) pst.close();
			   if(conn!=null) conn.close();
          }
          catch(Exception e) { /* catching null and exception.... */ }
     }
     return result;
}

/**
 * Inserts a new template row for the unit, with a fixed literal in both created_by and updated_by
 * and now() for both timestamps.
 */
public static StatusObj addCampaignTemplate(CampaignTemplate campaignObj)
{
	Connection con=null;
	PreparedStatement pstmt=null;
	// Status starts false, so any failure before the insert completes returns false.
	StatusObj statobj=new StatusObj(false,null,null);
	try
	{
		con=BrisanoConnection.getWriteConnection("campaign");
		pstmt=con.prepareStatement("insert into campaign_templates(manager_id,camp_name,camp_title,"+
						"camp_content,camp_img1,camp_img2,camp_template,camp_text,camp_html, "+
						"created_by,created_at, updated_by, updated_at,unitid)"+
						"  values (?,?,?,?,?,?,?,?,?,'campaddt3',now(),'campaddt3',now(),?)");

		pstmt.setString(1,campaignObj.getManagerId());
		pstmt.setString(2,campaignObj.getCampName());
		pstmt.setString(3,campaignObj.getCampTitle());
		pstmt.setString(4,campaignObj.getCampContent());
		pstmt.setString(5,campaignObj.getCampImg1());
		pstmt.setString(6,campaignObj.getCampImg2());
		pstmt.setString(7,campaignObj.getCampTemplate());
		pstmt.setString(8,campaignObj.getCampText());
		pstmt.setString(9,campaignObj.getCampHtml());
	
		pstmt.setString(10,campaignObj.getUnitId());
		// An SQLException from the insert is reported through the status and its message instead
		// of being logged. Other failures fall to the outer catch with status still false.
		try
		{
			pstmt.executeUpdate();
			statobj.setStatus(true);
		}
		catch(SQLException exe)
		{
			statobj.setStatus(false);
			statobj.setErrorMsg(exe.getMessage());
		}
		
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}
	catch(Exception exe)
	{
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"addCampaignTemplate",exe.getMessage(),exe);
		
	}finally
	{
		try
		{
			if(pstmt!=null) pstmt.close();
			if(con!=null) con.close();
		}
		catch(Exception exe){}
	}
	return statobj;
}

/**
 * Deletes templates by name within the unit. A null array does nothing, and an empty array opens a
 * connection and runs no delete.
 */
public static void deleteCampaignTemplate(String[] camp_names,String unitid)
{
	Connection con=null;
	PreparedStatement pstmt=null;
	if(camp_names!=null)
	{
		try
		{
					con=BrisanoConnection.getWriteConnection("campaign");
					pstmt=con.prepareStatement("delete from campaign_templates where unitid=? and camp_name=?");
					for(int i=0;i<camp_names.length;i++)
					{	
							pstmt.setString(1,unitid);
							pstmt.setString(2,camp_names[i]);
							// A failing name is skipped silently so the remaining names are still
							// tried with the same reused statement.
							try
							{
								pstmt.executeUpdate();
							}
							catch(SQLException sqle)
							{
							}
		
					}
					pstmt.close();
					pstmt=null;
					con.close();
					con=null;

		}
		catch(Exception exe)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"deletecampaigntemplate","delete failed",exe);

		}
		finally
		{
			try
			{
				if(pstmt!=null) pstmt.close();
				if(con!=null) con.close();
			}
			catch(Exception e){}
		}
	}	
}

/**
 * True when at least one row in the unit has this name; false when none matches or the query
 * fails.
 */
public static boolean isCampaignNameExists(String unitId, String campaignName)
{
	boolean resultFlag=false;
	Connection conn=null;
	PreparedStatement pst1=null;
     try
     {	
		conn=BrisanoConnection.getReadConnection("campaign");
		pst1=conn.prepareStatement("select camp_name from campaign_templates where unitid=? and camp_name=?");
		pst1.setString(1,unitId);
		pst1.setString(2,campaignName);
		ResultSet rs=pst1.executeQuery();
		if(rs.next())
		{
			resultFlag=true;
		}
		rs.close();
		pst1.close();
		pst1=null;
		conn.close();
		conn=null;
     }
     catch(Exception e)
     {
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"iscampainnameexists",e.getMessage(),e);
     }
     finally
     {
          try
          {
               if(pst1!=null) pst1.close();
               if(conn!=null) conn.close();
          }
          catch(Exception e) { /* catching null and exception.... */ }
     }
     return resultFlag;
}

}
