/*
 * Drives /customevents/ThemeControllerForEvents.do as a logged-in manager to select and customize
 * event page themes, checking user_roller_themes, user_custom_roller_themes and the CSS file
 * written under target/css/event/CUSTOM. Each group has its own theme row. A CSS edit switches the
 * group to a CUSTOM theme, and choosing a new theme drops the customization. A request with no
 * theme, or with no signed-in session, is expected to change nothing.
 */
package com.brisano.customevents;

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

/** PO-10 theme-event through /customevents/ThemeControllerForEvents.do. */
public class ThemeControllerForEventsTest
{
	static final String PATH="/customevents/ThemeControllerForEvents.do";

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	/**
	 * Joins themecode, themetype and cssurl with slashes so one string compare checks all three;
	 * it gives null when the group has no event theme row.
	 */
	static String theme(String groupid)
	{
		return DbUtil.getVal("select themecode||'/'||themetype||'/'||cssurl from user_roller_themes where refid=? and module='event'",new String[]{groupid});
	}

	@Test
	public void choosingAndCustomizingTheThemeOfAnEventPage() throws Exception
	{
		String userid=Portal.login("ning-5000011","Eve Manager");
		// Selecting a DEFAULT theme is expected to store a CSS file named after the theme and to
		// record the signed-in user as the owner.
		String page=Portal.post(PATH,"purpose","event","GROUPID","5000011","formname","select","theme","sunny","themetype","DEFAULT","currenttheme","basic");
		assertTrue(page,page.contains("Theme added successfully"));
		assertEquals("sunny/DEFAULT/sunny.css",theme("5000011"));
		assertEquals(userid,DbUtil.getVal("select userid from user_roller_themes where refid=5000011",null));
		// A second group gets its own row; the check further on shows that editing the first group
		// leaves this row alone.
		Portal.post(PATH,"purpose","event","GROUPID","5000012","formname","select","theme","ocean","themetype","DEFAULT","currenttheme","basic");
		assertEquals("ocean/DEFAULT/ocean.css",theme("5000012"));
		// An editcss on a DEFAULT theme switches the group to CUSTOM and writes the CSS to a file
		// named groupid_theme, here 5000011_sunny.css.
		Portal.post(PATH,"purpose","event","GROUPID","5000011","formname","edit","act","editcss","themetype","DEFAULT","themeid","sunny","editcontent","h1{color:blue}");
		assertEquals("sunny/CUSTOM/5000011_sunny.css",theme("5000011"));
		assertEquals("h1{color:blue}",new String(Files.readAllBytes(new File("target/css/event/CUSTOM/5000011_sunny.css").toPath())));
		// editdata stores the content in a separate table keyed by refid and module, not in the
		// theme row.
		Portal.post(PATH,"purpose","event","GROUPID","5000011","formname","edit","act","editdata","themetype","CUSTOM","themeid","sunny","editcontent","<p>Welcome</p>");
		assertEquals("<p>Welcome</p>",DbUtil.getVal("select content from user_custom_roller_themes where refid=5000011 and module='event'",null));
		assertEquals("ocean/DEFAULT/ocean.css",theme("5000012"));
		// Choosing a different theme removes the group's custom content.
		Portal.post(PATH,"purpose","event","GROUPID","5000011","formname","select","theme","ocean","themetype","DEFAULT","currenttheme","sunny");
		assertNull("a new theme drops the customization",DbUtil.getVal("select content from user_custom_roller_themes where refid=5000011",null));
	}

	@Test
	public void missingThemeFailsAndNoSignInIsRefused() throws Exception
	{
		Portal.login("ning-5000012","Max Manager");
		// The theme parameter is missing, so the request is expected to fail.
		String page=Portal.post(PATH,"purpose","event","GROUPID","5000013","formname","select","themetype","DEFAULT");
		assertTrue(page,page.contains("The request failed"));
		// A fresh default CookieManager drops the session cookies from the login, so the next post
		// is sent without a signed-in session.
		CookieHandler.setDefault(new CookieManager());
		page=Portal.post(PATH,"purpose","event","GROUPID","5000013","formname","select","theme","sunny","themetype","DEFAULT");
		assertTrue(page,page.contains("Please sign in"));
		// Neither refused request wrote a theme row for the group.
		assertNull(theme("5000013"));
	}
}
