/*
 * Checks two group-page beelets, both reading group 5000112 from the groupinfo map of a request.
 * ContentBeelet renders the manager's stored HTML for a portlet id. Polls returns the poll data
 * for a location, with a default button text.
 */
package com.brisano.beelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-4 beelets: the manager's content box and the poll data of a group page (the host portal page is missing). */
public class BeeletsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// The content box is placed on portlet 5000113 of group 5000112, through
		// content_beelet_location.
		Portal.sql("insert into content_beelet(contentbeeletid,mgr_id,group_id,group_type,beelettitle,content) values(5000111,5000110,5000112,'Club','News','<p>Meet on Friday</p>')");
		Portal.sql("insert into content_beelet_location(contentbeeletid,portletid,group_id) values(5000111,5000113,5000112)");
		// The second poll has an empty button text, which should fall back to the default.
		Portal.sql("insert into poll_master(pollid,pollname,pollquestion,status,noofchoices,submitbuttontext) values(5000114,'Venue','Where?','ACTIVE',2,'Vote now'),(5000115,'Day','When?','ACTIVE',2,'')");
		Portal.sql("insert into poll_location(locationid,groupid,pollid) values(5000116,5000112,5000114),(5000117,5000112,5000115)");
	}

	/**
	 * Builds a request map holding the group map under groupinfo plus one beelet-specific key.
	 */
	static HashMap request(String key,String value)
	{
		HashMap group=new HashMap();
		group.put("groupid","5000112");
		HashMap req=new HashMap();
		req.put("groupinfo",group);
		req.put(key,value);
		return req;
	}

	@Test
	public void contentBoxShowsTheManagersHtml()
	{
		String box=new ContentBeelet().DisplayContent(request("contentportletid","5000113"));
		assertTrue(box,box.contains("<p>Meet on Friday</p>"));
		// A portlet id with no placed content renders as an empty string.
		assertEquals("",new ContentBeelet().DisplayContent(request("contentportletid","5000119")));
	}

	@Test
	public void pollDataWithItsOwnOrTheDefaultButtonText()
	{
		HashMap poll=(HashMap)new Polls().getData(request("pollLocationid","5000116")).getData();
		assertEquals("Where?",poll.get("pollquestion"));
		assertEquals("Vote now",poll.get("submittext"));
		poll=(HashMap)new Polls().getData(request("pollLocationid","5000117")).getData();
		// Poll 5000115's empty button text becomes Submit.
		assertEquals("Submit",poll.get("submittext"));
		// Location 5000118 has no poll, so the returned status is not Yes.
		assertFalse("Yes".equals(((HashMap)new Polls().getData(request("pollLocationid","5000118")).getData()).get("status")));
	}
}
