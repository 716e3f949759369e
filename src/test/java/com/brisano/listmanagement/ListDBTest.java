/*
 * Walks a mailing list through its life. It creates the list for unit 3002002, adds two members
 * and checks the unit's mail footer for the unsubscribe link. It then follows that link through
 * the portal and checks that only the first member is moved out of the available status.
 */
package com.brisano.listmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.emailschedule.ScheduleDB;
import com.brisano.general.EncodeNum;
import com.brisano.general.StatusObj;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** EM-13 list-manage, EM-14 list-members, EM-15 list-unsubscribe (the {beeport.url}portal/unsubscribe link of EM-5). */
public class ListDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	/**
	 * Builds an unsaved member of manager 3002001 with status available; the test reads
	 * getMemberId after addMembers, so it expects addMembers to fill in the id on the objects it
	 * is given.
	 */
	private static MailListMember member(String first,String email)
	{
		MailListMember m=new MailListMember();
		m.setManagerId("3002001");
		m.setFirstName(first);
		m.setLastName("Doe");
		m.setName(first+" Doe");
		m.setEmail(email);
		m.setEmailType("html");
		m.setStatus("available");
		return m;
	}

	@Test
	public void listGetsMembersWhoCanUnsubscribeThroughTheMailLink() throws Exception
	{
		ManList list=new ManList();
		list.setManagerId("3002001");
		list.setUnitId("3002002");
		list.setListName("Readers");
		list.setListDesc("Our readers");
		StatusObj created=ListDB.addManagerList(list);
		assertTrue(created.getStatus());
		// addManagerList hands back the new list id as the status object's data.
		String listid=(String)created.getData();
		assertEquals("Readers",ListDB.getListByName("3002002","Readers").getListName());
		assertEquals(1,ListDB.getManagerLists("3002002").size());
		List members=new ArrayList();
		members.add(member("Una","una@example.org"));
		members.add(member("Vic","vic@example.org"));
		ListDB.addMembers(members,listid);
		// Both new members are counted under available, giving 2 before anyone unsubscribes.
		assertEquals(2,ListDB.getListMembersCount(listid,"available"));
		String memberid=((MailListMember)members.get(0)).getMemberId();
		String footer=(String)ScheduleDB.getMgrDataOfUnit("3002002").get("htmlFooter");
		// The footer keeps the placeholders #*MEM_ID*# and #*List_ID*#, to be filled in for each
		// member and list when mail goes out.
		assertTrue(footer,footer.contains("portal/unsubscribe?unitid=3002002&memberid=#*MEM_ID*#&listid=#*List_ID*#"));
		// The member and list ids are encoded with EncodeNum.encodeNum before going into the query
		// string, in the form the page accepts.
		String page=Portal.get("/unsubscribe?unitid=3002002&memberid="+EncodeNum.encodeNum(memberid)+"&listid="+EncodeNum.encodeNum(listid));
		assertTrue(page,page.contains("You are unsubscribed"));
		// The count drops from 2 to 1 and the first member's status reads unsubscribed, so the
		// link changes only that member on that list.
		assertEquals(1,ListDB.getListMembersCount(listid,"available"));
		assertEquals("unsubscribed",ListDB.getMemberByIdWithStatus(memberid,listid).getStatus());
	}
}
