/*
 * Writes a generated JPEG carrying an EXIF Make and Model into the profile image folder. It then
 * checks that PhotoAttributes reads both values back by file name and subfolder, and returns an
 * empty map for a file that is not there.
 */
package com.brisano.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.general.EbeeConstantsF;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Test;

/** CO-11 photo-exif: camera make and model read from the EXIF block of a JPEG in the photo store. */
public class PhotoAttributesTest
{
	/** A small JPEG whose APP1 block carries the EXIF tags Make and Model. */
	private static byte[] jpegWithExif(String make,String model) throws Exception
	{
		ByteArrayOutputStream jpeg=new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4,4,BufferedImage.TYPE_INT_RGB),"jpg",jpeg);
		byte[] makeBytes=(make+"\0").getBytes(StandardCharsets.US_ASCII);
		byte[] modelBytes=(model+"\0").getBytes(StandardCharsets.US_ASCII);
		// The TIFF block is an 8-byte header, a count of 2, two 12-byte entries, a 4-byte
		// next-directory offset and then the two strings, so the strings start at offset 38.
		ByteBuffer tiff=ByteBuffer.allocate(8+2+2*12+4+makeBytes.length+modelBytes.length);
		// "MM" selects big-endian order, which ByteBuffer uses by default; 42 marks TIFF, and 8
		// points to the directory right after the header.
		tiff.put("MM".getBytes(StandardCharsets.US_ASCII)).putShort((short)42).putInt(8).putShort((short)2);
		int data=8+2+2*12+4;
		// Type 2 is ASCII, and the count includes the NUL. Both strings here are longer than four
		// bytes, which matters because TIFF keeps shorter values inside the entry in place of an
		// offset.
		tiff.putShort((short)0x010F).putShort((short)2).putInt(makeBytes.length).putInt(data);
		tiff.putShort((short)0x0110).putShort((short)2).putInt(modelBytes.length).putInt(data+makeBytes.length);
		tiff.putInt(0).put(makeBytes).put(modelBytes);
		byte[] exif=("Exif\0\0").getBytes(StandardCharsets.US_ASCII);
		byte[] plain=jpeg.toByteArray();
		ByteBuffer out=ByteBuffer.allocate(plain.length+4+exif.length+tiff.capacity());
		// The APP1 segment goes right after the two SOI bytes. Its length counts its own two
		// bytes, the six-byte Exif header and the TIFF block.
		out.put(plain,0,2).put((byte)0xFF).put((byte)0xE1).putShort((short)(2+exif.length+tiff.capacity()));
		out.put(exif).put(tiff.array()).put(plain,2,plain.length-2);
		return out.array();
	}

	@Test
	public void cameraMakeAndModelComeFromTheExifBlock() throws Exception
	{
		File dir=new File(EbeeConstantsF.get("profile.image.path","")+"/exif/");
		dir.mkdirs();
		Files.write(new File(dir,"beach.jpg").toPath(),jpegWithExif("Acme","Snap 7"));
		HashMap attributes=PhotoAttributes.getPhotoAttributes("beach.jpg","/exif/");
		assertEquals("Acme",attributes.get("cameraMake"));
		assertEquals("Snap 7",attributes.get("cameraModel"));
		assertTrue(PhotoAttributes.getPhotoAttributes("missing.jpg","/exif/").isEmpty());
	}
}
