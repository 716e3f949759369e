/*
 * Drives the member theme controller over HTTP as a signed-in user. Each test posts form fields to
 * one path and then checks the stored theme row, the CSS file written under target/css, or the
 * stored page content. formname picks the action: select chooses a theme, while edit and mytheme
 * change CSS or content. The last test shows an anonymous post changes nothing.
 */
package com.brisano.mythemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-9 theme-member through /mythemes/ThemeControllerForTemplates.do. */
public class ThemeControllerForTemplatesTest
{
	/**
	 * Portal.post sends name and value pairs, in turn, after this path.
	 */
	static final String PATH="/mythemes/ThemeControllerForTemplates.do";

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	private static String theme(String userid)
	{
		// Joins the code, type and CSS file name of the user's blog theme with slashes, for
		// example sunny/DEFAULT/sunny.css.
		return DbUtil.getVal("select themecode||'/'||themetype||'/'||cssurl from user_roller_themes where userid=? and module='blog'",new String[]{userid});
	}

	@Test
	public void choosingAThemeReplacesTheMemberPagesTheme() throws Exception
	{
		String userid=Portal.login("ning-5000001","Theo Member");
		// A DEFAULT choice stores the theme code as its own CSS file name.
		String page=Portal.post(PATH,"purpose","blog","formname","select","theme","sunny","themetype","DEFAULT","currenttheme","basic");
		assertTrue(page,page.contains("Theme added successfully"));
		assertEquals("sunny/DEFAULT/sunny.css",theme(userid));
		Portal.post(PATH,"purpose","blog","formname","select","theme","ocean","themetype","DEFAULT","currenttheme","sunny");
		assertEquals("ocean/DEFAULT/ocean.css",theme(userid));
		// A PERSONAL choice takes its id from mytheme, not theme, so x is ignored and 5000001
		// becomes both the code and the file name.
		Portal.post(PATH,"purpose","blog","formname","select","theme","x","mytheme","5000001","themetype","PERSONAL","currenttheme","ocean");
		assertEquals("5000001/PERSONAL/5000001.css",theme(userid));
		// The chosen code equals currenttheme, so the stored row, including its PERSONAL type, is
		// expected to stay as it was.
		Portal.post(PATH,"purpose","blog","formname","select","theme","5000001","themetype","DEFAULT","currenttheme","5000001");
		assertEquals("the current theme is kept","5000001/PERSONAL/5000001.css",theme(userid));
		// After four choices there is still one blog row, so each choice replaces the previous
		// one.
		assertEquals("1",DbUtil.getVal("select count(*) from user_roller_themes where userid=? and module='blog'",new String[]{userid}));
	}

	@Test
	public void editingCssAndContentCustomizesTheTheme() throws Exception
	{
		String userid=Portal.login("ning-5000002","Cass Member");
		Portal.post(PATH,"purpose","blog","formname","select","theme","sunny","themetype","DEFAULT","currenttheme","basic");
		// Editing the CSS of a DEFAULT theme creates a copy for this user: the type becomes CUSTOM
		// and the file is named userid_blog_sunny.css.
		String page=Portal.post(PATH,"purpose","blog","formname","edit","act","editcss","themetype","DEFAULT","themeid","sunny","editcontent","body{color:red}");
		assertTrue(page,page.startsWith("200"));
		assertEquals("sunny/CUSTOM/"+userid+"_blog_sunny.css",theme(userid));
		assertEquals("body{color:red}",new String(Files.readAllBytes(new File("target/css/blog/CUSTOM/"+userid+"_blog_sunny.css").toPath())));
		// editdata on the CUSTOM copy stores page content; the count that follows shows it keeps
		// one row per user and module.
		Portal.post(PATH,"purpose","blog","formname","edit","act","editdata","themetype","CUSTOM","themeid","sunny","editcontent","<h1>Hi</h1>");
		assertEquals("<h1>Hi</h1>",DbUtil.getVal("select content from user_custom_roller_themes where userid=? and module='blog'",new String[]{userid}));
		assertEquals("1",DbUtil.getVal("select count(*) from user_custom_roller_themes where userid=? and module='blog'",new String[]{userid}));
	}

	@Test
	public void personalThemeCssAndContentAreSaved() throws Exception
	{
		String userid=Portal.login("ning-5000003","Pat Member");
		// Seeds a personal theme owned by this user, with old CSS and content that the posts below
		// overwrite.
		Portal.sql("insert into user_customized_themes(themeid,themename,userid,module,cssurl,content) values(5000003,'Mine',?,'blog','old.css','old')",Integer.valueOf(userid));
		// PERSONAL CSS is written to themeid.css, and cssurl is updated to that file name.
		Portal.post(PATH,"purpose","blog","formname","edit","act","editcss","themetype","PERSONAL","themeid","5000003","editcontent","p{margin:0}");
		assertEquals("p{margin:0}",new String(Files.readAllBytes(new File("target/css/blog/PERSONAL/5000003.css").toPath())));
		assertEquals("5000003.css",DbUtil.getVal("select cssurl from user_customized_themes where themeid=5000003",null));
		// Personal content edits go through formname mytheme, not edit.
		Portal.post(PATH,"purpose","blog","formname","mytheme","act","editdata","themeid","5000003","editcontent","new body");
		assertEquals("new body",DbUtil.getVal("select content from user_customized_themes where themeid=5000003",null));
	}

	@Test
	public void withoutSignInNothingChanges() throws Exception
	{
		// A new default CookieManager drops any session cookie kept from earlier logins, so this
		// post goes out signed out.
		CookieHandler.setDefault(new CookieManager());
		String page=Portal.post(PATH,"purpose","blog","formname","select","theme","sunny","themetype","DEFAULT");
		assertTrue(page,page.contains("Please sign in"));
		// No blog theme row without a user id may appear after the refused post.
		assertNull(DbUtil.getVal("select userid from user_roller_themes where module='blog' and userid is null",null));
	}
}
