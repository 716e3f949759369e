/*
 * Static data-access routines for clubs, their memberships, members, payments, terms text and
 * config values, with no shared mutable state beyond the SQL constants. Each method opens its own
 * connection from the connection helper (a read or write connection named "clubs", or a plain
 * one), binds its arguments into a fixed or assembled query, maps rows into maps, profile beans or
 * lists, and closes what it opened. Member data sits in two parallel tables: the queries ending in
 * _NEW read and update club_member, the others club_member_profile, so getMembers and getMembers1
 * see one table and getMembersNew the other, while updateMember takes the table through its query
 * argument. Most failures are logged and become a null, zero, empty or partly filled result
 * instead of an exception. statusChangeMail calls getClubInfo to get the club link and name it
 * mails to a member.
 */
package com.brisano.clubs;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DBManager;
import com.brisano.general.EmailObj;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.oppertunities.OpperInfo;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ClubsDB{
/**
 * Class tag given to the logger with each exception this class logs; the debug log calls pass the
 * file name instead.
 */
static final String CLASS_NAME ="com.brisano.clubs.ClubsDB";
 /**
  * Only rows whose createtype is null are listed, so a membership inserted by CreateMembership
  * with a non-null create type never shows up in getMemberships.
  */
 static final String GET_MEMBERSHIPS="select clubid,membership_id,membership_name,description,createtype,status from club_membership_master where clubid=? and createtype is null ";

/**
 * Inner joins with user_profile and club_membership_master, so a member with no user row or an
 * unknown membership id is not returned; the aliases firstname, lastname and the rest are the
 * labels getMembers reads by name.
 */
public static final String GETMEMBER_BY_MEMBERID="select a.clubid, a.internalid ," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile,b.street,b.city,b.state,b.zip  from club_member_profile a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=? and a.member_id=?";

/**
 * Same columns and joins as the query above, but read from club_member instead of
 * club_member_profile; each _NEW constant pairs with its older twin in this way.
 */
public static final String GETMEMBER_BY_MEMBERID_NEW="select a.clubid, a.internalid ," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile,b.street,b.city,b.state,b.zip  from club_member a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=? and a.member_id=?";

/**
 * The left outer join starts from org_unit, so a unit with no club still returns one row whose
 * club columns are null; the unit is matched by either its code or its id.
 */
public static final String GET_CLUB_ORG_BY_CODE_ID="select c.clubid,c.mgr_id,c.unitid,c.description,c.category,c.clubname,c.config_id,o.unit_code from org_unit o left outer join clubinfo c  on c.unitid=o.unit_id where (o.unit_code=? or o.unit_id=?)";

public static final String GETMEMBERS_BY_MEMBERSHIPID="select a.clubid, a.internalid ," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile,b.street,b.city,b.state,b.zip  from club_member_profile a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=? and a.membership_id=?";

public static final String GETMEMBERS_BY_MEMBERSHIPID_NEW="select a.clubid, a.internalid ," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile,b.street,b.city,b.state,b.zip  from club_member a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=? and a.membership_id=?";

/**
 * Unlike the other member queries this one does not join club_membership_master, so it returns no
 * membership_name, and the member's membership id need not exist there.
 */
public static final String GETMEMBERS_OF_MANAGER="select a.internalid,mgr_id,member_id,a.membership_id,userid,a.start_date,a.pay_next_due_date,b.first_name as firstname," +
"b.last_name as lastname,b.email,b.phone,b.gender,b.mobile,b.street,b.city,b.state,b.zip from club_member_profile a,user_profile b where a.userid=b.user_id and a.clubid=? and mgr_id=?";
public static final String GETMEMBERS_OF_MANAGER_NEW="select a.clubid, a.internalid, mgr_id,member_id,a.membership_id,userid,a.start_date,a.pay_next_due_date,b.first_name as firstname," +
"b.last_name as lastname,b.email,b.phone,b.gender,b.mobile,b.street,b.city,b.state,b.zip from club_member a,user_profile b where a.userid=b.user_id and a.clubid=? and mgr_id=?";
/**
 * The two like placeholders receive the same prefix pattern, so a member matches if either the
 * first or the last name starts with it.
 */
public static final String GETMEMBERS_BY_NAME="select a.clubid, a.internalid ," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile,b.street,b.city,b.state,b.zip as zip   from club_member_profile a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=? and (b.first_name like ? or b.last_name like ?)";
public static final String GETMEMBERS_BY_NAME_NEW="select a.clubid, a.internalid ," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile,b.street,b.city,b.state,b.zip as zip   from club_member a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=? and (b.first_name like ? or b.last_name like ?)";
public static final String GETMEMBERS_ALL="select a.clubid, a.internalid as internalid," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile as mobile,b.street ,b.city ,b.state,b.zip as zip " +
"from club_member_profile a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=?";
public static final String GETMEMBERS_ALL_NEW="select a.clubid, a.internalid as internalid," +
"mgr_id,member_id,a.membership_id,c.membership_name,userid,a.start_date,a.pay_next_due_date," +
"b.first_name as firstname,b.last_name as lastname,b.email as email,b.phone as phone,b.gender as gender," +
"b.mobile as mobile,b.street ,b.city ,b.state,b.zip as zip " +
"from club_member a,user_profile b,club_membership_master c " +
"where a.userid=b.user_id and a.membership_id=c.membership_id and a.clubid=?";
/**
 * Eleven placeholders, bound in CreateMembership in column order; the membership id comes from
 * nextval on a sequence, currency is the literal 'us', the creator and updater columns get a fixed
 * marker and both timestamps come from now().
 */
static final String INSERT_CLUB_MEMBERSHIP="insert into club_membership_master(clubid,membership_id,membership_name,description,currency_type,price,created_by,created_at," +
"updated_by,updated_at,mship_term,term_fee,cycle_type,fixed_dd,fixed_mm,createtype,status)"+
"  values(?,nextval('seq_clubmembershipid'),?,?,'us',?,'mshipadd',now(),'mshipadd',now(),?,?,?,?,?,?,?)";
/**
 * Matches on member_id alone, with no club condition.
 */
public static final String DELETE_CLUB_MEMBER="delete from club_member_profile where  member_id=?";
/**
 * Both member_id and userid must match; if they do not, the update changes zero rows and raises no
 * error.
 */
public static final String UPDATE_CLUB_MEMBER="update club_member_profile set membership_id=?,internalid=?," +
"start_date=?,pay_next_due_date=? where member_id=? and userid=?";
public static final String UPDATE_CLUB_MEMBER_NEW="update club_member set membership_id=?,internalid=?," +
"start_date=?,pay_next_due_date=? where member_id=? and userid=?";
/**
 * Eleven placeholders: ten profile fields followed by the user id in the where clause, matching
 * the order updateMember binds them.
 */
public static final String UPDATE_USER_PROFILE="update user_profile set first_name=?,last_name=?,email=?,phone=?,mobile=?," +
" gender=?,street=?,city=?,state=?,zip=? where   user_id=?";
public static final String GET_MEMBER_PAYMENT_DETAILS="select payment_trans_id ,clubid  ,member_id " +
" ,payment_date  ,pay_amount ,pay_purpose  ,pay_mode from  club_payments where member_id=? and clubid=?";

public static final String GET_STATUS_TYPES="select type_id,type_desc from account_type";
public static final String GET_STATUS_MEMBER="select acct_status,description,mgrcomments from authentication where user_id=?";
public static final String UPDATE_STATUS_MEMBER="update authentication set acct_status=?,description=?,mgrcomments=?  where user_id=?";

public static final String GET_CLUB_INFO="select * from  clubinfo where unitid=?";
/**
 * Keyed by both club id and unit id; the club id is the first placeholder, the reverse of the
 * parameter order of getTermsCond and updateTermsCond.
 */
public static final String GET_TERSMS_COND="select  termscond from clubinfo where clubid=? and unitid=?";
public static final String UPDATE_TERMS_COND="update clubinfo set termscond=? where clubid=? and unitid=?";


	/**
	 * Returns a map with fixed upper-case keys built from the first matching row, or null when
	 * nothing matches or the query fails. Because of the outer join, a unit that has no club
	 * yields a map where only UNITCODE is filled, while CLUB_ID, MGR_ID and the rest are null.
	 */
	public static HashMap getClubOrgInfo(String unitcode,String unitid){
		Connection con=null;
		HashMap club=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql=GET_CLUB_ORG_BY_CODE_ID;
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,unitcode);
			ps.setString(2,unitid);
			rs=ps.executeQuery();
			// Only the first row is used; if the code matches one unit and the id another, which
			// one comes first is not fixed by the query.
			if(rs.next()){
				club=new HashMap();
				club.put("CLUB_ID",rs.getString("clubid"));
				club.put("CLUB_NAME",rs.getString("clubname"));
				club.put("CLUB_DESCRIPTION",rs.getString("description"));
				club.put("CATEGORY",rs.getString("category"));
				club.put("MGR_ID",rs.getString("mgr_id"));
				club.put("CONFIG_ID",rs.getString("config_id"));
				club.put("UNITID",rs.getString("unitid"));
				club.put("UNITCODE",rs.getString("unit_code"));
			}
			// Nulling ps and con after closing them stops the finally block from closing them
			// again; the result set is left to close with its statement.
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getClubInfo(String unitcode,String unitid)",e.getMessage(), e);

			// A failure partway through the puts would leave a partly filled map, so it is dropped
			// and the caller gets null.
			club=null;

		}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return club;
	}
	/**
	 * return the required club data to display in club page
	 * @param unitid unit id of the club
	 * @return HashMap object
	 */
	public static HashMap getClubData(String unitid){
		Connection con=null;
		// The map is created before the query, so a unit with no club gives an empty map while a
		// failure gives null.
		HashMap club=new HashMap();
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql=GET_CLUB_INFO;
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,unitid);
			rs=ps.executeQuery();
			// Every matching row writes the same three keys, so when several clubs share the unit
			// the last row read wins.
			while(rs.next()){
				club.put("CLUB_ID",rs.getString("clubid"));
				club.put("CLUB_NAME",rs.getString("clubname"));
				club.put("CLUB_DESCRIPTION",rs.getString("description"));
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getClubData(String unitid)",e.getMessage(), e);

			club=null;

		}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return club;
	}
	/**
	 * To create a new membership
	 * @param membershipdata object having info
	 * @return int
	 */
	public static int CreateMembership(ClubMemberShip membershipdata){
		Connection con=null;
		// Holds the row count from executeUpdate, 1 for the single inserted row; it stays 0 if
		// anything fails, which is the only failure signal the caller gets.
		int isInserted=0;
		PreparedStatement ps=null;
		String sql=INSERT_CLUB_MEMBERSHIP;
		try{
			con=BrisanoConnection.getWriteConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,membershipdata.getClubId());
			ps.setString(2,membershipdata.getMemberShipName());
			ps.setString(3,membershipdata.getDescription());
			ps.setString(4,membershipdata.getPrice());
			ps.setString(5,membershipdata.getMshipTerm());
			ps.setString(6,membershipdata.getTermPrice());
			// Cycle type is always the literal "Join Date" here and the fixed day and month are
			// bound as null, whatever membershipdata holds.
			ps.setString(7,"Join Date");
			ps.setString(8,null);
			ps.setString(9,null);
			ps.setString(10,membershipdata.getCreateType());
			ps.setString(11,membershipdata.getStatus());
			isInserted=ps.executeUpdate();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"CreateMembership()",e.getMessage(), e);

		}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return isInserted;
	}
	/**
	 * Runs exactly one query, chosen by the first non-null filter in the order memberid, name,
	 * membershipid, mgrid, falling back to all members of the club; the rest are ignored. For
	 * example name "Jo" with mgrid "7" runs only the name search with pattern "Jo%". Returns a
	 * Vector of ClubMemberProfile, or null when no row matches or the query fails before any row
	 * is read; a failure while reading rows returns the profiles already added.
	 */
	public static Vector  getMembers(String clubid,String mgrid,String membershipid,String name,String memberid){
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		Vector members=null;
		ClubMemberProfile memberprofile=null;
			Date date=null;
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			// The club id is always the first bound parameter, so every branch is limited to one
			// club.
			if(memberid!=null){
				sql=GETMEMBER_BY_MEMBERID;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,memberid);
			}
			else if(name!=null){
				sql=GETMEMBERS_BY_NAME;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,name+ "%");
				ps.setString(3,name+ "%");
			}
			else if(membershipid!=null){
				sql=GETMEMBERS_BY_MEMBERSHIPID;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,membershipid);
			}
			else if(mgrid!=null){
				sql=GETMEMBERS_OF_MANAGER;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,mgrid);
			}
			else{
				sql=GETMEMBERS_ALL;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
			}
			rs=ps.executeQuery();
			// The Vector is only created once a first row exists, which is why an empty result is
			// null rather than an empty Vector.
			if(rs.next()){
				members=new Vector();
				do{
					memberprofile=new ClubMemberProfile();
					// The club id comes from the argument, not the row, since the manager query
					// does not select clubid.
					memberprofile.setClubId(clubid);

					// Text columns that come back null are turned into empty strings; the manager,
					// member, membership and user ids are passed on as read and may be null.
					String intid=rs.getString("internalid");
						if(intid==null) intid="";
					memberprofile.setInternalId(intid);
					memberprofile.setManagerId(rs.getString("mgr_id"));
					memberprofile.setMemberId(rs.getString("member_id"));
					memberprofile.setMemberShipId(rs.getString("membership_id"));
					memberprofile.setUserId(rs.getString("userid"));

					// A missing start date is replaced by today's date string, so the profile's
					// start date is never empty, while a missing due date becomes an empty string.
					date=rs.getDate("start_date");
					if(date==null)memberprofile.setStartDate(BrisaNoValidations.getCurrentDateString());
					else memberprofile.setStartDate(BrisaNoValidations.getDateString(date));

					date=rs.getDate("pay_next_due_date");
					if(date==null)memberprofile.setDueDate("");
					else memberprofile.setDueDate(BrisaNoValidations.getDateString(date));

					String fname=rs.getString("firstname");
						if(fname==null) fname="";
					memberprofile.setFirstName(fname);
					String lname=rs.getString("lastname");
						if(lname==null) lname="";
					memberprofile.setLastName(lname);
					String email=rs.getString("email");
						if(email==null) email="";
					memberprofile.setEmail(email);
					String phno= rs.getString("phone");
						if(phno==null) phno="";
					memberprofile.setPhoneNo(phno);
					String gender=rs.getString("gender");
						if(gender==null) gender="";
					memberprofile.setGender(gender);
					String mobile=rs.getString("mobile");
						if(mobile==null) mobile="";
					memberprofile.setMobile(mobile);

					String street=rs.getString("street");
						if(street==null) street="";
					memberprofile.setStreet(street);
					String city=rs.getString("city");
						if(city==null) city="";
					memberprofile.setCity(city);
					String state=rs.getString("state");
						if(state==null) state="";
					memberprofile.setState(state);
					String zip= rs.getString("zip");
						if(zip==null) zip="";
					memberprofile.setZip(zip);
				members.add(memberprofile);
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembers(String clubId,String managerId,String membershipId,String name,String memberId)",e.getMessage(), e);

		}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return members;

	}

	/**
	 * Same filters, tables and null handling as getMembers; the only difference is that dates are
	 * formatted with the ...1 date helpers instead.
	 */
	public static Vector  getMembers1(String clubid,String mgrid,String membershipid,String name,String memberid){
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		Vector members=null;
		ClubMemberProfile memberprofile=null;
			Date date=null;
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			if(memberid!=null){
				sql=GETMEMBER_BY_MEMBERID;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,memberid);
			}
			else if(name!=null){
				sql=GETMEMBERS_BY_NAME;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,name+ "%");
				ps.setString(3,name+ "%");
			}
			else if(membershipid!=null){
				sql=GETMEMBERS_BY_MEMBERSHIPID;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,membershipid);
			}
			else if(mgrid!=null){
				sql=GETMEMBERS_OF_MANAGER;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,mgrid);
			}
			else{
				sql=GETMEMBERS_ALL;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
			}
			rs=ps.executeQuery();
			if(rs.next()){
				members=new Vector();
				do{
					memberprofile=new ClubMemberProfile();
					memberprofile.setClubId(clubid);

					String intid=rs.getString("internalid");
						if(intid==null) intid="";
					memberprofile.setInternalId(intid);
					memberprofile.setManagerId(rs.getString("mgr_id"));
					memberprofile.setMemberId(rs.getString("member_id"));
					memberprofile.setMemberShipId(rs.getString("membership_id"));
					memberprofile.setUserId(rs.getString("userid"));

					date=rs.getDate("start_date");
					// Both date branches use the ...1 helpers, so the string format follows those
					// helpers rather than the ones getMembers uses.
					if(date==null)memberprofile.setStartDate(BrisaNoValidations.getCurrentDateString1());
					else memberprofile.setStartDate(BrisaNoValidations.getDateString1(date));

					date=rs.getDate("pay_next_due_date");
					if(date==null)memberprofile.setDueDate("");
					else memberprofile.setDueDate(BrisaNoValidations.getDateString1(date));


					String fname=rs.getString("firstname");
						if(fname==null) fname="";
					memberprofile.setFirstName(fname);
					String lname=rs.getString("lastname");
						if(lname==null) lname="";
					memberprofile.setLastName(lname);
					String email=rs.getString("email");
						if(email==null) email="";
					memberprofile.setEmail(email);
					String phno= rs.getString("phone");
						if(phno==null) phno="";
					memberprofile.setPhoneNo(phno);
					String gender=rs.getString("gender");
						if(gender==null) gender="";
					memberprofile.setGender(gender);
					String mobile=rs.getString("mobile");
						if(mobile==null) mobile="";
					memberprofile.setMobile(mobile);

					String street=rs.getString("street");
						if(street==null) street="";
					memberprofile.setStreet(street);
					String city=rs.getString("city");
						if(city==null) city="";
					memberprofile.setCity(city);
					String state=rs.getString("state");
						if(state==null) state="";
					memberprofile.setState(state);
					String zip= rs.getString("zip");
						if(zip==null) zip="";
					memberprofile.setZip(zip);
				members.add(memberprofile);
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembers1(String clubId,String managerId,String membershipId,String name,String memberId)",e.getMessage(), e);

		}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return members;

	}

	/**
	 * Same selection order and row mapping as getMembers1, but runs the _NEW queries against
	 * club_member and writes debug log lines on entry, for a member-id lookup, and when rows are
	 * found.
	 */
	public static Vector  getMembersNew(String clubid,String mgrid,String membershipid,String name,String memberid){
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ClubsDB.java","getMembersNew(String clubId,String managerId,String membershipId,String name,String memberId)","Entered",null);
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql="";
		Vector members=null;
		ClubMemberProfile memberprofile=null;
			Date date=null;
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			if(memberid!=null){
				// The debug line records the club id and member id being looked up.
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ClubsDB.java","getMembersNew()","clubid and memberid are "+clubid+", "+memberid,null);
				sql=GETMEMBER_BY_MEMBERID_NEW;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,memberid);
			}
			else if(name!=null){
				sql=GETMEMBERS_BY_NAME_NEW;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,name+ "%");
				ps.setString(3,name+ "%");
			}
			else if(membershipid!=null){
				sql=GETMEMBERS_BY_MEMBERSHIPID_NEW;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,membershipid);
			}
			else if(mgrid!=null){
				sql=GETMEMBERS_OF_MANAGER_NEW;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
				ps.setString(2,mgrid);
			}
			else{
				sql=GETMEMBERS_ALL_NEW;
				ps=con.prepareStatement(sql);
				ps.setString(1,clubid);
			}
			rs=ps.executeQuery();
			if(rs.next()){
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ClubsDB.java","getMembersNew()","rs.next() after execution of query is true",null);
				members=new Vector();
				do{
					memberprofile=new ClubMemberProfile();
					memberprofile.setClubId(clubid);

					String intid=rs.getString("internalid");
						if(intid==null) intid="";
					memberprofile.setInternalId(intid);
					memberprofile.setManagerId(rs.getString("mgr_id"));
					memberprofile.setMemberId(rs.getString("member_id"));
					memberprofile.setMemberShipId(rs.getString("membership_id"));
					memberprofile.setUserId(rs.getString("userid"));

					date=rs.getDate("start_date");
					if(date==null)memberprofile.setStartDate(BrisaNoValidations.getCurrentDateString1());
					else memberprofile.setStartDate(BrisaNoValidations.getDateString1(date));

					date=rs.getDate("pay_next_due_date");
					if(date==null)memberprofile.setDueDate("");
					else memberprofile.setDueDate(BrisaNoValidations.getDateString1(date));


					String fname=rs.getString("firstname");
						if(fname==null) fname="";
					memberprofile.setFirstName(fname);
					String lname=rs.getString("lastname");
						if(lname==null) lname="";
					memberprofile.setLastName(lname);
					String email=rs.getString("email");
						if(email==null) email="";
					memberprofile.setEmail(email);
					String phno= rs.getString("phone");
						if(phno==null) phno="";
					memberprofile.setPhoneNo(phno);
					String gender=rs.getString("gender");
						if(gender==null) gender="";
					memberprofile.setGender(gender);
					String mobile=rs.getString("mobile");
						if(mobile==null) mobile="";
					memberprofile.setMobile(mobile);

					String street=rs.getString("street");
						if(street==null) street="";
					memberprofile.setStreet(street);
					String city=rs.getString("city");
						if(city==null) city="";
					memberprofile.setCity(city);
					String state=rs.getString("state");
						if(state==null) state="";
					memberprofile.setState(state);
					String zip= rs.getString("zip");
						if(zip==null) zip="";
					memberprofile.setZip(zip);
				members.add(memberprofile);
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembers1(String clubId,String managerId,String membershipId,String name,String memberId)",e.getMessage(), e);

		}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return members;

	}
