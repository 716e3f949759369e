/*
 * Carries an event registration from the web form into the database in two stages joined by an XML
 * string. writeDatatoXml assigns attendee ids and keys, saves signup and survey data through
 * processCustomAttribs, and turns the form bean into an event-registration document.
 * initEventRegXmlData parses that same tag set back into an EventRegisterDataBean, so tag names in
 * the two methods must stay identical. insertRegData then writes attendees, tickets, sold counts,
 * the transaction, mailing-list members, partner rows, a JSON ticket summary and an order number
 * from that bean. UpdateRegistrationProfile edits the attendees of an existing transaction, and
 * MergeTransactions folds an old transaction's attendees, tickets and totals into a new one; the
 * class holds no state beyond its SQL string fields.
 */
package com.brisano.event;

import com.brisano.authentication.LoginData;
import com.brisano.authentication.ProfileData;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.survey.SurveyAttendee;
import com.brisano.useraccount.AccountDB;
import com.brisano.util.ProcessXMLData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventRegisterManager {
	/**
	 * Thirteen columns but twelve placeholders: bookdate is filled by the database's now(), so
	 * callers bind userid through coupondiscount, then bookingsource, agentid and ticketid, in
	 * that order.
	 */
	final String INSERT_ATTENDEE_TICKET = " insert into attendeeticket(userid,  eventid, transactionid, transactiontype, ticketname, ticketprice, ticketqty,  " +
	                "couponcode,coupondiscount,bookdate, bookingsource, agentid,ticketid)  values (?,?,?,?,?,?,?,?,?,now(),?,?,?)";



	/**
	 * Twenty-three columns with twenty-two placeholders: shareprofile is fixed to 'Yes' in the
	 * SQL, so the bound values jump from gender straight to comments, address1 and address2.
	 * insertRegData builds the same statement as a local string with a 22-slot array.
	 */
	final String INSERT_EVENT_ATTENDEE = " insert into eventattendee( authid, eventid, transactionid,  username, firstname, lastname," + "email,phone," + "company,title,city,state,country,zip,priattendee,attendeeid,attendeekey,sourceunitid,gender,shareprofile,comments,address1,address2) "
	                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'Yes',?,?,?) ";
	/**
	 * Adds the bound quantity to the running sold count of one price row rather than setting it,
	 * so booking 3 of a ticket whose sold_qty is 10 leaves 13; it runs once per booked ticket
	 * line.
	 */
	final String UPDATE_TICKET_COUNT = " update price set sold_qty=sold_qty+? where price_id=? ";
	/**
	 * Seventeen placeholders, because trandate comes from now(); they match the transactionValues
	 * array in insertRegData index for index, from transactionid through payment_status.
	 */
	final String INSERT_ATTENDEE_TRANSACTION = " insert into transaction(transactionid,  refid,purpose,trandate,ebeefee,cardfee,mgrfee,attendeefee, " + " totalamount,grandtotal,unitid,discount,source,agentid,agentcommission,tax,transactiontype,payment_status) values (?,?,?,now(),?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
	/**
	 * Four placeholders: transaction id, agent id, friend id and a payment status text chosen by
	 * pay type in insertRegData.
	 */
	final String INSERT_PARTNER_TRANSACTION = " insert into partner_transactions (transactionid,agentid,friendid,paymentstatus) values (?,?,?,?)";
	/**
	 * Twenty-nine columns with twenty-seven placeholders, since transaction_date and
	 * current_status_date both take now(); the original_ and current_ column pairs receive the
	 * same value when insertRegData creates the row.
	 */
	final String INSERT_EVENT_REG_TRANSACTION_DETAILS = "insert into event_reg_transactions" +
	                "(tid,eventid,bookingsource,partnerid,transaction_date,current_status_date," +
	                "paymenttype,fname,lname,original_amount,current_amount,original_tickets," +
	                "current_tickets,discountcode,original_discount,current_discount,original_nts,current_nts," +
	                "original_tax,current_tax,servicefee,ccfee,email,phone,trackpartner,paymentstatus,userid,bookingurl,bookingdomain)" +
	                " values(?,?,?,?,now(),now(),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Ten placeholders in column order; insertRegData fills reqgroupvalues and reqgroupvalues1 in
	 * exactly this order, with slot 4 ending up as the line's total discount.
	 */
	final String INSERT_TRANSACTION_TICKET = "insert into transaction_tickets(groupname,ticket_groupid,ticketname,ticketid,discount," +
	                "tid,eventid,ticketqty,ticketprice,ticketstotal) values(?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Links a tracking code to a transaction id; insertRegData reads the trackingcode column of
	 * this table back to set trackpartner on the registration summary.
	 */
	final String INSERT_TRANSACTION_TRACKS = "insert into trackurl_transaction(trackingcode,transactionid) values(?,?)";



	/**
	 * Creates a member account from the registration's signup login and the first profile's name
	 * and email. The map returned by AccountDB.getSequenceID for the context unit is extended with
	 * these fields and passed as both map arguments of insertMemberData. pData must hold at least
	 * one entry, since index 0 is read without a length check.
	 */
	public static void signUpUser(EventRegisterBean rb, ProfileData[] pData) {

		LoginData lgd = rb.getEbeeLoginData();
		AccountDB db = new AccountDB();
		HashMap hash = db.getSequenceID(rb.getContextUnitid());
		hash.put("loginname", lgd.getLoginName());
		hash.put("password", lgd.getPassword());
		hash.put("acctstatus", "1");
		hash.put("firstname", pData[0].getFirstName());
		hash.put("lastname", pData[0].getLastName());
		hash.put("email", pData[0].getEmail());
		db.insertMemberData(hash, hash, null);
	}

	/**
	 * Stores signup and survey data once attendee keys exist. Order: optional account signup, then
	 * the transaction-level survey keyed by tid, then one survey per attendee keyed by that
	 * attendee's key at the same index. Any exception, including one from signUpUser, is caught
	 * and printed, so a failure part way leaves the later saves undone while the caller carries on
	 * unaware.
	 */
	public static void processCustomAttribs(EventRegisterBean rb, ProfileData[] pData, String tid) {
		SurveyAttendee[] surveys = rb.getSurveys();
		SurveyAttendee surv = rb.getSurvey();

		try {
			if (rb.getEbeeEnroll()) {
				signUpUser(rb, pData);

			}
			// The transaction-level survey is saved only when it carries a survey object; surv
			// itself must be non-null or the catch below swallows the resulting exception.
			if (surv.getSurveyObject() != null) {

				surv.setResponseTODB(tid);
			}

			// The bound is the profile count, not surveys.length: with 3 profiles, surveys[0..2]
			// and attendee keys [0..2] are read, so both arrays need at least that many entries.
			for (int j = 0; j < pData.length; j++) {

				if (surveys[j].getSurveyObject() != null) {
					surveys[j].setResponseTODB(rb.getAttendeekeys()[j]);
				}

			}
		} catch (Exception e) {
			System.out.println("Exception at processCustomAttribs: " + e.getMessage());
		}

	}

	/**
	 * Turns the bean into the event-registration XML that initEventRegXmlData reads back, and as
	 * side effects assigns attendee ids and keys on rb and stores custom attributes. Tag names,
	 * including the spellings ticekt-id, ticekt-fee and ticekt-display_price, are matched
	 * literally by the parser, so a rename here must be made there too. Free text goes through
	 * GenUtil.AllXMLEncode; ids, amounts and the source are appended unencoded.
	 */
	public static String writeDatatoXml(EventRegisterBean rb) {

		EventTicket selReqtkt = rb.getSelectedReqTicket();
		EventTicket[] selOpttkt = rb.getSelectedOptTickets();

		LoginData lgd = rb.getEbeeLoginData();

		StringBuffer buff = new StringBuffer();

		String rid = rb.getUserId();
		String src = rb.getSource();
		// An empty source becomes "online" and a null or empty user id becomes "0"; a null source
		// is not replaced, because only the empty-string comparison is made for it.
		if ("".equals(src))
			src = "online";
		if (rid == null || "".equals(rid))
			rid = "0";

		ProfileData[] proData = rb.getProfileData();

		// get attendees ids
		if (rb.getAttendeeids() == null || rb.getAttendeeids().length < proData.length) {
			try {

				// Ids are drawn from seq_attendeeId only when none exist or there are fewer than
				// profiles, so calling this again with the same bean reuses the ids already
				// assigned. A failure of getSeqVals is swallowed here.
				rb.setAttendeeids(DbUtil.getSeqVals("seq_attendeeId", proData.length));
			} catch (Exception e) {
			}

			// Keys are rebuilt only together with new ids: each is "AK" followed by the
			// upper-cased EncodeNum form of the id at the same index. They must exist before
			// processCustomAttribs, which saves per-attendee surveys under them.
			rb.setAttendeekeys(new String[proData.length]);
			for (int k = 0; k < proData.length; k++) {
				rb.getAttendeekeys()[k] = "AK" + EncodeNum.encodeNum(rb.getAttendeeids()[k]).toUpperCase();
			}

		}

		// store custom attribute responses
		processCustomAttribs(rb, proData, rb.getTransactionId());
		// The parser matches children by name, so the order of elements below can change freely;
		// the root name must stay event-registration, the only tag it searches for.
		buff.append("<event-registration>");
		buff.append("<ebee-trans-id>" + rb.getTransactionId() + "</ebee-trans-id>");
		buff.append("<ebee-event-id>" + rb.getEventId() + "</ebee-event-id>");

		buff.append("<ebee-user-id>" + rid + "</ebee-user-id>");
		buff.append("<ebee-unit-id>" + rb.getContextUnitid() + "</ebee-unit-id>");
		buff.append("<source>" + src + "</source>");
		// String concatenation turns a null agent id into the text "null", and insertRegData
		// treats that literal text as no agent.
		buff.append("<agent-id>" + rb.getAgentId() + "</agent-id>");

		buff.append("<paytype>" + rb.getSelectPayType() + "</paytype>");
		// Amounts are written as Java's default number text and read back with Double.parseDouble,
		// so each must render as a plain number; an empty value would make the parser throw.
		buff.append("<grand-total>" + rb.getGrandTotal() + "</grand-total>");
		buff.append("<grand-discount>" + rb.getGrandDiscount() + "</grand-discount>");
		buff.append("<card-fee>" + rb.getCardFee() + "</card-fee>");
		buff.append("<mgr-fee>" + rb.getMgrFee() + "</mgr-fee>");
		buff.append("<ebee-fee>" + rb.getEbeeFee() + "</ebee-fee>");
		buff.append("<tax-amount>" + rb.getTaxAmount() + "</tax-amount>");
		buff.append("<attendee-fee>" + rb.getAttendeeFee() + "</attendee-fee>");
		// Login and password are XML-encoded into the document, but initEventRegXmlData has no
		// case for these two tags.
		buff.append("<signup-login>" + GenUtil.AllXMLEncode(lgd.getLoginName()) + "</signup-login>");
		buff.append("<signup-password>" + GenUtil.AllXMLEncode(lgd.getPassword()) + "</signup-password>");
		buff.append("<friend-id>" + rb.getFriendId() + "</friend-id>");

	// The tickets block holds at most one required ticket and any number of optional ones; the
	// parser marks a required ticket as present only when attendee-req-Ticket appears.
	buff.append("<attendee-Tickets>");
		if (selReqtkt != null) {
		      buff.append("<attendee-req-Ticket>");
		      buff.append("<ticket-name>" + GenUtil.AllXMLEncode(selReqtkt.getTicketName()) + "</ticket-name>");
		      buff.append("<price>" + selReqtkt.getSelPrice() + "</price>");
		      buff.append("<quantity>" + selReqtkt.getSelQty() + "</quantity>");
		      buff.append("<coupon-code>" + GenUtil.AllXMLEncode(selReqtkt.getCouponCode()) + "</coupon-code>");
		      buff.append("<discount>" + selReqtkt.getSelDiscount() + "</discount>");
		    	buff.append("<ticekt-id>" + selReqtkt.getTicketId() + "</ticekt-id>");
		    	buff.append("<ticekt-fee>" + selReqtkt.getTicketProcessFee() + "</ticekt-fee>");
		    	buff.append("<ticekt-display_price>" + selReqtkt.getTicketDisplayPrice() + "</ticekt-display_price>");
		    	buff.append("<req-ticket-total-amount>" + selReqtkt.getTotalAmount() + "</req-ticket-total-amount>");
		     	buff.append("</attendee-req-Ticket>");
      }
		if (selOpttkt != null) {
			for (int i = 0; i < selOpttkt.length; i++) {
			   // Each optional ticket carries its position as an index attribute; the parser
			   // ignores the attribute and fills slots in document order instead.
			   buff.append("<attendee-opt-Ticket  index=" + "'" + i + "'" + ">");
			   buff.append("<ticket-name>" + GenUtil.AllXMLEncode(selOpttkt[i].getTicketName()) + "</ticket-name>");
			   buff.append("<price>" + selOpttkt[i].getSelPrice() + "</price>");
			   buff.append("<quantity>" + selOpttkt[i].getSelQty() + "</quantity>");
			   buff.append("<coupon-code>" + GenUtil.AllXMLEncode(selOpttkt[i].getCouponCode()) + "</coupon-code>");
			   buff.append("<discount>" + selOpttkt[i].getSelDiscount() + "</discount>");
			   buff.append("<ticekt-id>" + selOpttkt[i].getTicketId() + "</ticekt-id>");
			   buff.append("<ticekt-fee>" + selOpttkt[i].getTicketProcessFee() + "</ticekt-fee>");
			   buff.append("<ticekt-display_price>" + selOpttkt[i].getTicketDisplayPrice() + "</ticekt-display_price>");
			   buff.append("<opt-ticket-total-amount>" + selOpttkt[i].getTotalAmount() + "</opt-ticket-total-amount>");
			   buff.append("</attendee-opt-Ticket>");
			}
		}
		buff.append("</attendee-Tickets>");

		// With no profiles the event-attendees element is left out, so the parser sets no profile
		// data and, on a fresh bean, insertRegData returns its "No profiles Set" status.
		if (proData.length > 0) {
			buff.append("<event-attendees>");
			for (int j = 0; j < proData.length; j++) {
				String f_name = proData[j].getFirstName();
				String l_name = proData[j].getLastName();
				// Username is the first letter of the first name plus the last name: "Sam" and
				// "Reed" give "SReed". An empty first name makes substring throw
				// StringIndexOutOfBoundsException, which this method does not catch.
				String username = f_name.substring(0, 1) + l_name;
				buff.append("<event-attendee index=" + "'" + j + "'" + ">");
				String attPrivilage = "";
				// Only the first profile is flagged Y as primary attendee; insertRegData also
				// takes index 0 as the contact for name, email and phone in
				// event_reg_transactions.
				if (j == 0) {

					attPrivilage = "Y";
				} else {
					attPrivilage = "N";
				}

				buff.append("<u-name>" + GenUtil.AllXMLEncode(username) + "</u-name>");
				buff.append("<f-name>" + GenUtil.AllXMLEncode(f_name) + "</f-name>");
				buff.append("<l-name>" + GenUtil.AllXMLEncode(l_name) + "</l-name>");
				buff.append("<email>" + GenUtil.AllXMLEncode(proData[j].getEmail()) + "</email>");
				buff.append("<phone>" + GenUtil.AllXMLEncode(proData[j].getPhone()) + "</phone>");
				buff.append("<company>" + GenUtil.AllXMLEncode(proData[j].getCompany()) + "</company>");
				buff.append("<title>" + GenUtil.AllXMLEncode(proData[j].getTitle()) + "</title>");
				buff.append("<city>" + GenUtil.AllXMLEncode(proData[j].getCity()) + "</city>");
				buff.append("<state>" + GenUtil.AllXMLEncode(proData[j].getState()) + "</state>");
				buff.append("<country>" + GenUtil.AllXMLEncode(proData[j].getCountry()) + "</country>");
				buff.append("<zip>" + GenUtil.AllXMLEncode(proData[j].getZip()) + "</zip>");
				// Id and key come from the arrays assigned above and must have at least as many
				// entries as there are profiles.
				buff.append("<attendee-id>" + rb.getAttendeeids()[j] + "</attendee-id>");
				buff.append("<attendee-key>" + rb.getAttendeekeys()[j] + "</attendee-key>");
				buff.append("<gender>" + GenUtil.AllXMLEncode(proData[j].getGender()) + "</gender>");
				buff.append("<comments>" + GenUtil.AllXMLEncode(proData[j].getComments()) + "</comments>");
				buff.append("<street1>" + GenUtil.AllXMLEncode(proData[j].getStreet1()) + "</street1>");
				buff.append("<street2>" + GenUtil.AllXMLEncode(proData[j].getStreet2()) + "</street2>");
				buff.append("<priattendee>" + attPrivilage + "</priattendee>");

				buff.append("</event-attendee>");

			}
			buff.append("</event-attendees>");
		}
		// Upgrade fields are written only for upgrades; the parser copies old_transactionid into
		// the bean, where MergeTransactions reads it.
		if (rb.getUpgradeRegStatus()) {
			buff.append("<old_transactionid>" + rb.getOldTransactionId() + "</old_transactionid>");
			buff.append("<upgrade_regstatus>" + rb.getUpgradeRegStatus() + "</upgrade_regstatus>");

		}

		buff.append("</event-registration>");

		return buff.toString();

	}

	/**
	 * Edits the attendees of an existing transaction, named by OldTransactionId in rb's
	 * transaction-info map. It loads that transaction's attendee keys, installs them on rb, saves
	 * surveys against the old transaction id, then updates first name, last name, email and phone
	 * of the attendee holding the key at the same index as each profile. Pairing pData[i] with the
	 * i-th key depends on the row order the select returns.
	 */
	public void UpdateRegistrationProfile(EventRegisterBean rb, ProfileData[] pData) {
		EventRegisterManager mngr = new EventRegisterManager();
		HashMap hmap = rb.getTransactionInfo();
		List list = null;
		String query = null;
		String tid = (String) hmap.get("OldTransactionId");
		Object[] obj = null;
		list = DbUtil.getValues("select attendeekey from eventattendee where transactionid=?", new String[] { tid });
		// ekeys has one slot per profile; if the query returns fewer rows the remaining slots stay
		// null, and an update with a null key matches no attendee row.
		String[] ekeys = new String[pData.length];

		// When the lookup returns null, rb keeps whatever keys it already had, and those drive the
		// surveys and updates below.
		if (list != null) {
			Iterator i = list.iterator();
			int count = 0;

			while (i.hasNext()) {

				ekeys[count] = (String) i.next();
				count++;
			}
			rb.setAttendeekeys(ekeys);
		}
		processCustomAttribs(rb, pData, tid);

		for (int i = 0; i < pData.length; i++) {
			DbUtil.executeUpdateQuery("update eventattendee set firstname=?,lastname=?,email=?,phone=? where attendeekey=?", new String[] { pData[i].getFirstName(), pData[i].getLastName(), pData[i].getEmail(), pData[i].getPhone(), rb.getAttendeekeys()[i] });

		}

	}

	/**
	 * Fills erdb from the XML written by writeDatatoXml. It walks the direct element children of
	 * each event-registration element, sending scalar tags to setters, the attendee-Tickets block
	 * to required and optional ticket fields, and the event-attendees block to ProfileData objects
	 * plus parallel username, id, key and primary-flag arrays. A child's value is its first child
	 * node's trimmed text, and a missing or non-text first child yields an empty string.
	 */
	public static void initEventRegXmlData(String eventRegXmlData, EventRegisterDataBean erdb) {

		// Encoding the string as UTF-8 matches the XML default when no declaration names another
		// encoding, and writeDatatoXml writes no declaration.
		Document doc = ProcessXMLData.getDocument(new ByteArrayInputStream(eventRegXmlData.getBytes(StandardCharsets.UTF_8)));
		String nodename = "";
		String nodeval = "";
		// optIndex is the slot being filled for the current optional ticket; it only grows, so
		// slots follow document order.
		int optIndex = 0;
		int selReqTicketCount = 0;
		int optTicketCount = 0;
		String[] selOptTicketNames = null;
		double[] selOptTicketPrices = null;
		int[] selOptTicketQtys = null;
		String[] selOptTicketCCodes = null;
		String[] selOptTicketDiscounts = null;
		String[] selOptTicketIds = null;

		String[] selOptTicketProcessFees = null;
		String[] selOptTicketDisplayPrices = null;
		double[] selOptTicketTotalAmountvals = null;

		String[] selAttendeeUserNames = null;
		String[] selAttendeeids = null;
		String[] selAttendeekeys = null;
		String[] selAttendeePriAttendee = null;
		NodeList elelist = null;
		NodeList namelist = doc.getElementsByTagName("event-registration");
		if (namelist != null) {
			if (namelist.getLength() > 0) {
				for (int k = 0; k < namelist.getLength(); k++) {
					Element el = (Element) namelist.item(k);
					NodeList textnList = el.getChildNodes();
					if (textnList != null && textnList.getLength() > 0) {
						BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "textnList.getLength()", "textnlist length is===" + textnList.getLength(), null);
						for (int l = 0; l < textnList.getLength(); l++) {
							Node textnode = textnList.item(l);
							if (textnode.getNodeType() == Node.ELEMENT_NODE) {
								Element ele = (Element) textnode;
								nodename = textnode.getNodeName();
								BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "nodename", "nodename val is===" + nodename, null);
								elelist = ele.getChildNodes();
								if (elelist != null && elelist.getLength() > 0) {
									try {
										// For a container such as attendee-Tickets the first child
										// is an element whose node value is null, so trim throws
										// and nodeval becomes "" before the branches below; the
										// container branches read their own children instead.
										nodeval =elelist.item(0).getNodeValue().trim();
										BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "nodeval", "nodeval val is===" + nodeval, null);
										if (nodeval == null) {
											nodeval = "";
										}

									} catch (Exception e) {
										nodeval = "";
										System.out.println("exception elelist  block " + nodename +"Tag----"+e.getMessage());
									}

									// nodename is also reassigned inside the nested ticket loops,
									// so after an attendee-Tickets element the later checks in the
									// same pass see the last inner tag name, not attendee-Tickets.
									if ("ebee-trans-id".equals(nodename)) {
										erdb.setTransactionId(nodeval);

									}
									if ("ebee-event-id".equals(nodename)) {
										erdb.setEventId(nodeval);
									}
									if ("ebee-user-id".equals(nodename)) {
										erdb.setUserId(nodeval);
									}
									if ("ebee-unit-id".equals(nodename)) {
										erdb.setUnitId(nodeval);
									}
									if ("source".equals(nodename)) {
										erdb.setSource(nodeval);
									}
									if ("agent-id".equals(nodename)) {
										erdb.setAgentId(nodeval);
									}
									if ("tax-amount".equals(nodename)) {
										// Numeric tags go through Double.parseDouble outside any
										// try, so an empty or non-numeric value throws
										// NumberFormatException out of the whole method and leaves
										// erdb partly filled.
										erdb.setTaxAmount(Double.parseDouble(nodeval));
									}
									if ("paytype".equals(nodename)) {
										erdb.setPayType(nodeval);
									}
									if ("grand-total".equals(nodename)) {
										erdb.setGrandTotal(Double.parseDouble(nodeval));
									}
									if ("grand-discount".equals(nodename)) {
										erdb.setGrandDiscount(Double.parseDouble(nodeval));
									}
									if ("attendee-fee".equals(nodename)) {
										erdb.setAttendeeFee(Double.parseDouble(nodeval));
									}
									if ("card-fee".equals(nodename)) {
										erdb.setCardFee(Double.parseDouble(nodeval));
									}
									if ("mgr-fee".equals(nodename)) {
										erdb.setMgrFee(Double.parseDouble(nodeval));
									}
									if ("ebee-fee".equals(nodename)) {
										erdb.setEbeeFee(Double.parseDouble(nodeval));
									}
									if ("friend-id".equals(nodename)) {
										erdb.setFriendId(nodeval);
									}
									if ("trackcode".equals(nodename)) {
										erdb.setTrackCode(nodeval);
									}
									if ("bookingdomain".equals(nodename)) {
										erdb.setBookingDomain(nodeval);
									}
									if ("bookingurl".equals(nodename)) {
										erdb.setBookingURL(nodeval);
									}
									if ("old_transactionid".equals(nodename)) {
										erdb.setOldTransactionId(nodeval);
									}
									if ("upgrade_regstatus".equals(nodename)) {
										erdb.setUpgradeRegStatus(nodeval);
									}
									// Scans the tickets element's own children, handling the
									// required ticket and each optional ticket as it is met, in
									// document order.
									if ("attendee-Tickets".equals(nodename)) {
										for (int temp = 0; temp < elelist.getLength(); temp++) {
											if (elelist.item(temp).getNodeType() == Node.ELEMENT_NODE) {

												Element element = (Element) elelist.item(temp);

												if ("attendee-opt-Ticket".equals(((Element) elelist.item(temp)).getTagName())) {
													optTicketCount++;
												}
												if ("attendee-req-Ticket".equals(((Element) elelist.item(temp)).getTagName())) {
													selReqTicketCount++;
													// A new array sized by the count of required tickets
													// seen so far is set as a presence marker: its
													// entries stay null, and insertRegData only tests it
													// for null before writing the single required ticket
													// from the scalar Req fields.
													erdb.setSelectReqTickets(new String[selReqTicketCount]);
												}
												if ("attendee-req-Ticket".equals(((Element) elelist.item(temp)).getTagName())) {

													NodeList reqlist = element.getChildNodes();
													BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-req-Ticket", "reqlist.getLength() val is===" + reqlist.getLength(), null);
													// Each child tag maps to one scalar setter; if a tag
													// appears twice, the later value overwrites the
													// earlier one.
													if (reqlist != null && reqlist.getLength() > 0) {
														for (int i = 0; i < reqlist.getLength(); i++) {
															if (reqlist.item(i).getNodeType() == Node.ELEMENT_NODE) {
																Element el1 = (Element) reqlist.item(i);
																nodename = el1.getTagName();
																BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-req-Ticket", "rnodename val is===" + nodename, null);
																try {

																	nodeval = reqlist.item(i).getFirstChild().getNodeValue().trim();
																	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-req-Ticket", "nodeval val is===" + nodeval, null);
																} catch (Exception e) {

																	nodeval = "";
																	System.out.println("exception attendee-ticekts block " + nodename +"Tag----"+e.getMessage());
																}
																if ("ticket-name".equals(nodename)) {
																	erdb.setReqTicketName(nodeval);
																}
																if ("price".equals(nodename)) {
																	erdb.setReqTicketPrice(Double.parseDouble(nodeval));
																}
																if ("quantity".equals(nodename)) {
																	erdb.setReqTicketQty(Integer.parseInt(nodeval));
																}
																if ("coupon-code".equals(nodename)) {
																	erdb.setReqTicketCouponCode(nodeval);
																}
																if ("discount".equals(nodename)) {
																	// The discount stays text here; insertRegData
																	// substitutes "0" when it is null or empty before
																	// parsing it.
																	erdb.setReqTicketDiscount(nodeval);
																}
																if ("ticekt-id".equals(nodename)) {
																	erdb.setReqTicketId(nodeval);
																}

																if ("ticekt-fee".equals(nodename)) {
																	erdb.setTicketProcessFee(nodeval);
																}
																if ("ticekt-display_price".equals(nodename)) {
																	erdb.setTicketDisplayPrice(nodeval);
																}
																if ("req-ticket-total-amount".equals(nodename)) {
																	erdb.setReqTicketTotal(Double.parseDouble(nodeval));
																}

															}
														}
													}
												}

												if ("attendee-opt-Ticket".equals(((Element) elelist.item(temp)).getTagName())) {
													// getElementsByTagName counts every
													// attendee-opt-Ticket under the tickets element, so
													// the parallel arrays are sized for all optional
													// tickets at once.
													NodeList optnlist = ele.getElementsByTagName("attendee-opt-Ticket");
													BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-opt-Ticket","optnlist.getLength() val is==="+optnlist.getLength(),null);
													
													// Arrays are allocated only while optIndex is 0,
													// that is for the first optional ticket, and later
													// tickets reuse them. setSelectOptTickets gets an
													// array of the same length, and that length alone
													// drives insertRegData's optional loop. With three
													// optional tickets every array has length 3 and
													// slots 0, 1 and 2 are filled in turn.
													if (optIndex == 0 && optnlist.getLength() > 0) {
														selOptTicketNames = new String[optnlist.getLength()];
														selOptTicketPrices = new double[optnlist.getLength()];
														selOptTicketQtys = new int[optnlist.getLength()];
														selOptTicketCCodes = new String[optnlist.getLength()];
														selOptTicketDiscounts = new String[optnlist.getLength()];
														selOptTicketIds = new String[optnlist.getLength()];
														selOptTicketProcessFees = new String[optnlist.getLength()];
														selOptTicketDisplayPrices = new String[optnlist.getLength()];
														selOptTicketTotalAmountvals = new double[optnlist.getLength()];
														erdb.setSelectOptTickets(new String[optnlist.getLength()]);
													}

													NodeList optlist = element.getChildNodes();
													BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-opt-Ticket", "optlist.getLength() val is===" + optlist.getLength(), null);
													if (optlist != null && optlist.getLength() > 0) {
														for (int i = 0; i < optlist.getLength(); i++) {
															if (optlist.item(i).getNodeType() == Node.ELEMENT_NODE) {
																Element el1 = (Element) optlist.item(i);
																nodename = el1.getTagName();
																BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-opt-Ticket", "nodename val is===" + nodename, null);
																try {

																	nodeval = optlist.item(i).getFirstChild().getNodeValue().trim();
																	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "attendee-opt-Ticket", "nodeval val is===" + nodeval, null);
																} catch (Exception e) {

																	nodeval = "";
																	System.out.println("exception attendee-ticekts block " + nodename +"Tag----"+e.getMessage());
																}

																if ("ticket-name".equals(nodename)) {
																	// Every optional field is written into slot optIndex
																	// of its array, and the whole array is passed to the
																	// setter each time a slot changes.
																	selOptTicketNames[optIndex] = nodeval;
																	erdb.setOptTicketName(selOptTicketNames);
																}
																if ("price".equals(nodename)) {
																	selOptTicketPrices[optIndex] = Double.parseDouble(nodeval);
																	erdb.setOptTicketPrice(selOptTicketPrices);
																}
																if ("quantity".equals(nodename)) {
																	selOptTicketQtys[optIndex] = Integer.parseInt(nodeval);
																	erdb.setOptTicketQty(selOptTicketQtys);
																}
																if ("coupon-code".equals(nodename)) {
																	selOptTicketCCodes[optIndex] = nodeval;
																	erdb.setOptTicketCouponCode(selOptTicketCCodes);
																}
																if ("discount".equals(nodename)) {
																	selOptTicketDiscounts[optIndex] = nodeval;
																	erdb.setOptTicketDiscount(selOptTicketDiscounts);
																}
																if ("ticekt-id".equals(nodename)) {
																	selOptTicketIds[optIndex] = nodeval;
																	erdb.setOptTicketId(selOptTicketIds);
																}
																if ("ticekt-fee".equals(nodename)) {
																	selOptTicketProcessFees[optIndex] = nodeval;
																	erdb.setOptTicketProcessFee(selOptTicketProcessFees);
																}
																if ("ticekt-display_price".equals(nodename)) {
																	selOptTicketDisplayPrices[optIndex] = nodeval;
																	erdb.setOptTicketDisplayPrice(selOptTicketDisplayPrices);
																}
																if ("opt-ticket-total-amount".equals(nodename)) {
																	selOptTicketTotalAmountvals[optIndex]=Double.parseDouble(nodeval);
																	erdb.setOptTicketTotal(selOptTicketTotalAmountvals);
																}

															}
														}
														// optIndex advances once per optional ticket whose
														// child list is non-empty, after all its fields are
														// stored.
														optIndex++;
													}

												}
											}
																							
										}	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java","attendee-Tickets","########### End of Attnedee Tickets ##########",null);
									}
									// Attendees are found with getElementsByTagName, so every
									// event-attendee under this element counts, each becoming one
									// ProfileData in document order.
									if ("event-attendees".equals(nodename)) {
										BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java","event-attendees","elelist.getLength()======="+elelist.getLength(),null);
										NodeList evtatlist = ele.getElementsByTagName("event-attendee");
										BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java","event-attendees","evtatlist.getLength()======="+evtatlist.getLength(),null);
										
										
										ProfileData[] proData = new ProfileData[evtatlist.getLength()];

										for (int atlen = 0; atlen < evtatlist.getLength(); atlen++) {

											proData[atlen] = new ProfileData();
											// The username, id, key and primary-flag arrays are
											// created with the first attendee and shared by all
											// later ones.
											if (atlen == 0) {

												selAttendeeUserNames = new String[evtatlist.getLength()];
												selAttendeeids = new String[evtatlist.getLength()];
												selAttendeekeys = new String[evtatlist.getLength()];
												selAttendeePriAttendee = new String[evtatlist.getLength()];

											}
											NodeList evtlist = evtatlist.item(atlen).getChildNodes();
											BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java","event-attendees","evtlist.getLength()======="+evtlist.getLength(),null);
											if (evtlist != null && evtlist.getLength() > 0) {
												for (int i = 0; i < evtlist.getLength(); i++) {
													if (evtlist.item(i).getNodeType() == Node.ELEMENT_NODE) {
														try {

															nodename = ((Element) evtlist.item(i)).getTagName();
															BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java","event-attendees","nodename======="+nodename,null);
															// An empty element has no first child, so the
															// NullPointerException is caught and the value
															// becomes ""; nodename was set first, so the empty
															// value is still stored under the right tag.
															nodeval = evtlist.item(i).getFirstChild().getNodeValue().trim();
															BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java","event-attendees","nodeval val======="+nodeval,null);
														} catch (Exception e) {

															nodeval = "";
														}

														// A failure in any setter is ignored and parsing
														// moves on to the next tag.
														try {

															if ("u-name".equals(nodename)) {
																selAttendeeUserNames[atlen] = nodeval;
																erdb.setAttendeeUserName(selAttendeeUserNames);
															}
															if ("f-name".equals(nodename)) {

																proData[atlen].setFirstName(nodeval);
															}
															if ("l-name".equals(nodename)) {

																proData[atlen].setLastName(nodeval);
															}
															if ("email".equals(nodename)) {

																proData[atlen].setEmail(nodeval);
															}
															if ("phone".equals(nodename)) {

																proData[atlen].setPhone(nodeval);
															}
															if ("company".equals(nodename)) {

																proData[atlen].setCompany(nodeval);
															}
															if ("title".equals(nodename)) {

																proData[atlen].setTitle(nodeval);
															}
															if ("city".equals(nodename)) {

																proData[atlen].setCity(nodeval);
															}
															if ("state".equals(nodename)) {

																proData[atlen].setState(nodeval);
															}
															if ("country".equals(nodename)) {

																proData[atlen].setCountry(nodeval);
															}
															if ("zip".equals(nodename)) {

																proData[atlen].setZip(nodeval);
															}
															if ("attendee-id".equals(nodename)) {

																selAttendeeids[atlen] = nodeval;
																erdb.setAttendeeId(selAttendeeids);
															}
															if ("attendee-key".equals(nodename)) {

																selAttendeekeys[atlen] = nodeval;
																erdb.setAttendeeKey(selAttendeekeys);
															}
															if ("gender".equals(nodename)) {

																proData[atlen].setGender(nodeval);
															}
															if ("street1".equals(nodename)) {

																proData[atlen].setStreet1(nodeval);
															}
															if ("street2".equals(nodename)) {

																proData[atlen].setStreet2(nodeval);
															}
															if ("priattendee".equals(nodename)) {

																selAttendeePriAttendee[atlen] = nodeval;
																erdb.setAttendeePre(selAttendeePriAttendee);
															}

														} catch (Exception e) {

														}

													}
												}
												// The whole array is set after each attendee, so
												// once the last one is read erdb holds all profiles;
												// an attendee element with no child nodes stays a
												// blank ProfileData without triggering this call.
												erdb.setProfileData(proData);

											}

										}

									}

								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the ticket group a price id belongs to and returns its groupname and
	 * ticket_groupid, passing "0" as getValue's default. Only row 0 is read, so a ticket in
	 * several groups reports whichever row comes first. If the query fails the map is empty and
	 * callers' get calls return null.
	 */
	public static HashMap getTicketGroup(String ticketid) {
		DBManager dbmgr = new DBManager();
		HashMap hm = new HashMap();
		StatusObj stobj = dbmgr.executeSelectQuery("select groupname,ticket_groupid from event_ticket_groups where ticket_groupid in(select ticket_groupid from group_tickets where price_id=?)", new String[] { ticketid });
		if (stobj.getStatus()) {
			hm.put("groupname", dbmgr.getValue(0, "groupname", "0"));
			hm.put("ticket_groupid", dbmgr.getValue(0, "ticket_groupid", "0"));

		}

		return hm;

	}

	/**
	 * Subscribes each attendee to the event's mailing list: per profile it draws a member id from
	 * seq_maillist, reads the list id from the config row tied to the event, then inserts a
	 * mail_list_members row with status available and a member_profile row. Any exception ends the
	 * loop, so profiles after the failing one are not subscribed, and the error is only printed.
	 */
	public static void InserMailListMembers(ProfileData[] proData, EventRegisterDataBean erdb) {
		try{
		String firstname = "";
		String lastname = "";
		String email = "";
		String insertquery = "insert into mail_list_members(member_id,list_id,status,created_at,created_by) values(?,?,'available',now(),'Auto Subscription')";
		String profilequery = "insert into member_profile(member_id,m_lastname,created_at,m_email,m_firstname,manager_id,m_email_type) values(?,?,now(),?,?,?,?)";
		String[] values = new String[22];

			for (int j = 0; j < proData.length; j++) {
				firstname = proData[j].getFirstName();
				lastname = proData[j].getLastName();
				email = proData[j].getEmail();
		
		// A new member id is drawn for every attendee and this code does no duplicate check, so
		// the same email registered twice gets two member rows.
		String member_id = DbUtil.getVal("select nextval('seq_maillist') as memberid",new String[]{});
		// The list id depends only on the event yet is read again for every attendee.
		String listid = DbUtil.getVal("select value from config where name='event.maillist.id' and config_id=(select config_id from eventinfo where eventid=?)",new String[]{erdb.getEventId()});
		
		DbUtil.executeUpdateQuery(insertquery,new String[]{member_id,listid});
		// Binds last name, email, first name in that order to match m_lastname, m_email and
		// m_firstname in the column list, with manager_id "0" and email type html.
		DbUtil.executeUpdateQuery(profilequery,new String[]{member_id,lastname,email,firstname,"0","html"});
			
			}
		}
		catch(Exception e){
			System.out.println("Exception occured at --------"+e.getMessage());
		}
	}

	/**
	 * Reads agent commission settings for an event, matching the event id against groupid with
	 * purpose 'event'. Each row's columns are put into one map keyed by column name, so with
	 * several rows the last row's values win. The method never returns null: a failed query or no
	 * rows gives an empty map.
	 */
	public static HashMap getAgentComm(String eventid) {
		DBManager dbmgr = new DBManager();
		HashMap agentCommMap = new HashMap();

		StatusObj stobj = dbmgr.executeSelectQuery("select salecommission,saleslimit,commtype from group_agent_settings where groupid=? and purpose='event'", new String[] { eventid });

		if (stobj.getStatus()) {
			String[] colNames = dbmgr.getColumnNames();
			for (int s = 0; s < stobj.getCount(); s++) {
				for (int d = 0; d < colNames.length; d++) {
					agentCommMap.put(colNames[d], dbmgr.getValue(s, colNames[d], ""));
				}
			}
		}

		return agentCommMap;
	}

	/**
	 * Writes a parsed registration to the database and returns the status of the last statement it
	 * ran. Order: attendee rows, the required ticket, each optional ticket with its ticket rows,
	 * sold count, group row, JSON entry and agent commission, then the transaction row,
	 * mailing-list members, the partner row, the event_reg_transactions summary, the order number
	 * and the tracking partner. Each statement goes separately through DbUtil, and any exception
	 * stops the remaining steps.
	 */
	public StatusObj insertRegData(EventRegisterDataBean erdb) {

		StatusObj stobj = null;
		String couponCode = null;
		DecimalFormat df = new DecimalFormat("0.00");
		// tfee accumulates 2 per ticket booked through an agent and replaces the ebeefee value in
		// the transaction row.
		double tfee = 0.0;

		ProfileData[] proData = erdb.getProfileData();

		// Null profile data is the one precondition checked; it returns a failed status without
		// touching the database.
		if (proData == null) {
			return new StatusObj(false, "No profiles Set", "");
		}

		// jsone collects one JSON object per booked ticket line and is stored twice in
		// event_reg_transactions, as original and current tickets.
		JSONArray jsone = new JSONArray();
		double totalAgentCommission = 0;
		String agentId = erdb.getAgentId();
		String eventId = erdb.getEventId();

		String groupId = null;
		String commtype = null;
		String saleLimit = null;
		double grandTotal = erdb.getGrandTotal();
		double optPurchase = 0, reqPurchase = 0;
		String ticketPrice = "0";

		HashMap agentCommMap = null;
		// An agent counts as present when the id is non-null, non-empty and not the text "null";
		// the later fee and partner checks also exclude "0", so agent "0" still loads commission
		// settings but gets no ticket fee or partner row.
		if (agentId != null && !"null".equals(agentId) && !"".equals(agentId)) {
			agentCommMap = getAgentComm(eventId);

			if (agentCommMap != null) {
				commtype = (String) agentCommMap.get("commtype");
				saleLimit = (String) agentCommMap.get("saleslimit");
			}

		}

		// Sums totalamount of this event's transactions for the agent, converting the text column
		// with to_number and mask '9999.99'; it runs before this registration's own transaction
		// row is inserted, so that row is not counted.
		String atqry = "select sum(to_number(totalamount,'9999.99')) from transaction where refid=? and agentid=? ";

		String totalSold = DbUtil.getVal(atqry, new String[] { eventId, agentId });
		double totalAmt = 0;
		double selTicketTotal = 0;
		// The sales limit and sold total are parsed only when present, each staying 0 otherwise.
		if (saleLimit != null) {
			totalAmt = Double.parseDouble(saleLimit);
		}

		if (totalSold != null) {
			selTicketTotal = Double.parseDouble(totalSold);
		}

		try {

			String profilequery = " insert into eventattendee( authid, eventid, transactionid,  username, firstname, lastname,"
			                + "email,phone," + "company,title,city,state,country,zip,priattendee,attendeeid,attendeekey,sourceunitid,gender,shareprofile,comments,address1,address2) "
			                + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'Yes',?,?,?) ";

			// values is reused for every attendee; all 22 slots are overwritten each time, so
			// nothing carries over between attendees.
			String[] values = new String[22];

			for (int j = 0; j < proData.length; j++) {
				String f_name = proData[j].getFirstName();
				String l_name = proData[j].getLastName();

				// The same username rule as writeDatatoXml, recomputed from the parsed names, with
				// the same failure on an empty first name.
				String username = f_name.substring(0, 1) + l_name;

				values[0] = erdb.getUserId();
				values[1] = erdb.getEventId();
				values[2] = erdb.getTransactionId();
				values[3] = username;
				values[4] = f_name;
				values[5] = l_name;
				values[6] = proData[j].getEmail();
				values[7] = proData[j].getPhone();
				values[8] = proData[j].getCompany();
				values[9] = proData[j].getTitle();
				values[10] = proData[j].getCity();
				values[11] = proData[j].getState();
				values[12] = proData[j].getCountry();
				values[13] = proData[j].getZip();
				// Primary flag, id and key are read from the parallel arrays built by
				// initEventRegXmlData at the attendee's index; each must have an entry for every
				// profile.
				values[14] = erdb.getAttendeePre()[j];
				values[15] = erdb.getAttendeeId()[j];
				values[16] = erdb.getAttendeeKey()[j];
				values[17] = erdb.getUnitId();
				values[18] = proData[j].getGender();
				values[19] = proData[j].getComments();
				values[20] = proData[j].getStreet1();
				values[21] = proData[j].getStreet2();

				// stobj is overwritten by every statement, so the status returned at the end
				// reflects only the last one.
				stobj = DbUtil.executeUpdateQuery(profilequery, values);
				BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "insertRegData", "event attendee status=======" + stobj.getStatus(), null);

			}

			String reqTickets[] = erdb.getSelectReqTickets();
			String ticketquery = " insert into attendeeticket(userid,  eventid, transactionid, transactiontype, ticketname, ticketprice, ticketqty,  couponcode,coupondiscount,bookdate, bookingsource, agentid,ticketid)  values (?,?,?,?,?,?,?,?,?,now(),?,?,?)";
			String updateCount = " update price set sold_qty=sold_qty+? where price_id=? ";
			String[] reqvalues = new String[12];
			double pdiscount = 0;
			String ppcommiss = null;
			double pdis = 0;
			String optTicketGroupId = "";
			String optDiscount = "";
			String ticketsdiscount = "";
			String qtyprice = "";
			HashMap partnerCommMap = null;
			HashMap splcommissionmap = null;

			if (agentId != null && !"null".equals(agentId) && !"".equals(agentId)) {

				// Partner data is fetched once per registration: partnerCommMap is looked up by
				// ticket id with values parsed as doubles, and ppcommiss is divided by 100 below,
				// acting as a percentage.
				HashMap partnersplmap = PartnerCommisions.getSplcommission(eventId, agentId, erdb.getFriendId());
				splcommissionmap = (HashMap) partnersplmap.get("splcommisionmap");
				partnerCommMap = (HashMap) partnersplmap.get("partnerticcomdetailsmap");
				ppcommiss = (String) partnersplmap.get("partnercommision");

			}

			// Only null is tested: the marker array from initEventRegXmlData shows a required
			// ticket was present, and its data comes from the scalar Req fields.
			if (reqTickets != null) {

				reqvalues[0] = erdb.getUserId();
				reqvalues[1] = erdb.getEventId();
				reqvalues[2] = erdb.getTransactionId();
				reqvalues[3] = erdb.getPayType();

				reqvalues[4] = erdb.getReqTicketName();
				reqvalues[5] = "" + erdb.getReqTicketPrice();
				reqvalues[6] = "" + erdb.getReqTicketQty();
				reqvalues[7] = erdb.getReqTicketCouponCode();
				reqvalues[8] = "" + erdb.getReqTicketDiscount();
				reqvalues[9] = erdb.getSource();
				reqvalues[10] = erdb.getAgentId();
				reqvalues[11] = "" + erdb.getReqTicketId();
				couponCode = erdb.getReqTicketCouponCode();

				// If the group lookup fails, groupId and optTicketGroupId are null and are bound
				// that way into transaction_tickets.
				HashMap hm = getTicketGroup(erdb.getReqTicketId());
				groupId = (String) hm.get("groupname");
				optTicketGroupId = (String) hm.get("ticket_groupid");

				ticketsdiscount = erdb.getReqTicketDiscount();
				// A null or empty discount counts as 0 so the parses below succeed.
				if (ticketsdiscount == null || "".equals(ticketsdiscount))
					ticketsdiscount = "0";

				double reqTicketsTotal;
				if (erdb.getReqTicketPrice() == 0) {

					// free ticket: the discount is the full listed price times quantity
					ticketPrice = DbUtil.getVal("select ticket_price as price from price where price_id=?", new String[] { erdb.getReqTicketId() });
					// Example: listed price 30 and quantity 2 give reqPurchase 60 and a line total
					// of 0, while ticketPrice keeps 30 for the transaction_tickets row.
					String qtyPrices = DbUtil.getVal("select (ticket_price*?) as discount from price where price_id=?", new String[] { "" + erdb.getReqTicketQty(), erdb.getReqTicketId() });
					reqTicketsTotal = 0;
					reqPurchase = Double.parseDouble(qtyPrices);
				} else {

					// Paid ticket: with price 50, discount 5 and quantity 2, reqPurchase, the
					// line's total discount, is 10 and reqTicketsTotal is (50 - 5) * 2 = 90.
					reqPurchase = erdb.getReqTicketQty() * Double.parseDouble(ticketsdiscount);
					reqTicketsTotal = (erdb.getReqTicketPrice() - Double.parseDouble(ticketsdiscount)) * erdb.getReqTicketQty();
				}

				// RequiredTicket JSON for transaction

				JSONObject reqtjs = new JSONObject();

				// Each JSON entry holds group name, group id, ticket name, quantity, ticket id,
				// total discount under d, unit price as booked under p, and the net line total;
				// the optional loop uses the same keys.
				reqtjs.put("gn", groupId);
				reqtjs.put("gid", optTicketGroupId);
				reqtjs.put("tn", erdb.getReqTicketName());
				reqtjs.put("qty", erdb.getReqTicketQty());
				reqtjs.put("tid", erdb.getReqTicketId());
				reqtjs.put("d", reqPurchase);
				reqtjs.put("p", erdb.getReqTicketPrice());
				reqtjs.put("total", reqTicketsTotal);

				jsone.put(reqtjs);

				// RequiredTicket JSON creation complete

				stobj = DbUtil.executeUpdateQuery(ticketquery, reqvalues);
				BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "attendee ticket status=======" + stobj.getStatus(), null);

				// reqgroupvalues follows INSERT_TRANSACTION_TICKET's column order; slot 4 is first
				// set to the raw discount and then replaced by reqPurchase, so the stored discount
				// is the line's total.
				String[] reqgroupvalues = new String[10];

				reqgroupvalues[0] = groupId;
				reqgroupvalues[1] = optTicketGroupId;
				reqgroupvalues[2] = erdb.getReqTicketName();
				reqgroupvalues[3] = erdb.getReqTicketId();
				reqgroupvalues[4] = erdb.getReqTicketDiscount();
				reqgroupvalues[5] = erdb.getTransactionId();
				reqgroupvalues[6] = erdb.getEventId();
				reqgroupvalues[7] = "" + erdb.getReqTicketQty();
				// A free ticket records the listed price fetched above instead of 0.
				if (erdb.getReqTicketPrice() == 0)
					reqgroupvalues[8] = ticketPrice;
				else
					reqgroupvalues[8] = "" + erdb.getReqTicketPrice();
				reqgroupvalues[4] = "" + reqPurchase;
				reqgroupvalues[9] = "" + reqTicketsTotal;

				stobj = DbUtil.executeUpdateQuery(INSERT_TRANSACTION_TICKET, reqgroupvalues);
				// The sold count grows by the booked quantity after the ticket rows are written.
				stobj = DbUtil.executeUpdateQuery(updateCount, new String[] { "" + erdb.getReqTicketQty(), erdb.getReqTicketId() });
				BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "ticket count status=======" + stobj.getStatus(), null);

				BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "partnercommission  calculations=======" + ppcommiss, null);

				if (partnerCommMap != null && partnerCommMap.size() > 0) {

					try {

						Double.valueOf(erdb.getReqTicketPrice()).doubleValue();

						if (ppcommiss != null) {
							// With a partner value of 10 for this ticket and ppcommiss 20, pdis is
							// 10 * 20 / 100 = 2 and pdiscount is 8. A ticket missing from the map
							// makes Double.valueOf throw, which sets pdiscount to 0; when
							// ppcommiss is null, pdis keeps its earlier value.
							pdis = (Double.valueOf((String) partnerCommMap.get(erdb.getReqTicketId())).doubleValue() * Double.valueOf(ppcommiss).doubleValue()) / 100;
						}
						pdiscount = Double.valueOf((String) partnerCommMap.get(erdb.getReqTicketId())).doubleValue() - pdis;
					} catch (Exception e) {
						pdiscount = 0;
						System.out.println("Exception occured while calculating pdiscounts" + e.getMessage());
					}

				}

				BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "pdiscount  calculations=======" + pdis, null);

				// "%" adds pdiscount * qty * price and "$" adds pdiscount * qty, so pdiscount 8
				// and quantity 2 add 16 under "$". Any other type adds nothing, and without a
				// partner map pdiscount stays 0.
				if (agentCommMap != null) {

					if ("%".equals(commtype)) {
						totalAgentCommission = totalAgentCommission + (pdiscount * erdb.getReqTicketQty() * erdb.getReqTicketPrice());
					} else if ("$".equals(commtype)) {
						totalAgentCommission = totalAgentCommission + (pdiscount * erdb.getReqTicketQty());
					}

				}

			}

			// ticket fee based on agent purchase
			if (erdb.getAgentId() != null && !"null".equals(erdb.getAgentId()) && !"".equals(erdb.getAgentId()) && !"0".equals(erdb.getAgentId())) {
				// Agent bookings set tfee to 2 per required ticket and the optional loop adds to
				// it: 2 required and 3 optional tickets give 10.
				tfee = 2 * erdb.getReqTicketQty();

			}

			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "totalagentcommission   calculations=======" + totalAgentCommission, null);

			// The length of getSelectOptTickets sets how many entries are read from the parallel
			// optional-ticket arrays, which must all be at least that long.
			String optTickets[] = erdb.getSelectOptTickets();
			if (optTickets != null) {

				for (int i = 0; i < optTickets.length; i++) {
					
					// reqvalues is reused from the required ticket; every slot is reassigned, so
					// no required-ticket value carries over.
					reqvalues[0] = erdb.getUserId();
					reqvalues[1] = erdb.getEventId();
					reqvalues[2] = erdb.getTransactionId();
					reqvalues[3] = erdb.getPayType();

					reqvalues[4] = erdb.getOptTicketName()[i];
					reqvalues[5] = "" + erdb.getOptTicketPrice()[i];
					reqvalues[6] = "" + erdb.getOptTicketQty()[i];
					reqvalues[7] = erdb.getOptTicketCouponCode()[i];
					reqvalues[8] = "" + erdb.getOptTicketDiscount()[i];
					reqvalues[9] = erdb.getSource();
					reqvalues[10] = erdb.getAgentId();
					reqvalues[11] = "" + erdb.getOptTicketId()[i];
					// couponCode is overwritten per ticket, so event_reg_transactions gets the
					// last optional ticket's code when there is one, otherwise the required
					// ticket's.
					couponCode = erdb.getOptTicketCouponCode()[i];

					stobj = DbUtil.executeUpdateQuery(ticketquery, reqvalues);
					BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "EventRegisterManager.java", "insertRegData", "attendee  opt ticket status=======" + stobj.getStatus(), null);
					stobj = DbUtil.executeUpdateQuery(updateCount, new String[] { "" + erdb.getOptTicketQty()[i], erdb.getOptTicketId()[i] });

					HashMap ohm = getTicketGroup(erdb.getOptTicketId()[i]);
					groupId = (String) ohm.get("groupname");
					optTicketGroupId = (String) ohm.get("ticket_groupid");
					optDiscount = erdb.getOptTicketDiscount()[i];

					if (optDiscount == null || "".equals(optDiscount))
						optDiscount = "0";

					double optTicketsTotal;
					// A free optional ticket is priced from the price table as the required one
					// is; a paid one totals (price - discount) * qty.
					if (erdb.getOptTicketPrice()[i] == 0) {
						optTicketsTotal = 0;
						ticketPrice = DbUtil.getVal("select ticket_price as price from price where price_id=?", new String[] { erdb.getOptTicketId()[i] });

						qtyprice = DbUtil.getVal("select ticket_price*? as discount from price where price_id=?", new String[] { "" + erdb.getOptTicketQty()[i], erdb.getOptTicketId()[i] });

						optPurchase = Double.parseDouble(qtyprice);

					} else {
						optPurchase = erdb.getOptTicketQty()[i] * Double.parseDouble(optDiscount);
						optTicketsTotal = (erdb.getOptTicketPrice()[i] - Double.parseDouble(optDiscount)) * erdb.getOptTicketQty()[i];
					}

					JSONObject optjs = new JSONObject();

					optjs.put("gn", groupId);
					optjs.put("gid", optTicketGroupId);
					optjs.put("tn", erdb.getOptTicketName()[i]);
					optjs.put("qty", erdb.getOptTicketQty()[i]);
					optjs.put("tid", erdb.getOptTicketId()[i]);
					optjs.put("d", optPurchase);
					optjs.put("p", erdb.getOptTicketPrice()[i]);
					optjs.put("total", optTicketsTotal);

					jsone.put(optjs);

					String[] reqgroupvalues1 = new String[10];

					reqgroupvalues1[0] = groupId;
					reqgroupvalues1[1] = optTicketGroupId;
					reqgroupvalues1[2] = erdb.getOptTicketName()[i];
					reqgroupvalues1[3] = erdb.getOptTicketId()[i];
					reqgroupvalues1[4] = erdb.getOptTicketDiscount()[i];
					reqgroupvalues1[5] = erdb.getTransactionId();
					reqgroupvalues1[6] = erdb.getEventId();
					reqgroupvalues1[7] = "" + erdb.getOptTicketQty()[i];
					if (erdb.getOptTicketPrice()[i] == 0)
						reqgroupvalues1[8] = ticketPrice;
					else
						reqgroupvalues1[8] = "" + erdb.getOptTicketPrice()[i];

					reqgroupvalues1[4] = "" + optPurchase;
					reqgroupvalues1[9] = "" + optTicketsTotal;

					stobj = DbUtil.executeUpdateQuery(INSERT_TRANSACTION_TICKET, reqgroupvalues1);

					

					// The same partner formula as the required ticket; pdiscount and pdis carry
					// over from the previous ticket and change only when recomputed.
					if (partnerCommMap != null && partnerCommMap.size() > 0) {

						try {

							Double.valueOf(erdb.getOptTicketPrice()[i]).doubleValue();
							if (ppcommiss != null) {
								pdis = (Double.valueOf((String) partnerCommMap.get(erdb.getOptTicketId()[i])).doubleValue() * Double.valueOf(ppcommiss).doubleValue()) / 100;
							}
							pdiscount = Double.valueOf((String) partnerCommMap.get(erdb.getOptTicketId()[i])).doubleValue() - pdis;

						} catch (Exception e) {
							pdiscount = 0;
							System.out.println("Exception occured while calculating pdiscounts for optional tickets" + e.getMessage());
						}

					}
					if (agentCommMap != null && agentCommMap.size() > 0) {

						if ("%".equals(commtype)) {
							totalAgentCommission = totalAgentCommission + (pdiscount * erdb.getOptTicketQty()[i] * erdb.getOptTicketPrice()[i]);

						} else if ("$".equals(commtype)) {
							totalAgentCommission = totalAgentCommission + (pdiscount * erdb.getOptTicketQty()[i]);

						}

					}

					// ticket fee based on agent purchase

					if (erdb.getAgentId() != null && !"null".equals(erdb.getAgentId()) && !"".equals(erdb.getAgentId()) && !"0".equals(erdb.getAgentId())) {
						tfee = tfee + (2 * erdb.getOptTicketQty()[i]);
					}

				}

			}

			

			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "transaction id is----=======" + erdb.getTransactionId(), null);

			double discount = erdb.getGrandDiscount();
			double attendeefee = erdb.getAttendeeFee();
			double mgrfee = erdb.getMgrFee();
			double cardfee = erdb.getCardFee();

			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "discount is----=======" + discount, null);
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "attendefee id is----=======" + attendeefee, null);
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "mgrfee is----=======" + mgrfee, null);
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "cardfee  is----=======" + cardfee, null);

			// transactionValues follows INSERT_ATTENDEE_TRANSACTION's placeholders: the grand
			// total fills both totalamount and grandtotal, the pay type goes into transactiontype,
			// and payment_status is Completed.
			String transactionValues[] = new String[17];

			transactionValues[0] = erdb.getTransactionId();
			transactionValues[1] = erdb.getEventId();
			transactionValues[2] = "EVENT_REGISTRATION";
			transactionValues[3] = "" + erdb.getEbeeFee();
			transactionValues[4] = Double.toString(cardfee);
			transactionValues[5] = Double.toString(mgrfee);

			transactionValues[6] = Double.toString(attendeefee);
			transactionValues[7] = "" + erdb.getGrandTotal();
			transactionValues[8] = "" + erdb.getGrandTotal();
			transactionValues[9] = erdb.getUnitId();
			transactionValues[10] = Double.toString(discount);
			transactionValues[11] = erdb.getSource();
			transactionValues[12] = "" + erdb.getAgentId();
			transactionValues[13] = "" + totalAgentCommission;
			transactionValues[14] = "" + erdb.getTaxAmount();
			transactionValues[15] = "" + erdb.getPayType();
			transactionValues[16] = "Completed";

			// The agent id is dropped from the transaction row when commission and discount are
			// both under one cent, e.g. commission 0.004 and discount 0; the partner row below
			// still uses the agent id.
			if (totalAgentCommission < 0.01 && discount < 0.01)
				transactionValues[12] = null;

			// For agent bookings the ebeefee slot takes tfee instead of the bean's fee.
			if (erdb.getAgentId() != null && !"null".equals(erdb.getAgentId()) && !"".equals(erdb.getAgentId()) && !"0".equals(erdb.getAgentId())) {
				transactionValues[3] = "" + tfee;
			}

			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "befor TRANSACTION insertion status:=======" + transactionValues, null);
			stobj = DbUtil.executeUpdateQuery(INSERT_ATTENDEE_TRANSACTION, transactionValues);
			BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "EventRegisterManager.java", "insertRegData", "TRANSACTION insertion status:=======" + stobj.getStatus(), null);

			// mail list
			InserMailListMembers(proData,erdb);

			// partner

			if (erdb.getAgentId() != null && !"null".equals(erdb.getAgentId()) && !"".equals(erdb.getAgentId()) && !"0".equals(erdb.getAgentId())) {

				String paymentstatus = "";

				// PayPal and Google payments are recorded as "waiting for credit", any other pay
				// type as "credited".
				if ("paypal".equals(erdb.getPayType()) || "google".equals(erdb.getPayType()))
					paymentstatus = "waiting for credit";
				else
					paymentstatus = "credited";

				DbUtil.executeUpdateQuery(INSERT_PARTNER_TRANSACTION, new String[] { erdb.getTransactionId(), erdb.getAgentId(), erdb.getFriendId(), paymentstatus });
			}

			// ncvalues follows INSERT_EVENT_REG_TRANSACTION_DETAILS; each original and current
			// pair gets the same value, the first profile supplies name, email and phone, and the
			// service fee is the bean's fee, not tfee.
			String ncvalues[] = new String[27];

			ncvalues[0] = erdb.getTransactionId();
			ncvalues[1] = erdb.getEventId();
			ncvalues[2] = erdb.getSource();
			ncvalues[3] = "" + erdb.getAgentId();
			ncvalues[4] = "" + erdb.getPayType();
			ncvalues[5] = proData[0].getFirstName();
			ncvalues[6] = proData[0].getLastName();
			ncvalues[7] = "" + grandTotal;
			ncvalues[8] = "" + grandTotal;
			ncvalues[9] = jsone.toString();
			ncvalues[10] = jsone.toString();
			ncvalues[11] = couponCode;
			ncvalues[12] = "" + Double.toString(discount);
			ncvalues[13] = Double.toString(discount);

			ncvalues[14] = "" + totalAgentCommission;
			ncvalues[15] = "" + totalAgentCommission;
			ncvalues[16] = "" + erdb.getTaxAmount();
			ncvalues[17] = "" + erdb.getTaxAmount();
			ncvalues[18] = "" + erdb.getEbeeFee();
			ncvalues[19] = Double.toString(cardfee);
			ncvalues[20] = proData[0].getEmail();
			ncvalues[21] = proData[0].getPhone();
			// trackpartner starts as the bean's track code and may be replaced by the
			// trackurl_transaction lookup at the end.
			ncvalues[22] = erdb.getTrackCode();
			ncvalues[23] = "Completed";
			ncvalues[24] = erdb.getUserId();
			ncvalues[25] = erdb.getBookingURL();
			ncvalues[26] = erdb.getBookingDomain();

			stobj = DbUtil.executeUpdateQuery(INSERT_EVENT_REG_TRANSACTION_DETAILS, ncvalues);

			// take the next number in one statement, so concurrent registrations never share it
			String seqquery = "update transaction_sequence set sequence=sequence+1 where groupid=? and grouptype=? returning sequence";
			String otno = DbUtil.getVal(seqquery, new String[] { erdb.getEventId(), "EVENT" });
			// A null result is taken as no sequence row for this event: the fixed starting value
			// is inserted and used as this order's number.
			if (otno == null) {
				otno = "10000200";
				String insertquery = "insert into transaction_sequence (groupid,sequence,grouptype) values(?,?,'EVENT')";
				DbUtil.executeUpdateQuery(insertquery, new String[] { erdb.getEventId(), otno });
			}
			// Order numbers are left-padded with zeros to 8 characters, so 4521 becomes 00004521,
			// and written onto the summary row after it exists.
			String lotno = GenUtil.getLeftZeroPadded(otno, 8, "0");
			stobj = DbUtil.executeUpdateQuery("update event_reg_transactions set ordernumber=? where tid=?", new String[] { lotno, erdb.getTransactionId() });

			String tquerie = "select trackingcode from trackurl_transaction where transactionid=?";
			String frick = DbUtil.getVal(tquerie, new String[] { erdb.getTransactionId() });
			// If the transaction has a tracking-code row, its code overwrites trackpartner on the
			// summary row.
			if (frick != null) {
				String trquerie = "update event_reg_transactions set trackpartner=? where tid=? ";
				stobj = DbUtil.executeUpdateQuery(trquerie, new String[] { frick, erdb.getTransactionId() });
			}
		} catch (Exception e) {
			// The exception is printed and swallowed; the caller gets the last assigned status, or
			// null if the failure came before the first statement ran.
			System.out.println("Exception occured at insert registrations method--------" + e.getMessage());
		}
		return stobj;
	}

	/**
	 * Reads a transaction's amount columns as text keyed by column name, passing "0" as getValue's
	 * default. With several rows the last one wins; a failed query or no row gives an empty map
	 * whose lookups return null.
	 */
	public static HashMap getTransactionDetails(String tid) {
		HashMap transdetmap = new HashMap();
		DBManager dbmgr = new DBManager();
		String tquerie = "select grandtotal,totalamount,ebeefee,mgrfee,cardfee,attendeefee,discount,tax,agentcommission from transaction where transactionid=?";
		StatusObj stobj = dbmgr.executeSelectQuery(tquerie, new String[] { tid });
		if (stobj.getStatus()) {
			for (int i = 0; i < stobj.getCount(); i++) {
				transdetmap.put("grandtotal", dbmgr.getValue(i, "grandtotal", "0"));
				transdetmap.put("totalamount", dbmgr.getValue(i, "totalamount", "0"));
				transdetmap.put("ebeefee", dbmgr.getValue(i, "ebeefee", "0"));
				transdetmap.put("mgrfee", dbmgr.getValue(i, "mgrfee", "0"));
				transdetmap.put("cardfee", dbmgr.getValue(i, "cardfee", "0"));
				transdetmap.put("attendeefee", dbmgr.getValue(i, "attendeefee", "0"));
				transdetmap.put("discount", dbmgr.getValue(i, "discount", "0"));
				transdetmap.put("tax", dbmgr.getValue(i, "tax", "0"));
				transdetmap.put("agentcommission", dbmgr.getValue(i, "agentcommission", "0"));
			}
		}
		return transdetmap;
	}

	/**
	 * Folds an old transaction into a new one for a registration upgrade. It records the pair in
	 * merged_transactions, archives and deletes the old attendees, archives the old tickets and
	 * moves them to the new id, then sums old and new amounts, archives both transaction rows,
	 * deletes the old row and writes the sums onto the new one. The new transaction must already
	 * exist, since its amounts are read and updated.
	 */
	public static StatusObj MergeTransactions(EventRegisterDataBean erdb) {
		StatusObj stobj = null;
		String transactionid = erdb.getOldTransactionId();
		String merquery = "insert into merged_transactions(oldtransactionid,newtransactionid) values(?,?)";
		DbUtil.executeUpdateQuery(merquery, new String[] { transactionid, erdb.getTransactionId() });

		String archeveattendee = "insert into archive_upgrade_eventattendee(authid,attendeeid,attendeekey,sourceunitid,eventid,transactionid,firstname,lastname,email,phone,gender,statement,priattendee,companyurl,personalurl,blogurl,shareprofile,company,title,city,state,country,zip,username,pblview_ok,address1,address2,comments) (select authid,attendeeid,attendeekey,sourceunitid,eventid,transactionid,firstname,lastname,email,phone,gender,statement,priattendee,companyurl,personalurl,blogurl,shareprofile,company,title,city,state,country,zip,username,pblview_ok,address1,address2,comments from eventattendee where transactionid=?)";
		// Attendees are deleted only after the archive insert reports success, so a failed archive
		// leaves them in place.
		StatusObj anully = DbUtil.executeUpdateQuery(archeveattendee, new String[] { transactionid });
		if (anully.getStatus()) {
			String deletefromattendee = "delete from  eventattendee where transactionid=?";
			anully = DbUtil.executeUpdateQuery(deletefromattendee, new String[] { transactionid });
		}

		// Old tickets are archived and then moved to the new transaction id rather than deleted,
		// so the new transaction ends up holding old and new tickets together.
		String anullytransaction = "insert into archive_upgrade_attendeeticket(userid,eventid,transactionid,transactiontype,ticketname,ticketid,ticketprice,ticketqty,couponcode," + "coupondiscount,bookdate,bookingsource,agentid,ebeefee,processingfee)" + "(select userid,eventid,transactionid,transactiontype,ticketname,ticketid,ticketprice,ticketqty,couponcode," + "coupondiscount,bookdate,bookingsource,agentid,ebeefee,processingfee from attendeeticket where transactionid=?)";

		anully = DbUtil.executeUpdateQuery(anullytransaction, new String[] { transactionid });
		if (anully.getStatus()) {
			String updateatt = "update  attendeeticket set transactionid=? where transactionid=?";
			anully = DbUtil.executeUpdateQuery(updateatt, new String[] { erdb.getTransactionId(), transactionid });
		}
		// If either transaction row is missing, a lookup returns null and Double.parseDouble
		// throws NullPointerException out of this method, after attendees and tickets have already
		// been moved.
		HashMap transdetmap = getTransactionDetails(transactionid);
		HashMap newtransdet = getTransactionDetails(erdb.getTransactionId());

		String grandtotal = "0", totalamount = "0", ebeefee = "0", mgrfee = "0", cardfee = "0", attendeefee = "0", discount = "0", agentcommission = "0", tax = "0";
		String ngrandtotal = "0", ntotalamount = "0", nebeefee = "0", nmgrfee = "0", ncardfee = "0", nattendeefee = "0", ndiscount = "0", nagentcommission = "0", ntax = "0";

		double tgrandtotal = 0, ttotalamount = 0, tebeefee = 0, tmgrfee = 0, tcardfee = 0, tattendeefee = 0, tdiscount = 0, tagentcommission = 0, ttax = 0;
		if (transdetmap != null && newtransdet != null) {
			grandtotal = (String) transdetmap.get("grandtotal");
			totalamount = (String) transdetmap.get("totalamount");
			ebeefee = (String) transdetmap.get("ebeefee");
			mgrfee = (String) transdetmap.get("mgrfee");
			cardfee = (String) transdetmap.get("cardfee");
			attendeefee = (String) transdetmap.get("attendeefee");
			discount = (String) transdetmap.get("discount");
			tax = (String) transdetmap.get("tax");
			agentcommission = (String) transdetmap.get("agentcommission");

			ngrandtotal = (String) newtransdet.get("grandtotal");
			ntotalamount = (String) newtransdet.get("totalamount");
			nebeefee = (String) newtransdet.get("ebeefee");
			nmgrfee = (String) newtransdet.get("mgrfee");
			ncardfee = (String) newtransdet.get("cardfee");
			nattendeefee = (String) newtransdet.get("attendeefee");
			ndiscount = (String) newtransdet.get("discount");
			ntax = (String) newtransdet.get("tax");
			nagentcommission = (String) newtransdet.get("agentcommission");

			// Each field is the sum of the old and new values: old grandtotal 40 and new 25 give
			// 65.
			tgrandtotal = Double.parseDouble(grandtotal) + Double.parseDouble(ngrandtotal);
			ttotalamount = Double.parseDouble(totalamount) + Double.parseDouble(ntotalamount);
			tebeefee = Double.parseDouble(ebeefee) + Double.parseDouble(nebeefee);
			tmgrfee = Double.parseDouble(mgrfee) + Double.parseDouble(nmgrfee);
			tcardfee = Double.parseDouble(cardfee) + Double.parseDouble(ncardfee);

			tattendeefee = Double.parseDouble(attendeefee) + Double.parseDouble(nattendeefee);
			tdiscount = Double.parseDouble(discount) + Double.parseDouble(ndiscount);

			ttax = Double.parseDouble(tax) + Double.parseDouble(ntax);
			tagentcommission = Double.parseDouble(agentcommission) + Double.parseDouble(nagentcommission);

			String anullqry = "insert into archive_upgrade_transaction(grandtotal,totalamount,ebeefee,mgrfee,cardfee,attendeefee,"
			                + "discount,tax,source,transactionid,trandate,agentid,agentcommission,ebee_comission,refid,discountcode,"
			                + "purpose,transactiontype,payment_status)" + "(select grandtotal,totalamount,ebeefee,mgrfee,cardfee,attendeefee,"
			                + "discount,tax,source,transactionid,trandate,agentid,agentcommission,ebee_comission,refid,discountcode,"
			                + "purpose,transactiontype,payment_status from transaction where transactionid=?)";

			// The old row is deleted only if its archive insert succeeded; that deletion's status
			// is not returned.
			stobj = DbUtil.executeUpdateQuery(anullqry, new String[] { transactionid });
			if (stobj.getStatus()) {
				String deletetransactionqry = "delete from transaction where transactionid=?";
				stobj = DbUtil.executeUpdateQuery(deletetransactionqry, new String[] { transactionid });
			}
			// The new row is archived before it is overwritten, so the archive keeps its pre-merge
			// amounts; the sums are written only if that archive succeeded.
			anully = DbUtil.executeUpdateQuery(anullqry, new String[] { erdb.getTransactionId() });

			if (anully.getStatus()) {
				String updatetransactionqry = "update  transaction set grandtotal=?,totalamount=?,ebeefee=?,mgrfee=?,cardfee=?,attendeefee=?,"
				                + "discount=?,tax=?,agentcommission=? where  transactionid=?";
				anully = DbUtil.executeUpdateQuery(updatetransactionqry, new String[] { "" + tgrandtotal, "" + ttotalamount, "" + tebeefee, "" + tmgrfee, "" + tcardfee, "" + tattendeefee, "" + tdiscount, "" + ttax, "" + tagentcommission, erdb.getTransactionId() });
			}

		}
		// Returns the status of the last archive or update on the new transaction row.
		return anully;
	}
}
