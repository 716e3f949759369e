/*
 * Drives the stateful ClubMemberSignUp bean through three sign-up paths against seeded users,
 * clubs, memberships, config and a two-question survey. Call order matters: initializer loads the
 * memberships, then the user fields and setMemberShipId feed setMemShipPriceInfo. Validation, the
 * card helper, the local and gateway card checks, the insert and the mail follow in that order.
 * CardProcessor.approveNext steers the next gateway answer and Portal.MAIL captures outgoing mail.
 * The validate methods return a StatusObj whose status is false when nothing is wrong and whose
 * data holds a map from field to message.
 */
package com.brisano.clubmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.clubs.ClubsDB;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;
import com.icegreen.greenmail.util.GreenMailUtil;

import java.util.HashMap;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-12 club-member-signup through the ClubMemberSignUp session bean, with its sign-up survey (CL-20). */
public class ClubMemberSignUpTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email,phone) values(2500000,'Mona','Manager','mona@example.org','555-0300'),"
			+"(2500001,'Jill','Joiner','jill@example.org','555-0301')");
		// Only Mona gets an authentication row; Jill, who joins, is passed as an existing user id
		// to the three-argument initializer.
		Portal.sql("insert into authentication(auth_id,user_id,unit_id,login_name,acct_status) values(2500000,2500000,13579,'mona2500000',1)");
		Portal.sql("insert into org_unit(unit_id,org_id,unit_name) values(2500002,2500002,'Rowers unit')");
		// Trailfolk has empty terms and Rowers has terms text, which is why only the Rowers test
		// has to accept the policy.
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname,config_id,termscond) values(2500000,13579,2500000,'Trailfolk',2500000,''),"
			+"(2500002,2500002,2500000,'Rowers',2500002,'Be kind')");
		Portal.sql("insert into config(config_id,name,value) values(2500000,'club.url','http://127.0.0.1/hikers'),(2500002,'signup.bcc.list','board@example.org')");
		// Trailfolk has one ACTIVE and one INACTIVE membership, and only the active one is
		// expected to be offered. Trail's price 20 plus its term fee 5 gives the 25.0 grand total
		// asserted later.
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,status,price,term_fee,mship_term) values"
			+"(2500000,2500000,'Trail',  'ACTIVE',20,5,'annual'),(2500001,2500000,'Old','INACTIVE',1,0,'annual'),"
			+"(2500002,2500002,'Crew','ACTIVE',10,0,'quarterly')");
		// The attribute set is tied to Trailfolk's club id and the sign-up page location, so it is
		// the survey asked when joining that club.
		Portal.sql("insert into custom_attrib_master(attrib_setid,groupid,location) values(2500000,2500000,'CLUB_MEMBER_SIGNUP_PAGE')");
		// Boot size is required and has its own error message, while Trails is optional. Answers
		// are supplied in position order.
		Portal.sql("insert into custom_attribs(attrib_setid,attribid,attribname,attribtype,isrequired,errormsg,position) values"
			+"(2500000,2500000,'Boot size','textbox','yes','Enter your boot size',1),(2500000,2500001,'Trails','checkbox','no','',2)");
	}

	/**
	 * Calls setProfileData and setCardParams before filling the card, then sets a test number with
	 * a far-future expiry.
	 */
	static void card(ClubMemberSignUp su)
	{
		su.setProfileData();
		su.setCardParams();
		su.getCard().setCardnumber("4111111111111111");
		su.getCard().setExpmonth("12");
		su.getCard().setExpyear("2099");
		su.getCard().setCvv("123");
	}

	@Test
	public void memberJoinsPaysAndIsConfirmed() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		ClubMemberSignUp su=new ClubMemberSignUp();
		// The arguments are unit id, club id and the existing user's id. Only the ACTIVE Trail
		// membership is expected in the vector.
		assertTrue(su.initializer("13579","2500000","2500001"));
		assertEquals(1,su.getMemberShipVector().size());
		su.getUserInfo().setFirstName("Jill");
		su.getUserInfo().setLastName("Joiner");
		su.getUserInfo().setEmail("jill@example.org");
		su.setMemberShipId("2500000");
		su.setMemShipPriceInfo();
		assertEquals(25.0,su.getGrandTotal(),0.001);
		// Each row answers one question in position order. The checkbox question takes two
		// answers, which are stored joined by ## and appear in the mail as "North, South".
		su.getSurvey().setSurveyResponse(new String[][]{{"42"},{"North","South"}});
		assertFalse(su.validateClubMemInfoNew().getStatus());
		card(su);
		assertFalse(su.localValidateCard().getStatus());
		// approveNext(true) makes the gateway approve the charge, so ExtValidateCard reports no
		// error.
		CardProcessor.approveNext(true);
		assertFalse(su.ExtValidateCard().getStatus());
		StatusObj sobj=su.InsertClubMemberNew();
		assertTrue(sobj.getErrorMsg(),sobj.getStatus());
		assertEquals("2500000|ACTIVE",DbUtil.getVal("select membership_id||'|'||status from club_member where clubid=2500000 and userid=2500001",null));
		assertEquals("CLUB_MEMBERSHIP|25.0",DbUtil.getVal("select purpose||'|'||grandtotal from transaction where transactionid=?",new String[]{su.getTransactionId()}));
		assertEquals("42,North##South",DbUtil.getVal("select string_agg(response,',' order by attribid) from custom_attrib_response r,custom_attrib_response_master m where m.responseid=r.responseid and m.userid='2500001'",null));
		su.SendEmail();
		// Two messages are awaited, and the first one received is expected to be the welcome mail
		// to the member.
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,2));
		MimeMessage mail=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("Welcome to Trailfolk",mail.getSubject());
		assertEquals("jill@example.org",mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertTrue(GreenMailUtil.getBody(mail).contains("North, South"));
	}

	@Test
	public void newAccountSignUpIsUndoneWhenTheCardIsDeclined() throws Exception
	{
		ClubMemberSignUp su=new ClubMemberSignUp();
		// The two-argument form starts a sign-up that creates a new account, with unit and club
		// both set to 2500002.
		assertTrue(su.initializer("2500002","2500002"));
		su.getAuthInfo().setUserName("rower2500");
		su.getAuthInfo().setNewPassword("secret12");
		su.getAuthInfo().setRePassword("secret12");
		su.getUserInfo().setFirstName("Rita");
		su.getUserInfo().setLastName("Rower");
		su.getUserInfo().setEmail("rita@example.org");
		su.setMemberShipId("2500002");
		su.setMemShipPriceInfo();
		su.setTermsCond(ClubsDB.getTermsCond("2500002","2500002"));
		su.setRandomNumEntry("nope");
		// A wrong random-number entry and no policy acceptance give exactly two errors, keyed by
		// field path.
		HashMap errors=(HashMap)su.validateClubMemInfo().getData();
		assertEquals(errors.toString(),2,errors.size());
		assertTrue(errors.containsKey("/RandomNumEntry")&&errors.containsKey("/Policy"));
		su.setRandomNumEntry(su.getRandomNum());
		su.setPolicy("true");
		assertFalse(su.validateClubMemInfo().getStatus());
		// InsertClubMember writes the login, the profile and the membership before any card is
		// checked, so a failed card has to be undone afterwards.
		StatusObj sobj=su.InsertClubMember();
		assertTrue(sobj.getErrorMsg(),sobj.getStatus());
		String userid=(String)su.getObject("userid");
		assertEquals("2500002",DbUtil.getVal("select membership_id||'' from club_member_profile where userid=?",new String[]{userid}));
		assertEquals("rower2500",DbUtil.getVal("select login_name from authentication where user_id=?",new String[]{userid}));
		// No approveNext call precedes this check, and the test expects the gateway to decline.
		card(su);
		assertTrue(su.ExtValidateCard().getStatus());
		// removeClubMember has to delete the login, the club profile and the transaction written
		// by InsertClubMember, as the three checks below require.
		su.removeClubMember();
		assertNull(DbUtil.getVal("select login_name from authentication where user_id=?",new String[]{userid}));
		assertNull(DbUtil.getVal("select 1 from club_member_profile where userid=?",new String[]{userid}));
		assertNull(DbUtil.getVal("select 1 from transaction where transactionid=?",new String[]{su.getTransactionId()}));
	}

	@Test
	public void missingMembershipAndRequiredAnswerAreRefused() throws Exception
	{
		ClubMemberSignUp su=new ClubMemberSignUp();
		// Club 2500000 belongs to unit 13579, not 2500002, so this initializer call is refused.
		assertFalse(su.initializer("2500002","2500000"));
		assertTrue(su.initializer("13579","2500000","2500001"));
		su.getUserInfo().setFirstName("Jill");
		su.getUserInfo().setLastName("Joiner");
		su.getUserInfo().setEmail("jill@example.org");
		// Gives a blank answer to the required question and none to the optional one; the blank
		// answer is treated as missing.
		su.getSurvey().setSurveyResponse(new String[][]{{" "},{}});
		HashMap errors=(HashMap)su.validateClubMemInfoNew().getData();
		assertEquals("Select a membership",errors.get("/MemberShipId"));
		assertEquals("Enter your boot size",errors.get("survey2500000"));
		// No membership was chosen, so there are exactly two errors; the optional question adds
		// none.
		assertEquals(2,errors.size());
	}
}