/**
 * To delete members
 * @param memberids String array containing memberids
 */
public static void  deleteMembers(String[] memberids){
	Connection con=null;
	PreparedStatement ps=null;
	String sql=DELETE_CLUB_MEMBER;
	// A null array returns at once without opening a connection; an empty array opens and closes
	// one without deleting anything.
	if(memberids!=null){
	try{
		con=BrisanoConnection.getWriteConnection("clubs");
		ps=con.prepareStatement(sql);
		// One prepared statement is reused for every id; the inner try logs a failing delete and
		// moves on, so the rest of the ids are still processed and earlier deletes are not undone
		// by it.
		for(int i=0;i<memberids.length;i++){
		ps.setString(1,memberids[i]);
		try{
			ps.executeUpdate();
		}catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"deleteMembers(String[] memberids)",e.getMessage(), e);

		}
		}
		ps.close();
		ps=null;
		con.close();
		con=null;
	}catch(Exception e){

		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"deleteMembers(String[] memberids)",e.getMessage(), e);

	}finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
	}
		}

/**
 * Updates the member row in club_member and the shared user profile, through the two-statement
 * method below.
 */
public static void updateMemberNew(ClubMemberProfile cmp){
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ClubsDB.java","updateMemberNew(ClubMemberProfile cmp)","clubmember update",null);
	 updateMember(cmp,UPDATE_CLUB_MEMBER_NEW);
}
/**
 * Same update against club_member_profile instead of club_member.
 */
