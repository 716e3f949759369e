package com.brisano.useraccount;
import com.brisano.clubmember.ClubDB;
import com.brisano.clubs.ClubInfo;
import com.brisano.editprofiles.MgrProfileModel;
import com.brisano.general.Config;
import com.brisano.general.ConfigLoader;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;
import com.brisano.general.StringEncrypter;
import com.brisano.listmanagement.ListDB;
import com.brisano.listmanagement.MailListMember;
import com.brisano.listmanagement.ManList;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountDB
{


	 public boolean updateUserPreference(String userid,String paramName,String paramValue)
	 {
	 int success=0;
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
		con=BrisanoConnection.getReadConnection("authenticate");
		ps=con.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
		ps.setString(1,paramName);

		ps.setString(2,userid);

		ps.execute();
		ps.close();
		ps=null;
			ps=con.prepareStatement(" insert into member_preference( "+
			 " user_id, pref_name, pref_value) values (?,?,?) ");
			 ps.setString(1,userid);
			 ps.setString(2,paramName);
			 ps.setString(3,paramValue);
			 success=ps.executeUpdate();
			 ps.close();
			 ps=null;
			 con.close();
			 con=null;
		}catch (Exception e) { System.out.println("Error in updateUserPreference()"+e.getMessage());
		}finally{
		try{if(ps !=null)ps.close();if(con !=null)con.close();}catch(Exception e){}

		}
		if(success>0)
		return true;
		else return false;

	}


	 public int InsertUserRoleEntry(HashMap props,Connection conn)
	 {
		 PreparedStatement ps=null;
		 int status=0;
		  String sql =" insert into user_role(role_id,org_id, "+
		 " unit_id,role_code,role_name,role_type, "+
		 " created_by, created_at) "+
		 " values (?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB', now()) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("roleid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitid"));
		 ps.setString(4,(String)props.get("rolecode"));
		 ps.setString(5,(String)props.get("rolename"));
		 ps.setString(6,(String)props.get("roletype"));
		 status=ps.executeUpdate();
		  ps.close();ps=null;
		 }
		 catch(Exception ex){System.out.println("Error in InsertUserRoleEntry:"+ex.getMessage());}
		 finally{
		 try{if(ps !=null)ps.close();}catch(Exception e){}
		 }
		return status;
	 }
	 public int InsertUserProfileEntry(HashMap props,Connection conn)
	 {
	    PreparedStatement ps=null;
		 int status=0;
		 String userid=(String)props.get("userid");
		 String sql=" insert into user_profile(user_id,first_name, "+
		 " last_name,email,phone,mobile,gender,ref_source,ref_by,street,city,state,zip, "+
		 " country,title,company,blogurl,companyurl,personalurl,shareprofile,industry,favorite_stars, "+
		 " birthdate,native_country,native_state,native_city,interests, "+
		 " created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB',now()) ";

		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,userid);
		 ps.setString(2,(String)props.get("firstname"));
		 ps.setString(3,(String)props.get("lastname"));
		 ps.setString(4,(String)props.get("email"));
		 ps.setString(5,(String)props.get("phone"));
		 ps.setString(6,(String)props.get("mobile"));
		 ps.setString(7,(String)props.get("gender"));
		 ps.setString(8,(String)props.get("refsource"));
		 ps.setString(9,(String)props.get("refby"));
		 ps.setString(10,(String)props.get("street"));
		 ps.setString(11,(String)props.get("city"));
		 ps.setString(12,(String)props.get("state"));
		 ps.setString(13,(String)props.get("zip"));
		 ps.setString(14,(String)props.get("country"));
		 ps.setString(15,(String)props.get("title"));
		 ps.setString(16,(String)props.get("company"));
		 ps.setString(17,(String)props.get("blogurl"));
		 ps.setString(18,(String)props.get("companyurl"));
		 ps.setString(19,(String)props.get("personalurl"));
		 ps.setString(20,(String)props.get("shareprofile"));
		 ps.setString(21,(String)props.get("industry"));
		 ps.setString(22,(String)props.get("favorite_stars"));
		 ps.setString(23,(String)props.get("birthdate"));
		 ps.setString(24,(String)props.get("natcountry"));
		 ps.setString(25,(String)props.get("natstate"));
		 ps.setString(26,(String)props.get("natcity"));
		 ps.setString(27,(String)props.get("interests"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;

		 insertMemUniversity((String)props.get("university1"),(String)props.get("univyear1"),userid,"1",conn);
		 insertMemUniversity((String)props.get("university2"),(String)props.get("univyear2"),userid,"2",conn);
		 insertMemUniversity((String)props.get("university3"),(String)props.get("univyear3"),userid,"3",conn);
		 insertMemUniversity((String)props.get("university4"),(String)props.get("univyear4"),userid,"4",conn);
		 insertMemUniversity((String)props.get("university5"),(String)props.get("univyear5"),userid,"5",conn);
		 insertMemCompany((String)props.get("company1"),(String)props.get("fromyear1"),(String)props.get("toyear1"),userid,"1",conn);
		 insertMemCompany((String)props.get("company2"),(String)props.get("fromyear2"),(String)props.get("toyear2"),userid,"2",conn);
		 insertMemCompany((String)props.get("company3"),(String)props.get("fromyear3"),(String)props.get("toyear3"),userid,"3",conn);
		 insertMemCompany((String)props.get("company4"),(String)props.get("fromyear4"),(String)props.get("toyear4"),userid,"4",conn);
		 insertMemCompany((String)props.get("company5"),(String)props.get("fromyear5"),(String)props.get("toyear5"),userid,"5",conn);
		List<MailListMember> allMembers=new ArrayList<MailListMember>();
		MailListMember mem=new MailListMember();
		mem.setEmail((String)props.get("userid"));
		mem.setManagerId((String)props.get("unitid"));
		mem.setUserId((String)props.get("userid"));
		allMembers.add(mem);
		Config unitConfig=ConfigLoader.getConfig((String)props.get("unitid"),"UNIT_BASE_CONFIG");
		if(unitConfig!=null){
		String listId=unitConfig.getKeyValue("unit.maillist.id","none");
		if(!listId.equals("none"))
		ListDB.addMembers(allMembers,listId);
		}

		 } catch(Exception ex){ System.out.println("Error in InsertUserProfileEntry:"+ex.getMessage());}
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;
	 }
	 public int InsertAuthenticationEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" insert into authentication(auth_id, "+
		 " org_id,unit_id,role_id,user_id, "+
		 " login_name,password,acct_status, "+
		 " created_by,created_at,description,membership_status) "+
		 " values (?,?,?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB', now(),?,?) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("userid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitid"));
		 ps.setString(4,(String)props.get("roleid"));
		 ps.setString(5,(String)props.get("userid"));
		 ps.setString(6,(String)props.get("loginname"));

		 String rawPwd=(String)props.get("password");
		 StringEncrypter pen = new StringEncrypter("DES");
		 String encrPwd=pen.encrypt(rawPwd);
		 ps.setString(7,encrPwd);

		 ps.setString(8,(String)props.get("acctstatus"));
		 ps.setString(9,(String)props.get("nonprofitdesc"));
		 ps.setString(10,(String)props.get("membershipstatus"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch(Exception ex){
		 System.out.println("InsertAuthenticationEntry:"+ex.getMessage()); }
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;
	 }

	  public int InsertAuthenticationEntryWithReqUP(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" insert into authentication(auth_id, "+
		 " org_id,unit_id,role_id,user_id, "+
		 " login_name,password,acct_status, "+
		 " created_by,created_at,description,requestuserpass,membership_status) "+
		 " values (?,?,?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB', now(),?,?,?) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("userid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitid"));
		 ps.setString(4,(String)props.get("roleid"));
		 ps.setString(5,(String)props.get("userid"));
		 ps.setString(6,(String)props.get("loginname"));

		 String rawPwd=(String)props.get("password");
		 StringEncrypter pen = new StringEncrypter("DES");
		 String encrPwd=pen.encrypt(rawPwd);
		 ps.setString(7,encrPwd);

		 ps.setString(8,(String)props.get("acctstatus"));
		 ps.setString(9,(String)props.get("nonprofitdesc"));

		 ps.setString(10,(String)props.get("requestup"));

		 ps.setString(11,(String)props.get("membershipstatus"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch(Exception ex){
		 System.out.println("InsertAuthenticationEntry:"+ex.getMessage()); }
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;
	 }
     public int InsertMemPortalConfigEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" insert into portal_config_master( "+
		 " config_id,org_id,unit_id,role_id, "+
		 " user_id,app_name,created_by,created_at) "+
		 " values (310,0,0,?,0,'HOME_PAGE','AccountDB', now()) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("roleid"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch (Exception e){System.out.println("InsertMemPortalConfigEntry:"+e.getMessage());}
		 finally
		{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		 return status;
	 }


	   public int InsertSprPortalConfigEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" "+
		 " insert into portal_config_master("+
		 " config_id,org_id,unit_id,role_id,user_id,app_name,created_by,created_at)"+
		 " values (309,?,?,?,?,'HOME_PAGE','AccountDB', now()) ";
		 try{
		 ps=conn.prepareStatement(sql);

		 ps.setString(1,(String)props.get("orgid"));
		 ps.setString(2,(String)props.get("unitid"));
		 ps.setString(3,(String)props.get("roleid"));
		 ps.setString(4,(String)props.get("userid"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch (Exception e){System.out.println("InsertMemPortalConfigEntry:"+e.getMessage());}
		 finally
		{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		 return status;
	 }

	 public int InsertClubInfo(MgrProfileModel ogpr,HashMap props,Connection conn){
	 int clubId=0;
		PreparedStatement ps=null;
		try{
			ClubInfo clubInfo=new ClubInfo();
			clubInfo.setUnitId((String)props.get("unitid"));
			clubInfo.setManagerId((String)props.get("userid"));
			clubInfo.setCategory(ogpr.getMgrInfo().getClubType());
			clubInfo.setClubName(ogpr.getMgrInfo().getClubName());
			clubInfo.setDescription(ogpr.getMgrInfo().getClubDesc());
			clubInfo.setClubLogo("none");
			clubInfo.setClubURL(ogpr.getMgrInfo().getClubUrl());
			clubInfo.setClubCity(ogpr.getMgrInfo().getCity());
			clubInfo.setClubState(ogpr.getMgrInfo().getState());
		  clubInfo.setListAtBrisano(ogpr.getMgrInfo().getListatBrisano());
			clubId=ClubDB.createClub(clubInfo);

		}catch(Exception e){
			System.out.println("InsertClubInfoEntry:"+e.getMessage());
		}finally{try{if(ps !=null)ps.close();}catch(Exception e){}}
		return clubId;
	}
	 public int InsertConfigInfo(MgrProfileModel ogpr,HashMap props,Connection conn){
	 int configId=0;
		PreparedStatement ps=null;
		try{
			ps=conn.prepareStatement("insert into config (config_id,name,value) values  ((select config_id from clubinfo where unitid=?),'club.url',?)");
			ps.setString(1,(String)props.get("unitid"));
			ps.setString(2,ogpr.getMgrInfo().getClubUrl());
			configId=ps.executeUpdate();
			ps.close();ps=null;

		}catch(Exception e){
			System.out.println("InsertConfigEntry:"+e.getMessage());
		}finally{try{if(ps !=null)ps.close();}catch(Exception e){}}
		return configId;
	}


	 public int InsertMgrPortalConfigEntry(HashMap props,Connection conn)
	 {
		 PreparedStatement ps=null;
		 int status=0;
		 String sql =
		 "insert into portal_config_master(config_id, "+
		 " org_id,unit_id,role_id,user_id,app_name,created_by,created_at) "+
		 " select config_id, 0, 0, ?, 0, app_name, 'AccountDB', now() from "+
		 " role_configuration where role='MGR' and package=? ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("roleid"));
		 ps.setString(2,(String)props.get("pkgtype"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 }
		 catch(Exception ex){System.out.println("InsertMgrPortalConfigEntry:"+ex.getMessage());}
		 finally{
		 try{if(ps !=null)ps.close();}catch(Exception e){}
		 }
		return status;
	 }

	// All about setting up mailing list for unit members

	 public int createMailList(HashMap props,Connection conn,int status) throws Exception
	 {

	   String pkg=(String)props.get("package");
	   if(pkg!=null && (pkg.equalsIgnoreCase("gold") || pkg.equalsIgnoreCase("network"))){
	   String listName="Member List-";
	   ManList manList=new ManList();
	   listName+=(String)props.get("unitname");
	    manList.setUnitId((String)props.get("unitid"));
		String userId=(String)props.get("userid");
		if(userId==null)userId="0";
	    manList.setManagerId(userId);
	    manList.setListName(listName);
	    manList.setListDesc("Auto generated mailing list for unit members");
		StatusObj statusObj=ListDB.addManagerList(manList);
		if(statusObj.getStatus()){
		HashMap configRecs=new HashMap();
		configRecs.put("unit.maillist.id",(String)statusObj.getData());
		status=ConfigLoader.setConfig((String)props.get("unitid"),"UNIT_BASE_CONFIG",configRecs,true,true,conn);
		 }else status=0;
		 }
		 return status;
	  }

	 public int InsertOrgUnitEntry(HashMap props,Connection conn)
	 {
		PreparedStatement ps=null;
		int status=0;
		try{
		 String sql="insert into org_unit(unit_id,org_id,unit_code,unit_name,unit_type, "+
		 " created_by, created_at,unitpkg_type,acct_status,signuptype) values (?,?,?,?,?,'AccountDB', now(),?,?,?)";
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("unitid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitcode"));
		 ps.setString(4,(String)props.get("orgname"));
		 ps.setString(5,(String)props.get("orgtype"));
		 ps.setString(6,(String)props.get("package"));
		 ps.setString(7,(String)props.get("acctstatus"));
		 ps.setString(8,(String)props.get("signtype"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 status=createMailList(props,conn,status);
		 }catch(Exception e){System.out.println("Error in InsertOrgUnitEntry:"+e.getMessage());}
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;

	}

	 public int  InsertOrgEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		int status=0;
		try{
		String sql="insert into organization(org_id,org_code,org_name,org_type,created_by, "+
		" created_at,orgpkg_type,acct_status) values (?,?,?,?,'AccountDB',now(),?,?)";
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("orgid"));
		 ps.setString(2,(String)props.get("orgname"));
		 ps.setString(3,(String)props.get("orgname"));
		 ps.setString(4,(String)props.get("orgtype"));
		 ps.setString(5,(String)props.get("package"));
		 ps.setString(6,(String)props.get("acctstatus"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 ConfigLoader.createConfig((String)props.get("orgid"),"ORG_BASE_CONFIG",conn);


		 }catch(Exception e){ System.out.println("Error in InsertOrganizationEntry:"+e.getMessage());}
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;

	}




}
