/*
 * Seeds unit 1000100 with three roles, three logins in different account states, profiles,
 * education and work history, dues, and four events, three on the unit and one on unit 13579. It
 * adds registrations and RSVPs, a club whose URL lives in a config row, two memberships and a
 * sponsorship. The tests read these back through AccountDB for the dashboard, club page, member
 * page, account status and unit management. Passwords are stored encrypted with a DES
 * StringEncrypter, and getPwd returns the plain text.
 */
package com.brisano.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;
import com.brisano.general.StringEncrypter;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The AccountDB reads and small updates behind the dashboard and club pages: AC-12 .. AC-16. */
public class AccountDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into org_unit(unit_id,org_id,unit_code,unit_name,unitpkg_type) values(1000100,3467,'accunit','Acc Unit','gold')");
		// Two Manager roles carry custom names and one is a Member role; getRoleInfo below returns
		// 2 of these.
		Portal.sql("insert into user_role(role_id,unit_id,role_name,custom_rolename,description) values(1000200,1000100,'Manager','Editor','edits'),"
			+"(1000201,1000100,'Manager','Treasurer','pays'),(1000202,1000100,'Member',null,null)");
		// The three ? binds take the encrypted passwords in order. Account status is 4 for the
		// owner, created 10 days ago, 1 for the sub and 3 for the waiting login.
		Portal.sql("insert into authentication(auth_id,user_id,org_id,unit_id,role_id,login_name,password,acct_status,description,created_at) values"
			+"(1000001,1000001,3467,1000100,1000200,'acc_owner',?,4,'Pending approval',now()-interval '10 days'),"
			+"(1000002,1000002,3467,1000100,1000200,'acc_sub',?,1,null,now()),(1000003,1000003,3467,1000100,1000201,'acc_wait',?,3,null,now())",
			new StringEncrypter("DES").encrypt("pw1"),new StringEncrypter("DES").encrypt("pw2"),new StringEncrypter("DES").encrypt("pw3"));
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email) values(1000001,'Olga','Owner','o@example.org'),"
			+"(1000002,'Sid','Sub','s@example.org'),(1000003,'Wes','Wait','w@example.org')");
		// generate_series yields U1..U5 and C1..C5 at positions 1..5, which back getUniversity2
		// and getCompany3.
		Portal.sql("insert into member_university(userid,university,position_number) select 1000002,'U'||n,n from generate_series(1,5) n");
		Portal.sql("insert into member_company(userid,company,position_number) select 1000002,'C'||n,n from generate_series(1,5) n");
		Portal.sql("insert into subscriptiondue(userid,unitid,due_date,amountdue,status) values(1000001,1000100,'2030-01-01',9.95,'4'),(1000001,1000100,'2030-02-01',9.95,'4')");
		Portal.sql("insert into eventinfo(eventid,unitid,mgr_id,eventname,status,start_date,end_date,listtype,evt_level,created_at) values"
			+"(1000301,1000100,1000001,'Acc Gala','ACTIVE',current_date+10,current_date+11,'PBL',1,now()),"
			+"(1000302,1000100,1000001,'Acc Board','ACTIVE',current_date+20,current_date+20,'PVT',2,now()),"
			+"(1000303,1000100,1000001,'Acc Past','CLOSED',current_date-20,current_date-20,'PBL',3,now()),"
			+"(1000304,13579,1000001,'Acc Elsewhere','ACTIVE',current_date+5,current_date+5,'PBL',1,now())");
		// The sub is registered for Gala, Board and Elsewhere, and has RSVPs for Gala and Board.
		Portal.sql("insert into eventattendee(eventid,authid,attendeekey,transactionid) values(1000301,1000002,'AK1','T1'),(1000302,1000002,'AK2','T2'),(1000304,1000002,'AK4','T4')");
		Portal.sql("insert into rsvpattendee(eventid,authid) values(1000301,1000002),(1000302,1000002)");
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname,city,clublogo,config_id) values(1000400,1000100,1000001,'Acc Club','Rome','accclub',1000500)");
		Portal.sql("insert into config(config_id,name,value) values(1000500,'club.url','http://127.0.0.1:8080/portal/accclub')");
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,price,mship_term,term_fee) values(1000600,1000400,'Gold',10,'Annual',5),(1000601,1000400,'Basic',0,'Monthly',0)");
		Portal.sql("insert into oppertunity_location_master(locationid,locationname) values(1000700,'Banner')");
		Portal.sql("insert into oppertunity_master(opperid,managerid,groupid,location,name,type,cutoffdate,price,reservedby) values(1000800,1000001,1000400,1000700,'Top banner','Banner','2030-03-04',100,'open')");
	}

	/**
	 * Joins the eventname values with commas in vector order; an empty vector gives "".
	 */
	private static String names(Vector events)
	{
		StringBuilder names=new StringBuilder();
		for(Object event:events)
			names.append(names.length()==0?"":",").append(((Map)event).get("eventname"));
		return names.toString();
	}

	@Test
	public void dashboardListsManagedRegisteredAndRsvpEvents()
	{
		// All four events managed by 1000001 count, whatever their unit or status.
		assertEquals(4,AccountDB.getMyListedEvents("1000001").size());
		assertEquals("Acc Board",names(AccountDB.getMgrListedEvents("1000001","board","ACT")));
		assertEquals(3,AccountDB.getMemListedEvents("1000001").size());
		// A null unit returns all three registrations; unit 1000100 drops Acc Elsewhere, leaving
		// 2.
		assertEquals(3,AccountDB.getMyRegEvents("1000002",null).size());
		assertEquals(2,AccountDB.getMyRegEvents("1000002","1000100").size());
		// The member views return fewer rows: 2 overall, and within the unit only Acc Gala.
		assertEquals(2,AccountDB.getMemRegEvents("1000002",null).size());
		assertEquals("Acc Gala",names(AccountDB.getMemRegEvents("1000002","1000100")));
		assertEquals(2,AccountDB.getMyRSVPEvents("1000002").size());
		assertEquals("Acc Gala",names(AccountDB.getMemRSVPEvents("1000002")));
	}

	@Test
	public void clubPageDataAndUnitCodes()
	{
		HashMap club=AccountDB.getClubInfo("1000400");
		assertEquals("Acc Club",club.get("clubname"));
		// The club URL comes from the config row matched through config_id.
		assertEquals("http://127.0.0.1:8080/portal/accclub",club.get("cluburl"));
		assertEquals("http://127.0.0.1:8080/portal/accclub",AccountDB.getClubUrl("1000100"));
		assertEquals(2,AccountDB.getMemberShipInfo("1000400").size());
		HashMap opportunity=(HashMap)AccountDB.getSponsorships("1000400").get("1000800");
		assertEquals("Banner",opportunity.get("locationname"));
		// Sponsorships are keyed by opperid, and the cutoff date 2030-03-04 is formatted as
		// month/day, "03/04".
		assertEquals("03/04",opportunity.get("cuttoffdate"));
		assertEquals(3,AccountDB.getClubEvents("1000400").size());
		assertEquals(2,AccountDB.getUnitEvents("1000100").size());
		assertEquals("accunit",AccountDB.getUnitCode("1000100"));
		// Looks the unit up by code and also returns its club; an unknown code gives null.
		HashMap unit=AccountDB.getUnitInfo("accunit");
		assertEquals("1000100",unit.get("unitid"));
		assertEquals("1000400",unit.get("clubid"));
		assertNull(AccountDB.getUnitInfo("nosuchunit"));
	}

	@Test
	public void memberPageLoadsFullHistoryAndSavesPitchAndPhoto()
	{
		UserInfo user=AccountDB.getUserProfile("1000002");
		assertEquals("Sid",user.getFirstName());
		assertEquals("U2",user.getUniversity2());
		assertEquals("C3",user.getCompany3());
		HashMap pitch=new HashMap();
		pitch.put("statement","I build bridges");
		pitch.put("processStatement","I build bridges");
		pitch.put("autoProcess","yes");
		pitch.put("userid","1000002");
		// Both updates report one affected row, and the final query reads the saved statement and
		// photo back from user_profile.
		assertEquals(1,AccountDB.setPitch(pitch));
		HashMap photo=new HashMap();
		photo.put("myimage","sid.jpg");
		photo.put("caption","Sid");
		photo.put("userid","1000002");
		assertEquals(1,AccountDB.updatePhotoInfo(photo));
		assertEquals("I build bridges|sid.jpg",DbUtil.getVal("select statement||'|'||photourl from user_profile where user_id=1000002",null));
	}

	@Test
	public void managerAccountStatusAndDues()
	{
		HashMap status=AccountDB.getAccountStatus("1000001");
		assertEquals("Trial",status.get("status"));
		// 20 equals 30 minus the 10 days since the owner's created_at.
		assertEquals("20",status.get("daysleft"));
		assertEquals("Pending approval",AccountDB.getDescription("1000001"));
		Vector dues=AccountDB.getDueDescription("1000001","4");
		assertEquals(2,dues.size());
		// Due dates are formatted as month/day/year, earliest first.
		assertEquals("01/01/2030",((HashMap)dues.get(0)).get("due_date"));
	}

	@Test
	public void unitManagersRolesPasswordsAndFamily()
	{
		assertEquals(2,AccountDB.getRoleInfo("1000100").size());
		Vector active=new Vector();
		Vector pending=new Vector();
		// The two vectors passed in are filled: the status-1 login goes to active and the status-3
		// login to pending.
		AccountDB.getUsersInfo("1000100","1000001",active,pending);
		assertEquals("acc_sub",((HashMap)active.get(0)).get("login_name"));
		assertEquals("acc_wait",((HashMap)pending.get(0)).get("login_name"));
		assertEquals("pw3",AccountDB.getPwd("1000003"));
		HashMap change=new HashMap();
		change.put("userName","acc_wait2");
		change.put("newPwd","pw33");
		change.put("accStatusID","1");
		change.put("userID","1000003");
		// The map renames the login, sets status 1 and a new password; getPwd then decrypts the
		// new one.
		assertEquals(1,new AccountDB().updateAccStatusInfo(change));
		assertEquals("pw33",AccountDB.getPwd("1000003"));
		HashMap family=new HashMap();
		family.put("unitid","1000100");
		family.put("orgid","3467");
		family.put("authid","1000002");
		// True for the unit the login belongs to, false for unit 13579.
		assertTrue(new AccountDB().getUnitFamily(family));
		family.put("unitid","13579");
		assertFalse(new AccountDB().getUnitFamily(family));
	}
}
