/*
 * Builds services that share category "co-7", stores two of them, and checks validation and search
 * against them. buildQuery returns a filter and fills the bind list it is given. That filter and
 * list go together into getRecordCount or getServices, and each new filter gets a fresh list.
 */
package com.brisano.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** CO-7 service-directory: validate, create, search and count member services. */
public class ServicedbTest
{
	/**
	 * Only the name and URL vary between services; the URL is what validation checks against
	 * stored rows.
	 */
	private static ServiceInfo service(String name,String url)
	{
		ServiceInfo info=new ServiceInfo();
		info.setServiceName(name);
		info.setCategory("co-7");
		info.setUserID("6000900");
		info.setCity("Oslo");
		info.setCountry("NO");
		info.setDescription("Good "+name);
		info.setSplDescription("10% off");
		info.setServiceURL(url);
		return info;
	}

	@Test
	public void validServicesAreStoredAndFound()
	{
		ServiceInfo plumber=service("Plumber","co7plumber");
		// Status is false for an unused URL. It becomes true once the URL is taken or the name is
		// empty (next lines), so true marks a rejected service.
		assertFalse(plumber.validateServiceInfo("no").getStatus());
		Servicedb.InserServiceInfo(plumber);
		Servicedb.InserServiceInfo(service("Painter","co7painter"));
		assertTrue(service("Plumber 2","co7plumber").validateServiceInfo("no").getStatus());
		assertTrue(service("","co7x").validateServiceInfo("no").getStatus());

		HashMap search=new HashMap();
		search.put("type","co-7");
		search.put("no_of_records","10");
		List binds=new ArrayList();
		String filter=Servicedb.buildQuery(search,binds);
		// Both stored services carry category "co-7", so the type filter alone counts two.
		assertEquals(2,Servicedb.getRecordCount(search,filter,binds));
		// The upper-case keyword still finds "Plumber", so keyword matching ignores case.
		search.put("keyword","PLUM");
		// A fresh bind list keeps the old binds from mixing with the rebuilt filter.
		binds=new ArrayList();
		filter=Servicedb.buildQuery(search,binds);
		Vector found=Servicedb.getServices(search,filter,binds);
		assertEquals(1,found.size());
		assertEquals("Good Plumber",((HashMap)found.get(0)).get("description"));
	}
}
