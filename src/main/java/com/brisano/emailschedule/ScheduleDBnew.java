/*
 * Reads and writes email-campaign data over JDBC and sends a campaign to the members of its lists.
 * Templates, mail lists and campaigns are loaded per unit or per campaign id into EmailSchedule,
 * ManList and MailListMember objects. insertEmailCampaign stores a campaign and its recipient
 * lists in one transaction, and getCampData() picks pending campaigns scheduled in the last day.
 * blastEmail gathers the members of a campaign's lists, fills per-member tokens into the text and
 * HTML bodies, sends each mail, records each send in campaign_sent and then debits the unit's mail
 * quota. Most methods open their own connection, log and swallow exceptions, and return an empty
 * or null result on failure.
 */
package com.brisano.emailschedule;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailObj;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.listmanagement.ListDB;
import com.brisano.listmanagement.MailListMember;
import com.brisano.listmanagement.ManList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ScheduleDBnew {
	/**
	 * Passed as the class name in every exception log entry written here, so log searches must use
	 * this string.
	 */
	public static final String CLASS_NAME="com.brisano.emailschedule.ScheduleDB";
	/**
	 * blastEmail wraps each campaign HTML body between HTMLHEAD and HTMLEND, which puts the body
	 * inside a single centered full-width table cell.
	 */
	static String HTMLHEAD="<html><body><table align='center' width='100%' ><tr><td>";
	static String HTMLEND="</td></tr></table></body></html>";

	/**
	 * Returns one row per available membership in any list attached to the campaign, with the same
	 * column aliases in both branches so getMembers can read either kind by name. The first branch
	 * covers members with no userid and takes their details from member_profile. The second covers
	 * members tied to a user account whose authentication row has acct_status 1; it takes details
	 * from user_profile, leaves age blank and forces the email type to 'html'. The campaign id
	 * fills both placeholders. UNION drops exact duplicate rows, but a member in two of the lists
	 * still yields two rows because list_id differs.
	 */
	public static String GET_LIST_MEMBERS_CAMPAIGNID="select b.list_id,manager_id,a.member_id,"
			+"m_firstname,m_lastname,m_firstname ||' '|| m_lastname as m_name,"
			+"m_email,m_phone,m_company  "
			+",m_jobtype  "
			+",m_place  "
			+",m_age  "
			+",m_gender  "
			+",m_email_type  "
			+"from "
			+"member_profile a ,mail_list_members b "
			+"where a.member_id=b.member_id "
			+"and b.list_id in  (select recepient_id from email_recepients where "
			+"camp_id=?) and b.status='available' and a.userid is null "
			+"union  "
			+"select b.list_id,manager_id,a.member_id,"
			+"c.first_name,c.last_name,c.first_name ||' '|| c.last_name as m_name,"
			+"c.email as m_email,c.phone as m_phone,c.company as m_company  "
			+",  c.title as m_jobtype  "
			+",c.city as m_place  "
			+",' ' as m_age  "
			+",c.gender as m_gender  "
			+",'html' as m_email_type  "
			+"       "
			+"from "
			+"member_profile a ,mail_list_members b, user_profile c, authentication k "
			+"where a.member_id=b.member_id "
			+"and b.list_id in  (select recepient_id from email_recepients where "
			+"camp_id=?) and b.status='available' and a.userid=c.user_id and c.user_id=k.user_id and k.acct_status=1 and a.userid is not null ";

	/**
	 * Loads every member who should receive the campaign, one MailListMember per list membership.
	 * It gives an empty list for a null id or when the query fails before getMembers returns.
	 */
	public static List getListMembersOfCampaign(String campid)
    {
			

		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ScheduleDb ","getListMembersOfCampaign","campid="+campid,null);
		
		Connection conn=null;
	    PreparedStatement pst =null;
	    ResultSet rst=null;	   
	    List members=new ArrayList();
		   
	    // A null id returns the empty list without opening a connection.
	    if(campid==null)return members;
	    try
	    {   	
		    
		    conn=BrisanoConnection.getReadConnection("emailschedule");
		    pst=conn.prepareStatement(GET_LIST_MEMBERS_CAMPAIGNID);
			// The same id is bound to both UNION branches, so the two indexes must stay in step
			// with the two camp_id placeholders in the query.
			pst.setString(1,campid);
			pst.setString(2,campid);		
			rst=pst.executeQuery();
			// getMembers closes the result set itself, so only the statement and connection are
			// closed here.
			members=getMembers(rst);				    
		    // Each handle is set to null after it is closed, so the finally block skips it and
		    // closes only what an exception left open.
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
	    }
	    catch(Exception e)
	    {
		    // On failure members keeps its last value: the empty list if the query itself threw,
		    // or whatever getMembers returned.
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getListMembers(String listId,String state)",e.getMessage(),e);
	    }
		finally
	    {
		    try
		    {		    	
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();	
		    }
		    catch(Exception cle){}
	    }
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ScheduleDb ","getListMembersOfCampaign","members.size="+members.size(),null);
	    return members;
    }
	
	/**
	 * Maps each row of a member query to a MailListMember in result order. Null text columns
	 * become "", while list_id, manager_id and member_id are kept as read and may be null. On a
	 * read error it logs and returns the members built so far.
	 */
	private static List getMembers(ResultSet rs)
    {
		String val="";
		MailListMember member=null;
		List memberList=new ArrayList();
        try
        {	        	        	        	        	        		        	        	
    	        // Reading the first row before the loop and calling next() at the bottom of each
    	        // pass visits every row once. It behaves like while(rs.next()), and an empty
    	        // result leaves the list empty.
    	        if(rs.next())
    	        {        		        		
    	        	for(;;)
    	        	{    	        					
    	        		if(null!=member) member=null;
    	        		member=new MailListMember();    	        		
    	        		val=rs.getString("list_id");
    	        		member.setListId(val);
    	        		val=rs.getString("manager_id");
    	        		member.setManagerId(val);
    	        		val=rs.getString("member_id");
    	        		member.setMemberId(val);
    	        		val=rs.getString("m_firstname");
    	        		// Each nullable column is turned into "" before its setter, so later
    	        		// string concatenation in blastEmail never produces the text "null" for
    	        		// these fields.
    	        		val=(val==null)?"":val;
    	        		member.setFirstName(val);    	        		
    	        		val=rs.getString("m_lastname");
    	        		val=(val==null)?"":val;
    	        		member.setLastName(val);
    	        		val=rs.getString("m_email");
    	        		val=(val==null)?"":val;
    	        		member.setEmail(val);
    	        		val=rs.getString("m_phone");
    	        		val=(val==null)?"":val;
    	        		member.setPhone(val);    	        		
    	        		val=rs.getString("m_company");
    	        		val=(val==null)?"":val;
    	        		member.setCompany(val);
    	        		val=rs.getString("m_jobtype");
    	        		val=(val==null)?"":val;
    	        		member.setJobType(val);    	        		
    	        		val=rs.getString("m_place");
    	        		val=(val==null)?"":val;
    	        		member.setPlace(val);
    	        		val=rs.getString("m_age");
    	        		val=(val==null)?"":val;
    	        		member.setAge(val);
    	        		val=rs.getString("m_gender");
    	        		val=(val==null)?"":val;
    	        		member.setGender(val);
    	        		val=rs.getString("m_email_type");
    	        		val=(val==null)?"":val;
    	        		member.setEmailType(val);
    	        		memberList.add(member);
    	        		if(rs.next()){ continue;}else{break;}    	        		
    	        	}
    	        }
    	        // The result set is closed here and not by the caller; on an exception it is left
    	        // for the statement close in the caller's finally block.
    	        rs.close();
    	        rs=null;
        }
        catch(Exception e)
        {
    	        BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersWithStatus(ResultSet rs)",e.getMessage(),e);       
        }
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ScheduleDb ","getListMembersOfCampaign(Result set)","members.size="+memberList.size(),null);
        return memberList;
    }



	/**
	 * Builds a map from template name to an EmailSchedule that holds the unit id, manager id,
	 * name, and text and HTML bodies. The HTML body is read from the camp_content column. It
	 * returns an empty map when the unit has no templates or the query fails.
	 */
	public static Map getCampaignsOfUnit(String unitid)
    {

	    Connection conn=null;
	    PreparedStatement pst=null;
	    ResultSet rst=null;
	    String val="";    	
	    Map campaignsMap=new HashMap();
    	
	    try
	    {
		    conn=BrisanoConnection.getReadConnection("emailschedule");
		    // Rows come in no fixed order, because the query has no ORDER BY.
		    pst=conn.prepareStatement("select manager_id,camp_name,camp_text,camp_content from campaign_templates where unitid=?");
		    pst.setString(1,unitid);
		    rst=pst.executeQuery();
		    EmailSchedule emailsch=null;
		    if(rst.next())
		    {
		    	for(;;)
	        	{
		    		    String manager_id=rst.getString("manager_id");

	                    String camp_name=rst.getString("camp_name");

	                    val=rst.getString("camp_text");
	                    String camp_text=(val==null)?"":val;
	                    
	                    val=rst.getString("camp_content");
	                    String camp_html=(val==null)?"":val;
	                    
					    emailsch=new EmailSchedule();
					    emailsch.setUnitId(unitid);					   
					    emailsch.setCampManagerId(manager_id);
					    emailsch.setCampName(camp_name);						
						emailsch.setCampHtml(camp_html);
						emailsch.setCampText(camp_text);
						// The map key is the template name, so when two templates of the unit
						// share a name the later row replaces the earlier one.
						campaignsMap.put(camp_name,emailsch);
						if(rst.next()){continue;}else{break;}
		    	}//for
	
		    }//if
		    rst.close();
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
	    }
	    catch(Exception e)
	    {
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getCampaignsOfUnit(String unitid)",e.getMessage(),e);
	    }
	    finally
	    {
	    	try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();
		    }
		    catch(Exception cle){}
	    }

	    return campaignsMap;
    }

	/**
	 * Loads the single template with this unit id and name, or returns null when none matches or
	 * the query fails. If several rows match, only the first one read is used. The HTML body comes
	 * from the camp_html column here.
	 */
	public static EmailSchedule getCampaignData(String unitid,String camp_name)
    {

	    Connection conn=null;
	    PreparedStatement pst=null;
	    ResultSet rst=null;
		String val="";		
	    EmailSchedule emailsch=null;    	
	    try
	    {
		    conn=BrisanoConnection.getReadConnection("emailschedule");
		    pst=conn.prepareStatement("select manager_id,camp_name,camp_text,camp_html from campaign_templates where unitid=? and camp_name=?");
		    pst.setString(1,unitid);
		    pst.setString(2,camp_name);
		    rst=pst.executeQuery();
		    
		    if(rst.next())
		    {
	                    String manager_id=rst.getString("manager_id");
	                    String campNam=rst.getString("camp_name");
	                    val=rst.getString("camp_text");
	                    String camp_text=(val==null)?"":val;	                    
	                    val=rst.getString("camp_html");
	                    String camp_html=(val==null)?"":val;	                    
					    emailsch=new EmailSchedule();
					    // The unit id is copied from the argument and not read back from the row.
					    emailsch.setUnitId(unitid);					   
					    emailsch.setCampManagerId(manager_id);
					    emailsch.setCampName(campNam);						
						emailsch.setCampHtml(camp_html);
						emailsch.setCampText(camp_text);						
		    }//if
		    rst.close();
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
	    }
	    catch(Exception e)
	    {
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getCampaignData(String unitid,String campName)",e.getMessage(),e);
	    }
	    finally
	    {
	    	try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();	
		    }
		    catch(Exception cle){}
	    }

	    return emailsch;
    }


	/**
	 * Maps each list name of the unit to a ManList with its id and description, where a null
	 * description becomes "". It returns an empty map on no rows or on failure.
	 */
	public static Map getListsOfUnit(String unitid)
    {

	    Connection conn=null;
	    PreparedStatement pst=null;
	    ResultSet rst=null;
    	
	    String val="";
	    Map listMap=new HashMap();
	    ManList man_list=null;
	    
	    try
	    {
		    conn=BrisanoConnection.getReadConnection("emailschedule");
		    pst=conn.prepareStatement("select list_id,list_name,list_desc  from mail_list where unit_id=?");
		    pst.setString(1,unitid);
		    rst=pst.executeQuery();		   
		    if(rst.next())
		    {		    	
		    	String list_id="";
		        String list_name="";
		        String list_desc="";
		        for(;;)
	        	{
		        	list_id=rst.getString("list_id");		        	
		        	list_name=rst.getString("list_name");
		        	val=rst.getString("list_desc");
		        	list_desc=(val==null)?"":val;
		        	man_list=new com.brisano.listmanagement.ManList();
				    man_list.setUnitId(unitid);
				    man_list.setListId(list_id);
				    man_list.setListName(list_name);
				    man_list.setListDesc(list_desc);				   
				    // Keyed by list name, so lists that share a name within a unit collapse to the
				    // last one read.
				    listMap.put(list_name,man_list);	
				    if(rst.next()){continue;}else{break;}		        	
	        	}
		    }//if
		    rst.close();
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
	    }
	    catch(Exception e)
	    {
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getListsOfUnit(String unitid)",e.getMessage(),e);
	    }
	    finally
	    {
	    	try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();	
		    }
		    catch(Exception cle){}
	    }

	    return listMap;
    }
	private static void sop(String line){
	}

	
	/**
	 * Stores a campaign row and one email_recepients row per list id, all on one write connection
	 * with auto-commit off. The insert is all or nothing: any failure, including a null campaign
	 * list, rolls back the campaign row as well. The caller supplies the campaign id, for example
	 * from getNewCampId.
	 */
	public static void insertEmailCampaign(EmailSchedule emailsch)
	{
		Connection conn=null;
		PreparedStatement pst=null;
        ResultSet rst=null;		
	    String recepients[]=null;
	    String campId=emailsch.getCampId();
	    
		try
		{			
			conn=BrisanoConnection.getWriteConnection("emailschedule");
            // Auto-commit is turned off so that the campaign insert and the recipient inserts form
            // one unit that rollback can undo.
            conn.setAutoCommit(false);
			String INSERT_EMAIL_CAMPAIGN_QUERY="insert into email_campaign (manager_id  "
					+",camp_id  "
					+",camp_name  "
					+",camp_groupid  , camp_grouptype "
					+",camp_html ,camp_text ,camp_subject "
					+",	camp_to ,camp_from ,camp_replyto "
					+",camp_scheddate , camp_status ,camp_timezone "
					+",created_by  ,created_at  "
					+",updated_by  ,updated_at,unitid,role  "
					+") values (?,?,?,?,  "
					+"?,?,?,?,  "
					+"	?,?,?,?,   "
					+"?,?,'mailscheduler',now(),'mailscheduler',now(),?,?)";
			// The pre-increment makes the sixteen setString calls fill placeholders 1 to 16 in
			// column order: manager id first, then up to timezone, unit id and role. Adding a
			// column means adding a placeholder and a setter at the same position.
			int i=0;
			pst=conn.prepareStatement(INSERT_EMAIL_CAMPAIGN_QUERY);
			pst.setString(++i,emailsch.getCampManagerId());
			pst.setString(++i,campId);
			pst.setString(++i,emailsch.getCampName());
			pst.setString(++i,emailsch.getCampGroupId());
			pst.setString(++i,emailsch.getCampGroupType());
			pst.setString(++i,emailsch.getCampHtml());
			pst.setString(++i,emailsch.getCampText());
			pst.setString(++i,emailsch.getCampSubject());
			pst.setString(++i,emailsch.getCampTo());
			pst.setString(++i,emailsch.getCampFrom());
			pst.setString(++i,emailsch.getCampReplyTo());
			pst.setString(++i,emailsch.getCampScheduledDate());
			pst.setString(++i,emailsch.getCampStatus());
			pst.setString(++i,emailsch.getCampTimeZone());
			pst.setString(++i,emailsch.getUnitId());
			pst.setString(++i,emailsch.getAuthRole());
			pst.executeUpdate();

			recepients=emailsch.getCampList();
			// Each list id becomes its own email_recepients row for this campaign, so the member
			// query in getListMembersOfCampaign sees every list.
			for(int r=0;r<recepients.length;r++)
		    {
			  
			  try{
		    	// insertEmailRecepients throws on failure, and the rethrow sends that to the outer
		    	// catch so the rollback also covers the campaign row.
		    	insertEmailRecepients(campId,recepients[r],conn);		    	
		      }catch(Exception ee){throw ee;}
		    }
			// Commit runs only after every recipient insert has succeeded.
			conn.commit();
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"insertEmailCampaign(EmailSchedule emailsch)",e.getMessage(),e);			
	    	try{
				// If the connection was never obtained, conn is null and the resulting exception
				// is swallowed by the inner catch, leaving only the first log entry.
				conn.rollback();
	
	    	}catch(Exception ee){}
  

		}
		finally
		{
			try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();
		    }
		    catch(Exception cle){}

		}
	}
	

	/**
	 * Sends the campaign to every member of its lists and records each send. Members come from
	 * getListMembersOfCampaign, the manager's details from the unit's MGR user, and one sequence
	 * value per member gives each message its eid. For each member the tokens are filled into the
	 * text body and the wrapped HTML body, and the mail goes out as HTML or text. A campaign_sent
	 * row is written only when the send returns normally. Finally debitMailQuota is called with
	 * the member count, which is 0 when the campaign has no members.
	 */
	public static void blastEmail(EmailSchedule emailsch)
	{
		String requestUrl="";
		String mgrEmail="";
		int email_sent_count=0;
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ScheduleDb ","blastEmail","balstEmail():ENTRY",null);
		String[] listId=emailsch.getCampList();		
		String in_text="";
		requestUrl="http://"+EbeeConstantsF.get("serveraddress","localhost:18080");
		String appName=EbeeConstantsF.get("appname","portal");
		String[] eids=null;

		List memberlist=getListMembersOfCampaign(emailsch.getCampId());
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ScheduleDb ","ScheduleDb","memberlist:size"+memberlist.size(),null);

		if(!memberlist.isEmpty())
		{
		
			// The quota count is the number of members found, not the number of sends that
			// succeeded, so a member whose send throws is still charged.
			email_sent_count=memberlist.size();
			
			String unselect="";
			String mgrFirstName="";
			String mgrLastName="";
			String mgrAdd="";
			String mgrAddr="";
			String mgrPhone="";
			String mgrFax="";
			String mgrCity="";
			String mgrState="";
			String mgrCountry="";
			String mgrZip="";
			
			
			
			// Reads the profile of the unit's manager. The subquery picks the user whose role has
			// code MGR and type 1, and only row 0 of the result is used. If there is no row, the
			// manager fields stay "" and the tokens filled from them become empty or a single
			// space.
			DBManager db1=new DBManager();
			StatusObj sb1=db1.executeSelectQuery("select first_name, last_name, email, b.org_url,b.org_add, b.org_addr\t, b.org_phone, b.fax,b.city, b.state, b.country\t, b.zip  "
							+" from user_profile a,mgr_profile b  where a.user_id=  "
							+"(select c.user_id  from authentication c,user_role d where c.unit_id=? and c.role_id=d.role_id and d.role_code='MGR' and d.role_type='1' )  "
							+"and a.user_id=b.user_id ",new String[]{emailsch.getUnitId()});
			
			if(sb1!=null&&sb1.getStatus()&&sb1.getCount()>0)
			{
				mgrFirstName=db1.getValue(0,"first_name","");
				mgrLastName=db1.getValue(0,"last_name","");
				mgrEmail=db1.getValue(0,"email","");
				String mgrUrl=db1.getValue(0,"org_url","");
				mgrUrl="";
				mgrAdd=db1.getValue(0,"org_add","");
				mgrAddr=db1.getValue(0,"org_addr","");
				mgrPhone=db1.getValue(0,"org_phone","");
				mgrFax=db1.getValue(0,"fax","");
				mgrCity=db1.getValue(0,"city","");
				mgrState=db1.getValue(0,"state","");
				mgrCountry=db1.getValue(0,"country","");
				mgrZip=db1.getValue(0,"zip","");
				// Builds the sender line from the non-empty address parts, each followed by ", ".
				// For first name "Ann", an empty last name, org_add "1 Main St" and the rest
				// empty, it gives "This email advertisement was sent by Ann, 1 Main St, ".
				unselect="This email advertisement was sent by "+mgrFirstName+("".equals(mgrLastName.trim())?", ":" "+mgrLastName.trim()+", ")
												+("".equals(mgrAdd.trim())?"":mgrAdd.trim()+", ")												
												+("".equals(mgrAddr.trim())?"":mgrAddr.trim()+", ")
												+("".equals(mgrCity.trim())?"":mgrCity.trim()+", ")
												+("".equals(mgrState.trim())?"":mgrState.trim()+", ")
												+("".equals(mgrCountry.trim())?"":mgrCountry.trim()+", ")
												+("".equals(mgrZip.trim())?"":mgrZip.trim());
				unselect=unselect.trim();
				// Trimming and then dropping one trailing comma turns the example above into
				// "...by Ann, 1 Main St". With a zip code present the line already ends without a
				// comma.
				if(unselect.endsWith(","))
					unselect=unselect.substring(0,unselect.length()-1);
			}
		
			
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"blastEmail","Message:="+unselect,null);

		
			
			
			Iterator it1=memberlist.iterator();
			int i=0;
			try
			{
				// Sequence values are fetched in one batch sized to the member list, so eids[i]
				// pairs with the i-th member the iterator returns.
				eids=DbUtil.getSeqVals("seq_eid_camp_sent",memberlist.size());
			}catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"blastEmail**** getting seq vals of eid_camp_sent",e.getMessage(),e);
			}
			while(it1.hasNext())
			{
				in_text="";
				// The encoded eid is unique to this message and fills both #*EID*# and
				// #*ENCODED_CAMP_ID*#. The campaign's own encoded id goes only into #*CAMP_ID*#.
				String eid=EncodeNum.encodeNum(eids[i++]);
				MailListMember member=(MailListMember)it1.next();
				String memberId=member.getMemberId();
				String memberName=member.getFirstName()+" "+member.getLastName();
				if(memberName==null) memberName="";				
				String member_email=member.getEmail();		
				String email_type=member.getEmailType();
				// A null or empty email type is treated as "text" and written back to the member,
				// so insertCampaignSent records "text" for that send.
				if(email_type==null){email_type="text";member.setEmailType(email_type);}
				if("".equals(email_type)){email_type="text";member.setEmailType(email_type);}				
				EmailObj emailobj=new EmailObj();
				emailobj.setTo(member_email);
				emailobj.setFrom(emailsch.getCampFrom());
				String	campId=EncodeNum.encodeNum(emailsch.getCampId());	
				String	memId=EncodeNum.encodeNum(memberId);
				String	listId1=EncodeNum.encodeNum(member.getListId());
				// These tokens and their values are handed to TemplateConverter.getMessage for
				// both bodies. The ENCODED_List_ID and ENCODED_MEM_ID tokens carry the same
				// encoded values as List_ID and MEM_ID.
				Map replacers = new HashMap();
				replacers.put("#*CAMP_ID*#",campId);
				replacers.put("#*List_ID*#",listId1);
				replacers.put("#*MEM_ID*#",memId);
				replacers.put("#*ENCODED_CAMP_ID*#",eid);
				replacers.put("#*ENCODED_List_ID*#",listId1);	
				replacers.put("#*ENCODED_MEM_ID*#",memId);
				replacers.put("#*MEM_NAME*#",memberName);
				replacers.put("#*EID*#",eid);	
				replacers.put("#*FIRSTNAME*#",member.getFirstName());
				replacers.put("#*LASTNAME*#",member.getLastName());
				replacers.put("#*MGR_EMAIL*#",mgrEmail);
				replacers.put("#*UNITID*#",emailsch.getUnitId());
				// FULLNAME and MGR_EMAIL describe the unit's manager and not the recipient; the
				// recipient's names go in FIRSTNAME, LASTNAME and MEM_NAME.
				replacers.put("#*FULLNAME*#",mgrFirstName+" "+mgrLastName);

				String inht_text=null;
				inht_text=emailsch.getCampText();
				in_text=TemplateConverter.getMessage(replacers,inht_text);
				
						emailobj.setTextMessage(in_text);
						emailobj.setCampId(emailsch.getCampId());
						emailobj.setMemId(memberId);					
						String msgBody=emailsch.getCampHtml();
						// The HTML body is wrapped in HTMLHEAD and HTMLEND first and the tokens
						// are filled in afterwards, over the whole wrapped string.
						in_text=TemplateConverter.getMessage(replacers,HTMLHEAD+msgBody+HTMLEND);
						emailobj.setHtmlMessage(in_text);
						emailobj.setSubject(emailsch.getCampSubject());
						emailobj.setReplyTo(emailsch.getCampReplyTo());
						// The send status carries the unit id, the kind "campaign", the campaign
						// id and "1" along with the message into BrisanoMail.
						emailobj.setSendMailStatus(new SendMailStatus(emailsch.getUnitId(),"campaign",emailsch.getCampId(),"1"));
						try
						{
							// Only an email type equal to "html", ignoring case, selects the HTML
							// send; any other value, including the defaulted "text", sends the
							// text body.
							if (email_type.equalsIgnoreCase("html"))
								BrisanoMail.sendHtmlMailCampaign(emailobj);
							else
								BrisanoMail.sendTextMailCampaign(emailobj);
							// The sent record is written only if the send call returned without an
							// exception, and it opens its own connection for each member.
							insertCampaignSent(emailsch,member,member.getListId(),eid);
						}catch(Exception e){
							// A failure for one member is logged and the loop goes on with the
							// next member, so one bad address does not stop the blast.
							BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"blastEmail*********",e.getMessage(),e);		
						}
						
			}//while
		}//if

		String quota_str="0";
	// The count is an int concatenated into the SQL, so only digits enter the text; the unit,
	// manager and campaign ids are bound as parameters.
	String getQuotaQuery="select debitMailQuota(?,"+email_sent_count+",?,'mail.quota.buy','MGR','D',?)";		
	quota_str=DbUtil.getVal(getQuotaQuery,new String[]{emailsch.getUnitId(),emailsch.getCampManagerId(),emailsch.getCampId()});

	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ScheduleDb ","blastEmail","balstEmail() :EXIT",null);
	}//blastEmail
	
	
	/**
	 * Delegates to ListDB with the same list id and member state.
	 */
	public static List getActiveMemberInfo(String listId,String state)
	{
		return ListDB.getListMembers(listId, state);
	}

	public static int getActiveMemberCount(String listId,String state)
	{
		return ListDB.getListMembersCount(listId, state);
	}
	
	/**
	 * Adds the member counts of each list for the given state. A null or empty array gives 0, and
	 * a list id that appears twice is counted twice.
	 */
	public static int getActiveMemberCount(String[] listIds,String state)
	{
		int count=0;
		if(listIds==null)return 0;
		if(listIds.length==0)return 0;
		for(int i=0;i<listIds.length;i++)
		{
			count=count+getActiveMemberCount(listIds[i],state);
		}

		return count;
	}

	
	/**
	 * Counts the "available" members across the lists of this unit's campaigns that are scheduled
	 * in the current month with status P or S. A list used by two such campaigns is counted once
	 * per campaign.
	 */
	public static int getCountEmailsScheduled(String unitid)
	{
		return getActiveMemberCount(getListIdsEmailsScheduled(unitid),"available");
	}
	
	
	/**
	 * Collects recipient list ids of the unit's campaigns whose scheduled year and month match
	 * now() and whose status is P or S. It keeps duplicates and returns a zero-length array when
	 * there are none or the query fails.
	 */
	public static String[] getListIdsEmailsScheduled(String unitid)
	{
		String[] listIds=new String[0];

		Vector vec=new Vector();
    	
		Connection conn=null;
		
		PreparedStatement pst=null;
		
		ResultSet rs=null;
		
		try
		{
			conn=BrisanoConnection.getReadConnection("emailschedule");
			pst=conn.prepareStatement("select camp_id,recepient_id "
					+"from email_recepients "
					+"where camp_id in ("
					+"select camp_id  " 
					+"from email_campaign "
					+"where  to_char(camp_scheddate,'yyyy')=to_char(now(),'yyyy') "
					+"and to_char(camp_scheddate,'mm')=to_char(now(),'mm') "
					+"and (camp_status='P' or camp_status='S') "
					+"and unitid=?)");
			
			pst.setString(1,unitid);			
			
			rs=pst.executeQuery();
			
			if(rs.next())
			{
				for(;;)
				{
					vec.add(rs.getString("recepient_id"));
					if(rs.next()){continue;}else{break;}						
				}//for
			}//if
			rs.close();
			rs=null;
			pst.close();
			pst=null;
			conn.close();
			conn=null;		   
	     }
	     catch(Exception e)
	     {
	            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getListIdsEmailsScheduled(String unitid)",e.getMessage(),e);
	     }
	     finally
	     {
	    	 try
	    	 {
	    		 if(pst !=null) pst.close();
	    		 if(conn !=null) conn.close();	
	    	 }
	    	 catch(Exception cle){}
	     }
			
	     // The result is copied into an array only when something was read; otherwise the
	     // zero-length array made at the start is returned, never null.
	     if(vec.size()>0)
	     {
	    	 listIds=new String[vec.size()];
	    	 vec.copyInto(listIds);
	     }

	     return listIds;
	}
	
	
	
	
	
	/**
	 * Returns the recipient list ids stored for one campaign, one per email_recepients row. The
	 * array is zero-length when there are none or the query fails.
	 */
	public static String[] getListIdsofCampaign(String campid)
	{
		String[] listIds=new String[0];

		Vector vec=new Vector();
    	
		Connection conn=null;
		
		PreparedStatement pst=null;
		
		ResultSet rs=null;
		
		try
		{
			conn=BrisanoConnection.getReadConnection("emailschedule");
			pst=conn.prepareStatement("select camp_id,recepient_id "
					+"from email_recepients "
					+"where camp_id =?");
			
			pst.setString(1,campid);			
			
			rs=pst.executeQuery();
			
			if(rs.next())
			{
				for(;;)
				{
					vec.add(rs.getString("recepient_id"));
					if(rs.next()){continue;}else{break;}						
				}//for
			}//if
			rs.close();
			rs=null;
			pst.close();
			pst=null;
			conn.close();
			conn=null;		   
	     }
	     catch(Exception e)
	     {
	            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getListIdsofCampaign(String campid)",e.getMessage(),e);
	     }
	     finally
	     {
	    	 try
	    	 {
	    		 if(pst !=null) pst.close();
	    		 if(conn !=null) conn.close();	
	    	 }
	    	 catch(Exception cle){}
	     }
			
	     if(vec.size()>0)
	     {
	    	 listIds=new String[vec.size()];
	    	 vec.copyInto(listIds);
	     }

	     return listIds;
	}




	/**
	 * Returns the names of the lists attached to a campaign. Because the query uses IN, each list
	 * appears at most once even if it has several email_recepients rows for the campaign. The
	 * array is zero-length when there are none or on failure.
	 */
	public static String[] getListNamesofCampaign(String campid)
	{
		String[] listNames=new String[0];

		Vector vec=new Vector();
    	
		Connection conn=null;
		
		PreparedStatement pst=null;
		
		ResultSet rs=null;
		
		try
		{
			conn=BrisanoConnection.getReadConnection("emailschedule");
			pst=conn.prepareStatement("select list_name"
					+" from mail_list where list_id in(select recepient_id "
					+"from email_recepients "
					+"where camp_id =?)");
			
			pst.setString(1,campid);			
			
			rs=pst.executeQuery();
			
			if(rs.next())
			{
				for(;;)
				{
					vec.add(rs.getString("list_name"));
					if(rs.next()){continue;}else{break;}						
				}//for
			}//if
			rs.close();
			rs=null;
			pst.close();
			pst=null;
			conn.close();
			conn=null;		   
	     }
	     catch(Exception e)
	     {
	            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getListNamesofCampaign(String campid)",e.getMessage(),e);
	     }
	     finally
	     {
	    	 try
	    	 {
	    		 if(pst !=null) pst.close();
	    		 if(conn !=null) conn.close();	
	    	 }
	    	 catch(Exception cle){}
	     }
			
	     if(vec.size()>0)
	     {
	    	 listNames=new String[vec.size()];
	    	 vec.copyInto(listNames);
	     }

	     return listNames;
	}




	/**
	 * Draws the next value of seq_campaign on a write connection and returns it as a string, or
	 * null on failure. Each call uses up a value whether or not a campaign is then inserted.
	 */
	public static String getNewCampId()
	{
	  Connection conn=null;
     PreparedStatement pst=null;
     ResultSet rs=null;
     String campid=null;

	  try
	  {
	    conn=BrisanoConnection.getWriteConnection("emailschedule");
	    pst=conn.prepareStatement("select  nextval('seq_campaign') as campid");
	    rs=pst.executeQuery();
	    if(rs.next())
	    {
	      campid=rs.getString("campid");
	    }

	         rs.close();
	         rs=null;
	         pst.close();
	         pst=null;
	         conn.close();
	         conn=null;
	  }
	  catch(Exception e)
	  {
	    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getNewCampId()",e.getMessage(),e);

	  }
		finally
		{
			try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();	
		    }
		    catch(Exception cle){}
		}

	  return campid;
	}

	
	/**
	 * Inserts one email_recepients row on the caller's connection and neither commits nor closes
	 * it, so the row joins the caller's transaction. Any failure closes the statement and is
	 * rethrown as a new Exception with the original message appended.
	 */
	public static void insertEmailRecepients(String campid,String listid,Connection conn)throws Exception
	{
		PreparedStatement pst=null;
		try
		{
			String accInstQuery="insert into email_recepients(camp_id, recepient_id, created_by,created_at,updated_by,updated_at)values(?,?,'mailscheduler',now(),'mailschedule',now())";
            pst=conn.prepareStatement(accInstQuery);
	        pst.setString(1,campid);
		    pst.setString(2,listid);
			pst.executeUpdate();
			pst.close();
			pst=null;
		}catch(Exception e){
		 try{if(pst !=null) pst.close();}catch(Exception cle){}
		    	throw new Exception("Excepton from insert receptints "+e.getMessage());
			}
			
	}


	/**
	 * Loads campaigns with status P whose scheduled time lies in the window from one day before
	 * the current whole hour up to that hour, for every unit except the one named in the query.
	 * Each result carries the ids, name, group fields, bodies, subject and addresses.
	 */
	public static Vector getCampData()
    {
            Connection conn=null;
            PreparedStatement pst =null;
            ResultSet rst=null;
            Vector camps=new Vector();
            try
            {		
            	
            	conn=BrisanoConnection.getReadConnection("emailschedule");
               	pst=conn.prepareStatement("select unitid,manager_id  "
            			+",camp_id  ,camp_name  ,camp_groupid,	camp_grouptype "
            			+",camp_html ,camp_text ,camp_subject ,camp_to "
            			+",camp_from ,camp_replyto ,camp_scheddate ,camp_status "
            			+",camp_timezone "
            			+"from email_campaign "
            			+"where camp_status='P' and camp_scheddate>=? and camp_scheddate<=? and unitid<>13579");
	            
            	GregorianCalendar gc=new GregorianCalendar();
	            int year=gc.get(Calendar.YEAR);
	            int month=gc.get(Calendar.MONTH);
	            int date=gc.get(Calendar.DATE);
	            // The hour comes from the local clock. At 14:37 the window runs from 14:00 on the
	            // previous day to 14:00 today, both ends included, so a campaign scheduled for
	            // 14:30 today is picked up only on a run in a later hour. On the first of a month,
	            // date-1 is 0, and the Timestamp constructor rolls that back to the last day of
	            // the previous month.
	            int hour=(new Date()).getHours();
	            // window from the same hour yesterday up to the current hour today
	            Timestamp ts1=new Timestamp(year-1900,month,date-1,hour,0,0,0);
	            Timestamp ts2=new Timestamp(year-1900,month,date,hour,0,0,0);
	            pst.setTimestamp(1,ts1);
	            pst.setTimestamp(2,ts2);
           		rst=pst.executeQuery();
	            if(rst.next())
	            {
	            	for(;;)
	            	{
	
	            		EmailSchedule emailsch=new EmailSchedule();
	            		String unitid=rst.getString("unitid");
	            		String manager_id=rst.getString("manager_id");
	
				    	emailsch.setUnitId(unitid);
				    	emailsch.setCampManagerId(manager_id);
				    	
				    	String camp_id=rst.getString("camp_id");
				    	emailsch.setCampId(camp_id);
				    	String camp_name=rst.getString("camp_name");
				    	emailsch.setCampName(camp_name);					
				    	
				    	String camp_groupid=rst.getString("camp_groupid");
				    	emailsch.setCampGroupId(camp_groupid);					
				    	
				    	String camp_grouptype=rst.getString("camp_grouptype");
				    	emailsch.setCampGroupType(camp_grouptype);					
				    	String camp_html=rst.getString("camp_html");
				    	emailsch.setCampHtml(camp_html);					
				    	
				    	String camp_text=rst.getString("camp_text");
				    	emailsch.setCampText(camp_text);					
				    	
				    	String camp_subject=rst.getString("camp_subject");
				    	emailsch.setCampSubject(camp_subject);

				    	String camp_to=rst.getString("camp_to");
				    	emailsch.setCampTo(camp_to);					
				    	String camp_from=rst.getString("camp_from");
				    	emailsch.setCampFrom(camp_from);					
				    	String camp_replyto=rst.getString("camp_replyto");
				    	emailsch.setCampReplyTo(camp_replyto);					
				    	
				    	// Status is set to "P" directly instead of read, because the query only
				    	// returns rows with that status.
				    	String camp_status="P";
				    	emailsch.setCampStatus(camp_status);		
				    	
				    	camps.add(emailsch);
	            		if(rst.next()){continue;}else{break;}            		
	            	}//for
	            }
	            rst.close();
	            rst=null;
	            pst.close();
	            pst=null;
	            conn.close();
	            conn=null;		  
            }
            catch(Exception e)
            {
            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getCampData()",e.getMessage(),e);
            }
            finally
            {
                    try
                    {
                          if(pst !=null) pst.close();
                          if(conn !=null) conn.close();	
                    }
                    catch(Exception cle){}
            }

        return camps;
        }


	/**
	 * Loads one campaign by id with every column, or returns null when no row matches or the query
	 * fails. The schedule date comes back as text in the form mm-dd-yyyy-HH24.
	 */
	public static EmailSchedule getCampData(String campId)
    {
            Connection conn=null;
            PreparedStatement pst =null;
            ResultSet rst=null;
            EmailSchedule emailsch=null;
            try
            {		
            	
            	conn=BrisanoConnection.getReadConnection("emailschedule");
               	pst=conn.prepareStatement("select unitid,manager_id  "
            			+",camp_id  ,camp_name  ,camp_groupid,	camp_grouptype "
            			+",camp_html ,camp_text ,camp_subject ,camp_to "
            			+",camp_from ,camp_replyto ,to_char(camp_scheddate,'mm-dd-yyyy-HH24') as camp_scheddate,camp_status "
            			+",camp_timezone "
            			+"from email_campaign "
            			+"where camp_id=?");
	            
           		pst.setString(1,campId);
           		rst=pst.executeQuery();
	            if(rst.next())
	            {

            		emailsch=new EmailSchedule();
            		String unitid=rst.getString("unitid");
            		String manager_id=rst.getString("manager_id");
	
            		emailsch.setUnitId(unitid);
            		emailsch.setCampManagerId(manager_id);
	            	
            		String my_camp_id=rst.getString("camp_id");
            		emailsch.setCampId(my_camp_id);
            		String camp_name=rst.getString("camp_name");
            		emailsch.setCampName(camp_name);					
	            	
            		String camp_groupid=rst.getString("camp_groupid");
            		emailsch.setCampGroupId(camp_groupid);					
	            	
            		String camp_grouptype=rst.getString("camp_grouptype");
            		emailsch.setCampGroupType(camp_grouptype);					
            		String camp_html=rst.getString("camp_html");
            		emailsch.setCampHtml(camp_html);					
	            	
            		String camp_text=rst.getString("camp_text");
            		emailsch.setCampText(camp_text);					
	            	
            		String camp_subject=rst.getString("camp_subject");
            		emailsch.setCampSubject(camp_subject);

            		String camp_to=rst.getString("camp_to");
            		emailsch.setCampTo(camp_to);					
            		String camp_from=rst.getString("camp_from");
            		emailsch.setCampFrom(camp_from);					
            		String camp_replyto=rst.getString("camp_replyto");
            		emailsch.setCampReplyTo(camp_replyto);					
					
	            	
            		String camp_scheddate=rst.getString("camp_scheddate");
            		// A missing schedule date is replaced by the current local time in the same
            		// field order, but without zero padding: month 3, day 7, hour 9 gives
            		// "3-7-<year>-9", where the database form would be "03-07-<year>-09".
            		if(camp_scheddate==null)
            		{
            			Calendar cal=Calendar.getInstance();
            			// Calendar.MONTH starts at 0 for January, so 1 is added to match the
            			// database month number.
            			int month=cal.get(Calendar.MONTH)+1;
            			camp_scheddate=month+"-"+cal.get(Calendar.DATE)+"-"+cal.get(Calendar.YEAR)+"-"+cal.get(Calendar.HOUR_OF_DAY);
            		}
            		emailsch.setCampScheduledDate(camp_scheddate);					
	            	
	            	
            		String camp_status=rst.getString("camp_status");
            		emailsch.setCampStatus(camp_status);		
	            	
	            	
	            	
	            }
	            rst.close();
	            rst=null;
	            pst.close();
	            pst=null;
	            conn.close();
	            conn=null;		  
            }
            catch(Exception e)
            {
            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getCampData(String campid)",e.getMessage(),e);
            }
            finally
            {
                    try
                    {
                          if(pst !=null) pst.close();
                          if(conn !=null) conn.close();	
                    }
                    catch(Exception cle){}
            }

        return emailsch;
        }


	/**
	 * Sets status 'S' on the campaign that matches both the unit id and the campaign id. If no row
	 * matches, nothing changes and nothing is reported.
	 */
	public static void updateCampData(EmailSchedule emailsch)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			conn=BrisanoConnection.getWriteConnection("emailschedule");
			pst=conn.prepareStatement("update email_campaign set camp_status='S' where unitid=? and camp_id=?");
		    pst.setString(1,emailsch.getUnitId());
		    pst.setString(2,emailsch.getCampId());		    
		    pst.executeUpdate();
	  	    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		    		    
		}
		catch(Exception e)
		{
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateCampData(EmailSchedule emailsch)",e.getMessage(),e);
		}
		finally
		{
			try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();
		    }
		    catch(Exception cle){}
		}
	}

	/**
	 * Sets the status and schedule date of a campaign by its id alone. The date is bound as a
	 * string, so it must be in a form the camp_scheddate column accepts.
	 */
	public static void updateCampData(String campid,String campstatus,String scheddate)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			conn=BrisanoConnection.getWriteConnection("emailschedule");
			pst=conn.prepareStatement("update email_campaign set camp_status=?,camp_scheddate=? where camp_id=?");
		    pst.setString(1,campstatus);
		    pst.setString(2,scheddate);		    
		    pst.setString(3,campid);		    
		    pst.executeUpdate();
	  	    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		    		    
		}
		catch(Exception e)
		{
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateCampData(String campid,String campstatus,String scheddate)",e.getMessage(),e);
		}
		finally
		{
			try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();
		    }
		    catch(Exception cle){}
		}
	}




	/**
	 * Records one delivered message: the campaign, the member id, the member's email type, the eid
	 * and the member's own list id, with the database time. It uses a separate auto-commit
	 * connection for each call, and a failure is only logged.
	 */
	public static void insertCampaignSent(EmailSchedule emailsch,MailListMember member,String listid,String eid)
	{
		Connection conn=null;
		PreparedStatement pst=null;
		try
		{
			conn=BrisanoConnection.getWriteConnection("emailschedule");
			pst=conn.prepareStatement("insert into campaign_sent(camp_id , member_code , date , type, eid,list_id ) values(?,?,now(),?, ?,?)");
		    pst.setString(1,emailsch.getCampId());
		    pst.setString(2,member.getMemberId());	    
		    pst.setString(3,member.getEmailType());
		    pst.setString(4,eid);
		    pst.setString(5,member.getListId());
			pst.executeUpdate();
			pst.close();
			pst=null;
			conn.close();
			conn=null;
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"insertCampaignSent(EmailSchedule emailsch,MailListMember member,String listid)",e.getMessage(),e);
		}
		finally
		{
			try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();
		    }
		    catch(Exception cle){}
		}
	}


	/**
	 * Lists the unit's campaigns sorted by name, with status codes mapped to labels: S to Blasted,
	 * P to Scheduled, T to Created, and anything else to other. It returns null, not an empty
	 * list, when the unit has none or the query fails.
	 */
	public static List getEmailCampaignsOfUnit(String unitid)
    {

	    Connection conn=null;
	    PreparedStatement pst=null;
	    ResultSet rst=null;
	    List campaignList=null; 
    	
	    try
	    {
		    conn=BrisanoConnection.getReadConnection("emailschedule");
		    pst=conn.prepareStatement("SELECT camp_id,camp_name,"
		    		+"CASE WHEN camp_status='S' THEN 'Blasted' WHEN camp_status='P' THEN 'Scheduled' WHEN camp_status='T' THEN 'Created'"
		    		+" ELSE 'other' END as status " 
		    		+" FROM email_campaign where unitid=?"
		    		+" order by camp_name");
		    pst.setString(1,unitid);
		    rst=pst.executeQuery();
		    
		    if(rst.next())
		    {
		    	 // The list is created only once a first row exists, which is why callers receive
		    	 // null for a unit without campaigns.
		    	 campaignList=new ArrayList();
		    	 EmailSchedule emailschedCaps=null;
		    	for(;;)
	        	{
		    		
		    		 emailschedCaps=new EmailSchedule();
		    		 
	                    
		    		 emailschedCaps.setCampId(rst.getString("camp_id"));
		    		 emailschedCaps.setCampName(rst.getString("camp_name"));						
		    		 emailschedCaps.setCampStatus(rst.getString("status"));
		    		 
		    		 campaignList.add(emailschedCaps);
					 if(rst.next()){continue;}else{break;}
		    	}//for
	
		    }//if
		    rst.close();
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
	    }
	    catch(Exception e)
	    {
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getEmailCampaignsOfUnit(String unitid)",e.getMessage(),e);
	    }
	    finally
	    {
	    	try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();	
		    }
		    catch(Exception cle){}
	    }

	    return campaignList;
    }



	/**
	 * Lists the unit's campaigns with status S, giving id, name, subject and schedule date text.
	 * It returns null when there are none or the query fails.
	 */
	public static List getEmailCampaignsOfUnitBlasted(String unitid)
    {

	    Connection conn=null;
	    PreparedStatement pst=null;
	    ResultSet rst=null;
	    List campaignList=null; 
    	
	    try
	    {
		    conn=BrisanoConnection.getReadConnection("emailschedule");
		    pst=conn.prepareStatement("SELECT camp_id,camp_name,camp_subject,to_char(camp_scheddate,'mm-dd-yyyy-HH24') as camp_scheddate" 
		    		+" FROM email_campaign where unitid=? and camp_status='S'");

		    pst.setString(1,unitid);
		    rst=pst.executeQuery();
		    
		    if(rst.next())
		    {
		    	 campaignList=new ArrayList();
		    	 EmailSchedule emailschedCaps=null;
		    	for(;;)
	        	{
		    		
		    		 emailschedCaps=new EmailSchedule();
		    		 
	                    
		    		 emailschedCaps.setCampId(rst.getString("camp_id"));
		    		 emailschedCaps.setCampName(rst.getString("camp_name"));						
		    		 emailschedCaps.setCampSubject(rst.getString("camp_subject"));
                     String camp_scheddate=rst.getString("camp_scheddate");
                     
                     // A null schedule date is replaced by the current local time in the unpadded
                     // month-day-year-hour form, as in getCampData(String).
                     if(camp_scheddate==null)
                     {
                    	Calendar cal=Calendar.getInstance();
                    	int month=cal.get(Calendar.MONTH)+1;
                    	camp_scheddate=month+"-"+cal.get(Calendar.DATE)+"-"+cal.get(Calendar.YEAR)+"-"+cal.get(Calendar.HOUR_OF_DAY);
                     }
                     emailschedCaps.setCampScheduledDate(camp_scheddate);
		    		 
		    		 campaignList.add(emailschedCaps);
					 if(rst.next()){continue;}else{break;}
		    	}//for
	
		    }//if
		    rst.close();
		    rst=null;
		    pst.close();
		    pst=null;
		    conn.close();
		    conn=null;		  
	    }
	    catch(Exception e)
	    {
		    BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getEmailCampaignsOfUnit(String unitid)",e.getMessage(),e);
	    }
	    finally
	    {
	    	try
		    {
		      if(pst !=null) pst.close();
		      if(conn !=null) conn.close();	
		    }
		    catch(Exception cle){}
	    }

	    return campaignList;
    }




	
	
	/**
	 * Builds the four preview strings textHeader, textFooter, htmlHeader and htmlFooter and always
	 * returns a map with those four keys. If no manager row is found, the local HTMLHEAD, HTMLEND,
	 * sender line, unsubscribe text, base URL and manager email all stay "". The HTML header then
	 * has no opening tags, and the footers lack the sender and unsubscribe wording.
	 */
	public static HashMap getMgrDataOfUnit(String unitid)
    {
	
		String textHeader="";
		String textFooter="";
    	String htmlHeader="";
		String htmlFooter="";
		// These locals hide the static HTMLHEAD and HTMLEND fields and are filled only when a
		// manager row is found.
		String HTMLHEAD="";
		String HTMLEND="";
		String unselect="";
		String baseUrl="";
		String mgrEmail="";
		// #*LIST*# and #*MEMID*# stay as literal tokens in the unsubscribe link, since no member
		// or list is known when the preview is built.
		String listId="#*LIST*#";
		String memberId="#*MEMID*#";
		
		String mgrFirstName="";
		String mgrLastName="";
		String mgrAdd="";
		String mgrAddr="";
		String mgrPhone="";
		String mgrFax="";
		String mgrCity="";
		String mgrState="";
		String mgrCountry="";
		String mgrZip="";
		
		
		String unsubscribeText="";
		
		HashMap hm=new HashMap();
		DBManager db=new DBManager();
		StatusObj sb=db.executeSelectQuery("select first_name, last_name, email, b.org_url,b.org_add, b.org_addr\t, b.org_phone, b.fax,b.city, b.state, b.country\t, b.zip  "
						+" from user_profile a,mgr_profile b  where a.user_id=  "
						+"(select c.user_id  from authentication c,user_role d where c.unit_id=? and c.role_id=d.role_id and d.role_code='MGR' and d.role_type='1' )  "
						+"and a.user_id=b.user_id ",new String[]{unitid});
		
		if(sb!=null&&sb.getStatus()&&sb.getCount()>0)
		{
			mgrFirstName=db.getValue(0,"first_name","");
			mgrLastName=db.getValue(0,"last_name","");
			mgrEmail=db.getValue(0,"email","");
			String mgrUrl=db.getValue(0,"org_url","");
			mgrUrl="";
			mgrAdd=db.getValue(0,"org_add","");
			mgrAddr=db.getValue(0,"org_addr","");
			mgrPhone=db.getValue(0,"org_phone","");
			mgrFax=db.getValue(0,"fax","");
			mgrCity=db.getValue(0,"city","");
			mgrState=db.getValue(0,"state","");
			mgrCountry=db.getValue(0,"country","");
			mgrZip=db.getValue(0,"zip","");
			HTMLHEAD="<html><body><table align='center' width='100%' ><tr><td>";
			HTMLEND="</td></tr></table></body></html>";
			unsubscribeText="\nIf you wish to remove yourself from this mailing list, please unsubscribe by ";
			// The base URL comes from configuration with a built-in default; "portal/unsubscribe"
			// is appended directly, so the value is expected to end with a slash.
			baseUrl=EbeeConstantsF.get("beeport.url","http://mailportal.example/");
			unselect="This email advertisement was sent by "+mgrFirstName+("".equals(mgrLastName.trim())?", ":" "+mgrLastName.trim()+", ")
											+("".equals(mgrAdd.trim())?"":mgrAdd.trim()+", ")												
											+("".equals(mgrAddr.trim())?"":mgrAddr.trim()+", ")
											+("".equals(mgrCity.trim())?"":mgrCity.trim()+", ")
											+("".equals(mgrState.trim())?"":mgrState.trim()+", ")
											+("".equals(mgrCountry.trim())?"":mgrCountry.trim()+", ")
											+("".equals(mgrZip.trim())?"":mgrZip.trim());
			unselect=unselect.trim();
			if(unselect.endsWith(","))
				unselect=unselect.substring(0,unselect.length()-1);
		}
        textHeader="This is your Email preview. Please check  your Email preview for any errors before blasting your email campaign to real recipients.\n\n"
        +"Note:\n"
        +"1. Beeport reserved words such as #*FIRSTNAME*# etc. are repalaced with real data in Real email\n"
        +"2. Unsubscribe link is enabled in Real email\n\n"
        +"---------------------------Real email content starts after this line------------------------\n";
		// The header opens the table from HTMLHEAD and ends by starting a new row and cell. The
		// footer ends with HTMLEND, so content placed between them sits in a second table cell.
		htmlHeader=HTMLHEAD+
		"This is your Email preview. Please check  your Email preview for any errors before blasting your email campaign to real recipients.<br/>"
        +"<br/>Note:<br/>"
        +"1. Beeport reserved words such as #*FIRSTNAME*# etc. are repalaced with real data in Real email<br/>"
        +"2. Unsubscribe link is enabled in Real email<br/><br/>"
        +"---------------------------Real email content starts after this line------------------------<br/>"
        +"</td></tr><tr><td>";
		// For unit 5 and base URL "B/", the link reads
		// "B/portal/unsubscribe?unitid=5&memberid=#*MEMID*#&listid=#*LIST*#", followed by ", or
		// send mail to" and the manager's email.
		textFooter="\n\n"+unselect
				+"\n"+unsubscribeText+baseUrl+"portal/unsubscribe?unitid="+unitid
				+"&memberid="+memberId+"&listid="+listId+", or send mail to "+mgrEmail;
		// The HTML footer shows the sender line and the unsubscribe sentence in two centered small
		// grey blocks. The same link as the text footer is set as the anchor of "clicking here".
		htmlFooter="<br/><br/>\n <div align='center'><font face='Verdana, Arial, Helvetica, sans-serif' color='#666666' size='-3'>"
				+unselect
				+"</font></div><br/> <div align='center'><font face='Verdana, Arial, Helvetica, sans-serif' color='#666666' size='-3'>"
				+unsubscribeText+"<a href='"+baseUrl+"portal/unsubscribe?unitid="+unitid
				+"&memberid="+memberId
				+"&listid="+listId
				+"' >clicking here</a>"
				+", or send mail to "
				+mgrEmail
				+"</font></div>"
				+HTMLEND;
		hm.put("textHeader",textHeader);
		hm.put("textFooter",textFooter);
		hm.put("htmlHeader",htmlHeader);
		hm.put("htmlFooter",htmlFooter);
		
    
		return hm;
	}
	

}
