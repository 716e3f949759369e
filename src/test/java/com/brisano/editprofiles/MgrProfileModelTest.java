/*
 * Exercises MgrProfileModel against a started Portal and its database, covering manager sign up,
 * profile editing and package upgrade. The form helper fills a model as the sign-up page would,
 * and card computes the amount, copies the profile data and prepares card parameters before
 * entering the card fields. The tests then run validation, card checks and insertMgrData in a set
 * order and confirm each result with single-value SQL lookups through val. In these assertions a
 * validator or card check reports failure with a true status, while insert, load, update and
 * upgrade methods report success with true.
 */
package com.brisano.editprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.editmgracc.AccountData;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.HashMap;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-3 mgr-signup, AC-4 mgr-profile-edit, AC-5 acct-package-catalog (as the sign up uses it), AC-6 mgr-upgrade. */
public class MgrProfileModelTest
{
	/**
	 * Portal.start runs once before any test in the class, and every model call and query below
	 * depends on it.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	/**
	 * Binds the one parameter and returns a single value; the tests read a null result as meaning
	 * no matching row exists.
	 */
	private static String val(String sql,String param)
	{
		return DbUtil.getVal(sql,new String[]{param});
	}

	/** A sign up form as the page fills the model. */
	private static MgrProfileModel form(String pkg,String code,String login,String club)
	{
		MgrProfileModel m=new MgrProfileModel();
		// The model is initialised before any form value is copied in, ahead of every setter
		// below.
		m.initializer();
		m.setObject("signtype","signup");
		m.getAuthInfo().setUserName(login);
		m.getAuthInfo().setNewPassword("secret77");
		m.getAuthInfo().setRePassword("secret77");
		m.getAuthInfo().setOrgName("Org "+code);
		m.getUserInfo().setFirstName("Max");
		m.getUserInfo().setLastName("Manager");
		m.getUserInfo().setEmail(login+"@example.org");
		m.getUserInfo().setPhone("555-0100");
		m.getUserInfo().setCompany1("Acme");
		m.getMgrInfo().setPackage(pkg);
		m.getMgrInfo().setShortNameUrl(code);
		m.getMgrInfo().setClubName(club);
		m.getMgrInfo().setClubType("Social");
		m.getMgrInfo().setOrgAddr1("1 Main St");
		m.getMgrInfo().setCity("Springfield");
		m.getMgrInfo().setState("IL");
		m.getMgrInfo().setCountry("US");
		m.getMgrInfo().setZip("62701");
		m.getMgrInfo().setOrgEmail("pay@example.org");
		m.getMgrInfo().setPayZip("62702");
		// Copies the model's own generated number into the entry field so that the check comparing
		// the two passes; badSignUpIsRefused sets a wrong entry to make it fail.
		m.getMgrInfo().setRandomNumEntry(m.getMgrInfo().getRandomNum());
		// A "true" policy value marks the policy as accepted; an empty value is expected to
		// produce an error under /mgrInfo/Policy.
		m.getMgrInfo().setPolicy("true");
		return m;
	}

	/**
	 * The amount, profile data and card parameters are set up first, and only then are the card
	 * fields filled; the gold test reads getGrandTotal after this runs.
	 */
	private static void card(MgrProfileModel m)
	{
		m.CalculateAmount();
		m.SetProfileData();
		m.setCardParams();
		m.getCard().setCardnumber("4111 1111 1111 1111");
		m.getCard().setExpmonth("12");
		m.getCard().setExpyear("2099");
		m.getCard().setCvv("123");
	}

