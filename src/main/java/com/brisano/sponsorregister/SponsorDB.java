/*
 * Reads and writes sponsorship opportunities, bookings, sponsor profiles and fee transactions over
 * JDBC, with connections taken from BrisanoConnection. getSponsorInfo draws a new transaction id
 * from a sequence and fills a caller-supplied map with price, group, manager and fee data.
 * sponsorregister writes profile, booking and transaction rows keyed by the bean's transaction id
 * and marks the opportunity sold, all in one database transaction. unregisterSponsor deletes the
 * rows for that id and releases the opportunity. The static methods are read-only lookups that
 * turn result rows into HashMaps or Vectors, and every method opens and closes its own connection,
 * so calls share no state beyond the query constants.
 */
package com.brisano.sponsorregister;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SponsorDB{
	
	/**
	 * Passed as the source name in every BrisanoLogger call below.
	 */
	final String FILE_NAME="SponsorDB";	
	
	/**
	 * Each call takes a fresh value from the sequence, so an id is consumed even when the
	 * registration that follows never completes.
	 */
	final String GET_TRANSACTION_QUERY=" select nextval('seq_transactionid') as transactionid";
	
	/**
	 * Matches only while the current time lies between activationdate and the day after
	 * cutoffdate, so the cutoff day itself stays open, and only while the opportunity is still
	 * 'available'; no match leaves the price keys unset in getSponsorInfo.
	 */
	final String GET_SPONSOR_PRICE=" select managerid,groupid,price,type,grouptype,name,unit_id,"+
                               "policy,pay_ccard,pay_other,pay_other_desc from oppertunity_master "+
							   " where now() between activationdate and (cutoffdate+1) and "+
							   " opperid=? and reservedby='available'";
	
	/**
	 * Both group queries alias their name column to groupname so getSponsorInfo reads one column
	 * either way; only this event query also returns evtcode.
	 */
	final String EVENT_INFO_QUERY="select eventname as groupname,code as evtcode from eventinfo where eventid=?";
	final String CLUB_INFO_QUERY="select clubname as groupname from clubinfo where clubid=?";
	
	final String MGR_INFO_QUERY="select first_name,last_name,email,phone,mobile from  "+ 
                             "user_profile where user_id=? ";

	/**
	 * Fee columns are read by name in getSponsorInfo (ebee_base, ebee_factor, card_base,
	 * card_factor, ebee_comission).
	 */
	final String GET_EBEE_FEE="select * from ebeefees where purpose=?";
	
	/**
	 * trandate is filled by the database; the ten placeholders are bound in sponsorregister, where
	 * totalamount receives the bean's grand total and grandtotal receives its card amount.
	 */
	final String INSERT_SPONSOR_TRANSACTION=" insert into transaction(transactionid, "+
                              " refid,purpose,trandate,ebeefee,cardfee,mgrfee,attendeefee, "+
                              " totalamount,grandtotal,ebee_comission)"+
							  " values (?,?,?,now(),?,?,?,?,?,?,?) ";	
	/**
	 * No column list is given, so the fifteen bound values, the timestamp and the purpose literal
	 * fill sponsor_profile columns by position and must follow the table's column order.
	 */
	final String INSERT_SPONSOR_PROFILE=" insert into sponsor_profile "+
                                " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,now(),'SPONSOR_REGISTRATION')"; 

	final String INSERT_SPONSOR_BOOKING=" insert into sponsor_booking (sponsorid,opperid,"+
                                "price, bookdate,status,transactionid) values (?,?,?,now(),?,?)"; 

	/**
	 * The reservedby='available' condition makes the update count zero once the opportunity is no
	 * longer available; sponsorregister aborts on that count.
	 */
	final String UPDATE_SOLDQTY_QUERY="update oppertunity_master set sold_qty=sold_qty+1 where "+
	                                  " opperid=? and reservedby='available' ";

	final String UPDATE_SPONSOR_MASTER="update oppertunity_master set reservedby=? where opperid=?";	                              
	/**
	 * Reverses both effects of a registration in one statement: status goes back to the given
	 * value and sold_qty drops by one.
	 */
	final String UNDO_SPONSOR_MASTER="update oppertunity_master set reservedby=?,sold_qty=sold_qty-1 where opperid=?";

	/**
	 * Marks the opportunity booked only once sold_qty has reached capacity; with capacity 3 the
	 * first two sales leave it available and the third (sold_qty 3 >= 3) books it.
	 */
	final String UPDATE_SPONSOR_QUERY=" update oppertunity_master set reservedby=? where "+
                                      " opperid=? and sold_qty>=capacity ";

	final String DELETE_SPONSOR_TRANSACTION="delete from transaction where transactionid=?";
	final String DELETE_SPONSOR_BOOKING=" delete from sponsor_booking where transactionid=?";
	final String DELETE_SPONSOR_PROFILE=" delete from sponsor_profile where transactionid=?";
	/**
	 * Deletes the transaction, booking and profile rows for the bean's transaction id, then
	 * reopens the opportunity. No setAutoCommit call is made here, so whether the four statements
	 * commit together depends on the connection's own mode. Failures are only logged; nothing is
	 * returned to tell the caller whether the removal happened.
	 */
	public void unregisterSponsor(SponsorRegisterBean sprInfo)
	{
		Connection con=null;
		int count=0;
		PreparedStatement pst=null;
		String transID = sprInfo.getTransactionId();

		
		try		
		{
			con=BrisanoConnection.getWriteConnection("sponsors");
			pst=con.prepareStatement(DELETE_SPONSOR_TRANSACTION);
			pst.setString(1,transID);
			pst.executeUpdate();
			pst.close();
			pst=null;			
			
			pst=con.prepareStatement(DELETE_SPONSOR_BOOKING);
			pst.setString(1,transID);
			pst.executeUpdate();
			pst.close();
			pst=null;	
			
			pst=con.prepareStatement(DELETE_SPONSOR_PROFILE);
			pst.setString(1,transID);
			pst.executeUpdate();
			pst.close();
			pst=null;	

			// Runs whatever the three deletes matched, and lowers sold_qty by one on each call.
			pst=con.prepareStatement(UNDO_SPONSOR_MASTER);
			pst.setString(1,"available");
			pst.setString(2,sprInfo.getOppurId());
			count=pst.executeUpdate();
			pst.close();
			pst=null;									

			 BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"unregisterSponsor()","REMOVE DONE SUCCESSFULLY",null);
		}
		catch(Exception e)
		{ 
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.INFO,FILE_NAME,"unregisterSponsor()","ERROR in unregisterSponsor method",e);
		}
		finally{ 
			// Close errors are swallowed so they cannot mask the outcome already logged.
			try{ 
				if(pst!=null)pst.close(); 
				if(con!=null)con.close();
				}catch(Exception e){}
		}		
		
	}
	
	/**
	 * Both the opportunity id and the transaction id must match a booking; the inner join to the
	 * location table drops opportunities with no matching location row.
	 */
	static final String BOOKEDSPNR_QUERY="select a.groupid,a.grouptype,a.name,a.type,a.cutoffdate,a.expiration,a.description,"+
                              "to_char(b.bookdate,'MM/DD/YYYY') as bookdate,b.price,b.status,c.locationname from"+
							  " oppertunity_master a,sponsor_booking b,oppertunity_location_master c"+
							  " where a.opperid=b.opperid and a.location=c.locationid and a.opperid=?"+
							  " and b.transactionid=?";

	/**
	 * Unlike the booked query, cutoffdate is formatted here as MM/DD/YYYY; an opportunity without
	 * a matching location row returns nothing.
	 */
	static final String VIEWSPNR_QUERY="select a.groupid,a.grouptype,a.name,a.type, to_char(a.cutoffdate,'MM/DD/YYYY') as cutoffdate,a.expiration,a.description, "+
                               "a.price,a.policy,a.reservedby,a.capacity,c.locationname from  "+
							   "oppertunity_master a,oppertunity_location_master c where "+
							   " a.location=c.locationid and a.opperid=?";

	
	/**
	 * Runs five queries in turn on one read connection and writes their results into the caller's
	 * map. A missing row just leaves its keys absent: if the opportunity is not found, grpId and
	 * mgrId stay null, the later lookups bind SQL NULL, match nothing, and the status is still
	 * true. The status is false only when an exception is thrown.
	 */
	public	StatusObj getSponsorInfo(String sponsorOpperId,HashMap sprInfo)
	{
		StatusObj statObj=new StatusObj(false,"","");
		Connection con=null;
		String mgrId=null;
		String grpId=null;
		
		PreparedStatement pstmt=null;
		try		
		{
			con=BrisanoConnection.getReadConnection("sponsors");
			pstmt=con.prepareStatement(GET_TRANSACTION_QUERY);
			ResultSet rsTran=pstmt.executeQuery();
			// The transaction id is drawn before availability is checked, so the map gets
			// TRANSACTION_ID even when no opportunity matches.
			if(rsTran.next())
				sprInfo.put("TRANSACTION_ID",rsTran.getString("transactionid"));
			rsTran.close();
			pstmt.close();


			pstmt=con.prepareStatement(GET_SPONSOR_PRICE);
			pstmt.setString(1,sponsorOpperId);
			ResultSet rsSPInfo=pstmt.executeQuery();
			if(rsSPInfo.next()){
			// Kept in locals because the group and manager lookups below need them as parameters.
			mgrId=rsSPInfo.getString("managerid");
			grpId=rsSPInfo.getString("groupid");
			
			sprInfo.put("PRICE",rsSPInfo.getString("price"));
			sprInfo.put("SPNTYPE",rsSPInfo.getString("type"));
			sprInfo.put("GROUPID",grpId);
			sprInfo.put("GTYPE",rsSPInfo.getString("grouptype"));
			sprInfo.put("SPNNAME",rsSPInfo.getString("name"));
			sprInfo.put("UNITID",rsSPInfo.getString("unit_id"));
			sprInfo.put("POLICY",rsSPInfo.getString("policy"));
            sprInfo.put("CARD",rsSPInfo.getString("pay_ccard"));
			sprInfo.put("OTHER",rsSPInfo.getString("pay_other"));
			sprInfo.put("PAYDESC",rsSPInfo.getString("pay_other_desc"));


		   }
		   rsSPInfo.close();
		   pstmt.close();
            
           // Only the exact string "Club" selects the club query; any other value, including a
           // missing GTYPE, falls through to the event query.
           if("Club".equals((String)sprInfo.get("GTYPE")))
			pstmt=con.prepareStatement(CLUB_INFO_QUERY);
		   else
			pstmt=con.prepareStatement(EVENT_INFO_QUERY);
		   pstmt.setString(1,grpId);
		   ResultSet rsUInfo=pstmt.executeQuery();
		   if(rsUInfo.next()){
			sprInfo.put("GROUPNAME",rsUInfo.getString("groupname"));
			// evtcode exists only in the event query's columns, so it is read only when the group
			// type is Event in any letter case.
			if("Event".equalsIgnoreCase((String)sprInfo.get("GTYPE")))
			sprInfo.put("EVTCODE",rsUInfo.getString("evtcode"));
            
		   }
		   rsUInfo.close();
		   pstmt.close();
		   
		   pstmt=con.prepareStatement(MGR_INFO_QUERY);
		   pstmt.setString(1,mgrId);
		   ResultSet rsMInfo=pstmt.executeQuery();
		   if(rsMInfo.next()){
			sprInfo.put("FIRSTNAME",rsMInfo.getString("first_name"));
			sprInfo.put("LASTNAME",rsMInfo.getString("last_name"));
            sprInfo.put("EMAIL",rsMInfo.getString("email"));
			sprInfo.put("PHONE",rsMInfo.getString("phone"));
			sprInfo.put("MOBILE",rsMInfo.getString("mobile"));

			
		   }
		   rsMInfo.close();
		   pstmt.close();


		   // Only the first fee row for SPONSOR_REGISTRATION is used; values are stored as strings
		   // and left for the caller to parse.
		   pstmt=con.prepareStatement(GET_EBEE_FEE);
		   pstmt.setString(1,"SPONSOR_REGISTRATION");
		   ResultSet rsEbeeFees=pstmt.executeQuery();
		   if(rsEbeeFees.next()){
			sprInfo.put("ebee_fee_base",rsEbeeFees.getString("ebee_base"));
			sprInfo.put("ebee_fee_percent",rsEbeeFees.getString("ebee_factor"));
            sprInfo.put("card_fee_base",rsEbeeFees.getString("card_base"));
			sprInfo.put("card_fee_percent",rsEbeeFees.getString("card_factor"));
			sprInfo.put("ebee_comission",rsEbeeFees.getString("ebee_comission"));
			
		   }
		   rsEbeeFees.close();
		   pstmt.close();pstmt=null;
			// Reached only after every query succeeded, whether or not each returned a row.
			statObj.setStatus(true);
	   }
	   catch(Exception e)
	   { 
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.INFO,FILE_NAME,"getSponsorInfo()","ERROR in getsponsorInfo method",e);
		statObj.setStatus(false);
		}
	   finally{ try{ if(pstmt!=null)pstmt.close(); if(con!=null)con.close();}catch(Exception e){}}		 
          return statObj;
		  
	}
	
	/**
	 * Inserts the profile, booking and transaction rows, then raises sold_qty and updates the
	 * opportunity's status, all with autocommit off so they commit or roll back together. Any
	 * exception, including the unavailability check below, rolls back the work and leaves b false,
	 * which becomes the returned status.
	 */
	public	StatusObj sponsorregister(SponsorRegisterBean sprInfo)
	{
		Connection con=null;
		int count=0;
		PreparedStatement pst=null;
		boolean b=false;
		
		
		
		try		
		{
			con=BrisanoConnection.getWriteConnection("sponsors");
			// Without this each insert would commit on its own and a later failure could leave
			// orphaned profile or booking rows.
			con.setAutoCommit(false);
           
			// A null from getUserInfo() or getSprInfo() throws NullPointerException here, which
			// lands in the catch and rolls back.
			pst=con.prepareStatement(INSERT_SPONSOR_PROFILE);
			pst.setString(1,sprInfo.getUserId());
			pst.setString(2,sprInfo.getTransactionId());
			pst.setString(3,sprInfo.getUserInfo().getFirstName());
			pst.setString(4,sprInfo.getUserInfo().getLastName());
			pst.setString(5,sprInfo.getUserInfo().getEmail());
			pst.setString(6,sprInfo.getUserInfo().getPhone());
			pst.setString(7,sprInfo.getUserInfo().getMobilePhone());
			pst.setString(8,sprInfo.getSprInfo().getOrgName());
			pst.setString(9,sprInfo.getSprInfo().getOrgUrl());
			pst.setString(10,sprInfo.getSprInfo().getOrgAddr1());
			pst.setString(11,sprInfo.getSprInfo().getOrgAddr2());
			pst.setString(12,sprInfo.getSprInfo().getCity());
			pst.setString(13,sprInfo.getSprInfo().getState());
			pst.setString(14,sprInfo.getSprInfo().getCountry());
			pst.setString(15,sprInfo.getSprInfo().getZip());
			count=pst.executeUpdate();
			pst.close();
			pst=null;	

			pst=con.prepareStatement(INSERT_SPONSOR_BOOKING);
			pst.setString(1,sprInfo.getUserId());
			pst.setString(2,sprInfo.getOppurId());
            // Numeric bean values are bound as their string form through concatenation with an
            // empty string.
            pst.setString(3,sprInfo.getPrice()+"");
			// Bookings of type "other" are accepted at once; every other type is stored as "To be
			// Configured".
			if("other".equals(sprInfo.getSpnType()))
				pst.setString(4,"Accepted");
			else
				pst.setString(4,"To be Configured");
            pst.setString(5,sprInfo.getTransactionId());
				count=pst.executeUpdate();
			pst.close();	
			pst=null;	

			pst=con.prepareStatement(INSERT_SPONSOR_TRANSACTION);
			pst.setString(1,sprInfo.getTransactionId());
			pst.setString(2,sprInfo.getOppurId());
            pst.setString(3,"SPONSOR_REGISTRATION");
			pst.setString(4,sprInfo.getEbeeFee()+"");
			pst.setString(5,sprInfo.getCardFee()+"");
			pst.setString(6,sprInfo.getMgrFee()+"");
			// attendeefee is always zero for sponsor registrations.
			pst.setString(7,"0");
			pst.setString(8,sprInfo.getGrandTotal()+"");		
			pst.setString(9,sprInfo.getCardAmount()+"");
			pst.setString(10,sprInfo.getEbeeComission()+"");
			count=pst.executeUpdate();
			pst.close();
			pst=null;	
			
			// Done after the inserts but inside the same transaction; if another registration has
			// already taken the opportunity, reservedby is no longer 'available', the count is 0
			// and the exception rolls the inserts back.
			pst=con.prepareStatement(UPDATE_SOLDQTY_QUERY);
			pst.setString(1,sprInfo.getOppurId());
			count=pst.executeUpdate();
			pst.close();
			if(count==0) throw new Exception("Sponsorship not available");
			
			// "other" opportunities use the capacity check and stay open until full; any other
			// type is marked booked after a single sale.
			if("other".equals(sprInfo.getSpnType()))
			 pst=con.prepareStatement(UPDATE_SPONSOR_QUERY);
			 else
            pst=con.prepareStatement(UPDATE_SPONSOR_MASTER);
			pst.setString(1,"booked");
			pst.setString(2,sprInfo.getOppurId());
			count=pst.executeUpdate();
			pst.close();
			pst=null;
			
			// Autocommit is switched back on before closing so the connection is not left in
			// manual-commit mode.
			con.commit();
			con.setAutoCommit(true);
			// Nulled so the finally block does not close it a second time.
			con.close();con=null;
			
				
			b=true;
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"sponsorregister()","DONE SUCCESSFULLY",null);
			}
		catch(Exception e)
		{ 
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.INFO,FILE_NAME,"sponsorregister()","ERROR in sponsorregister method",e);
			// Rolls back whichever inserts already ran; errors during rollback are swallowed.
			try{ if(con!=null){ con.rollback(); con.setAutoCommit(true); } }catch(Exception ex){}
		}
		finally{ try{ if(pst!=null)pst.close(); if(con!=null)con.close();}catch(Exception e){}}		
		return new StatusObj(b,"","");
	}		  			  
	
	/**
	 * Lists available, listed event opportunities inside their active window, optionally filtered
	 * by keyword, and groups them by groupid into one map per event holding a Vector of sponsor
	 * entries and a comma-joined label string. Each new group triggers a lookup of the event's
	 * details, and only groups whose event is listed and ACTIVE are stored. Distinct formatted
	 * start dates are appended to the caller's eventDates. Returns null when nothing qualifies; if
	 * an exception occurs first, the map built so far is returned.
	 */
	public static HashMap getFeaturedEventSponsors(int pgNo,Vector eventDates,HashMap searchCriteria){
		String attrName="";
		String attrValue="";
		
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		PreparedStatement pstmt1=null;
		ResultSet rs1=null;
		HashMap result=new HashMap();
		
		// trim removes the blank padding that to_char adds to day names; sdate and schardate carry
		// the same start date as a date value and as YYYY-MM-DD text.
		String query="select city,state,eventname as groupname,trim(to_char(start_date,'Day'))"+
				" ||', '|| to_char(start_date,'Month DD, YYYY')  as start_date,to_date(start_date::text,'YYYY-MM-DD') as sdate,"+
				"to_char(start_date,'YYYY-MM-DD') as schardate from eventinfo a "+
		" where listebee='yes' and a.status='ACTIVE' and eventid=?";
        // Display labels per opportunity type; "other" maps to an empty string and any type not
        // listed here yields null.
        HashMap sponsorsHash=new HashMap();
		sponsorsHash.put("TEXTAD","(Text Ad)");
		sponsorsHash.put("IMAGEAD","(Image Ad)");
		sponsorsHash.put("POLLS","(Poll)");
		sponsorsHash.put("other","");
		int i=0;
		PreparedStatement ps=null;
		ArrayList pslist=new ArrayList();
		// activationdate <= today and cutoffdate+1 > today keeps an opportunity listed through its
		// cutoff day: one cut off today still appears, one cut off yesterday does not.
		String sql = "select to_char(cutoffdate,'MM/DD') as cutoffdate,groupid,grouptype,type as name,name as sprname,unit_id as unitid from oppertunity_master"+
					 " where reservedby='available' and listatebee='Y'"+
					 " and lower(grouptype)='event'and"+
					 " activationdate<=to_char(now(),'YYYY-MM-DD')::date and cutoffdate+1>to_char(now(),'YYYY-MM-DD')::date";					 

		String keyword=(String)searchCriteria.get("keyword");
		// The keyword is wrapped in % for a substring match with like, so % or _ inside it also
		// act as wildcards.
		if(keyword!=null){
			sql+=" and name like ?";
			pslist.add("%"+keyword+"%");
		}

	    try{
		con=BrisanoConnection.getConnection();
		ps=con.prepareStatement(sql);
		for(i=0;i<pslist.size();i++){
			ps.setString(i+1,(String)pslist.get(i));
		}
		rs=ps.executeQuery();

		while(rs.next()){
			i++;
			HashMap eventAll=new HashMap();
			// The first row of a group builds its entry; later rows only append to it.
			if(!result.containsKey(rs.getString("groupid"))){
				String orgKey=rs.getString("groupid");
				eventAll.put("groupid",rs.getString("groupid"));
				eventAll.put("grouptype",rs.getString("grouptype"));
				Vector sponsors=new Vector();
				HashMap spnInfo=new HashMap();
				spnInfo.put("name",(String)sponsorsHash.get((rs.getString("name")).trim()));
				spnInfo.put("sellby",rs.getString("cutoffdate"));
				spnInfo.put("sprname",rs.getString("sprname"));
				sponsors.add(spnInfo);
				eventAll.put("sponsor",sponsors);
				eventAll.put("sellby",rs.getString("cutoffdate"));
                eventAll.put("sprname",rs.getString("sprname"));
				eventAll.put("name",(String)sponsorsHash.get((rs.getString("name")).trim()));
				
				eventAll.put("unitid",rs.getString("unitid"));
				pstmt1=con.prepareStatement(query);
				pstmt1.setString(1,rs.getString("groupid"));
				rs1=pstmt1.executeQuery();
				// When the event lookup finds no row, the entry is not stored, so later rows of
				// the same groupid take this branch again and repeat the lookup.
				if(rs1.next()){
					eventAll.put("groupname",rs1.getString("groupname"));
					eventAll.put("startdate",rs1.getString("start_date"));
					eventAll.put("city",rs1.getString("city"));
					eventAll.put("state",rs1.getString("state"));
					// The SQL already limits grouptype to event in any case, so this holds for
					// every row here.
					if("event".equalsIgnoreCase(rs.getString("grouptype"))){
					eventAll.put("sdate_date",rs1.getDate("sdate"));
					eventAll.put("schardate",rs1.getString("schardate"));
					// contains keeps each formatted start date in eventDates only once.
					if(!eventDates.contains(rs1.getString("start_date")))
					eventDates.add(rs1.getString("start_date"));
					}
					result.put(orgKey,eventAll);
				
				}
				rs1.close();
				pstmt1.close();
				pstmt1=null;
				
			}else{
				HashMap resultSub=(HashMap)result.get(rs.getString("groupid"));
				Vector sponsors=(Vector)resultSub.get("sponsor");
				HashMap spnInfo=new HashMap();
				spnInfo.put("name",(String)sponsorsHash.get((rs.getString("name")).trim()));
				spnInfo.put("sellby",rs.getString("cutoffdate"));
				spnInfo.put("sprname",rs.getString("sprname"));
				sponsors.add(spnInfo);
				attrName="name";
				// Labels accumulate per group: rows of type TEXTAD then IMAGEAD give "(Text Ad),
				// (Image Ad)", while a following "other" row adds ", " with nothing after it.
				attrValue=(String)resultSub.get(attrName)+", "+(String)sponsorsHash.get((rs.getString("name")).trim());
				resultSub.put(attrName,attrValue);
			}
		}
		// Callers get null rather than an empty map when no group qualified.
		if(result.size()<=0)
			result=null;

        
		rs.close();
  	    ps.close();
		ps=null;
		con.close();
	}catch(Exception e){
	           e.printStackTrace();
		   }finally{
		try{
			if(pstmt1!=null)
				pstmt1.close();
			if(ps!=null)
				ps.close();
			if(con!=null)
				con.close();
		}catch(Exception e){
		}
	}
	return result;
	}

	/**
	 * Same grouping as getFeaturedEventSponsors, but for club opportunities; a club is kept only
	 * if its config has club.listateventbee set to Yes, and no start dates are collected.
	 */
	public static HashMap getFeaturedUnitSponsors(int pgNo,HashMap searchCriteria){
		String attrName="";
		String attrValue="";
		
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		PreparedStatement pstmt1=null;
		ResultSet rs1=null;
		HashMap result=new HashMap();
		
		// start_date is the fixed text 'Unit Sponsorships', which is stored as each entry's
		// startdate; the constant sdate and schardate columns are not read below.
		String query="select city,state,clubname as groupname,'Unit Sponsorships' as start_date,'Unit' as sdate,'Unit' as schardate from clubinfo a,config b"+
		" where a.config_id=b.config_id and b.name='club.listateventbee' and b.value='Yes' and clubid=?";
        HashMap sponsorsHash=new HashMap();
		sponsorsHash.put("TEXTAD","(Text Ad)");
		sponsorsHash.put("IMAGEAD","(Image Ad)");
		sponsorsHash.put("POLLS","(Poll)");
		sponsorsHash.put("other","");
		int i=0;
		PreparedStatement ps=null;
		ArrayList pslist=new ArrayList();
		String sql = "select to_char(cutoffdate,'MM/DD') as cutoffdate,groupid,grouptype,type as name,name as sprname,unit_id as unitid from oppertunity_master"+
					 " where reservedby='available' and listatebee='Y'"+
					 " and lower(grouptype)='club'and"+
					 " activationdate<=to_char(now(),'YYYY-MM-DD')::date and cutoffdate+1>to_char(now(),'YYYY-MM-DD')::date";					 

		

		String keyword=(String)searchCriteria.get("keyword");
		if(keyword!=null){
			sql+=" and name like ?";
			pslist.add("%"+keyword+"%");
		}
	    try{
		con=BrisanoConnection.getConnection();
		ps=con.prepareStatement(sql);
		for(i=0;i<pslist.size();i++){
			ps.setString(i+1,(String)pslist.get(i));
		}
		rs=ps.executeQuery();

		while(rs.next()){
			i++;
			HashMap eventAll=new HashMap();
			if(!result.containsKey(rs.getString("groupid"))){
				String orgKey=rs.getString("groupid");
				eventAll.put("groupid",rs.getString("groupid"));
				eventAll.put("grouptype",rs.getString("grouptype"));
				Vector sponsors=new Vector();
				HashMap spnInfo=new HashMap();
				spnInfo.put("name",(String)sponsorsHash.get((rs.getString("name")).trim()));
				spnInfo.put("sellby",rs.getString("cutoffdate"));
				spnInfo.put("sprname",rs.getString("sprname"));
				sponsors.add(spnInfo);
				eventAll.put("sponsor",sponsors);
				eventAll.put("sellby",rs.getString("cutoffdate"));
                eventAll.put("sprname",rs.getString("sprname"));
				eventAll.put("name",(String)sponsorsHash.get((rs.getString("name")).trim()));
				
				eventAll.put("unitid",rs.getString("unitid"));
				pstmt1=con.prepareStatement(query);
				pstmt1.setString(1,rs.getString("groupid"));
				rs1=pstmt1.executeQuery();
				// As with events, a club with no qualifying row is left out and its later rows
				// repeat this lookup.
				if(rs1.next()){
					eventAll.put("groupname",rs1.getString("groupname"));
					eventAll.put("startdate",rs1.getString("start_date"));
					eventAll.put("city",rs1.getString("city"));
					eventAll.put("state",rs1.getString("state"));
					
					result.put(orgKey,eventAll);
				
				}
				rs1.close();
				pstmt1.close();
				pstmt1=null;
				
			}else{
				HashMap resultSub=(HashMap)result.get(rs.getString("groupid"));
				Vector sponsors=(Vector)resultSub.get("sponsor");
				HashMap spnInfo=new HashMap();
				spnInfo.put("name",(String)sponsorsHash.get((rs.getString("name")).trim()));
				spnInfo.put("sellby",rs.getString("cutoffdate"));
				spnInfo.put("sprname",rs.getString("sprname"));
				sponsors.add(spnInfo);
				attrName="name";
				attrValue=(String)resultSub.get(attrName)+", "+(String)sponsorsHash.get((rs.getString("name")).trim());
				resultSub.put(attrName,attrValue);
			}
		}
		// Callers get null rather than an empty map when no club qualified.
		if(result.size()<=0)
			result=null;

        
		rs.close();
  	    ps.close();
		ps=null;
		con.close();
	}catch(Exception e){
	           e.printStackTrace();
		   }finally{
		try{
			if(pstmt1!=null)
				pstmt1.close();
			if(ps!=null)
				ps.close();
			if(con!=null)
				con.close();
		}catch(Exception e){
		}
	}
	return result;
	}


	/**
	 * Returns every opportunity of one event or club, joined with the group's name and description
	 * and the location name, as a Vector of maps in result order. The two flags narrow the query
	 * to listed opportunities and to those still open for sale. Exceptions are swallowed silently,
	 * so the caller gets an empty or partial Vector on error.
	 */
	public static Vector getSponsorships(String groupId,String groupType,boolean filterNotlisted,boolean filterStartReg){
		// isavail is the day part of the interval from yesterday to the cutoff date: cutoff today
		// gives 1, tomorrow 2, yesterday 0; age splits longer spans into months and days, so this
		// is not a total day count beyond a month.
		String eventQuery="select extract(day from age(cutoffdate,to_date(now()::text,'YYYY-MM-DD')-1))  as isavail,d.locationname,a.groupid,c.eventname as groupname,"+
                       "c.description as gdescription,a.opperid, a.location,a.name,a.type,"+
                       "to_char(a.cutoffdate,'MM/DD') as cutoffdate,a.expiration, a.description,a.price,"+
					   "a.capacity,a.sold_qty,a.reservedby as status from  oppertunity_master a,"+
                       "eventinfo c,oppertunity_location_master d where c.eventid=? and "+
                       " a.groupid=c.eventid and a.location=d.locationid and "+
					   " a.activationdate<=to_char(now(),'YYYY-MM-DD')::date";	
		String clubQuery="select extract(day from age(cutoffdate,to_date(now()::text,'YYYY-MM-DD')-1))  as isavail,d.locationname,a.groupid,c.clubname as groupname,"+
                       "c.description as gdescription,a.opperid, a.location,a.name,a.type,"+
                       "to_char(a.cutoffdate,'MM/DD') as cutoffdate,a.expiration, a.description,a.price,"+
					   "a.capacity,a.sold_qty,a.reservedby as status from  oppertunity_master a,"+
                       "clubinfo c,oppertunity_location_master d where c.clubid=? and "+
                       " a.groupid=c.clubid and a.location=d.locationid and "+
					   " a.activationdate<=to_char(now(),'YYYY-MM-DD')::date";					   

		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		
		Vector result=new Vector();
		PreparedStatement pstmt1=null;
		ResultSet rs1=null;
		int i=0;
		// Both queries are extended, though only the one chosen by groupType is run.
		if(filterNotlisted){
			eventQuery+=" and a.listatebee='Y'";
			clubQuery+=" and a.listatebee='Y'";
		}
		if(filterStartReg){
			// (cutoffdate+1) > now() keeps opportunities open through the whole cutoff day.
			eventQuery+=" and (cutoffdate+1) > now() and reservedby='available'";
			clubQuery+=" and (cutoffdate+1) > now() and reservedby='available'";
		}
	       try{
		con=BrisanoConnection.getConnection();
		// Only the exact string "Club" picks the club query; anything else is treated as an event.
		if("Club".equals(groupType))
			pstmt=con.prepareStatement(clubQuery);
		else	
			pstmt=con.prepareStatement(eventQuery);
		pstmt.setString(1,groupId);
		rs=pstmt.executeQuery();

		while(rs.next()){
			i++;
			HashMap eventAll=new HashMap();
			eventAll.put("name",rs.getString("name"));
			eventAll.put("groupid",rs.getString("groupid"));
			eventAll.put("gname",rs.getString("groupname"));
			eventAll.put("opperid",rs.getString("opperid"));
			eventAll.put("location",rs.getString("location"));
			eventAll.put("locationname",rs.getString("locationname"));
			eventAll.put("type",rs.getString("type"));
			eventAll.put("description",rs.getString("description"));
			eventAll.put("gdesc",rs.getString("gdescription"));
			eventAll.put("price",rs.getString("price"));
			eventAll.put("qty",rs.getString("capacity"));
			eventAll.put("soldqty",rs.getString("sold_qty"));
			eventAll.put("cutoffdate",rs.getString("cutoffdate"));
			eventAll.put("status",rs.getString("status"));
			// avail carries isavail as text, so callers must parse it.
			eventAll.put("avail",rs.getString("isavail"));
			eventAll.put("expiration",rs.getString("expiration"));
			result.add(eventAll);
		}
	    rs.close();
  	    pstmt.close();
		pstmt=null;
		con.close();
	}catch(Exception e){
		   }finally{
		try{

			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
				}catch(Exception e){}
	}
	return result;
	}


	/**
	 * Returns the booking's opportunity details for one opportunity and transaction id, or null
	 * when no row matches or any error occurs, since exceptions are swallowed.
	 */
	public static HashMap getbookedSponsorship(String opperId,String transactionId){
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		HashMap result=null;
       try{
		con=BrisanoConnection.getConnection();
		pstmt=con.prepareStatement(BOOKEDSPNR_QUERY);
		pstmt.setString(1,opperId);
		pstmt.setString(2,transactionId);
		rs=pstmt.executeQuery();
		if(rs.next()){
			result=new HashMap();
			result.put("name",rs.getString("name"));
			result.put("groupid",rs.getString("groupid"));
			result.put("grouptype",rs.getString("grouptype"));
			result.put("type",rs.getString("type"));
			result.put("locationname",rs.getString("locationname"));
			result.put("description",rs.getString("description"));
			result.put("price",rs.getString("price"));
			result.put("bookdate",rs.getString("bookdate"));
			// cutoffdate is returned in the database's default text form here, not MM/DD/YYYY.
			result.put("cutoffdate",rs.getString("cutoffdate"));
			result.put("status",rs.getString("status"));
			result.put("expiration",rs.getString("expiration"));
			
		}

	    rs.close();
  	    pstmt.close();
		pstmt=null;
		con.close();
	}catch(Exception e){
		   }finally{
		try{

			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
				}catch(Exception e){}
	}
	return result;
	}

	/**
	 * Returns one opportunity's details for display, or null when it is not found or on error;
	 * status comes from reservedby and qty from capacity.
	 */
	public static HashMap getViewSponsorship(String opperId){
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		HashMap result=null;
       try{
		con=BrisanoConnection.getConnection();
		pstmt=con.prepareStatement(VIEWSPNR_QUERY);
		pstmt.setString(1,opperId);
		rs=pstmt.executeQuery();
		if(rs.next()){
			result=new HashMap();
			result.put("name",rs.getString("name"));
			result.put("groupid",rs.getString("groupid"));
			result.put("grouptype",rs.getString("grouptype"));
			result.put("type",rs.getString("type"));
			result.put("locationname",rs.getString("locationname"));
			result.put("description",rs.getString("description"));
			result.put("price",rs.getString("price"));
			result.put("cutoffdate",rs.getString("cutoffdate"));
			result.put("status",rs.getString("reservedby"));
			result.put("expiration",rs.getString("expiration"));
			result.put("policy",rs.getString("policy"));
			result.put("qty",rs.getString("capacity"));
		}

	    rs.close();
  	    pstmt.close();
		pstmt=null;
		con.close();
	}catch(Exception e){
		   }finally{
		try{

			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
				}catch(Exception e){}
	}
	return result;
	}


	/**
	 * Looks up an event or club name by id, choosing the table by the exact string "Club"; returns
	 * null when the id is not found or the query fails, with the error printed to standard output.
	 */
	public static String getGroupName(String groupId, String groupType){

		int i=0;
		PreparedStatement pstmt=null;  
		String groupname=null; 
		Connection con=null;
		ResultSet rs=null;
        String sql="";

		if("Club".equals(groupType))
			sql="select clubname as gname from clubinfo where clubid=?";
		else	
			sql="select eventname as gname from eventinfo where eventid=?";

		try{   	 
           con=BrisanoConnection.getConnection();
		   pstmt=con.prepareStatement(sql);		   
		   pstmt.setString(1,groupId);
		   rs=pstmt.executeQuery();
		   if(rs.next()){
			groupname=rs.getString("gname");
		   }
		   pstmt.close();pstmt=null;
		
	 	}
		catch(Exception e){
			System.out.println("Error in getGroupName"+e.getMessage());
		   
		}
		finally {try{if(pstmt!=null)pstmt.close();if(con!=null)con.close();}catch(Exception e){}}    
	 

	return groupname;
	}
}
