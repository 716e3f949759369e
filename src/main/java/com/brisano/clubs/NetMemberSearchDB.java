/*
 * Runs the club member lookups and updates against the user_profile table on the "clubs" database.
 * The three list methods join user_profile to authentication by user id, filter on the unit id,
 * and pass their rows to processResults. processResults turns each row into a ClubMemberProfile.
 * getMemberByUserId loads one full profile, and updateMember writes one back inside a manual
 * transaction. Every method logs its exceptions through BrisanoLogger instead of throwing them.
 * The lookups then return null, and the update returns normally.
 */
package com.brisano.clubs;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class NetMemberSearchDB{
	static final String CLASS_NAME="com.brisano.clubs.NetMemberSearchDB";
	/**
	 * Both LIKE placeholders get the same prefix pattern, so a row matches on either first or last
	 * name. First and last name come back joined with a space in one "name" column.
	 */
	public static final String GETMEMBERS_BY_NAME="select usp.user_id,first_name||' '||last_name as name,usp.email,acct_status from user_profile usp,  authentication auth "
                                     + " where auth.user_id=usp.user_id and (usp.first_name like ? or usp.last_name like ?) and auth.unit_id=?";

	public static final String GETMEMBERS_ALL="select usp.user_id,first_name||' '||last_name as name,usp.email,acct_status from user_profile usp,  authentication auth "
                                     + " where auth.user_id=usp.user_id and auth.unit_id=?";


	/**
	 * The acct_status placeholder comes before unit_id, so callers must bind the status first.
	 */
	public static final String GETMEMBERS_STATUS="select usp.user_id,first_name||' '||last_name as name,usp.email,acct_status from user_profile usp,  authentication auth "
                                     + " where auth.user_id=usp.user_id and acct_status=?  and auth.unit_id=?";


	/**
	 * Selects only the profile columns. The account status is fetched separately through
	 * MemAccountStatus.
	 */
	public static final String GETMEMBER_BY_USERID="select first_name,last_name,email,phone,mobile,gender,street,city,state,zip from user_profile "
                                     + "where user_id=?";

	/**
	 * Eleven placeholders: the ten profile columns in this order, then user_id last as the row
	 * key.
	 */
	public static final String UPDATE_USER_PROFILE="update user_profile set first_name=?,last_name=?,email=?,phone=?,mobile=?, gender=?,street=?,city=?,state=?,zip=? where   user_id=?";






	/**
	 * Returns the unit's members whose first or last name starts with name. For example, "Jo"
	 * binds "Jo%" and matches both "John Smith" and "Ann Jones". Any % or _ in name also acts as a
	 * LIKE wildcard. A null name binds "null%" by string concatenation. The list is empty when
	 * nothing matches and null on any exception.
	 */
	public static List getMembersName(String unitid,String name){

		List  ret = null;
		Connection con=null;
		PreparedStatement pst=null;
		ResultSet rs = null;

		try{
			con = BrisanoConnection.getReadConnection("clubs");
			pst=con.prepareStatement(GETMEMBERS_BY_NAME);
			pst.setString(1, name+"%");
			pst.setString(2,name +"%");
			pst.setString(3, unitid);
			 rs = pst.executeQuery();
			ret = processResults(rs);
			rs.close();
			pst.close();
			// Nulling each handle after closing it stops the finally block from closing it a
			// second time.
			pst=null;
			con.close();
			con=null;


		}catch(Exception e){
							BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"getMembersName(String unitid,String name)", e.getMessage(),e);
		}finally{try{
				if(pst!=null)pst.close();
				if(con!=null)con.close();
			   }catch(Exception e){}}

		 return ret;

	}


	/**
	 * Returns every member of the unit, or null if the query fails.
	 */
	public static List getMembersAll(String unitid){

		List  ret = null;
		Connection con=null;
		PreparedStatement pst=null;
		ResultSet rs = null;

		try{
			con = BrisanoConnection.getReadConnection("clubs");
			pst=con.prepareStatement(GETMEMBERS_ALL);
			pst.setString(1, unitid);
			 rs = pst.executeQuery();
			ret = processResults(rs);
			rs.close();
			pst.close();
			pst=null;
			con.close();
			con=null;


		}catch(Exception e){
							BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME," getMembersAll(String unitid)", e.getMessage(),e);
		}finally{try{
				if(pst!=null)pst.close();
				if(con!=null)con.close();
			   }catch(Exception e){}}

		 return ret;

	}


	/**
	 * Returns the unit's members whose acct_status equals statusid, or null on failure.
	 */
	public static List getMembersByStatus(String unitid,String statusid){

		List  ret = null;
		Connection con=null;
		PreparedStatement pst=null;
		ResultSet rs = null;

		try{
			con = BrisanoConnection.getReadConnection("clubs");
			pst=con.prepareStatement(GETMEMBERS_STATUS);
			// The binding order follows GETMEMBERS_STATUS: the status goes to placeholder 1 and
			// the unit to 2.
			pst.setString(1, statusid);
			pst.setString(2,unitid);

			 rs = pst.executeQuery();
			ret = processResults(rs);
			rs.close();
			pst.close();
			pst=null;
			con.close();
			con=null;


		}catch(Exception e){
							BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"getMembersByStatus(String unitid,String statusid)", e.getMessage(),e);
		}finally{try{
				if(pst!=null)pst.close();
				if(con!=null)con.close();
			   }catch(Exception e){}}

		 return ret;

	}


	/**
	 * Needs a result set with the user_id, name, email and acct_status columns, as the three list
	 * queries produce. Exceptions go to the caller's catch.
	 */
	private static List processResults(ResultSet rs)throws Exception{

		List ret=new ArrayList();

		while(rs.next()){

			 ClubMemberProfile ms=new ClubMemberProfile();
			 ms.setUserId(rs.getString("user_id"));
			 // The combined "first last" name goes into the first-name field, and the last name
			 // stays unset.
			 ms.setFirstName(rs.getString("name"));
			 String email =rs.getString("email");
			 if (email == null)
			 	 email = "";
			 ms.setEmail(email);
			 ms.setStatus(rs.getString("acct_status"));

			 ret.add(ms);
		}
		return ret;
	}

	/**
	 * Only the first matching row is used. The method returns null when no row exists or the query
	 * fails before the profile is created. Each text column that is null in the database becomes
	 * an empty string.
	 */
	public static  ClubMemberProfile getMemberByUserId(String userId){

		ClubMemberProfile  cmp = null;
		Connection con=null;
		PreparedStatement pst=null;
		ResultSet rs = null;

		try{
			con = BrisanoConnection.getReadConnection("clubs");
			pst=con.prepareStatement(GETMEMBER_BY_USERID);
			pst.setString(1, userId);
			 rs = pst.executeQuery();
			if(rs.next()){
				cmp = new ClubMemberProfile();
				cmp.setUserId(userId);

				String fname = rs.getString("first_name");
				cmp.setFirstName((fname == null)? "" :  fname);

				String lname = rs.getString("last_name");
				cmp.setLastName((lname == null)? "" : lname);

				String email = rs.getString("email");
				cmp.setEmail((email == null)?"" : email);

				String phone = rs.getString("phone");
				cmp.setPhoneNo((phone == null)? "" : phone);

				String gender = rs.getString("gender");
				cmp.setGender((gender == null)? "" : gender);


				String mobile = rs.getString("mobile");
				cmp.setMobile((mobile ==null)?"" : mobile);

				String street = rs.getString("street");
				cmp.setStreet((street == null)? "" : street);

				String city = rs.getString("city");
				cmp.setCity((city ==  null)? "" : city);

				String state = rs.getString("state");
				cmp.setState((state == null)? "" : state);

				String zip = rs.getString("zip");
				cmp.setZip((zip == null)? "" : zip);

				// The status comes from MemAccountStatus, not from user_profile. If this call
				// throws, the catch logs the error and the method still returns the profile, just
				// without a status.
				MemAccountStatus mas = MemAccountStatus.getMemAccountStatus(userId);
				cmp.setStatus(mas.getStatus());

			}
			rs.close();
			pst.close();
			pst=null;
			con.close();
			con=null;


		}catch(Exception e){
							BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"getMemberByUserId(String userid)", e.getMessage(),e);
		}finally{try{
				if(pst!=null)pst.close();
				if(con!=null)con.close();
			   }catch(Exception e){}}

		 return cmp;

	}

	/**
	 * Writes all ten profile fields for cmp's user id. Failures are logged, not thrown, so callers
	 * cannot tell a failed update from a successful one.
	 */
	public static void  updateMember(ClubMemberProfile cmp) {

		Connection con  = null;
		PreparedStatement pst=null;
		try{
			 con = BrisanoConnection.getWriteConnection("clubs");
			 pst=con.prepareStatement(UPDATE_USER_PROFILE);
			 // Turning auto-commit off lets the explicit commit and rollback below decide whether
			 // the update stays.
			 con.setAutoCommit(false);
			 try{
				pst.setString(1,cmp.getFirstName());
				pst.setString(2,cmp.getLastName());
				pst.setString(3,cmp.getEmail());
				pst.setString(4,cmp.getPhoneNo());
				pst.setString(5,cmp.getMobile());
				pst.setString(6,cmp.getGender());
				pst.setString(7,cmp.getStreet());
				pst.setString(8,cmp.getCity());
				pst.setString(9,cmp.getState());
				pst.setString(10,cmp.getZip());
				pst.setString(11,cmp.getUserId());

				pst.executeUpdate();
				con.commit();
				pst.close();
				pst=null;
				con.close();
				con=null;

			}catch (Exception e){
					// Undoes the update when binding, executing or committing fails.
					con.rollback();
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"updateMember(ClubMemberProfile cmp)", e.getMessage(),e);

			}finally{
				try{
					   // Restores auto-commit before the connection is closed.
					   con.setAutoCommit(true);
					   if(pst!=null)pst.close();
					   if(con!=null)con.close();
				   }catch(Exception e){}

			}

		}catch(Exception e){
					   BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"updateMember(ClubMemberProfile cmp)", e.getMessage(),e);
		}finally{try{
				if(pst!=null)pst.close();
				if(con!=null)con.close();
			   }catch(Exception e){}}




	}

}
