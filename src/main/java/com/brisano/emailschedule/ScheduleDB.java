/*
 * Reads and writes email-campaign rows over JDBC and sends a campaign to the members of its
 * mailing lists. Each query method opens its own connection for the "emailschedule" pool, closes
 * it on the normal path and again in finally, and logs and swallows exceptions, so callers get an
 * empty, partial or null result instead of an error. A new campaign takes its id from
 * getNewCampId, and insertEmailCampaign writes the campaign row and one recipient row per list in
 * a single transaction. getCampData() selects pending campaigns due in a one-day window,
 * blastEmail mails each distinct member address and records every send, and updateCampData can
 * mark a campaign with status S.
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
import com.brisano.general.GenUtil;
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

public class ScheduleDB {

/**
 * Passed as the source class to every exception log call in this class.
 */
public static final String CLASS_NAME = "com.brisano.emailschedule.ScheduleDB";

/**
 * Union of two branches, both bound to the same campaign id and both limited to members with
 * status 'available'. Members without a linked user account take name and contact fields from
 * member_profile. Members with a userid take them from user_profile, with m_age forced to a blank
 * and m_email_type fixed to 'html'. UNION drops only identical rows, so one address on two lists
 * still gives two rows; getMembers collapses those.
 */
public static String GET_LIST_MEMBERS_CAMPAIGNID="select b.list_id,manager_id,a.member_id,m_firstname,m_lastname,m_firstname ||' '|| m_lastname as m_name,m_email,m_phone,m_company  ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type  from member_profile a ,mail_list_members b where a.member_id=b.member_id and b.list_id in  (select recepient_id from email_recepients where camp_id=?) and b.status='available' and a.userid is null union  select b.list_id,manager_id,a.member_id,c.first_name,c.last_name,c.first_name ||' '|| c.last_name as m_name,c.email as m_email,c.phone as m_phone,c.company as m_company  ,  c.title as m_jobtype  ,c.city as m_place  ,' ' as m_age  ,c.gender as m_gender  ,'html' as m_email_type         from member_profile a ,mail_list_members b, user_profile c where a.member_id=b.member_id and b.list_id in  (select recepient_id from email_recepients where camp_id=?) and b.status='available' and a.userid=c.user_id and a.userid is not null ";

private static void sop(String x){}


/**
 * Loads the distinct members of every list attached to the campaign. The list is created before
 * the try, so a null id, a failed connection or a failed query all return an empty list rather
 * than null.
 */
public static List getListMembersOfCampaign(String campid){

	   BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "getListMembersOfCampaign" , "campid="+campid , null ) ;


	 Connection con                           = null;
	 PreparedStatement    pstmt               = null;
	 ResultSet rs                             = null;
	 List     members                    = null;
	 members=new ArrayList();

	 // A null id returns before any connection is taken.
	 if( campid==null )
	 {
		return members;
	 }

	 try
	 {
		 con=BrisanoConnection.getReadConnection("emailschedule");
		 pstmt=con.prepareStatement(GET_LIST_MEMBERS_CAMPAIGNID);
		 // The union query has two placeholders, and both must receive the campaign id.
		 pstmt.setString(1,campid);
		 pstmt.setString(2,campid);
		 rs=pstmt.executeQuery();
		 // getMembers reads and closes the result set itself, so only the statement and connection
		 // are closed here.
		 members=getMembers(rs);

		 // Nulling each resource after closing it stops the finally block from closing it a second
		 // time.
		 pstmt.close(); pstmt=null;
		 con.close();   con=null;

	 }catch ( Exception e ){
		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getListMembers(String listId,String state)",e.getMessage(),e);

	 }
	 finally
	 {
		 try{
			 if ( pstmt != null ) {   pstmt.close(); }
			 if ( con  != null ) {   con.close(); 	}

		 } catch( Exception ignored ){}

	 }

	   BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "getListMembersOfCampaign" , "members.size="+members.size() , null ) ;


	return members;

}

/**
 * Turns campaign member rows into MailListMember objects, keeping only the first row seen for each
 * m_email value. For example, rows for one address from lists 10 and 20 yield a single member
 * carrying whichever list id came first in the result order. Null columns become "". If reading
 * fails partway through, the members collected so far are returned.
 */
private static List getMembers(ResultSet rs) {
	List members   = new ArrayList();
	HashMap emailtable=new HashMap();
        MailListMember   member  = null;
	try{
		// The if followed by do-while visits every row once and does nothing on an empty result.
		if ( rs.next() )
	    	{
		  do{
			// skip members whose email address was already added
			if((!emailtable.containsKey(rs.getString("m_email")))){
			emailtable.put(rs.getString("m_email"),"");
	        	member = new MailListMember();
			member.setListId(rs.getString("list_id"));
            		member.setManagerId(rs.getString("manager_id"));
            		member.setMemberId(rs.getString("member_id"));
		        String fname = rs.getString("m_firstname");
			if(fname==null){fname="";}
			member.setFirstName(fname);
			String lname = rs.getString("m_lastname");
			if(lname==null){lname="";}
			member.setLastName(lname);
            		String mEmail = rs.getString("m_email");
			if(mEmail==null){mEmail="";}
			member.setEmail(mEmail);
			String mPhone = rs.getString("m_phone");
			if(mPhone==null){mPhone="";}
			member.setPhone(mPhone);
            		String mComp = rs.getString("m_company");
			if(mComp==null){mComp="";}
			member.setCompany(mComp);
            		String mJobtype = rs.getString("m_jobtype");
			if(mJobtype==null){mJobtype="";}
			member.setJobType(mJobtype) ;
            		String mPlace = rs.getString("m_place");
			if(mPlace==null){mPlace="";}
			member.setPlace(mPlace);
            		String mAge = rs.getString("m_age");
			if(mAge==null){mAge="";}
			member.setAge(mAge);
            		String mGen = rs.getString("m_gender");
			if(mGen==null){mGen="";}
			member.setGender(mGen);
            		String mEmailType = rs.getString("m_email_type");
			if(mEmailType==null){mEmailType="";}
			member.setEmailType(mEmailType);
            members.add(member);
 BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "getListMembersOfCampaign" , "member hashmap value isss--->="+member , null ) ;


		     }
		   }while(rs.next());


	    }
	    // The result set is closed only when every row was read without error.
	    rs.close();

	}catch(Exception e){
		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getMembersWithStatus(ResultSet rs)",e.getMessage(),e);

		}

		emailtable.clear();
                 BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "getListMembersOfCampaign(Result set)" , "members.size="+members.size() , null ) ;

return members;
}




/**
 * Returns the unit's templates from campaign_templates, keyed by camp_name. The camp_content
 * column fills the HTML body and null text or content becomes "". The map is empty when there are
 * no rows or the query fails.
 */
