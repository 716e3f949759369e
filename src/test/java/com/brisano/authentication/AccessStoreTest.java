/*
 * Checks that AccessStore, loaded for role 1003001, grants exactly the beelet and feature pairs
 * stored for that role.
 */
package com.brisano.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-22 beelet-permissions through AccessStore. */
public class AccessStoreTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into beelet_permissions(role_id,beelet_id,feature) values(1003001,'eventinfo','edit'),(1003001,'reports','view'),(1003002,'reports','edit')");
	}

	@Test
	public void aRoleMayUseOnlyItsOwnFeatures()
	{
		AccessStore store=new AccessStore();
		store.setAccessStore("1003001");
		assertTrue(store.hasPermission("eventinfo","edit"));
		assertTrue(store.hasPermission("reports","view"));
		// Edit on reports belongs only to role 1003002, so it is refused here.
		assertFalse(store.hasPermission("reports","edit"));
		// Having edit on eventinfo does not grant view; each feature is checked on its own.
		assertFalse(store.hasPermission("eventinfo","view"));
	}
}
