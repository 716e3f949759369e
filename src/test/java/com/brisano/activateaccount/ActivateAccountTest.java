/*
 * Tests account activation for a pending manager and for two pending members, all seeded once for
 * unit 1005100. The class setup adds a manager with status 4 and members with status 2. It also
 * adds a club with a Quarterly membership priced 15 and a due of 15 dated today for each member.
 * Each test fills a model with the same test card and uses CardProcessor.approveNext to choose the
 * gateway's answer, then checks the rows written. Throughout, a true status from ExtValidateCard
 * marks a refused payment and false an accepted one. Each member test uses its own user, so test
 * order does not matter.
 */
package com.brisano.activateaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;
import com.brisano.editmgracc.MgrAccountDB;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-7 mgr-activate (ActivateAccountModel) and AC-8 member-activate (ActivateAccountMemModel, ActivateAccountMemDB). */
public class ActivateAccountTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// The unit's package code gold matches the package name the manager test sets. Its status
		// 4 is what the manager test later moves to 1.
		Portal.sql("insert into org_unit(unit_id,org_id,unit_code,unit_name,unitpkg_type,acct_status) values(1005100,3467,'accact','Act Unit','gold',4)");
		Portal.sql("insert into user_role(role_id,unit_id,role_code,role_name) values(1005200,1005100,'MGR','Manager')");
		// Only the manager has the MGR role 1005200; both members carry role -100.
		Portal.sql("insert into authentication(auth_id,user_id,org_id,unit_id,role_id,login_name,acct_status) values"
			+"(1005001,1005001,3467,1005100,1005200,'acc_actmgr',4),(1005002,1005002,3467,1005100,-100,'acc_actmem',2),(1005003,1005003,3467,1005100,-100,'acc_actmem3',2)");
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email,zip) values(1005001,'Mo','Mgr','mo@example.org','10001'),"
			+"(1005002,'Ed','Mem','ed@example.org','10002'),(1005003,'Flo','Mem','flo@example.org','10003')");
		Portal.sql("insert into mgr_profile(user_id,org_add,city,state,zip) values(1005001,'4 Hill','Boston','MA','02101')");
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname) values(1005400,1005100,1005001,'Act Club')");
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,price,mship_term,term_fee) values(1005600,1005400,'Quarterly',15,'Quarterly',15)");
		Portal.sql("insert into club_member_profile(clubid,userid,member_id,membership_id) values(1005400,1005002,1005700,1005600),(1005400,1005003,1005701,1005600)");
		// Both dues are dated today, so the paid member's next due should land exactly three
		// months later.
		Portal.sql("insert into subscriptiondue(userid,unitid,amountdue,due_date,entry_date,purpose) values"
			+"(1005002,1005100,15,current_date,current_date,'MEMBER_SUBSCRIPTION'),(1005003,1005100,15,current_date,current_date,'MEMBER_SUBSCRIPTION')");
	}

	@Test
	public void pendingManagerPaysTheTermPriceThenIsActivated()
	{
		ActivateAccountModel m=new ActivateAccountModel();
		m.setUserId("1005001");
		m.setAccountPkgName("gold");
		m.initializer();
		// The gold package is expected to cost 9.95 for the term.
		assertEquals(9.95,m.getCard().getGrandtotal(),0.001);
		m.getCard().setCardnumber("4111111111111111");
		m.getCard().setExpmonth("6");
		m.getCard().setExpyear("2099");
		m.getCard().setCvv("321");
		// No approval has been queued yet, so the gateway refuses this charge and the status comes
		// back true.
		assertTrue(m.ExtValidateCard().getStatus());
		// Queues an approval for the next charge only; the second ExtValidateCard call then
		// succeeds and returns false.
		CardProcessor.approveNext(true);
		assertFalse(m.ExtValidateCard().getStatus());
		m.setRecurringPayment(new AuthDB().authenicateUserByID("1005001"));
		// Returns the count of authentication rows changed, one for this user.
		assertEquals(1,ActivateAccountMemDB.updateAuthentication("1005001","1"));
		assertTrue(MgrAccountDB.updateAccountStatusUnit("1","1005100").getStatus());
		// Joins the login to its unit and concatenates both statuses, so one query proves both
		// became 1.
		assertEquals("1|1",DbUtil.getVal("select a.acct_status||'|'||u.acct_status from authentication a join org_unit u on u.unit_id=a.unit_id where a.user_id=1005001",null));
	}

	/**
	 * Loads the member's login, requires initializer to succeed and fills the card, but charges
	 * nothing; each test decides the gateway's answer itself.
	 */
	private static ActivateAccountMemModel member(String userid)
	{
		ActivateAccountMemModel m=new ActivateAccountMemModel();
		m.setAuthData(new AuthDB().authenicateUserByID(userid));
		assertTrue(m.initializer().getStatus());
		m.getCard().setCardnumber("4111111111111111");
		m.getCard().setExpmonth("6");
		m.getCard().setExpyear("2099");
		m.getCard().setCvv("321");
		return m;
	}

	@Test
	public void memberPaysTheDueAndGetsTheNextOneAQuarterLater()
	{
		ActivateAccountMemModel m=member("1005002");
		assertEquals("mo@example.org",m.getManagerEmail());
		// The total is the Quarterly membership's term fee of 15.
		assertEquals(15,m.getCard().getGrandtotal(),0);
		CardProcessor.approveNext(true);
		assertFalse(m.ExtValidateCard().getStatus());
		assertTrue(ActivateAccountMemDB.writeDb(m).getStatus());
		assertEquals(1,ActivateAccountMemDB.updateAuthentication("1005002","1"));
		// The payment row for member 1005700 records the full 15 with purpose Activation.
		assertEquals("15|Activation",DbUtil.getVal("select pay_amount::int||'|'||pay_purpose from club_payments where member_id=1005700",null));
		// The paid due moves from today to today plus three months, one Quarterly term. The
		// comparison is cast to text so getVal can return it.
		assertEquals("true",DbUtil.getVal("select (due_date=(current_date+interval '3 months')::date)::text from subscriptiondue where userid=1005002",null));
	}

	@Test
	public void declinedMemberPaymentWritesNothing()
	{
		ActivateAccountMemModel m=member("1005003");
		// Without approveNext the charge is refused, so no payment row appears and the login keeps
		// status 2.
		assertTrue(m.ExtValidateCard().getStatus());
		assertNull(DbUtil.getVal("select member_id from club_payments where member_id=1005701",null));
		assertEquals("2",DbUtil.getVal("select acct_status from authentication where user_id=1005003",null));
	}
}