public static Map getCampaignsOfUnit(String unitid){

Connection conn		=null;
PreparedStatement ps	=null;
ResultSet rs		=null;
Map campaigns           =null;
EmailSchedule	camp	=null;
campaigns=new HashMap();
String query="select manager_id,camp_name,camp_text,camp_content from campaign_templates where unitid=?";
try{

	conn=BrisanoConnection.getReadConnection( "emailschedule" );
	ps=conn.prepareStatement(query);
	ps.setString(1,unitid);
	rs=ps.executeQuery();
	String manager_id=null;
	String camp_name=null;
	String camp_text=null;
	String camp_content=null;

	if(rs.next()){

		do{

			manager_id=rs.getString("manager_id");
			camp_name=rs.getString("camp_name");
			camp_text=rs.getString("camp_text");
				if(camp_text==null){camp_text="";}
			camp_content=rs.getString("camp_content");
				if(camp_content==null){camp_content="";}

			camp=new EmailSchedule();
			camp.setUnitId(unitid);
			camp.setCampManagerId(manager_id);
			camp.setCampName(camp_name);
			camp.setCampHtml(camp_content);
			camp.setCampText(camp_text);
			// Keyed by name, so a later row with the same camp_name replaces the earlier one.
			campaigns.put(camp_name,camp);

		}while(rs.next());
	}
	rs.close();
	ps.close();
	ps=null;
	conn.close();
	conn=null;
}catch(Exception e){

	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getCampaignsOfUnit(String unitid)",e.getMessage(),e);
}
finally{
	try{
		if(ps!=null){
			ps.close();
		}
		if(conn!=null){
			conn.close();
		}
	}catch(Exception exception){}
}
return campaigns;
}



/**
 * Loads one template by unit and name and uses only the first matching row. It returns null when
 * nothing matches or the query fails, so callers must check for null.
 */
public static EmailSchedule getCampaignData(String unitid,String campname){

Connection conn				= null;
PreparedStatement ps	= null;
ResultSet rs					= null;
EmailSchedule	camp	=null;

String query="select manager_id,camp_name,camp_text,camp_html from campaign_templates where unitid=? and camp_name=?";
try{

	conn=BrisanoConnection.getReadConnection( "emailschedule" );
	ps=conn.prepareStatement(query);
	ps.setString(1,unitid);
	ps.setString(2,campname);
	rs=ps.executeQuery();
	String manager_id=null;
	String camp_name=null;
	String camp_text=null;
	String camp_html=null;
	if(rs.next()){
			manager_id=rs.getString("manager_id");
			camp_name=rs.getString("camp_name");
			camp_text=rs.getString("camp_text");
				if(camp_text==null){camp_text="";}
			camp_html=rs.getString("camp_html");
				if(camp_html==null){camp_html="";}

			camp=new EmailSchedule();
			camp.setUnitId(unitid);
			camp.setCampManagerId(manager_id);
			camp.setCampName(camp_name);
			camp.setCampHtml(camp_html);
			camp.setCampText(camp_text);

	}
	rs.close();
	ps.close();
	ps=null;
	conn.close();
	conn=null;
}
catch(Exception e){

	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getCampaignData(String unitid,String campName)",e.getMessage(),e);

}
finally{
	try{
		if(ps!=null){
			ps.close();
		}
		if(conn!=null){
			conn.close();
		}
	}catch(Exception exception){}
}
return camp;
}



/**
 * Returns the unit's mailing lists as ManList objects keyed by list_name, with a null description
 * turned into "". Two lists with the same name leave only the last one read. The map is empty on
 * no rows or on failure.
 */
public static Map getListsOfUnit(String unitid){

Connection 		conn	=null;
PreparedStatement 	ps=null;
ResultSet		rs=null;
Map                     lists=new HashMap();
ManList			manlist=null;
String query="select list_id,list_name,list_desc  from mail_list where unit_id=?";
try{

	conn=BrisanoConnection.getReadConnection( "emailschedule" );
	ps=conn.prepareStatement(query);
	ps.setString(1,unitid);
	rs=ps.executeQuery();
	String list_id=null;
	String list_name=null;
	String list_description="";
	if(rs.next()){

		do{

			String list_desc="";
			list_id=rs.getString("list_id");
			list_name=rs.getString("list_name");
			list_desc=rs.getString("list_desc");
				if(list_desc==null){list_desc="";}

			manlist=new ManList();
			manlist.setUnitId(unitid);
			manlist.setListId(list_id);
			manlist.setListName(list_name);
			manlist.setListDesc(list_desc);
			lists.put(list_name,manlist);

		}while(rs.next());
	}
	rs.close();
	ps.close();
	ps=null;
	conn.close();
	conn=null;
}catch(Exception e){

	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getListsOfUnit(String unitid)",e.getMessage(),e);

}
finally{
	try{
		if(ps!=null){
			ps.close();
		}
		if(conn!=null){
			conn.close();
		}
	}catch(Exception exception){}
}
return lists;
}


/**
 * Stores a campaign and its recipient lists. The caller must set the campaign id first, typically
 * from getNewCampId. The scheduled date and every other field are bound as strings for the
 * database to convert, and the created/updated columns are filled with literals and now().
 * Failures are logged and rolled back, never rethrown, so the caller gets no sign that nothing was
 * saved.
 */
