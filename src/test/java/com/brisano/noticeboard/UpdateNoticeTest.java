/*
 * Edits notice text through the notice update action and checks the stored rows. Setup seeds two
 * notices of one club. The first test shows a non-owner refused, the owner updating one notice
 * without touching the other, and empty or over-1000-character text refused. The second shows that
 * a post without a session changes nothing.
 */
package com.brisano.noticeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-15 notice-edit through /noticeboard/UpdateNotice.do. */
public class UpdateNoticeTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into noticeboard(noticeid,groupid,grouptype,notice,noticetype,owner) values(6000300,6000301,'Club','Old text','General','1'),(6000302,6000301,'Club','Other','General','1')");
	}

	private static String update(String noticeid,String notice) throws Exception
	{
		return Portal.post("/noticeboard/UpdateNotice.do","noticeid",noticeid,"notice",notice,"noticetype","General","GROUPID","6000301","GROUPTYPE","Club");
	}

	@Test
	public void signedInMemberUpdatesTheNoticeText() throws Exception
	{
		Portal.login("co-notice-other","Notice Other");
		// Both notices start with owner 1, so this user is not their owner.
		assertTrue(update("6000300","Not mine").contains("The request failed"));
		// The id returned by Portal.login becomes the owner of both notices.
		Portal.sql("update noticeboard set owner=? where noticeid in (6000300,6000302)",Portal.login("co-notice-editor","Notice Editor"));
		String page=update("6000300","New text");
		assertTrue(page,page.contains("Successfully updated"));
		assertEquals("New text",DbUtil.getVal("select notice from noticeboard where noticeid=6000300",null));
		assertEquals("Other",DbUtil.getVal("select notice from noticeboard where noticeid=6000302",null));
		// A single space counts as an empty notice.
		page=update("6000302"," ");
		assertTrue(page,page.contains("Notice is empty"));
		// 1001 characters is one over the limit.
		page=update("6000302","x".repeat(1001));
		assertTrue(page,page.contains("Notice exceeded 1000 characters"));
		assertEquals("Other",DbUtil.getVal("select notice from noticeboard where noticeid=6000302",null));
	}

	@Test
	public void withoutSignInNothingChanges() throws Exception
	{
		CookieHandler.setDefault(new CookieManager());
		String page=update("6000302","Anonymous edit");
		assertTrue(page,page.contains("Please sign in first"));
		assertEquals("Other",DbUtil.getVal("select notice from noticeboard where noticeid=6000302",null));
	}
}
