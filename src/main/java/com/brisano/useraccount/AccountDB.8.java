package com.brisano.useraccount;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class AccountDB {



	 public static UserInfo getUserProfile(String userid)
	{
	 UserInfo userInfo=null;
	 Connection conn=null;
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 try
	 {
	    conn=BrisanoConnection.getReadConnection();
		String qry="select a.first_name,a.last_name,a.email,a.phone,a.street,a.city as city,a.state as state,a.zip,a.country," +
				"a.gender,a.statement,a.process_statement,a.autoprocess,a.company,a.title,a.photourl,a.photo_caption,a.education," +
				"a.eduarea,a.university,a.industry,b.unit_id,a.interests,a.personalurl,a.blogurl,a.companyurl,a.shareprofile,a.native_city," +
				"a.native_state,a.native_country,b.login_name from user_profile as a,authentication as b "+
				"where a.user_id=b.user_id and a.user_id=?";

	    ps=conn.prepareStatement(qry);
	    ps.setString(1,userid);
	    rs = ps.executeQuery();
	    userInfo=new UserInfo();
		String temp=null;
		if(rs.next())
		{
			temp=rs.getString("login_name");
			userInfo.setLoginName(temp==null?"":temp);
			temp=rs.getString("first_name");
			userInfo.setFirstName(temp==null?"":temp);
			temp=rs.getString("last_name");
			userInfo.setLastName(temp==null?"":temp);
			temp=rs.getString("gender");
			userInfo.setGender(temp==null?"":temp);
			temp=rs.getString("email");
			userInfo.setEmail(temp==null?"":temp);
			temp=rs.getString("phone");
			userInfo.setPhone(temp==null?"":temp);
			temp=rs.getString("street");
			userInfo.setStreet(temp==null?"":temp);
			temp=rs.getString("city");
			userInfo.setCity(temp==null?"":temp);
			temp=rs.getString("state");
			userInfo.setState(temp==null?"":temp);
			temp=rs.getString("country");
			userInfo.setCountry(temp==null?"":temp);
			temp=rs.getString("zip");
			userInfo.setZip(temp==null?"":temp);
			temp=rs.getString("statement");
			userInfo.setStatement(temp==null?"":temp);
			temp=rs.getString("process_statement");
			userInfo.setProcessedStatement(temp==null?"":temp);
			temp=rs.getString("autoprocess");
			userInfo.setAutoProcess(temp==null?"":temp);
			temp=rs.getString("title");
			userInfo.setTitle(temp==null?"":temp);
			temp=rs.getString("company");
			userInfo.setCompany(temp==null?"":temp);
			temp=rs.getString("education");
			userInfo.setEducation(temp==null?"":temp);
			temp=rs.getString("eduarea");
			userInfo.setEduArea(temp==null?"":temp);
			temp=rs.getString("university");
			userInfo.setUniversity(temp==null?"":temp);
			temp=rs.getString("native_city");
			userInfo.setNatvcity(temp==null?"":temp);
			temp=rs.getString("native_state");
			userInfo.setNatvstate(temp==null?"":temp);
			temp=rs.getString("native_country");
			userInfo.setNatvcountry(temp==null?"":temp);
			temp=rs.getString("industry");
			userInfo.setIndustry(temp==null?"":temp);
			temp=rs.getString("interests");
			userInfo.setInterests(temp==null?"":temp);
			temp=rs.getString("blogurl");
			userInfo.setBlogURL(temp==null?"":temp);
			temp=rs.getString("companyurl");
			userInfo.setCompanyURL(temp==null?"":temp);
			temp=rs.getString("personalurl");
			userInfo.setPersonalURL(temp==null?"":temp);
			temp=rs.getString("photourl");
			userInfo.setPhotoURL(temp==null?"":temp);
			temp=rs.getString("photo_caption");
			userInfo.setPhotoCaption(temp==null?"":temp);
			temp=rs.getString("shareprofile");
			userInfo.setShareProfile(temp==null?"":temp);
			temp=rs.getString("unit_id");
			userInfo.setUnitId(temp==null?"":temp);

		}


		Vector memUniversities=getMemUniversity(userid,conn);

		for(int j=0;j<memUniversities.size();j++)
		{
		 HashMap hMap=(HashMap)memUniversities.elementAt(j);
		 if(j==0) {
		   userInfo.setUniversity1((String)(hMap.get("university")));
		   userInfo.setUnivyear1((String)(hMap.get("year")));
			}
		  if(j==1) {
		   userInfo.setUniversity2((String)(hMap.get("university")));
		   userInfo.setUnivyear2((String)(hMap.get("year")));
		  }
		}



		Vector memCompanies=getMemCompany(userid,conn);

		for(int j=0;j<memCompanies.size();j++)
		{
		 HashMap hMap=(HashMap)memCompanies.elementAt(j);
		 if(j==0) {
		   userInfo.setCompany1((String)(hMap.get("company")));
		   userInfo.setFromyear1((String)(hMap.get("from_dt")));
		   userInfo.setToyear1((String)(hMap.get("to_dt")));
			}
		  if(j==1) {
		   userInfo.setCompany2((String)(hMap.get("company")));
		   userInfo.setFromyear2((String)(hMap.get("from_dt")));
		   userInfo.setToyear2((String)(hMap.get("to_dt")));
		  }
		   if(j==2) {
		   userInfo.setCompany3((String)(hMap.get("company")));
		   userInfo.setFromyear3((String)(hMap.get("from_dt")));
		   userInfo.setToyear3((String)(hMap.get("to_dt")));
		  }
		}



		rs.close();
		ps.close();
		ps=null;
		conn.close();
		conn=null;
	 }
	 catch(Exception e)
	 {
	 userInfo=null;
	 System.out.println("There is an error in getUserProfile():"+e.getMessage());
	 }
	 finally
	 {
	  try
	  {
		if(ps!=null)
		  ps.close();
		if(conn!=null)
		  conn.close();
	  }
	  catch(Exception e){}
	 }
	 return userInfo;
	}



	 public static Vector getMemCompany(String memberid,Connection conn)
	{
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 Vector companies=new Vector();
	   try
	   {
	    String qry="select company,from_dt,to_dt,position_number from member_company where userid=? order by position_number";
	    ps=conn.prepareStatement(qry);
		ps.setString(1,memberid);
		rs = ps.executeQuery();

		if(rs.next())
		{
			do
			{
		 	 HashMap hMap=new HashMap();
		 	 hMap.put("company",rs.getString("company"));
		 	 hMap.put("from_dt",rs.getString("from_dt"));
		 	 hMap.put("to_dt",rs.getString("to_dt"));
		 	 companies.add(hMap);
		 	}while(rs.next());
		}

		rs.close();
		ps.close();
	  }
	  catch(Exception e)
	  {
	  System.out.println(e.getMessage());
	  }
	  finally
      {
        try
        {
          if(ps!=null) ps.close();
        }
        catch(Exception e){}
      }
	 return companies;
   }



	 public static Vector getMemUniversity(String memberid,Connection conn)
	{
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 Vector universities=new Vector();
	   try
	   {
	    String qry="select university,year,position_number from member_university where userid=? order by position_number";
	    ps=conn.prepareStatement(qry);
		ps.setString(1,memberid);
		rs = ps.executeQuery();
		if(rs.next())
		{
		  do
		  {
		 	HashMap hMap=new HashMap();
		 	hMap.put("university",rs.getString("university"));
		 	hMap.put("year",rs.getString("year"));
		 	universities.add(hMap);
		  }
		  while(rs.next());
		}
		rs.close();
		ps.close();
	  }
	  catch(Exception e)
	  {
	  System.out.println(e.getMessage());
	  }
	  finally
      {
        try
        {
          if(ps!=null) ps.close();

        }
        catch(Exception e){}
      }
	 return universities;
   }



		public static int setPitch(HashMap hmap)
		{

		int s=0;
		 Connection conn=null;
		 PreparedStatement ps = null;
		 try
		{
		 conn=BrisanoConnection.getWriteConnection();
		 conn.setAutoCommit(false);
		 String qry="update user_profile set statement=?,process_statement=?,autoprocess=?,updated_by=?,updated_at=now() where user_id=?";
		 ps=conn.prepareStatement(qry);
		 ps.setString(1,(String)hmap.get("statement"));
		 ps.setString(2,(String)hmap.get("processStatement"));
		 ps.setString(3,(String)hmap.get("autoProcess"));
		 ps.setString(4,"PAGECONTENT");
		 ps.setString(5,(String)hmap.get("userid"));
		 s= ps.executeUpdate();
		 ps.close();
		 ps=null;
		 conn.close();
		 conn=null;
	  }
	  catch(SQLException e)
	  {
	    s=0;
	  }
	  catch(Exception e)
	  {
	   s=0;
	  }
	  finally
	  {
       try
       {
		if(ps!=null)
		{
	      ps.close();
		  ps=null;
		}
		if(conn!=null)
		{
		 conn.close();
		 conn=null;
		}
      }
      catch(Exception e){}
	 }

   return s;
}


 public static HashMap getAccountStatus(String userid)
	{
	 HashMap userInfo=null;
	 String temp="";
	 Connection conn=null;
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 try
	 {
	    conn=BrisanoConnection.getReadConnection();
		String qry="select acct_status,to_char(created_at,'mm/dd/yyyy') as date,30-(date 'today' - to_date(created_at,'yyyy-mm-dd')) as daysleft from authentication where user_id=?";

	    ps=conn.prepareStatement(qry);
	    ps.setString(1,userid);
	    rs = ps.executeQuery();

		if(rs.next())
		{
			userInfo=new HashMap();
		    temp=rs.getString("acct_status");
			userInfo.put("since",rs.getString("date"));
			userInfo.put("daysleft",rs.getString("daysleft"));
		}

		rs.close();
		ps.close();

		qry="select type_desc from account_type where type_id=?";
		ps=conn.prepareStatement(qry);
		ps.setString(1,temp);
		rs = ps.executeQuery();

		if(rs.next())
		{
		  userInfo.put("status",rs.getString("type_desc"));
		}

		rs.close();
		ps.close();


		ps=null;
		conn.close();
		conn=null;
	 }
	 catch(Exception e)
	 {
	 userInfo=null;
	 System.out.println("Error in getAccountStatus()"+e.getMessage());
	 }
	 finally
	 {
	  try
	  {
		if(ps!=null)
		  ps.close();
		if(conn!=null)
		  conn.close();
	  }
	  catch(Exception e){}
	 }
	 return userInfo;
	}


  public static int updatePhotoInfo(HashMap map)
	{

	int s=0;
	 Connection conn=null;
	 PreparedStatement ps = null;
	 try
	{
	 conn=BrisanoConnection.getWriteConnection();
	 conn.setAutoCommit(false);
	 String qry="update user_profile set photourl=?,photo_caption=? where user_id=?";
	 ps=conn.prepareStatement(qry);
	 ps.setString(1,(String)map.get("myimage"));
	 ps.setString(2,(String)map.get("caption"));
	 ps.setString(3,(String)map.get("userid"));
	 s= ps.executeUpdate();
	 ps.close();
	 ps=null;
	 conn.close();
	 conn=null;
  }
  catch(SQLException e)
  {
    s=0;
  }
  catch(Exception e)
  {
   s=0;
  }
  finally
  {
       try
      {
		if(ps!=null)
		{
	      ps.close();
		  ps=null;
		}
		if(conn!=null)
		{
		 conn.close();
		 conn=null;
		}
      }
      catch(Exception e){}
	 }
	   return s;
}

public static  Vector getRoleInfo(String unitid){

	Connection conn=null;
	PreparedStatement ps=null;
	ResultSet rs = null;
	Vector vec=new Vector();
	try{


		 conn=BrisanoConnection.getReadConnection();
		 String sql = "select distinct(custom_rolename),role_id,description from user_role where unit_id=? and custom_rolename is not null order by custom_rolename";
		 ps = conn.prepareStatement(sql);
		 ps.setString(1,unitid);
		 rs = ps.executeQuery();

		 while(rs.next()){
		   HashMap map = new HashMap();
		   map.put("Role",rs.getString("custom_rolename"));
		   map.put("Roleid",rs.getString("role_id"));
		   map.put("description",rs.getString("description"));
		   vec.addElement(map);
		}
		rs.close();
		ps.close();
		ps=null;
		conn.close();
		conn=null;

	}
      catch(Exception e){
		  vec=null;
		  System.out.println("EXCEPTION IN AccountDB.getRoleInfo(String unitid)"+e.getMessage());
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
		return vec;
}

public static boolean getUsersInfo(String unitid,String authid,Vector s_vec,Vector s_pend){
   boolean flag = true;
   Connection conn=null;
   PreparedStatement ps=null;
   ResultSet rs = null;
   try{
      conn=BrisanoConnection.getReadConnection();
	  String sql="select a.auth_id,a.login_name,c.first_name ,a.acct_status,b.custom_rolename from authentication a,user_role b,  user_profile c where a.unit_id=? and auth_id not in(?) and acct_status in('1','6', '3')  and a.role_id=b.role_id and a.user_id=c.user_id and b.role_name='Manager' order by a.login_name ";
	   ps = conn.prepareStatement(sql);
	 ps.setString(1,unitid);
	 ps.setString(2,authid);
	 rs = ps.executeQuery();

		while(rs.next()){

		    HashMap map = new HashMap();
			map.put("login_name",rs.getString("login_name"));
		    map.put("auth_id",rs.getString("auth_id"));
			map.put("user",rs.getString("first_name"));

			map.put("userId",rs.getString("auth_id"));
	         map.put("rolename",rs.getString("custom_rolename"));

			if("3".equals(rs.getString("acct_status")))
			{
			 s_pend.addElement(map);
			}
			else
			{
		      s_vec.addElement(map);
			}


		}

	  rs.close();
	  ps.close();
	  ps=null;
	  conn.close();
	  conn=null;


  }
  catch(Exception e){
     System.out.println("error in getUsersInfo()"+e.getMessage());
	  flag =false;
  }
  finally{

		 try{
			if(ps!=null){
				ps.close();
			}
			if(conn!=null)
			{
			    conn.close();
			}
	    }
	   catch(Exception e){}

	}

	return flag;

}

	public static HashMap getClubInfo(String clubid){
          HashMap map=new HashMap();

          Connection conn=null;
          PreparedStatement ps=null;
 		  ResultSet rs = null;
 		  try{
		  conn=BrisanoConnection.getReadConnection();
		  String clubinfo="select a.clublogo,a.config_id,a.clubid,a.clubname,a.unitid,a.category,a.description,a.city,a.state,a.country,a.mgr_id,  a.created_at from clubinfo a where clubid=? ";
		  ps=conn.prepareStatement(clubinfo);
		  ps.setString(1,clubid);
		  rs=ps.executeQuery();
		  while(rs.next()){

				   map.put("clubname",rs.getString("clubname"));
				   map.put("unitid",rs.getString("unitid"));
				   map.put("city",rs.getString("city"));
				   map.put("state",rs.getString("state"));
				   map.put("country",rs.getString("country"));
				   map.put("description",rs.getString("description"));
				   map.put("created_at",rs.getString("created_at"));
				   map.put("code",rs.getString("clublogo"));
				   map.put("mgr_id",rs.getString("mgr_id"));

			       String club=DbUtil.getVal("select value from config where config_id=? and name=?",new String[]{rs.getString("config_id"),"club.url"});
			       club=(club==null)?"":club;

	              if(!"".equals(club.trim()) && (!club.startsWith("http")) ){club="http://"+club;}

			       map.put("cluburl",club);


		    }

			rs.close();
			ps.close();
			ps=null;
			conn.close();

		}
		catch(Exception e){

			System.out.println(" Error in getClubInfo: " + e.getMessage());
		}
		finally{
					     try {
							 if(ps!=null){
								 ps.close();

							 }
							  if(conn!=null){
								conn.close();

							}

					     }
					     catch(Exception e1){

						 }


		}
		return map;
	}

	public static Vector getMemberShipInfo(String clubId){
		return getMemberShipInfo(clubId," select membership_name,description,price, mship_term,term_fee from club_membership_master where clubid=? ");
	}

	public static Vector getMemberShipInfo(String clubId,String str_sql){
	 Connection conn=null;
          PreparedStatement ps=null;
		  ResultSet rs=null;
		  String  s="";
		  Vector vec=null;
		  try{
			conn=BrisanoConnection.getReadConnection();
			String ss=" select name,value from config where config_id = (select config_id from clubinfo where clubid=?)";
			ps=conn.prepareStatement(ss);
        	ps.setString(1,clubId);
			rs=ps.executeQuery();
			if(rs.next()){
				s=rs.getString("value");
			}
			rs.close();
			ps.close();
				ps=conn.prepareStatement(str_sql);
				ps.setString(1,clubId);
				rs=ps.executeQuery();
				if(rs.next()){
				  vec=new Vector();
				  do{
					 HashMap m=new HashMap();

					 m.put("cluburl",s);
					 m.put("name",rs.getString("membership_name"));
					 m.put("description",rs.getString("description"));
					 m.put("price",rs.getString("price"));
		             m.put("memberterm",rs.getString("mship_term"));
					 m.put("termfee",rs.getString("term_fee"));
					 vec.addElement(m);
					}while(rs.next());

				}
			rs.close();
			ps.close();
			ps=null;
		}
		catch(Exception e){
			System.out.println("There is an error in getMemberShipInfo:" + e.getMessage());
			vec=null;
		}
		finally{
					     try {
							 if(ps!=null){
								 ps.close();

							 }
							  if(conn!=null){
								conn.close();

							}

					     }
					     catch(Exception e1){

						 }
		}
		return vec;
	}

	public static Vector getMgrListedEvents(String unitid,String name,String type){


		Connection conn=null;

		if(name==null) name="";
		if(type==null) type="";

		String sql="select eventid,status,to_char(start_date,'MM/DD/YYYY')  as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo where  mgr_id=? and upper(eventname) like ? and status not in ('CANCEL','INACTIVE') and status like ? order by created_at desc";

		return getMyListedEvents(new String[]{unitid,"%"+name.toUpperCase()+"%","%"+type+"%"},sql,conn);



	}



}