public static void insertEmailCampaign(EmailSchedule emailsch){
Connection 		conn	= null;
PreparedStatement 	ps	= null;

String query="insert into email_campaign (manager_id  ,camp_id  ,camp_name  ,camp_groupid  , camp_grouptype ,camp_html ,camp_text ,camp_subject ,	camp_to ,camp_from ,camp_replyto ,camp_scheddate , camp_status ,camp_timezone ,created_by  ,created_at  ,updated_by  ,updated_at,unitid,role  ) values (?,?,?,?,  ?,?,?,?,  	?,?,?,?,   ?,?,'mailscheduler',now(),'mailscheduler',now(),?,?)";
String camp_id=emailsch.getCampId();

try{

	conn=BrisanoConnection.getWriteConnection("emailschedule");
	// Auto-commit is off so the campaign row and all its recipient rows become visible together or
	// not at all.
	conn.setAutoCommit(false);
	ps=conn.prepareStatement(query);

	ps.setString(1,emailsch.getCampManagerId());
	ps.setString(2,camp_id);
	ps.setString(3,emailsch.getCampName());
	ps.setString(4,emailsch.getCampGroupId());
	ps.setString(5,emailsch.getCampGroupType());
	ps.setString(6,emailsch.getCampHtml());
	ps.setString(7,emailsch.getCampText());
	ps.setString(8,emailsch.getCampSubject());
	ps.setString(9,emailsch.getCampTo());
	ps.setString(10,emailsch.getCampFrom());
	ps.setString(11,emailsch.getCampReplyTo());
	ps.setString(12,emailsch.getCampScheduledDate());
	ps.setString(13,emailsch.getCampStatus());
	ps.setString(14,emailsch.getCampTimeZone());
	ps.setString(15,emailsch.getUnitId());
	ps.setString(16,emailsch.getAuthRole());
	BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "camp to value---" , "camp to mail is---->"+emailsch.getCampTo() , null ) ;
	ps.executeUpdate();

	// Each entry is a list id that becomes one email_recepients row on this same connection,
	// inside the transaction. A null array throws inside the try, which rolls back the campaign
	// row as well.
	String[] camplist=emailsch.getCampList();

	for(int j=0;j<camplist.length;j++){

	   try{
		insertEmailRecepients(camp_id,camplist[j],conn);
	   }catch(Exception e){ throw e; }
	}
	// Commit runs only after the campaign row and every recipient row succeeded.
	conn.commit();
	ps.close();
	ps=null;
	conn.close();
	conn=null;
}
catch ( Exception e ) {

   BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"insertEmailCampaign(EmailSchedule emailsch)",e.getMessage(),e);

   // If no connection was obtained, conn is null here; the resulting exception is caught and
   // ignored.
   try{
   conn.rollback();
   }catch(Exception ef){}
}
finally{
  try{
	if(ps!=null){
		ps.close();
		}
	if(conn!=null){
		conn.close();
		}
  }catch(Exception e){}
}
}





/**
 * Delegates to ListDB for the members of one list in the given status.
 */
public static List getActiveMemberInfo(String listid,String status){
	return ListDB.getListMembers(listid,status);
}


/**
 * Delegates to ListDB for the member count of one list in the given status.
 */
public static int getActiveMemberCount(String listid,String status){
	return ListDB.getListMembersCount(listid,status);
}

/**
 * Sums per-list counts and returns 0 for a null or empty array. For example, lists with 3 and 5
 * members give 8. Unlike getMembers there is no de-duplication, so a repeated list id, or an
 * address on two lists, is counted once per occurrence.
 */
public static int getActiveMemberCount(String[] listids,String status){
	int count=0;
	if(listids==null){return 0;}

	if(listids.length==0){return 0;}
	for(int i=0;i<listids.length;i++){
		count+=getActiveMemberCount(listids[i],status);
	}

return count;

}

/**
 * Counts available members across every recipient list of the unit's pending or sent campaigns
 * scheduled in the current month.
 */
public static int getCountEmailsScheduled(String unitid)
{
	String[]  listids = getListIdsEmailsScheduled(unitid);
  return getActiveMemberCount(listids,"available");
}


/**
 * Collects the recipient list ids of the unit's campaigns with status P or S. The year and month
 * of camp_scheddate must match the database's now(). A list used by two such campaigns appears
 * twice. Returns an empty array, never null, on no rows or on failure.
 */
public static String[] getListIdsEmailsScheduled(String unitid)
	{

   Connection con                           = null;
   PreparedStatement pstmt                  = null;
   ResultSet rs                             = null;
   String[] listids							= new String[0];
   Vector v									= new Vector();


   String q="select camp_id,recepient_id from email_recepients where camp_id in "+
   "(select camp_id  from email_campaign "+
   " where  to_char(camp_scheddate,'yyyy')=to_char(now(),'yyyy') and to_char(camp_scheddate,'mm')=to_char(now(),'mm')"+
   " and (camp_status='P' or camp_status='S') and unitid=?)";

   try {
        con=BrisanoConnection.getReadConnection("emailschedule");
        pstmt=con.prepareStatement(q);
		pstmt.setString(1,unitid);
		rs=pstmt.executeQuery();

		if(rs.next()) {
			do {
				// Every row is kept, duplicates included, so getActiveMemberCount counts each
				// occurrence.
				v.add(rs.getString("recepient_id"));
			}while(rs.next());
		}
		rs.close();
		pstmt.close(); pstmt=null;
		con.close();   con=null;

     } catch ( Exception e ){
		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getListIdsEmailsScheduled(String unitid)",e.getMessage(),e);
     }
	finally
	{
       try{
			 if ( pstmt != null ) {   pstmt.close(); }
			 if ( con  != null ) {   con.close(); 	}
			}catch(Exception ignored){}

	}

	// The Vector is copied out only when it holds ids; otherwise the zero-length array set at
	// declaration is returned.
	if(v.size()>0){
		listids=new String[v.size()];
	    v.copyInto(listids);
	}
return listids;
}

/**
 * Returns the recipient list ids of one campaign, in result order. The array is empty, not null,
 * when the campaign has no lists or the query fails.
 */
public static String[] getListIdsofCampaign(String camp_id)
{

   Connection con                           = null;
   PreparedStatement pstmt                  = null;
   ResultSet rs                             = null;
   String[] listids							= new String[0];
   Vector v									= new Vector();
   String q="select camp_id,recepient_id from email_recepients where camp_id =?";

   try {
        con=BrisanoConnection.getReadConnection("emailschedule");
        pstmt=con.prepareStatement(q);
		pstmt.setString(1,camp_id);
		rs=pstmt.executeQuery();

		if(rs.next()) {
			do {
				v.add(rs.getString("recepient_id"));
			}while(rs.next());
		}
		rs.close();
		pstmt.close(); pstmt=null;
		con.close();   con=null;

     } catch ( Exception e ){

		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getListIdsofCampaign(String campid)",e.getMessage(),e);
     }
	 finally
		{
	 		 try{
				 if ( pstmt != null ) {   pstmt.close(); }
				 if ( con  != null ) {   con.close(); 	}
				}catch(Exception ignored){}

		}

	if(v.size()>0){
		listids=new String[v.size()];
	    v.copyInto(listids);
	}
return listids;
}


/**
 * Returns the names of the campaign's lists. Because the ids pass through an IN subquery, a list
 * attached twice yields its name once. The array is empty on no rows or on failure.
 */
public static String[] getListNamesofCampaign(String camp_id)
{
   Connection con                           = null;
   PreparedStatement pstmt                  = null;
   ResultSet rs                             = null;
   String[] listnames							    = new String[0];
   Vector v									     = new Vector();
   String q="select list_name from mail_list where list_id in(select recepient_id from email_recepients where camp_id =?)";
   try {
           con=BrisanoConnection.getReadConnection("emailschedule");
           pstmt=con.prepareStatement(q);
           pstmt.setString(1,camp_id);
           rs=pstmt.executeQuery();
           if(rs.next()) {
           do{
                    v.add(rs.getString("list_name"));
                    }while(rs.next());
               }
		   rs.close();
		   pstmt.close(); pstmt=null;
		   con.close();   con=null;

     } catch ( Exception e ){
			BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getListNamesofCampaign(String campid)",e.getMessage(),e);
     }
	 finally
	 {
			 try{
				 if ( pstmt != null ) {   pstmt.close(); }
				 if ( con  != null ) {   con.close(); 	}
				}catch(Exception ignored){}

	}

	if(v.size()>0){
			listnames=new String[v.size()];
		    v.copyInto(listnames);
	}
	return listnames;
}

