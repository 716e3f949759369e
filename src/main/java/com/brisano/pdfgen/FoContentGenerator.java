/*
 * Builds an XSL-FO document as text, one call per structural piece, in a StringBuffer the caller
 * passes in. The tags nest correctly only when the calls come in this order: startContent, then
 * startTable, then startRow, fillColumn for each cell and endRow for each row, then endTable, and
 * finally endContent. Any null attribute string is replaced by a fixed default.
 */
package com.brisano.pdfgen;

import com.brisano.general.GenUtil;

public class FoContentGenerator extends ReportGenerator {

/**
 * Defines one page master 257mm wide and 182mm high, with the page number right-aligned in a 10mm
 * after region. It then opens the flow and an outer fo:block, which endContent closes. The title
 * is passed through GenUtil.XMLEncode before it goes into the centred red heading.
 */
public void startContent(StringBuffer content,String documentTitle) {
    content.append("<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'>");
    content.append("<fo:layout-master-set>");
   content.append("<fo:simple-page-master page-width='257mm' page-height='182mm' master-name='PageMaster' margin='25mm 25mm 5mm 25mm'><fo:region-body margin='0mm 00mm 20mm 00mm'/>");
    content.append("<fo:region-after display-align='after' extent='10mm'/>");
    content.append("</fo:simple-page-master>");
    content.append("</fo:layout-master-set>");
     content.append("<fo:page-sequence format='1' initial-page-number='1' force-page-count='no-force' master-reference='PageMaster'>");
    content.append("<fo:static-content flow-name='xsl-region-after'>");
    content.append("<fo:block font-size='9pt' text-align='right'>");
    content.append("<fo:page-number/>");
    content.append("</fo:block>");
    content.append("</fo:static-content>");
     content.append("<fo:flow line-height='15pt' font-size='12pt' flow-name='xsl-region-body'>");
     content.append("<fo:block>"+"<fo:block font-weight='bold' color='red' font-size='10pt' text-align='center'>"+GenUtil.XMLEncode(documentTitle)+"</fo:block>");
    content.append("<fo:block border-after-width='1pt' border-after-style='solid' font-weight='bold' text-align='right' font-size='10pt' space-after='1em'></fo:block>");
    content.append("<fo:block text-align='left' font-weight='bold' color='red' font-size='10pt' space-after='1em' />");
}
public void endContent(StringBuffer content) {

     content.append("</fo:block></fo:flow></fo:page-sequence></fo:root>");
}

 /**
  * headerColumns is inserted as the number-columns-repeated value, so it must be a column count in
  * text form, such as "10". tableAttributes is inserted into the fo:table tag exactly as given.
  */
 public  void startTable(StringBuffer content,String tableAttributes,String headerColumns ) {

     if(tableAttributes==null){
         tableAttributes = "padding-start='75pt' space-after='20pt' table-layout='fixed'";
        }
      content.append("<fo:table "+tableAttributes+">");
     content.append("<fo:table-column number-columns-repeated='"+headerColumns+"' column-number='1' />");
     content.append("<fo:table-body>");
}
public void endTable(StringBuffer content) {
      content.append("</fo:table-body></fo:table>");
}
public void startRow(StringBuffer content, String rowAttributes) {
     if(rowAttributes==null)
     {
       rowAttributes="font-weight='bold' font-size='12pt'";
     }
   content.append("<fo:table-row "+rowAttributes+">");

}
public void endRow(StringBuffer content) {
    content.append("</fo:table-row>");
}

/**
 * columnAttributes goes into the cell tag as given, while colValue passes through
 * GenUtil.XMLEncode and is wrapped in an fo:block inside the cell.
 */
public void fillColumn(StringBuffer content, String columnAttributes,String colValue) {
     if(columnAttributes==null)
     {
      columnAttributes="padding-end='3pt' padding-start='3pt' padding-after='3pt' padding-before='3pt' border-width='1pt' border-color='black' border-style='solid'";
     }
    content.append("<fo:table-cell "+columnAttributes+">");
    content.append("<fo:block>");
    content.append(GenUtil.XMLEncode(colValue));
    content.append("</fo:block></fo:table-cell>");
}
}
