/*
 * Checks the captcha action: over HTTP each request returns an 80 by 40 JPEG image. Its word
 * generator gives five characters, four from one letter set and one from one digit set.
 */
package com.brisano.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brisano.Portal;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** PO-15 captcha through /captcha/CaptchaImageAction.do. */
public class CaptchaImageActionTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	@Test
	public void eachRequestGetsAJpegCaptchaImage() throws Exception
	{
		for(String fid:new String[]{"5000041","5000042"})
		{
			// Two different fid values each get their own image response.
			HttpURLConnection con=(HttpURLConnection)new URL("http://127.0.0.1:"+Portal.port+"/portal/captcha/CaptchaImageAction.do?fid="+fid).openConnection();
			assertEquals(200,con.getResponseCode());
			assertEquals("image/jpeg",con.getContentType());
			BufferedImage image=ImageIO.read(con.getInputStream());
			assertNotNull(image);
			assertEquals(80,image.getWidth());
			assertEquals(40,image.getHeight());
		}
	}

	@Test
	public void wordIsFourLettersAndOneDigit()
	{
		// The word is random, so twenty draws are checked.
		for(int i=0;i<20;i++)
		{
			String word=new CaptchaImageAction().getRandomCaptchaWord();
			assertEquals(5,word.length());
			// Strips every character outside the letter set; exactly four must remain. With the
			// digit check below, this covers all five characters.
			assertEquals(word,4,word.replaceAll("[^XfdKPmRaNY]","").length());
			assertEquals(word,1,word.replaceAll("[^96372]","").length());
		}
	}
}
