package com.brisano.clubmember;

import com.brisano.authentication.Authenticate;
import com.brisano.clubs.ClubInfo;
import com.brisano.clubs.ClubMemberProfile;
import com.brisano.clubs.ClubMemberShip;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.DBManager;
import com.brisano.general.DBQueryObj;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/** Community data for sign-up, dues and manager tools: the club of a unit, its memberships and fees, new clubs and new members. */
public class ClubDB
{
	static final String CLASS_NAME="com.brisano.clubmember.ClubDB";

	static final String GET_CLUB_ID="select clubid from clubinfo where unitid=?";
	/**
	 * The config condition sits in the ON clause, so a club without a club.url row is still found,
	 * with cluburl null (read back as "").
	 */
	static final String CLUB_INFO="select a.clubid,a.unitid,a.mgr_id,a.config_id,a.category,a.clubname,a.description,a.clublogo,a.city,a.state,b.value as cluburl "+
		"from clubinfo a left outer join config b on b.config_id=a.config_id and b.name='club.url' where a.unitid=?";
	/**
	 * The union looks in both member tables, so a user counts as a member whether added as a
	 * club_member row (existing users, manager-added) or a club_member_profile row (new sign-ups);
	 * union also folds the two hits into one 'yes'.
	 */
	static final String IS_MEMBER="select 'yes' from club_member where clubid=? and userid=? "+
		"union select 'yes' from club_member_profile where clubid=? and userid=?";
	/**
	 * Joining clubinfo on unitid means a clubId belonging to another unit yields no rows; only
	 * ACTIVE memberships are listed, in membership_id order.
	 */
	static final String MEMBERSHIPS="select a.clubid,a.membership_id,a.membership_name,a.description,a.currency_type,a.price,a.term_fee,a.mship_term,a.mship_period,a.status,a.createtype "+
		"from club_membership_master a,clubinfo b where a.clubid=b.clubid and a.clubid=? and b.unitid=? and a.status='ACTIVE' order by a.membership_id";
	/**
	 * Both range bounds are inclusive, and the amount is bound twice. For example, 25 matches a
	 * row with range_min 0 and range_max 100.
	 */
	static final String EBEE_FEES="select ebee_base,ebee_factor,card_base,card_factor from ebeefees where purpose=? and unitid=? and range_min<=? and range_max>=?";
	static final String INSERT_CLUB="insert into clubinfo(clubid,mgr_id,unitid,category,clubname,description,clublogo,city,state,config_id,created_by,created_at,updated_by,updated_at) "+
		"values (?,?,?,?,?,?,?,?,?,?,'ClubDB',now(),'ClubDB',now())";
	static final String INSERT_CONFIG="insert into config(config_id,name,value) values (?,?,?)";
	/**
	 * The purpose is always CLUB_MEMBERSHIP and attendeefee always '0'.
	 */
	static final String INSERT_TRANSACTION="insert into transaction(transactionid,refid,purpose,trandate,ebeefee,cardfee,mgrfee,attendeefee,totalamount,grandtotal) "+
		"values (?,?,'CLUB_MEMBERSHIP',now(),?,?,?,'0',?,?)";

	/**
	 * @return the club of the unit, null if the unit has none
	 */
	public String getClubID(String unitid)
	{
		return DbUtil.getVal(GET_CLUB_ID,new String[]{unitid});
	}

	public boolean isClubExists(String unitid)
	{
		return getClubID(unitid)!=null;
	}

	/**
	 * @return true if the user is a member of the club
	 */
	public boolean isAlreadyMember(String clubId,String userId)
	{
		return DbUtil.getVal(IS_MEMBER,new String[]{clubId,userId,clubId,userId})!=null;
	}

	/**
	 * @return the club of the unit with its url, null if the unit has none
	 */
	public static ClubInfo getClubInfo(String unitid)
	{
		return getClubInfo(CLUB_INFO,new String[]{unitid});
	}

	/**
	 * @return the club with its url, null if the unit has no such club
	 */
	public static ClubInfo getClubInformation(String unitid,String clubid)
	{
		// This relies on CLUB_INFO ending in its WHERE clause; the parameters bind in order,
		// unitid and then clubid.
		return getClubInfo(CLUB_INFO+" and a.clubid=?",new String[]{unitid,clubid});
	}

