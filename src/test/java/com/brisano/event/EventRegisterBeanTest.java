/*
 * Walks the registration wizard bean through ticket choice, attendee profiles, the preview page,
 * amounts and card checks, and then registerEvent. Each step works on the state left by the step
 * before it. Every validate method returns a false status on success and a true status with a
 * field-keyed error map on failure. The fixtures set up one event with its config, mailing list,
 * payment type and three price rows. Several tests read back the rows that registerEvent writes,
 * the merge that an upgrade performs, and the confirmation mail that SendEmail sends.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.authentication.ProfileData;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.HashMap;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-6 register-for-event (the wizard's session bean), EV-7 record-registration, EV-9 send-registration-email. */
public class EventRegisterBeanTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email,phone) values(4000020,'Olga','Organizer','olga@example.org','555-0100')");
		Portal.sql("insert into eventinfo(eventid,unitid,mgr_id,eventname,status,evt_level,config_id,city,state,country,start_date,end_date,starttime,endtime,venue)"
			+" values(4000020,13579,4000020,'Harbor Run','ACTIVE',2,4000020,'Portland','ME','US','2031-06-01','2031-06-01','08:00','12:00','Pier 3')");
		// The config rows make attendees pay the transaction fee and name mailing list 4000020 as
		// the event's list. That list is where registered attendees are later counted.
		Portal.sql("insert into config(config_id,name,value) values(4000020,'event.payment.transactionfee.payee','attendee'),"
			+"(4000020,'event.admission.bulk','profile'),(4000020,'event.maillist.id','4000020')");
		Portal.sql("insert into mail_list(list_id,unit_id,manager_id,list_name) values(4000020,13579,4000020,'Attendee List-run')");
		Portal.sql("insert into payment_types(refid,paytype,status) values(4000020,'brisano','Enabled')");
		// Only the first two prices are on sale now. The third price opens in ten days, so it is
		// listed among the yet-to-start tickets and not among the public ones.
		Portal.sql("insert into price(price_id,evt_id,ticket_name,ticket_price,ticket_category,max_ticket,sold_qty,min_qty,max_qty,start_date,end_date) values"
			+"(4000021,4000020,'Runner',30,'Public',100,0,1,4,now()-interval '1 day',now()+interval '30 days'),"
			+"(4000022,4000020,'T-shirt',15,'Optional',50,0,1,5,now()-interval '1 day',now()+interval '30 days'),"
			+"(4000023,4000020,'Late entry',40,'Public',10,0,1,4,now()+interval '10 days',now()+interval '30 days')");
	}

	/**
	 * Builds a bean for event 4000020 with qty copies of the on-sale public ticket and one
	 * optional ticket. Index 0 of each ticket array is the single matching price row.
	 */
	static EventRegisterBean registration(String qty)
	{
		EventRegisterBean rb=new EventRegisterBean();
		assertTrue(rb.initialize("4000020",null,"13579",null));
		rb.setContextUnitid("13579");
		rb.setSelectPayType("brisano");
		rb.setTicketSelect("4000021");
		rb.getPublicTickets()[0].setTicketQty(qty);
		rb.setOptTicketsSelect(new String[]{"4000022"});
		rb.getOptTickets()[0].setTicketQty("1");
		return rb;
	}

	/**
	 * initProfile sizes the profile array first, so getProfileData has one entry per name. Each
	 * email is built from the lower-cased name, and the policy is accepted.
	 */
	static void attendees(EventRegisterBean rb,String... names)
	{
		rb.initProfile(names.length);
		for(int i=0;i<names.length;i++)
		{
			ProfileData p=rb.getProfileData()[i];
			p.setFirstName(names[i]);
			p.setLastName("Runner");
			p.setEmail(names[i].toLowerCase()+"@example.org");
			p.setPhone("555-01"+i);
		}
		rb.setPolicy("true");
	}

	/**
	 * Computes amounts and prepares the card, then fills in card fields that pass the format
	 * checks. No gateway approval is queued here.
	 */
	static void card(EventRegisterBean rb)
	{
		rb.calculateAmounts();
		rb.setCardParams();
		rb.getCard().setCardnumber("4111111111111111");
		rb.getCard().setExpmonth("12");
		rb.getCard().setExpyear("2099");
		rb.getCard().setCvv("123");
	}

	@Test
	public void paidRegistrationIsRecordedAndConfirmedByMail() throws Exception
	{
		Portal.MAIL.purgeEmailFromAllMailboxes();
		EventRegisterBean rb=registration("2");
		assertEquals(1,rb.getPublicTickets().length);
		assertEquals(1,rb.getYetToStartPublicTickets().length);
		assertFalse(rb.validateRegTickets().getStatus());
		attendees(rb,"Ann","Ben");
		assertFalse(rb.validateProfileInfo().getStatus());
		assertFalse(rb.validatePreviewPage().getStatus());
		card(rb);
		// The grand total counts tickets only: 2 × 30 + 1 × 15 = 75. The card amount is expected
		// to be higher, and the fee payee for this event is the attendee.
		assertEquals(75.0,rb.getGrandTotal(),0.001);
		assertTrue(rb.getCardAmount()>75.0);
		assertFalse(rb.localValidateCard().getStatus());
		// The gateway check succeeds only because an approval was queued just before it.
		CardProcessor.approveNext(true);
		assertFalse(rb.validateCardInfo().getStatus());
		StatusObj sobj=rb.registerEvent();
		assertTrue(sobj.getErrorMsg(),sobj.getStatus());
		String tid=rb.getTransactionId();
		assertEquals("Ann,Ben",DbUtil.getVal("select string_agg(firstname,',' order by firstname) from eventattendee where transactionid=?",new String[]{tid}));
		assertEquals("Runner:2,T-shirt:1",DbUtil.getVal("select string_agg(ticketname||':'||ticketqty,',' order by ticketname) from attendeeticket where transactionid=?",new String[]{tid}));
		// Sold quantity rises by the 2 public tickets bought, starting from the fixture's 0.
		assertEquals("2",DbUtil.getVal("select sold_qty||'' from price where price_id=4000021",null));
		assertEquals("EVENT_REGISTRATION|4000020",DbUtil.getVal("select purpose||'|'||refid from transaction where transactionid=?",new String[]{tid}));
		// Both attendees join the event's mailing list.
		assertEquals("2",DbUtil.getVal("select count(*)||'' from mail_list_members where list_id=4000020",null));
		// Argument 1 sends a single mail, to the first attendee's address. Its body lists the
		// tickets and every attendee.
		rb.SendEmail(1);
		assertTrue(Portal.MAIL.waitForIncomingEmail(5000,1));
		MimeMessage mail=Portal.MAIL.getReceivedMessages()[0];
		assertEquals("Registration confirmation: Harbor Run",mail.getSubject());
		assertEquals("ann@example.org",mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		String body=com.icegreen.greenmail.util.GreenMailUtil.getBody(mail);
		assertTrue(body,body.contains("Runner")&&body.contains("Ben"));
	}

	/** EV-8 upgrade-registration: a second purchase merged into the first one, whose rows are archived. */
	@Test
	public void upgradeMergesTheOldRegistrationIntoTheNewOne() throws Exception
	{
		EventRegisterBean first=registration("1");
		assertFalse(first.validateRegTickets().getStatus());
		attendees(first,"Eve");
		card(first);
		assertTrue(first.registerEvent().getStatus());
		String oldTid=first.getTransactionId();
		EventRegisterBean rb=registration("1");
		// Upgrade mode takes the earlier transaction as its base. Only the optional quantity
		// changes, from 1 to 2.
		rb.setUpgradeRegStatus(true);
		rb.setTransactionInfo(oldTid);
		rb.setOldTransactionId(oldTid);
		rb.getOptTickets()[0].setTicketQty("2");
		assertFalse(rb.validateRegTickets().getStatus());
		attendees(rb,"Eva");
		// Profile edits made during an upgrade are written to the old transaction's attendee rows
		// at once, before any payment.
		new EventRegisterManager().UpdateRegistrationProfile(rb,rb.getProfileData());
		assertEquals("Eva",DbUtil.getVal("select firstname from eventattendee where transactionid=?",new String[]{oldTid}));
		card(rb);
		assertTrue(rb.registerEvent().getStatus());
		String tid=rb.getTransactionId();
		// After the merge the old transaction row is gone. It is linked through
		// merged_transactions, and its attendees are kept in the archive table.
		assertEquals(0,Integer.parseInt(DbUtil.getVal("select count(*) from transaction where transactionid=?",new String[]{oldTid})));
		assertEquals(oldTid,DbUtil.getVal("select oldtransactionid from merged_transactions where newtransactionid=?",new String[]{tid}));
		assertEquals("Eva",DbUtil.getVal("select firstname from archive_upgrade_eventattendee where transactionid=?",new String[]{oldTid}));
		// The public ticket is not added again. The old rows (Runner 1 × 30, T-shirt 1 × 15) plus
		// the new T-shirt 2 × 15 give 30 + 15 + 30 = 75, the expected grand total.
		assertEquals("Runner:1,T-shirt:1,T-shirt:2",DbUtil.getVal("select string_agg(ticketname||':'||ticketqty,',' order by ticketname,ticketqty) from attendeeticket where transactionid=?",new String[]{tid}));
		assertEquals("75.0",DbUtil.getVal("select grandtotal||'' from transaction where transactionid=?",new String[]{tid}));
	}

	@Test
	public void declinedCardLeavesNoRegistration() throws Exception
	{
		EventRegisterBean rb=registration("1");
		assertFalse(rb.validateRegTickets().getStatus());
		attendees(rb,"Cal");
		card(rb);
		// With no approval queued, the gateway check reports an error and nothing is stored under
		// the bean's transaction id.
		assertTrue(rb.validateCardInfo().getStatus());
		assertEquals(0,Integer.parseInt(DbUtil.getVal("select count(*) from transaction where transactionid=?",new String[]{rb.getTransactionId()})));
	}

	@Test
	public void badSelectionsAndProfilesAreRefused() throws Exception
	{
		// A quantity of 9 exceeds the price row's max_qty of 4. The error is stored under "Qty".
		EventRegisterBean rb=registration("9");
		StatusObj sobj=rb.validateRegTickets();
		assertTrue(sobj.getStatus());
		assertEquals("Maximum quantity allowed for Runner is 4",((HashMap)sobj.getData()).get("Qty"));
		rb.setTicketSelect("");
		// An empty ticket selection is reported under "req-ticket".
		assertEquals("No ticket is selected",((HashMap)rb.validateRegTickets().getData()).get("req-ticket"));
		rb=registration("1");
		assertFalse(rb.validateRegTickets().getStatus());
		attendees(rb,"Dee");
		rb.getProfileData()[0].setEmail("dee-at-example");
		rb.setPolicy("");
		// Profile errors are keyed by field name plus the attendee index, so a bad email on the
		// first attendee appears under "Email 0".
		assertNotNull(((HashMap)rb.validateProfileInfo().getData()).get("Email 0"));
		// An empty policy value makes the preview page fail.
		assertTrue(rb.validatePreviewPage().getStatus());
		Portal.MAIL.purgeEmailFromAllMailboxes();
		// A second event whose config turns registration mail off. SendEmail must then send
		// nothing.
		Portal.sql("insert into config(config_id,name,value) values(4000025,'event.reg.email.sent','No')");
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,config_id) values(4000025,13579,'Quiet Walk',4000025)");
		rb=new EventRegisterBean();
		// The three-argument initialize is used here, and it still succeeds for an event with only
		// an id, a unit, a name and a config.
		assertTrue(rb.initialize("4000025",null,"13579"));
		attendees(rb,"Quin");
		rb.SendEmail(1);
		assertEquals(0,Portal.MAIL.getReceivedMessages().length);
	}

	@Test
	public void attendeeDetailsWithAmpersandsAndAccentsAreRecorded() throws Exception
	{
		EventRegisterBean rb=registration("1");
		assertFalse(rb.validateRegTickets().getStatus());
		attendees(rb,"Jos\u00e9");
		rb.getProfileData()[0].setPhone("555-0101 & 0102");
		card(rb);
		assertTrue(rb.registerEvent().getStatus());
		// An accented name and a phone number containing an ampersand must be stored exactly as
		// entered.
		assertEquals("Jos\u00e9|555-0101 & 0102",DbUtil.getVal("select firstname||'|'||phone from eventattendee where transactionid=?",new String[]{rb.getTransactionId()}));
	}
}
