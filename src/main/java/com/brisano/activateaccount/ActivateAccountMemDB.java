/*
 * Reads and writes the rows behind member account activation over JDBC. getMemberShip and
 * getSubscriptionDue load the member's plan and current due on read connections, and the model's
 * initializer uses them. writeDb runs the write side on one write connection with autocommit off:
 * it deletes the user's dues, inserts the activation payment, then either sets up card recurring
 * billing or inserts a new due, and it commits only when the last insert count is positive.
 * insertSubscriptionDue, deleteSubscriptionDue and insertClubPayments take the caller's connection
 * and throw, so the caller owns the transaction and closing.
 */
package com.brisano.activateaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.clubmember.SubscriptionDue;
import com.brisano.clubs.ClubMemberShip;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

/**
 * The Class ActivateAccountMemDB is responsible for updating records in authentication, loading the club membership and membership due,
 * writing the membership due and inserting the club payment
 */
public class ActivateAccountMemDB {
	/**
	 * Used as the class label in every logged exception.
	 */
	static final String FILE_NAME="ActivateAccountMemDB";
	/**
	 * The nested select resolves the user's membership_id through club_member_profile, so the
	 * outer query returns no row when the user has no profile row.
	 */
	public static final String USER_MEMBERSHIP_QUERY="select membership_id,membership_name,description,currency_type,price,mship_term,mship_period,term_fee,cycle_type,fixed_dd,fixed_mm from  club_membership_master where membership_id=(select membership_id from club_member_profile where userid=?)";
	public static final String GET_SUBSCRIPTION_DUE_USER="select unitid,amountdue,due_date,entry_date ,purpose from subscriptiondue where userid=?";
	public static final String GET_EMAIL_MANAGER="select email from user_profile where user_id=?";
	/**
	 * The seven placeholders are bound in this order in insertSubscriptionDue: status is second
	 * and unitid third.
	 */
	public static final String INSER_SUBSCRIPTION_DUE_USER="insert into subscriptiondue(userid,status,unitid,amountdue,due_date,entry_date ,purpose) values(?, ?, ?, ?, ?, ?, ?)";
	public static final String UPDATE_SUBSCRIPTIONDUE="update subscriptiondue set amountdue=?, due_date=? where userid=?";
	public static final String DELETE_SUBSCRIPTIONDUE="delete from  subscriptiondue  where userid=?";
	/**
	 * The audit columns are fixed to ACTIVATE_ACCOUNT and now(), so only seven values are bound.
	 */
	public static final String INSERT_CLUB_PAYMENTS="insert into club_payments(payment_trans_id,clubid,member_id,payment_date,pay_amount,pay_purpose,pay_mode,created_by,created_at,updated_by,updated_at)  values(?, ?, ?, ?, ?, ?, ?, 'ACTIVATE_ACCOUNT', now(), 'ACTIVATE_ACCOUNT', now())";
	
	
	/**
	 * Gets the email of manager.
	 *
	 * @param managerUserId the manager user id
	 * @return the email
	 */
	public static String getEmail(String managerUserId){
		// A null from the lookup is mapped to an empty string, so callers such as initializer need
		// no null check.
		String email=DbUtil.getVal(GET_EMAIL_MANAGER, new String[]{managerUserId});
		return email==null?"":email;
	}
	
	/** The UPDATE_AUTHENTICATION query to update the acct_status field in authentication table. */
	public static String UPDATE_AUTHENTICATION="UPDATE authentication set acct_status=? where user_id=?"; 
	
	/**
	 * Update authentication.
	 *
	 * @param userId the user id
	 * @param status the status
	 *
	 * @return the int
	 */
	public static int updateAuthentication(String userId,String status){
		Connection con=null;
		PreparedStatement ptmt=null;
		int count=0;
		try{
			// No transaction is set up here, so this update is not tied to writeDb's commit or
			// rollback.
			con=BrisanoConnection.getWriteConnection("activateaccount");
			ptmt=con.prepareStatement(UPDATE_AUTHENTICATION);
			ptmt.setString(1,status);
			ptmt.setString(2,userId);
			// The count is the number of rows changed: 0 when no authentication row matches
			// userId, and it stays 0 if anything throws.
			count=ptmt.executeUpdate();
			ptmt.close();
			ptmt=null;
			con.close();
			con=null;
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, FILE_NAME,"update uthentication",e.getMessage(),e);
		}finally{
			// Closes resources on the exception path; on success both were set to null above, so
			// nothing runs here.
			try{if(ptmt!=null){ptmt.close();};if(con!=null){con.close();}}catch(Exception e){}
		}
		
