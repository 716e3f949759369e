package com.brisano.useraccount;

import com.brisano.authentication.ProfileData;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;
import com.brisano.general.StringEncrypter;
import com.brisano.listmanagement.ListDB;
import com.brisano.listmanagement.MailListMember;
import com.brisano.listmanagement.ManList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class AccountDB 
{  

    public int updateAttendeeProfile(HashMap hash)
    {
     int count=0;
     Connection con = null;
     PreparedStatement pstmt2 = null;
      try
          {
             con = BrisanoConnection.getWriteConnection();
             pstmt2 = con.prepareStatement("update eventattendee set firstname=?,lastname=?,company=?,title=?,city=?,state=?,country=?,zip=? where attendeekey=?");
             pstmt2.setString(1,(String)hash.get("firstname"));
             pstmt2.setString(2,(String)hash.get("lastname"));
             pstmt2.setString(3,(String)hash.get("company"));
             pstmt2.setString(4,(String)hash.get("title"));
             pstmt2.setString(5,(String)hash.get("city"));
             pstmt2.setString(6,(String)hash.get("state"));
             pstmt2.setString(7,(String)hash.get("country"));
             pstmt2.setString(8,(String)hash.get("zip"));
             pstmt2.setString(9,(String)hash.get("attendeekey"));
            count=pstmt2.executeUpdate();
            pstmt2.close();
            pstmt2 = null;
            con.close();
            con = null;
          }
       catch(Exception e)
       {
           System.out.println("There is an error in UpdateAttendeeProfile():"+e.getMessage());

       }
       finally
       {
           try
           {
               if(pstmt2 != null)
                 pstmt2.close();
               if(con != null)
                 con.close();
           }
           catch(Exception e)
           {
               
           }
       }// end of finally
       return count;
    }//end of UpdateAttendeeProfile
    

  public int updatePreferencesEntry(Preferences pref, String userId, Connection conn){
    int count =0;
    
    PreparedStatement ppst= null;
    
    try {
    
    /* delete the profile.% entries of the user from member_preference */
    ppst = conn.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
    ppst.setString(1, "profile.%");
    ppst.setString(2, userId);
    count = ppst.executeUpdate();
    ppst.close();
    ppst=null;
    //inserting into member_preference
    Iterator it =pref.getDataHash().entrySet().iterator();
    while (it.hasNext()){
        Map.Entry pairs = (Map.Entry)it.next();
      
        ppst = conn.prepareStatement(" insert into member_preference("+
        " user_id, pref_name, pref_value)"+
        " values (?,?,?) ");
        ppst.setString(1, userId);
        ppst.setString(2, (String)pairs.getKey());
        ppst.setString(3, (String)pairs.getValue());
        count = ppst.executeUpdate();
        ppst.close();
    }

  // pick up all the selected categories (the ones sent by the preferences form)
  Vector catlist = new Vector(); 
  if("yes".equals(pref.getWeeklyNews())){
    Set allpref = pref.getAllPreferences();
    List selpref= Arrays.asList(pref.getPref());
    it =allpref.iterator();
    while(it.hasNext()){
      String data =(String)((Map.Entry)it.next()).getValue();
      ppst = conn.prepareStatement(" insert into member_preference("+
      " user_id, pref_name, pref_value)"+
      " values (?,?,?) ");
      ppst.setString(1, userId);
      ppst.setString(2, (String)data);
      ppst.setString(3, (selpref.contains(data))?"yes":"no");
      count = ppst.executeUpdate();
      ppst.close();

      if(selpref.contains(data)){
        catlist.add(data);
      }
    }

  }
  ppst=null;
  String profilevtallstr="profile.evtcategory.all";
  if(catlist.contains(profilevtallstr)){
    catlist.clear();
    catlist.add(profilevtallstr);
  }


 HashMap listhash= new HashMap();
 it =pref.listHash().entrySet().iterator();
  while (it.hasNext()){
    Map.Entry pairs = (Map.Entry)it.next();
    ManList manList = ListDB.getListByName("13579",(String)pairs.getValue());
    manList.getManagerId();
    ListDB.removeMemFromList(manList.getListId(),userId);
    listhash.put((String)pairs.getValue(),manList);
  }

  HashMap<String,String> valuelistmap=pref.listHash();
  for(int cati=0;cati<catlist.size(); cati++){

        ManList manList = (ManList)listhash.get(valuelistmap.get((String)catlist.elementAt(cati)));
           manList.getManagerId();
           String listid=manList.getListId();

          MailListMember member = new MailListMember();
          member.setListId(listid);
          member.setManagerId("0");
          member.setEmail(userId);
          member.setUserId(userId);
         List memberobjects = new ArrayList();
         memberobjects.add(member);
         ListDB.addMembers(memberobjects,listid);
         
        }
  
    
   
  }catch(Exception e){System.out.println("Error in updatePreferenceEntry:"+e.getMessage());}
  finally{
      try{
          if (ppst != null)ppst.close();
      }
      catch(Exception e){}
  }
    return count;
  }//end of updatePrefernces method
  
    public  String setPackageCost(String accesscode)
    {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs =null;
        String price="";
        try
        {
            con = BrisanoConnection.getReadConnection();
        pstmt = con.prepareStatement("select price from accountpkg_price as a, accountpkg_type as b where "+
                                       "a.id=b.id and b.acc_code=?");
        pstmt.setString(1,accesscode);
        rs =  pstmt.executeQuery();
        if(rs.next())
        {
           price=rs.getString("price");
        }
        rs.close();
        pstmt.close();
        con.close();
        }
          
        catch(Exception e)
        {
            System.out.println("Exception in setPackageCost()"+e.getMessage());
        }
        return price;
    }//end of setPackageCost()
    
    private String getPkgType(MgrInfo mgrinfo) {
        String pkgType = mgrinfo.getPackage();
        if (pkgType == null)
            pkgType = "BASIC";
        else
            pkgType = pkgType.toUpperCase();
        return pkgType;
    }

    private String getOrgType(int type) {
        String orgtype = "2";
        if (type == 1)
            orgtype = "2";
        else if (type == 2)
            orgtype = "3";
        return orgtype;
    }

    private int getInsertType(MgrInfo mgrinfo) {
        String user_type = "MGR";
        String org_type = "HOST";
        String pkg_type = null;
        int insert_type = 0;
        if ("platinum".equals(mgrinfo.getPackage())) {
            pkg_type = "MULTIPLE";
        } else {
            pkg_type = "SINGLE";
        }
        if (user_type.equals("MGR") && org_type.equals("HOST") && pkg_type.equals("SINGLE")) {
            insert_type = 1;  // single host mgr
        } else if (user_type.equals("MGR") && org_type.equals("HOST") && pkg_type.equals("MULTIPLE")) {
            insert_type = 2; // multihost mgr
        }
        return insert_type;
    }
    
    
    public static String getDescription(String auth_id){
        Connection con = null;
        PreparedStatement pstmt =null;
        ResultSet rs =null;
       String description =null;

       try{
      con = BrisanoConnection.getReadConnection();
      pstmt = con.prepareStatement("select description from authentication where user_id=?");
      pstmt.setString(1,auth_id);
      rs =  pstmt.executeQuery();

      if(rs.next())
      {
       description  = rs.getString("description");
     }
        rs.close();
        pstmt.close();
        pstmt = null;
        con.close();
        con = null;
       }catch(Exception e){
        System.out.println("Error in getDescription()"+e.getMessage());
    }finally{
        try{
            if(pstmt!=null)pstmt.close();
            if(con!=null)con.close();
        }
        catch(Exception e){}
    }
        return description;
    }
    
    public static Vector getDueDescription(String auth_id, String acc_status){
        Connection con = null;
        PreparedStatement pstmt =null;
        ResultSet rs =null;
      HashMap due_hash =null;
      Vector dues = null;

       try{
           due_hash = new HashMap();
           dues = new Vector();
      con = BrisanoConnection.getReadConnection();
      pstmt = con.prepareStatement("select to_char(due_date,'MM/DD/YYYY') as due_date,amountdue  from subscriptiondue where userid=? and status=? order by due_date");
      pstmt.setString(1,auth_id);
      pstmt.setString(2,acc_status);
      rs =  pstmt.executeQuery();
      while(rs.next())
      {
       due_hash = new HashMap();
       due_hash.put("due_date",rs.getString("due_date"));
       due_hash.put("amountdue",rs.getString("amountdue"));
       dues.add(due_hash);
          
      }
        
        rs.close();
        pstmt.close();
        pstmt = null;
        con.close();
        con = null;
       }catch(Exception e){
        System.out.println("Error in getDueDescription()"+e.getMessage());
    }finally{
        try{
            if(pstmt!=null)pstmt.close();
            if(con!=null)con.close();
        }
        catch(Exception e){}
    }
        return dues;
    }
    public String getTransSeqID()
    {
       String trans_seq_id = "";
       Connection con = null;
       PreparedStatement pstmt = null;
       ResultSet rs =null;
        try
         {
           con = BrisanoConnection.getReadConnection();
           pstmt = con.prepareStatement("select nextval('seq_transactionid') as transactionid ");
           rs =  pstmt.executeQuery();
           if(rs.next())
           {
             trans_seq_id = rs.getString("transactionid");
           }
           rs.close();
           pstmt.close();
           pstmt = null;
           con.close();
           con = null;
         }
        catch(Exception e)
        {
             System.out.println("Error in getTransSeqID:"+e.getMessage());
        }
        finally
        {

         try
          {
            if(pstmt!=null)
                pstmt.close();
            if(con!=null)
                con.close();
          }
       catch(Exception e)
        {
            System.out.println("Exception in getTransSeqID:"+e.getMessage());
        }

        }//end of finally

       return trans_seq_id;
     }


       public static String getPwd(String auth_id){
        Connection con = null;
        PreparedStatement pstmt =null;
        ResultSet rs =null;
       String password ="";

      try{
      con = BrisanoConnection.getReadConnection("account");
      pstmt = con.prepareStatement("select password from authentication where user_id=?");
      pstmt.setString(1,auth_id);
      rs =  pstmt.executeQuery();
      if(rs.next()){
       password  = rs.getString("password");
       StringEncrypter encrypter=new StringEncrypter("DES");
       password =encrypter.decrypt(password);

     }
      
        rs.close();
        pstmt.close();
        pstmt = null;
        con.close();
        con = null;
       }catch(Exception e)
      {
          password ="";
          System.out.println("Error in getPwd:"+e.getMessage());
          }
     finally{
        try
        {
            if(pstmt!=null)pstmt.close();
            if(con!=null)con.close();
        }
        catch(Exception e){System.out.println("Exception in getPwd:"+e.getMessage());}
    }
     return password;
   }//end of getPwd


   public StatusObj setProfileData(String userid)
   {
      String sql="select a.first_name,a.last_name,a.email,a.phone,b.org_add,b.org_addr,"+
                        "b.city as city,b.state as state,b.country as country,b.zip as zip,d.unit_name "+
                        "from user_profile as a,mgr_profile as b, authentication as c,org_unit as d "+
                        "where a.user_id=b.user_id and a.user_id=c.user_id "+
                        " and c.unit_id=d.unit_id and a.user_id=?";
      return setProfileData( userid, sql);
   }

   public StatusObj setProfileDataNew(String userid)
   {
      String sql="select a.first_name,a.last_name,a.email,a.phone,'' as org_add,'' as org_addr,"+
      "a.city as city,a.state as state,a.country as country,a.zip as zip,d.unit_name "+
      "from user_profile as a,  authentication as c,org_unit as d "+
      "where  a.user_id=c.user_id "+
      " and c.unit_id=d.unit_id and a.user_id=?";
      return setProfileData( userid, sql);

   }


   public StatusObj setProfileData(String userid,String sql)
   {

    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StatusObj statobj = null;
    boolean flag =false;
    ProfileData prof = null;
	    try
            {
             con = BrisanoConnection.getReadConnection();
	     pstmt=con.prepareStatement(sql);
             pstmt.setString(1,userid);
	     rs=pstmt.executeQuery();
	     if(rs.next())
             {
              prof = new ProfileData();
              prof.setFirstName(rs.getString("first_name"));
              prof.setLastName(rs.getString("last_name"));
              prof.setEmail(rs.getString("email"));
	      prof.setPhone(rs.getString("phone"));
              prof.setCompany(rs.getString("unit_name"));
              prof.setStreet1(rs.getString("org_add"));
              prof.setStreet2(rs.getString("org_addr"));
              prof.setCity(rs.getString("city"));
              prof.setState(rs.getString("state"));
              prof.setCountry(rs.getString("country"));
              prof.setZip(rs.getString("zip"));
               flag =true;

             }
             rs.close();
             pstmt.close();
             pstmt = null;
             con.close();

             if(flag)
                 statobj = new StatusObj(true,"Data Found",prof);
             else
                 statobj = new StatusObj(false,"Data not Found",null);
	    }
	    catch(Exception e)
	    {
            System.out.println("There is an error in setProfileData():"+e.getMessage());
            statobj = new StatusObj(false,"Data Found",null);
            }
	    finally
            {
	      try
                {
                 if(pstmt!=null)
                 pstmt.close();
                 if(con!=null)
                 con.close();
                }
               catch(Exception e) { }
            }

	    return statobj;
    }

    
    public boolean getUnitFamily(HashMap unithash)
    {
    	Connection con = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	boolean flag = false;
    	try
        {
    	    con = BrisanoConnection.getReadConnection();
            pstmt = con.prepareStatement("select user_id from authentication where unit_id=? and org_id=? and user_id=?");
            pstmt.setString(1,(String)unithash.get("unitid"));
            pstmt.setString(2,(String)unithash.get("orgid"));
            pstmt.setString(3,(String)unithash.get("authid"));
            rs = pstmt.executeQuery(); 
            if(rs.next())
            {
            	rs.getString("user_id");
            	flag = true;
            }
            rs.close();
            pstmt.close();
            pstmt = null;
            con.close();
            con = null;
    	}
        catch(Exception e)
    	{
            System.out.println("There is an error in getUnitFamily():"+e.getMessage());

    	}
    	finally
    	{
            try
            {
            	if(pstmt != null)
            		pstmt.close();
            	if(con != null)
                    con.close();
            }
            catch(Exception e)
            {
                
            }	
    	}
       return flag;
    }
     public static ProfileData getUserProfileData(String userid)
    {
        ProfileData profiledata=null;
      UserInfo ui=  AccountDB.getUserProfile(userid);
      if(ui!=null)
      {
          profiledata=new ProfileData();
          profiledata.setFirstName(ui.getFirstName());
          profiledata.setLastName(ui.getLastName());
          profiledata.setEmail(ui.getEmail());
          profiledata.setPhone(ui.getPhone());
          profiledata.setCompany(ui.getCompany());
          profiledata.setStreet1(ui.getStreet());
          profiledata.setCity(ui.getCity());
          profiledata.setState(ui.getState());
          profiledata.setCountry(ui.getCountry());
          profiledata.setZip(ui.getZip());
      }

        return profiledata;
    }
}//end of AccountDB Class
