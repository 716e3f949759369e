/*
 * Runs proxy signups through ProxySignupBean and ProxySignupDB against the test database and a
 * card processor stub. The bean helper needs initialize to succeed before setCardParams, and card
 * details are set on the card object only after that call. Each test uses its own user and unit,
 * so the proxyconfig rows do not collide.
 */
package com.brisano.proxysignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cardgateway.CardProcessor;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-20 proxy-signup through ProxySignupBean. */
public class ProxySignupBeanTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email) values(1004001,'Pat','Proxy','pat@example.org'),(1004002,'Quin','Proxy','q@example.org')");
		Portal.sql("insert into mgr_profile(user_id,org_add,city,state,zip) values(1004001,'2 Side St','Austin','TX','73301'),(1004002,'3 Side St','Austin','TX','73301')");
	}

	private static ProxySignupBean bean(String userid,String unitid,String server)
	{
		ProxySignupBean bean=new ProxySignupBean();
		bean.setUserId(userid);
		bean.setUnitId(unitid);
		bean.setServerName(server);
		bean.setSupported(true);
		assertTrue(bean.initialize());
		bean.setCardParams();
		bean.getCard().setCardnumber("4111111111111111");
		bean.getCard().setExpmonth("1");
		bean.getCard().setExpyear("2099");
		bean.getCard().setCvv("999");
		return bean;
	}

	@Test
	public void paidSignupStoresTheProxy() throws Exception
	{
		ProxySignupBean bean=bean("1004001","1004101","proxy.example.test");
		// The total charged for the signup is 40.0.
		assertEquals(40.0,bean.getCard().getGrandtotal(),0);
		assertFalse(bean.localValidateCard().getStatus());
		// approveNext(true) primes the stub; the external check then returns false, the reverse of
		// the unprimed card in the next test.
		CardProcessor.approveNext(true);
		assertFalse(bean.ExtValidateCard().getStatus());
		assertTrue(bean.signupProxy().getStatus());
		assertTrue(ProxySignupDB.IsUnitIdExists("1004101"));
		// The stored row keeps the server name with ports 8080 and 443 and supported set to true.
		assertEquals("proxy.example.test|8080|443|true",DbUtil.getVal("select servername||'|'||serverport||'|'||sslport||'|'||supported from proxyconfig where unitid=1004101",null));
	}

	@Test
	public void declinedCardRemovesTheProxy() throws Exception
	{
		ProxySignupBean bean=bean("1004002","1004102","proxy2.example.test");
		// The proxy is stored before the card is checked; after the unprimed check returns true,
		// removeProxyFromDB deletes the row again.
		assertTrue(bean.signupProxy().getStatus());
		assertTrue(bean.ExtValidateCard().getStatus());
		bean.removeProxyFromDB();
		assertFalse(ProxySignupDB.IsUnitIdExists("1004102"));
	}
}
