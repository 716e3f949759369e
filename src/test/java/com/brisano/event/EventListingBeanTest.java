/*
 * Runs the listing-fee payment bean against a started portal, using the user id that the login
 * returns. initializer loads that user's profile, a fresh transaction id and the chosen level's
 * price, which becomes the card's grand total. The test then fills the card, queues one gateway
 * approval, and checks the card both remotely and locally.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-5 pay-listing-fee through EventListingBean: the payer's data, transaction id and the chosen level's price (EV-4) charged by card. */
public class EventListingBeanTest
{
	static String userid;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		userid=Portal.login("ning-4000040","Lee Lister");
	}

	@Test
	public void listingPaymentIsPreparedForTheUserAndCharged() throws Exception
	{
		EventListingBean bean=new EventListingBean();
		// The last argument picks the level. Level "2" is priced 25 in the list that
		// EventLevelDBTest reads, which gives a grand total of 25.0.
		bean.initializer(userid,"13579","2");
		assertEquals("Lee",bean.getUserInfo().getFirstName());
		assertEquals(25.0,bean.getCard().getGrandtotal(),0.001);
		EventListingBean other=new EventListingBean();
		other.initializer(userid);
		// A second bean, set up through the one-argument initializer, must get its own transaction
		// id.
		assertNotEquals(bean.getTransactionId(),other.getTransactionId());
		bean.getCard().setCardnumber("4111111111111111");
		bean.getCard().setExpmonth("12");
		bean.getCard().setExpyear("2099");
		bean.getCard().setCvv("123");
		CardProcessor.approveNext(true);
		// In these checks a false status means no errors were found.
		assertFalse(bean.ExtValidateCard().getStatus());
		bean.getCard().setCardnumber("");
		// Local errors come back in a map keyed by field name, so a blank card number is reported
		// under "cardnumber".
		assertEquals("Card Number is empty",((java.util.HashMap)bean.localValidateCard().getData()).get("cardnumber"));
	}
}
