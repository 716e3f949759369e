/*
 * Static data access for roles, users and their portal layouts, built on JDBC prepared statements
 * over connections from BrisanoConnection. Most single-table operations come in pairs. A
 * one-argument form passes null, and a form taking a Connection opens its own connection when
 * given null and closes only that one. This lets the composite methods insertUser, updateUser,
 * UpdateRole and InsertRole run several steps on one connection with autocommit off, then commit
 * or roll back together. Write steps report the affected row count as a String, or null after an
 * exception, and composite callers parse it with trim so that a null aborts into rollback. Read
 * methods return Vectors of HashMaps keyed by column name, or null on failure, and updateinforole
 * and enterinforole bundle several of them in a fixed order.
 */
package com.brisano.rolemanagement;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StringEncrypter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class RoleManageDB{
	/**
	 * Passed as the source name to BrisanoLogger when InsertRole logs an exception.
	 */
	private static final String FILE_NAME="com.brisano.rolemanagement.RoleManageDB.java";
	/**
	 * SQL used by InsertRole and the RoleInfo-based insert helpers. The two nextval queries draw
	 * fresh keys from database sequences. The insert statements fill created_at and updated_at
	 * with now() on the server, so the Java side binds only the remaining columns, in the order of
	 * each VALUES list.
	 */
	static final private String GetRoleId="select nextval('seq_roleid') as role_id",GetConfigId="select nextval('seq_portalconfigid') as config_id",InsertUserRole="insert into user_role(role_id,org_id,unit_id,role_code,role_name,role_type,created_by,created_at,updated_by,updated_at,custom_rolename,description) values(?,?,?,?,?,?,?,now(),?,now(),?,?)",InsertPortalConfig="insert into portal_config(config_id,col_pos,row_pos,beelet_num,beelet_id,visible,beelet_size,created_by,created_at,updated_by,updated_at,portlet_id) values(?,?,?,?,?,?,?,?,now(),?,now(),?)",InsertBeeletPermissions="insert into beelet_permissions(role_id,beelet_id,feature,visible) values(?,?,?,?)",InsertPortalConfigMaster="insert into portal_config_master(config_id,org_id,unit_id,role_id,user_id,app_name,created_by,created_at,updated_by,updated_at) values(?,?,?,?,?,?,?,now(),?,now())";
	/**
	 * SELECT DISTINCT applies to the whole selected row, so a custom role name shared by two role
	 * ids yields two rows. Roles without a custom name are excluded.
	 */
	static final String GET_CUSTOM_ROLES = "select distinct(custom_rolename),role_id from user_role where unit_id=? and custom_rolename is not null";
	/**
	 * Joins authentication, user_profile and user_role on user_id and role_id for one auth_id, so
	 * a user whose profile or role row is missing produces no row at all.
	 */
	static final String GET_USER_ROLE_INFO="select a.login_name,a.password,c.first_name,c.last_name,c.email,a.role_id, b.custom_rolename,a.acct_status  from authentication a,user_profile c ,user_role b where a.auth_id=? and a.user_id=c.user_id and a.role_id=b.role_id"; 
   	/**
   	 * Rows are chosen by package through role_configuration, not by role id. The argument is
   	 * upper-cased before comparing, so a lower-case package name still matches upper-case stored
   	 * values.
   	 */
   	static final String GET_PORTLET_PAGE_BYROLEID="select pagecode,pagename,description  from portlet_page where config_id in (select config_id from role_configuration where package=upper(?))  order by pagecode ";
	/**
	 * Same package filter as the portlet page query, one level further: page content for every
	 * page code of the matching portlet pages.
	 */
	static final String GET_PAGE_CONTENT_BYROLEID=" select * from page_content  where pagecode in  (select pagecode from portlet_page where config_id in  (select config_id from role_configuration where package=upper(?))) ";
	static final String GET_BEELET_CONFIG="select * from beelet_config";
	static final String GET_ROLE_INFO_BYROLEID="select custom_rolename,description from user_role where role_id=?";
	static final String GET_PORTAL_CONFIG_MASTER="select * from portal_config_master where role_id=?";
	/**
	 * Reaches portal_config through the role's portal_config_master rows, since portal_config has
	 * no role column of its own.
	 */
	static final String GET_PORTAL_CONFIG="select * from portal_config where config_id in(select config_id from portal_config_master where role_id=?)";
	static final String GET_BEELET_PERMISSIONS="select * from beelet_permissions where role_id=?";
	static final String DELETE_BEELET_PERMISSIONS="delete from beelet_permissions where role_id=?";
	/**
	 * Finds its rows through portal_config_master, so it must run while those master rows for the
	 * role still exist, before DELETE_PORTAL_CONFIG_MASTER.
	 */
	static final String DELETE_PORTAL_CONFIG="delete from portal_config where config_id in(select config_id from portal_config_master where role_id=?)";
	static final String DELETE_PORTAL_CONFIG_MASTER="delete from portal_config_master where role_id=?";
	/**
	 * Only the description changes; custom_rolename and the other role columns keep their inserted
	 * values.
	 */
	static final String UPDATE_USER_ROLE="update user_role set description=? where role_id=?";
	/**
	 * The password placeholder receives an already encrypted value; updateAuthentUser encrypts
	 * before binding.
	 */
	static final String UPDATE_AUTHENT_USER="update authentication set role_id=?,password=?,acct_status=?,updated_by=?,updated_at=now() where auth_id=?";
	static final String UPDATE_USER_PROFILE="update user_profile set first_name=?,last_name=?,email=?,updated_by=?,updated_at=now() where user_id=?";
	static final String GET_AUTH_ID="select nextval('seq_userid') as auth_id";
	static final String INSERT_AUTHENT_USER="insert into authentication(auth_id,org_id,unit_id,role_id,user_id,login_name,password,acct_status,created_by,created_at,updated_by,updated_at) values(?,?,?,?,?,?,?,?,?,now(),?,now())";
	static final String INSERT_USER_PROFILE="insert into user_profile(user_id,first_name,last_name,email,gender,created_by,created_at,updated_by,updated_at) values(?,?,?,?,?,?,now(),?,now())";
	/**
	 * created_by is a fixed literal in the SQL, so user_id is the only bound parameter.
	 */
	static final String INSERT_MGR_PROFILE="insert into mgr_profile(user_id,created_by,created_at) values(?,'org.rolemanagement.InsertUser',now())";
	/**
	 * Passes a null connection, so the two-argument form opens and closes its own.
	 */
	public static String updateAuthentUser(HashMap hMap){
					return updateAuthentUser(hMap,null);
	}
	/**
	 * Sets role, password, status and updater on the authentication row matching hMap's auth_id.
	 * Returns the updated row count as a String, such as "1" for one match or "0" when no row has
	 * that auth_id. Returns null when anything throws, including a map value that is not a String.
	 */
	public static String updateAuthentUser(HashMap hMap,Connection con){
							String result_status=null;
							Connection mycon=null;
							boolean nowConnect=false;
							PreparedStatement pstmt=null;
				try{
						// nowConnect records whether this call owns the connection. A caller's
						// connection is left open so the caller keeps control of commit and
						// rollback; the same pattern repeats in every two-argument method below.
						if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
						}else
									mycon=con;
						pstmt = mycon.prepareStatement(UPDATE_AUTHENT_USER);			
						pstmt.setString(1,(String)hMap.get("role_id"));					
						// The plain password from the map is DES-encrypted with StringEncrypter
						// before storing, matching the decrypt in getUserInfo.
						pstmt.setString(2,(new StringEncrypter("DES")).encrypt((String)hMap.get("password")));
						pstmt.setString(3,(String)hMap.get("acct_status"));			
						pstmt.setString(4,(String)hMap.get("updated_by"));
						pstmt.setString(5,(String)hMap.get("auth_id"));
						int update_status=pstmt.executeUpdate();
						result_status=update_status+"";
							
						// Closing and nulling here lets the finally block skip a second close on
						// the normal path.
						pstmt.close();pstmt=null;
					}catch(Exception e){
									System.out.println("Exception occured at updateAuthentUser:"+e);
									result_status=null;
						
					}finally{
							try{
										 if(pstmt!=null){pstmt.close();pstmt=null;}
										 // Only a connection opened by this call is closed.
										 if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
					return result_status;
	}
	
	public static String updateUserProfile(HashMap hMap){
					return updateUserProfile(hMap,null);
	}
	/**
	 * Updates first_name, last_name, email and updated_by in user_profile. The row is picked by
	 * binding hMap's auth_id to user_id, which matches because insertAuthentUser writes the same
	 * generated id into both auth_id and user_id. Returns the row count as a String, or null on
	 * exception.
	 */
	public static String updateUserProfile(HashMap hMap,Connection con){
				PreparedStatement pstmt=null;								
				Connection mycon=null;
				String result_status=null;
				boolean nowConnect=false;
		try{			
							if(con==null){
								   mycon = BrisanoConnection.getReadConnection("rolemanagement");		
									nowConnect=true;
			        		  		}else
									mycon=con;
			           			pstmt=mycon.prepareStatement(UPDATE_USER_PROFILE);
								pstmt.setString(1,(String)hMap.get("first_name")); 			
								pstmt.setString(2,(String)hMap.get("last_name"));          
							    pstmt.setString(3,(String)hMap.get("email"));	     
								pstmt.setString(4,(String)hMap.get("updated_by"));		
								pstmt.setString(5,(String)hMap.get("auth_id"));          
								int update_status=pstmt.executeUpdate();
								result_status=update_status+"";
								pstmt.close();pstmt=null;
		
		}catch(Exception e){
							   result_status=null;
							   System.out.println("Exception occured at updateUserProfile:"+e);
			}finally{
					try{
								 if(pstmt!=null){pstmt.close();pstmt=null;}
								 if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
		        	   }catch(Exception e){}
					}	
					return result_status;	
	}
	/**
	 * Runs updateAuthentUser and then updateUserProfile on one connection in a single transaction.
	 * The profile step runs only when the authentication update touched a row; on "0" the commit
	 * still happens with nothing changed. Returns true unless an exception occurs, even when zero
	 * rows changed.
	 */
	public static boolean updateUser(HashMap hMap){
		int update_status=0;
		Connection mycon=null;
		boolean final_stat=true;
		try{		
				mycon = BrisanoConnection.getReadConnection("rolemanagement");
				// Autocommit is turned off so both updates commit or roll back together.
				mycon.setAutoCommit(false);
				// The count string is trimmed and parsed, so "1" gives 1. A null from a failed
				// step makes trim throw, and the catch then rolls back and returns false.
				update_status=Integer.parseInt(updateAuthentUser(hMap,mycon).trim());
				if(update_status>0)
							update_status=Integer.parseInt(updateUserProfile(hMap,mycon).trim());
				mycon.commit();
			}catch(Exception e){
						  final_stat=false;
						  System.out.println("Exception occured at updateUser():"+e);
						  // mycon can still be null here if getReadConnection failed; the inner
						  // empty catch absorbs the resulting exception.
						  try{mycon.rollback();}catch(Exception e1){}
			}finally{
					try{
								 if(mycon!=null)	{mycon.close();mycon=null;}							
	        	   }catch(Exception e){}
		}
		return final_stat;
	}
	/**
	 * Creates a user in three dependent steps on one transaction: authentication, then
	 * user_profile, then mgr_profile. insertAuthentUser writes the generated id into hMap under
	 * userid, and the later two steps read it, so the order cannot change. Each later step runs
	 * only if the previous one inserted a row, and a null result from any step aborts into
	 * rollback and false.
	 */
	public static boolean insertUser(HashMap hMap){
		int insert_status=0,insert_status2=0,insert_status3=0;
		Connection mycon=null;
		boolean final_stat=true;
		try{		
			mycon = BrisanoConnection.getReadConnection("rolemanagement");
			// Autocommit is turned off so the three inserts share one commit.
			mycon.setAutoCommit(false);
			insert_status=Integer.parseInt(insertAuthentUser(hMap,mycon).trim());					
			if(insert_status>0){
			
					insert_status2=Integer.parseInt(insertUserProfile(hMap,mycon).trim());
					if(insert_status2>0)
							insert_status3=Integer.parseInt(insertMgrProfile(hMap,mycon).trim());
			}
			mycon.commit();
		}catch(Exception e){
					   final_stat=false;
					   System.out.println("Exception occured at insertUser():"+e);
					  try{mycon.rollback();}catch(Exception e1){}
		}finally{
				try{
						if(mycon!=null) {mycon.close();mycon=null;}	
			   }catch(Exception e){}
		}
		return final_stat;
	}
				
	public static String insertMgrProfile(HashMap hMap){
					return insertMgrProfile(hMap,null);
	}
	/**
	 * Inserts a mgr_profile row keyed by hMap's userid, which insertAuthentUser must have stored
	 * first. Returns the inserted count as a String, or null on exception.
	 */
	public static String insertMgrProfile(HashMap hMap,Connection con){
								String result_status=null;
								Connection mycon=null;
								boolean nowConnect=false;
								PreparedStatement pstmt=null;
			try{
					if(con==null){
						mycon = BrisanoConnection.getReadConnection("rolemanagement");
						nowConnect=true;
					}
					else
						mycon=con;
					pstmt = mycon.prepareStatement(INSERT_MGR_PROFILE);				
					getAuthId(mycon);
					pstmt.setString(1,(String)hMap.get("userid"));
					int insert_status=pstmt.executeUpdate();
					result_status=insert_status+""; 
					pstmt.close();pstmt=null;
				}catch(Exception e){
								System.out.println("Exception occured at insertMgrProfile:"+e);
								result_status=null;
					
				}finally{
					try{
									if(pstmt!=null){pstmt.close();pstmt=null;}
									if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
					}catch(Exception e){}
				}	
			return result_status;		
	}
	public static String insertUserProfile(HashMap hMap){
					return insertUserProfile(hMap,null);
	}
	/**
	 * Inserts the user_profile row whose user_id is hMap's userid, so it must follow
	 * insertAuthentUser on the same map. Returns the count as a String, or null on exception.
	 */
	public static String insertUserProfile(HashMap hMap,Connection con){
								String result_status=null;
								Connection mycon=null;
								boolean nowConnect=false;
								PreparedStatement pstmt=null;
				try{
					if(con==null){
						mycon = BrisanoConnection.getReadConnection("rolemanagement");
						nowConnect=true;
					}
					else
						mycon=con;
					pstmt = mycon.prepareStatement(INSERT_USER_PROFILE);				
					getAuthId(mycon);
					pstmt.setString(1,(String)hMap.get("userid"));
					pstmt.setString(2,(String)hMap.get("first_name"));
					pstmt.setString(3,(String)hMap.get("last_name"));
					pstmt.setString(4,(String)hMap.get("email"));
					pstmt.setString(5,(String)hMap.get("gender"));
					pstmt.setString(6,(String)hMap.get("created_by"));
					pstmt.setString(7,(String)hMap.get("updated_by"));
					int insert_status=pstmt.executeUpdate();
					result_status=insert_status+""; 
					pstmt.close();pstmt=null;
				}catch(Exception e){
								System.out.println("Exception occured at insertUserProfile:"+e);
								result_status=null;
					
				}finally{
					try{
									if(pstmt!=null){pstmt.close();pstmt=null;}
									if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
					}catch(Exception e){}
				}	
			return result_status;		
	}
	public static String insertAuthentUser(HashMap hMap){
					return insertAuthentUser(hMap,null);
	}
	/**
	 * Draws a new id from seq_userid and stores it back into hMap as userid for the profile
	 * inserts. It uses that id as both auth_id and user_id. Returns the inserted count as a
	 * String, or null on exception.
	 */
	public static String insertAuthentUser(HashMap hMap,Connection con){
								String result_status=null;
								Connection mycon=null;
								boolean nowConnect=false;
								PreparedStatement pstmt=null;
				try{
						if(con==null){
							mycon = BrisanoConnection.getReadConnection("rolemanagement");
							nowConnect=true;
						}
						else
							mycon=con;
						pstmt = mycon.prepareStatement(INSERT_AUTHENT_USER);				
						// Fetched on mycon, so inside insertUser the sequence call shares the
						// transaction's connection.
						String auth_id=getAuthId(mycon);
						// The caller's map is modified here; anything reading userid afterwards
						// gets this generated id.
						hMap.put("userid",auth_id);
						pstmt.setString(1,auth_id);
						pstmt.setString(2,(String)hMap.get("org_id"));
						pstmt.setString(3,(String)hMap.get("unit_id"));
						pstmt.setString(4,(String)hMap.get("role_id"));
						pstmt.setString(5,auth_id);
						pstmt.setString(6,(String)hMap.get("login_name"));
						// Stored encrypted, the same way as in updateAuthentUser.
						pstmt.setString(7,(new StringEncrypter("DES")).encrypt((String)hMap.get("password")));
						pstmt.setString(8,(String)hMap.get("acct_status"));
						pstmt.setString(9,(String)hMap.get("created_by"));
						pstmt.setString(10,(String)hMap.get("updated_by"));
						int insert_status=pstmt.executeUpdate();
						result_status=insert_status+"";// no of records inserted to return succ
						pstmt.close();pstmt=null;
					}catch(Exception e){
									System.out.println("Exception occured at insertAuthentUser:"+e);
									result_status=null;
						
					}finally{
						try{
										if(pstmt!=null){pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
				return result_status;		
	}
	public static String getAuthId(){
					return getAuthId(null);
	}
	/**
	 * Returns the next value of seq_userid as a String. result_status starts at "1", so an empty
	 * result set yields "1" while an exception yields null.
	 */
	public static String getAuthId(Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								String result_status="1";
								boolean nowConnect=false;				
				try{
						if(con==null){
							mycon = BrisanoConnection.getReadConnection("rolemanagement");
							nowConnect=true;
						}					
						else
							mycon=con;				
						pstmt = mycon.prepareStatement(GET_AUTH_ID);
						ResultSet rst=pstmt.executeQuery();
						if(rst.next())result_status=rst.getString("auth_id");
						rst=null;
						pstmt.close();pstmt=null;
					}catch(Exception e){
									System.out.println("Exception occured at getAuthId:"+e);
									result_status=null;
						
					}finally{
						try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
					return result_status;	
	}
	public static String getConfigId(){
					return getConfigId(null);
	}
	/**
	 * Returns the next seq_portalconfigid value as a String: "1" if the query yields no row, null
	 * on exception. UpdateRole calls it once per distinct app name.
	 */
	public static String getConfigId(Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								String result_status="1";
								boolean nowConnect=false;				
				try{
						if(con==null){
							mycon = BrisanoConnection.getReadConnection("rolemanagement");
							nowConnect=true;
						}					
						else
							mycon=con;				
						pstmt = mycon.prepareStatement(GetConfigId);
						ResultSet rst=pstmt.executeQuery();
						if(rst.next())result_status=rst.getString("config_id");
						rst=null;
						pstmt.close();pstmt=null;
		
					}catch(Exception e){
									System.out.println("Exception occured at getConfigId:"+e);
									result_status=null;
						
					}finally{
						try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
				return result_status;	
		}
		public static String deleteBeeletPermissions(String roleid){
						return deleteBeeletPermissions(roleid,null);
		}
		/**
		 * Removes every beelet_permissions row for the role and returns the deleted count as a
		 * String. "0" is a normal result when none existed; null means an exception.
		 */
		public static String deleteBeeletPermissions(String roleid,Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								String result_status=null;
								boolean nowConnect=false;
								
							try{
								if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
								else
								mycon=con;				
								pstmt = mycon.prepareStatement(DELETE_BEELET_PERMISSIONS);
								pstmt.setString(1,roleid);
								int delete_status=pstmt.executeUpdate();
								result_status=delete_status+""; 
								pstmt.close();pstmt=null;
							}catch(Exception e){
										System.out.println("Exception occured at deleteBeeletPermissions:"+e);
										result_status=null;
							
							}finally{
								try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
								}catch(Exception e){}
							}	
							return result_status;
					
		}
		public static String deletePortalConfig(String roleid){
							return deletePortalConfig(roleid,null);
		}
		/**
		 * Deletes the role's portal_config rows found through its portal_config_master entries. It
		 * must run before deletePortalConfigMaster for the same role, or the subquery finds
		 * nothing. Returns the count as a String, or null on exception.
		 */
		public static String deletePortalConfig(String roleid,Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								String result_status=null;
								boolean nowConnect=false;
							try{
								if(con==null){
									mycon = BrisanoConnection.getReadConnection("rolemanagement");
									nowConnect=true;
								}
								else
									mycon=con;				
								pstmt = mycon.prepareStatement(DELETE_PORTAL_CONFIG);
								pstmt.setString(1,roleid);
								int delete_status=pstmt.executeUpdate();
								result_status=delete_status+""; 
								pstmt.close();pstmt=null;
							}catch(Exception e){
										System.out.println("Exception occured at deletePortalConfig:"+e);
										result_status=null;
							
							}finally{
								try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
								}catch(Exception e){}
							}	
						return result_status;
		
		}	
		public static String deletePortalConfigMaster(String roleid){
						return deletePortalConfigMaster(roleid,null);
		}
		/**
		 * Deletes the role's portal_config_master rows and returns the count as a String, or null
		 * on exception.
		 */
		public static String deletePortalConfigMaster(String roleid,Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								String result_status=null;
								boolean nowConnect=false;
							try{
								if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
								else
								mycon=con;				
								pstmt = mycon.prepareStatement(DELETE_PORTAL_CONFIG_MASTER);
								pstmt.setString(1,roleid); 
								int delete_status=pstmt.executeUpdate();
								result_status=delete_status+"";
								pstmt.close();pstmt=null;
							}catch(Exception e){
										System.out.println("Exception occured at deletePortalConfigMaster:"+e);
										result_status=null;
								
							}finally{
									try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
								}catch(Exception e){}
							}	
							return result_status;
					
		}
		public static String updateUserRole(RoleInfo roleInfo){
				return updateUserRole(roleInfo,null);
		}
		/**
		 * Writes roleInfo's description onto its role row and returns the updated count as a
		 * String, or null on exception.
		 */
		public static String updateUserRole(RoleInfo roleInfo,Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								String result_status=null;
								boolean nowConnect=false;
				try{
								if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
								else
								mycon=con;	
								pstmt=mycon.prepareStatement(UPDATE_USER_ROLE);
								pstmt.setString(1,roleInfo.getDescription()); 
								pstmt.setString(2,roleInfo.getRoleId());          
								int update_status=pstmt.executeUpdate();
								result_status=update_status+"";
								pstmt.close();pstmt=null;
				}catch(Exception e){
										System.out.println("Exception occured at updateUserRole:"+e);
										result_status=null;

					}finally{
							try{
										 if(pstmt!=null){pstmt.close();pstmt=null;}
										 if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
					return result_status;	
		}
		public static String insertPortalConfig(RoleInfo roleInfo){
			return insertPortalConfig(roleInfo,null);
		}
		/**
		 * Inserts one portal_config row from the single-valued layout fields currently set on
		 * roleInfo, which UpdateRole overwrites for each portlet before calling. Returns the count
		 * as a String, or null on exception.
		 */
		public static String insertPortalConfig(RoleInfo roleInfo,Connection con){
									Connection mycon=null;
									PreparedStatement pstmt=null;								
									String result_status=null;
									boolean nowConnect=false;
					try{
									if(con==null){
											mycon = BrisanoConnection.getReadConnection("rolemanagement");
											nowConnect=true;
											}
											else
											mycon=con;	
											pstmt=mycon.prepareStatement(InsertPortalConfig);
											pstmt.setString(1,roleInfo.getConfigId()); 
											pstmt.setString(2,roleInfo.getColpos());          
											pstmt.setString(3,roleInfo.getRowpos());	     
											pstmt.setString(4,roleInfo.getBeeletnum());		
											pstmt.setString(5,roleInfo.getBeeletid());          
											pstmt.setString(6,roleInfo.isVisible());     
											pstmt.setString(7,roleInfo.getBeeletSize());
											pstmt.setString(8,roleInfo.getCreatedBy());          
											pstmt.setString(9,roleInfo.getUpdatedBy());
											pstmt.setString(10,roleInfo.getPortletid());
											int insert_status=pstmt.executeUpdate();
											result_status=insert_status+"";// no of records inserted to return succ
											pstmt.close();pstmt=null;
					}catch(Exception e){
										System.out.println("Exception occured at insertPortalConfig:"+e);
										result_status=null;
						
					}finally{
						try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
					return result_status;
					} 
		public static String insertBeeletPermissions(RoleInfo roleInfo){
				return insertBeeletPermissions(roleInfo,null);
	
		}
		/**
		 * Inserts one beelet_permissions row from roleInfo's role id, current beelet id, current
		 * feature and visibility. Returns the count as a String, or null on exception.
		 */
		public static String insertBeeletPermissions(RoleInfo roleInfo,Connection con){
									Connection mycon=null;
									PreparedStatement pstmt=null;								
									String result_status=null;
									boolean nowConnect=false;
					try{
								if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
								else
								mycon=con;	
								pstmt=mycon.prepareStatement(InsertBeeletPermissions);
								pstmt.setString(1,roleInfo.getRoleId()); 
								pstmt.setString(2,roleInfo.getBeeletid());          
								pstmt.setString(3,roleInfo.getfeature());	     
								pstmt.setString(4,roleInfo.isVisible());	
								int insert_status=pstmt.executeUpdate();
								result_status=insert_status+"";
								pstmt.close();pstmt=null;
					}catch(Exception e){
									System.out.println("Exception occured at insertBeeletPermissions:"+e);
									result_status=null;
					}finally{
						try{
										if(pstmt!=null)	{pstmt.close();pstmt=null;}
										if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
						}catch(Exception e){}
					}	
					return result_status;
		
		}
		public static String insertPortalConfigMaster(RoleInfo roleInfo){
				return insertPortalConfigMaster(roleInfo,null);
	
		}
		/**
		 * Inserts one portal_config_master row linking roleInfo's current config id and app name
		 * to its org, unit, role and user. Returns the count as a String, or null on exception.
		 */
		public static String insertPortalConfigMaster(RoleInfo roleInfo,Connection con){
									Connection mycon=null;
									PreparedStatement pstmt=null;								
									String result_status=null;
									boolean nowConnect=false;
					try{
								if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
								else
								mycon=con;	
										pstmt=mycon.prepareStatement(InsertPortalConfigMaster);
										pstmt.setString(1,roleInfo.getConfigId()); 
										pstmt.setString(2,roleInfo.getOrgId());          
										pstmt.setString(3,roleInfo.getUnitId());	     
										pstmt.setString(4,roleInfo.getRoleId()); 
										pstmt.setString(5,roleInfo.getUserId());
										pstmt.setString(6,roleInfo.getAppname());          
										pstmt.setString(7,roleInfo.getCreatedBy());          
										pstmt.setString(8,roleInfo.getUpdatedBy());
		
										int insert_status=pstmt.executeUpdate();
										result_status=insert_status+"";
										pstmt.close();pstmt=null;
							}catch(Exception e){
										System.out.println("Exception occured at insertPortalConfigMaster:"+e);
										result_status=null;
							}finally{
								try{
											if(pstmt!=null)	{pstmt.close();pstmt=null;}
											if(nowConnect && mycon!=null){mycon.close();mycon=null;}							
								
								}catch(Exception e){}
							}	
							return result_status;
		}
		/**
		 * Replaces a role's layout in one transaction. It deletes the role's beelet permissions,
		 * portal configs and config masters, updates the role description, then rebuilds the rows
		 * from roleInfo's parallel arrays. Row counts are written back through setUser,
		 * setPortalConfigMast, setPortalConfig and setBeeletPermission. Returns false after any
		 * exception, including a null step result or arrays shorter than portletId, and true
		 * otherwise.
		 */
		public static boolean UpdateRole(RoleInfo roleInfo){
		 					Connection mycon=null;
							int insert_status=0;
							int insert_status1=0;
							int insert_status2=0;
							int delete_status=0,delete_status2=0,delete_status1=0,delete_status3=0;
							boolean final_stat=true;
							try{
		
										mycon = BrisanoConnection.getReadConnection("rolemanagement");
										// Autocommit is turned off so the deletes and the rebuild
										// commit or roll back as one unit.
										mycon.setAutoCommit(false);
										// Delete order matters: portal_config rows are found
										// through portal_config_master, so the master rows are
										// removed last.
										delete_status=Integer.parseInt(deleteBeeletPermissions(roleInfo.getRoleId(),mycon).trim());
										delete_status1=Integer.parseInt(deletePortalConfig(roleInfo.getRoleId(),mycon).trim());
										delete_status2=Integer.parseInt(deletePortalConfigMaster(roleInfo.getRoleId(),mycon).trim());
										insert_status=Integer.parseInt(updateUserRole(roleInfo,mycon).trim());
										// The role update count is stored on roleInfo.
										roleInfo.setUser(insert_status);
		
					
						
			
					// The rebuild, the count write-back and the commit all happen only when the
					// role update touched a row.
					if(insert_status>0){
									// These arrays are read in parallel by index l, so each one
									// and the feature Vector need at least portletId.length
									// entries. A shorter one throws, and the whole update rolls
									// back.
									String appName[]=roleInfo.getAppName();
									String rowPos[]=roleInfo.getRowPos();
									String colPos[]=roleInfo.getColPos();
									String beeletNum[]=roleInfo.getBeeletNum();
									String beeletId[]=roleInfo.getBeeletId();
									String portletId[]=roleInfo.getPortletId();
									Vector feature=roleInfo.getFeature();
		
									Vector appNameV=new Vector();
									// Maps each app name to the config id drawn for it, so every
									// portlet of the same app shares one config id.
									HashMap configMap=new HashMap();
		
									


									// Worked example with appName {HOME, HOME, EVENT_PAGE} and
									// eventApp {A, B}. At l=0 config c1 is drawn and one master
									// row is written for HOME. At l=1 c1 is reused and no master
									// row is written. At l=2 c2 is drawn and master rows A and B
									// are written, both with c2. Three portal_config rows result,
									// with c1, c1 and c2, and insert_status1 ends at 3.
									for (int l=0;l<portletId.length;l++){
		
									// one portal config master entry per distinct app name
									if(!appNameV.contains(appName[l])){
									appNameV.add(appName[l]);
									configMap.put(appName[l],getConfigId(mycon));
		
			
			
									// An EVENT_PAGE app gets one master row per event app name
									// instead of one for itself, all sharing the same config id.
									if(appName[l].equals("EVENT_PAGE")){
									String eventappName[]=roleInfo.getEventApp();
									for(int i=0;i<eventappName.length;i++){
		
									// roleInfo is reused as a mutable carrier; its single-valued
									// app name and config id are overwritten before each insert.
									roleInfo.setAppname(eventappName[i]);
									roleInfo.setConfigId((String)configMap.get(appName[l]));
									insert_status1+=Integer.parseInt(insertPortalConfigMaster(roleInfo,mycon).trim());
									}

									}else{
			
									roleInfo.setAppname(appName[l]);
									roleInfo.setConfigId((String)configMap.get(appName[l]));
									insert_status1+=Integer.parseInt(insertPortalConfigMaster(roleInfo,mycon).trim());}
									}
			
									roleInfo.setColpos(colPos[l]);
									roleInfo.setRowpos(rowPos[l]);
									roleInfo.setBeeletnum(beeletNum[l]);
									roleInfo.setBeeletid(beeletId[l]);
									roleInfo.setPortletid(portletId[l]);
									// Needed when appName[l] was already seen: the branch above
									// then sets nothing, and roleInfo still holds the previous
									// portlet's config id.
									roleInfo.setConfigId((String)configMap.get(appName[l]));
									insert_status2+=Integer.parseInt(insertPortalConfig(roleInfo,mycon).trim());
									// Each feature entry is a String[] of feature names for
									// portlet l, or null for none. Each name becomes one
									// beelet_permissions row under that portlet's beelet id.
									String rolefeature[]=(String[])feature.elementAt(l);
		
									if(rolefeature!=null){
									for(int o=0; o<rolefeature.length; o++){
									roleInfo.setBeeletid(beeletId[l]);
									roleInfo.setfeature(rolefeature[o]);
									// delete_status3 counts inserted permission rows, not
									// deletions.
									delete_status3+=Integer.parseInt(insertBeeletPermissions(roleInfo,mycon).trim());}}
									}
	
	
									roleInfo.setPortalConfigMast(insert_status1);
									roleInfo.setPortalConfig(insert_status2);
									roleInfo.setBeeletPermission(delete_status3);

					mycon.commit();
					}
							}catch(Exception e){
								   final_stat=false;
								   System.out.println("Exception occured at  UpdateRole is:"+e);
								  try{mycon.rollback();}catch(Exception e1){}
						}finally{
							try{
									 if(mycon!=null){mycon.close();mycon=null;}
							}catch(Exception e){}
						}	

						return final_stat;
	
		}
		/**
		 * Gathers the data for editing an existing role over one connection and returns a Vector
		 * in fixed order. The entries are: 0 role info map, 1 portal config masters, 2 portlet
		 * pages for the package, 3 portal configs, 4 page content for the package, 5 beelet
		 * permissions, 6 all beelet configs. Each helper catches its own exceptions and returns
		 * null, so an element can be null while the Vector is not. The Vector itself is null only
		 * when the outer block throws, as when no connection can be obtained.
		 */
		public static Vector updateinforole(String roleId,String appPackage){
									Connection mycon=null;
									Vector rsno=new Vector();
									try{
										mycon = BrisanoConnection.getReadConnection("rolemanagement");
										rsno.add(getRoleInfoByRoleID(roleId,mycon));
										rsno.add(getPortalConfigMasterByRoleID(roleId,mycon));
										rsno.add(getPortletPageByRoleID(appPackage,mycon)); 
										rsno.add(getPortalConfigByRoleID(roleId,mycon));
										rsno.add(getPageContentByRoleID(appPackage,mycon));
										rsno.add(getBeeletPermissions(roleId,mycon));
										rsno.add(getBeeletConfig(mycon));
									}catch(Exception e){
										System.out.println("Exception occured at updateinforole:"+e);
										rsno=null;
									}finally{
										try{
											if(mycon!=null)	{mycon.close();mycon=null;}							
										}catch(Exception e){}
									}	
								return rsno;
	
		}
	
		public static Vector getBeeletPermissions(String roleId){
										  return getBeeletPermissions(roleId,null);
			}
		/**
		 * Returns one map per beelet_permissions row of the role, keyed role_id, beelet_id,
		 * visible and feature. Returns an empty Vector when the role has none and null on
		 * exception.
		 */
		public static Vector getBeeletPermissions(String roleId,Connection con){
											Connection mycon=null;
											PreparedStatement pstmt=null;
											boolean nowConnect=false;
											Vector beelet_permissions=new Vector();
											HashMap hMap=null;
											try{
											if(con==null){
											mycon = BrisanoConnection.getReadConnection("rolemanagement");
											nowConnect=true;
											}
											else
											mycon=con;
											pstmt=mycon.prepareStatement(GET_BEELET_PERMISSIONS);
											pstmt.setString(1,roleId);
											ResultSet rst=pstmt.executeQuery();
											while(rst.next()){
											hMap = new HashMap();
											hMap.put("role_id",rst.getString("role_id"));
											hMap.put("beelet_id",rst.getString("beelet_id"));
											hMap.put("visible",rst.getString("visible"));
											hMap.put("feature",rst.getString("feature"));
											beelet_permissions.add(hMap);               
											}  
											pstmt.close();pstmt=null;
											}catch(Exception e){
												System.out.println("Exception occured at getBeeletPermissions:"+e);
												beelet_permissions=null;
											}finally{
											try{
											      if(pstmt!=null)	{pstmt.close();pstmt=null;}
											      if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
											}catch(Exception e){}
											}
											return beelet_permissions;
			}
	
		public static Vector getPortalConfigByRoleID(String roleId){
						return getPortalConfigByRoleID(roleId,null);
		}
		/**
		 * Returns one map per portal_config row reachable from the role's config masters, with
		 * every column read as a String, timestamps included. Empty when none match, null on
		 * exception.
		 */
		public static Vector getPortalConfigByRoleID(String roleId,Connection con){
										Connection mycon=null;
										PreparedStatement pstmt=null;
										boolean nowConnect=false;
										Vector portalConfig=new Vector();
										HashMap hMap=null;
							try{
									if(con==null){
										mycon = BrisanoConnection.getReadConnection("rolemanagement");
										nowConnect=true;
									}
									else
									mycon=con;
									pstmt=mycon.prepareStatement(GET_PORTAL_CONFIG);
									pstmt.setString(1,roleId);
									ResultSet rst=pstmt.executeQuery();
									while(rst.next()){
											hMap = new HashMap();
											hMap.put("portlet_id",rst.getString("portlet_id"));
											hMap.put("beelet_num",rst.getString("beelet_num"));
											hMap.put("row_pos",rst.getString("row_pos"));
											hMap.put("col_pos",rst.getString("col_pos"));
											hMap.put("config_id",rst.getString("config_id"));
											hMap.put("updated_by",rst.getString("updated_by"));
											hMap.put("created_by",rst.getString("created_by"));
											hMap.put("beelet_size",rst.getString("beelet_size"));
											hMap.put("visible",rst.getString("visible"));
											hMap.put("beelet_id",rst.getString("beelet_id"));
											hMap.put("updated_at",rst.getString("updated_at"));
											hMap.put("created_at",rst.getString("created_at"));
											
											portalConfig.add(hMap);                 
									}
									pstmt.close();pstmt=null;
							}catch(Exception e){
								System.out.println("Exception occured at getPortalConfigByRoleID:"+e);
								portalConfig=null;
							}finally{
								try{
											if(pstmt!=null)	{pstmt.close();pstmt=null;}
											if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
								}catch(Exception e){}
							}
							return portalConfig;
		}
		public static Vector getPortalConfigMasterByRoleID(String roleId){
						return getPortalConfigMasterByRoleID(roleId,null);
		}
		/**
		 * Returns one map per portal_config_master row of the role, read as Strings, including
		 * context_id, which InsertPortalConfigMaster does not bind. Empty when none, null on
		 * exception.
		 */
		public static Vector getPortalConfigMasterByRoleID(String roleId,Connection con){
										Connection mycon=null;
										PreparedStatement pstmt=null;
										boolean nowConnect=false;
										Vector portalConfigMast = new Vector();
										HashMap hMap=null;
							try{
									if(con==null){
										mycon = BrisanoConnection.getReadConnection("rolemanagement");
										nowConnect=true;
									}
									else
									mycon=con;
									pstmt=mycon.prepareStatement(GET_PORTAL_CONFIG_MASTER);
									pstmt.setString(1,roleId);
									ResultSet rst=pstmt.executeQuery();
									while(rst.next()){
											hMap = new HashMap();
											hMap.put("role_id",rst.getString("role_id"));
											hMap.put("unit_id",rst.getString("unit_id"));
											hMap.put("org_id",rst.getString("org_id"));
											hMap.put("config_id",rst.getString("config_id"));
											hMap.put("updated_by",rst.getString("updated_by"));
											hMap.put("created_by",rst.getString("created_by"));
											hMap.put("app_name",rst.getString("app_name"));
											hMap.put("context_id",rst.getString("context_id"));
											hMap.put("user_id",rst.getString("user_id"));
											hMap.put("updated_at",rst.getString("updated_at"));
											hMap.put("created_at",rst.getString("created_at"));
											portalConfigMast.add(hMap);                 
									}  
									pstmt.close();pstmt=null;
							}catch(Exception e){
									System.out.println("Exception occured at getPortalConfigMasterByRoleID:"+e);
									portalConfigMast=null;
  
							}finally{
								try{
                                            if(pstmt!=null)	{pstmt.close();pstmt=null;}
                                            if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
									
								   }catch(Exception e){}
							      }
								return portalConfigMast;
			}
		/**
		 * Delegates to getRoleInfoByRoleID with no connection, so that method opens and closes its
		 * own.
		 */
		public static HashMap getRoleInfoByRoldID(String rolid){
							return getRoleInfoByRoleID(rolid,null);
								}
		/**
		 * Returns a map with the role's custom_rolename and description. The map is empty when no
		 * role has that id and null on exception.
		 */
		public static HashMap getRoleInfoByRoleID(String rolid,Connection con){
								Connection mycon=null;
								PreparedStatement pstmt=null;
								boolean nowConnect=false;
								HashMap roleInfo = new HashMap();
					try{
							if(con==null){
							mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
			else
					mycon=con;
							pstmt=mycon.prepareStatement(GET_ROLE_INFO_BYROLEID);
							pstmt.setString(1,rolid);
							ResultSet rst=pstmt.executeQuery();
							if(rst.next()){
									roleInfo.put("custom_rolename",rst.getString("custom_rolename"));
									roleInfo.put("description",rst.getString("description"));
									}
							pstmt.close();pstmt=null;
			}catch(Exception e){
								System.out.println("Exception occured at getRoleInfoByRoleID:"+e);
								roleInfo=null;
						}finally{
							try{
								      if(pstmt!=null)	{pstmt.close();pstmt=null;}
								      if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
							}catch(Exception e){}
						      }
							return roleInfo;
		}
		/**
		 * Gathers the data for entering a new role over one connection. Returns a Vector ordered
		 * as portlet pages, page content and beelet configs at indices 0 to 2. Any element may be
		 * null if its helper failed, and the Vector is null only when the outer block throws.
		 */
		public static Vector enterinforole(String  appPackage){
								Connection mycon=null;
								Vector rsno=new Vector();
					try{
						mycon = BrisanoConnection.getReadConnection("rolemanagement");
						rsno.add(getPortletPageByRoleID(appPackage,mycon));
						rsno.add(getPageContentByRoleID(appPackage,mycon));
						rsno.add(getBeeletConfig(mycon));

		}catch(Exception e){
								System.out.println("Exception occured at enterinforole:"+e);
							rsno=null;
				}finally{
						try{
								if(mycon!=null)	{mycon.close();mycon=null;}
						}catch(Exception e){}
				}
						return rsno;
		}
		public static Vector getBeeletConfig(){
					return getBeeletConfig(null);
		}
		/**
		 * Returns every beelet_config row as a map of featurename, beelet_id and feature, with no
		 * filtering by role.
		 */
		public static Vector getBeeletConfig(Connection con){
									Connection mycon=null;
									PreparedStatement pstmt=null;
									boolean nowConnect=false;
									Vector beelet_config=new Vector();
									HashMap hMap=null;
					try{
								if(con==null){
								mycon = BrisanoConnection.getReadConnection("rolemanagement");
								nowConnect=true;
								}
								else
								mycon=con;
								pstmt=mycon.prepareStatement(GET_BEELET_CONFIG);
								ResultSet rst=pstmt.executeQuery();
								while(rst.next()){
									hMap = new HashMap();
									hMap.put("featurename",rst.getString("featurename"));
									hMap.put("beelet_id",rst.getString("beelet_id"));
									hMap.put("feature",rst.getString("feature"));
									beelet_config.add(hMap);                   
								}
								pstmt.close();pstmt=null;
			}catch(Exception e){
								System.out.println("Exception occured at getBeeletConfig:"+e);
								beelet_config=null;
							}finally{
								try{
								      if(pstmt!=null)	{pstmt.close();pstmt=null;}
								      if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
								}catch(Exception e){}
							}
								return beelet_config;
		}
		public static Vector getPageContentByRoleID(String appPackage){
									return getPageContentByRoleID(appPackage,null);
									}
		/**
		 * Returns page_content rows for all page codes of the package's portlet pages, as maps of
		 * the seven listed columns. Empty when none match, null on exception.
		 */
		public static Vector getPageContentByRoleID(String appPackage,Connection con){
										Connection mycon=null;
										PreparedStatement pstmt=null;
										boolean nowConnect=false;
										Vector page_content=new Vector();
										HashMap hMap=null;
							try{
								if(con==null){
									mycon = BrisanoConnection.getReadConnection("rolemanagement");
									nowConnect=true;
								}
								else
								mycon=con;
									pstmt=mycon.prepareStatement(GET_PAGE_CONTENT_BYROLEID);
									pstmt.setString(1,appPackage);								
									ResultSet rst=pstmt.executeQuery();
									while(rst.next()){
										hMap = new HashMap();
										hMap.put("portlet_num",rst.getString("portlet_num"));
										hMap.put("default_position",rst.getString("default_position"));
										hMap.put("default_column",rst.getString("default_column"));
										hMap.put("portlet_id",rst.getString("portlet_id"));
										hMap.put("pagecode",rst.getString("pagecode"));
										hMap.put("portlet_name",rst.getString("portlet_name"));
										hMap.put("portletcode",rst.getString("portletcode"));
										page_content.add(hMap);               
									}
									pstmt.close();pstmt=null;
				}catch(Exception e){
									System.out.println("Exception occured at getPageContentByRoleID:"+e);
									page_content=null;
				}finally{
						try{
								if(pstmt!=null)	{pstmt.close();pstmt=null;}
								if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
						}catch(Exception e){}
				    }
					return page_content;
		}
		public static Vector getPortletPageByRoleID(String appPackage){
							return getPortletPageByRoleID(appPackage,null);
		}
		/**
		 * Returns the package's portlet pages ordered by pagecode, as maps of pagecode, pagename
		 * and description. Empty when none match, null on exception.
		 */
		public static Vector getPortletPageByRoleID(String appPackage,Connection con){
							Connection mycon=null;
							PreparedStatement pstmt=null;
							boolean nowConnect=false;
							Vector portlet_page = new Vector();
							HashMap hMap=null;
			try{
						if(con==null){
							mycon = BrisanoConnection.getReadConnection("rolemanagement");
							nowConnect=true;
						}
						else
						mycon=con;
					pstmt=mycon.prepareStatement(GET_PORTLET_PAGE_BYROLEID);
					pstmt.setString(1,appPackage);
					ResultSet rst=pstmt.executeQuery();
					while(rst.next()){
						hMap = new HashMap();
						hMap.put("pagecode",rst.getString("pagecode"));
						hMap.put("pagename",rst.getString("pagename"));
						hMap.put("description",rst.getString("description"));
						portlet_page.add(hMap);               
					}
					pstmt.close();pstmt=null;
				}catch(Exception e){
							System.out.println("Exception occured at getPortletPageByRoleID:"+e);
							portlet_page=null;
				}finally{
								try{
									if(pstmt!=null)	{pstmt.close();pstmt=null;}
									if(nowConnect && mycon!=null){mycon.close();mycon=null;}        
								}catch(Exception e){}
							}
							return portlet_page;
		}
		/**
		 * Loads login, decrypted password, profile names, email, role and status for one auth_id.
		 * Unlike the rest of the class, it uses BrisanoConnection.getConnection rather than the
		 * rolemanagement read connection. Returns null when no row matches or on any exception; if
		 * several rows came back, the loop keeps only the last.
		 */
		public static HashMap getUserInfo(String auth_id){
			HashMap userInfo=null;
			Connection eventBeeconnection=null;
			PreparedStatement pstmt=null;
			try{

			eventBeeconnection=BrisanoConnection.getConnection();
			pstmt=eventBeeconnection.prepareStatement(GET_USER_ROLE_INFO);
			pstmt.setString(1,auth_id);  
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
							userInfo = new HashMap();
							userInfo.put("login_name",rs.getString("login_name"));
							// Reverses the DES encryption applied when the password was stored.
							userInfo.put("password",(new StringEncrypter("DES")).decrypt(rs.getString("password")));
							userInfo.put("first_name",rs.getString("first_name"));
							userInfo.put("last_name",rs.getString("last_name"));
							userInfo.put("email",rs.getString("email"));
							userInfo.put("role_id",rs.getString("role_id"));
							userInfo.put("acct_status",rs.getString("acct_status"));
							userInfo.put("custom_rolename",rs.getString("custom_rolename"));
			}
			rs.close();
			pstmt.close();pstmt=null;
			// Closed and nulled on the normal path so the finally block does not close it again.
			eventBeeconnection.close();eventBeeconnection=null;
			}catch (Exception e){
				userInfo=null;
				System.out.println("Error Exception occured at getUserInfo()"+e.getMessage());         
			}finally{
					try{
							if(pstmt!=null){pstmt.close();pstmt=null;}
							if ( eventBeeconnection!=null ) eventBeeconnection.close();      
					}catch(Exception e1){}
			}
			return(userInfo);
	}//getUserInfo
	/**
	 * Lists the unit's roles that have a custom name, one map per distinct custom_rolename and
	 * role_id pair. Empty when none, null on exception.
	 */
	public static Vector getCustomRoles(String unit_id){
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rSet = null;
			Vector rolevec = new Vector();
			HashMap hmap = null;
			try{
					conn = BrisanoConnection.getReadConnection("rolemanagement");
					pstmt = conn.prepareStatement(GET_CUSTOM_ROLES);
					pstmt.setString(1,unit_id);
					rSet = pstmt.executeQuery();
					while(rSet.next()){
									hmap = new HashMap();
									hmap.put("custom_rolename",rSet.getString("custom_rolename"));
									hmap.put("role_id",rSet.getString("role_id"));
									rolevec.add(hmap);
					}
					pstmt.close();pstmt=null;
					conn.close();conn=null;
			}catch(Exception e){
				rolevec=null;
				System.out.println("Exception occured at getCustomRoles():"+e);
			}
			finally{
				try{
						if(pstmt!=null){pstmt.close();pstmt=null;}
						if(conn!=null) {conn.close();conn=null;}
				}catch(Exception e){}
			}
			return rolevec;		
	}
	/**
	 * Creates a role and its portal layout in one transaction. It draws a role id and inserts the
	 * user_role row. Then, for each portlet index, it inserts config masters, a portal_config row
	 * and its beelet permissions, using four prepared statements reused across the loop. Unlike
	 * UpdateRole, it binds those statements directly instead of calling the helpers. Row counts go
	 * back to roleInfo; it returns true after commit, or false after any exception, which rolls
	 * back and is logged.
	 */
	public static boolean InsertRole(RoleInfo roleInfo){

		Connection mycon=null;
		PreparedStatement pstmt1=null;
		PreparedStatement pstmt2=null;
		PreparedStatement pstmt3=null;
		PreparedStatement pstmt = null;
		boolean final_stat=true;

		int insert_status=0,insert_status1=0,insert_status2=0,insert_status3=0;
		try{
				mycon = BrisanoConnection.getReadConnection("rolemanagement");
				// Autocommit is turned off so the role and every layout row commit together.
				mycon.setAutoCommit(false);
			
				pstmt1=mycon.prepareStatement(GetRoleId);
				ResultSet rst=pstmt1.executeQuery();
				// The new role id is stored on roleInfo and used for every later row. If no row
				// comes back, roleInfo keeps whatever role id it already had.
				if(rst.next())roleInfo.setRoleId(rst.getString("role_id"));
					rst=null;
				pstmt1.close();pstmt1=null;

				pstmt=mycon.prepareStatement(InsertUserRole);
				pstmt.setString(1,roleInfo.getRoleId());
				pstmt.setString(2,roleInfo.getOrgId());
				pstmt.setString(3,roleInfo.getUnitId());
				pstmt.setString(4,roleInfo.getRoleCode());
				pstmt.setString(5,roleInfo.getRoleName());
				pstmt.setString(6,roleInfo.getRoleType());
				pstmt.setString(7,roleInfo.getCreatedBy());				
				pstmt.setString(8,roleInfo.getUpdatedBy());
				pstmt.setString(9,roleInfo.getCustomRoleName());
				pstmt.setString(10,roleInfo.getDescription());

				insert_status=pstmt.executeUpdate();
				// The role insert count is stored on roleInfo through setUser.
				roleInfo.setUser(insert_status);
				pstmt.close();pstmt=null;

									String appName[]=roleInfo.getAppName();
									String rowPos[]=roleInfo.getRowPos();
									String colPos[]=roleInfo.getColPos();
									String beeletNum[]=roleInfo.getBeeletNum();
									String beeletId[]=roleInfo.getBeeletId();
									String portletId[]=roleInfo.getPortletId();
									Vector feature=roleInfo.getFeature();
		
									Vector appNameV=new Vector();
									
									pstmt = mycon.prepareStatement(InsertPortalConfigMaster);
									pstmt1=mycon.prepareStatement(GetConfigId);
									pstmt2=mycon.prepareStatement(InsertPortalConfig); 
									pstmt3=mycon.prepareStatement(InsertBeeletPermissions);
									// Parameters that stay the same for every row are bound once
									// here. JDBC keeps a prepared statement's parameter values
									// across executions until they are reset, so the loop rebinds
									// only those that change per portlet.
									pstmt.setString(2,roleInfo.getOrgId());
									pstmt.setString(3,roleInfo.getUnitId());
									pstmt.setString(4,roleInfo.getRoleId());
									pstmt.setString(5,roleInfo.getUserId());
									pstmt.setString(7,roleInfo.getCreatedBy());				
									pstmt.setString(8,roleInfo.getUpdatedBy());
									pstmt2.setString(6,roleInfo.isVisible());
									pstmt2.setString(7,roleInfo.getBeeletSize());
									pstmt2.setString(8,roleInfo.getCreatedBy());				
									pstmt2.setString(9,roleInfo.getUpdatedBy());					
									pstmt3.setString(1,roleInfo.getRoleId()); 
									pstmt3.setString(4,roleInfo.isVisible());	     
									// Same per-app config id map as in UpdateRole, filled from
									// pstmt1 instead of getConfigId.
									HashMap configMap=new HashMap();

									// Same indexing rules as UpdateRole: the parallel arrays and
									// the feature Vector need at least portletId.length entries.
									// An app name's first appearance draws its config id and
									// writes its master rows.
									for (int l=0;l<portletId.length;l++){

									// one portal config master entry per distinct app name
									if(!appNameV.contains(appName[l])){
									appNameV.add(appName[l]);
									rst=pstmt1.executeQuery();
									// If the sequence query returns no row, the map gets no entry
									// for this app name.
									if(rst.next())configMap.put(appName[l],rst.getString("config_id")); 
									rst=null;
									if(appName[l].equals("EVENT_PAGE")){
			
									String eventappName1[]=roleInfo.getEventApp();

			
									for(int i=0;i<eventappName1.length;i++){
			
									// EVENT_PAGE writes one master row per event app name, all
									// under the config id just drawn; only parameters 1 and 6
									// change between executions.
									pstmt.setString(1,(String)configMap.get(appName[l]));
									pstmt.setString(6,eventappName1[i]);
									insert_status1+=pstmt.executeUpdate();
									}
			
									}else{
	
									pstmt.setString(1,(String)configMap.get(appName[l]));
									pstmt.setString(6,appName[l]);
									insert_status1+=pstmt.executeUpdate();}
									}

									// Looked up from the map, so a repeated app name reuses the
									// config id drawn at its first appearance.
									pstmt2.setString(1,(String)configMap.get(appName[l]));
									pstmt2.setString(2,colPos[l]);
									pstmt2.setString(3,rowPos[l]);
									pstmt2.setString(4,beeletNum[l]);
									pstmt2.setString(5,beeletId[l]);
									pstmt2.setString(10,portletId[l]);
									insert_status2+=pstmt2.executeUpdate();
									// A null feature entry means the portlet gets no permission
									// rows.
									String rolefeature[]=(String[])feature.elementAt(l);

									if(rolefeature!=null){
									for(int o=0; o<rolefeature.length; o++){
									pstmt3.setString(2,beeletId[l]);
									pstmt3.setString(3,rolefeature[o]);
									insert_status3+=pstmt3.executeUpdate();}}
									}

									roleInfo.setPortalConfigMast(insert_status1);
									roleInfo.setPortalConfig(insert_status2);
									roleInfo.setBeeletPermission(insert_status3);
			
			rst=null;
			pstmt.close();pstmt=null;
			pstmt1.close();pstmt1=null;
			pstmt2.close();pstmt2=null;
			pstmt3.close();pstmt3=null;
			// Commit is reached only after every statement has run; any earlier exception skips it
			// and goes to rollback.
			mycon.commit();
			mycon.close();
		
		}catch(Exception e){
				   final_stat=false;
				   try{mycon.rollback();}catch(Exception e1){System.out.println("At rollback is InsertRole():"+e1);}
					System.out.println("Exception occured at InsertRole():"+e);
					// Logs to BrisanoLogger with FILE_NAME as the source, in addition to standard
					// output.
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,FILE_NAME,"getForumMsgInfo(String forumid)",e.getMessage(),e);
			}finally{
			try{
						if(pstmt!=null){pstmt.close();pstmt=null;}
						if(pstmt1!=null){pstmt1.close();pstmt1=null;}
						if(pstmt2!=null){pstmt2.close();pstmt2=null;}
						if(pstmt3!=null){pstmt3.close();pstmt3=null;}
						// On the success path the connection was already closed above.
						// Connection.close on a closed connection has no effect in JDBC, and the
						// empty catch absorbs any other error.
						if(mycon!=null) {mycon.close();mycon=null;}
		
					}catch(Exception e){}
				}	
		return final_stat;
	}//InsertRole
}
