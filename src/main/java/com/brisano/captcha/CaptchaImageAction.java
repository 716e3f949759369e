/*
 * Generates a captcha image: execute builds a random five-character word, draws it in black on an
 * 80 by 40 green image and streams it to the response as a JPEG. The word is stored in the HTTP
 * session under a key derived from the request's fid parameter. Returning null tells Struts not to
 * forward anywhere, because the response body is the image itself.
 */
package com.brisano.captcha;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CaptchaImageAction extends Action {

	/**
	 * Picks four letters from the ten-letter table, then inserts one digit from the five-digit
	 * table at an index from 0 to 4, so the digit can fall before, between or after the letters;
	 * for example, letters XfdK with position 2 and digit 7 give Xf7dK.
	 */
	public String getRandomCaptchaWord()
    {
        char letters[] = {
            'X', 'f', 'd', 'K', 'P', 'm', 'R', 'a', 'N', 'Y'
        };
        char digits[] = {
            '9', '6', '3', '7', '2'
        };
        StringBuffer stringbuffer = new StringBuffer();
        java.util.Random random = new SecureRandom();
        for(int j = 0; j < 4; j++)
        {
            stringbuffer = stringbuffer.append(letters[random.nextInt(10)]);
        }

        // one digit is inserted at a random position of the four letters
        int position = random.nextInt(5);
        stringbuffer.insert(position, digits[random.nextInt(digits.length)]);
        return stringbuffer.toString();
    }

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		BufferedImage bufferedImage = null;
		 Graphics g = null;
		 response.setContentType("image/jpeg");

		 String fid=request.getParameter("fid");

		try{

			HttpSession session = request.getSession();
			
			int width = 80;
			int height = 40;
			bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
			Font font = new Font("", Font.BOLD, 15);
			g = bufferedImage.createGraphics();
			g.setColor(Color.green);
			g.fillRect(1, 1, width, height);
		    g.setColor(Color.black);
		    final String word = getRandomCaptchaWord();

			g.setFont(font);
			g.drawString(word,20,25);
		    // Because fid is part of the key, several captchas in one session keep separate words;
		    // a missing fid yields the key captcha_null.
		    session.setAttribute("captcha_"+fid,word);
			
			
			ImageIO.write(bufferedImage, "jpg", response.getOutputStream());
			

		}catch(Exception e){
		}
		
		return null;
	}

}
