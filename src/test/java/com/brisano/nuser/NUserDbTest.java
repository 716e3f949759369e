/*
 * Checks friend networking and invitations through NUserDb. Ann sends requests, Ben accepts, and
 * another request is marked R. The test lists contacts, friends and friends of friends, then
 * unfriends. Preferences are stored and read back, and Ann's invitation to Cid and Dot is visited
 * by Cid, hidden by Dot and summed up for Ann. One-time setup seeds four profiles, two invitation
 * preference rows and that invitation.
 */
package com.brisano.nuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-18 friend-network and AC-19 invitation-tracking through NUserDb. */
public class NUserDbTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(1001001,'Ann','A'),(1001002,'Ben','B'),(1001003,'Cid','C'),(1001004,'Dot','D')");
		// Ann allows all three kinds and Ben's fok is No; Cid and Dot have no preference row.
		Portal.sql("insert into invitation_pref(user_id,fok,ffok,gok) values(1001001,'Yes','Yes','Yes'),(1001002,'No','Yes','No')");
		// Invitation 1001501 from Ann goes to Cid and Dot, each starting with zero visits.
		Portal.sql("insert into invitation_from(inv_id,from_id,groupid,subject,invdate) values(1001501,1001001,1000400,'Join us',now())");
		Portal.sql("insert into invitation_to(inv_id,to_id,visit_count) values(1001501,1001003,0),(1001501,1001004,0)");
	}

	/**
	 * Builds the acting user: the sender when passed to sendReq, and the responder when passed to
	 * updReq.
	 */
	private static NUser user(String id,String message,String notes,String status)
	{
		NUser user=new NUser();
		user.setUserId(id);
		user.setMessage(message);
		user.setNotes(notes);
		user.setStatus(status);
		return user;
	}

	@Test
	public void requestAcceptListAndUnfriend()
	{
		NUserDb.sendReq(user("1001001","Hi Ben","met at chess",null),"1001002");
		NUserDb.sendReq(user("1001001","Hi Cid","neighbour",null),"1001003");
		NUserDb.sendReq(user("1001003","Hi Dot","",null),"1001004");
		// Ann sent two requests, so she has two contacts; Cid's request to Dot is not hers.
		assertEquals(2,NUserDb.getContacts("1001001").size());
		assertEquals("Hi Ben",((NUser)NUserDb.getMyRequests("1001002").get(0)).getMessage());
		// Status A accepts Ann's pending request on Ben's side, storing Ben's reply message and
		// notes.
		NUserDb.updReq("1001001",user("1001002","Sure","from chess","A"));
		NUserDb.changeStatus("1001003","1001004");
		// The three-argument form sets the given status; Ann's request to Cid becomes R.
		NUserDb.changeStatus("1001001","1001003","R");
		assertEquals("R",DbUtil.getVal("select status from user_network_request where user1=1001001 and user2=1001003",null));
		// Only Ben counts as Ann's friend: the request to Cid was set to R.
		assertEquals("1001002",((NUser)NUserDb.getFriends("1001001").get(0)).getUserId());
		// Ben's entry for Ann carries the notes Ben gave when accepting.
		assertEquals("from chess",((NUser)NUserDb.getFriends("1001002").get(0)).getNotes());
		NUser info=NUserDb.getRequestInfo("1001001","1001002");
		assertEquals("Sure",info.getFriend().getMessage());
		// Accepting stamps updated_date on the request row.
		assertNotNull(DbUtil.getVal("select updated_date from user_network_request where user1=1001001 and user2=1001002",null));
		assertTrue(NUserDb.isUserInContact("1001001","1001002").getStatus());
		// Ben's visibility prefs are shown for Ben, seen from Ann and from Ben
		List ofAnn=NUserDb.getFriendsOfMyFriends("1001001",null);
		assertEquals("No",DbUtil.getVal("select fok from invitation_pref where user_id=?",new String[]{((NUser)ofAnn.get(0)).getUserId()}));
		List ofBen=NUserDb.getFriendsOfMyFriends("1001002",null);
		assertEquals("Yes",DbUtil.getVal("select fok from invitation_pref where user_id=?",new String[]{((NUser)ofBen.get(0)).getUserId()}));
		// the network view lists Ann's friend Ben
		assertTrue(NUserDb.getFriendsOfMyFriends("1001001").stream().anyMatch(u->"1001002".equals(((NUser)u).getUserId())));
		NUserDb.deleteFriend("1001001","1001002");
		// After deleteFriend, Ann has no friends and the contact check fails.
		assertEquals(0,NUserDb.getFriends("1001001").size());
		assertFalse(NUserDb.isUserInContact("1001001","1001002").getStatus());
	}

	@Test
	public void networkAndInvitationPreferences()
	{
		Map pref=new HashMap();
		pref.put("network.sharefriends","No");
		// Each map key is stored as a named preference for the user.
		NUserDb.updatePref("1001004",pref);
		assertEquals("No",NUserDb.getUserPref("1001004").get("network.sharefriends"));
		// Dot had no preference row, so setInvPref must create one; it reports 1 and stores the
		// second flag as ffok.
		assertEquals(1,NUserDb.setInvPref("1001004","Yes","No","No"));
		assertEquals("No",NUserDb.getInvPref("1001004").get("ffok"));
	}

	@Test
	public void invitationsReceivedVisitedAndHidden()
	{
		assertEquals("Join us",((Map)NUserDb.getInvInfo("1001003").get(0)).get("subject"));
		// Each call adds one visit, taking Cid from 0 to 2.
		NUserDb.updateInvVisitedCount("1001501","1001003");
		NUserDb.updateInvVisitedCount("1001501","1001003");
		assertEquals("2",DbUtil.getVal("select visit_count from invitation_to where inv_id=1001501 and to_id='1001003'",null));
		// Hiding the invitation for Dot removes it from Dot's received list.
		NUserDb.updateInv("1001501","1001004");
		assertEquals(0,NUserDb.getInvInfo("1001004").size());
		// Ann's sent summary counts 2 recipients, 1 of them hidden.
		Map sent=(Map)NUserDb.getInvSentInfo("1001001").get(0);
		assertEquals("2",sent.get("invcount"));
		assertEquals("1",sent.get("delcount"));
	}
}