/**
 * Draws the next value of seq_campaign through a write connection and returns it as a string, or
 * null if the call fails. Each call uses up a sequence value even if the id is never stored.
 */
public static String getNewCampId(){
Connection con	=null;
PreparedStatement	ps	=null;
ResultSet	rs	=null;
String		camp_id	=null;

	String query="select  nextval('seq_campaign') as campid";

	try {


	con=BrisanoConnection.getWriteConnection("emailschedule");
	ps=con.prepareStatement(query);
	 rs=ps.executeQuery();
	 if(rs.next()){
	camp_id=rs.getString("campid");

	}
	 rs.close();
	 ps.close();
	 ps=null;
	 con.close();
	 con=null;
	 }

	 catch(Exception e){

	 	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getNewCampId()",e.getMessage(),e);
	}
	finally
	{
	 		 try{
	 			if(ps!=null){
	 				ps.close();
	 			}
	 			if(con!=null){
	 				con.close();
	 			}
	 		 }catch(Exception exception){}
	}

	return camp_id;
}

/**
 * Inserts one campaign-to-list row on the caller's connection. It neither commits nor closes that
 * connection, so it runs inside the caller's transaction. Any failure closes the statement and is
 * rethrown as a new Exception carrying only the original message.
 */
public static void insertEmailRecepients(String campid,String listid,Connection conn)throws Exception
{
   PreparedStatement pstmt              = null;

   String q="insert into email_recepients(camp_id, recepient_id, created_by,created_at,updated_by,updated_at)values(?,?,'mailscheduler',now(),'mailschedule',now())";
   try {

     pstmt=conn.prepareStatement(q);
     pstmt.setString(1,campid);
     pstmt.setString(2,listid);

     pstmt.executeUpdate();
     pstmt.close();
     pstmt=null;
   }
   catch(Exception e) {
    	try{
			 if ( pstmt != null ) {   pstmt.close(); }
			}catch(Exception ignored){}
    	throw new Exception("Excepton from insert receptints "+e.getMessage());

   }
	}


/**
 * Loads every pending ('P') campaign whose scheduled time falls in the last day, with both ends
 * inclusive. The list membership of each campaign is not loaded. Returns an empty Vector when none
 * are due or the query fails.
 */
public static Vector getCampData(){

	Connection con	=null;
	PreparedStatement ps=null;
	ResultSet rs	=null;
	EmailSchedule e=null;
	Vector v=new Vector();

	String q="select unitid,manager_id  ,camp_id  ,camp_name  ,camp_groupid,	camp_grouptype ,camp_html ,camp_text ,camp_subject ,camp_to ,camp_from "
			+"	,camp_replyto ,camp_scheddate ,camp_status ,camp_timezone from email_campaign where camp_status='P' "
			+"	and camp_scheddate>=? and camp_scheddate<=? and unitid<>13579";
	try{
	con=BrisanoConnection.getReadConnection("emailschedule");
	ps=con.prepareStatement(q);
	 // The window bounds come from the JVM's default time zone and truncate to the whole hour,
	 // while the database compares them with its stored camp_scheddate values.
	 GregorianCalendar gc= new GregorianCalendar();
	 int		year			= gc.get(Calendar.YEAR);
	 int		month	 		= gc.get(Calendar.MONTH);
	 int		day	 		= gc.get(Calendar.DAY_OF_MONTH);
	 int		hour    		= new Date().getHours();
		// window runs from this hour yesterday up to this hour today
		Timestamp t1=new Timestamp(year-1900,month,day-1,hour,0,0,0);
		// The deprecated Timestamp constructor is lenient, so day-1 = 0 rolls back to the last day
		// of the previous month. At 09:40 on the 1st of a month, t1 is 09:00 on the last day of
		// the prior month and t2 is 09:00 on the 1st.
		Timestamp t2=new Timestamp(year-1900,month,day,hour,0,0,0);
	ps.setTimestamp(1,t1);
	ps.setTimestamp(2,t2);

	rs=ps.executeQuery();

	if(rs.next()){

		do{
			e=new EmailSchedule();
			String unitid=rs.getString("unitid");
			String campid=null;
			String managerid=rs.getString("manager_id");
			String groupid=null;
			String grouptype=null;
			e.setUnitId(unitid);
			e.setCampManagerId(managerid);
			e.setCampId(campid=rs.getString("camp_id"));
			e.setCampName(rs.getString("camp_name"));
			e.setCampGroupId(groupid=rs.getString("camp_groupid"));
			e.setCampGroupType(rs.getString("camp_grouptype"));
			e.setCampHtml(rs.getString("camp_html"));
			e.setCampText(rs.getString("camp_text"));
			e.setCampSubject(rs.getString("camp_subject"));
			e.setCampTo(rs.getString("camp_to"));
			e.setCampFrom(rs.getString("camp_from"));
			e.setCampReplyTo(rs.getString("camp_replyto"));
			// The status is set to "P" directly because the query returns only pending rows.
			e.setCampStatus("P");
			v.add(e);
		}while(rs.next());
	}
	rs.close();
	ps.close();
	ps=null;
	con.close();
	con=null;
	 }
	 catch(Exception e1){

     	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getCampData()",e1.getMessage(),e1);
	}
	finally
	{
				 try{
					if(ps!=null){
						ps.close();
					}
					if(con!=null){
						con.close();
					}
				 }catch(Exception exception){}
	}

return v;
}

/**
 * Loads one campaign by id, or returns null when none is found or the query fails. The scheduled
 * date comes back as text in the form MM-DD-YYYY-HH24 rather than as a timestamp.
 */
