/*
 * Writes HTML table markup into a StringBuffer the caller passes in. startContent and endContent
 * add nothing, and headerColumns is ignored, so the caller supplies any surrounding page. Null
 * attributes become empty, which leaves tags such as "<tr >". Cell values are appended exactly as
 * given.
 */
package com.brisano.pdfgen;

public class HTMLContentGenerator extends ReportGenerator {

public void startContent(StringBuffer content,String documentTitle) {
    content.append("");
}
public void endContent(StringBuffer content) {
    content.append("");
}


 public void startTable(StringBuffer content,String tableAttributes,String headerColumns) {
     if(tableAttributes==null){
          tableAttributes = "";
     }
      content.append("<table "+tableAttributes+">");
     content.append("<tbody>");
}

public void endTable(StringBuffer content) {
      content.append("</tbody></table>");
}

public void startRow(StringBuffer content, String rowAttributes) {
     if(rowAttributes==null)
     {
         rowAttributes = "";
     }
   content.append("<tr "+rowAttributes+">");

}

public void endRow(StringBuffer content) {
    content.append("</tr>");
}

public void fillColumn(StringBuffer content, String columnAttributes,String colValue) {

     if(columnAttributes==null)
     {
      columnAttributes = "";
     }
    content.append("<td "+columnAttributes+">");
    content.append(colValue);
    content.append("</td>");
}
}
