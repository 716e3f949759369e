/*
 * Builds XForms control markup as plain strings, one complete element per call. The three select
 * methods differ only in the tag and appearance they pass to getSelect, which builds the item
 * list, and every control gets its optional label from getLabel. No state is kept between calls.
 */
package com.brisano.general.formatting;

import com.brisano.general.GenUtil;

/** XForms (xf:) controls bound to an instance node (ref); labels and values are XML-escaped. */
public class WriteXFTags
{
	/**
	 * ref and size are XML-encoded into single-quoted attributes; a null label leaves out the
	 * xf:label element.
	 */
	public static String getXfTextBox(String ref,String label,String size)
	{
		return "<xf:input ref='"+GenUtil.AllXMLEncode(ref)+"' size='"+GenUtil.AllXMLEncode(size)+"'>"+getLabel(label)+"</xf:input>";
	}

	public static String getXfTextArea(String ref,String label,String rows,String cols)
	{
		return "<xf:textarea ref='"+GenUtil.AllXMLEncode(ref)+"' rows='"+GenUtil.AllXMLEncode(rows)+"' cols='"+GenUtil.AllXMLEncode(cols)+"'>"+getLabel(label)+"</xf:textarea>";
	}

	/** Radio buttons. */
	public static String getXfSelectOneRadio(String ref,String[] labels,String[] values)
	{
		// select1 with appearance full shows every choice at once and allows only one.
		return getSelect("xf:select1","full",ref,labels,values);
	}

	/** Check boxes. */
	public static String getXfSelectMany(String ref,String[] labels,String[] values)
	{
		// xf:select allows several choices; full shows them all.
		return getSelect("xf:select","full",ref,labels,values);
	}

	/** Drop-down list. */
	public static String getXfSelectOneCombo(String ref,String[] labels,String[] values)
	{
		// minimal asks for a compact single choice.
		return getSelect("xf:select1","minimal",ref,labels,values);
	}

	/**
	 * Only null omits the label; an empty string still gives an empty xf:label element.
	 */
	private static String getLabel(String label)
	{
		return label==null?"":"<xf:label>"+GenUtil.AllXMLEncode(label)+"</xf:label>";
	}

	private static String getSelect(String tag,String appearance,String ref,String[] labels,String[] values)
	{
		StringBuffer sb=new StringBuffer("<"+tag+" ref='"+GenUtil.AllXMLEncode(ref)+"' appearance='"+appearance+"'>");
		// Pairs labels[i] with values[i] and stops at the shorter array, so 3 labels and 2 values
		// give 2 items; a null array gives an empty control.
		for(int i=0;labels!=null&&values!=null&&i<labels.length&&i<values.length;i++)
			sb.append("<xf:item>"+getLabel(labels[i])+"<xf:value>"+GenUtil.AllXMLEncode(values[i])+"</xf:value></xf:item>");
		sb.append("</"+tag+">");
		return sb.toString();
	}
}
