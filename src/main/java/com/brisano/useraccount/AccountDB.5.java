package com.brisano.useraccount;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;
import com.brisano.general.StringEncrypter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class AccountDB
{

	public StatusObj getUserData(UserInfo userInfo, String userId)
	{
		StatusObj statusObj=null;
		Connection con=null;
		try
		{
			con=BrisanoConnection.getReadConnection();
			if(getUserInfo(userInfo, userId,con))
			{
				statusObj=new StatusObj(true,"user data found",userInfo);
			}else
			{
				statusObj=new StatusObj(false,"failed",null);
			}
			con.close();
		}catch(SQLException se)
		{
			statusObj=new StatusObj(false,se.getMessage(),null);
		}
		catch(Exception e)
		{
			statusObj=new StatusObj(false,e.getMessage(),null);
		}
		finally
		{
			try
			{
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return statusObj;
	}
	public HashMap getAccountPrice()
	{
		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap accPkgType=new HashMap();
		try
		{
	        con=BrisanoConnection.getReadConnection();
    		pstmt=con.prepareStatement(" select acc_code,price from accountpkg_type a,accountpkg_price b "+
    		" where a.id=b.id ");
    		ResultSet rs1=pstmt.executeQuery();
    		while(rs1.next())
    		{
    			accPkgType.put(rs1.getString("acc_code"),rs1.getString("price"));
    		}
    		rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getAccountPrice():"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return accPkgType;
	}



	public HashMap getSequenceID(String emailId)
	{

		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap hMap=new HashMap();

		try
		{
			con=BrisanoConnection.getReadConnection();
			pstmt=con.prepareStatement("select "+
			"org_id as orgid,"+
			"unit_id as unitid, "+
			"-100 as roleid, "+
			"nextval('seq_userid') as userid, "+
			"nextval('seq_transactionid') as transactionid "+
			"from org_unit where unit_id=?");

			pstmt.setString(1,emailId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				hMap.put("orgid",rs1.getString("orgid"));
				hMap.put("unitid",rs1.getString("unitid"));
				hMap.put("roleid",rs1.getString("roleid"));
				hMap.put("userid",rs1.getString("userid"));
				hMap.put("transactionid",rs1.getString("transactionid"));
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getSequenceID:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return hMap;
	}


	public HashMap getMgrSequenceID()
	{
		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap hMap=new HashMap();

		try
		{
			con=BrisanoConnection.getReadConnection("account");
			pstmt=con.prepareStatement("select "+
			"nextval('seq_orgid') as orgid,"+
			"nextval('seq_groupid') as unitid,  "+
			"nextval('seq_roleid') as roleid,"+
			"nextval('seq_userid') as userid, "+
			"nextval('seq_transactionid') as transactionid");

			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				hMap.put("orgid",rs1.getString("orgid"));
				hMap.put("unitid",rs1.getString("unitid"));
				hMap.put("roleid",rs1.getString("roleid"));
				hMap.put("userid",rs1.getString("userid"));
				hMap.put("transactionid",rs1.getString("transactionid"));
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}

		catch(Exception e) {System.out.println("Error in getMgrSequenceID:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception e) {System.out.println("Exception in getMgrSequenceID:"+e.getMessage());}
		}
		return hMap;
	}

	/** This  method is the method that is executed for setting any type of user(Attendee,Organizer,Sponsor)
	 */
	public StatusObj setProfileToDB(AuthInfo authInfo, UserInfo userInfo, MgrInfo mgrInfo, SponsorInfo sprInfo,Preferences preferences,HashMap keywordsMap,String userId)
	{
		Connection con=null;
		StatusObj statusObj=null;
		try
		{
			con=BrisanoConnection.getWriteConnection("account");
			con.setAutoCommit(false);
			int status=updateAuthenticationEntry(authInfo,userId,con);
			if(status==1)
			{
				status=updateUserProfileEntry(userInfo,userId,con);
				if(mgrInfo!=null && status==1)
				{
					status=updateMgrProfileEntry(mgrInfo,authInfo,userId,con);
				}
				else if(sprInfo!=null && status==1)
				{
					status=updateSprProfileEntry(sprInfo,userId,con);
				}
				if (preferences!=null && status==1){
					updatePreferencesEntry(preferences,userId,con);
				}
				if (keywordsMap!=null && status==1){
					keywordsMap.put("itemid",userId);
					keywordsMap.put("itemtype","Person");
					status=updateKeywords(keywordsMap,con);
				}

			}
			if(status==1)
			{
				 statusObj=new StatusObj(true,"success",null);
			}
			else
			{
				con.rollback();
				statusObj=new StatusObj(false,"No matching record for userid="+userId,null);
			}
		}
		catch(SQLException se)
		{
			statusObj=new StatusObj(false,se.getMessage(),null);
		}
		catch(Exception e)
		{
			statusObj=new StatusObj(false,e.getMessage(),null);
		}
		finally
		{
			try
			{
				con.setAutoCommit(true);
				con.close();
			}
			catch(Exception e1)
			{
				statusObj=new StatusObj(false,e1.getMessage(),null);
			}
		}
		return statusObj;
	}

	/** This  method is the method that is executed for getting the profile of any user  from the database.
	 */
	public StatusObj getProfileFromDB(AuthInfo authInfo, UserInfo userInfo, MgrInfo mgrInfo,SponsorInfo sprInfo,Preferences preferences,HashMap keywordsMap,String userId)
	{
		Connection con=null;
		boolean status=false;
		StatusObj statusObj=null;
		try
		{
			con=BrisanoConnection.getReadConnection("account");
			status=getAuthenticationInfo(authInfo,userId,con);
			if(status)
			{
				status=getUserInfo(userInfo,userId,con);
				if(mgrInfo!=null && status)
				{
					status=getMgrInfo(mgrInfo,userId,con);
				}
				else if(sprInfo!=null && status)
				{
					status=getSponsorInfo(sprInfo,userId,con);
				}
				if (preferences!=null && status){
					getPreferencesInfo(preferences,userId,con);
				}
				if (keywordsMap!=null && status){
					keywordsMap.put("keywords",getKeywords(userId,con));
				}

			}
			if(status)
			{
				 statusObj=new StatusObj(true,"data retrieved",null);
			}
			else
			{
				statusObj=new StatusObj(false,"failed",null);
			}
			con.close();
		}
		catch(SQLException se)
		{
			statusObj=new StatusObj(false,se.getMessage(),null);
		}
		catch(Exception e)
		{
			statusObj=new StatusObj(false,e.getMessage(),null);
		}
		finally
		{
			try
			{
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return statusObj;
	}

	public String getKeywords(String userId,Connection con){
		PreparedStatement pstmt=null;
		String keywords="";
		try {
			pstmt=con.prepareStatement("select * from keywordmatch where itemid=?");
			pstmt.setString(1,userId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next()){
				keywords=rs1.getString("keywords");
			}
			rs1.close();
			pstmt.close();
pstmt=null;
		}catch(Exception e){
			System.out.println("Error in getKeywords:"+e.getMessage());
		}finally{
			try{
				if(pstmt!=null)
					pstmt.close();
			}catch(Exception e){}
		}
		return keywords;
	}

	public boolean getAuthenticationInfo(AuthInfo authInfo, String userId,Connection con)
	{
		PreparedStatement pstmt=null;
		boolean status=false;
		try
		{
			pstmt=con.prepareStatement("select login_name, password,"+
			"a.unit_id as unitid,b.org_id as orgid,unit_name,unitpkg_type "+
			"from authentication a,org_unit b where a.unit_id=b.unit_id and a.user_id=?");
			pstmt.setString(1,userId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				authInfo.setUserName(rs1.getString("login_name"));
				authInfo.setDBUserName(rs1.getString("login_name"));
				authInfo.setDBPassword(new StringEncrypter("DES").decrypt(rs1.getString("password")));
				authInfo.setOrgId(rs1.getString("orgid"));
				authInfo.setUnitId(rs1.getString("unitid"));
				authInfo.setOrgName(rs1.getString("unit_name"));
				authInfo.setUnitPackage(rs1.getString("unitpkg_type"));
				status=true;
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getAuthenticationEntry:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
			}
			catch(Exception e) {}
		}
		return status;
	}
	public boolean getUserInfo(UserInfo userInfo, String userId,Connection con)
	{
		PreparedStatement pstmt=null;
		boolean status=false;
        boolean t_conn=false;
		try
		{
        if(con==null)
		{
			con=BrisanoConnection.getReadConnection("account");
			t_conn=true;
		}
		pstmt=con.prepareStatement("select first_name,last_name,email,phone,mobile,gender,"+
		"street,city,state,  country,zip,statement,"+
		"title,company,education,eduarea,industry,interests,favorite_stars,university, "+
		" to_char(birthdate,'yyyy') as byear,"+
		"to_char(birthdate,'mm') as bmonth, "+
		" to_char(birthdate,'dd') as bday, "+
		"blogurl,companyurl,personalurl,shareprofile, "+
		" native_city,native_state,native_country "+
		" from user_profile where user_id=?");
		pstmt.setString(1,userId);
		ResultSet rs1=pstmt.executeQuery();
		if(rs1.next())
		{
			userInfo.setFirstName(rs1.getString("first_name"));
			userInfo.setLastName(rs1.getString("last_name"));
			userInfo.setEmail(rs1.getString("email"));
			userInfo.setPhone(rs1.getString("phone"));
			userInfo.setMobilePhone(rs1.getString("mobile"));
			userInfo.setGender(rs1.getString("gender"));

			userInfo.setStreet(rs1.getString("street"));
			userInfo.setCity(rs1.getString("city"));
			userInfo.setState(rs1.getString("state"));
			userInfo.setCountry(rs1.getString("country"));
			userInfo.setZip(rs1.getString("zip"));

			userInfo.setStatement(rs1.getString("statement"));
			userInfo.setTitle(rs1.getString("title"));
			userInfo.setCompany(rs1.getString("company"));
			userInfo.setEducation(rs1.getString("education"));
			userInfo.setEduArea(rs1.getString("eduarea"));
			userInfo.setIndustry(rs1.getString("industry"));
			userInfo.setInterests(rs1.getString("interests"));
			userInfo.setFavoriteStars(rs1.getString("favorite_stars"));
			userInfo.setUniversity(rs1.getString("university"));
			userInfo.setNatvcity(rs1.getString("native_city"));
			userInfo.setNatvstate(rs1.getString("native_state"));
			userInfo.setNatvcountry(rs1.getString("native_country"));
			userInfo.getBirthDate().setDay(rs1.getString("bday"));
			userInfo.getBirthDate().setMonth(rs1.getString("bmonth"));
			userInfo.getBirthDate().setYear(rs1.getString("byear"));
			userInfo.setBlogURL(rs1.getString("blogurl"));
			userInfo.setCompanyURL(rs1.getString("companyurl"));
			userInfo.setPersonalURL(rs1.getString("personalurl"));
			userInfo.setShareProfile((rs1.getString("shareprofile")!= null  && ! "null".equals(rs1.getString("shareprofile")) && ! "".equals((rs1.getString("shareprofile")).trim()))? rs1.getString("shareprofile"):"No");

			status=true;

		}

		Vector universityInfo=getMemUniversity(userId,con);
		HashMap universityMap=null;
		for(int i=0;i<universityInfo.size();i++)
		{
			universityMap=(HashMap)universityInfo.elementAt(i);
			if (i==0){
				userInfo.setUniversity1((String)universityMap.get("university"));
				userInfo.setUnivyear1((String)universityMap.get("year"));
			}
			if (i==1){
				userInfo.setUniversity2((String)universityMap.get("university"));
				userInfo.setUnivyear2((String)universityMap.get("year"));
			}
			if (i==2){
				userInfo.setUniversity3((String)universityMap.get("university"));
				userInfo.setUnivyear3((String)universityMap.get("year"));
			}
			if (i==3){
				userInfo.setUniversity4((String)universityMap.get("university"));
				userInfo.setUnivyear4((String)universityMap.get("year"));
			}
			if (i==4){
				userInfo.setUniversity5((String)universityMap.get("university"));
				userInfo.setUnivyear5((String)universityMap.get("year"));
			}
		}
		Vector memCompanyInfo=getMemCompany(userId,con);
		HashMap companyMap=null;
		for(int i=0;i<memCompanyInfo.size();i++)
		{
			companyMap=(HashMap)memCompanyInfo.elementAt(i);
			if (i==0){
				userInfo.setCompany1((String)companyMap.get("company"));
				userInfo.setFromyear1((String)companyMap.get("from_dt"));
				userInfo.setToyear1((String)companyMap.get("to_dt"));
			}
			if (i==1){
				userInfo.setCompany2((String)companyMap.get("company"));
				userInfo.setFromyear2((String)companyMap.get("from_dt"));
				userInfo.setToyear2((String)companyMap.get("to_dt"));
			}
			if (i==2){
				userInfo.setCompany3((String)companyMap.get("company"));
				userInfo.setFromyear3((String)companyMap.get("from_dt"));
				userInfo.setToyear3((String)companyMap.get("to_dt"));
			}
			if (i==3){
				userInfo.setCompany4((String)companyMap.get("company"));
				userInfo.setFromyear4((String)companyMap.get("from_dt"));
				userInfo.setToyear4((String)companyMap.get("to_dt"));
			}
			if (i==4){
				userInfo.setCompany5((String)companyMap.get("company"));
				userInfo.setFromyear5((String)companyMap.get("from_dt"));
				userInfo.setToyear5((String)companyMap.get("to_dt"));
			}
			status=true;
		}
		rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getUserInfo:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(t_conn && con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return status;
	}
	public boolean getMgrInfo(MgrInfo mgrInfo, String userId,Connection con)
	{
		PreparedStatement pstmt=null;
		boolean status=false;
		try
		{
			pstmt=con.prepareStatement("select org_url,org_add,org_addr, "+
			"org_phone,b.fax as fax, b.city as city,b.state as state,b.country as country,b.zip as zip ,pay_email, "+
			"check_pay,pay_add,  pay_addr, pay_city,pay_state, pay_country,pay_zip, pay_phone "+
			"from user_profile as a, mgr_profile as b where a.user_id=b.user_id and a.user_id=?");
			pstmt.setString(1,userId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				mgrInfo.setOrgUrl(rs1.getString("org_url"));
				mgrInfo.setOrgAddr1(rs1.getString("org_add"));
				mgrInfo.setOrgAddr2(rs1.getString("org_addr"));
				mgrInfo.setOrgPhone(rs1.getString("org_phone"));
				mgrInfo.setFax(rs1.getString("fax"));
				mgrInfo.setCity(rs1.getString("city"));
				mgrInfo.setState(rs1.getString("state"));
				mgrInfo.setCountry(rs1.getString("country"));
				mgrInfo.setZip(rs1.getString("zip"));
				mgrInfo.setOrgEmail(rs1.getString("pay_email"));
				mgrInfo.setCheckPay(rs1.getString("check_pay"));
				mgrInfo.setPayAddr1(rs1.getString("pay_add"));
				mgrInfo.setPayAddr2(rs1.getString("pay_addr"));
				mgrInfo.setPayCity(rs1.getString("pay_city"));
				mgrInfo.setPayState(rs1.getString("pay_state"));
				mgrInfo.setPayCountry(rs1.getString("pay_country"));
				mgrInfo.setPayZip(rs1.getString("pay_zip"));
				mgrInfo.setPayPhone(rs1.getString("pay_phone"));
				status=true;
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getMgrInfo:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
			}
			catch(Exception e) {}
		}
		return status;
	}
}
