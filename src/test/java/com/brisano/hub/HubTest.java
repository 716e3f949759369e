/*
 * Covers hubs: viewing one hub with its config and managers, listing hubs by manager, member or
 * unit, creating a personal hub at sign-up, checking renewal due dates, and fundraising campaigns.
 * The fixtures define one hub with a paid membership. It has a manager and two paying members
 * whose next due dates are 40 days and 2 days away.
 */
package com.brisano.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-14 hub-view, CL-15 hub-signup-autocreate, CL-16 hub-membership-status, CL-17 fundraising-campaigns. */
public class HubTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email) values(2000301,'Hal','Hub','hal@example.org'),(2000302,'Ida','Joiner','ida@example.org'),(2000303,'Jo','Late','jo@example.org')");
		Portal.sql("insert into clubinfo(clubid,unitid,mgr_id,clubname,config_id,status,created_by,updated_at) values(2000300,2000309,2000301,'Knitters',2000300,'ACTIVE','x',now())");
		Portal.sql("insert into config(config_id,name,value) values(2000300,'club.memberapproval.type','Paid')");
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,term_fee,mship_term) values(2000304,2000300,'Yarn',5,'Monthly')");
		// The manager row has no membership or due date. The two members' due dates sit on either
		// side of the renewal window.
		Portal.sql("insert into club_member(clubid,userid,status,ismgr,membership_id,pay_next_due_date,created_at) values(2000300,2000301,'ACTIVE','true',null,null,now()),"
			+"(2000300,2000302,'ACTIVE','false',2000304,current_date+40,now()),(2000300,2000303,'ACTIVE','false',2000304,current_date+2,now())");
		Portal.sql("insert into fundraising(fundid,name,goalamt,status,created_dt) values(2000305,'Wool drive',500,'ACTIVE',now())");
	}

	@Test
	public void hubInfoWithManagersConfigAndMemberViews() throws Exception
	{
		HashMap info=hubDB.getHubInfo("2000300");
		assertEquals("Knitters",info.get("clubname"));
		// Config values are merged into the hub map under their config names.
		assertEquals("Paid",info.get("club.memberapproval.type"));
		// ModeratorList holds one map per manager, including the email from the user's profile.
		assertEquals("hal@example.org",((Map)((java.util.List)info.get("ModeratorList")).get(0)).get("email"));
		assertEquals(1,hubDB.getMyHubs("2000301","ACTIVE").size());
		assertEquals(1,hubDB.getMemberHubs("2000302","ACTIVE").size());
		assertEquals(1,hubDB.getAllHubs("2000309").size());
		Vector joined=hubDB.getMemberHubInfo("2000302");
		assertEquals("Knitters",((HashMap)joined.get(0)).get("clubname"));
		// The member view lists only hubs where the user is not a manager, so the manager gets
		// none.
		assertEquals(0,hubDB.getMemberHubInfo("2000301").size());
	}

	@Test
	public void signUpCreatesThePersonalHub() throws Exception
	{
		HashMap hm=new HashMap();
		hm.put("firstname","Hal");
		hm.put("userid","2000301");
		hm.put("category","Social");
		hm.put("loginname","hal2000301");
		String groupid=hubDB.addSignUpHub(hm);
		// The hub name is the first name plus "'s community". The logo is the login name plus
		// "community", and the creator is marked AUTOHUB.
		assertEquals("Hal's community|AUTOHUB|hal2000301community",DbUtil.getVal("select clubname||'|'||created_by||'|'||clublogo from clubinfo where clubid=?",new String[]{groupid}));
		// Two mailing lists are created for the new hub, and the signing-up user becomes its
		// manager.
		assertEquals("2",DbUtil.getVal("select count(*) from mail_list where unit_id=?",new String[]{groupid}));
		assertEquals("true",DbUtil.getVal("select ismgr from club_member where clubid=? and userid=2000301",new String[]{groupid}));
		assertEquals(groupid,hubDB.getMyDefaultHub("2000301").get("clubid"));
	}

	@Test
	public void renewalIsDueOnlyNearTheNextPayDate() throws Exception
	{
		HashMap far=HubMaster.isDueHubMember("2000302","2000300");
		assertEquals("no",far.get("duemember"));
		// duedays is the number of days until the next payment. At 40 days the member is not yet
		// due.
		assertEquals("40",far.get("duedays"));
		HashMap near=HubMaster.isDueHubMember("2000303","2000300");
		// At 2 days the member is due, and the membership name is included for the renewal.
		assertEquals("yes",near.get("duemember"));
		assertEquals("Yarn",near.get("membership_name"));
		// A user who is not a member of the hub gets an empty map.
		assertTrue(HubMaster.isDueHubMember("2000399","2000300").isEmpty());
		assertEquals("ACTIVE",HubMaster.getUsersHubStatus("2000302","2000300"));
	}

	@Test
	public void fundraisingListViewAndStatus() throws Exception
	{
		assertTrue(FundraisingDB.getCampaigns().size()>=1);
		assertEquals(1,FundraisingDB.getFundCampaigns("2000305").size());
		FundraisingDB.updateFundStatus("2000305","CLOSED");
		// The status is written straight to the fundraising row.
		assertEquals("CLOSED",DbUtil.getVal("select status from fundraising where fundid=2000305",null));
	}
}
