/*
 * Reads event registration data through read connections from BrisanoConnection, opening and
 * closing one connection per call. Each static method binds its arguments into one of the SQL
 * constants and copies the rows into HashMaps keyed by fixed names. It returns one map, a Vector
 * of maps or a single string. No state is kept between calls, so the methods can be called in any
 * order. Every method returns null when no row matches, and all but getTransactionKey also force
 * null after catching an error, so null alone does not tell an empty result from a failure.
 */
package com.brisano.event.ticketinfo;

import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class AttendeeInfoDB {
	/**
	 * Joins attendeeticket to price on ticketid = price_id, and sorts by ticket_category
	 * descending so that rows of one category come together; ticket_category itself is selected
	 * here but getTicketInfo does not copy it into the maps.
	 */
	static final String GET_TICKET_INFO="select ticketname,ticketprice,ticketqty ,couponcode,coupondiscount,transactiontype,bookingsource,ticket_category from attendeeticket a,price b where transactionid=? and eventid=? and a.ticketid=b.price_id order by ticket_category desc";

	static final String GET_PROMO_INFO="select promoitemid,itemname,price, qty,transactiontype from attendeepromosales where transactionid=? and eventid=?";

	/**
	 * refid is bound to the event id, and to_char returns the date as mm/dd/yyyy text, so callers
	 * get a string and not a date value.
	 */
	static final String LIST_REGISTRATION_INFO="select transactionid,to_char(trandate,'mm/dd/yyyy') as trandate from transaction where purpose='EVENT_REGISTRATION' and refid=?";

	static final String GET_ATTENDEE_INFO="select firstname,lastname,email,phone,company,city,state,country,zip,gender,attendeekey,authid from eventattendee where transactionid=? and eventid=? order by attendeeid ";

	/**
	 * Matching refid as well as transactionid means a transaction is found only under the event
	 * passed in.
	 */
	static final String GET_TRANSACTION_INFO="select to_char(trandate,'mm/dd/yyyy') as trandate,ebeefee,cardfee,mgrfee,attendeefee,totalamount,grandtotal from transaction where transactionid=? and refid=?";

	/**
	 * The userid placeholder is filled with an attendee key by getResponseId.
	 */
	static final String GET_RESPONSE_INFO="select responseid from survey_answer_master where userid=? and groupid=? and locationid=?";

	static final String GET_TRANSACTION_KEY="select transactionid from eventattendee  where attendeekey=? and eventid=?";

	/**
	 * The join to attendeeticket yields one row per ticket row of a transaction, and distinct
	 * folds these back. For example, two attendees on a transaction with three ticket rows join to
	 * six rows and reduce to two, provided bookingsource is the same on all three ticket rows.
	 */
	static final String GET_REGISTRATIONS_INFO="select distinct b.attendeeid, to_char(trandate,'mm/dd/yyyy') as  trandate,a.transactionid,firstname,lastname,bookingsource from transaction a, eventattendee b,attendeeticket c  where refid=? and purpose='EVENT_REGISTRATION' and a.transactionid=b.transactionid and a.transactionid=c.transactionid";
	
	/**
	 * The attendeeid argument is bound to the attendeekey column. The method returns the matching
	 * transaction id, or null when the key is not found for that event.
	 */
	public static String getTransactionKey(String attendeeid,String eventid){
	        PreparedStatement getattendeeinfoPS=null;
	   		Connection attendeeinfoConnection=null;
			String trnid=null;ResultSet rs1=null;
			try{
				attendeeinfoConnection=BrisanoConnection.getReadConnection();
                getattendeeinfoPS=attendeeinfoConnection.prepareStatement(GET_TRANSACTION_KEY);
				getattendeeinfoPS.setString(1,attendeeid);
                getattendeeinfoPS.setString(2,eventid);
                rs1=getattendeeinfoPS.executeQuery();
                // Only the first row is read, and the query has no order by, so if a key appears
                // more than once the id returned depends on the database's row order.
                if(rs1.next())
					trnid=rs1.getString("transactionid");
				rs1.close();
				getattendeeinfoPS.close();
				// Nulling the statement after closing it stops the finally block from closing it a
				// second time.
				getattendeeinfoPS=null;

			}catch(Exception ex){
				// trnid is not reset here, so if the failure came from a close after the row was
				// read, the id already read is still returned.
				System.out.println("There is an error in getTransactionKey:"+ex.getMessage());
			 }finally{
                try{
                        if(getattendeeinfoPS!=null)getattendeeinfoPS.close();
                        if(attendeeinfoConnection!=null)attendeeinfoConnection.close();
                }catch(Exception e){}
               }
			return trnid;
			}

	/**
	 * Returns a map with seven entries read with getString, so fees and totals arrive as their
	 * string form, for example "12.50", and callers must parse them.
	 */
	public static HashMap getTransactionInfo(String transactionid,String eventid){
	        PreparedStatement getTransactionInfoPS=null;
	   		Connection transactionInfoConnection=null;

			HashMap transaction=null;
			ResultSet rs1=null;

			try{

			        transactionInfoConnection=BrisanoConnection.getReadConnection();
                    getTransactionInfoPS=transactionInfoConnection.prepareStatement(GET_TRANSACTION_INFO);
					getTransactionInfoPS.setString(1,transactionid);
                    getTransactionInfoPS.setString(2,eventid);
                    rs1=getTransactionInfoPS.executeQuery();
                    if(rs1.next()){
					transaction=new HashMap();
					transaction.put("trandate",rs1.getString("trandate"));
					transaction.put("ebeefee",rs1.getString("ebeefee"));
					transaction.put("cardfee",rs1.getString("cardfee"));
					transaction.put("mgrfee",rs1.getString("mgrfee"));
					transaction.put("attendeefee",rs1.getString("attendeefee"));
					transaction.put("totalamount",rs1.getString("totalamount"));
					transaction.put("grandtotal",rs1.getString("grandtotal"));}
					rs1.close();
					getTransactionInfoPS.close();
					getTransactionInfoPS=null;

			}catch(Exception ex){
				System.out.println("There is an error in getTransactionInfo:"+ex.getMessage());
				transaction=null;
			 }finally{
			     try{
                        if(getTransactionInfoPS!=null)getTransactionInfoPS.close();
                        if(transactionInfoConnection!=null)transactionInfoConnection.close();
                 }catch(Exception e){}
                 }
			return transaction;
			}

	/**
	 * Builds one map per ticket row and renames some columns: ticketprice becomes price,
	 * coupondiscount becomes discount, transactiontype becomes paymenttype and bookingsource
	 * becomes booking.
	 */
	public static Vector getTicketInfo(String transactionId,String eventid){
	        PreparedStatement ticketInfoPS=null;
	   		Connection getticketInfoConnection=null;

			Vector ticketInfo=null;
			ResultSet rs1=null;

			try{
			        getticketInfoConnection=BrisanoConnection.getReadConnection();
                    ticketInfoPS=getticketInfoConnection.prepareStatement(GET_TICKET_INFO);
					ticketInfoPS.setString(1,transactionId);
                    ticketInfoPS.setString(2,eventid);
                    rs1=ticketInfoPS.executeQuery();
                    // The Vector is created only after a first row exists, so a transaction with
                    // no tickets yields null rather than an empty Vector; the do-while then takes
                    // that first row before advancing.
                    if(rs1.next()){
					ticketInfo=new Vector();
					do{
					HashMap ticketRecord=new HashMap();
					ticketRecord.put("ticketname",rs1.getString("ticketname"));
					ticketRecord.put("price",rs1.getString("ticketprice"));
					ticketRecord.put("qty",rs1.getString("ticketqty"));
					ticketRecord.put("couponcode",rs1.getString("couponcode"));
					ticketRecord.put("discount",rs1.getString("coupondiscount"));
					ticketRecord.put("paymenttype",rs1.getString("transactiontype"));
					ticketRecord.put("booking",rs1.getString("bookingsource"));
					ticketInfo.addElement(ticketRecord);

					}while(rs1.next());}
					rs1.close();
					ticketInfoPS.close();
					ticketInfoPS=null;


			}catch(Exception ex){
				System.out.println("There is an error in getTicketInfo:"+ex.getMessage());
				ticketInfo=null;
			 }finally{
                try{
                        if(ticketInfoPS!=null)ticketInfoPS.close();
                        if(getticketInfoConnection!=null)getticketInfoConnection.close();
                }catch(Exception e){}
			}
			return ticketInfo;
			}

	/**
	 * Lists promotional items sold in a transaction; transactiontype is stored under the key type,
	 * and promoitemid is selected but not copied.
	 */
	public static Vector getPromoInfo(String transactionId,String eventid){
	        PreparedStatement promoInfoPS=null;
	   		Connection getpromoInfoConnection=null;

			Vector promoInfo=null;
			ResultSet rs1=null;

			try{
			        getpromoInfoConnection=BrisanoConnection.getReadConnection();
                    promoInfoPS=getpromoInfoConnection.prepareStatement(GET_PROMO_INFO);
					promoInfoPS.setString(1,transactionId);
                    promoInfoPS.setString(2,eventid);
                    rs1=promoInfoPS.executeQuery();
                    // As in getTicketInfo, no rows gives null, not an empty Vector.
                    if(rs1.next()){
					promoInfo=new Vector();
					do{
					HashMap promoRecord=new HashMap();
					promoRecord.put("itemname",rs1.getString("itemname"));
					promoRecord.put("price",rs1.getString("price"));
					promoRecord.put("qty",rs1.getString("qty"));
					promoRecord.put("type",rs1.getString("transactiontype"));
					promoInfo.addElement(promoRecord);

					}while(rs1.next());}
					rs1.close();
					promoInfoPS.close();
					promoInfoPS=null;

			}catch(Exception ex){
				System.out.println("There is an error in getPromoInfo:"+ex.getMessage());
				promoInfo=null;
			 }finally{
                try{
                        if(promoInfoPS!=null)promoInfoPS.close();
                        if(getpromoInfoConnection!=null)getpromoInfoConnection.close();
                }catch(Exception e){}
			}
			return promoInfo;
			}

	/**
	 * Returns attendees in attendeeid order, with authid stored under the key userid. The
	 * attendeekey value can be passed to getTransactionKey or getResponseId.
	 */
	public static Vector getAttendeeInfo(String transactionId,String eventid){
	        PreparedStatement getattendeeInfoPS=null;
	   		Connection getattendeeInfoConnection=null;

			Vector attendeeInfo=null;
			ResultSet rs1=null;

			try{
			        getattendeeInfoConnection=BrisanoConnection.getReadConnection();
                    getattendeeInfoPS=getattendeeInfoConnection.prepareStatement(GET_ATTENDEE_INFO);
					getattendeeInfoPS.setString(1,transactionId);
                    getattendeeInfoPS.setString(2,eventid);
                    rs1=getattendeeInfoPS.executeQuery();
                    // No attendees for the transaction yields null.
                    if(rs1.next()){
					attendeeInfo=new Vector();
					do{
					HashMap attendeeRecord=new HashMap();
					attendeeRecord.put("firstname",rs1.getString("firstname"));
					attendeeRecord.put("lastname",rs1.getString("lastname"));
					attendeeRecord.put("email",rs1.getString("email"));
					attendeeRecord.put("phone",rs1.getString("phone"));
					attendeeRecord.put("company",rs1.getString("company"));
					attendeeRecord.put("city",rs1.getString("city"));
					attendeeRecord.put("state",rs1.getString("state"));
					attendeeRecord.put("country",rs1.getString("country"));
					attendeeRecord.put("zip",rs1.getString("zip"));
					attendeeRecord.put("gender",rs1.getString("gender"));
					attendeeRecord.put("attendeekey",rs1.getString("attendeekey"));
					attendeeRecord.put("userid",rs1.getString("authid"));
					attendeeInfo.addElement(attendeeRecord);

					}while(rs1.next());}
					rs1.close();
					getattendeeInfoPS.close();
					getattendeeInfoPS=null;

			}catch(Exception ex){
				System.out.println("There is an error in getAttendeeInfo():"+ex.getMessage());
				attendeeInfo=null;
			 }finally{
                try{
                        if(getattendeeInfoPS!=null)getattendeeInfoPS.close();
                        if(getattendeeInfoConnection!=null)getattendeeInfoConnection.close();
                }catch(Exception e){}
			}
			return attendeeInfo;
			}

	/**
	 * Each map carries trandate, transactionid, names and the booking source under the key
	 * booksource. attendeeid is not copied, so two attendees with the same names and source on one
	 * transaction give two equal maps.
	 */
	public static Vector getRegistrationsInfo(String eventid){
	        PreparedStatement registrationsInfoPS=null;
	   		Connection getRegistrationsInfoConnection=null;

			Vector registrationsInfo=null;
			ResultSet rs=null;

			try{
			        getRegistrationsInfoConnection=BrisanoConnection.getReadConnection();
                    registrationsInfoPS=getRegistrationsInfoConnection.prepareStatement(GET_REGISTRATIONS_INFO);
					registrationsInfoPS.setString(1,eventid);
                    rs=registrationsInfoPS.executeQuery();
                    // An event with no registrations returns null.
                    if(rs.next()){
					registrationsInfo=new Vector();
					do{
					HashMap registrationRecord=new HashMap();
					registrationRecord.put("trandate",rs.getString("trandate"));
					registrationRecord.put("transactionid",rs.getString("transactionid"));
					registrationRecord.put("firstname",rs.getString("firstname"));
					registrationRecord.put("lastname",rs.getString("lastname"));
					registrationRecord.put("booksource",rs.getString("bookingsource"));
					registrationsInfo.addElement(registrationRecord);
					}while(rs.next());}
					rs.close();
					registrationsInfoPS.close();
					registrationsInfoPS=null;

			}catch(Exception ex){
				System.out.println("There is an error in getRegistrationsInfo():"+ex.getMessage());
				registrationsInfo=null;
			 }finally{
                try{
                        if(registrationsInfoPS!=null)registrationsInfoPS.close();
                        if(getRegistrationsInfoConnection!=null)getRegistrationsInfoConnection.close();
                }catch(Exception e){}
                }
			return registrationsInfo;
			}

	/**
	 * Maps each transaction id to its date string. A HashMap keeps no row order, and a repeated id
	 * keeps only the value read last; for example, rows (T1, 01/02/2020) and (T1, 01/03/2020)
	 * leave T1 mapped to 01/03/2020.
	 */
	public static HashMap getAllRegistrationInfo(String eventid){
	        PreparedStatement allRegInfoPS=null;
	   		Connection getAllRegInfoConnection=null;

			HashMap registrations=null;
			ResultSet rs=null;

			try{
			        getAllRegInfoConnection=BrisanoConnection.getReadConnection();
                    allRegInfoPS=getAllRegInfoConnection.prepareStatement(LIST_REGISTRATION_INFO);
					allRegInfoPS.setString(1,eventid);
                    rs=allRegInfoPS.executeQuery();
                    if(rs.next()){
					registrations=new HashMap();
					do{
					// Both values are read as strings, so keys and values are the text forms of
					// the columns.
					registrations.put(rs.getString("transactionid"),rs.getString("trandate"));
					}while(rs.next());}
					rs.close();
					allRegInfoPS.close();
					allRegInfoPS=null;

			}catch(Exception ex){
				System.out.println("There is an error in getAllRegistrationInfo():"+ex.getMessage());
				registrations=null;
			 }finally{
                try{
                        if(allRegInfoPS!=null)allRegInfoPS.close();
                        if(getAllRegInfoConnection!=null)getAllRegInfoConnection.close();
                }catch(Exception e){}
                }
			return registrations;
			}

	/**
	 * Looks up a survey answer row by attendee key, group and location. It returns a one-entry map
	 * under the upper-case key RESPONSEID, unlike the lower-case keys used elsewhere, or null when
	 * nothing matches.
	 */
	public static HashMap getResponseId(String attendeekey,String groupid,String locationid){
	        PreparedStatement responseIdPS=null;
	   		Connection getResponseIdConnection=null;

			HashMap responseId=null;
			ResultSet rs=null;

			try{
			        getResponseIdConnection=BrisanoConnection.getReadConnection();
                    responseIdPS=getResponseIdConnection.prepareStatement(GET_RESPONSE_INFO);
					responseIdPS.setString(1,attendeekey);
					responseIdPS.setString(2,groupid);
					responseIdPS.setString(3,locationid);
                    rs=responseIdPS.executeQuery();
                    // Only the first matching row is used; further rows are ignored.
                    if(rs.next()){
					responseId=new HashMap();
					responseId.put("RESPONSEID",rs.getString("responseid"));
                    }
					rs.close();
					responseIdPS.close();
					responseIdPS=null;

			}catch(Exception ex){
				System.out.println("There is an error in getResponseId():"+ex.getMessage());
				// Forcing null here discards a map already built if a later close failed, so any
				// caught error is reported as a missing response.
				responseId=null;
			 }finally{
                try{
                        if(responseIdPS!=null)responseIdPS.close();
                        if(getResponseIdConnection!=null)getResponseIdConnection.close();
                }catch(Exception e){}
                }

			return responseId;
			}

}
