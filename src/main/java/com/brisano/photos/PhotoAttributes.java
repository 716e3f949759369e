package com.brisano.photos;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectory;
import com.drew.metadata.iptc.IptcDirectory;
import com.brisano.general.EbeeConstantsF;

import java.io.File;
import java.util.HashMap;

public class PhotoAttributes{

	public static HashMap getPhotoAttributes(String fname,String image_path){
		HashMap<String,String> photoAttributes = new HashMap<String,String>();

	  try{
		String file_path=EbeeConstantsF.get("profile.image.path","/mnt/desihub/pics/photo");
        // The path is a plain concatenation of the configured profile.image.path, image_path and
        // fname, so image_path must supply the separators.
        Metadata metadata = JpegMetadataReader.readMetadata(new File(file_path+image_path+fname));
        Directory directory = metadata.getDirectory(ExifDirectory.class);
		String cameraMake=directory.getString(ExifDirectory.TAG_MAKE);
		String cameraModel=directory.getString(ExifDirectory.TAG_MODEL);
		String date=directory.getString(ExifDirectory.TAG_DATETIME);
		String copyright=directory.getString(ExifDirectory.TAG_COPYRIGHT);
		Directory iptcDirectory=metadata.getDirectory(IptcDirectory.class);
		String caption=iptcDirectory.getString(IptcDirectory.TAG_CAPTION);

		// All values are read before any is stored, so a failure while reading, such as an
		// unreadable file, returns an empty map.
		if(cameraMake!=null){
			photoAttributes.put("cameraMake",cameraMake);
		}
		if(cameraModel!=null){
			photoAttributes.put("cameraModel",cameraModel);
		}
		if(date!=null){
			photoAttributes.put("date",date);
		}
		if(copyright!=null){
			photoAttributes.put("copyright",copyright);
		}
		if(caption!=null){
			photoAttributes.put("caption",caption);
		}
	  }catch(Exception e){System.out.println("Exception in getPhotoAttributes"+e.getMessage());}

		return photoAttributes;
}
}
