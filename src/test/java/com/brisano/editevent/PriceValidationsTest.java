/*
 * Runs PriceValidations on hand-built form maps. Ticket form errors are written back into the same
 * map under keys ending in ERROR, and generalERROR carries the error count. Payment setting errors
 * are appended to a Vector passed in by the caller.
 */
package com.brisano.editevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/** EV-17 validate-ticket-settings through PriceValidations: the ticket form and the payment settings. */
public class PriceValidationsTest
{
	/**
	 * Builds a ticket form from a flat array, using even indices as keys and odd ones as values.
	 * The start is startYear-03-10 and the end is 2099-03-endDay.
	 */
	static HashMap ticket(String price,String capacity,String min,String max,String startYear,String endDay)
	{
		HashMap pf=new HashMap();
		String[] kv={"ticketname","Adult","ticketprice",price,"process_fee","1.50","capacity",capacity,"minqty",min,"maxqty",max,
			"startYear",startYear,"startMonth","3","startDay","10","endYear","2099","endMonth","3","endDay",endDay,"dbdate","2099-03-10"};
		// Steps by two so each key is paired with the value after it.
		for(int i=0;i<kv.length;i+=2)
			pf.put(kv[i],kv[i+1]);
		return pf;
	}

	@Test
	public void ticketFormIsCheckedForNumbersQuantitiesAndDates()
	{
		PriceValidations pv=new PriceValidations();
		HashMap pf=ticket("25","100","1","10","2099","20");
		pv.validateData(pf);
		assertNull(pf.get("generalERROR"));
		// Four faults: a non-numeric price, a minimum of 0, a maximum of 10 above a capacity of 5,
		// and a start in 2000 before today. The count is expected to be reported as "There are 4
		// errors".
		pf=ticket("abc","5","0","10","2000","20");
		pv.validateData(pf);
		assertEquals("There are 4 errors",pf.get("generalERROR"));
		assertEquals("Price should be numeric|Minimum Quantity should not be 0|Maximum quantity is greater than capacity|Start date is before present date",
			pf.get("ticketpriceERROR")+"|"+pf.get("minQtyERROR")+"|"+pf.get("maxCapacityCmpERROR")+"|"+pf.get("starttimeERROR"));
		// The minimum of 12 is above the maximum of 10, and end day 5 falls before start day 10 of
		// the same month. validateEditData is expected to report two errors, one of them the end
		// time.
		pf=ticket("25","100","12","10","2099","5");
		pv.validateEditData(pf);
		assertEquals("There are 2 errors",pf.get("generalERROR"));
		assertEquals("End time is before start time",pf.get("endtimeERROR"));
	}

	@Test
	public void paymentSettingsNeedTheirDetails()
	{
		PriceValidations pv=new PriceValidations();
		HashMap pf=new HashMap();
		pf.put("card","true");
		pf.put("payee","attendee");
		pf.put("refundpolicy","No refunds");
		pf.put("bookingtype","profile");
		pf.put("cnr","Sign up");
		pf.put("paypal_merchant_status","Enabled");
		pf.put("paypal_merchant_accmail","pay@example.org");
		Vector errors=new Vector();
		// Card payment, a payee, a refund policy, a booking type, a registration name and a
		// well-formed PayPal address give no errors.
		pv.validatePowered(pf,errors);
		assertEquals(0,errors.size());
		// The same errors Vector is reused; it is still empty from the first call. Four changes
		// are then expected to add five messages in a fixed order.
		pf.put("paypal_merchant_accmail","pay-at-example");
		// Enabling Google without an ID or key adds one message for each of the two missing
		// values.
		pf.put("google_merchant_status","Enabled");
		pf.remove("payee");
		pf.put("cnr"," ");
		pv.validatePowered(pf,errors);
		assertEquals("[Select Processing fee payee preference, Enter Google Merchant ID, Enter Google Merchant Key, Paypal Account email is Invalid, Customized Name for Registration is empty]",errors.toString());
		HashMap none=new HashMap();
		// An empty map has no payment type, so payTypeERROR is set in it.
		pv.validatePayType(none);
		assertEquals("Select a Payment Method",none.get("payTypeERROR"));
	}
}
