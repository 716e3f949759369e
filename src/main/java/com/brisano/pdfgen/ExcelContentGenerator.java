/*
 * Writes tab-separated text through the same start/end hooks as the other generators. Only
 * fillColumn and endRow append anything, so a row with cells "A" and "B" becomes "A\tB\t\n",
 * keeping a trailing tab before the newline.
 */
package com.brisano.pdfgen;

public class ExcelContentGenerator extends ReportGenerator {
 StringBuffer content=new StringBuffer();
 public void startContent(StringBuffer content,String documentTitle) {
     content.append("");
 }
 public void endContent(StringBuffer content) {
     content.append("");
 }
 public void startTable(StringBuffer content,String tableAttributes,String headerColumns) {
     content.append("");
 }
 public void endTable(StringBuffer content) {
     content.append("");
 }
 public void startRow(StringBuffer content, String rowAttributes) {
     content.append("");
 }
 public void endRow(StringBuffer content) {
     content.append("\n");
 }

 public void fillColumn(StringBuffer content, String columnAttributes,String colValue) {
     content.append(colValue+"\t");
 }
}
