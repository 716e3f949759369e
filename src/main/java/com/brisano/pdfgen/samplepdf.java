package com.brisano.pdfgen;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.brisano.general.EbeeConstantsF;

import org.apache.fop.apps.Driver;
import org.xml.sax.InputSource;

/**
 * This is a simple servlet example which renders a sample FO file to PDF.
 */
public class samplepdf extends HttpServlet {

    /**
     * Main constructor.
     */
    public samplepdf() {

    }

    /**
     * HTTP GET Handler, converts the input file to PDF and outputs it
     * to the user agent.
     * @param req Incoming (GET) Request
     * @param res Outgoing (PDF) Response
     * @throws ServletException if a servlet-specific problem occurs
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException {
        // Renders the FO file named under the key samplepdf.fofile into a PDF.
        try {

            //Setup output
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            res.setContentType("application/pdf");

            //Setup Driver with the sample FO file as input
            Driver driver = new Driver(new InputSource(EbeeConstantsF.get("samplepdf.fofile","/opt/jboss3.2.2/jboss-3.2.2/server/default/deploy/home.war/sample.fo")),
                    out);
            // The whole PDF is built in memory before anything is written to the response.
            driver.setRenderer(Driver.RENDER_PDF);

            //Run
            driver.run();

            //Make sure the PDF is written to the response
            byte[] content = out.toByteArray();
            // The length comes from the buffered bytes, so the header matches the body exactly.
            res.setContentLength(content.length);
            res.getOutputStream().write(content);
            res.getOutputStream().flush();
            return;

        } catch (Exception e) {
            // Any failure while reading, rendering or writing is wrapped in a ServletException.
            throw new ServletException(e);
        }
    }

}
