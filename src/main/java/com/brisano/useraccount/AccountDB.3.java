package com.brisano.useraccount;
import com.brisano.clubmember.ClubDB;
import com.brisano.clubs.ClubMemberShip;
import com.brisano.clubs.ClubsDB;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AccountDB {
public int InsertSponsorEntry(SponsorInfo accinfo,String userid,Connection con)
	{
		  PreparedStatement st=null;
                 int count=0;
               try
		{
				st=con.prepareStatement(" insert into sponsor_profile(user_id,org_url,org_add,org_addr,org_phone, "
				+" fax,city,state,country,zip,email,org_name) "
				+" values (?,?,?,?,?,?,?,?,?,?,?,?) ");
				st.setString(1,userid);
				st.setString(2,accinfo.getOrgUrl());
				st.setString(3,accinfo.getOrgAddr1());
				st.setString(4,accinfo.getOrgAddr2());
				st.setString(5,accinfo.getOrgPhone());
				st.setString(6,accinfo.getFax());
				st.setString(7,accinfo.getCity());
				st.setString(8,accinfo.getState());
				st.setString(9,accinfo.getCountry());
				st.setString(10,accinfo.getZip());
				st.setString(11,accinfo.getEmail());
				st.setString(12,accinfo.getOrgName());
				count=st.executeUpdate();
				st.close(); 
                                   st=null;

		} catch(Exception e){System.out.println("Error in InsertSponsorEntry:"+e.getMessage());}

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}

				return count;
	}

	public int InsertManagerEntry(MgrInfo mgraccinfo,String userid,Connection con)
	{
            PreparedStatement st=null;
                  int count=0;
               try
		{
				st=con.prepareStatement("insert into mgr_profile(user_id,org_url,org_add,org_addr, "
				+"org_phone,fax,city,state,country,zip,check_pay,pay_add,pay_addr, "
				+"pay_phone,pay_city,pay_state,pay_country,pay_zip,pay_email, "
				+"created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, 'AccountDB',now()) ");

				st.setString(1,userid);
				st.setString(2,mgraccinfo.getOrgUrl());
				st.setString(3,mgraccinfo.getOrgAddr1());
				st.setString(4,mgraccinfo.getOrgAddr2());
				st.setString(5,mgraccinfo.getOrgPhone());
				st.setString(6,mgraccinfo.getFax());
				st.setString(7,mgraccinfo.getCity());
				st.setString(8,mgraccinfo.getState());
				st.setString(9,mgraccinfo.getCountry());
				st.setString(10,mgraccinfo.getZip());
				st.setString(11, mgraccinfo.getOrgEmail());
				st.setString(12,mgraccinfo.getCheckPay());
				st.setString(13,mgraccinfo.getPayAddr1());
				st.setString(14,mgraccinfo.getPayAddr2());
				st.setString(15,mgraccinfo.getPayPhone());
				st.setString(16,mgraccinfo.getPayCity());
				st.setString(17,mgraccinfo.getPayState());
				st.setString(18,mgraccinfo.getPayCountry());
				st.setString(19,mgraccinfo.getPayZip());
				count=st.executeUpdate();
				st.close(); 
                st=null;
		} catch(Exception e){System.out.println("Error in InsertManagerEntry:"+e.getMessage());} 

                   finally{

                   try{ if(st!=null){st.close();} } catch(Exception e){}}   

		
		return count;
	}
	    			
	public int InsertMemberPreferences(HashMap infomap,Connection con) {
		
                 PreparedStatement st=null;
                 int count=0;
                 try
		{
				
				st=con.prepareStatement(" insert into member_preference( "+
						" user_id, pref_name, pref_value) values (?,?,?) ");
				st.setString(1,(String) infomap.get("userid"));
				st.setString(2,(String) infomap.get("prefname"));
				st.setString(3, (String) infomap.get("prefvalue"));
			count=st.executeUpdate();
				st.close(); 
				st=null;
		} catch(Exception e){System.out.println("InsertMemberPreferences:"+e.getMessage());} 

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}
		return count;
	}
    	
	public int InsertTransactionEntry(String rid,String userBillingId,Connection con)
	{
               PreparedStatement st=null;
                 int count=0;
                try
			{
					st=con.prepareStatement("insert into transaction(transactionid,refid,purpose, "+
					" trandate) values (?,?,?,now()) ");
					st.setString(1,rid);
					st.setString(2,userBillingId);
					st.setString(3, "MGR_SIGNUP");
					count=st.executeUpdate();
					st.close(); st=null;
			} catch(Exception e){System.out.println("InsertTransactionEntry:"+e.getMessage());}   

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}

			return count;
	}

	
	public int InsertNonProfitOrg(String userid,String desc,Connection con)
	{
            PreparedStatement st=null;
                 int count=0;
               try
		{
				st=con.prepareStatement(" insert into non_profit_org(userid,description, "+
				" status,descdate) "+
				" values (?,?,?,now()) ");
				st.setString(1,userid);
				st.setString(2,desc);
				st.setString(3,"PENDING");
				count=st.executeUpdate();

					st=con.prepareStatement(" update authentication set description=? "+
					" where user_id=?");
					st.setString(1," Your signup form is under process you will get an email confirmation about acceptance in 24 hours.");
					st.setString(2,userid);
					count=st.executeUpdate();

				st.close();
                                st=null;

		} catch(Exception e){System.out.println("Error in InsertNonProfileOrg:"+e.getMessage());}   	

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}

			return count;
	}
	
	public int InsertClubMemberEntryNew(HashMap membermap,Connection con)
 {
	 System.out.println("in InsertClubMemberEntryNew");
	 String insrtquery=
     " insert into club_member ("+
     "  clubid,mgr_id,member_id, membership_id,  userid,created_by,created_at,internalid,start_date,pay_next_due_date,status)" +
             "  select clubid,mgr_id, "+
     " nextval('seq_clubmemberid'),?,?,  'com.brisano.useraccount.AccountDB', now() ,?,?,?,'ACTIVE' "+
     "  from clubinfo where clubid=?";
	 return InsertClubMemberEntry(membermap,con,insrtquery);
 }
 public int InsertClubMemberEntry(HashMap membermap,Connection con)
 {
     String insrtquery=
     " insert into club_member_profile ("+
     "  clubid,mgr_id,member_id, membership_id,  userid,created_by,created_at,internalid,start_date,pay_next_due_date)" +
             "  select clubid,mgr_id, "+
     " nextval('seq_clubmemberid'),?,?,  'com.brisano.useraccount.AccountDB', now() ,?,?,? "+
     "  from clubinfo where clubid=?";
 return InsertClubMemberEntry(membermap,con,insrtquery);
 }

 public int InsertClubMemberEntry(HashMap membermap,Connection con,String insrtquery)
 {
     PreparedStatement st=null;
              int count=0;
             try
     {
         st=con.prepareStatement(insrtquery);
         st.setString(1,(String)membermap.get("membershipid"));
         st.setString(2,(String)membermap.get("userid"));
         st.setString(3,(String)membermap.get("internalid"));
         st.setString(4,(String)membermap.get("memberstartdate"));

         st.setString(5,(String)membermap.get("memberduedate"));
         st.setString(6,(String)membermap.get("clubid"));
         count=st.executeUpdate();
         st.close();
     st=null;

     }
     catch (Exception e) {System.out.println("Error in InsertClubMemberEntry:"+e.getMessage());}
     finally{

        try{   if(st!=null){st.close();} } catch(Exception e){}}   

     return count;
 }
 

	 public int InsertClubMemberDueEntry(HashMap dueatilsmap,Connection con)
		 {
			 PreparedStatement st=null;
			 
			 int count=0;
			      try
				  {
					  st=con.prepareStatement(" insert into club_member_profile ("+
							  "  clubid,mgr_id,member_id, membership_id,  userid,created_by,created_at,start_date,pay_next_due_date)" +
							  "  select clubid,mgr_id,nextval('seq_clubmemberid'), "+
							  " ?,?,'AccountDB', now() ,?,? from clubinfo where clubid=? ");

					  st.setString(1,(String)dueatilsmap.get("membershipid"));
					  st.setString(2,(String)dueatilsmap.get("userid"));
					  st.setString(3,(String)dueatilsmap.get("memberstartdate"));
					  st.setString(4,(String)dueatilsmap.get("nextpaydate"));
					  st.setString(5,(String)dueatilsmap.get("clubid"));
					  count=st.executeUpdate();
					  st.close();
			          st=null;
					  
				 }catch(Exception e){System.out.println("Error in InsertClubMemDueEntryEntry:"+e.getMessage());}

				finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

				 return count;
		 }
		 
		 public int InsertClubMemberDueEntryNew(HashMap dueatilsmap,Connection con)
		 {
			 PreparedStatement st=null;
			 
			 int count=0;

			      try
				  {
					  st=con.prepareStatement("insert into club_member ("+
								"  clubid,mgr_id,member_id,isMgr,status, membership_id,  "+
								"userid,created_by,created_at,updated_by,updated_at,start_date,pay_next_due_date)" +
							  "  select clubid,mgr_id,nextval('seq_clubmemberid'),"+
							  "?,?,  ?,?,'AccountDB', now() ,'AccountDB',now(),?,? from clubinfo where clubid=? ");

					  st.setString(1,"false");
					  st.setString(2,"ACTIVE");
					  st.setString(3,(String)dueatilsmap.get("membershipid"));
					  st.setString(4,(String)dueatilsmap.get("userid"));
					  st.setString(5,(String)dueatilsmap.get("memberstartdate"));
					  st.setString(6,(String)dueatilsmap.get("nextpaydate"));
					  st.setString(7,(String)dueatilsmap.get("clubid"));
					  count=st.executeUpdate();
					  st.close();
			          st=null;
					  
				 }catch(Exception e){
					 System.out.println("Error in InsertClubMemDueEntryEntry:"+e.getMessage());
BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"AccountDB.java","InsertClubMemberDueEntryNew",e.getMessage(),e);
				 
					 }

				finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

				 return count;
		 }

	  public int InsertPreferencesEntry(Preferences pref,String userid,Connection con) {
	 
		  int count=0;
		  HashMap infomap=new HashMap();
      try{							
		 Set prefset=pref.getAllPreferences();
		 String prefvals[]=pref.getPref();
		 Arrays.asList(prefvals);
		 
		    Iterator it=prefset.iterator();
		    while(it.hasNext()) {
					 	Map.Entry item=(Map.Entry)it.next();
					    String prefname=(String) item.getKey();
					    String prefvalue=(String)item.getValue();
						infomap.put("userid",userid);
						infomap.put("prefname",prefname);
						infomap.put("prefvalue",prefvalue);
						count=InsertMemberPreferences(infomap,con);
			}		
		} catch(Exception e){System.out.println("Error in InsertPreferencesEntry:"+e.getMessage());}   

		
		return count;
	}

	public  int InsertMembershipInfo(HashMap infomap,Connection con)
 {
 
     PreparedStatement st = null;
     int count = 0;
     try{
       ClubDB  clubDB=new ClubDB();
		 String clubid=clubDB.getClubID((String)infomap.get("unitid"));
		 ClubMemberShip clubShip=new ClubMemberShip();
		 clubShip.setClubId(clubid);
		 clubShip.setMemberShipName("members");
		 clubShip.setDescription("members");
		 clubShip.setPrice("0.00");
		 clubShip.setTermPrice("0.00");
		 clubShip.setMshipTerm("Annual");
		 clubShip.setStatus("ACTIVE");
		 clubShip.setCreateType("AUTO");
		  count=ClubsDB.CreateMembership(clubShip);

	}catch(Exception e){System.out.println("InsertClubInfoEntry:"+e.getMessage());}   

	                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

		return count;
}
   
	public int insertKeywords(HashMap keywordsmap, Connection con) {
		PreparedStatement st=null;
		
		int count=0;
		try {
			st=con.prepareStatement("insert into keywordmatch (itemtype,itemid,keywords) values(?,?,?)");
			
		   	st.setString(1, (String)keywordsmap.get("itemtype"));
			st.setString(2, (String)keywordsmap.get("itemid"));
			st.setString(3, (String)keywordsmap.get("keywords"));
			count=st.executeUpdate();
			st.close(); st=null;
		} catch(Exception e){System.out.println("Error in insertKeywords():"+e.getMessage());}

		    		  
                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

		    		  return count;
	}
	public int InsertSubscriptionDue(HashMap devatils,Connection con){
		PreparedStatement pst=null;
		  int rows=0;
		try{
	     pst=con.prepareStatement(" insert into subscriptiondue ( userid,unitid,amountdue, "+
	      " due_date,entry_date,purpose) values(?,?,?,?,now(),?)");
	     pst.setString(1,(String)devatils.get("userid"));
	     pst.setString(2,(String)devatils.get("unitid"));
	     pst.setString(3,(String)devatils.get("termamount"));
	     pst.setString(4,(String)devatils.get("nextpaydate"));
	     pst.setString(5,(String)devatils.get("purpose"));
	     rows=pst.executeUpdate();
	     pst.close(); pst=null;
		
		
		}catch (Exception e) {
			System.out.println("Error in InsertSubscriptionDue:"+e.getMessage());
		}

		    		  
                   finally{

                   try{   if(pst!=null){pst.close();} } catch(Exception e){}}   
		return rows;
		
	}	
}