	@Test
	public void goldSignUpPaysCreatesUnitClubListAndMails() throws Exception
	{
		// Purging every mailbox first means message index 0 below is the mail this sign up sends.
		Portal.MAIL.purgeEmailFromAllMailboxes();
		MgrProfileModel m=form("gold","accgold1","acc_gold1","Gold Club");
		// The error data is the assertion message, so a failure shows which fields were rejected;
		// the validator runs twice, once for that message and once for the status.
		assertFalse(m.validateMgrSignUp().getData()+"",m.validateMgrSignUp().getStatus());
		card(m);
		// Gold is expected to cost 9.95 once CalculateAmount has run inside card.
		assertEquals(9.95,m.getGrandTotal(),0.001);
		assertFalse(m.localValidateCard().getStatus());
		// Primes the card processor to approve the next charge; the declined test leaves this out
		// and gets a decline instead.
		CardProcessor.approveNext(true);
		assertFalse(m.ExtValidateCard().getStatus());
		// Here the charge comes before the insert; declinedCardRemovesTheNewAccount inserts first
		// and charges afterwards.
		assertTrue(m.insertMgrData().getStatus());
		m.SendEmail();
		String userid=m.getUserId();
		String unitid=val("select unit_id from org_unit where unit_code=?","accgold1");
		assertEquals("gold",val("select unitpkg_type from org_unit where unit_id=?",unitid));
		// The test expects every new unit in this flow to carry this fixed org id.
		assertEquals("3467",val("select org_id from org_unit where unit_id=?",unitid));
		Authenticate auth=new AuthDB().authenticateMember("acc_gold1","secret77",unitid);
		assertEquals("MGR",auth.getRoleCode());
		assertEquals(userid,auth.getUserID());
		// The manager role of a gold unit is expected to use config 302; after revertMgrUpgrade
		// the same lookup gives 301.
		assertEquals("302",val("select config_id from portal_config_master where role_id=?",auth.getRoleID()));
		assertEquals("pay@example.org",val("select pay_email from mgr_profile where user_id=?",userid));
		assertEquals("62702",val("select pay_zip from mgr_profile where user_id=?",userid));
		// check_pay stays null at sign up and is only filled by the profile edit in
		// managerEditsProfileThenUpgradesAndReverts.
		assertNull(val("select check_pay from mgr_profile where user_id=?",userid));
		assertEquals("Acme",val("select string_agg(company,',') from member_company where userid=?",userid));
		assertEquals("9.95",val("select amountdue from subscriptiondue where userid=?",userid));
		assertEquals("MGR_SIGNUP",val("select purpose from transaction where refid=?",userid));
		String clubid=val("select clubid from clubinfo where unitid=?",unitid);
		assertEquals("Gold Club",val("select clubname from clubinfo where clubid=?",clubid));
		assertEquals("members",val("select membership_name from club_membership_master where clubid=?",clubid));
		assertEquals("Member List-Gold Club",val("select list_name from mail_list where unit_id=?",unitid));
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,3));
		MimeMessage mail=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("Welcome to Acme Portal",mail.getSubject());
		assertTrue(((String)mail.getContent()).startsWith("Dear Max Manager,"));
	}

	@Test
	public void declinedCardRemovesTheNewAccount() throws Exception
	{
		MgrProfileModel m=form("network","accnet1","acc_net1","Net Club");
		card(m);
		// The account and its club row exist before any charge, so a decline leaves rows behind
		// that removeMgrData must delete.
		assertTrue(m.insertMgrData().getStatus());
		String unitid=val("select unit_id from org_unit where unit_code=?","accnet1");
		assertNotNull(val("select clubid from clubinfo where unitid=?",unitid));
		StatusObj charge=m.ExtValidateCard();
		// A decline sets the status to true and puts the message in a map under the key "card".
		assertTrue(charge.getStatus());
		assertEquals("The card was declined",((HashMap)charge.getData()).get("card"));
		// removeMgrData is expected to delete the unit, login, manager profile, club and
		// transaction rows that insertMgrData created.
		m.removeMgrData();
		assertNull(val("select unit_id from org_unit where unit_code=?","accnet1"));
		assertNull(val("select user_id from authentication where user_id=?",m.getUserId()));
		assertNull(val("select user_id from mgr_profile where user_id=?",m.getUserId()));
		assertNull(val("select clubid from clubinfo where unitid=?",unitid));
		assertNull(val("select transactionid from transaction where refid=?",m.getUserId()));
	}

	@Test
	public void badSignUpIsRefused() throws Exception
	{
		// A first sign up with the same login and short name makes the second form clash with
		// both.
		form("basic","accbasic0","acc_basic0",null).insertMgrData();
		MgrProfileModel m=form("gold","accbasic0","acc_basic0","");
		m.getAuthInfo().setRePassword("other77");
		m.getMgrInfo().setRandomNumEntry("wrong");
		m.getMgrInfo().setPolicy("");
		// Marking the organisation as non-profit without a description is expected to raise an
		// error under /mgrInfo/NonProfitDesc.
		m.getMgrInfo().setNonProfitOrg(true);
		// Errors from every failing field come back together in one map keyed by field path, so
		// all seven checks are read from a single call.
		HashMap errors=(HashMap)m.validateMgrSignUp().getData();
		assertEquals("Login Name already exists",errors.get("/authInfo/UserName"));
		assertEquals("Passwords do not match",errors.get("/authInfo/RePassword"));
		assertEquals("Short Name already exists",errors.get("/mgrInfo/ShortNameUrl"));
		assertTrue(errors.containsKey("/mgrInfo/ClubName"));
		assertTrue(errors.containsKey("/mgrInfo/NonProfitDesc"));
		assertTrue(errors.containsKey("/mgrInfo/RandomNumEntry"));
		assertTrue(errors.containsKey("/mgrInfo/Policy"));
	}

	@Test
	public void managerEditsProfileThenUpgradesAndReverts() throws Exception
	{
		MgrProfileModel m=form("basic","accbasic1","acc_basic1",null);
		// The basic package costs 0, and the insert is expected to leave no subscriptiondue row.
		assertEquals(0,m.getGrandTotal(),0);
		assertTrue(m.insertMgrData().getStatus());
		String userid=m.getUserId();
		String unitid=val("select unit_id from org_unit where unit_code=?","accbasic1");
		assertNull(val("select userid from subscriptiondue where userid=?",userid));

		// A fresh model loads the saved profile by user id, as an edit page would, and
		// setMgrProfile writes it back.
		MgrProfileModel edit=new MgrProfileModel();
		assertTrue(edit.getMgrProfile(userid).getStatus());
		assertEquals("pay@example.org",edit.getMgrInfo().getOrgEmail());
		edit.getAuthInfo().setOrgName("Renamed Org");
		edit.getMgrInfo().setCity("Shelbyville");
		edit.getMgrInfo().setCheckPay("Max M.");
		assertFalse(edit.validateMgrInfo().getStatus());
		assertTrue(edit.setMgrProfile().getStatus());
		assertEquals("Shelbyville",val("select city from mgr_profile where user_id=?",userid));
		assertEquals("Max M.",val("select check_pay from mgr_profile where user_id=?",userid));
		assertEquals("Renamed Org",val("select unit_name from org_unit where unit_id=?",unitid));
		// Renaming the organisation and editing the profile are expected to leave the login and
		// password working.
		assertNotNull(new AuthDB().authenticateMember("acc_basic1","secret77",unitid));
		edit.getMgrInfo().setCity("");
		assertTrue(((HashMap)edit.validateEditMgrInfo().getData()).containsKey("/mgrInfo/City"));

		MgrProfileModel up=new MgrProfileModel();
		// The package catalogue is loaded and the model reset before a package is chosen;
		// getSelectedAccount later resolves "gold" to the catalogue entry named "Gold".
		up.getAccountsInfo();
		up.reset();
		up.getMgrInfo().setPackage("gold");
		up.getMgrInfo().setClubName("");
		// An upgrade to gold with an empty club name is refused, because the upgrade also creates
		// a club.
		assertTrue(up.validateMgrUpgrade().getStatus());
		up.getMgrInfo().setClubName("Upgraded Club");
		up.getMgrInfo().setClubType("Sports");
		assertFalse(up.validateMgrUpgrade().getStatus());
		// Prices the upgrade for this user; the grand total read from the card afterwards is the
		// gold price of 9.95.
		up.setUpgradeCardParams(userid);
		AccountData gold=up.getSelectedAccount();
		assertEquals("Gold",gold.name);
		assertEquals(9.95,up.getCard().getGrandtotal(),0.001);
		Authenticate auth=new AuthDB().authenicateUserByID(userid);
		assertTrue(up.upgradeMgrData(auth).getStatus());
		assertEquals("gold",val("select unitpkg_type from org_unit where unit_id=?",unitid));
		assertEquals("302",val("select config_id from portal_config_master where role_id=?",auth.getRoleID()));
		assertEquals("Member List-Upgraded Club",val("select list_name from mail_list where unit_id=?",unitid));
		assertEquals("Upgraded Club",val("select clubname from clubinfo where unitid=?",unitid));
		// Reverting is expected to restore the basic package and config 301 and to remove the club
		// row the upgrade created.
		up.revertMgrUpgrade(auth);
		assertEquals("basic",val("select unitpkg_type from org_unit where unit_id=?",unitid));
		assertEquals("301",val("select config_id from portal_config_master where role_id=?",auth.getRoleID()));
		assertNull(val("select clubname from clubinfo where unitid=?",unitid));
	}
}
