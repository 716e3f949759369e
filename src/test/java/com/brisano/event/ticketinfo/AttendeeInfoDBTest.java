/*
 * Reads an event's registrations and the details of one transaction. The fixtures build two
 * transactions for event 4000080: the first has two attendees, three tickets, a promo item and a
 * survey response, and the second has one attendee and one ticket. Each lookup takes a transaction
 * id or an attendee key together with the event id. Some lookups return maps keyed by column name,
 * and the others return lists of such maps.
 */
package com.brisano.event.ticketinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-15 view-registrations through AttendeeInfoDB: an event's registrations and one transaction's details. */
public class AttendeeInfoDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// The first transaction's fee columns add up to the attendee fee and grand total that are
		// asserted later: 40 + 3 = 43.
		Portal.sql("insert into transaction(transactionid,refid,purpose,trandate,ebeefee,cardfee,mgrfee,attendeefee,totalamount,grandtotal) values"
			+"('RK4000080',4000080,'EVENT_REGISTRATION','2031-01-15',1,2,0,3,40,43),('RK4000081',4000080,'EVENT_REGISTRATION','2031-01-16',0,0,0,0,20,20)");
		Portal.sql("insert into eventattendee(eventid,transactionid,attendeeid,attendeekey,firstname,lastname,email,authid) values"
			+"(4000080,'RK4000080',4000081,'AK4000081','Ann','Able','ann@example.org',4000085),(4000080,'RK4000080',4000082,'AK4000082','Bob','Baker','bob@example.org',null),"
			+"(4000080,'RK4000081',4000083,'AK4000083','Cy','Cole','cy@example.org',null)");
		Portal.sql("insert into price(price_id,evt_id,ticket_name,ticket_price,ticket_category) values(4000080,4000080,'Adult',20,'Public'),(4000081,4000080,'Parking',0,'Optional'),(4000082,4000080,'Dinner',10,'Optional')");
		// Three ticket rows belong to the first transaction and one to the second. Ticket queries
		// must therefore filter by transaction as well as by event.
		Portal.sql("insert into attendeeticket(eventid,transactionid,ticketid,ticketname,ticketprice,ticketqty,transactiontype,bookingsource) values"
			+"(4000080,'RK4000080',4000080,'Adult',20,2,'brisano','online'),(4000080,'RK4000080',4000081,'Parking',0,1,'brisano','online'),"
			+"(4000080,'RK4000080',4000082,'Dinner',10,1,'brisano','online'),(4000080,'RK4000081',4000080,'Adult',20,1,'other','online')");
		Portal.sql("insert into attendeepromosales(promoitemid,eventid,itemname,price,qty,transactiontype,transactionid) values(4000080,4000080,'Mug',3,1,'buy','RK4000080')");
		Portal.sql("insert into survey_answer_master(responseid,userid,groupid,locationid) values(4000080,'AK4000081',4000080,'EVENT')");
	}

	@Test
	public void registrationsOfAnEventAndOneTransaction() throws Exception
	{
		// Maps each transaction id to its date in MM/dd/yyyy, giving one entry per transaction.
		assertEquals("01/15/2031",AttendeeInfoDB.getAllRegistrationInfo("4000080").get("RK4000080"));
		assertEquals(2,AttendeeInfoDB.getAllRegistrationInfo("4000080").size());
		// Returns one entry per attendee across both transactions: 2 + 1 = 3.
		assertEquals(3,AttendeeInfoDB.getRegistrationsInfo("4000080").size());
		assertEquals("RK4000080",AttendeeInfoDB.getTransactionKey("AK4000082","4000080"));
		// An attendee key only matches within its own event. A different event id yields null.
		assertNull(AttendeeInfoDB.getTransactionKey("AK4000082","4000081"));
		HashMap tr=AttendeeInfoDB.getTransactionInfo("RK4000080","4000080");
		assertEquals("01/15/2031|3|43",tr.get("trandate")+"|"+tr.get("attendeefee")+"|"+tr.get("grandtotal"));
		assertEquals(3,AttendeeInfoDB.getTicketInfo("RK4000080","4000080").size());
		HashMap ticket=(HashMap)AttendeeInfoDB.getTicketInfo("RK4000080","4000080").get(0);
		// The ticket quantity is exposed under "qty", taken from the ticketqty column.
		assertEquals("Adult|2",ticket.get("ticketname")+"|"+ticket.get("qty"));
		assertEquals("Mug",((HashMap)AttendeeInfoDB.getPromoInfo("RK4000080","4000080").get(0)).get("itemname"));
		Vector attendees=AttendeeInfoDB.getAttendeeInfo("RK4000080","4000080");
		// userid comes from the attendee's authid and is null when that column is null.
		assertEquals("Ann|4000085,Bob|null",((HashMap)attendees.get(0)).get("firstname")+"|"+((HashMap)attendees.get(0)).get("userid")
			+","+((HashMap)attendees.get(1)).get("firstname")+"|"+((HashMap)attendees.get(1)).get("userid"));
		// Looks up the survey response by attendee key, group and location. The result map uses
		// the upper-case key RESPONSEID.
		assertEquals("4000080",AttendeeInfoDB.getResponseId("AK4000081","4000080","EVENT").get("RESPONSEID"));
	}
}
