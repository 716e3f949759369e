/*
 * Creates, loads and replaces custom roles with their page layouts through RoleManageDB, then adds
 * and edits a user under such a role, checking the tables with SQL aggregates. The role helper
 * fills a RoleInfo with a fixed org, creator and event apps. It takes parallel arrays in which
 * index i describes one beelet: app page, column, row, beelet id and, in the features vector, its
 * permissions, or null for none. Setup adds a configuration for the GOLD package with a home page
 * and one portlet. The last test feeds the stored layout to RoleGenerator and checks the portal
 * profile XML.
 */
package com.brisano.rolemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.beelet.RoleGenerator;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-1 role-define and PO-2 role-users through RoleManageDB (the role pages are missing). */
public class RoleManageDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.sql("insert into role_configuration(config_id,package,app_name,role) values(5000061,'GOLD','HOME_PAGE','MGR')");
		Portal.sql("insert into portlet_page(config_id,pagecode,pagename) values(5000061,'HOME_PAGE','Home')");
		Portal.sql("insert into page_content(pagecode,portlet_id,portlet_name) values('HOME_PAGE',1,'Event info')");
	}

	static RoleInfo role(String unit,String name,String[] apps,String[] cols,String[] rows,String[] beelets,Vector features)
	{
		RoleInfo r=new RoleInfo();
		r.setOrgId("5000060");
		r.setUnitId(unit);
		r.setRoleCode("CUSTOM");
		r.setRoleName(name);
		r.setRoleType("CUSTOM");
		r.setCustomRoleName(name);
		r.setDescription(name+" role");
		r.setCreatedBy("5000060");
		r.setUpdatedBy("5000060");
		r.setUserId("5000060");
		r.setVisible("true");
		r.setBeeletSize("max");
		r.setEventApp(new String[]{"EVENT_MGR","EVENT_ATT"});
		r.setAppName(apps);
		r.setColPos(cols);
		r.setRowPos(rows);
		// The row array also serves as the beelet number and the portlet id.
		r.setBeeletNum(rows);
		r.setBeeletId(beelets);
		r.setPortletId(rows);
		r.setFeature(features);
		return r;
	}

	static String count(String sql,String roleId)
	{
		return DbUtil.getVal(sql,new String[]{roleId});
	}

	@Test
	public void roleWithItsPageLayoutIsCreatedLoadedAndReplaced()
	{
		Vector features=new Vector();
		// Features line up with the beelets: edit and delete for eventinfo, none for reports, and
		// view for polls.
		features.add(new String[]{"edit","delete"});
		features.add(null);
		features.add(new String[]{"view"});
		RoleInfo r=role("5000061","Editor",new String[]{"HOME_PAGE","HOME_PAGE","EVENT_PAGE"},new String[]{"1","2","1"},
			new String[]{"1","1","2"},new String[]{"eventinfo","reports","polls"},features);
		assertTrue(RoleManageDB.InsertRole(r));
		String roleId=r.getRoleId();
		assertEquals("Editor",count("select custom_rolename from user_role where role_id=?",roleId));
		// The master table holds HOME_PAGE and both event apps, spread over two config ids;
		// EVENT_PAGE from the app list does not appear.
		assertEquals("EVENT_ATT,EVENT_MGR,HOME_PAGE",count("select string_agg(app_name,',' order by app_name) from portal_config_master where role_id=?",roleId));
		assertEquals("2",count("select count(distinct config_id) from portal_config_master where role_id=?",roleId));
		// Each entry reads beelet:column:row; for example, reports sits in column 2, row 1.
		assertEquals("eventinfo:1:1,polls:1:2,reports:2:1",count("select string_agg(distinct beelet_id||':'||col_pos||':'||row_pos,',') from portal_config "
			+"where config_id in(select config_id from portal_config_master where role_id=?)",roleId));
		assertEquals("eventinfo:delete,eventinfo:edit,polls:view",count("select string_agg(beelet_id||':'||feature,',' order by beelet_id,feature) from beelet_permissions where role_id=?",roleId));

		// The returned vector holds a map of role fields at index 0 and lists at later indexes,
		// with three entries at 1, 3 and 5 and one at 2.
		Vector form=RoleManageDB.updateinforole(roleId,"gold");
		assertEquals("Editor role",((HashMap)form.get(0)).get("description"));
		assertEquals(3,((Vector)form.get(1)).size());
		assertEquals(1,((Vector)form.get(2)).size());
		assertEquals(3,((Vector)form.get(3)).size());
		assertEquals(3,((Vector)form.get(5)).size());
		assertEquals(1,RoleManageDB.getCustomRoles("5000061").size());

		Vector one=new Vector();
		one.add(new String[]{"view"});
		// The replacement has one beelet, reports, in column 2 and row 3, with view permission.
		RoleInfo edit=role("5000061","Editor",new String[]{"HOME_PAGE"},new String[]{"2"},new String[]{"3"},new String[]{"reports"},one);
		edit.setRoleId(roleId);
		edit.setDescription("Edits reports");
		// The update replaces the whole layout: the event apps, the other beelets and their
		// permissions are all gone afterwards.
		assertTrue(RoleManageDB.UpdateRole(edit));
		assertEquals("Edits reports",count("select description from user_role where role_id=?",roleId));
		assertEquals("HOME_PAGE",count("select string_agg(app_name,',') from portal_config_master where role_id=?",roleId));
		assertEquals("reports:2:3",count("select string_agg(beelet_id||':'||col_pos||':'||row_pos,',') from portal_config "
			+"where config_id in(select config_id from portal_config_master where role_id=?)",roleId));
		assertEquals("reports:view",count("select string_agg(beelet_id||':'||feature,',') from beelet_permissions where role_id=?",roleId));
	}

	@Test
	public void badLayoutRollsTheWholeRoleBack()
	{
		Vector features=new Vector();
		features.add(null);
		// The column "left" is not a number, so the insert fails and nothing of the role is kept,
		// neither its user_role row nor a custom role listing.
		RoleInfo r=role("5000062","Broken",new String[]{"HOME_PAGE"},new String[]{"left"},new String[]{"1"},new String[]{"reports"},features);
		assertFalse(RoleManageDB.InsertRole(r));
		assertNull(DbUtil.getVal("select role_id from user_role where unit_id=5000062",null));
		assertEquals(0,RoleManageDB.getCustomRoles("5000062").size());
	}

	@Test
	public void userUnderACustomRoleIsAddedLoadedAndEdited()
	{
		Vector features=new Vector();
		features.add(null);
		RoleInfo r=role("5000063","Staff",new String[]{"HOME_PAGE"},new String[]{"1"},new String[]{"1"},new String[]{"reports"},features);
		assertTrue(RoleManageDB.InsertRole(r));
		HashMap user=new HashMap();
		// The keys are the column names insertUser reads; it writes the new id back into the map
		// under userid.
		String[] kv={"org_id","5000060","unit_id","5000063","role_id",r.getRoleId(),"login_name","staffer5000063","password","s3cret",
			"acct_status","1","first_name","Stan","last_name","Staff","email","stan@example.org","gender","M","created_by","5000060","updated_by","5000060"};
		for(int i=0;i<kv.length;i+=2)
			user.put(kv[i],kv[i+1]);
		assertTrue(RoleManageDB.insertUser(user));
		String userid=(String)user.get("userid");
		// auth_id and user_id both hold the new id, and a manager profile row is created as well.
		assertEquals(userid,DbUtil.getVal("select user_id from authentication where auth_id=? and login_name='staffer5000063'",new String[]{userid}));
		assertEquals(userid,DbUtil.getVal("select user_id from mgr_profile where user_id=?",new String[]{userid}));
		assertFalse("the password is stored encrypted","s3cret".equals(DbUtil.getVal("select password from authentication where auth_id=?",new String[]{userid})));
		HashMap info=RoleManageDB.getUserInfo(userid);
		// getUserInfo gives back the plain password together with the role's custom name.
		assertEquals("s3cret",info.get("password"));
		assertEquals("Staff",info.get("custom_rolename"));
		assertEquals("stan@example.org",info.get("email"));

		// updateUser finds the account by auth_id, so that key must be in the map.
		user.put("auth_id",userid);
		user.put("password","n3w");
		user.put("email","stanley@example.org");
		user.put("acct_status","2");
		assertTrue(RoleManageDB.updateUser(user));
		info=RoleManageDB.getUserInfo(userid);
		assertEquals("n3w",info.get("password"));
		assertEquals("stanley@example.org",info.get("email"));
		assertEquals("2",info.get("acct_status"));
		// An id with no user gives null.
		assertNull(RoleManageDB.getUserInfo("5000069"));
	}

	@Test
	public void portalProfileXmlHasOneColumnPerPosition()
	{
		Vector features=new Vector();
		for(int i=0;i<3;i++)
			features.add(null);
		// Two beelets in column 1 and one in column 2 give two column elements; splitting on
		// "<column " yields one more piece than there are elements.
		RoleInfo r=role("5000064","Layout",new String[]{"HOME_PAGE","HOME_PAGE","HOME_PAGE"},new String[]{"1","1","2"},
			new String[]{"1","2","1"},new String[]{"eventinfo","reports","clubinfo"},features);
		assertTrue(RoleManageDB.InsertRole(r));
		String xml=RoleGenerator.generate(RoleManageDB.getPortalConfigByRoleID(r.getRoleId()));
		assertEquals(2,xml.split("<column ").length-1);
		// Column 1 is 28% wide and lists eventinfo first, by row.
		assertTrue(xml,xml.contains("<column position='1'>\n<width>28%</width>\n<coplets><coplet position='1' id='eventinfo' number='1' >"));
		// Each coplet carries the role's visibility and beelet size, max here.
		assertTrue(xml,xml.contains("<coplet position='1' id='clubinfo' number='1' ><status><visible>true</visible><size>max</size></status></coplet></coplets>\n</column></content></portal-profile>"));
		// An empty layout produces an empty string.
		assertEquals("",RoleGenerator.generate(new Vector()));
	}
}
