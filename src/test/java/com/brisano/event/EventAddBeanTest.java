/*
 * Runs the create-event bean for unit 13579 by a signed-in manager, paying for event level 2 by
 * card. The bean helper returns a filled form and card prepares the card fields. The paid test
 * validates, charges and then calls eventCreation, while the declined test creates first and
 * removes the event after the failed charge. A pre-inserted event with code Taken4000010 gives the
 * bad-form test its code clash.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-2 create-event through EventAddBean (the create-event pages' bean), paid level by card. */
public class EventAddBeanTest
{
	/**
	 * User id of the signed-in manager, set once in start and shared by every test.
	 */
	static String mgrid;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		mgrid=Portal.login("ning-4000010","Cora Creator");
		// badFormIsRefused uses taken4000010 in lower case, and the test expects it to clash with
		// this code.
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,code) values(4000010,13579,'Taken','Taken4000010')");
	}

	static EventAddBean bean(String code,String name)
	{
		EventAddBean bean=new EventAddBean();
		bean.initialize("13579",mgrid);
		EventInfo info=bean.getEvtInfo();
		info.setEventName(name);
		info.setCode(code);
		info.setDescription("Talks and food");
		info.setCategory("Business");
		info.setEventType("Conference");
		info.setCity("Austin");
		info.setState("TX");
		info.setCountry("US");
		info.setTimeZone("America/Chicago");
		info.setContactEmail("cora@example.org");
		info.setStartDate(new DateTime("2032","3","4","9","00","-6"));
		info.setEndDate(new DateTime("2032","3","4","17","00","-6"));
		// Level 2 is a paid level; getGrandTotal is expected to return 25.0 for it.
		info.setEvtLevel("2");
		bean.setPackage(true);
		return bean;
	}

	static void card(EventAddBean bean)
	{
		bean.setCardParams();
		bean.getCard().setCardnumber("4111 1111 1111 1111");
		bean.getCard().setExpmonth("12");
		bean.getCard().setExpyear("2099");
		bean.getCard().setCvv("123");
	}

	static int count(String sql,String id)
	{
		return Integer.parseInt(DbUtil.getVal(sql,new String[]{id}));
	}

	@Test
	public void paidEventIsStoredWithConfigTransactionAndMailList() throws Exception
	{
		EventAddBean bean=bean("techday4000010","Tech Day");
		assertFalse(bean.validateEventLevel().getStatus());
		assertFalse(bean.validateEventInfo().getStatus());
		// The total is known before any card data is entered.
		assertEquals(25.0,bean.getGrandTotal(),0.001);
		card(bean);
		assertFalse(bean.localValidateCard().getStatus());
		CardProcessor.approveNext(true);
		assertFalse(bean.ExtValidateCard().getStatus());
		assertTrue(bean.eventCreation().getStatus());
		// eventCreation puts the new event id into the data hash.
		String eventid=(String)bean.getDataHash().get("eventid");
		// A new event is stored as PENDING, with the start date and time taken from the DateTime.
		assertEquals("Tech Day|PENDING|2|Austin|techday4000010|2032-03-04|09:00",DbUtil.getVal(
			"select eventname||'|'||status||'|'||evt_level||'|'||city||'|'||code||'|'||start_date||'|'||starttime from eventinfo where eventid=?",new String[]{eventid}));
		assertEquals("America/Chicago",DbUtil.getVal("select value from config c,eventinfo e where c.config_id=e.config_id and name='event.timezone' and eventid=?",new String[]{eventid}));
		assertEquals("25.0",DbUtil.getVal("select grandtotal||'' from transaction where refid=? and purpose='EVENT_CREATION'",new String[]{eventid}));
		// The attendee list id is read from the event's config and then checked two ways: its name
		// is "Attendee List-" plus the code, and group_mail_list links it to the event.
		String listid=DbUtil.getVal("select value from config c,eventinfo e where c.config_id=e.config_id and name='event.maillist.id' and eventid=?",new String[]{eventid});
		assertEquals("Attendee List-techday4000010",DbUtil.getVal("select list_name from mail_list where list_id=?",new String[]{listid}));
		assertEquals(listid,DbUtil.getVal("select list_id||'' from group_mail_list where groupid=?",new String[]{eventid}));
	}

	@Test
	public void declinedCardRemovesTheEventAgain() throws Exception
	{
		EventAddBean bean=bean("expo4000010","Expo");
		assertTrue(bean.eventCreation().getStatus());
		String eventid=(String)bean.getDataHash().get("eventid");
		card(bean);
		StatusObj charge=bean.ExtValidateCard();
		assertTrue(charge.getStatus());
		// The decline message comes from getErrorMsg here, while MgrProfileModel returns it in a
		// map.
		assertEquals("The card was declined",charge.getErrorMsg());
		bean.removeEvtCreation();
		assertEquals(0,count("select count(*) from eventinfo where eventid=?",eventid));
		assertEquals(0,count("select count(*) from transaction where refid=?",eventid));
		// The data hash also holds the config id, whose config rows are expected to be deleted.
		assertEquals(0,count("select count(*) from config where config_id=?",(String)bean.getDataHash().get("configid")));
	}

	@Test
	public void badFormIsRefused() throws Exception
	{
		// "Tea" is one character short of the four-character title minimum, and this code clashes
		// with the seeded event.
		EventAddBean bean=bean("taken4000010","Tea");
		bean.getEvtInfo().setContactEmail("nobody");
		// The end date is set one day before the start, which is expected to make the end time
		// invalid.
		bean.getEvtInfo().setEndDate(new DateTime("2032","3","3","17","00","-6"));
		Vector errors=(Vector)bean.validateEventInfo().getData();
		// Errors come back as a Vector of messages; the title error is matched inside the text
		// because its full wording is not asserted.
		assertTrue(errors.toString(),errors.contains("Beeport URL already exist")&&errors.contains("End Time is not valid")
			&&errors.toString().contains("Event Title should have at least 4 characters"));
		card(bean);
		bean.getCard().setCardnumber("4111 1111 1111 1112");
		// With its last digit changed, the number is expected to fail local validation without
		// reaching the card processor.
		assertTrue(bean.localValidateCard().getStatus());
		bean.getEvtInfo().setEvtLevel("");
		// An empty event level is refused.
		assertTrue(bean.validateEventLevel().getStatus());
	}
}
