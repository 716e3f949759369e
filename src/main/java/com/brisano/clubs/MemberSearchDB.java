/*
 * Looks up the members of one club through a set of parameterised SQL searches: by membership id,
 * name, email, join date, account status or payment due date. Every public method follows the same
 * path: it takes a read connection for "clubs" from BrisanoConnection, binds its search values
 * with the club id last, runs the query and passes the rows to processResults, which builds
 * ClubMemberProfile objects. It then closes the result set, statement and connection. All the
 * queries select the same column list across user_profile, club_member and authentication, so
 * processResults can read any of their results the same way. Failures are logged and not rethrown.
 */
package com.brisano.clubs;

import com.brisano.general.DateUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MemberSearchDB
{
/**
 * Used as the class label in exception logs, while the debug logs pass "MemberSearchDB.java"
 * instead.
 */
static final String CLASS_NAME="com.brisano.clubs.MemberSearchDB";

/**
 * Joins the three tables on the user id. start_date is turned into MM/DD/YYYY text in SQL, but
 * pay_next_due_date comes back as a date and is formatted in processResults. The first placeholder
 * takes the exact membership id and the second takes the club id.
 */
public static final String GETMEMBERS_BY_MEMBERSHIPID="select usp.user_id,"+
"first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as start_date,"+
"pay_next_due_date,acct_status, login_name,password,auth.membership_status "+
" from user_profile usp,club_member cmp,  authentication auth where  "+
"usp.user_id=cmp.userid and  auth.user_id=usp.user_id and membership_id=? and cmp.clubid=?";

/**
 * The first three placeholders get the same pattern. The third compares against "first last"
 * joined by one space, so a search such as "john sm" that spans both names can still match.
 */
public static final String GETMEMBERS_BY_NAME="select usp.user_id,first_name||' '||last_name "+
"as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as start_date,"+
"pay_next_due_date,acct_status, login_name,password,auth.membership_status  "+
"from user_profile usp,club_member cmp,  authentication auth "+
"where usp.user_id=cmp.userid and  auth.user_id=usp.user_id and"+
" (UPPER(usp.first_name) like UPPER(?) or UPPER(usp.last_name) like UPPER(?) or"+
" UPPER(usp.first_name||' '||usp.last_name)  like UPPER(?)) and cmp.clubid=?";

/**
 * Matches the email case-insensitively, with the pattern built by the caller.
 */
public static final String GETMEMBERS_BY_EMAIL="select usp.user_id,first_name||' '||last_name"+
" as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as start_date,"+
"pay_next_due_date,acct_status, login_name,password,auth.membership_status "+
" from user_profile usp,club_member cmp,  authentication auth where  "+
"usp.user_id=cmp.userid and  "+
"auth.user_id=usp.user_id and (UPPER(usp.email) like UPPER(?)) and cmp.clubid=?";

/**
 * Keeps only rows whose ismgr is the text 'false' or null, so any other value, 'true' included, is
 * left out.
 */
public static final String GETMEMBERS_ALL="select usp.user_id,first_name||' '||last_name as name,"+
"usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as start_date,"+
"pay_next_due_date,acct_status, login_name,password,auth.membership_status from user_profile usp,"+
"club_member cmp,  authentication auth where  usp.user_id=cmp.userid and  auth.user_id=usp.user_id"+
" and (ismgr='false' or ismgr is null) and cmp.clubid=?";

/**
 * The comparison is strict, so members who joined on the given date itself are not returned.
 */
public static final String GETMEMBERS_JOINDATE_BEFORE="select "+
"usp.user_id,first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as "+
"start_date,pay_next_due_date,acct_status, login_name,password,auth.membership_status  from user_profile usp,club_member cmp,  authentication auth "+
"where "+
"usp.user_id=cmp.userid and  auth.user_id=usp.user_id and start_date<? and cmp.clubid=?";

/**
 * The comparison is strict here too, so the given date itself is excluded.
 */
public static final String GETMEMBERS_JOINDATE_AFTER="select "+
"usp.user_id,first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as "+
"start_date,pay_next_due_date,acct_status, login_name,password,auth.membership_status  "+
"from user_profile usp,club_member cmp,  authentication auth "+
"where  "+
"usp.user_id=cmp.userid and  auth.user_id=usp.user_id"+
" and start_date>? and cmp.clubid=?";

/**
 * BETWEEN includes both ends, and the earlier date must be bound first; if the bounds are swapped,
 * no row matches.
 */
public static final String GETMEMBERS_DATE_BETWEEN="select "+
"usp.user_id,first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as "+
"start_date,pay_next_due_date,acct_status, login_name,password,auth.membership_status  from user_profile usp,club_member cmp,  authentication auth "+
"where usp.user_id=cmp.userid and  auth.user_id=usp.user_id and start_date between ? and  ? "+
"and cmp.clubid=?";

/**
 * Leaves out only rows whose ismgr is 'true', so it admits more rows than GETMEMBERS_ALL.
 * acct_status must equal the given value exactly.
 */
public static final String GETMEMBERS_STATUS="select "+
"usp.user_id,first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as "+
"start_date,pay_next_due_date,acct_status, login_name,password,auth.membership_status "+
" from user_profile usp,club_member cmp,  authentication auth where "+
"usp.user_id=cmp.userid and  auth.user_id=usp.user_id and (ismgr<>'true' or ismgr is null) and acct_status=? and cmp.clubid=?";

/**
 * to_date(now()::text,'YYYY-MM-DD') cuts the current timestamp down to today's date, and adding
 * the integer placeholder moves it forward by that many days. With 7 bound, members due from today
 * through 7 days from today, both days included, are returned.
 */
public static String GETMEMBERS_SSUBSCRIPTIONDUE_WITHIN="select "+
"usp.user_id,first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as "+
"start_date,pay_next_due_date,acct_status, login_name,password,auth.membership_status "+
" from user_profile usp,club_member cmp,  authentication auth where "+
"usp.user_id=cmp.userid and  auth.user_id=usp.user_id and  pay_next_due_date between  to_date(now()::text,'YYYY-MM-DD') and  to_date(now()::text,'YYYY-MM-DD') + ? and cmp.clubid=?";


/**
 * Selects members overdue by at least the given number of days. With 30 bound, due dates 30 or
 * more days before today match; with 0 bound, anything due today or earlier matches.
 */
public static String GETMEMBERS_SSUBSCRIPTIONDUE_MORE="select "+
"usp.user_id,first_name||' '||last_name as name,usp.email,member_id,membership_id,to_char(start_date,'MM/DD/YYYY') as "+
"start_date,pay_next_due_date,acct_status, login_name,password,auth.membership_status "+
" from user_profile usp,club_member cmp,  authentication auth where "+
"usp.user_id=cmp.userid and  auth.user_id=usp.user_id and pay_next_due_date <= "+
"  to_date(now()::text,'YYYY-MM-DD')-? and cmp.clubid=?";

/**
 * Returns the club's members whose membership id equals the given value exactly.
 */
public static List getMembersMembershipId(String clubid,String membershipid)
{

BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersMembershipId(String clubid,String membershipid)","entered",null);
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
// Each call opens its own connection and closes it before returning, so no state is shared between
// calls.
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_BY_MEMBERSHIPID);
ps.setString(1,membershipid);
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
// Each resource is closed and then set to null so the finally block does not close it a second
// time.
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	// The exception is logged and not rethrown, so control goes on through finally to the size log
	// and return.
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersMembershipId(String clubid,String membershipid)",e.getMessage(),e);
}
finally
{
// Only resources still non-null reach these closes, which means the ones an exception left open.
// Errors while closing are ignored.
try
{
if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersMembershipId(String clubid,String membershipid)","size of memlist is :"+memlist.size(),null);
return memlist;
}



/**
 * Returns the club's members whose first name, last name or full name contains the given text,
 * ignoring case.
 */
public static List getMembersName(String clubid,String name)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_BY_NAME);
// The text is wrapped in wildcards: "ann" becomes "%ann%", which matches a first name such as
// "Joanne" as well as a last name such as "Hanna".
ps.setString(1,"%"+name+"%");
ps.setString(2,"%"+name+"%");
ps.setString(3,"%"+name+"%");
ps.setString(4,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersName(String clubid,String name)",e.getMessage(),e);
}
finally
{
try
{
if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersName(String clubid,String name)","size of memlist is :"+memlist.size(),null);
return memlist;

}

/**
 * Returns the club's members whose email contains the given text, ignoring case.
 */
public static List getMembersEmail(String clubid,String email)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_BY_EMAIL);
// As with names, "gmail" becomes "%gmail%", so the text may appear anywhere in the address.
ps.setString(1,"%"+email+"%");
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersEmail(String clubid,String email)",e.getMessage(),e);
}
finally
{
try
{
if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersEmail(String clubid,String email)","size of memlist is :"+memlist.size(),null);
return memlist;
}

/**
 * Returns every member of the club that GETMEMBERS_ALL's ismgr filter keeps.
 */
public static List getMembersAll(String clubid)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_ALL);
ps.setString(1,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersAll(String clubid)",e.getMessage(),e);
}
finally
{
try
{

if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}

BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersAll(String clubid)","size of memlist is :"+memlist.size(),null);
return memlist;
}

