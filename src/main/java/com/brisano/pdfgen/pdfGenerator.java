/*
 * Struts action that turns FO markup, placed in the request attribute "REPORTSCONTENT" before this
 * action runs, into a PDF response. It renders the whole document with FOP's Driver into a byte
 * buffer and sets Content-Length from the buffer size. It then stores the bytes as the request
 * attribute "content" and writes them out. Any failure is rethrown wrapped in a ServletException.
 */
package com.brisano.pdfgen;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.fop.apps.Driver;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.xml.sax.InputSource;

public class pdfGenerator extends Action {


	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,
            HttpServletResponse response) throws Exception{

       try{
            ByteArrayOutputStream dumpPDFBoutStream = new ByteArrayOutputStream();
            String fileName="pdfGenerator.java";


             response.setContentType("application/pdf");
            request.getSession();
            //reports content (FO xml content)
            String fo=(String)request.getAttribute("REPORTSCONTENT");
            // If the attribute is missing, fo is null and new StringReader(null) throws a
            // NullPointerException, which is also wrapped by the catch block.
            java.io.StringReader strbuf=new java.io.StringReader(fo);
            Driver driver = new Driver(new InputSource(strbuf), dumpPDFBoutStream);
            driver.setRenderer(Driver.RENDER_PDF);


            driver.run();
            byte[] content = dumpPDFBoutStream.toByteArray();
            request.setAttribute("content",content);
            response.setContentLength(content.length);
            ServletOutputStream oout = response.getOutputStream();
            oout.write(content);
            oout.flush();
          }catch(Exception e){
                throw new ServletException(e);
          }
             return null;

    }

}
