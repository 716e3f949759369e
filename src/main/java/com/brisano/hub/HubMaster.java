/*
 * Handles hub (club) membership: it reads a member's status through a database function, inserts
 * club_member rows, and decides whether a member's renewal is due. addManager builds a parameter
 * map and hands it to addMember, which passes the caller's Connection on to DbUtil, so the insert
 * runs on whatever connection the caller supplies. isDueHubMember reads the first row of the
 * due-date query and turns the days left, the fee and the term into a yes/no flag.
 */
package com.brisano.hub;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class HubMaster {

/**
 * diff is the number of days from today to pay_next_due_date, so it is negative once the payment
 * is overdue; the placeholders take clubid, then userid.
 */
public static String DUE_HUBMEMBER="select membership_name,to_char(pay_next_due_date,'mm/dd/yyyy')  as duedate,to_date(pay_next_due_date::text,'yyyy/mm/dd')-to_date(now()::text,'yyyy/mm/dd') as diff, "+
 		" pay_next_due_date,term_fee,mship_term from club_membership_master c,club_member c1  where c.membership_id=c1.membership_id "+
 		"and c.clubid=c1.clubid and c1.clubid=? and userid=?";


	public static String INSERTMEM="insert into club_member(clubid,userid,isMgr,status, "
	+" member_id, mgr_comments,statement,surveyresponseid,membership_id, "
	+" created_by,created_at,updated_by,updated_at,mgr_id) "
	+" values(?,?,?,?, ?,?,?,?,?, "
	+" ?,now(),?,now(),? ) ";
	public static String USERSTATUS="select getHubMemberStatus(?,?)";

public static String getUsersHubStatus(String uid,String clubid){
	// Binds clubid first and uid second, the reverse of this method's own parameter order.
	return DbUtil.getVal(USERSTATUS,new String[]{clubid,uid});
	
}
public static StatusObj addMember(Map inparam,Connection c){
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"HubMaster.java","in addMember()","profilemap :"+inparam,null);
               // The array order must match INSERTMEM's twelve placeholders; created_at and
               // updated_at are filled by now(), and any key missing from the map binds as null.
               return DbUtil.executeUpdateQuery(INSERTMEM,new String[]{(String)inparam.get("clubid"),(String)inparam.get("userid"),
               (String)inparam.get("isMgr"),(String)inparam.get("status"),(String)inparam.get("memberid"),
               (String)inparam.get("mgr_comments"),(String)inparam.get("statement"),(String)inparam.get("surveyresponseid"),(String)inparam.get("membership_id"),(String)inparam.get("created_by"),
                (String)inparam.get("updated_by"),(String)inparam.get("mgr_id")},c);
       }
/**
 * Only six keys are set, so member_id, mgr_comments, statement, surveyresponseid, membership_id
 * and mgr_id are passed as null.
 */
public static StatusObj addManager(String clubid,String owneruserid,Connection c){
	HashMap hmgrlist=new HashMap();
	hmgrlist.put("clubid",clubid);
	hmgrlist.put("userid",owneruserid);
	hmgrlist.put("isMgr","true");
	hmgrlist.put("status","ACTIVE");
	hmgrlist.put("created_by","Manager");
	hmgrlist.put("updated_by","Manager");
	return addMember(hmgrlist,c);
}

	public static HashMap isDueHubMember(String userid,String clubid){
	
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"HubMaster.java","in isDueHubMember()","userid is :"+userid,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"HubMaster.java","in isDueHubMember()","clubid is :"+clubid,null);
		 boolean showlink=false;
		HashMap hemlist=new HashMap();
		DBManager dbManager=new DBManager();
		StatusObj sbj=dbManager.executeSelectQuery(DUE_HUBMEMBER,new String[]{clubid,userid});
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"HubMaster.java","in isDueHubMember()","Status is :"+sbj.getStatus(),null);
		if(sbj.getStatus()){
			// Only row 0 is read, so a user with several memberships in the club is judged on one
			// of them.
			int   termfee_days=Integer.parseInt(dbManager.getValue(0,"diff","0"));
			String  termfee =dbManager.getValue(0,"term_fee","0");
			String termvalue=dbManager.getValue(0,"mship_term","");
			String  paydate_next_diffdays =dbManager.getValue(0,"duedate","");

			// Renewal window, read from configuration with a default of 3.
			int renewperiod=Integer.parseInt(EbeeConstantsF.get("hubmember.renew.period","3"));
		
	
			
			int days=1;
			if(paydate_next_diffdays==null||"".equals(paydate_next_diffdays.trim())){
			showlink=false;
			}else{

			
					 // A zero fee leaves showlink false. With a positive fee, a diff of zero or
					 // less (due today or overdue) goes to the else branch and sets showlink true.
					 if(Double.parseDouble(termfee)>0){
					
					 	if(termfee_days>0 ){
				 
					    	if("Monthly".equalsIgnoreCase(termvalue))days=1;
					    	else if("Annual".equalsIgnoreCase(termvalue))days=12;
					    	else if("Quarterly".equalsIgnoreCase(termvalue))days=3;
					    	else if("half yearly".equalsIgnoreCase(termvalue))days=6;
					    	// days holds the number of months in the term and divides the days
					    	// left. For example, Annual with 30 days left gives 30/12 = 2, below
					    	// the default 3, so the link is shown; Monthly with 5 days left gives
					    	// 5, so it is not. An unknown term keeps the divisor at 1.
					    	int diff=termfee_days/days;
					    		if(diff<renewperiod) showlink=true;
					    }
					
					    else showlink=true;
		                          
					 }
					}
              
			hemlist.put("membership_name",dbManager.getValue(0,"membership_name",""));
			hemlist.put("duedate",paydate_next_diffdays);
			hemlist.put("tremfee",termfee);
			hemlist.put("mship_term",termvalue);
			hemlist.put("duedays",dbManager.getValue(0,"diff","0"));
		               // This map is filled only when the query status is true; otherwise the
		               // caller gets an empty map.
		               if(showlink) hemlist.put("duemember","yes");
		              else hemlist.put("duemember","no");
		 }
		  BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"HubMaster.java","in isDueHubMember()","showlink is :"+showlink,null);
		return hemlist;
	}

}
