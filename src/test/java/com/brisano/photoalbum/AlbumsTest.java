/*
 * Builds, edits and manages a photo album through the album pages of the running portal as a
 * signed-in member, then reads album_master, album_tags and album_photos to check what was stored.
 * createalbum.jsp is visited before each save. The name, tags and privacy come from that visit,
 * since the edit post that follows carries none of them. Setup gives the member two uploaded
 * photos, which are matched later by their upload urls.
 */
package com.brisano.photoalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-12 albums-list (/photoalbum/managealbums.do) and CO-13 album-save (/photoalbum/insertAlbumPhotos.do). */
public class AlbumsTest
{
	private static String userid;

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		// The returned id is compared with album_master.userid later.
		userid=Portal.login("co-album-maker","Album Maker");
		Portal.sql("insert into member_photos(photo_id,encrypt_photoid,user_id,uploadurl) values(6000500,'a1',?,'/up/a1.jpg'),(6000501,'a2',?,'/up/a2.jpg')",
			Integer.valueOf(userid),Integer.valueOf(userid));
	}

	private static String photos(String albumid)
	{
		// Album photos are recorded by the photos' encrypt_photoid values, so the joined string
		// reads like "a1,a2".
		return String.join(",",DbUtil.getValues("select photoid from album_photos where albumid=? order by photoid",new String[]{albumid}));
	}

	@Test
	public void createEditAndManageAnAlbum() throws Exception
	{
		Portal.get("/photoalbum/createalbum.jsp?albumid=6000510&name=Trip&tags=sea,sun&privacylevel=private&showfriends=showfriends");
		// Both upload urls are added, and the second one becomes the album's cover.
		String page=Portal.post("/photoalbum/insertAlbumPhotos.do","albumid","6000510","submit","Submit","photourls","/up/a1.jpg,/up/a2.jpg","defaultphoto","/up/a2.jpg");
		assertTrue(page,page.contains("Album 6000510 saved"));
		// A private album with showfriends is stored as protected, and a new album starts as
		// pending.
		assertEquals("Trip|protected|/up/a2.jpg|pending",DbUtil.getVal("select name||'|'||privacylevel||'|'||photourl||'|'||status from album_master where albumid='6000510'",null));
		assertEquals(userid,DbUtil.getVal("select userid from album_master where albumid='6000510'",null));
		assertEquals("sea,sun",String.join(",",DbUtil.getValues("select tags from album_tags where albumid='6000510' order by tags",null)));
		assertEquals("a1,a2",photos("6000510"));

		Portal.get("/photoalbum/createalbum.jsp?albumid=6000510&name=Trip+2&tags=sea&privacylevel=public");
		// The isedit post carries no photos; the name, privacy and tags are replaced from the page
		// visit, so the tag sun is gone.
		Portal.post("/photoalbum/insertAlbumPhotos.do","albumid","6000510","isedit","yes");
		assertEquals("Trip 2|public",DbUtil.getVal("select name||'|'||privacylevel from album_master where albumid='6000510'",null));
		assertEquals("sea",String.join(",",DbUtil.getValues("select tags from album_tags where albumid='6000510'",null)));

		// With ismanage the photo list is replaced rather than added to, leaving only a1, whose
		// url becomes the cover.
		Portal.post("/photoalbum/insertAlbumPhotos.do","albumid","6000510","submit","Submit","ismanage","yes","photourls","/up/a1.jpg","defaultphoto","/up/a1.jpg");
		assertEquals("a1",photos("6000510"));
		assertEquals("/up/a1.jpg",DbUtil.getVal("select photourl from album_master where albumid='6000510'",null));

		page=Portal.get("/photoalbum/managealbums.do");
		assertTrue(page,page.contains("Showing 1 albums of AlbumMaker"));
	}

	@Test
	public void anotherMembersAlbumIsLeftAlone() throws Exception
	{
		// The album belongs to another user id, so the manage post below must neither change its
		// cover nor add photos.
		Portal.sql("insert into album_master(albumid,userid,name,photourl) values('6000520',6000521,'Theirs','/x.jpg')");
		Portal.post("/photoalbum/insertAlbumPhotos.do","albumid","6000520","submit","Submit","ismanage","yes","photourls","/up/a1.jpg","defaultphoto","/up/a1.jpg");
		assertEquals("/x.jpg",DbUtil.getVal("select photourl from album_master where albumid='6000520'",null));
		assertEquals("",photos("6000520"));
		// Replacing the cookie handler signs the client out for the two checks that follow.
		CookieHandler.setDefault(new CookieManager());
		assertTrue(Portal.get("/photoalbum/managealbums.do").contains("Please sign in first"));
		assertTrue(Portal.post("/photoalbum/insertAlbumPhotos.do","albumid","6000520").contains("Please sign in first"));
		// Signing back in restores the session the other test in this class uses, whichever order
		// the tests run in.
		userid=Portal.login("co-album-maker","Album Maker");
	}
}