	private static ClubInfo getClubInfo(String query,String[] params)
	{
		ClubInfo clubInfo=null;
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(query,params);
		if(stobj.getStatus())
		{
			clubInfo=new ClubInfo();
			// The ids stay null when absent, while text fields fall back to "". Only row 0 is
			// read.
			clubInfo.setClubId(dbmanager.getValue(0,"clubid",null));
			clubInfo.setUnitId(dbmanager.getValue(0,"unitid",null));
			clubInfo.setManagerId(dbmanager.getValue(0,"mgr_id",null));
			clubInfo.setConfigId(dbmanager.getValue(0,"config_id",null));
			clubInfo.setCategory(dbmanager.getValue(0,"category",""));
			clubInfo.setClubName(dbmanager.getValue(0,"clubname",""));
			clubInfo.setDescription(dbmanager.getValue(0,"description",""));
			clubInfo.setClubLogo(dbmanager.getValue(0,"clublogo",""));
			clubInfo.setClubCity(dbmanager.getValue(0,"city",""));
			clubInfo.setClubState(dbmanager.getValue(0,"state",""));
			clubInfo.setClubURL(dbmanager.getValue(0,"cluburl",""));
		}
		return clubInfo;
	}

	/**
	 * The active memberships a member can sign up for.
	 * @return Vector of ClubMemberShip, empty if the club of the unit has none
	 */
	public Vector getClubMemShipInfo(String clubId,String unitId)
	{
		Vector memberships=new Vector();
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(MEMBERSHIPS,new String[]{clubId,unitId});
		// Checking the status in the loop condition turns a failed query into an empty Vector
		// rather than an exception.
		for(int i=0;stobj.getStatus() && i<stobj.getCount();i++)
		{
			ClubMemberShip msp=new ClubMemberShip();
			msp.setClubId(dbmanager.getValue(i,"clubid",null));
			msp.setMemberShipId(dbmanager.getValue(i,"membership_id",null));
			msp.setMemberShipName(dbmanager.getValue(i,"membership_name",""));
			msp.setDescription(dbmanager.getValue(i,"description",""));
			msp.setCurrencyType(dbmanager.getValue(i,"currency_type",""));
			msp.setPrice(dbmanager.getValue(i,"price","0"));
			msp.setTermPrice(dbmanager.getValue(i,"term_fee","0"));
			msp.setMshipTerm(dbmanager.getValue(i,"mship_term",""));
			msp.setMshipPeriod(dbmanager.getValue(i,"mship_period",""));
			msp.setStatus(dbmanager.getValue(i,"status",""));
			msp.setCreateType(dbmanager.getValue(i,"createtype",""));
			memberships.add(msp);
		}
		return memberships;
	}

	/**
	 * Puts the fee rates for the purpose and amount (ebee_fee_base, ebee_fee_percent, card_fee_base,
	 * card_fee_percent) and a new club member id (clubmemberid) into dataHash.
	 */
	public void getGrandPrice(HashMap dataHash,String purpose,String unitid,String amount)
	{
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(EBEE_FEES,new String[]{purpose,unitid,amount,amount});
		// When no fee row matches, the four rate keys are not put, and any values dataHash already
		// had remain.
		if(stobj.getStatus())
		{
			dataHash.put("ebee_fee_base",dbmanager.getValue(0,"ebee_base","0"));
			dataHash.put("ebee_fee_percent",dbmanager.getValue(0,"ebee_factor","0"));
			dataHash.put("card_fee_base",dbmanager.getValue(0,"card_base","0"));
			dataHash.put("card_fee_percent",dbmanager.getValue(0,"card_factor","0"));
		}
		// A sequence value is drawn on every call, even when no fee row matched, so repeated
		// quotes leave gaps in member ids.
		dataHash.put("clubmemberid",DbUtil.getVal("select nextval('seq_clubmemberid')",new String[]{}));
	}

