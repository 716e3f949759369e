/*
 * Checks in the database that a Ning login through the portal creates a linked user with a login
 * name, a profile and a partner row, reuses that user on a repeat login, and adds a suffix to a
 * clashing login name.
 */
package com.ning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-21 ning-owner-login through /ning/ConvasOwnerAction.do. */
public class ConvasOwnerActionTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	@Test
	public void newOwnerGetsAPassiveAccountAndTheSameOneNextTime() throws Exception
	{
		String userid=Portal.login("ning-1001","Ada Lovelace");
		assertEquals(userid,DbUtil.getVal("select ebeeid from ebee_ning_link where nid='ning-1001'",null));
		// The expected login name is the display name without its space, and the first name is its
		// first word.
		assertEquals("AdaLovelace",DbUtil.getVal("select login_name from authentication where user_id=?",new String[]{userid}));
		assertEquals("Ada",DbUtil.getVal("select first_name from user_profile where user_id=?",new String[]{userid}));
		assertNotNull(DbUtil.getVal("select partnerid from group_partner where userid=?",new String[]{userid}));
		assertEquals(userid,Portal.login("ning-1001","Ada Lovelace"));
	}

	@Test
	public void takenLoginNameGetsANumber() throws Exception
	{
		Portal.login("ning-1002","Grace Hopper");
		String userid=Portal.login("ning-1003","Grace Hopper");
		// ning-1002 already took "GraceHopper", so this second member with the same display name
		// gets "_1" appended.
		assertEquals("GraceHopper_1",DbUtil.getVal("select login_name from authentication where user_id=?",new String[]{userid}));
	}
}