		return count;
		
	}
	/**
	 * Insertion happens in subscriptiondue table, it creates a subscription due
	 * for the member
	 * @param subscriptionDue the subscription due
	 * @param authData the auth data
	 * @param con the connection
	 * @return the number of inserted rows
	 * @throws Exception
	 */
	public static int insertSubscriptionDue(SubscriptionDue subscriptionDue,Authenticate authData,Connection con)throws Exception{
		// Uses the caller's connection and leaves it open, so the insert joins the caller's
		// transaction and failures propagate instead of being logged.
		PreparedStatement insertStmt = null;
		ResultSet rs=null;
		int rows=0;
		insertStmt =  con.prepareStatement(INSER_SUBSCRIPTION_DUE_USER);
		insertStmt.setString(1,subscriptionDue.getUserId());
		insertStmt.setString(2,subscriptionDue.getStatus());
		// The unit id comes from the login data, not from the SubscriptionDue object.
		insertStmt.setString(3,authData.getUnitID());
		insertStmt.setString(4,subscriptionDue.getAmountDue());
		// Converts java.util.Date to java.sql.Date and keeps a null date as SQL NULL.
		insertStmt.setDate(5,subscriptionDue.getDueDate()==null?null:new java.sql.Date(subscriptionDue.getDueDate().getTime()));
		insertStmt.setDate(6,subscriptionDue.getEntryDate()==null?null:new java.sql.Date(subscriptionDue.getEntryDate().getTime()));
		insertStmt.setString(7,subscriptionDue.getPurpose());
		rows = insertStmt.executeUpdate();
		insertStmt.close();
		insertStmt = null;
		rs=null;
		return rows;
	}
	
	/**
	 * Removes every subscriptiondue row for the user; the row count is ignored and true is
	 * returned whenever no exception is thrown.
	 */
	public static boolean deleteSubscriptionDue(String userId,Connection con)throws Exception{
		PreparedStatement insertStmt = null;
		ResultSet rs=null;
		int rows=0;
		insertStmt =  con.prepareStatement(DELETE_SUBSCRIPTIONDUE);
		insertStmt.setString(1,userId);
		rows = insertStmt.executeUpdate();
		insertStmt.close();
		insertStmt = null;
		rs=null;
		return true;
	}
	
	/**
	 * The status is true only after a commit; an error message is set only when an exception is
	 * caught.
	 */
	public static StatusObj writeDb(ActivateAccountMemModel model){
		Connection con=null;
		PreparedStatement ptmt=null;
		int count=0;
		StatusObj statusObj=new StatusObj(false,null,null);
		try{
			con=BrisanoConnection.getWriteConnection("activateaccount");
			// Autocommit is off so the delete, the payment insert and the due insert commit or
			// roll back together.
			con.setAutoCommit(false);
			Authenticate authInfo= model.getAuthData();
			String userId=authInfo.getUserID();
			// Old dues are cleared first; a new one is inserted below only in some branches.
			deleteSubscriptionDue(userId,con);
			count=insertClubPayments(model,con);
			
			SimpleDateFormat sdf=new SimpleDateFormat("MM-dd-yyyy");
			ClubMemberShip clubMemberShip = model.getClubMemberShip();
			// The term text maps to months (annual 12, half yearly 6, quarterly 3, anything else
			// 1), and BrisanoDates turns that into the next pay date.
			java.util.Date nextDueDate = ActivateAccountMemModel.getNextDueDate(clubMemberShip.getMshipTerm());
			CreditCardModel cardModel = model.getCard();
			// The card is treated as expiring on the 28th of its expiry month: month 05 parses as
			// 05-28-<expyear>, so the MM-dd-yyyy pattern must match this string.
			java.util.Date cardExpDate=sdf.parse(cardModel.getExpmonth()+"-28-"+cardModel.getExpyear());
			SubscriptionDue subDue=new SubscriptionDue();
			subDue.setUserId(userId);
			subDue.setPurpose("MEMBER_SUBSCRIPTION");
			subDue.setStatus("");
			subDue.setEntryDate(new java.util.Date());
			subDue.setDueDate(nextDueDate);
			// The new due amount is the membership's term fee.
			subDue.setAmountDue(clubMemberShip.getTermPrice());
			
			// Recurring billing is tried only when the next due date falls on or before the card's
			// expiry date.
			if((nextDueDate).equals(cardExpDate) || (nextDueDate).before(cardExpDate)){
				// the recurring payment is set up before the payment count is checked
				if(!cardModel.recurringPayment(userId,ActivateAccountMemModel.getTermMonths(clubMemberShip.getMshipTerm()),sdf.format(nextDueDate),clubMemberShip.getTermPrice(),"MEMBER_SUBSCRIPTION_POST")){
					if(count > 0){
						count = insertSubscriptionDue( subDue , authInfo,con );
					}
				}
			}else{	
				// The card expires before the next due date, so no recurring billing is set up and
				// a due row is written once the payment row exists.
				if(count > 0){
					count = insertSubscriptionDue( subDue , authInfo,con );
					
				}
				 
			}
			
			// count comes from the due insert when one ran, otherwise from the payment insert;
			// zero rolls back everything, including the delete.
			if(count > 0){
				statusObj.setStatus(true);
				con.commit();
			}else{
				statusObj.setStatus(false);
				con.rollback();
			}			
			
			con.setAutoCommit(false);
			con.close();
			con=null;
		}catch(Exception e){
			statusObj.setStatus(false);
			// On any exception, such as an unparsable expiry date, the rollback undoes the delete
			// and the payment insert.
			try{if(con!=null){con.rollback();}}catch(Exception re){}
			statusObj.setErrorMsg(e.getMessage());
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, FILE_NAME,"getmembership(userId)",e.getMessage(),e);
		}finally{
			try{if(ptmt!=null){ptmt.close();};if(con!=null){con.close();}}catch(Exception e){}
		}
		return  statusObj;
	}
	
	/**
	 * Runs on the caller's connection, but the member_id lookup goes through DbUtil.getVal, which
	 * is not given con.
	 */
	public static int insertClubPayments(ActivateAccountMemModel model,Connection con)throws Exception{
		int rows=0;
		PreparedStatement insertStmt =con.prepareStatement(INSERT_CLUB_PAYMENTS);
		// This is the transaction id built in initializer, which setCardParams also hands to the
		// card as internalref.
		insertStmt.setString(1,model.getTransactionid());
		insertStmt.setString(2,model.getClubInfo().getClubId());
		insertStmt.setString(3,DbUtil.getVal("select member_id from club_member_profile where userid=?",new String[]{model.getAuthData().getUserID()}));
		insertStmt.setDate(4,new java.sql.Date(new java.util.Date().getTime()));
		// The amount paid is the due loaded in initializer, not the term fee used for the new due
		// in writeDb.
		insertStmt.setString(5,model.getSubscriptionDue().getAmountDue());
		insertStmt.setString(6,"Activation");
		insertStmt.setString(7,"CC");
		rows = insertStmt.executeUpdate();
		insertStmt.close();
		insertStmt = null;
		return rows;
	}
	
	/**
	 * Gets the users the membership.
	 *
	 * @param userId the user id
	 * @return the membership
	 */
	public static ClubMemberShip getMemberShip(String userId){
		Connection con=null;
		PreparedStatement ptmt=null;
		ResultSet rs=null;
		ClubMemberShip membership=null;
		try{
			// Returns null when the user has no membership row or on any exception; initializer
			// reports that as "no membership".
			con=BrisanoConnection.getReadConnection("activateaccount");
			ptmt=con.prepareStatement(USER_MEMBERSHIP_QUERY);
			ptmt.setString(1,userId);
			rs=ptmt.executeQuery();
			// Only the first row is used, and cycle_type, fixed_dd and fixed_mm are selected but
			// not copied.
			if(rs.next()){
				membership=new ClubMemberShip();
				membership.setMemberShipId(rs.getString("membership_id"));
				membership.setMemberShipName(rs.getString("membership_name"));
				membership.setDescription(rs.getString("description"));
				membership.setCurrencyType(rs.getString("currency_type"));
				membership.setPrice(rs.getString("price"));
				membership.setMshipTerm(rs.getString("mship_term"));
				membership.setMshipPeriod(rs.getString("mship_period"));
				// term_fee becomes termPrice, which writeDb uses both as the recurring amount and
				// as the new due amount.
				membership.setTermPrice(rs.getString("term_fee"));
			}
			rs.close();
			ptmt.close();
			ptmt=null;
			con.close();
			con=null;
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, FILE_NAME,"getmembership(userId)",e.getMessage(),e);
		}finally{
			try{if(rs!=null){rs.close();};if(ptmt!=null){ptmt.close();};if(con!=null){con.close();}}catch(Exception e){}
		}
		
		return membership;
		
	}
	/**
	 * Gets the subscription due.
	 *
	 * @param userId the user id
	 * @return the subscription due
	 */
	public static SubscriptionDue getSubscriptionDue(String userId){
		Connection con=null;
		PreparedStatement ptmt=null;
		ResultSet rs=null;
		SubscriptionDue subscriptionDue=null;
		try{
			con=BrisanoConnection.getReadConnection("activateaccount");
			ptmt=con.prepareStatement(GET_SUBSCRIPTION_DUE_USER);
			ptmt.setString(1,userId);
			rs=ptmt.executeQuery();
			// Only the first due row is read; a null amount becomes "0" and a null purpose becomes
			// "", so setCardParams always gets an amount string.
			if(rs.next()){
				subscriptionDue=new SubscriptionDue();
				subscriptionDue.setUserId(userId);
				String amountDue=rs.getString("amountdue");
				subscriptionDue.setAmountDue(amountDue==null?"0":amountDue);
				subscriptionDue.setDueDate(rs.getDate("due_date"));
				subscriptionDue.setEntryDate(rs.getDate("entry_date"));
				String purpose=rs.getString("purpose");
				subscriptionDue.setPurpose(purpose==null?"":purpose);
			}
			rs.close();
			ptmt.close();
			ptmt=null;
			con.close();
			con=null;
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, FILE_NAME,"getmembership(userId)",e.getMessage(),e);
		}finally{
			try{if(rs!=null){rs.close();};if(ptmt!=null){ptmt.close();};if(con!=null){con.close();}}catch(Exception e){}
		}
		// Null means no due row or an error, and initializer then sets "no due".
		return subscriptionDue;
	}
}
