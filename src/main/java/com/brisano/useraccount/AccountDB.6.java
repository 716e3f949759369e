package com.brisano.useraccount;

import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

// Database access methods for reading and updating sponsor, preference, attendee, account,
// profile and manager data.
public class AccountDB {

 String ATTENDEE_PROFILE_GET="select authid,firstname,lastname,gender,company,title,city,state,country,zip,statement,"+
                             " shareprofile,email,phone from eventattendee where attendeekey=? ";

  public boolean getSponsorInfo(SponsorInfo sprInfo,String userID,Connection con){
    boolean found=false;PreparedStatement ps=null;ResultSet rs=null;
    try{
	 ps=con.prepareStatement("select * from sponsor_profile  where user_id=?");
	 ps.setString(1,userID);
	 rs=ps.executeQuery();
	 if(rs.next())
	 {
	  sprInfo.setOrgName(rs.getString("org_name"));
	  sprInfo.setOrgUrl(rs.getString("org_url"));
	  sprInfo.setOrgAddr1(rs.getString("org_add"));
	  sprInfo.setOrgAddr2(rs.getString("org_addr"));
	  sprInfo.setOrgPhone(rs.getString("org_phone"));
	  sprInfo.setEmail(rs.getString("email"));
	  sprInfo.setFax(rs.getString("fax"));
	  sprInfo.setCity(rs.getString("city"));
	  sprInfo.setState(rs.getString("state"));
	  sprInfo.setCountry(rs.getString("country"));
	  sprInfo.setZip(rs.getString("zip"));
	  found=true;
	 }
	 rs.close();
	 ps.close();
	 ps=null;
     }catch(Exception e){
       System.out.println("Error in getSponsorInfo:"+e.getMessage());
     }
     finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
     }
    return found;
  }

    public void getPreferencesInfo(Preferences pref,String userid,Connection con)
    {
      PreparedStatement ps=null;
      ResultSet rs=null;
      Vector<String> vrtemp=new Vector<String>();
      String [] tempvstring={""};
      HashMap <String, String>prefHash=new HashMap<String, String>();
      try
      {
        ps=con.prepareStatement("select * from member_preference where user_id=? ");
        ps.setString(1,userid);
        rs=ps.executeQuery();
        while(rs.next())
        {
          if(rs.getString("pref_name").startsWith("profile.evtcategory.")&&"yes".equals(rs.getString("pref_value").trim())){
          vrtemp.add(rs.getString("pref_name"));
          }
          else{
          prefHash.put(rs.getString("pref_name"),rs.getString("pref_value"));
          }
        }
        rs.close();
        ps.close();
        ps=null;
        tempvstring=new String[vrtemp.size()];

        for(int i=0;i<vrtemp.size();i++){
          tempvstring[i]=(String)vrtemp.elementAt(i);
        }
        pref.setPref(tempvstring);
        pref.setVolunteer((String)prefHash.get("profile.volunteer.nonprofit"));
        pref.setWeeklyNews((String)prefHash.get("profile.weeklynews"));
        pref.setFullTimeJob((String)prefHash.get("profile.fulltime.job"));
        pref.setPartTimeJob((String)prefHash.get("profile.parttime.job"));
        pref.setDBHash(prefHash);
      }
      catch(Exception e)
      {
        System.out.println("Error in getPreferencesInfo:"+e.getMessage());
      }
      finally
      {
        try
        {
          if(ps!=null)
          ps.close();
        }
        catch(Exception e){}
      }
    }


    public int getAccountStatus(String userid,Connection con){

      PreparedStatement ps=null;ResultSet rs=null;
      int acctstatus=0;
         try
         {

            ps=con.prepareStatement("select acct_status from authentication where user_id=?");
            ps.setString(1,userid);
            rs=ps.executeQuery();
            if(rs.next()){
              acctstatus=rs.getInt("acct_status");
            }
            rs.close();
            ps.close();
            return acctstatus;
        }catch(Exception e){
         System.out.println("Exception occured "+e.getMessage());
         return 0;
        }
    }

 public StatusObj getAttendeeProfile(String attendeekey)
 {
  PreparedStatement ps=null;
  ResultSet rs=null;
  Connection con=null;
  HashMap attendeeprofile=null;
  StatusObj stObj=null;
  boolean result=false;

  try
  {
   con=com.brisano.general.BrisanoConnection.getReadConnection();
   ps=con.prepareStatement(ATTENDEE_PROFILE_GET);
   ps.setString(1,attendeekey);
   rs=ps.executeQuery();
   if(rs.next())
   {
    attendeeprofile=new HashMap();
    attendeeprofile.put("authid",rs.getString("authid"));
    attendeeprofile.put("firstname",rs.getString("firstname"));
    attendeeprofile.put("lastname",rs.getString("lastname"));
    attendeeprofile.put("gender",rs.getString("gender"));
    attendeeprofile.put("email",rs.getString("email"));
    attendeeprofile.put("phone",rs.getString("phone"));
    attendeeprofile.put("company",rs.getString("company"));
    attendeeprofile.put("title",rs.getString("title"));
    attendeeprofile.put("city",rs.getString("city"));
    attendeeprofile.put("state",rs.getString("state"));
    attendeeprofile.put("country",rs.getString("country"));
    attendeeprofile.put("zip",rs.getString("zip"));
    attendeeprofile.put("pitch",rs.getString("statement"));
    attendeeprofile.put("shareprofile",rs.getString("shareprofile"));
    result=true;
   }
   rs.close();
   ps.close();ps=null;
   con.close();con=null;

      if(result)
       stObj=new StatusObj(true,"Data Found",attendeeprofile);
      else
       stObj=new StatusObj(false,"Data Found",null);
  }
  catch(Exception e)
  {
   System.out.println("There is an error in getAttendeeProfile():"+e.getMessage());
   stObj=new StatusObj(false,"Data Found",null);
  }
  finally
  {
   try
   {
    if(ps!=null)
    ps.close();
    if(con!=null)
    con.close();
   }catch(Exception e){}
  }
 return stObj;
 }


    public int updateKeywords(HashMap hash,Connection con)
    {
     int str=0;
     PreparedStatement ps=null;
     try
     {
      ps=con.prepareStatement("delete from keywordmatch where itemid=?");
      ps.setString(1,(String)hash.get("itemid"));
     str=ps.executeUpdate();
     ps.close();
     ps=null;
     str=insertKeywords(hash,con);
    }
    catch(Exception e)
    {
       System.out.println("Error in updateAccStatusInfo"+e.getMessage());
    }
    finally
    {
      try
      {
        if(ps!=null)
        ps.close();

      }
      catch(Exception e){}
    }
      return str;
    }



    public int updateAccStatusInfo(HashMap hash)
    {

        int str=0;
        Connection con=null;
        PreparedStatement ps=null;
        try
        {
           con=com.brisano.general.BrisanoConnection.getWriteConnection("account");
           ps=con.prepareStatement("update authentication set login_name=?,password=?,acct_status=?,"+
	         "updated_by=?,updated_at=now() where user_id=?");
    	  ps.setString(1,(String)hash.get("userName"));
	  ps.setString(2,(new com.brisano.general.StringEncrypter("DES")).encrypt((String)hash.get("newPwd")));
	  ps.setString(3,(String)hash.get("accStatusID"));
	  ps.setString(4,"AccountDB.java");
  	  ps.setString(5,(String)hash.get("userID"));
          str=ps.executeUpdate();
    	  ps.close();
          ps=null;
          con.close();
          con=null;
     }
      catch(Exception e)
      {
         System.out.println("Error in updateAccStatusInfo"+e.getMessage());
      }
      finally
      {
         try
         {
          if(ps!=null)
          ps.close();
          if(con!=null)
          con.close();
         }
         catch(Exception e){}
      }
      return str;
  }




  public int updateAuthenticationEntry(AuthInfo authInfo,String userID,Connection con){
    int str=0;PreparedStatement ps=null;
    try{

        ps=con.prepareStatement("update authentication set login_name=?,password=?,"+
	   "updated_by=?,updated_at=now() where user_id=?");
    	ps.setString(1,authInfo.getUserName());
	ps.setString(2,(new com.brisano.general.StringEncrypter("DES")).encrypt(authInfo.getPassword()));
	ps.setString(3,"AccountDB.java");
  	ps.setString(4,userID);
        str=ps.executeUpdate();
    	ps.close();
        ps=null;

    }catch(Exception e){
      System.out.println("Error in updateAuthenticationEntry:"+e.getMessage());
    }
    finally{
       try{if(ps!=null)ps.close();}
       catch(Exception e){}
    }
    return str;
  }

  public int updateUserProfileEntry(UserInfo userInfo,String userID, Connection con){
    int count=0;PreparedStatement ps=null;

    try{
        ps=con.prepareStatement("update user_profile set first_name=?,last_name=?,email=?,phone=?,mobile=?,gender=?,"+
	   "street=?,city=?,state=?,country=?,zip=?, title=?,company=?,companyurl=?,personalurl=?,shareprofile=?, " +
	   " birthdate=?,education=?,eduarea=?,university=?,native_city=?,native_state=?, "+
	   " native_country=?,industry=?,interests=?,favorite_stars=?,updated_by=?, updated_at=now() where user_id=?");

	ps.setString(1,userInfo.getFirstName());  ps.setString(2,userInfo.getLastName());
	ps.setString(3,userInfo.getEmail());  ps.setString(4,userInfo.getPhone());
	ps.setString(5,userInfo.getMobilePhone());  ps.setString(6,userInfo.getGender());
	ps.setString(7,userInfo.getStreet());  ps.setString(8,userInfo.getCity());
	ps.setString(9,userInfo.getState());  ps.setString(10,userInfo.getCountry());
	ps.setString(11,userInfo.getZip());  ps.setString(12,userInfo.getTitle());
	ps.setString(13,userInfo.getCompany());  ps.setString(14,userInfo.getCompanyURL());
	ps.setString(15,userInfo.getPersonalURL());  ps.setString(16,userInfo.getShareProfile());

	if(!("".equals(userInfo.getBirthDate().getMonth()))&&userInfo.getBirthDate().getMonth()!=null)
	{
	 if("".equals(userInfo.getBirthDate().getDay())||"".equals(userInfo.getBirthDate().getYear()))
	  ps.setString(17,null);
	 else
	  ps.setString(17,userInfo.getBirthDate().getDateForDB(""));
	}
	else
	{
	  ps.setString(17,null);
	}
	ps.setString(18,userInfo.getEducation());  ps.setString(19,userInfo.getEduArea());
	ps.setString(20,userInfo.getUniversity());  ps.setString(21,userInfo.getNatvcity());
	ps.setString(22,userInfo.getNatvstate());  ps.setString(23,userInfo.getNatvcountry());
	ps.setString(24,userInfo.getIndustry());  ps.setString(25,userInfo.getInterests());
	ps.setString(26,userInfo.getFavoriteStars());
 	ps.setString(27,"AccountDB.java");
  	ps.setString(28,userID);
        count=ps.executeUpdate();
	ps.close();
	ps=null;
	ps=con.prepareStatement("delete from member_university where userid=? ");
	ps.setString(1,userID);
	ps.executeUpdate();
	ps.close();
	ps=null;
	insertMemUniversity(userInfo.getUniversity1(),userInfo.getUnivyear1(),userID,"1",con);
	insertMemUniversity(userInfo.getUniversity2(),userInfo.getUnivyear2(),userID,"2",con);
	insertMemUniversity(userInfo.getUniversity3(),userInfo.getUnivyear3(),userID,"3",con);
	insertMemUniversity(userInfo.getUniversity4(),userInfo.getUnivyear4(),userID,"4",con);
	insertMemUniversity(userInfo.getUniversity5(),userInfo.getUnivyear5(),userID,"5",con);

	ps=con.prepareStatement("delete from member_company where userid=? ");
	ps.setString(1,userID);
	ps.executeUpdate();
	ps.close();
	ps=null;

	 insertMemCompany(userInfo.getCompany1(),userInfo.getFromyear1(),userInfo.getToyear1(),userID,"1",con);
	 insertMemCompany(userInfo.getCompany2(),userInfo.getFromyear2(),userInfo.getToyear2(),userID,"2",con);
	 insertMemCompany(userInfo.getCompany3(),userInfo.getFromyear3(),userInfo.getToyear3(),userID,"3",con);
	 insertMemCompany(userInfo.getCompany4(),userInfo.getFromyear4(),userInfo.getToyear4(),userID,"4",con);
	 insertMemCompany(userInfo.getCompany5(),userInfo.getFromyear5(),userInfo.getToyear5(),userID,"5",con);

    }catch(Exception e){
       System.out.println("Error in updateUserProfileEntry:"+e.getMessage());
    }
    finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
    }
    return count;
  }

  public void insertMemUniversity(String university,String year,String userid,String posno,Connection con)
  throws Exception{
     PreparedStatement ps=null;int str=0;
      if(!("".equals(university)))
      {
	 ps=con.prepareStatement("insert into member_university(university,year,userid,position_number) values(?,?,?,?) ");
	 ps.setString(1,university);ps.setString(2,year);ps.setString(3,userid);ps.setString(4,posno);
	 str=ps.executeUpdate();
	 ps.close();
      }
      ps=null;
  }

  public void insertMemCompany(String company,String fromdt,String todt,String userid,String posno,Connection con)
  throws Exception{
    PreparedStatement ps=null;int str=0;
      if(!("".equals(company)))
      {
	 ps=con.prepareStatement("insert into member_company(company,from_dt,to_dt,userid,position_number) values(?,?,?,?,?) ");
	 ps.setString(1,company);ps.setString(2,fromdt);ps.setString(3,todt);ps.setString(4,userid);ps.setString(5,posno);
	 str=ps.executeUpdate();
	 ps.close();
      }
      ps=null;
  }



  public int updateMgrProfileEntry(MgrInfo mgrInfo,AuthInfo authInfo,String userID, Connection con){

    int count=0;PreparedStatement ps=null;
    try{

	 ps=con.prepareStatement("update mgr_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,fax=?,city=?,"+
	    "state=?,country=?,zip=?,pay_email=?,check_pay=?,pay_add=?,pay_addr=?,pay_phone=?,pay_city=?,"+
	    "pay_state=?,pay_country=?,pay_zip=?,updated_by=?,updated_at=now() where user_id=?");
	 ps.setString(1,mgrInfo.getOrgUrl());ps.setString(2,mgrInfo.getOrgAddr1());
	 ps.setString(3,mgrInfo.getOrgAddr2());ps.setString(4,mgrInfo.getOrgPhone());
	 ps.setString(5,mgrInfo.getFax());ps.setString(6,mgrInfo.getCity());
	 ps.setString(7,mgrInfo.getState());ps.setString(8,mgrInfo.getCountry());
	 ps.setString(9,mgrInfo.getZip());ps.setString(10,mgrInfo.getOrgEmail());
	 ps.setString(11,mgrInfo.getCheckPay());ps.setString(12,mgrInfo.getPayAddr1());
	 ps.setString(13,mgrInfo.getPayAddr2());ps.setString(14,mgrInfo.getPayPhone());
	 ps.setString(15,mgrInfo.getPayCity());ps.setString(16,mgrInfo.getPayState());
	 ps.setString(17,mgrInfo.getPayCountry());ps.setString(18,mgrInfo.getPayZip());
	 ps.setString(19,"AccountDB.java");ps.setString(20,userID);
	 count=ps.executeUpdate();
	 ps.close();
	 if(count==1)
	 {
	 count=0;
	 ps=con.prepareStatement("update org_unit set unit_name=?,updated_by=?,"+
	 "updated_at=now() where unit_id=?");
	 ps.setString(1,authInfo.getOrgName());ps.setString(2,"AccountDB.java");
         ps.setString(3,authInfo.getUnitId());
	 count=ps.executeUpdate();
	 ps.close();

	 if(authInfo.getUnitPackage().equals("platinum"))
	 {
	 count=0;
	 ps=con.prepareStatement("update organization set org_name=?,updated_by=?,"+
	 "updated_at=now() where org_id=?");
	 ps.setString(1,authInfo.getOrgName());
	 ps.setString(2,"AccountDB.java");ps.setString(3,authInfo.getOrgId());
	 count=ps.executeUpdate();
	 ps.close();
	 }
	 }
	 ps=null;
     }catch(Exception e){
       System.out.println("Error in updateMgrProfileEntry:"+e.getMessage());
     }
     finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
     }
    return count;
  }

  public int updateSprProfileEntry(SponsorInfo sprInfo,String userID, Connection con){
    int count=0;

    PreparedStatement ps=null;
     try{
         ps=con.prepareStatement("update sponsor_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,"+
 	    "fax=?,city=?,state=?,country=?,zip=?,email=?, org_name=? where user_id=?");
	 ps.setString(1,sprInfo.getOrgUrl());ps.setString(2,sprInfo.getOrgAddr1());
	 ps.setString(3,sprInfo.getOrgAddr2());ps.setString(4,sprInfo.getOrgPhone());
	 ps.setString(5,sprInfo.getFax());ps.setString(6,sprInfo.getCity());
	 ps.setString(7,sprInfo.getState());ps.setString(8,sprInfo.getCountry());
	 ps.setString(9,sprInfo.getZip());ps.setString(10,sprInfo.getEmail());
	 ps.setString(11,sprInfo.getOrgName());ps.setString(12,userID);
	 count=ps.executeUpdate();
    	 ps.close();
         ps=null;

     }catch(Exception e){
       System.out.println("Error in updateSprProfileEntry:"+e.getMessage());
     }
     finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
     }
       return count;
  }


  public int updateAttendeeAuthId(HashMap attendeehash)
  {
   Connection con=null;
   PreparedStatement ps=null;
   int count=0;
   try
   {
    con=com.brisano.general.BrisanoConnection.getWriteConnection();
    ps=con.prepareStatement("update eventattendee set authid=? where attendeekey=?");
    ps.setString(1,(String)attendeehash.get("userid"));
    ps.setString(2,(String)attendeehash.get("attendeekey"));
    count=ps.executeUpdate();
    ps.close();
    ps=null;
    con.close();
    con=null;
   }
   catch(Exception e)
   {
    System.out.println("There is an error in UpdateAttendeeAuthId():"+e.getMessage());
   }
   finally
   {
    try
    {
     if(ps!=null)
     ps.close();
     if(con!=null)
     con.close();
    }
    catch(Exception e){}
   }
  return count;
  }


}