public static EmailSchedule getCampData(String camp_id){

Connection con			=null;
PreparedStatement ps	=null;
ResultSet rs			=null;
EmailSchedule e			=null;
String q="select unitid,manager_id  ,camp_id  ,camp_name  ,camp_groupid,	camp_grouptype ,camp_html ,camp_text ,camp_subject ,camp_to ,camp_from ,camp_replyto ,to_char(camp_scheddate,'mm-dd-yyyy-HH24') as camp_scheddate,camp_status ,camp_timezone from email_campaign where camp_id=?";
	try{
	con=BrisanoConnection.getReadConnection("emailschedule");
	ps=con.prepareStatement(q);
	ps.setString(1,camp_id);
	rs=ps.executeQuery();

	if(rs.next()){
			e=new EmailSchedule();
			String unitid=rs.getString("unitid");
			String campid=null;
			String managerid=rs.getString("manager_id");
			String groupid=null;
			String grouptype=null;
			e.setUnitId(unitid);
			e.setCampManagerId(managerid);
			e.setCampId(campid=rs.getString("camp_id"));
			e.setCampName(rs.getString("camp_name"));
			e.setCampGroupId(groupid=rs.getString("camp_groupid"));
			e.setCampGroupType(rs.getString("camp_grouptype"));
			e.setCampHtml(rs.getString("camp_html"));
			e.setCampText(rs.getString("camp_text"));
			e.setCampSubject(rs.getString("camp_subject"));
			e.setCampTo(rs.getString("camp_to"));
			e.setCampFrom(rs.getString("camp_from"));
			e.setCampReplyTo(rs.getString("camp_replyto"));

			String scheddate=rs.getString("camp_scheddate");
			// With no stored date, the current local time is used without zero padding. For
			// example, month 3, day 7, hour 9 gives "3-7-<year>-9", which is shorter than the
			// database format.
			if(scheddate==null){
				Calendar  cal = Calendar.getInstance();
				int mon=cal.get(Calendar.MONTH)+1;
				scheddate=mon+"-"+cal.get(Calendar.DATE)+"-"+cal.get(Calendar.YEAR)+"-"+cal.get(Calendar.HOUR_OF_DAY);
			}

			e.setCampScheduledDate(scheddate);
			e.setCampStatus(rs.getString("camp_status"));

	}
	rs.close();
	ps.close();
	ps=null;
	con.close();
	con=null;
	 }
	 catch(Exception ex){

	 	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getCampData(String campid)",ex.getMessage(),ex);
	}
	finally
	{
			 try{
				if(ps!=null){
					ps.close();
				}
				if(con!=null){
					con.close();
				}
			 }catch(Exception exception){}
	}

return e;
}


/**
 * Marks the campaign sent (status 'S') and sets its scheduled date to the start of the current
 * local hour. Both the unit id and the campaign id must match for a row to change; otherwise
 * nothing is updated and nothing is reported.
 */
public static void updateCampData(EmailSchedule emailsch){

   Connection con                       = null;
   PreparedStatement ps                 = null;
   String scheddate						= null;
   try{
	   Calendar cal=Calendar.getInstance();
	   // Minutes, seconds and nanos are zeroed. At 14:35 the value becomes 14:00, and
	   // Timestamp.toString renders it as yyyy-mm-dd 14:00:00.0 for the database to parse.
	   Timestamp ts_from=new Timestamp(cal.get(Calendar.YEAR)-1900,cal.get(Calendar.MONTH),cal.get(Calendar.DATE),cal.get(Calendar.HOUR_OF_DAY),0,0,0);


	   con=BrisanoConnection.getWriteConnection("emailschedule");
	   String q="update email_campaign set camp_status='S',camp_scheddate=? where unitid=? and camp_id=?";
	   ps=con.prepareStatement(q);
	   ps.setString(1,ts_from.toString());
	   ps.setString(2,emailsch.getUnitId());
	   ps.setString(3,emailsch.getCampId());
	   ps.executeUpdate();

	   ps.close();
	   ps=null;
	   con.close();
	   con=null;
   }
   catch(Exception e){
      BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"updateCampData(EmailSchedule emailsch)",e.getMessage(),e);
   }
   finally
   {
		try{
			if(ps!=null){   ps.close(); }
			if(con!=null){  con.close(); }
		}catch(Exception ignored){}
   }
}

/**
 * Writes the given status and scheduled-date string exactly as passed, matched on campaign id
 * only. Failures are logged and otherwise ignored.
 */
public static void updateCampData(String camp_id,String status,String scheddate){

   Connection con                       = null;
   PreparedStatement ps                 = null;

   try{
	   con=BrisanoConnection.getWriteConnection( "emailschedule" );

	   String q="update email_campaign set camp_status=?,camp_scheddate=? where camp_id=?";
	   ps=con.prepareStatement(q);
	   ps.setString(1,status);
	   ps.setString(2,scheddate);
	   ps.setString(3,camp_id);
	   ps.executeUpdate();

	   ps.close();
	   ps=null;
	   con.close();
	   con=null;
   }
   catch(Exception e){
		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"updateCampData(String campid,String campstatus,String scheddate)",e.getMessage(),e);
   }
   finally
   {
		try{
			if(ps!=null) {   ps.close();   }
			if(con!=null){   con.close();  }
		}catch(Exception ignored){}
   }
  }

/**
 * Records one delivery in campaign_sent, stamped with the database's now(). The member id, email
 * type and list id come from the member, and eid is the encoded per-send id. Each call opens its
 * own write connection, so a failure here is logged and the caller goes on with the next member.
 */
public static void insertCampaignSent(EmailSchedule emailsch, MailListMember member, String list_id, String eid){

	Connection con                       = null;
	PreparedStatement ps                 = null;

	try{
		 con=BrisanoConnection.getWriteConnection("emailschedule");
		 String q="insert into campaign_sent(camp_id , member_code , date , type, eid,list_id ) values(?,?,now(),?, ?,?)";
		 ps=con.prepareStatement(q);

		 ps.setString( 1, emailsch.getCampId() );
		 ps.setString( 2, member.getMemberId() );
		 ps.setString( 3, member.getEmailType() );
		 ps.setString( 4, eid );
		 ps.setString( 5, member.getListId() );
		 ps.executeUpdate();
		 ps.close();
		 ps=null;
		 con.close();
		 con=null;
		}
	catch(Exception e){
		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"insertCampaignSent(EmailSchedule emailsch,MailListMember member,String listid)",e.getMessage(),e);
	}
    finally{
		try{

		 if ( ps != null ) {   ps.close(); }
		 if ( con != null ) {   con.close(); }
		}catch(Exception ignored){}

    }
}


/**
 * Sends a campaign to every distinct member of its lists. It first loads the members, then, when
 * there are any, the unit manager's profile for the sender boilerplate and address. It reserves
 * one eid per member from a sequence, renders each member's text and HTML through
 * TemplateConverter, sends one format, and records the send. Finally it debits the mail quota by
 * the number of members loaded.
 */
public static void blastEmail(EmailSchedule emailsch){
	String camplist[]=null;
	BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "blastEmail" , "balstEmail():ENTRY" , null ) ;


	camplist=emailsch.getCampList();
	String siteid="";
	String SERVER_NAME="http://"+EbeeConstantsF.get( "serveraddress" , "localhost:18080" );
	String appname=EbeeConstantsF.get( "appname", "portal" );
		List memberlist=getListMembersOfCampaign(emailsch.getCampId());
  BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "blastEmail method" , "Email list values is-->"+memberlist , null ) ;
