/*
 * Holds one user's account status, description and manager comments from the authentication table,
 * and loads status types and membership lists for display. Reading and writing go through
 * getMemAccountStatus, which builds an instance from a row, and updateAccountStatus, which writes
 * the four fields back by user id. A static initializer fills two shared lookup maps of status
 * types when the class loads. Two getMemberships overloads return membership ids and names, either
 * for a user through a query the caller supplies or for a club.
 */
package com.brisano.clubs;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MemAccountStatus{
	private String userId;
	private String status;
	private String desc;
	private String comments;
	/**
	 * Shared lookups filled by getStatusTypes: types maps a description to its type id, and
	 * typeval maps the id back to the description.
	 */
	public static Map types=null,typeval=null;


	/**
	 * Only account types 1, 2, 6, 8 and 9 are loaded into the lookups.
	 */
	public static final String GET_STATUS_TYPES="select type_desc,type_id from account_type where type_id in(1,2,6,8,9) ";
	public static final String GET_STATUS_MEMBER="select acct_status,description,mgrcomments from authentication where user_id=?";
	public static final String UPDATE_STATUS_MEMBER="update authentication set acct_status=?,description=?,mgrcomments=?  where user_id=?";

	static{
		// Runs once when the class loads, so the lookups exist before any instance is used.
		getStatusTypes();
	}
	public void setUserId(String userId){
		this.userId=userId;
	}
	public String getUserId(){
		return userId;
	}
	public void setStatus(String status){
		this.status=status;
	}
	public String getStatus(){
		return status;
	}
	/**
	 * Null is stored as an empty string, so getDesc never returns null after this setter runs.
	 */
	public void setDesc(String desc){
		this.desc=desc;
		if(this.desc==null)
			this.desc="";
	}
	public String getDesc(){
		return desc;
	}
	public void setComments(String comments){
		this.comments=comments;
		if(this.comments==null)
			this.comments="";
	}
	public String getComments(){
		return comments;
	}
	/**
	 * Overwrites status, description and comments for userId with the current field values.
	 */
	public void updateAccountStatus(){
		Connection con=null;
		PreparedStatement pstmt=null;
		try{
			con=BrisanoConnection.getWriteConnection("clubs");

			
			pstmt=con.prepareStatement(UPDATE_STATUS_MEMBER);
			pstmt.setString(1,status);
			pstmt.setString(2,desc);
			pstmt.setString(3,comments);
			pstmt.setString(4,userId);
			pstmt.executeUpdate();
			pstmt.close();
			con.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"MemAccountStatus.java", "updateAccountStatus",e.getMessage(),e);
			// Unlike the readers, a failed update is logged and then rethrown as an unchecked
			// exception.
			throw new RuntimeException(e);
		}finally{
			try{
				if(pstmt!=null)pstmt.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
	}
	/**
	 * Returns null when the user has no row or the query fails.
	 */
	public static MemAccountStatus getMemAccountStatus(String user_id){
		MemAccountStatus memAcc=null;
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try{
			con=BrisanoConnection.getReadConnection("clubs");

			pstmt=con.prepareStatement(GET_STATUS_MEMBER);
			pstmt.setString(1,user_id);
			
			rs=pstmt.executeQuery();
			if(rs.next()){
				memAcc=new MemAccountStatus();
				memAcc.setUserId(user_id);
				memAcc.setStatus(rs.getString("acct_status"));
				memAcc.setDesc(rs.getString("description"));
				memAcc.setComments(rs.getString("mgrcomments"));
			}
			rs.close();
			pstmt.close();
			con.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"MemAccountStatus.java", "Error in getMemAccountStatus()",e.getMessage(),e);
		}finally{
			try{
				if(pstmt!=null)pstmt.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return memAcc;
	}
	public static void getStatusTypes(){
		// Fresh maps are assigned before querying, so a failed load leaves them empty rather than
		// null, and a later call replaces the maps in use.
		types=new HashMap();
		typeval=new HashMap();
		Connection con=null;
		
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try{
		con=BrisanoConnection.getReadConnection("clubs");

		pstmt=con.prepareStatement(GET_STATUS_TYPES);
			
			rs=pstmt.executeQuery();
			if(rs.next()){
				do{
					String type=rs.getString("type_desc");
					String val=rs.getString("type_id");
					 types.put(type,val);
					 typeval.put(val,type);

				}while(rs.next());
			}
			rs.close();
			pstmt.close();
			con.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"MemAccountStatus.java", "Error in getStatusTypes()",e.getMessage(),e);
		}finally{
			try{
				if(pstmt!=null)pstmt.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
	}
	/**
	 * The caller's query must take the user id as its only parameter and return membership_id and
	 * membership_name columns.
	 */
	public static Map getMemberships(String user_id,String GET_MEMBERSHIPS){
		
		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;
		Map memberships=new HashMap();
		Vector memids=new Vector();
		Vector memnames=new Vector();
		
		try{
			con=BrisanoConnection.getReadConnection("clubs");

			pstmt=con.prepareStatement(GET_MEMBERSHIPS);
			pstmt.setString(1,user_id);
			rs=pstmt.executeQuery();
			if(rs.next()){
				do{
					String name=GenUtil.getEncodedXML(rs.getString("membership_name"));
					memids.add(rs.getString("membership_id"));
					// A membership named "members" is shown as a single space.
					memnames.add("members".equals(name.trim())?" ":name);
				}while(rs.next());
			}
			rs.close();
			pstmt.close();
			con.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"MemAccountStatus.java", "Error in getMemberships()",e.getMessage(),e);
		}finally{
			try{
				if(pstmt!=null)pstmt.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		// The two arrays are parallel by index and are built even after an error, holding whatever
		// rows were read before it.
		String[] mems=(String[])memnames.toArray(new String[memnames.size()]);
		memberships.put("memids",(String[])memids.toArray(new String[memids.size()]));
		memberships.put("memnames",mems);
		return memberships;
	}
  
 
    	private static final String GET_MEMBERSHIP_MASTER_DETAILS = "select membership_id,membership_name from club_membership_master where clubid=?";

  	/**
  	 * Maps each membership id of the club to its XML-encoded name.
  	 */
  	public static Map getMemberships(String clubId){
		Connection conn=null;


		Map<String, String> membJoinMap=null;
		
		try{
			conn=BrisanoConnection.getReadConnection("clubs");
		 	PreparedStatement pstmt=conn.prepareStatement(GET_MEMBERSHIP_MASTER_DETAILS);
			pstmt.setString(1,clubId);
		 	ResultSet rs=pstmt.executeQuery();
		 	if(rs.next()){
				// The map is created only once a row exists, so a club without memberships or a
				// failed query yields null, not an empty map.
				membJoinMap=new HashMap<String, String>();
			 		do{
			      			membJoinMap.put(rs.getString("membership_id"),GenUtil.getEncodedXML(rs.getString("membership_name")));
			 		}while(rs.next());
		 	}
		 	rs.close();
		 	pstmt.close();
		 	conn.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"MemAccountStatus.java", "Error in getMemberships()",e.getMessage(),e);
		}finally{
			try{
				conn.close();
			}catch(Exception e){}
		}
		return membJoinMap;
	  }

}