/**
 * Returns the members who joined before the given date. The date is bound as a string, and the
 * database converts it for the comparison.
 */
public static List getMembersBeforeJoinDate(String clubid,String joindate)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_JOINDATE_BEFORE);
ps.setString(1,joindate);
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersBeforeJoinDate(String clubid,String joindate)",e.getMessage(),e);
}
finally
{
try
{
if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersBeforeJoinDate(String clubid,String joindate)","size of memlist is :"+memlist.size(),null);
return memlist;
}

/**
 * Returns the members who joined after the given date, with the date bound as a string just as in
 * the method above.
 */
public static List getMembersAfterJoinDate(String clubid,String joindate)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_JOINDATE_AFTER);
ps.setString(1,joindate);
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersAfterJoinDate(String clubid,String joindate)",e.getMessage(),e);
}
finally
{
try
{
if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersAfterJoinDate(String clubid,String joindate)","size of memlist is :"+memlist.size(),null);
return memlist;
}

/**
 * Returns the members who joined between the two dates, both included. joindate1 is the lower
 * bound.
 */
public static List getMembersBetweenJoinDates(String clubid,String joindate1,String joindate2)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_DATE_BETWEEN);
ps.setString(1,joindate1);
ps.setString(2,joindate2);
ps.setString(3,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersBetweenJoinDates(String clubid,String joindate1,String joindate2)",e.getMessage(),e);
}
finally
{
try
{

if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersBetweenJoinDates(String clubid,String joindate1,String joindate2)","size of memlist is :"+memlist.size(),null);
return memlist;
}


/**
 * noofdays is parsed before any connection is opened. If it is non-numeric or null, for example
 * "abc", an empty list is returned straight away and nothing is logged.
 */
public static List getMembersSubscriptionDueWithin(String clubid,String noofdays)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
int days=0;
try
{
	days=Integer.parseInt(noofdays);
}
catch (Exception e){
return new ArrayList();
	}

try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_SSUBSCRIPTIONDUE_WITHIN);
// The value is bound as an int because the SQL adds it to a date as a number of days.
ps.setInt(1,days);
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersSubscriptionDueWithin(String clubid,String noofdays)",e.getMessage(),e);
}
finally
{
try
{

if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersSubscriptionDueWithin(String clubid,String noofdays)","size of memlist is :"+memlist.size(),null);
return memlist;
}

/**
 * Returns the members whose next payment fell due at least the parsed number of days ago. Bad
 * input gives an empty list, as in the method above.
 */
public static List getMembersSubscriptionDueMore(String clubid,String noofdays)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
int days=0;
try
{
	days=Integer.parseInt(noofdays);
}
catch (Exception e){
return new ArrayList();
	}

try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_SSUBSCRIPTIONDUE_MORE);
ps.setInt(1,days);
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersSubscriptionDueMore(String clubid,String noofdays)",e.getMessage(),e);
}
finally
{
try
{

if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersSubscriptionDueMore(String clubid,String noofdays)","size of memlist is :"+memlist.size(),null);
return memlist;
}

/**
 * Returns the non-manager members whose account status equals statusid.
 */
public static List getMembersByStatus(String clubid,String statusid)
{
Connection con=null;
PreparedStatement ps=null;
ResultSet rs=null;
List memlist=null;
try
{
con=BrisanoConnection.getReadConnection("clubs");
ps = con.prepareStatement(GETMEMBERS_STATUS);
ps.setString(1,statusid);
ps.setString(2,clubid);
rs=ps.executeQuery();
memlist=processResults(rs);
rs.close();
rs=null;
ps.close();
ps=null;
con.close();
con=null;
}
catch(Exception e)
{
	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMembersByStatus(String clubid,String statusid)",e.getMessage(),e);
}
finally
{
try
{

if(rs!=null)
{
rs.close();
}
if(ps!=null)
{
ps.close();
}
if(con!=null)
{
con.close();
}
}
catch(Exception e){}
}
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"MemberSearchDB.java","getMembersByStatus(String clubid,String statusid)","size of memlist is :"+memlist.size(),null);
return memlist;
}