int	 count=0;

      BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "ScheduleDb" , "memberlist:size"+memberlist.size() , null ) ;

	// Nothing is sent for an empty member list, but the quota call after this block still runs,
	// with count 0.
	if(!(memberlist.isEmpty())){
	    count=memberlist.size();
           String message="";
			 String mgremail="";
			String query ="";

	    DBManager dbmanager = new DBManager();

String fullAddress = "";

          // Selects the profile of the unit's manager (role_code 'MGR', role_type '1'); only row 0
          // of the result is read.
          StatusObj statobj=dbmanager.executeSelectQuery("select first_name, last_name, email, b.org_url,b.org_add, b.org_addr"+
          "	, b.org_phone, b.fax,b.city, b.state, b.country"+
          "	, b.zip  from user_profile a,mgr_profile b  where a.user_id= "+
          " (select c.user_id  from authentication c,user_role d where c.unit_id=? and c.role_id=d.role_id and"+
          " d.role_code='MGR' and d.role_type='1' ) "+
          " and a.user_id=b.user_id ",new String[]{emailsch.getUnitId()});

			  if ( statobj != null && statobj.getStatus() && statobj.getCount() > 0) {
			  String  firstname = dbmanager.getValue(0,"first_name","");
			  String  lastname = dbmanager.getValue(0,"last_name","");
			  mgremail = dbmanager.getValue(0,"email","");
									  String orgURL = dbmanager.getValue(0, "org_url", "");
									  String orgAdd = dbmanager.getValue(0, "org_add", "");
									  String orgAddr = dbmanager.getValue(0, "org_addr", "");
									  String orgPhone = dbmanager.getValue(0, "org_phone", "");
									  String fax = dbmanager.getValue(0, "fax", "");
									  String city = dbmanager.getValue(0, "city", "");
									  String state = dbmanager.getValue(0, "state", "");
									  String country = dbmanager.getValue(0, "country", "");
									  String zip = dbmanager.getValue(0, "zip", "");


        // Each non-blank part adds "part, ". For first name "A", a blank last name and city "C",
        // the text is "…sent by A, C, ". After the trim the trailing comma is removed, giving
        // "…sent by A, C".
        String messageBoiler = "This email advertisement was sent by "
         + firstname + (("".equals(lastname.trim()))?", ":(" "+lastname.trim()+", "))
        + (("".equals(orgAdd.trim()))?"":(orgAdd.trim()+", ") )
         + (("".equals(orgAddr.trim()))?"":(orgAddr.trim()+", "))
        + (("".equals(city.trim()))?"":(city.trim()+", "))
         + (("".equals(state.trim()))?"":(state.trim()+", "))
         + (("".equals(country.trim()))?"":(country.trim()+", "))
         + (("".equals(zip.trim()))?"":(zip.trim()));


// Joins the manager's name and address fields through GenUtil.getCSVData; the result fills the
// #*FULLNAME*# placeholder for every member.
fullAddress = GenUtil.getCSVData( new String[]{firstname+" "+lastname,orgAdd,orgAddr,city,state,country,zip});

		messageBoiler=messageBoiler.trim();
if(messageBoiler.endsWith(","))
	messageBoiler=messageBoiler.substring(0,messageBoiler.length()-1);

	message=messageBoiler;

}

	BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "com.brisano.emailschedule.ScheduleDB", "blastEmail" , "Message:="+message , null ) ;

  Iterator itr=memberlist.iterator(); //iterator over member_list
   String[] seq_ids_list = null;
  try{
   // One sequence value is fetched per member, in one call, before sending starts.
   seq_ids_list = DbUtil.getSeqVals("seq_eid_camp_sent", memberlist.size());

  }
  catch(Exception exception){
	   BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"blastEmail**** getting seq vals of eid_camp_sent",exception.getMessage(),exception);
  }

  // seq_ids_index advances once per member taken from the iterator, so each member gets its own
  // eid even when nothing is sent to it.
  int seq_ids_index = 0;
  while(itr.hasNext()){
	  boolean bhtmlavail=false;
	  boolean btextavail=false;

  String encoding_id=seq_ids_list[seq_ids_index++];

	String eidseq=EncodeNum.encodeNum(encoding_id);

             MailListMember mlm=(MailListMember)itr.next();
	  	String memid=mlm.getMemberId();

	  	// getMembers never leaves names null, so a member with no last name gets a value ending in
	  	// a space.
	  	String mem = mlm.getFirstName();
		mem = mem + " ";
		mem = mem + mlm.getLastName();
	  	if(mem == null) {
			mem = "";
		}
	  	String email = mlm.getEmail();
	  	String emailType = mlm.getEmailType();
		BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"emailtype","+emailtype+",null);
		// A null or empty email type defaults to "html" and is written back to the member, so
		// campaign_sent records 'html'.
		if(emailType == null) {
	  			emailType = "html";
                                mlm.setEmailType(emailType);
		}
		if("".equals(emailType)) {
	  			emailType="html";
                                mlm.setEmailType(emailType);
		}
		EmailObj email_obj=new EmailObj();
		email_obj.setTo(email);
		email_obj.setFrom(emailsch.getCampFrom());
		String enc_camp_id=EncodeNum.encodeNum(emailsch.getCampId());
		String enc_list_id=EncodeNum.encodeNum(mlm.getListId());
		String enc_mem_id=EncodeNum.encodeNum(memid);
		// Placeholders are replaced per member. Campaign, list and member ids are encoded with
		// EncodeNum, while #*ENCODED_CAMP_ID*# and #*EID*# both receive the encoded per-send eid.
		Map conv_map= new HashMap();
		conv_map.put("#*CAMP_ID*#",  enc_camp_id);
		conv_map.put("#*List_ID*#",      enc_list_id);
		conv_map.put("#*MEM_ID*#",       enc_mem_id);
		conv_map.put("#*ENCODED_CAMP_ID*#",   eidseq);
		conv_map.put("#*ENCODED_List_ID*#", enc_list_id);
		conv_map.put("#*ENCODED_MEM_ID*#",  enc_mem_id);
		conv_map.put("#*MEM_NAME*#",           mem);
		conv_map.put("#*EID*#",          eidseq);
		conv_map.put("#*FIRSTNAME*#",          mlm.getFirstName());
		conv_map.put("#*LASTNAME*#",          mlm.getLastName());
		conv_map.put("#*MGR_EMAIL*#",           mgremail);
		conv_map.put("#*UNITID*#",           emailsch.getUnitId());
		conv_map.put("#*FULLNAME*#",   fullAddress);
	  	String   textMessage =    emailsch.getCampText();
	  	String   htmlMessage  =   emailsch.getCampHtml();
