/*
 * Reads a user's photos and albums through DBManager select queries and deletes one photo file
 * from three configured image folders. getPhotos returns column arrays and getPhotoAlbums returns
 * one map per album row, each using a fresh DBManager whose values are read only after
 * executeSelectQuery has run. removeFiles builds a path in each folder, checks it with
 * isWithinFolder, then starts rm -f on it.
 */
package com.brisano.photos;

import com.brisano.general.DBManager;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.StatusObj;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class PhotosManagementDB{
	
	 static final String GETUSERPHOTOS="select photoname, uploadurl, photo_id, caption from member_photos where user_id=? ";
	 /**
	  * photoExists is a database function; its result comes back under the isPhotoExists alias,
	  * and rows arrive newest first.
	  */
	 static final String GET_ALL_ALBUMS_USER="select albumid,name,privacylevel,tags,photourl,photoExists(photourl) as isPhotoExists from album_master where userid=? order by created_at desc  ";

/**
 * Returns an empty map when the query fails or finds no rows, so callers must check for the keys;
 * otherwise the three arrays have equal length and index i in each describes the same row.
 */
public static Map getPhotos(String userid){
		
		StatusObj statobj=null;
		Map mphoto=new HashMap();
		String[] photoname=null;
		String[] uploadurl=null;
		String[] photo_id=null;
		int i=0;
		int count=0;
		DBManager dbmanager=null;
		dbmanager=new DBManager();
		statobj=dbmanager.executeSelectQuery(GETUSERPHOTOS,new String[]{userid});

		
		if((statobj!=null && statobj.getStatus())){
				count=statobj.getCount();
			    if(count > 0){
				photoname=new String[count];
				uploadurl=new String[count];
				photo_id=new String[count];
					for(i=0;i<count;i++){
						// A missing column value becomes an empty string rather than null.
						photoname[i]=dbmanager.getValue(i,"photoname","");
						uploadurl[i]=dbmanager.getValue(i,"uploadurl","");
						photo_id[i]=dbmanager.getValue(i,"photo_id","");
					}


					mphoto.put("photoname",photoname);
					mphoto.put("uploadurl",uploadurl);
					mphoto.put("photo_id",photo_id);
			}		

		}	
	return mphoto;
	}


	
	/**
	 * Returns an empty vector on failure or no rows; each element is a map of six string values
	 * keyed by column name.
	 */
	public static Vector getPhotoAlbums(String userId){
		StatusObj statobj=null;
		Map albumInfoMap=null;
		Vector albumsVec=new Vector();
		Map amap=null;
		int i=0;
		int count=0;
		DBManager dbmanager=new DBManager();
		statobj=dbmanager.executeSelectQuery(GET_ALL_ALBUMS_USER,new String[]{userId});
		if(statobj!=null && statobj.getStatus()){
			count=statobj.getCount();
			if(count > 0){
				for(i=0;i < count;i++){
					albumInfoMap=new HashMap();
					albumInfoMap.put("albumid",dbmanager.getValue(i,"albumid",""));
					albumInfoMap.put("name",dbmanager.getValue(i,"name",""));
					albumInfoMap.put("privacylevel",dbmanager.getValue(i,"privacylevel",""));
					albumInfoMap.put("tags",dbmanager.getValue(i,"tags",""));
					albumInfoMap.put("photourl",dbmanager.getValue(i,"photourl",""));
					albumInfoMap.put("isPhotoExists",dbmanager.getValue(i,"isPhotoExists",""));
					albumsVec.addElement(albumInfoMap);
				}
			}
		}
		return albumsVec;
	}

	/**
	 * A failure in one folder is printed and the loop moves on to the next, and rm -f reports no
	 * error for a file that is already absent.
	 */
	public static void removeFiles(String fileName){
		String cmd="";
		String[] cmds={"","",""};
		String[] bases={"","",""};
        bases[0]=EbeeConstantsF.get("smallthumbnail.photo.image.path","/mnt/desihub/pics/photo");
        bases[1]=EbeeConstantsF.get("thumbnail.photo.image.path","/mnt/desihub/pics/photo");
        bases[2]=EbeeConstantsF.get("big.photo.image.path","/mnt/desihub/pics/photo");
        cmds[0]=bases[0]+"/"+fileName;
        cmds[1]=bases[1]+"/"+fileName;
        cmds[2]=bases[2]+"/"+fileName;
        for(int cmdCount=0;cmdCount<cmds.length;cmdCount++){
                try{
                          cmd=cmds[cmdCount];
                          // For example, a fileName of "../x" resolves to the parent of the base
                          // folder and is skipped.
                          if(!isWithinFolder(bases[cmdCount],cmd)){
                                  System.out.println("exception in removefiles:path outside photo folder: "+cmd);
                                  continue;
                          }
                          System.out.println("command: rm -f "+cmd);
                          // pass the path as a single argument so spaces in the name cannot split it
                          Runtime.getRuntime().exec(new String[]{"rm","-f",cmd});
                    }
                   catch(Exception e){
                         System.out.println("exception in removefiles:"+e.getMessage());
                   }
              }
		

	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and any IOException reaches the caller's
	 * catch. The trailing separator stops a sibling such as photo2 from matching photo, and the
	 * length check rejects the folder itself.
	 */
	private static boolean isWithinFolder(String base, String path) throws IOException{
		String baseCanon=new File(base+"/").getCanonicalPath();
		String prefix=baseCanon.endsWith(File.separator)?baseCanon:baseCanon+File.separator;
		String target=new File(path).getCanonicalPath();
		return target.startsWith(prefix) && target.length()>prefix.length();
	}
	
}
