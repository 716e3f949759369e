/*
 * Creates clubs through the create form and action, then checks the rows a new club produces.
 * create loads the form page before posting the shared field set plus any extra pairs, and clubid
 * reads the new id from the result page. One test checks everything a paid club gets. The other
 * checks that a taken or malformed URL code, or a missing login, creates no club.
 */
package com.brisano.clubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-3 club-create through /clubs/createclub.jsp and /clubs/CreateClub.do. */
public class CreateClubTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	static String create(String name,String code,String type,String... more) throws Exception
	{
		// The form page is fetched before each post, so every post follows a visit to the form in
		// the same session.
		Portal.get("/clubs/createclub.jsp");
		String[] fields={"name",name,"code",code,"category","Sports","type",type,"country","US","city","Austin",
			"desctype","text","clubdescription1","We play","themetype","DEFAULT","theme","balloons_one"};
		// Extra name/value pairs are appended after the fixed fields; for example, two extra pairs
		// grow the 20-entry array to 24.
		String[] all=java.util.Arrays.copyOf(fields,fields.length+more.length);
		System.arraycopy(more,0,all,fields.length,more.length);
		return Portal.post("/clubs/CreateClub.do",all);
	}

	static String clubid(String page)
	{
		// Takes the digits after the first "Community: "; if none are found, the assertion fails
		// with the page text.
		java.util.regex.Matcher m=java.util.regex.Pattern.compile("Community: (\\d+)").matcher(page);
		assertTrue(page,m.find());
		return m.group(1);
	}

	@Test
	public void paidClubGetsListsManagerForumAlbumAndMailbox() throws Exception
	{
		String userid=Portal.login("ning-2000003","Carl Creator");
		String page=create("Runners","runners2000003","Paid","user_id",userid,"enableposting","yes","loginname","runners");
		String clubid=clubid(page);
		assertTrue(page,page.contains("(Paid)"));
		// The form's Paid type is stored as clubtype premium, and the URL code is stored as
		// clublogo.
		assertEquals("premium",DbUtil.getVal("select clubtype from clubinfo where clubid=? and mgr_id=? and clublogo='runners2000003'",new String[]{clubid,userid}));
		assertEquals("2",DbUtil.getVal("select count(*) from mail_list where unit_id=? and (list_name='Active Members -Runners' or list_name='Passive Members -Runners')",new String[]{clubid}));
		assertEquals("true",DbUtil.getVal("select ismgr from club_member where clubid=? and userid=? and status='ACTIVE'",new String[]{clubid,userid}));
		assertEquals("Paid",DbUtil.getVal("select value from config c,clubinfo i where c.config_id=i.config_id and i.clubid=? and name='club.memberapproval.type'",new String[]{clubid}));
		String forumid=DbUtil.getVal("select forumid from forum where groupid=? and forumname='Runners Forum'",new String[]{clubid});
		// The forum mailbox gets the login name with a mail domain and a password that is not
		// 13579_ plus the forum id.
		assertEquals("runners@mail.example",DbUtil.getVal("select loginname from custom_mail_box where groupid=? and refid=? and password<>?",new String[]{clubid,forumid,"13579_"+forumid}));
		assertEquals("1",DbUtil.getVal("select count(*) from group_album_master where groupid=? and isdefault='yes'",new String[]{clubid}));
		// A second post with the same name shows the existing club instead of creating another, as
		// the count of 1 confirms.
		page=Portal.post("/clubs/CreateClub.do","name","Runners","code","runners2000003b");
		assertTrue(page,page.contains("Community: "+clubid));
		assertEquals("1",DbUtil.getVal("select count(*) from clubinfo where clubname='Runners'",null));
	}

	@Test
	public void badOrTakenUrlOrMissingLoginIsRefused() throws Exception
	{
		String userid=Portal.login("ning-2000004","Dora Dup");
		create("Hikers","hikers2000004","Public","user_id",userid);
		String page=create("Hikers Two","hikers2000004","Public","user_id",userid);
		assertTrue(page,page.contains("URL already exists"));
		// A code containing a space and punctuation is refused.
		page=create("Hikers Three","hik ers!","Public","user_id",userid);
		assertTrue(page,page.contains("URL should be in letters and numbers only"));
		// Both refusals leave only the first Hikers club.
		assertEquals("1",DbUtil.getVal("select count(*) from clubinfo where clubname like 'Hikers%'",null));
		CookieHandler.setDefault(new CookieManager());
		page=create("Hikers Four","hikers2000004d","Public");
		assertTrue(page,page.contains("Please sign in first."));
	}
}
