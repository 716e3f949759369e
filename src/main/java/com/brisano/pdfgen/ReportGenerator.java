package com.brisano.pdfgen;

/** Writes a report (title, tables, rows, columns) into a buffer in one output format. */
public abstract class ReportGenerator
{
	public abstract void startContent(StringBuffer content,String documentTitle);

	public abstract void endContent(StringBuffer content);

	public abstract void startTable(StringBuffer content,String tableAttributes,String headerColumns);

	public abstract void endTable(StringBuffer content);

	public abstract void startRow(StringBuffer content,String rowAttributes);

	public abstract void endRow(StringBuffer content);

	public abstract void fillColumn(StringBuffer content,String columnAttributes,String colValue);
}