/**
 * Turns every remaining row of the result set into a ClubMemberProfile, in query order. Calling
 * next first and then looping with do-while visits each row exactly once. With no rows the result
 * is an empty list, not null. SQL errors are thrown back to the calling method's catch.
 */
private static List processResults(ResultSet rs)throws Exception
	{
		List memlist=new ArrayList();
		if(rs.next())
		{
			do
			{
				ClubMemberProfile member=new ClubMemberProfile();
				member.setUserId(rs.getString("user_id"));
				// The "name" column already holds first and last name joined, and it is stored
				// whole in the first-name field.
				member.setFirstName(rs.getString("name"));
				String email=rs.getString("email");
				// A null email becomes an empty string, so callers never receive a null email.
				email=(email==null?"":email);
				member.setEmail(email);
				member.setMemberId(rs.getString("member_id"));
				member.setMemberShipId(rs.getString("membership_id"));
				// start_date was already formatted to MM/DD/YYYY text by the query, so it is
				// copied as is.
				member.setStartDate(rs.getString("start_date"));
				member.setStatus(rs.getString("acct_status"));
				member.setLoginName(rs.getString("login_name"));
				member.setMembershipStatus(rs.getString("membership_status"));
				// The cast relies on the driver returning java.sql.Date for this column. A null
				// due date is stored as an empty string, and any other date is formatted by
				// DateUtil with the pattern MM/dd/yyyy.
				java.sql.Date dd=(java.sql.Date)rs.getObject("pay_next_due_date");
				member.setDueDate(dd==null?"":DateUtil.getFormatedDate(dd,"MM/dd/yyyy",""));
				memlist.add(member);
			}while(rs.next());
		}
		return memlist;
	}


}