	/**
	 * Inserts a new user who signs up to the club of a unit: user_profile, authentication and
	 * pref:myurl, the club_member_profile row and the transaction (undone by AccountDB.removeClubMember).
	 */
	public StatusObj InsertClubMember(ClubMemberSignUp signUp)
	{
		StatusObj statobj=null;
		Connection con=null;
		AccountDB accountdb=new AccountDB();
		HashMap userhash=signUp.getUserInfo().getDataHash();
		try
		{
			con=BrisanoConnection.getWriteConnection("clubmember");
			// With autocommit off, the account rows, member row and transaction all commit or roll
			// back together in insertMembership.
			con.setAutoCommit(false);
			statobj=accountdb.insertMemberData(signUp.getAuthInfo().getDataHash(),userhash,signUp.getPrefInfo(),con);
			// The member row and transaction follow only a successful account insert; otherwise
			// the status from insertMemberData is returned as is.
			if(statobj.getStatus())
				statobj=insertMembership(signUp,accountdb.InsertClubMemberDueEntry(userhash,con),con);
		}
		catch(Exception e)
		{
			statobj=new StatusObj(false,e.getMessage(),null);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"InsertClubMember()",e.getMessage(),e);
		}
		finally
		{
			try{if(con!=null)con.close();}catch(Exception e){}
		}
		return statobj;
	}

	/**
	 * Inserts an existing user who joins a community: the club_member row, pref:myurl when the form
	 * gave a screen name, and the transaction (undone by AccountDB.removeClubMemberNew).
	 */
	public StatusObj InsertClubMemberNew(ClubMemberSignUp signUp)
	{
		StatusObj statobj=null;
		Connection con=null;
		AccountDB accountdb=new AccountDB();
		HashMap userhash=signUp.getUserInfo().getDataHash();
		try
		{
			con=BrisanoConnection.getWriteConnection("clubmember");
			con.setAutoCommit(false);
			int rows=accountdb.InsertClubMemberDueEntryNew(userhash,con);
			// pref:myurl is set only when the club_member row went in and the form gave a screen
			// name.
			if(rows>0 && userhash.get("scrname")!=null)
				accountdb.updateUserPreference((String)userhash.get("userid"),"pref:myurl",(String)userhash.get("scrname"));
			// A rows value of 0 makes insertMembership roll back.
			statobj=insertMembership(signUp,rows,con);
		}
		catch(Exception e)
		{
			statobj=new StatusObj(false,e.getMessage(),null);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"InsertClubMemberNew()",e.getMessage(),e);
		}
		finally
		{
			try{if(con!=null)con.close();}catch(Exception e){}
		}
		return statobj;
	}

	/**
	 * After the member row (rows inserted), records the sign-up transaction and commits, or rolls back.
	 */
	private StatusObj insertMembership(ClubMemberSignUp signUp,int rows,Connection con) throws SQLException
	{
		// rows counts the member rows already inserted on con; 0 skips the transaction insert and
		// leads to the rollback below.
		if(rows>0)
		{
			// Passing con keeps the transaction row in the same unit of work as the member row.
			// The fee values are the Strings the sign-up carries.
			rows=DbUtil.executeUpdateQuery(INSERT_TRANSACTION,new String[]{signUp.getTransactionId(),signUp.getClubId(),
				(String)signUp.getObject("ebeefee"),(String)signUp.getObject("cardfee"),(String)signUp.getObject("mgrfee"),
				(String)signUp.getObject("totalamt"),(String)signUp.getObject("grandtotal")},con).getCount();
		}
		if(rows>0)
		{
			con.commit();
			return new StatusObj(true,"success",signUp.getUserInfo().getDataHash());
		}
		con.rollback();
		return new StatusObj(false,"club member insertion failed",null);
	}

	/**
	 * Inserts the clubinfo row of a new club with its club.url and club.listateventbee config.
	 * @return the new club id, 0 if it failed
	 */
	public static int createClub(ClubInfo clubInfo)
	{
		// Both ids are drawn before the inserts. Sequence values are not returned on rollback, so
		// a failed create leaves gaps.
		String clubid=DbUtil.getVal("select nextval('seq_groupid')",new String[]{});
		String configid=DbUtil.getVal("select nextval('seq_configid')",new String[]{});
		// All three rows share configid, which CLUB_INFO joins on to find club.url.
		StatusObj stobj=DbUtil.executeUpdateQueries(new DBQueryObj[]{
			new DBQueryObj(INSERT_CLUB,new String[]{clubid,clubInfo.getManagerId(),clubInfo.getUnitId(),clubInfo.getCategory(),clubInfo.getClubName(),
				clubInfo.getDescription(),clubInfo.getClubLogo(),clubInfo.getClubCity(),clubInfo.getClubState(),configid}),
			new DBQueryObj(INSERT_CONFIG,new String[]{configid,"club.url",clubInfo.getClubURL()}),
			new DBQueryObj(INSERT_CONFIG,new String[]{configid,"club.listateventbee",clubInfo.getListAtBrisano()})});
		if(!stobj.getStatus())
			return 0;
		// 0 is returned only for a failed update. A clubid that is not a number makes parseInt
		// throw.
		return Integer.parseInt(clubid);
	}

	/**
	 * A manager adds a member by hand: a passive (INDIRECT) account of the manager's unit that must
	 * choose its login, the club_member row and, when a due date is given, the subscription due of the membership.
	 * @param memberships the club's ClubMemberShip list
	 */
	public static StatusObj createPassiveMember(ClubMemberProfile member,Authenticate authData,Vector memberships)
	{
		StatusObj statobj=null;
		Connection con=null;
		AccountDB accountdb=new AccountDB();
		try
		{
			HashMap userhash=accountdb.getSequenceID(authData.getUnitID());
			// The login is clubid_userid. For example, club 1005400 and user 77 give "1005400_77".
			String login=member.getClubId()+"_"+(String)userhash.get("userid");
			userhash.put("firstname",member.getFirstName());
			userhash.put("lastname",member.getLastName());
			userhash.put("email",member.getEmail());
			userhash.put("phone",member.getPhoneNo());
			userhash.put("mobile",member.getMobile());
			userhash.put("gender",member.getGender());
			userhash.put("refsource",member.getRefSource());
			userhash.put("street",member.getStreet());
			userhash.put("city",member.getCity());
			userhash.put("state",member.getState());
			userhash.put("zip",member.getZip());
			userhash.put("loginname",login);
			// A random 130-bit number in base 32 is at most 26 characters, since 32^26 = 2^130. It
			// is handed to no one; the account chooses its login through the UP request.
			userhash.put("password",new BigInteger(130,new SecureRandom()).toString(32));
			userhash.put("acctstatus",member.getStatus()==null?"13":member.getStatus());
			userhash.put("membershipstatus",member.getMembershipStatus());
			userhash.put("requestup","UP");
			userhash.put("clubid",member.getClubId());
			userhash.put("membershipid",member.getMemberShipId());
			userhash.put("internalid",member.getInternalId());
			userhash.put("memberstartdate",member.getStartDate());
			userhash.put("memberduedate",member.getDueDate());

			con=BrisanoConnection.getWriteConnection("clubmember");
			con.setAutoCommit(false);
			// Each insert runs only if the previous one inserted rows; any 0 falls through to the
			// rollback.
			int rows=accountdb.InsertUserProfileEntry(userhash,con);
			if(rows>0)
				rows=accountdb.InsertAuthenticationEntryWithReqUP(userhash,con);
			if(rows>0)
				rows=accountdb.InsertClubMemberEntryNew(userhash,con);
			// Without a due date no subscription due is written, and the club_member insert alone
			// decides the commit.
			if(rows>0 && member.getDueDate()!=null)
			{
				// There is no break, so the last matching membership sets termamount, and none
				// matching leaves it unset. A membership with a null id throws, which is logged
				// and returned as a failure.
				for(int i=0;i<memberships.size();i++)
				{
					ClubMemberShip msp=(ClubMemberShip)memberships.elementAt(i);
					if(msp.getMemberShipId().equals(member.getMemberShipId()))
						userhash.put("termamount",msp.getTermPrice());
				}
				userhash.put("nextpaydate",member.getDueDate());
				userhash.put("purpose","MEMBER_SUBSCRIPTION");
				rows=accountdb.InsertSubscriptionDue(userhash,con);
			}
			if(rows>0)
			{
				con.commit();
				statobj=new StatusObj(true,"success",userhash);
			}
			else
			{
				con.rollback();
				statobj=new StatusObj(false,"member insertion failed",null);
			}
		}
		catch(Exception e)
		{
			statobj=new StatusObj(false,e.getMessage(),null);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"createPassiveMember()",e.getMessage(),e);
		}
		finally
		{
			try{if(con!=null)con.close();}catch(Exception e){}
		}
		return statobj;
	}
}
