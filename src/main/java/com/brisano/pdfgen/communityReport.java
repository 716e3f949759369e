/*
 * Struts action that renders the member list held in the session as a single-table PDF and writes
 * it straight to the response. It reads the custom attribute set id, the club id, "memlist" and
 * "mshipmap" from the session, builds XSL-FO text by string concatenation with the same page
 * layout as FoContentGenerator, and runs FOP's Driver over it into a byte buffer. The columns are
 * Name and Email, then one column per custom attribute, then Membership Type, Join Date, Due Date
 * and Status. Exceptions are logged rather than rethrown, and the method returns null, so Struts
 * performs no forward.
 */
package com.brisano.pdfgen;

import com.customattributes.CustomAttributesDB;
import com.brisano.clubs.ClubMemberProfile;
import com.brisano.clubs.MemAccountStatus;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.fop.apps.Driver;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.xml.sax.InputSource;

public class communityReport extends Action {
     public communityReport()
    {

    }

	/**
	 * Requires "memlist" in the session. If the list is absent, memberList.size() throws, the
	 * catch block only logs the error, and nothing is written to the response.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,
            HttpServletResponse response) throws Exception{

       try{

           HttpSession session=request.getSession();
           String customset_id=(String)session.getAttribute("custom_setid");
            ByteArrayOutputStream dumpPDFBoutStream = new ByteArrayOutputStream();
            String fileName="communityReport.java";
            String clubId=(String)session.getAttribute("clubid");
            BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "in service", "custom_setid  value is----------" + customset_id,null);
            BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "in service", "clubid  value is----------" + clubId,null);
             // ll holds the custom attribute names. Its order fixes both the header cells and the
             // order in which each member's answers are looked up.
             List ll=CustomAttributesDB.getAttributes(customset_id);
            // Column count later written into number-columns-repeated: 8 plus one per custom
            // attribute, so 3 attributes give 11.
            int attCount=8+ll.size();
              // val is the club's MEMBER_ACCOUNT_TYPE setting. It is used only for the "EXCLUSIVE"
              // status override further down.
              String val = DbUtil.getVal("select value from community_config_settings where key='MEMBER_ACCOUNT_TYPE' and clubid=? ",new String[]{clubId});
           List memberList= (List)session.getAttribute("memlist");
            BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "memlist value is======== issss"+memberList,"",null);

             response.setContentType("application/pdf");
            Date today = new Date();
            String fo1="";
            double sumA=0,sumB=0,sumC=0,sumD=0,sumE=0;
            String totalRevenue="";
            String fo="";
            BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "memlist.size() value is======== issss"+memberList.size(),"",null);
             // All FO markup, including the root element, is produced only inside this branch.
             // Otherwise fo is handed to FOP unchanged.
             if(memberList.size()>0)
             {
                fo+="<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'>";
       fo+="<fo:layout-master-set><fo:simple-page-master page-width='257mm' page-height='182mm' master-name='PageMaster' margin='25mm 25mm 5mm 25mm'><fo:region-body margin='0mm 00mm 20mm 00mm'/>";
       fo+="<fo:region-after display-align='after' extent='10mm'/>";
       fo+="</fo:simple-page-master>";
       fo+="</fo:layout-master-set>  ";
       fo+="<fo:page-sequence format='1' initial-page-number='1' force-page-count='no-force' master-reference='PageMaster'>";
       fo+="<fo:static-content flow-name='xsl-region-after'>";
       fo+="<fo:block font-size='9pt' text-align='right'>";
       fo+="<fo:page-number/>";
       fo+="</fo:block>";
       fo+="</fo:static-content>";
        fo+="<fo:flow line-height='15pt' font-size='12pt' flow-name='xsl-region-body'>";
       fo+="<fo:block>";
       fo+="<fo:block font-weight='bold' color='red' font-size='10pt' text-align='center'>Community Memebers</fo:block>";

       fo+="<fo:block border-after-width='1pt' border-after-style='solid' font-weight='bold' text-align='right' font-size='10pt' space-after='1em'></fo:block>";

       fo+="<fo:block text-align='left' font-weight='bold' color='red' font-size='10pt' space-after='1em' />";
       fo+="<fo:table padding-start='75pt' space-after='20pt' table-layout='fixed'>";
       fo+="<fo:table-column number-columns-repeated='"+attCount+"' column-number='1' />";
       fo+="<fo:table-body>";
       fo+="<fo:table-row font-weight='bold' font-size='12pt'>";
       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>Name</fo:block></fo:table-cell>";
       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>Email</fo:block></fo:table-cell>";
       // Writes one header cell per custom attribute, in ll order. Each member row below must emit
       // the same number of cells in the same order.
       if(ll!=null&&ll.size()>0){
                for(int i=0;i<ll.size();i++){
                 fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode(String.valueOf(ll.get(i)))+"</fo:block></fo:table-cell>";
                }
             }

       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>Membership Type</fo:block></fo:table-cell>";
       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>Join Date</fo:block></fo:table-cell>";
       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>Due Date</fo:block></fo:table-cell>";

       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>Status</fo:block></fo:table-cell>";
       fo+="</fo:table-row>";
       BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "s3-s3--===s3=s3=--s3-s3--s3--=s3==s3==-s3---= value is====111111111==== issss"+fo,"",null);
         String memberId="";
         Map namesMap = null;
         // mshipmap is read as two parallel String arrays under "memids" and "memnames", where
         // index k of one matches index k of the other.
         Map m=(Map)session.getAttribute("mshipmap");
         BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "mshipmap ------------------value is====222222222222==== issss"+m,"",null);
        for(int i=0;i<memberList.size();i++)
         {
                memberId = ((ClubMemberProfile) memberList.get(i)).getUserId();
                ClubMemberProfile mm=(ClubMemberProfile)memberList.get(i);

               String memIds[]=(String[])m.get("memids");
                String memNames[]=(String[])m.get("memnames");
               // The id-to-name map is rebuilt from those arrays on every member iteration. If an
               // id appears twice, the later name wins, because HashMap.put replaces the earlier
               // value.
               namesMap= new HashMap();
               for(int k=0;k<memIds.length;k++)
               {
                   namesMap.put(memIds[k],memNames[k]);
               }

              fo+="<fo:table-row font-size='10pt'>";
              fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode(mm.getFirstName())+"</fo:block></fo:table-cell>";

              fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode(mm.getEmail())+"</fo:block></fo:table-cell>";

              // Answers come from CustomAttributesDB.getCommunityResponses, looked up first by the
              // member's user id and then by attribute name. The response map is fetched again for
              // each row. A member with no answers gets ll.size() empty cells, so the row stays
              // aligned with the header. If the response map itself is null, the row gets no
              // attribute cells at all.
              if(ll!=null&&ll.size()>0){

                HashMap custom_attributes_map=CustomAttributesDB.getCommunityResponses(customset_id);
                HashMap ma=null;
                if(custom_attributes_map!=null){
                ma=(HashMap)custom_attributes_map.get(memberId);
                 if(ma!=null&&ma.size()>0){
                for(int i1=0;i1<ll.size();i1++){
                 String attValue=(String)ma.get(ll.get(i1));
                 if(attValue==null)attValue="";
                 // Every "##" is replaced by ", ", so "Red##Blue" becomes "Red, Blue". Because the
                 // test is indexOf > 0, an answer that starts with "##", such as "##Red", is left
                 // unchanged.
                 if(attValue.indexOf("##")>0) attValue=attValue.replaceAll("##", ", ");
                 fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode(attValue)+"</fo:block></fo:table-cell>";
                }
                 }
                 else{
                      for(int i1=0;i1<ll.size();i1++){
                       fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block></fo:block></fo:table-cell>";
                      }

                 }
                }

             }
              // Membership Type is the member's membership id looked up in namesMap. An id missing
              // from mshipmap gives null, which is passed to AllXMLEncode.
              fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode((String)namesMap.get(mm.getMemberShipId()))+"</fo:block></fo:table-cell>";
              fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode(mm.getStartDate())+"</fo:block></fo:table-cell>";

              String dueDate = mm.getDueDate();
              String status="";

             // Status: when the club setting is EXCLUSIVE, status code "3" shows as "Active".
             // Every other case uses the MemAccountStatus.typeval label for the member's code.
             if("EXCLUSIVE".equals(val) && "3".equals(mm.getStatus())){
               status="Active";
             }else{
             status=(String)MemAccountStatus.typeval.get(mm.getStatus());
             }

              // String.valueOf turns a null due date into the text "null" before it is encoded.
              fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+GenUtil.AllXMLEncode(String.valueOf(dueDate))+"</fo:block></fo:table-cell>";

              fo+="<fo:table-cell padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'><fo:block>"+status+"</fo:block></fo:table-cell>";

              fo+="</fo:table-row>";

         }


        fo+="</fo:table-body>";
       fo+="</fo:table>";

      fo+="</fo:block></fo:flow></fo:page-sequence></fo:root>";


         }
            BrisanoLogger.log("com.brisano.main",  BrisanoLogger.DEBUG,fileName, "s3 s3 s3 s3 s3 s3 s3  ------------------value is====3333333333==== issss"+fo,"",null);
            // FOP's Driver reads the FO text through a SAX InputSource and writes the rendered PDF
            // into the in-memory buffer. run() finishes the whole render before any byte reaches
            // the response.
            java.io.StringReader strbuf=new java.io.StringReader(fo);
            Driver driver = new Driver(new InputSource(strbuf), dumpPDFBoutStream);
            driver.setRenderer(Driver.RENDER_PDF);


            driver.run();
            // Buffering first means the exact Content-Length is known before writing. The same
            // bytes are also stored as the request attribute "content".
            byte[] content = dumpPDFBoutStream.toByteArray();

             request.setAttribute("content",content);
             response.setContentLength(content.length);
             ServletOutputStream oout = response.getOutputStream();
             oout.write(content);
             oout.flush();



           }catch (Exception ex) 			{
	        	// Any failure, including a missing session attribute or a FOP render error, is
	        	// only logged here. By this point the content type may already be application/pdf,
	        	// with no body written.
	        	BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, "communityReport.java", "exception: ", ex.getMessage(),	        				ex);
		        }

          return null;

    }

}
