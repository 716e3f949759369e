package com.brisano.sponsorregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.general.DbUtil;
import com.icegreen.greenmail.util.GreenMailUtil;

import java.util.HashMap;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-18 sponsor-book through the SponsorRegisterBean session bean. */
public class SponsorRegisterBeanTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email,phone,company,city) values(2500020,'Mia','Manager','mia@example.org','555-0400',null,null),"
			+"(2500021,'Sam','Sponsor','sam@example.org','555-0401','Sam Bakery','Ames')");
		Portal.sql("insert into org_unit(unit_id,org_id,unit_code) values(2500020,2500020,'bakers')");
		Portal.sql("insert into clubinfo(clubid,unitid,clubname) values(2500020,2500020,'Bakers Club')");
		// Row 2500021 takes cards only, 2500022 takes cards and other payment and has a policy
		// text, and 2500023 closed ten days ago.
		Portal.sql("insert into oppertunity_master(opperid,managerid,groupid,grouptype,unit_id,name,type,price,capacity,sold_qty,reservedby,pay_ccard,pay_other,policy,activationdate,cutoffdate) values"
			+"(2500021,2500020,2500020,'Club',2500020,'Top banner','TEXTAD',200,1,0,'available','Yes','No','',current_date-1,current_date+10),"
			+"(2500022,2500020,2500020,'Club',2500020,'Side banner','IMAGEAD',40,2,0,'available','Yes','Yes','Pay in 30 days',current_date-1,current_date+10),"
			+"(2500023,2500020,2500020,'Club',2500020,'Closed','TEXTAD',40,1,0,'available','Yes','No','',current_date-20,current_date-10)");
	}

	/**
	 * Fails the test at once when initialize refuses the id; even the closed row initializes.
	 */
	static SponsorRegisterBean booking(String userid,String oppid)
	{
		SponsorRegisterBean sb=new SponsorRegisterBean();
		sb.setUserId(userid);
		assertTrue(sb.initialize(oppid));
		return sb;
	}

	/**
	 * Expiry year 2099 keeps the card date from ever being in the past.
	 */
	static void card(SponsorRegisterBean sb)
	{
		sb.SetProfileData();
		sb.calculateAmounts();
		sb.setCardParams();
		sb.getCard().setCardnumber("4111111111111111");
		sb.getCard().setExpmonth("12");
		sb.getCard().setExpyear("2099");
		sb.getCard().setCvv("123");
	}

	@Test
	public void memberBooksByCardAndIsConfirmed() throws Exception
	{
		// Empties the shared mailbox so the first received message is this booking's mail.
		Portal.MAIL.purgeEmailFromAllMailboxes();
		SponsorRegisterBean sb=booking("2500021","2500021");
		assertEquals("card|Bakers Club|Sam Bakery",sb.getSelectPayType()+"|"+sb.getObject("GROUPNAME")+"|"+sb.getSprInfo().getOrgName());
		assertTrue(sb.isValidClub());
		// A false status from the validate calls means no errors were found.
		assertFalse(sb.validateSponsorProfile().getStatus());
		card(sb);
		// Called again after card(), so the amounts must come out the same on a repeat.
		sb.calculateAmounts();
		// A price of 200 gives a card amount of 200.0, with the commission of 0.2 recorded apart,
		// as the transaction row shows.
		assertEquals(0.2,sb.getEbeeComission(),0.0001);
		assertEquals(200.0,sb.getCardAmount(),0.001);
		// CardProcessor approves only the next request and then declines again, so this must come
		// just before the card check.
		CardProcessor.approveNext(true);
		assertFalse(sb.ExtValidateCard().getStatus());
		assertTrue(sb.registerSponsor().getStatus());
		String tid=sb.getTransactionId();
		// With capacity 1 and one sale, the row turns booked with sold_qty 1.
		assertEquals("booked|1",DbUtil.getVal("select reservedby||'|'||sold_qty from oppertunity_master where opperid=2500021",null));
		assertEquals("2500021|200.0|To be Configured",DbUtil.getVal("select sponsorid||'|'||price||'|'||status from sponsor_booking where transactionid=?",new String[]{tid}));
		assertEquals("Sam Bakery|Ames|SPONSOR_REGISTRATION",DbUtil.getVal("select org_name||'|'||city||'|'||purpose from sponsor_profile where transactionid=?",new String[]{tid}));
		assertEquals("SPONSOR_REGISTRATION|200.0|0.2",DbUtil.getVal("select purpose||'|'||grandtotal||'|'||ebee_comission from transaction where transactionid=?",new String[]{tid}));
		sb.SendEmail();
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,1));
		MimeMessage mail=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("Booking - Top banner",mail.getSubject());
		assertEquals("sam@example.org",mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertTrue(GreenMailUtil.getBody(mail).contains("/bakers/sponsorship?id=2500021"));
		assertEquals("SPONSOR_REGISTRATION",DbUtil.getVal("select purpose from sendmail_status where refid='2500021'",null));
		// Without a user id SPNNAME stays null, for the open row and the closed one alike.
		assertNull(booking(null,"2500021").getObject("SPNNAME"));
		assertNull(booking(null,"2500023").getObject("SPNNAME"));
	}

	@Test
	public void declinedBookingIsUndoneAndBadInputRefused() throws Exception
	{
		SponsorRegisterBean sb=booking(null,"2500022");
		assertEquals("both",sb.getPaymentType());
		sb.setEntryUnitid("13579");
		sb.setSelectedLogin("ebee");
		sb.getEbeeLoginData().setLoginName("nobody2500");
		sb.getEbeeLoginData().setPassword("wrong");
		assertEquals("Invalid Login",((HashMap)sb.validateEbeeLogin().getData()).get("Login"));
		HashMap errors=(HashMap)sb.validateSponsorProfile().getData();
		// All three are required: first name, organisation name and agreement to the policy.
		assertTrue(errors.toString(),errors.containsKey("/userInfo/FirstName")&&errors.containsKey("/sprInfo/OrgName")&&errors.containsKey("/PolicyFlag"));
		sb.getUserInfo().setFirstName("Gus");
		sb.getUserInfo().setLastName("Guest");
		sb.getUserInfo().setEmail("gus@example.org");
		sb.getUserInfo().setPhone("555-0402");
		sb.getSprInfo().setOrgName("Gus Garage");
		sb.setPolicyFlag(true);
		assertFalse(sb.validateSponsorProfile().getStatus());
		card(sb);
		assertTrue(sb.registerSponsor().getStatus());
		// No approval was set, so the card is declined after the booking already exists.
		assertTrue(sb.ExtValidateCard().getStatus());
		// Undoes the booking: the row is available again with sold_qty 0, and its booking and
		// transaction rows are gone.
		sb.removeRegFromDB();
		assertEquals("available|0",DbUtil.getVal("select reservedby||'|'||sold_qty from oppertunity_master where opperid=2500022",null));
		assertNull(DbUtil.getVal("select 1 from sponsor_booking where transactionid=?",new String[]{sb.getTransactionId()}));
		assertNull(DbUtil.getVal("select 1 from transaction where transactionid=?",new String[]{sb.getTransactionId()}));
	}

	@Test
	public void aSponsorshipBookedMeanwhileIsNotSoldTwice() throws Exception
	{
		// This test has its own row with capacity 1, so bookings made by the other tests cannot
		// change its count.
		Portal.sql("insert into oppertunity_master(opperid,managerid,groupid,grouptype,unit_id,name,type,price,capacity,sold_qty,reservedby,pay_ccard,pay_other,policy,activationdate,cutoffdate) values"
			+"(2500024,2500020,2500020,'Club',2500020,'Footer banner','TEXTAD',90,1,0,'available','Yes','No','',current_date-1,current_date+10)");
		// Both beans initialize while the row is still available; only the first registerSponsor
		// may take it.
		SponsorRegisterBean first=booking("2500021","2500024");
		SponsorRegisterBean second=booking("2500021","2500024");
		card(first);
		card(second);
		assertTrue(first.registerSponsor().getStatus());
		assertFalse(second.registerSponsor().getStatus());
		assertEquals("booked|1",DbUtil.getVal("select reservedby||'|'||sold_qty from oppertunity_master where opperid=2500024",null));
	}
}
