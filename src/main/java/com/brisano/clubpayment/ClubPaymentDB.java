/*
 * Loads and changes a user's club membership payment data through JDBC. fillPaymentInfo reads four
 * things into a caller-supplied map on a read connection: a new transaction id, the user's pending
 * dues, the CLUB_MEMBERSHIP fee settings and the user's profile. insertClubPayment records a card
 * payment and marks the chosen dues PAID. deleteClubPayment removes those rows and sets the dues
 * back to PENDING. Both write methods run on one write connection with auto-commit off, commit
 * only after every statement succeeds, and roll back on any exception.
 */
package com.brisano.clubpayment;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class ClubPaymentDB  
{
	/**
	 * Only PENDING dues are returned; each due is later identified by userid plus due_date.
	 */
	final String GET_PAYMENT_INFO=" select amountdue,due_date,purpose from subscriptiondue  where userid=? and status='PENDING'";
	/**
	 * nextval advances the sequence on every call, so each fillPaymentInfo run consumes an id even
	 * if no payment follows.
	 */
	final String GET_TRANSACTION_QUERY=" select nextval('seq_transactionid') as transactionid";
	final String GET_EBEE_FEE="select * from ebeefees where purpose=?";
	final String GET_USER_PROFILE=" select first_name,last_name,email,phone,street,city,state, zip from user_profile where user_id=?";
	/**
	 * trandate is filled by the database clock, so only nine values are bound.
	 */
	final String INSERT_PAYMENT_TRANSACTION=" insert into transaction(transactionid,  refid,purpose,trandate,ebeefee,cardfee,mgrfee,attendeefee,  totalamount,grandtotal)" +
						" values (?,?,?,now(),?,?,?,?,?,?) ";
	final String INSERT_CLUB_PAYMENT= " insert into club_payments(clubid,  payment_date,pay_amount,pay_purpose,pay_mode,payment_trans_id)" +
						"  values (?,now(),?,?,?,?) ";
		
	/**
	 * Keyed on userid and due_date only, so every due of that user on that date changes, whatever
	 * its purpose.
	 */
	final String UPDATE_CLUB_PAYMENT =" update subscriptiondue set status='PAID' where  userid=? and due_date=?";
	final String UPDATE_CLUB_INFO =" update subscriptiondue set status='PENDING' where  userid=? and due_date=?";
	/**
	 * Removes a payment row only when both the club id and the transaction id match.
	 */
	final String DELETE_CLUB_PAYMENT=" delete from club_payments where clubid=? and payment_trans_id=?";
	final String DELETE_CLUB_TRANSACTION=" delete from transaction where transactionid=?";
		
	/**
	 * The boolean from fillPaymentInfo becomes the status; both message strings are empty.
	 */
	public StatusObj getPaymentInfo(String userId,HashMap clubMap)
	{
		boolean status=fillPaymentInfo(clubMap,userId);
		return new StatusObj(status,"","");
	}
	
	/**
	 * This method will delete the rows from club_payments based on the club id and from
	 * transaction based on <code>transactionId</code>, and set the paid dues back to PENDING; all or nothing.
	 * @param cbe
	 **/
	public StatusObj deleteClubPayment(ClubPaymentBean cbe)
	{
		// Stays false unless commit is reached, so any caught exception reports failure.
		boolean status=false;
		String transactionId=cbe.getTransactionId();
		String clubId=cbe.getClubId();
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
			con = BrisanoConnection.getWriteConnection("clubmember");
			// Auto-commit is off so both deletes and the status reset commit or roll back
			// together.
			con.setAutoCommit(false);
			ps= con.prepareStatement(DELETE_CLUB_PAYMENT);
			ps.setString(1,clubId);
			ps.setString(2,transactionId);
			ps.executeUpdate();
			ps.close();
			ps= con.prepareStatement(DELETE_CLUB_TRANSACTION);
			ps.setString(1,transactionId);
			ps.executeUpdate();
			ps.close();
			
			PaymentData[] paymentData=cbe.getSelectedPaymentData();
			// With an empty array only the two deletes are committed; a null array throws, which
			// rolls everything back.
			for(int i=0;i<paymentData.length;i++)
			{
				ps= con.prepareStatement(UPDATE_CLUB_INFO);
				ps.setString(1,cbe.getUserId());
				ps.setString(2,paymentData[i].getDueDate());
				ps.executeUpdate();
			}
			ps.close();
			ps= null;
			// Nothing is visible to other connections until this commit.
			con.commit();
			con.setAutoCommit(true);
			status=true;
		}catch(Exception e){System.out.println("Error in deleteClubPayment()"+e.getMessage());try{if(con!=null){con.rollback();con.setAutoCommit(true);}}catch(Exception er){}}
		finally{try{if(ps!=null)ps.close();if(con!=null)con.close();}catch(Exception em){}}
		return new StatusObj(status,"","");
	}
	
	/**
	 * This method will update the following tables <br>
	 *		transaction,club_payments,subscriptiondue<br>
	 * @param cbe ClubPaymentBean;
	 */
	public StatusObj insertClubPayment(ClubPaymentBean cbe)
	{
		boolean status=false;
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
			con = BrisanoConnection.getWriteConnection("clubmember");
			con.setAutoCommit(false);
			ps= con.prepareStatement(INSERT_PAYMENT_TRANSACTION);
			ps.setString(1,cbe.getTransactionId());
			ps.setString(2,cbe.getClubId());
			// This purpose matches the fee lookup in fillPaymentInfo.
			ps.setString(3,"CLUB_MEMBERSHIP");
			// Each getter result is concatenated with an empty string, so it is bound as text and
			// the database converts it.
			ps.setString(4,cbe.getEbeeFee()+"");
			ps.setString(5,cbe.getCardFee()+"");
			ps.setString(6,cbe.getMgrFee()+"");
			// The attendee fee is always stored as zero for club payments.
			ps.setString(7,"0");
			ps.setString(8,cbe.getGrandTotal()+"");
			ps.setString(9,cbe.getTotalAmount()+"");
			ps.executeUpdate();
			ps.close();
			ps= con.prepareStatement(INSERT_CLUB_PAYMENT);
			ps.setString(1,cbe.getClubId());
			// pay_amount takes the grand total, the same value bound into the transaction row
			// above.
			ps.setString(2,cbe.getGrandTotal()+"");
			ps.setString(3,"term fee");
			ps.setString(4,"card");
			ps.setString(5,cbe.getTransactionId());
			ps.executeUpdate();
			ps.close();
			
			// mark each due as paid
			PaymentData[] paymentData=cbe.getSelectedPaymentData();
			// Each selected due is marked PAID by its due date inside the same transaction.
			for(int i=0;i<paymentData.length;i++)
			{
				ps= con.prepareStatement(UPDATE_CLUB_PAYMENT);
				ps.setString(1,cbe.getUserId());
				ps.setString(2,paymentData[i].getDueDate());
				ps.executeUpdate();
			}
			ps.close();
			ps= null;
			con.commit();
			con.setAutoCommit(true);
			// The connection is closed and nulled here so the finally block does not close it a
			// second time.
			con.close();
			con= null;
			
			status=true;
		}catch(Exception e){System.out.println("Error in insertClubPayment()"+e.getMessage());try{if(con!=null){con.rollback();con.setAutoCommit(true);}}catch(Exception er){}}
		finally{try{if(ps!=null)ps.close();if(con!=null)con.close();}catch(Exception em){}}
		return new StatusObj(status,"","");
	}
	
	/**
	 * This method gets data from the sequence seq_transactionid and the tables subscriptiondue,ebeefees,user_profile
	 * and fills the <code>clubMap</code>.
	 * it will return <code>boolean</code> variable;
	 * @param clubMap
	 * @param userId
	 */
	public boolean fillPaymentInfo(HashMap clubMap,String userId)
	{
		boolean status=false;
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try
		{
			
			// A read connection with no transaction, so the four queries are independent
			// snapshots.
			con = BrisanoConnection.getReadConnection("clubmember");
			ps= con.prepareStatement(GET_TRANSACTION_QUERY);
			rs= ps.executeQuery();
			// If the sequence yields no row, the map gets no TRANSACTION_ID key.
			if(rs.next())
				clubMap.put("TRANSACTION_ID",rs.getString("transactionid"));
			rs.close();
			ps.close();
			ps= con.prepareStatement(GET_PAYMENT_INFO);
			ps.setString(1,userId);
			rs= ps.executeQuery();
			// rs.next() has already moved to the first row, so a do-while keeps it; CLUBPAYMENT is
			// put only when at least one due is pending.
			if(rs.next())
			{
				Vector paymentVector=new Vector();
				PaymentData paymentData=null;
				do
				{
					paymentData=new PaymentData();
					paymentData.setAmount(rs.getString("amountdue"));
					paymentData.setDescription(rs.getString("purpose"));
					paymentData.setDueDate(rs.getString("due_date"));
					paymentVector.addElement(paymentData);
				}while(rs.next());
				// For example, three pending rows give an array of length 3 in the order the
				// database returned them, since the query has no ORDER BY.
				PaymentData[] paymentDataArray=new PaymentData[paymentVector.size()];
				for(int i=0;i<paymentVector.size();i++)
						paymentDataArray[i]=(PaymentData)paymentVector.elementAt(i);
				clubMap.put("CLUBPAYMENT",paymentDataArray);
				paymentVector=null;
		
			}
			
			rs.close();
			ps.close();	
			// Only the first matching fee row is read; all four values stay strings.
			ps=con.prepareStatement("select * from ebeefees where purpose=?");
			ps.setString(1,"CLUB_MEMBERSHIP");
			rs=ps.executeQuery();
			if(rs.next()){
			         clubMap.put("ebee_fee_base",rs.getString("ebee_base"));
			         clubMap.put("ebee_fee_percent",rs.getString("ebee_factor"));
			         clubMap.put("card_fee_base",rs.getString("card_base"));
			         clubMap.put("card_fee_percent",rs.getString("card_factor"));
			}	
			rs.close();
			ps.close();
			ps= con.prepareStatement(GET_USER_PROFILE);
			ps.setString(1,userId);
			rs= ps.executeQuery();
			// Without a profile row none of the address keys are put.
			if(rs.next())
			{
				clubMap.put("FIRSTNAME",rs.getString("first_name"));
				clubMap.put("LASTNAME",rs.getString("last_name"));
				clubMap.put("EMAIL",rs.getString("email"));
				clubMap.put("PHONE",rs.getString("phone"));
				clubMap.put("STREET",rs.getString("street"));
				clubMap.put("CITY",rs.getString("city"));
				clubMap.put("STATE",rs.getString("state"));
				clubMap.put("ZIP",rs.getString("zip"));
		   }
			rs.close();
			ps.close();
			ps= null;
			// True only if all four queries ran; keys put before an exception remain in the map
			// even when false is returned.
			status=true;
		}
		catch(Exception e){System.out.println("There is an error in clubPaymentInfo:"+e.getMessage());}
		finally{try{if(ps!=null)ps.close();if(con!=null)con.close();}catch(Exception em){}}
		return status;
	}
	
}