System.out.println("textMessage: "+textMessage);
System.out.println("htmlMessage: "+htmlMessage);
		// When both bodies are blank, this member gets no email and no campaign_sent row, but is
		// still counted for the quota.
		if ((textMessage == null || "".equals(textMessage.trim()))&&(htmlMessage == null || "".equals(htmlMessage.trim()))) {
			// nothing to send for this member
		}
		else{
			if (textMessage != null && !("".equals(textMessage.trim()))){
				textMessage = TemplateConverter.getMessage(conv_map,textMessage);
				email_obj.setTextMessage(textMessage);
				btextavail=true;
			}
System.out.println("hastext: "+btextavail);
			email_obj.setCampId(emailsch.getCampId());
			email_obj.setMemId(memid);
			int countt=0;
			if (htmlMessage != null && !("".equals(htmlMessage.trim()))){
				bhtmlavail=true;
			   // The campaign HTML is wrapped in the static HTMLHEAD/HTMLEND before placeholders
			   // are replaced, so the wrapper could carry placeholders too.
			   htmlMessage = HTMLHEAD+htmlMessage+HTMLEND;
				htmlMessage = TemplateConverter.getMessage(conv_map,htmlMessage);
				email_obj.setHtmlMessage(htmlMessage);
          	}
System.out.println("hashtml: "+bhtmlavail);
			email_obj.setSubject(emailsch.getCampSubject());
			email_obj.setReplyTo(emailsch.getCampReplyTo());

		email_obj.setSendMailStatus(new SendMailStatus(emailsch.getUnitId(), "campaign", emailsch.getCampId(),"1"));




try{

			   // An html-type member with an HTML body gets HTML; otherwise the text body is used
			   // if present. For a text-type member of an HTML-only campaign, neither branch sends
			   // anything, yet the row below is still inserted.
			   if("html".equalsIgnoreCase(emailType) && bhtmlavail) {
			   	System.out.println("htmlmailset");
			    BrisanoMail.sendHtmlMailCampaign(email_obj);
			   } else if(btextavail) {
			    	System.out.println("textmailset");
			    BrisanoMail.sendTextMailCampaign(email_obj);
			   }

// It runs only if the send call did not throw, since an exception skips straight to the catch.
insertCampaignSent(emailsch,mlm,mlm.getListId(),eidseq);
}

	  catch(Exception e){
		  BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"blastEmail*********",e.getMessage(),e);
	   }



}
}
}//of arraylist check.


// count is the size of the loaded member list and is inserted into the SQL as an integer literal;
// unit, manager and campaign ids are bound.
DbUtil.getVal("select debitMailQuota(?,"+count+",?,'mail.quota.buy','MGR','D',?)",new String[]{emailsch.getUnitId(),emailsch.getCampManagerId(),emailsch.getCampId()});


BrisanoLogger.log( "com.brisano.main" , BrisanoLogger.DEBUG , "ScheduleDb ", "blastEmail" , "balstEmail() :EXIT" , null ) ;

   }

/**
 * Wrapper for the campaign HTML in blastEmail; getMgrDataOfUnit declares local variables of the
 * same names that hide these fields.
 */
static String HTMLHEAD="<html><body><table align='center' width='100%' ><tr><td>";
static String HTMLEND="</td></tr></table></body></html>";

/**
 * Lists the unit's campaigns ordered by name, with status codes mapped to labels: S is "Blasted",
 * P is "Scheduled", T is "Created" and any other value is "other". The list is created only when a
 * row exists, so callers get null, not an empty list, when there are none or the query fails.
 */
public static List getEmailCampaignsOfUnit(String unitid){

Connection con		=null;
PreparedStatement ps	=null;		
ResultSet rs		=null;
List campaigns=null;
EmailSchedule	camp	=null;

String query="SELECT camp_id,camp_name,CASE WHEN camp_status='S' THEN 'Blasted' WHEN camp_status='P' THEN 'Scheduled' WHEN camp_status='T' THEN 'Created' ELSE 'other' END as status "+
" FROM email_campaign where unitid=? order by camp_name";

try{

	con=BrisanoConnection.getReadConnection( "emailschedule" );
	ps=con.prepareStatement(query);
	ps.setString(1,unitid);
	rs=ps.executeQuery();
	String camp_id=null;
	String camp_name=null;
	String status=null;

	if(rs.next()){
		campaigns=new ArrayList();
		do{

			camp_id=rs.getString("camp_id");
			camp_name=rs.getString("camp_name");
			status=rs.getString("status");
				

			camp=new EmailSchedule();
			camp.setCampId(camp_id);
			camp.setCampName(camp_name);
			camp.setCampStatus(status);
			campaigns.add(camp);

		}while(rs.next());
	}
	rs.close();
	ps.close();
	ps = null;
    con.close();
	con = null;
}catch(Exception e){

	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getEmailCampaignsOfUnit(String unitid)",e.getMessage(),e);
}
finally{
	try{
		if(ps!=null){
			ps.close();
		}
		if(con!=null){
			con.close();
		}
	}catch(Exception exception){}
}
return campaigns;
}

/**
 * Lists the unit's sent ('S') campaigns, newest scheduled date first, with the date as text in the
 * form MM-DD-YYYY-HH24. Returns null when there are none or the query fails.
 */
public static List getEmailCampaignsOfUnitBlasted(String unitid){

Connection con		=null;
PreparedStatement ps	=null;		
ResultSet rs		=null;
List campaigns=null;
EmailSchedule	camp	=null;

String query="SELECT camp_id,camp_name,"
		+"camp_subject,to_char(camp_scheddate,'mm-dd-yyyy-HH24') as camp_scheddate1 FROM email_campaign where unitid=? and camp_status='S'"
		 +" order by camp_scheddate desc";


try{

	con=BrisanoConnection.getReadConnection( "emailschedule" );
	ps=con.prepareStatement(query);
	ps.setString(1,unitid);
	rs=ps.executeQuery();
	String camp_id=null;
	String camp_name=null;
	String camp_subject=null;
	String camp_scheddate=null;

	if(rs.next()){
				campaigns=new ArrayList();
		do{

			camp_id=rs.getString("camp_id");
			camp_name=rs.getString("camp_name");
			camp_subject=rs.getString("camp_subject");
			camp_scheddate=rs.getString("camp_scheddate1");

			// A null date falls back to the current local time without zero padding, as in
			// getCampData(String).
			if(camp_scheddate==null){
				Calendar  cal = Calendar.getInstance();
				int mon=cal.get(Calendar.MONTH)+1;
				camp_scheddate=mon+"-"+cal.get(Calendar.DATE)+"-"+cal.get(Calendar.YEAR)+"-"+cal.get(Calendar.HOUR_OF_DAY);
			}

			camp=new EmailSchedule();
			camp.setCampId(camp_id);
			camp.setCampName(camp_name);
			camp.setCampSubject(camp_subject);
			camp.setCampScheduledDate(camp_scheddate);
			campaigns.add(camp);

		}while(rs.next());
	}
	rs.close();
	ps.close();
	ps=null;
	con.close();
	con=null;
}catch(Exception e){

	BrisanoLogger.logException( "com.brisano.exception" ,BrisanoLogger.ERROR,CLASS_NAME,"getEmailCampaignsOfUnit(String unitid)",e.getMessage(),e);
}
finally{
	try{
		if(ps!=null){
			ps.close();
		}
		if(con!=null){
			con.close();
		}
	}catch(Exception exception){}
}
return campaigns;
}

