/*
 * Reads a member's photos and albums through PhotosManagementDB. It also checks that removeFiles
 * deletes a named file under the big photo folder, but not a file reached through a
 * parent-directory name.
 */
package com.brisano.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/** CO-10 photo-data: a member's photos and albums, and removal of a photo's files. */
public class PhotosManagementDBTest
{
	@Test
	public void photosAlbumsAndFileRemoval() throws Exception
	{
		Portal.sql("insert into member_photos(photo_id,user_id,photoname,uploadurl) values(6001500,6001501,'one','/up/co10a.jpg'),(6001502,6001501,'two','/up/co10b.jpg')");
		Portal.sql("insert into album_master(albumid,userid,name,photourl,created_at) values('6001503',6001501,'Kept','/up/co10a.jpg',now()),('6001504',6001501,'Lost','/up/gone.jpg',now()-interval '1 day')");
		Map photos=PhotosManagementDB.getPhotos("6001501");
		assertEquals(2,((String[])photos.get("photoname")).length);
		Vector albums=PhotosManagementDB.getPhotoAlbums("6001501");
		// Albums come newest first. Kept's cover url matches one of the member's photos, so its
		// isPhotoExists is Yes, while Lost's cover matches none.
		assertEquals("Kept|Yes",((HashMap)albums.get(0)).get("name")+"|"+((HashMap)albums.get(0)).get("isPhotoExists"));
		assertEquals("No",((HashMap)albums.get(1)).get("isPhotoExists"));

		File big=new File("target/photos/big/co10.jpg");
		File outside=new File("target/photos/co10-outside.jpg");
		big.getParentFile().mkdirs();
		big.createNewFile();
		outside.createNewFile();
		PhotosManagementDB.removeFiles("co10.jpg");
		// The ../ name points one level above the big folder, and that file must survive.
		PhotosManagementDB.removeFiles("../co10-outside.jpg");
		// Polls up to 50 times at 100 ms, about five seconds, so a removal that completes after
		// removeFiles returns is still seen.
		for(int i=0;i<50&&big.exists();i++)
			Thread.sleep(100);
		assertFalse(big.exists());
		assertTrue(outside.exists());
	}
}
