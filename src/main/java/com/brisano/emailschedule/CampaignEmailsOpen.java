/*
 * Logs an email open for a campaign and replies with an image. The request's eid is stored with
 * the database time in campaign_open, and the connection is closed before the reply is built. load
 * then reads the configured image file whole and writes it as a GIF body. On failure the action
 * logs, releases open handles and forwards to fail.
 */
package com.brisano.emailschedule;

import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CampaignEmailsOpen extends Action{
            
        
                    /**
                     * Sizes one array from available() and fills it with a single read. On any
                     * exception it prints the message and returns null, which execute takes to
                     * mean no image is sent.
                     */
                    public static final byte[] load(String filepath)
                    {
                          
                    try
                     {
                      FileInputStream fis=new FileInputStream(filepath);
                      byte[] imageInByte=new byte[fis.available()];
                      fis.read(imageInByte,0,imageInByte.length);
                      fis.close();
                      return imageInByte;
                      }
                      catch(Exception ex)
                      {
                       System.out.println("Exception occured isssssss"+ex.getMessage());
                      
                      }
                      return null;
                        }


	
    
	// records a campaign mail open and answers with the tracking image
	public ActionForward execute(ActionMapping mapping,ActionForm form,
		HttpServletRequest request,HttpServletResponse response )throws Exception{

    
         Connection con = null;
		PreparedStatement ps = null;

    	try{
           
          byte[] byteinput=null;  

	    String emailId=request.getParameter("eid");
      
        con = BrisanoConnection.getWriteConnection("emailschedule");

		// The open time comes from the database clock via now(), not from this server.
		ps = con.prepareStatement("insert into campaign_open(eid , "+ " date "+" ) values(?,now())");

		ps.setString(1,emailId);
		ps.executeUpdate();
		// Each handle is nulled after closing so the catch block won't close it a second time.
		ps.close();
		ps = null;
		con.close();
		con = null;

            // The image is optional: if load returns null, the reply has this content type but no
            // body.
            response.setContentType("image/gif");	 
            
        // The path comes from the campaignmail.imagetrack.filepath setting, with a fixed file path
        // as the fallback.
        byteinput=load(EbeeConstantsF.get("campaignmail.imagetrack.filepath","/opt/jboss-brisano/jboss-4.0.5.GA/server/default/deploy/home.war/images/spacer.gif"));
										if(byteinput!=null){
										response.setContentLength(byteinput.length);
										ServletOutputStream os=response.getOutputStream( );
										os.write(byteinput);
										os.flush();
				                        }


		// Returning null tells Struts the response is already written, so no forward is looked up.
		return null;

    	}
        catch(Exception e){

    	BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"CampaignEmailOpen.java","insertCampaignOpen(String campid,String memberid,String listid)",e.getMessage(),e);
		// Only handles still open are closed, and errors while closing are ignored so the fail
		// forward is still returned.
		try{ if(ps!=null) ps.close(); }catch(Exception ex){}
		try{ if(con!=null) con.close(); }catch(Exception ex){}
		return mapping.findForward("fail");
        	    	}  
	}
}
