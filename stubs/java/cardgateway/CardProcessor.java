/*
 * Stand-in for the card processor (the outside billing service that charges cards and runs
 * recurring payments), which cannot be had here. It charges nothing and declines every charge
 * and every recurring setup, unless a test has approved the next request with approveNext(true).
 * Nothing in the application or its settings calls approveNext.
 */
package cardgateway;

import java.util.concurrent.atomic.AtomicBoolean;

public class CardProcessor
{
	private static final AtomicBoolean APPROVE_NEXT=new AtomicBoolean(false);

	/** For tests only: the answer to the next charge or recurring setup (then back to declining). */
	public static void approveNext(boolean approve)
	{
		APPROVE_NEXT.set(approve);
	}

	/** One-time charge of amount to the card; true when approved. */
	public static boolean charge(String reference,String purpose,double amount,String cardNumber,String expMonth,
			String expYear,String cvv,String holderName,String billingZip)
	{
		return APPROVE_NEXT.getAndSet(false);
	}

	/** Sets up a charge of amount every months months from firstDate; true when accepted. */
	public static boolean setupRecurring(String customerId,String purpose,String amount,int months,String firstDate,
			String cardNumber,String expMonth,String expYear)
	{
		return APPROVE_NEXT.getAndSet(false);
	}
}
