/*
 * Names the property keys that event code uses to look up settings: admission type, time zone,
 * search visibility, powered-by flags, payment types, and the title and statement text for each
 * section of the ticket page. The values are dotted key names rather than the settings themselves,
 * grouped by prefixes such as event.ticket and event.ticketpage. Interface fields are implicitly
 * public, static and final, so any class implementing it can use the names unqualified.
 */
package com.brisano.event;

public interface EventConstants{

public static final String ADMISSION_TYPE = "event.admission.bulk";
public static final String TIMEZONE = "event.timezone";
public static final String SHOW_INSEARCH = "event.publish.showinsearch";
/**
 * This key differs from EVENT_POWEREDBY below; the two strings name separate settings.
 */
public static final String POWERED_BY = "event.poweredbyEB";


//Payment Types for ticketInfo
public static final String PAYMENT_CARD="event.ticket.paymentType.ccard";
/**
 * The description key is this key with ".description" appended.
 */
public static final String PAYMENT_OTHERS="event.ticket.paymentType.others";
public static final String PAYMENT_OTHERS_DESC="event.ticket.paymentType.others.description";

//Ticket Page details for Event
public static final String TICKET_HEADER_TITLE 			= "event.ticketpage.header.title";
/**
 * Ticket-page sections mostly come as title and statement pairs under event.ticketpage.
 */
public static final String TICKET_HEADER_STATEMENT 		= "event.ticketpage.header.statement";
public static final String MEMBER_TICKET_TITLE 			= "event.ticketpage.memticket.title";
public static final String MEMBER_TICKET_STATEMENT 		= "event.ticketpage.memticket.statement";
public static final String MEMBER_VALIDATION_TITLE 		= "event.ticketpage.memvalidation.title";
public static final String MEMBER_VALIDATION_STATEMENT 	= "event.ticketpage.memvalidation.statement";
public static final String MEMBER_SIGNUP_TITLE 			= "event.ticketpage.memsignup.title";
public static final String MEMBER_SIGNUP_STATEMENT 		= "event.ticketpage.memsignup.statement";
public static final String MEMBER_SIGNUP_URLLINK 		= "event.ticketpage.memsignup.urllink";
public static final String PUBLIC_TICKET_TITLE 			= "event.ticketpage.publicticket.title";
public static final String PUBLIC_TICKET_STATEMENT 		= "event.ticketpage.publicticket.statement";
public static final String OPTIONAL_TICKET_TITLE 		= "event.ticketpage.optionalticket.title";
public static final String OPTIONAL_TICKET_STATEMENT 	= "event.ticketpage.optionalticket.statement";
public static final String REFUND_POLICY 					= "event.ticketpage.refundpolicy.statement";
public static final String TICKET_FOOTER_TITLE 			= "event.ticketpage.footer.title";
public static final String TICKET_FOOTER_STATEMENT 		= "event.ticketpage.footer.statement";
public static final String BRISANO_TICKET_STATEMENT 	= "event.ticketpage.eventbeeticket.statement";
/**
 * Sits under event.ticket rather than event.ticketpage, beside the payment-type keys.
 */
public static final String TRANS_FEE_PAYEE 			= "event.ticket.transactionfee.payee";
/**
 * The last two keys use their own event.urlmap and event.power prefixes, outside the ticket
 * groups.
 */
public static final String EVENT_URLMAP="event.urlmap";
public static final String EVENT_POWEREDBY="event.power.ebee";
}
