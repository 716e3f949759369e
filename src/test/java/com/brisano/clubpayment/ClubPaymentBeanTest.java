/*
 * Exercises club dues payment through ClubPaymentBean against rows seeded once for the class: one
 * club, two users, three pending dues, one paid due, and an older club_payments row. The payment
 * helper makes the bean calls in order: initialize, select dues by index, calculateAmounts,
 * setCardParams, then fill in a test card. The tests then check which dues become PAID, the
 * transaction and club_payments rows, and that a declined payment leaves the seeded rows as they
 * were.
 */
package com.brisano.clubpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.general.DbUtil;


import org.junit.BeforeClass;
import org.junit.Test;

/** CL-13 club-dues-payment through the ClubPaymentBean session bean. */
public class ClubPaymentBeanTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email,zip) values(2500010,'Paul','Payer','paul@example.org','50010'),(2500011,'Dora','Decline','dora@example.org','50011')");
		Portal.sql("insert into clubinfo(clubid,unitid,clubname) values(2500010,2500010,'Chess')");
		Portal.sql("insert into subscriptiondue(userid,unitid,due_date,amountdue,purpose,status) values"
			+"(2500010,2500010,'2031-01-01',12,'MEMBER_SUBSCRIPTION','PENDING'),(2500010,2500010,'2031-02-01',30,'MEMBER_SUBSCRIPTION','PENDING'),"
			+"(2500010,2500010,'2030-12-01',12,'MEMBER_SUBSCRIPTION','PAID'),(2500011,2500010,'2031-01-01',12,'MEMBER_SUBSCRIPTION','PENDING')");
		Portal.sql("insert into club_payments(payment_trans_id,clubid,pay_amount,pay_mode) values('OLD2500',2500010,99,'card')");
	}

	/**
	 * Selected values are indexes into getPaymentData, and initialize must succeed for the user
	 * and club before anything else is called.
	 */
	static ClubPaymentBean payment(String userid,String... selected)
	{
		ClubPaymentBean pb=new ClubPaymentBean();
		assertTrue(pb.initialize(userid,"2500010"));
		pb.setPaymentDataSelect(selected);
		pb.calculateAmounts();
		pb.setCardParams();
		pb.getCard().setCardnumber("4111 1111 1111 1111");
		pb.getCard().setExpmonth("12");
		pb.getCard().setExpyear("2099");
		pb.getCard().setCvv("123");
		return pb;
	}

	/**
	 * Lists a user's dues as amount:status in due_date order, for example
	 * 12:PAID,12:PENDING,30:PAID.
	 */
	static String dues(String userid) throws Exception
	{
		return DbUtil.getVal("select string_agg(amountdue||':'||status,',' order by due_date) from subscriptiondue where userid=?",new String[]{userid});
	}

	@Test
	public void selectedDuesArePaidByCard() throws Exception
	{
		ClubPaymentBean nothingChosen=new ClubPaymentBean();
		assertTrue(nothingChosen.initialize("2500010","2500010"));
		// With nothing selected, calculateAmounts gives a grand total of 0.
		nothingChosen.calculateAmounts();
		assertEquals(0.0,nothingChosen.getGrandTotal(),0.001);
		// The user has two pending dues, 12 and 30; index 1 picks the due of 30, so the grand
		// total is 30.0.
		ClubPaymentBean pb=payment("2500010","1");
		assertEquals(2,pb.getPaymentData().length);
		assertEquals(30.0,pb.getGrandTotal(),0.001);
		assertEquals("2500010",pb.getClubId());
		// A false status means no error was found: the declined test below expects true from
		// validateCardInfo when the card is refused.
		assertFalse(pb.localValidateCard().getStatus());
		CardProcessor.approveNext(true);
		assertFalse(pb.validateCardInfo().getStatus());
		assertTrue(pb.ClubPayment().getStatus());
		// Only the selected due of 30 is now PAID; the 12 stays PENDING and the earlier PAID row
		// is untouched.
		assertEquals("12:PAID,12:PENDING,30:PAID",dues("2500010"));
		assertEquals("CLUB_MEMBERSHIP|2500010|30.0",DbUtil.getVal("select purpose||'|'||refid||'|'||totalamount from transaction where transactionid=?",new String[]{pb.getTransactionId()}));
		assertEquals("30.0|card",DbUtil.getVal("select pay_amount||'|'||pay_mode from club_payments where payment_trans_id=?",new String[]{pb.getTransactionId()}));
	}

	@Test
	public void declinedPaymentIsRolledBack() throws Exception
	{
		ClubPaymentBean pb=payment("2500011","0");
		// This test does not call approveNext(true), and it expects validateCardInfo to report an
		// error after ClubPayment has stored the payment, then removeClubPaymentFromDB to undo it.
		assertTrue(pb.ClubPayment().getStatus());
		assertTrue(pb.validateCardInfo().getStatus());
		assertTrue(pb.removeClubPaymentFromDB().getStatus());
		assertEquals("12:PENDING",dues("2500011"));
		assertNull(DbUtil.getVal("select 1 from transaction where transactionid=?",new String[]{pb.getTransactionId()}));
		// The older club_payments row of 99 must survive the removal.
		assertEquals("1",DbUtil.getVal("select count(*)||'' from club_payments where clubid=2500010 and pay_amount=99",null));
	}
}
