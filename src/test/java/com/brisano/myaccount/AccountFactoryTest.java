/*
 * Checks that AccountFactory.getUserAccount builds an account tier from a user's authentication
 * record. The tier name comes from accounttype, and the label, photo quota, features and
 * page-template flag come from that tier's settings. Three users in unit 13579 cover Gold, a null
 * account type and Platinum.
 */
package com.brisano.myaccount;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-17 account-tier-features through AccountFactory.getUserAccount. */
public class AccountFactoryTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name) values(1002001,'Gus'),(1002002,'Bea'),(1002003,'Pia')");
		// All three users share role -100; user 1002002 has a null accounttype, which the test
		// expects to become the Basic tier.
		Portal.sql("insert into authentication(auth_id,user_id,unit_id,role_id,login_name,accounttype) values"
			+"(1002001,1002001,13579,-100,'acc_goldtier','Gold'),(1002002,1002002,13579,-100,'acc_basictier',null),"
			+"(1002003,1002003,13579,-100,'acc_plattier','Platinum')");
	}

	@Test
	public void tierComesFromTheAccountAndItsSettings()
	{
		// The authentication record is loaded by user id and passed straight to the factory.
		MyAccount gold=AccountFactory.getUserAccount(new AuthDB().authenicateUserByID("1002001"));
		assertEquals("Gold",gold.getNameOFAccount());
		assertEquals("Gold Member",gold.getLabelNameOFAccount());
		assertEquals(100,gold.getPhotosQuota());
		// Feature codes and their labels are parallel arrays: photos goes with Photo albums, and
		// blog with Blog.
		assertArrayEquals(new String[]{"photos","blog"},gold.getFeatures());
		assertArrayEquals(new String[]{"Photo albums","Blog"},gold.getLabelsofFeatures());
		assertTrue(gold.displayPageTemplate());
		assertEquals("1002001",gold.getUserId());
		MyAccount basic=AccountFactory.getUserAccount(new AuthDB().authenicateUserByID("1002002"));
		assertEquals("Basic",basic.getNameOFAccount());
		assertEquals(10,basic.getPhotosQuota());
		// Basic has quota 10, no features and no page template, while Gold has quota 100 and two
		// features.
		assertEquals(0,basic.getFeatures().length);
		assertFalse(basic.displayPageTemplate());
		MyAccount platinum=AccountFactory.getUserAccount(new AuthDB().authenicateUserByID("1002003"));
		assertEquals("Platinum Member",platinum.getLabelNameOFAccount());
		// Platinum keeps Gold's features; only a quota larger than Gold's is required, so the
		// exact number is not fixed.
		assertTrue(platinum.getPhotosQuota()>gold.getPhotosQuota());
		assertArrayEquals(gold.getFeatures(),platinum.getFeatures());
	}
}
