/*
 * Checks that mythemesDb.themeName gives a Roller user's blog theme, read from the editortheme of
 * that user's website row. It returns an empty string for a user with no website; setup inserts
 * one user of each kind.
 */
package com.brisano.mythemes;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-12 roller-theme: the blog theme from java:/RollerDb (jetty-env.xml). */
public class mythemesDbTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into rolleruser(id,username) values('ru5000101','rollie'),('ru5000102','bare')");
		Portal.sql("insert into website(id,userid,editortheme) values('ws5000101','ru5000101','sunsets')");
	}

	@Test
	public void blogThemeOfAUser() throws Exception
	{
		assertEquals("sunsets",mythemesDb.themeName(null,"rollie"));
		assertEquals("",mythemesDb.themeName(null,"bare"));
	}
}
