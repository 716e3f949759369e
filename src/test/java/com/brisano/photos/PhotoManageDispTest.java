/*
 * Loads twelve photos for a signed-in member and checks that the manage page shows ten on the
 * first page and two on the second and links to the next page. It also checks that a signed-out
 * client is asked to sign in.
 */
package com.brisano.photos;

import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Test;

/** CO-9 photos-list through /photos/managephotos.do (the path of its own paging link). */
public class PhotoManageDispTest
{
	@Test
	public void photosArePagedTenAtATime() throws Exception
	{
		Portal.start();
		String userid=Portal.login("co-photographer","Photo Grapher");
		for(int i=0;i<12;i++)
			Portal.sql("insert into member_photos(photo_id,encrypt_photoid,user_id,photoname,uploadurl,created_at) values(?,?,?,?,?,now())",
				6000400+i,"p"+i,Integer.valueOf(userid),"photo"+i,"/up/p"+i+".jpg");
		String page=Portal.get("/photos/managephotos.do");
		assertTrue(page,page.contains("Showing 10 of 12 photos (page 1)"));
		// The paging link points at /photos/managephotos without .do, with x=y ahead of the page
		// index.
		assertTrue(page,page.contains("/photos/managephotos?x=y&.pageIndex=2"));
		page=Portal.get("/photos/managephotos.do?.pageIndex=2");
		assertTrue(page,page.contains("Showing 2 of 12 photos (page 2)"));
		CookieHandler.setDefault(new CookieManager());
		page=Portal.get("/photos/managephotos.do");
		assertTrue(page,page.contains("Please sign in first"));
	}
}
