package com.brisano.useraccount;
import com.brisano.clubmember.ClubDB;
import com.brisano.clubmember.ClubMemberSignUp;
import com.brisano.editprofiles.MemProfileModel;
import com.brisano.editprofiles.MgrProfileModel;
import com.brisano.editprofiles.SponsorProfileModel;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

public class AccountDB{

	
    
    /***********Code For Sign Up Start **************************/

    public StatusObj insertMgrData(MgrProfileModel mgrModel){
        Connection con=null;int res=0;StatusObj statobj=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
        con.setAutoCommit(false);
        int insType=getInsertType(mgrModel.getMgrInfo());
        HashMap hmap=mgrModel.getAuthInfo().getDataHash();

        HashMap uhmap=mgrModel.getUserInfo().getDataHash();
        String userid=(String)hmap.get("userid");
        hmap.put("pkgtype",getPkgType(mgrModel.getMgrInfo()));
        hmap.put("package",mgrModel.getMgrInfo().getPackage());
        hmap.put("unitcode",mgrModel.getMgrInfo().getShortNameUrl());
        hmap.put("unitname",mgrModel.getMgrInfo().getClubName());
        hmap.put("orgtype",getOrgType(insType));
        hmap.put("signtype",(String)mgrModel.getObject("signtype"));
        if(mgrModel.getMgrInfo().getNonProfitOrg())
            hmap.put("acctstatus","7");
        else if(!"silver".equals(mgrModel.getMgrInfo().getPackage()))
            hmap.put("acctstatus","4");

        hmap.put("nonprofit",""+mgrModel.getMgrInfo().getNonProfitOrg());
        hmap.put("nonprofitdesc",mgrModel.getMgrInfo().getNonProfitDesc());
	    mgrModel.getMgrInfo().getPackage();
       
	   if(insType==1){
	       	hmap.put("orgid","3467");
	   } 
       switch(insType){
            case 1: res=InsertOrgUnitEntry(hmap,con);
		    hmap.put("acctstatus","7");
                    if(res>0){if((res=InsertUserRoleEntry(hmap,con))>0){if((res=InsertUserProfileEntry(uhmap,con))>0){
                              if((res=InsertAuthenticationEntry(hmap,con))>0){if((res=InsertMgrPortalConfigEntry(hmap,con))>0){
                              if((res=InsertManagerEntry(mgrModel.getMgrInfo(),userid,con))>0){
                        if((res=InsertTransactionEntry(mgrModel.getTransactionid(),userid,con))>0){
                        if(mgrModel.getMgrInfo().getNonProfitOrg())
                            res=InsertNonProfitOrg(userid,mgrModel.getMgrInfo().getNonProfitDesc(),con);
                        else if(mgrModel.getGrandTotal()>0)
                            res=InsertSubscriptionDue(hmap,con);
                      }
                              }}}}}}
                             if((res>0) && (mgrModel.getMgrInfo().getClubName()!=null)){                              
                                 res=InsertClubInfo(mgrModel,uhmap,con);
                             }

                    if(res>0)
                    if("network".equals(mgrModel.getMgrInfo().getPackage()) || "gold".equals(mgrModel.getMgrInfo().getPackage()))
                              res=InsertMembershipInfo(uhmap,con);
		    	   break;
            case 2:res=InsertOrgEntry(hmap,con); 
		     hmap.put("acctstatus","1");
                    if(res>0)
                   if((res=InsertOrgUnitEntry(hmap,con))>0)if((res=InsertUserRoleEntry(hmap,con))>0)if((res=InsertUserProfileEntry(uhmap,con))>0)
                     if((res=InsertAuthenticationEntry(hmap,con))>0)if((res=InsertMgrPortalConfigEntry(hmap,con))>0)
              if((res=InsertManagerEntry(mgrModel.getMgrInfo(),userid,con))>0)
                        if((res=InsertTransactionEntry(mgrModel.getTransactionid(),userid,con))>0){
                        res=0;
                        if(mgrModel.getMgrInfo().getNonProfitOrg())
                            res=InsertNonProfitOrg(userid,mgrModel.getMgrInfo().getNonProfitDesc(),con);
                            else if(mgrModel.getGrandTotal()>0)
                            res=InsertSubscriptionDue(hmap,con);}
                    
					if((res>0) && (mgrModel.getMgrInfo().getClubName()!=null))
                              res=InsertClubInfo(mgrModel,uhmap,con);
					break;
            default:
					break;


	   }
           if(res>0)
           statobj=new StatusObj(true,"success",hmap);
           else{
           con.rollback();
           statobj=new StatusObj(false,"member insertion failed",null);}
       }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
       }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
       }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj;
                }
     
       public void removeMemberData(MgrProfileModel mgrModel){HashMap hmap=null;
        HashMap uhmap=mgrModel.getUserInfo().getDataHash();
        String userid=(String)uhmap.get("userid");
        String unitid=(String)uhmap.get("unitid");
        hmap=mgrModel.getAuthInfo().getDataHash();
        String orgid=(String)hmap.get("orgid");
	String roleid=(String)hmap.get("roleid");

        
        String transactionid = mgrModel.getTransactionid();
        Connection con=null;
        int res=0;
        PreparedStatement pst=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
         
        pst=con.prepareStatement(" delete from transaction where transactionid=? ");
        pst.setString(1,transactionid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from user_profile where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from mgr_profile where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();
        pst=con.prepareStatement("delete from portal_config_master where role_id=?");
        pst.setString(1,roleid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from authentication where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from user_role where unit_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();
        
        pst=con.prepareStatement(" delete from org_unit where unit_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from mail_list where unit_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from config where config_id in (select config_id from config_master where ref_id=?) ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from config_master where ref_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();
         
        if("platinum".equals(mgrModel.getMgrInfo().getPackage())){
            pst=con.prepareStatement(" delete from organization where org_id=? ");
            pst.setString(1,orgid);
            pst.executeUpdate();
            pst.close();
        }
        

                       if((mgrModel.getMgrInfo().getClubName()!=null))  removeClub(unitid,con); 
        pst=null;

    }catch(Exception e){System.out.println("Error in removeMemberData()"+e.getMessage());
     }finally{ 
     try { 
            if(pst != null) pst.close();
              if(con !=null) con.close();
            } catch(Exception ignored) {} 
        }
    }

    public void removeClub(String unitid,Connection con)throws Exception{PreparedStatement pst=null;int res=0;String sql="";
           String clubid=new ClubDB().getClubID(unitid);
           sql=" delete from club_membership_master where clubid=?";
           pst=con.prepareStatement(sql);
           pst.setString(1,clubid);
           pst.executeUpdate();
           pst.close();

         sql="delete from clubinfo where unitid=?";
           pst=con.prepareStatement(sql);
           pst.setString(1,unitid);
           pst.executeUpdate();
           pst.close();

pst=null;

    }


     public void removeClubMember(ClubMemberSignUp mgrModel){
        String userid=(String)mgrModel.getObject("userid");
        String transactionId = mgrModel.getTransactionId();
        Connection con=null;
        int res=0;
        PreparedStatement pst=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
         
        pst=con.prepareStatement(" delete from user_profile where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from authentication where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from club_member_profile where userid=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();


        pst=con.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
        pst.setString(1,"pref:myurl");
        pst.setString(2,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from transaction where transactionid=? ");
        pst.setString(1,transactionId);
        pst.executeUpdate();
        pst.close();
        pst=null;

    }
    catch(Exception e){System.out.println("Error in removeClubMember()"+e.getMessage());}
    finally{ 
        try { 
            if(pst != null) pst.close();
              if(con !=null) con.close();
            } catch(Exception e) {} 
        }
    }
     
     public void removeClubMemberNew(ClubMemberSignUp mgrModel){
        String userid=(String)mgrModel.getObject("userid");
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "Enterd remove for userid: "+userid, null);
        
        String transactionId = mgrModel.getTransactionId();
        Connection con=null;
        int res=0;
        PreparedStatement pst=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
         
        pst=con.prepareStatement(" delete from club_member where userid=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "deleted entry from club_member for userid: "+userid, null);
        
        pst.close();


        pst=con.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
        pst.setString(1,"pref:myurl");
        pst.setString(2,userid);
        pst.executeUpdate();
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "deleted entry from member_preference for userid: "+userid, null);
        
        pst.close();

        pst=con.prepareStatement(" delete from transaction where transactionid=? ");
        pst.setString(1,transactionId);
        pst.executeUpdate();
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "deleted entry from transaction for userid: "+userid, null);
        
        pst.close();
        pst=null;

    }
    catch(Exception e){System.out.println("Error in removeClubMember()"+e.getMessage());}
    finally{ 
        try { 
            if(pst != null) pst.close();
              if(con !=null) con.close();
            } catch(Exception e) {} 
        }
    }
   
      /************Code For Member Signup Start***************************/

    	public StatusObj insertMemberData(MemProfileModel memModel){
    	return insertMemberData(memModel.getAuthInfo().getDataHash(),memModel.getUserInfo().getDataHash(),memModel.getPrefInfo());
        }		

    	public StatusObj insertMemberData(HashMap authData,HashMap memData,Preferences prefInfo,Connection con){
    	        StatusObj statobj=null;
    	        int result=0;
    	        try{
    	            result=InsertUserProfileEntry(memData,con);
    	            if(result>0)if((result=InsertAuthenticationEntry(authData,con))>0){
    	            updateUserPreference((String)authData.get("userid"),"pref:myurl",(String)memData.get("scrname"));
    	                }
    	            if(result>0)statobj=new StatusObj(true,"success",authData);
    	            else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}         
    	        }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
    	        }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
    	        } return statobj; 	        }		
    		
    	public StatusObj insertMemberData(HashMap authData,HashMap memData,Preferences prefInfo){
    	        Connection con=null;StatusObj statobj=null;int result=0;
    	        try{
    	            con=BrisanoConnection.getWriteConnection("account");
    	        	con.setAutoCommit(false);
    	            result=InsertUserProfileEntry(memData,con);
    	            if(result>0)result=InsertAuthenticationEntry(authData,con);
    	            if(result>0)statobj=new StatusObj(true,"success",authData);
    	            else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}         
    	        }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
    	        }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
    	        }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj; 	        }		
    		
    		
    		
    		public StatusObj insertAttendeeData(HashMap attdData){
    			StatusObj statobj = new StatusObj(false,"","");
    			Connection con=null;int result=0;
    			try{
    				con=BrisanoConnection.getWriteConnection("account");
    				con.setAutoCommit(false);
    				statobj=insertMemberData(attdData,attdData,null,con);
    				if(statobj.getStatus()){
    					//Link the attendee record to the new account when requested
    					if(attdData.containsKey("updateAttd"))
    						result=updateAttendeeAuthId(attdData);
    					else
    						result=1;
    				}
    				
    				if(result>0)statobj=new StatusObj(true,"success",attdData);
            else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}         
            }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
            }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
            }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj; 
            		}		
        
        
    	
public StatusObj insertSponsorData(SponsorProfileModel sprModel){
        Connection con=null;StatusObj statobj=null;int res=0;
        try{
           HashMap hmap=sprModel.getAuthInfo().getDataHash();
           HashMap uhmap=sprModel.getUserInfo().getDataHash();
           con=BrisanoConnection.getWriteConnection("account");con.setAutoCommit(false);
           if(((res=InsertUserRoleEntry(hmap,con))>=1)&&
               ((res=InsertUserProfileEntry(uhmap,con))>=1)&&
               ((res=InsertAuthenticationEntry(hmap,con))>=1)&&
               ((res=InsertSprPortalConfigEntry(hmap,con))>=1))
          {
              res=InsertSponsorEntry(sprModel.getSponsorInfo(),(String)hmap.get("userid"),con);
              InsertPreferencesEntry(sprModel.getPrefInfo(),(String)hmap.get("userid"),con);
          }if(res>=1)statobj=new StatusObj(true,"success",hmap);           
           else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}          
        }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
        }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
        }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj;
    }    
}
