/*
 * Logs in, picks and customizes a theme for an event group through the event theme controller, and
 * then saves that customization as the user's own theme through CustomThemes.do. The saved content
 * is checked in user_customized_themes and the CSS in a file under target/css/event/PERSONAL. A
 * second save that names the existing theme id is expected to overwrite the theme rather than add
 * a second one.
 */
package com.brisano.customevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-11 theme-save-own through /customevents/CustomThemes.do. */
public class CustomThemesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	/**
	 * Reads the saved CSS of a personal theme, named by its theme id, using the platform default
	 * charset.
	 */
	private static String css(String themeid) throws Exception
	{
		return new String(Files.readAllBytes(new File("target/css/event/PERSONAL/"+themeid+".css").toPath()));
	}

	@Test
	public void customizedEventThemeIsSavedAsOwnThemeThenUpdated() throws Exception
	{
		String userid=Portal.login("ning-5000021","Sam Saver");
		String events="/customevents/ThemeControllerForEvents.do";
		// Select, then edit the CSS, then edit the data, in this order. This builds the
		// customization that the save below copies.
		Portal.post(events,"purpose","event","GROUPID","5000021","formname","select","theme","sunny","themetype","DEFAULT","currenttheme","basic");
		Portal.post(events,"purpose","event","GROUPID","5000021","formname","edit","act","editcss","themetype","DEFAULT","themeid","sunny","editcontent","b{color:red}");
		Portal.post(events,"purpose","event","GROUPID","5000021","formname","edit","act","editdata","themetype","CUSTOM","themeid","sunny","editcontent","<p>Mine</p>");
		// themename "new" together with a theme name asks for a new personal theme.
		String page=Portal.post("/customevents/CustomThemes.do","themename","new","theme","Red look","type","event","themeid","sunny","GROUPID","5000021");
		assertTrue(page,page.startsWith("200"));
		String themeid=DbUtil.getVal("select themeid from user_customized_themes where userid=? and themename='Red look'",new String[]{userid});
		assertEquals("<p>Mine</p>",DbUtil.getVal("select content from user_customized_themes where themeid=?",new String[]{themeid}));
		assertEquals("b{color:red}",css(themeid));

		Portal.post(events,"purpose","event","GROUPID","5000021","formname","edit","act","editcss","themetype","CUSTOM","themeid","sunny","editcontent","b{color:green}");
		// Passing the existing theme id as themename updates that theme, and the changed CSS
		// replaces the file.
		Portal.post("/customevents/CustomThemes.do","themename",themeid,"type","event","themeid","sunny","GROUPID","5000021");
		assertEquals("b{color:green}",css(themeid));
		// The user still has exactly one personal theme after the second save.
		assertEquals("1",DbUtil.getVal("select count(*) from user_customized_themes where userid=?",new String[]{userid}));
	}
}