/**
 * Builds preview wrappers for the unit: a text and an HTML header explaining the preview, and
 * footers with the manager boilerplate and an unsubscribe link. They are returned under the keys
 * textHeader, textFooter, htmlHeader and htmlFooter. The four keys are always present, even if the
 * manager lookup fails.
 */
public static HashMap getMgrDataOfUnit(String unitid){

			String HTMLHEAD="";
			String HTMLEND="";
			String unsubscribe_text="";
			String beeport_url = ""; 
			HashMap map=new HashMap();
            DBManager dbmanager = new DBManager();
            String mgremail="";
            StatusObj statobj=dbmanager.executeSelectQuery("select first_name, last_name, email, b.org_url,b.org_add, b.org_addr"+
          "	, b.org_phone, b.fax,b.city, b.state, b.country"+
          "	, b.zip  from user_profile a,mgr_profile b  where a.user_id= "+
          " (select c.user_id  from authentication c,user_role d where c.unit_id=? and c.role_id=d.role_id and"+
          " d.role_code='MGR' and d.role_type='1' ) "+
          " and a.user_id=b.user_id ",new String[]{unitid});
			String messageBoiler="";
			  // With no manager row, the HTML wrapper, unsubscribe text, base URL and boilerplate
			  // all stay "". The HTML header then lacks its opening tags, and both footers carry
			  // no boilerplate or address.
			  if ( statobj != null && statobj.getStatus() && statobj.getCount() > 0) {
			  String  firstname = dbmanager.getValue(0,"first_name","");
			  String  lastname = dbmanager.getValue(0,"last_name","");
			  mgremail = dbmanager.getValue(0,"email","");
									  String orgURL = dbmanager.getValue(0, "org_url", "");
									  String orgAdd = dbmanager.getValue(0, "org_add", "");
									  String orgAddr = dbmanager.getValue(0, "org_addr", "");
									  String orgPhone = dbmanager.getValue(0, "org_phone", "");
									  String fax = dbmanager.getValue(0, "fax", "");
									  String city = dbmanager.getValue(0, "city", "");
									  String state = dbmanager.getValue(0, "state", "");
									  String country = dbmanager.getValue(0, "country", "");
									  String zip = dbmanager.getValue(0, "zip", "");
        HTMLHEAD="<html><body><table align='center' width='100%' ><tr><td>";
	HTMLEND="</td></tr></table></body></html>";

   unsubscribe_text="\nIf you wish to remove yourself from this mailing list, please unsubscribe by ";

    
// The configured base URL is prefixed directly to "portal/unsubscribe", so it must end with a
// slash.
beeport_url = EbeeConstantsF.get("beeport.url", "http://portal.example/");	   
	                                                            
        messageBoiler = "This email advertisement was sent by "
         + firstname + (("".equals(lastname.trim()))?", ":(" "+lastname.trim()+", "))
        + (("".equals(orgAdd.trim()))?"":(orgAdd.trim()+", "))
         + (("".equals(orgAddr.trim()))?"":(orgAddr.trim()+", "))
        + (("".equals(city.trim()))?"":(city.trim()+", "))
         + (("".equals(state.trim()))?"":(state.trim()+", "))
         + (("".equals(country.trim()))?"":(country.trim()+", "))
         + (("".equals(zip.trim()))?"":(zip.trim()));
		messageBoiler=messageBoiler.trim();
		if(messageBoiler.endsWith(","))
			messageBoiler=messageBoiler.substring(0,messageBoiler.length()-1);

			}

							    String textHeader="This is your Email preview. Please check  your Email preview for any errors before blasting your email campaign to real recipients.\n\n"+
							    					"Note:\n1. Beeport reserved words such as #*FIRSTNAME*# etc. are repalaced with real data in Real email" 
                                +"\n2. Unsubscribe link is enabled in Real email"
                                +"\n\n---------------------------Real email content starts after this line------------------------\n";
                                
                                String htmlHeader=HTMLHEAD+"This is your Email preview. Please check  your Email preview for any errors before blasting your email campaign to real recipients.<br/>" 
                                +"<br/>Note:<br/>1. Beeport reserved words such as #*FIRSTNAME*# etc. are repalaced with real data in Real email<br/>"
                                +"2. Unsubscribe link is enabled in Real email<br/><br/>---------------------------Real email content starts after this line------------------------"
                                +"<br/></td></tr><tr><td>";
							    
							    
							    
							    // The #*MEM_ID*# and #*List_ID*# placeholders stay literal here;
							    // they are left in the link for later substitution, as blastEmail
							    // does with its replacement map.
							    String textFooter="\n\n"+messageBoiler+"\n"+unsubscribe_text+beeport_url+"portal/unsubscribe?unitid="+unitid+"&memberid=#*MEM_ID*#&listid=#*List_ID*#, or send mail to "+mgremail;
							    // Mirrors the text footer in small grey centred HTML, makes the
							    // unsubscribe text a link, and closes the table opened by the
							    // header with HTMLEND.
							    String htmlFooter="<br/><br/>\n <div align='center'><font face='Verdana, Arial, Helvetica, sans-serif' color='#666666' size='-3'>"+messageBoiler+"</font></div>" 
                                +"<br/> <div align='center'><font face='Verdana, Arial, Helvetica, sans-serif' color='#666666' size='-3'>"+unsubscribe_text+"<a href='"+beeport_url+"portal/unsubscribe?unitid="+unitid+"&memberid=#*MEM_ID*#"
                                +"&listid=#*List_ID*#' >clicking here</a>, or send mail to "+mgremail
                                +"</font></div>"+HTMLEND;
	  		map.put("textHeader",textHeader);	
	  		map.put("textFooter",textFooter);	
	  		map.put("htmlHeader",htmlHeader);	
	  		map.put("htmlFooter",htmlFooter);	
	  						
	  						

return map;
}

}
