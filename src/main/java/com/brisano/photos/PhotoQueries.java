/*
 * SQL text for member photos, albums, comments, tags and attributes, held as string fields with
 * positional ? placeholders that callers bind in the order they appear. Most listings come in
 * pairs: one shows only public rows, and the other also shows protected rows. Both kinds leave out
 * declined rows.
 */
package com.brisano.photos;

public class PhotoQueries{
		/**
		 * Unlike the paged user listings, this has no status or privacy filter, so every photo of
		 * the user comes back, newest first.
		 */
		String GET_ALL_PHOTOS_USER="select encrypt_photoid,photoname, getPhotoCommentsCount(photo_id||'') as count,  photo_id,uploadurl ,caption ,absoluteurl ,onclickurl, height,width,privacylevel,tags,status from "+
			" member_photos where user_id =? order by created_at desc";
	
	/**
	 * Placeholders bind encrypt_photoid through width (ten), then privacylevel and tags. Audit
	 * columns and timestamps are filled in the SQL, and every new row starts as 'pending'.
	 */
	String INSERT_MEMBER_PHOTO=" insert into member_photos(encrypt_photoid,photoname,user_id,photo_id,uploadurl  ,caption ,absoluteurl ,onclickurl  ,height,width,  created_by  ,created_at  ,updated_by  ,updated_at,privacylevel,tags,status)  values(?,?,?, ?, ?, ?, ?, ?, ?, ?,'memberphotos', now(), 'memberphot0s', now(),?,?,'pending')";
	String INSERT_PHOTO_TAGS="insert into photo_tags(photoid,tags) values(?,?)";
	
	String IS_FRIEND_QUERY="select isFriendsCheck(?,?) ";
	
	

	String GET_PHOTOS_COUNT_USER="select count(*) from member_photos where user_id=?  and status not in ('decline')  and privacylevel='public' ";
	String GET_PHOTOS_COUNT_FOR_FREINGDS_USER="select count(*) from member_photos where user_id=?   and status not in ('decline')   and privacylevel in ('public','protected') ";
	/**
	 * Yields one row per album_photos entry, each repeating the same count, so an empty album
	 * returns no rows at all.
	 */
	String GET_PHOTO_COUNT_ALBUM="select getAlbumPhotosCount(albumid||'') as count from album_photos  where   albumid=? ";
	/**
	 * Binds owner id, album id, page size and offset. Photos join to the album through
	 * album_photos.photoid matching encrypt_photoid.
	 */
	String GET_PHOTOS_FOR_ALBUM="select encrypt_photoid,photoname,name,  getPhotoCommentsCount(photo_id||'') as count,uploadurl,caption,  photo_id from member_photos a,album_master b,album_photos c  where b.userid=? and b.albumid=c.albumid and  c.photoid=a.encrypt_photoid and b.albumid=?  order by position limit ? offset ? ";
	/**
	 * The last two parameters page the results; page 3 at 20 per page binds 20 and 40.
	 */
	String GET_PHOTOS_FOR_USER="select encrypt_photoid,photoname,  getPhotoCommentsCount(photo_id||'') as count,uploadurl,caption,  photo_id from member_photos where user_id=? and status not in  ('decline') and privacylevel='public'  order by created_at desc limit ? offset ? ";
	String GET_PHOTOS_FOR_USER_FRIENDS="select encrypt_photoid,photoname,  getPhotoCommentsCount(photo_id||'') as count,uploadurl,caption,  photo_id from member_photos where user_id=? and status not in ('decline') and  privacylevel in ('public','protected')  order by created_at desc limit ? offset ? ";

	
	String GET_ALBUMS=" select albumid,photourl,name,getAlbumPhotosCount(albumid) as count,photoExists(photourl) as isPhotoExists  from album_master where privacylevel='public' and userid= ? and status not in ('decline') order by created_at desc";
	
	
	String GET_ALBUMS_FREINDS=" select albumid,photourl,name,getAlbumPhotosCount(albumid) as count,photoExists(photourl) as isPhotoExists  from album_master where privacylevel in ('public','protected') and status not in ('decline') and userid= ? order by created_at desc";
	
	
	
	
	
	String GET_PHOTO_INFO="select photoname,user_id,uploadurl,caption from member_photos where encrypt_photoid=?";
	/**
	 * The unpaged form of the album listing, in position order.
	 */
	String GET_ALL_PHOTOS_FOR_ALBUM="select encrypt_photoid,photoname,uploadurl,photo_id, "+
									" caption from member_photos a,album_master b,album_photos c where  b.userid=? and b.albumid=c.albumid and c.photoid=a.encrypt_photoid  and b.albumid=? order by position";
									
	/**
	 * Sorted oldest first, unlike the newest-first paged listing.
	 */
	String GET_ALL_PHOTOS_FOR_USER="select encrypt_photoid,photoname,  uploadurl,caption,  photo_id from member_photos where user_id=? and status not in ('decline') "+
									" and privacylevel='public' order by created_at";
	
	String GET_ALL_PHOTOS_FOR_USER_FRIENDS="select encrypt_photoid,photoname,  uploadurl,caption,  photo_id from member_photos where user_id=? and status not in ('decline') and  privacylevel in ('public','protected') order by created_at";
	
	
	
	/**
	 * Site-wide and limited to 'approve' status, with a single parameter for the row limit.
	 */
	String GET_ALL_ALBUMS=" select albumid,photourl,name,getAlbumPhotosCount(albumid) as count,photoExists(photourl) as isPhotoExists,  getMemberPref(userid,'pref:myurl','') as username  from album_master where privacylevel='public' and status='approve' order by created_at desc limit ?";
	
	
	
	/**
	 * The subquery maps the bound encrypted id to photo_id, matched against logid. posted_dt is
	 * formatted as text in SQL.
	 */
	String GET_COMMENTS="select getMemberPref(userid||'','pref:myurl','') as loginname,comment,userid,getMemberName(userid||'') as username,trim(to_char(posted_dt,'Month dd, yyyy  HH12:MI AM')) as posted_dt1,isANY from photo_comments where logid=(select photo_id from member_photos where encrypt_photoid=?)";
	
	
	/**
	 * One row per name/value pair for a photo.
	 */
	String INSERT_PHOTO_ATTRIBUTES="insert into photo_attributes(photoid,name,value) values(?,?,?)";
	
}
