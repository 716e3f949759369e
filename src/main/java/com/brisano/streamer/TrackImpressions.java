/*
 * Struts action that returns a GIF read from a configured file path and, the first time a session
 * asks for a given group id, sets up and starts a PartnerTracking impression record for it. The
 * partner id comes from the request when source is "partner", else from a configured default.
 */
package com.brisano.streamer;

import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoLogger;

import java.io.FileInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TrackImpressions extends Action{

    /**
     * Sizes the buffer by available() and reads it in one call; any error is printed and yields
     * null.
     */
    public static final byte[] load(String s)
    {
        try
        {

            FileInputStream fileinputstream = new FileInputStream(s);
            byte abyte0[] = new byte[fileinputstream.available()];
            fileinputstream.read(abyte0, 0, abyte0.length);
            fileinputstream.close();

            return abyte0;
        }
        catch(Exception exception)
        {

            System.out.println("Exception occured isssssss"+ exception.getMessage());
            return null;

        }
    }  
    /**
     * Returns null after writing the image itself, so Struts forwards nowhere; any exception
     * yields the "fail" forward instead.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{

        try{
            // getSession(true) creates a session when none exists, so the per-session marker below
            // always has one to live in.
            HttpSession session=request.getSession(true);

            byte array[] = null;
            String groupId=request.getParameter("id");
            String partnerId="";

            // Putting the literal first keeps a missing source parameter from throwing; it simply
            // falls to the default partner id.
            if("partner".equals(request.getParameter("source"))){
                partnerId=request.getParameter("partnerid");
            }else{
                partnerId=EbeeConstantsF.get("networkadv.partner","3809");
            }
            DbUtil.getVal("select cpm from  network_adv_listing_settings where groupid=?",new String[]{groupId});

            // an impression is counted only once per session and group
            boolean isPartnerTracked = session.getAttribute("partner_streamer_"+groupId)==null?true:false;

            if(isPartnerTracked){
                // The marker is set before tracking starts, so a repeat request for this group in
                // the same session skips tracking.
                session.setAttribute("partner_streamer_"+groupId,"yes");
                PartnerTracking partnerTracking=new PartnerTracking();
                partnerTracking.setGroupId(groupId);
                partnerTracking.setInsertionType("impressions");
                partnerTracking.setPartnerId(partnerId);
                partnerTracking.start();

            }
            response.setContentType("image/gif");
            ServletOutputStream outputstream = null;

            array = load(EbeeConstantsF.get("impression.imagetrack.filepath","/opt/jboss-brisano/jboss-4.0.5.GA/server/default/deploy/home.war/images/spacer.gif"));

            // When the file cannot be read, nothing is written and the response carries only the
            // content type.
            if(array != null)
            {
                response.setContentLength(array.length);
                outputstream = response.getOutputStream();
                outputstream.write(array);
                outputstream.flush();
                outputstream.close();
            }


        }catch(Exception e){
            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"CampaignEmailOpen.java","insertCampaignOpen(String campid,String memberid,String listid)",e.getMessage(),e);
            return mapping.findForward("fail");

        }
        return null;
    }
}