public static void updateMember(ClubMemberProfile cmp){
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ClubsDB.java","updateMember(ClubMemberProfile cmp)","clubmember update",null);
	 updateMember(cmp,UPDATE_CLUB_MEMBER);
}

	/**
	 * The query must have six placeholders in the order membership id, internal id, start date,
	 * due date, member id, user id, as both member update constants do. The member row and the
	 * user profile row are written in one transaction, and nothing is returned, so the caller
	 * cannot tell whether either update matched a row or failed.
	 */
	public static void updateMember(ClubMemberProfile cmp,String query){
		Connection con=null;
		PreparedStatement ps=null,ps1=null;
		String sql=query;
		try{
			con=BrisanoConnection.getWriteConnection("clubs");
			ps=con.prepareStatement(sql);
			ps1=con.prepareStatement(UPDATE_USER_PROFILE);

			// Auto-commit is turned off only after both statements are prepared; from here both
			// updates commit together or are rolled back together.
			con.setAutoCommit(false);
			try{
				ps.setString(1,cmp.getMemberShipId());
				ps.setString(2,cmp.getInternalId());
				// Start and due dates are bound as text in whatever format the profile holds them.
				ps.setString(3,cmp.getStartDate());
				ps.setString(4,cmp.getDueDate());
				ps.setString(5,cmp.getMemberId());
				ps.setString(6,cmp.getUserId());
				ps.executeUpdate();
				ps1.setString(1,cmp.getFirstName());
				ps1.setString(2,cmp.getLastName());
				ps1.setString(3,cmp.getEmail());
				ps1.setString(4,cmp.getPhoneNo());
				ps1.setString(5,cmp.getMobile());
				ps1.setString(6,cmp.getGender());
				ps1.setString(7,cmp.getStreet());
				ps1.setString(8,cmp.getCity());
				ps1.setString(9,cmp.getState());
				ps1.setString(10,cmp.getZip());
				// The user id is used both to find the member row above and to find the
				// user_profile row here.
				ps1.setString(11,cmp.getUserId());
				ps1.executeUpdate();
				// Commit and restore auto-commit before the connection is closed, so it is not
				// handed back still in manual-commit mode.
				con.commit();
				con.setAutoCommit(true);

			ps.close();
			ps=null;
			ps1.close();
			ps1=null;
			con.close();
			con=null;
			}catch(Exception e){
				// A failure in either update rolls back both before logging; if the rollback
				// itself throws, the outer catch logs that instead.
				con.rollback();

		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateMember(ClubMemberProfile cmp)",e.getMessage(), e);

			}finally{
				try{
				if(ps!=null)ps.close();
				if(ps1!=null)ps1.close();
				if(con!=null)con.close();
			}catch(Exception e){}
			}
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateMember(ClubMemberProfile cmp)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
	}
	/**
	 * The list is created up front, so no payments or a failure both give an empty list, and a
	 * failure while reading rows keeps the payments already added.
	 */
	public static List getMemPayDetails(String memberid,String clubid){
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql=GET_MEMBER_PAYMENT_DETAILS;
		List payments=new ArrayList();
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,memberid);
			ps.setString(2,clubid);
			rs=ps.executeQuery();
			// The private overload fills the list from the open result set; it must run before the
			// result set is closed below.
			getMemPayDetails(payments,rs,clubid);
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMemPayDetails(String memberid,String clubid)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return payments;
	}
	/**
	 * Lets exceptions through so the public method logs them and still returns the list. Date and
	 * amount are read as strings, so their text form is whatever the driver gives for those
	 * columns.
	 */
	private static void getMemPayDetails(List payments,ResultSet rs,String clubid) throws Exception{
		if(rs.next()){
			do{
				ClubPayments clpayments=new ClubPayments();
				clpayments.setPayId(rs.getString("payment_trans_id"));
				clpayments.setClubId(rs.getString("clubid"));
				clpayments.setMemberId(rs.getString("member_id"));
				clpayments.setPayDate(rs.getString("payment_date"));
				clpayments.setPayAmount(rs.getString("pay_amount"));
				clpayments.setPayPurpose(rs.getString("pay_purpose"));
				clpayments.setPayMode(rs.getString("pay_mode"));
				payments.add(clpayments);
			}while(rs.next());
		}
	}

	/**
	 * Reads the club.url value from the config set the club points to; returns an empty string
	 * when the club or the config entry is missing, or when the query fails.
	 */
	public  static String getClubURL(String clubid){
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String clurl="";
		String sql="select name,value from config where name='club.url' and config_id=(select config_id from clubinfo where clubid=?) ";

		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,clubid);
			rs=ps.executeQuery();
			if(rs.next()){
				clurl=rs.getString("value");
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;

		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getClubURL(String clubid)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return clurl;
	}
	/**
	 * Mails the member an account status change. Old and new status ids are turned into labels
	 * through MemAccountStatus.typeval; an id missing from that map gives null, which prints as
	 * "null" in the message. If getClubInfo returns null, the first use of club throws, the catch
	 * logs it and no mail is sent. Sender and reply-to both come from the "Email" entry of the
	 * logged-in user's UserInfo map.
	 */
	public static void  statusChangeMail(ClubMemberProfile cmp,MemAccountStatus memactstat,String oldstatusid,Authenticate authData,String clubname){
		Map typeval=MemAccountStatus.typeval;
		ClubInfo club=null;
		String oldstatus="";
		String newstatus="";
		String desc="";
		String message="";
		String messageText="";
		try{
			oldstatus=(String)typeval.get(oldstatusid);
			newstatus=(String)typeval.get(memactstat.getStatus());
			desc=memactstat.getDesc();
			club=getClubInfo(cmp.getClubId());
			// The plain-text body; the HTML body below carries the same details plus a link built
			// from the club URL and name.
			messageText="Dear "+cmp.getFirstName()+" "+cmp.getLastName()+"\n";
			messageText=messageText+"your status for this club has changed. The following are the details.\n ";
			messageText=messageText+"Old status: "+oldstatus+"\n";
			messageText=messageText+"New status: "+newstatus+"\n";
			messageText=messageText+"Reason for Change: "+desc+"\n";
			messageText=messageText+"For details: "+club.getClubURL();
			message="<table><tr><td>your status for this club has changed. The following are the details.<td><tr>";
			message=message+"<tr><td>Old Status<td><td>"+oldstatus+"</td></tr>";
			message=message+"<tr><td>New Status<td><td>"+newstatus+"</td></tr>";
			message=message+"<tr><td>Reason for Change<td><td>"+desc+"</td></tr>";
			message=message+"<tr><td>For details: <a href='"+club.getClubURL()+"'>"+club.getClubName()+" </a><td></tr></table>";

			EmailObj emailObj=new EmailObj();
			emailObj.setTo(cmp.getEmail());
			emailObj.setFrom((String)authData.UserInfo.get("Email"));
			emailObj.setTextMessage(messageText);
			emailObj.setHtmlMessage(message);
			emailObj.setSubject("Account status changed");
			emailObj.setReplyTo((String)authData.UserInfo.get("Email"));
			// Delivery status is tied to the member's unit id and club id, with the other two
			// arguments as fixed literals.
			SendMailStatus status=new SendMailStatus(cmp.getUnitId(),"campaign",cmp.getClubId(),"1");
			emailObj.setSendMailStatus(status);
			BrisanoMail.sendHtmlMail(emailObj);

		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"statusChangeMail(ClubMemberProfile cmp,MemAccountStatus memactstat,String oldstatusid,Authenticate authData,String clubname)",e.getMessage(), e);

		}
	}

	/**
	 * Returns the club's id, name, config id and club.url value, or null when the club does not
	 * exist or its config set has no club.url entry, since the join is an inner join. A null URL
	 * value becomes a single space.
	 */
	public static ClubInfo getClubInfo(String clubid){
		String member_url="";
		PreparedStatement ps=null;
		Connection con=null;
		ResultSet rs=null;
		ClubInfo clinfo=null;
		String sql="select a.clubid,a.clubname,a.config_id,b.name,b.value from clubinfo a,config b  " +
					"where b.name='club.url'   and a.config_id=b.config_id and a.clubid=?";

		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,clubid);
			rs=ps.executeQuery();
			if(rs.next()){
				clinfo=new ClubInfo();
				clinfo.setClubId(rs.getString("clubid"));
				clinfo.setClubName(rs.getString("clubname"));
				clinfo.setConfigId(rs.getString("config_id"));
				String clurl=rs.getString("value");
				if (clurl==null) clurl=" ";
				clinfo.setClubURL(clurl);
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;

		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"statusChangeMail(ClubMemberProfile cmp,MemAccountStatus memactstat,String oldstatusid,Authenticate authData,String clubname)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return clinfo;
	}
	/**
	 * Returns membership rows wrapped in OpperInfo beans, the membership id stored as the bean's
	 * opper id; null when the club has none or the query fails.
	 */
	public static List getMemberships(String clubid){
		List memsp=null;
		Connection con=null;
		OpperInfo mspinfo=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql=GET_MEMBERSHIPS;
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,clubid);
			rs=ps.executeQuery();
			if(rs.next()){
				memsp=new ArrayList();
				do{
					mspinfo=new OpperInfo();
					mspinfo.setOpperId(rs.getString("membership_id"));
					mspinfo.setName(rs.getString("membership_name"));
					mspinfo.setDescription(rs.getString("description"));
					mspinfo.setCreatetype(rs.getString("createtype"));
					mspinfo.setStatus(rs.getString("status"));
					memsp.add(mspinfo);
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMemberships(String clubid)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return memsp;
	}
	/**
	 * Returns an empty string when no club matches the pair, when the stored text is null or when
	 * the query fails, so the caller cannot tell these cases apart.
	 */
	public static String getTermsCond(String unitid,String clubid){
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String sql=GET_TERSMS_COND;
		String termscond="";
		try{
			con=BrisanoConnection.getReadConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,clubid);
			ps.setString(2,unitid);
			rs=ps.executeQuery();
			if(rs.next()){
				termscond=rs.getString("termscond");
					if(termscond==null) termscond="";
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getTermsCond(unitid,clubid)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		return termscond;

	}
/**
 * Overwrites the terms text for the club and unit pair; a pair that matches no row updates nothing
 * and no count is returned.
 */
public static void updateTermsCond(String unitid,String clubid,String termscond){
		Connection con=null;
		PreparedStatement ps=null;
		String sql=UPDATE_TERMS_COND;
		try{
			con=BrisanoConnection.getWriteConnection("clubs");
			ps=con.prepareStatement(sql);
			ps.setString(1,termscond);
			ps.setString(2,clubid);
			ps.setString(3,unitid);
			ps.executeUpdate();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}catch(Exception e){

			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateTermsCond(string unitid,string clubid,String termscond)",e.getMessage(), e);

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}

	}

	/**
	 * Builds the query from optional criteria: each present criterion appends one clause and
	 * pushes its value onto criteriaArray in the same order, and values are later bound by
	 * position i+1. For example category "Sports" and keyword "run" append "and a.category=? and
	 * a.clubname like ?" bound to "Sports" and "%run%". A category of "All" or null adds no
	 * category filter. Returns null rather than an empty Vector when nothing is found.
	 */
	public static Vector getFeaturedClubs(int limit,HashMap dbcriteria) {
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		int count=0;
		ArrayList criteriaArray=new ArrayList();

		// Only clubs whose unit has an authentication row with acct_status 1 and whose config set
		// holds the listing flag with value 'Yes' are candidates.
		String sql="select unitid,clubid,clubname,city,state,a.description from clubinfo a,config b where a.config_id=b.config_id " +
				" and unitid in (select unit_id from authentication where acct_status=1) " +
				" and b.name='club.listateventbee' and b.value='Yes'";

		if(dbcriteria!=null){

			if(!"All".equals((String)dbcriteria.get("category")) && (String)dbcriteria.get("category")!=null){
			sql=sql+" and a.category=?";
			criteriaArray.add((String)dbcriteria.get("category"));
			}
			if((String)dbcriteria.get("keyword")!=null){
				sql=sql+" and a.clubname like ?";
				criteriaArray.add(("%"+(String)dbcriteria.get("keyword")+"%"));

			}

			if((String)dbcriteria.get("location")!=null){
				sql=sql+" and a.state=?";
			   criteriaArray.add((String)dbcriteria.get("location"));
			}
			if((String)dbcriteria.get("country")!=null){
			sql=sql+" and a.country=?";
			criteriaArray.add((String)dbcriteria.get("country"));
			}

		}

		HashMap club=null;
		// Newest clubs first, so the limit below keeps the most recently created ones.
		sql=sql+" order by a.created_at desc";
		Vector clubs= new Vector();
		try{
		// Uses the plain connection from the connection helper, not the named read connection the
		// other readers use.
		con=BrisanoConnection.getConnection();
		ps=con.prepareStatement(sql);
		int i=0;
		for(i=0;i<criteriaArray.size();i++){
			ps.setString(i+1,((String)criteriaArray.get(i)));
		}
		rs=ps.executeQuery();
		// The limit is applied while reading rather than in the SQL; with limit 3 and ten matches
		// only the first three rows become maps, and a limit of zero or less returns null.
		while(rs.next() && count<limit ){
			count++;
			club= new HashMap();
			club.put("name",rs.getString("clubname"));
			club.put("city",rs.getString("city"));
			club.put("state",rs.getString("state"));
			club.put("description",rs.getString("description"));
			club.put("clubid",rs.getString("clubid"));
			clubs.add(club);
			}
			rs.close();
			ps.close();
			ps=null;
			// A failure here is not logged; clubs read before it are kept and returned.
			con.close();
	    }catch(Exception e){

		}finally{
				try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception e){}
		}
		if(clubs.size()<=0){
			clubs=null;
		}

		return clubs;
	}
	/**
	 * Returns a map whose keys are the club ids and whose values are empty strings, so it acts as
	 * a set and duplicate rows collapse into one key. The eventid argument is matched against
	 * mgr_id in club_member. An empty map comes back when nothing matches or the query status is
	 * false.
	 */
	public static HashMap getMemberClubs(String userid,String eventid){
		DBManager dbManager=new DBManager();
		StatusObj statusObj=null;
		HashMap clubs=null;
		String sql="select clubid from club_member where userid=? and mgr_id=?";

		statusObj=dbManager.executeSelectQuery(sql,new String[]{userid,eventid});
		clubs=new HashMap();
		String clubid="";
		if(statusObj.getStatus()){
			for(int i=0;i<statusObj.getCount();i++){
				clubid=dbManager.getValue(i,"clubid","");
				clubs.put(clubid,"");
			}
		}
		return clubs;
	}
	/**
	 * Returns one map per club the user manages whose type is 'basic' and whose status is
	 * 'ACTIVE'; the Vector is empty, not null, when there are none, and getValue gives an empty
	 * string for any missing column value.
	 */
	public static Vector  getManagerClubs(String userid){

		Vector clubs = new Vector();
		DBManager dbmanager= new DBManager();
		String sql="select mgr_id,status,clubtype,clublogo,clubname ,clubid from clubinfo " +
		"where mgr_id=? and clubtype in ('basic') and status='ACTIVE'";

		String clublogo="";
		HashMap clubInfo=null;
		StatusObj statobj=dbmanager.executeSelectQuery(sql,new String []{userid});
		if(statobj.getStatus()){
			for(int i=0;i<statobj.getCount();i++){
				clubInfo=new HashMap();
				clubInfo.put("CLUB_ID",dbmanager.getValue(i,"clubid",""));
				clubInfo.put("CLUB_NAME",dbmanager.getValue(i,"clubname",""));
				clublogo=dbmanager.getValue(i,"clublogo","");
				clubInfo.put("CLUB_LOGO",clublogo);
				clubInfo.put("MGR_ID",dbmanager.getValue(i,"mgr_id",""));
				clubInfo.put("STATUS",dbmanager.getValue(i,"status",""));
				clubInfo.put("CLUB_TYPE",dbmanager.getValue(i,"clubtype",""));

				clubs.add(clubInfo);
			}
		}
		return clubs;

		}
	}
