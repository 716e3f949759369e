/*
 * Renders a purchase transaction as HTML. DisplayContent looks up the transaction, its tickets and
 * its attendees through AttendeeInfoDB by transaction key and group id, then writes three optional
 * blocks: key and date, a tickets table with dollar prices and the grand total, and attendee
 * names. Each block appears only when its lookup returned non-null. getData carries no data for
 * this beelet.
 */
package com.brisano.beelet;

import com.brisano.event.ticketinfo.AttendeeInfoDB;
import com.brisano.general.StatusObj;
import com.brisano.general.formatting.CurrencyFormat;

import java.util.HashMap;
import java.util.Vector;

public class TransInfo implements BeeletInf{
	public String Title="Transaction Information";
	public String GetTitle(){
		return Title;
	}
	private static String escapeHtml(Object value){
		String s=String.valueOf(value);
		StringBuffer out=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	/**
	 * Picks the stripe class from the row index: 0 gives evenbase, 1 gives oddbase, 2 gives
	 * evenbase again.
	 */
	String rowdisplay(int i){
	if(i%2==0)
		return "<tr class='evenbase'>";
	else
		return "<tr class='oddbase'>";
	}

	/**
	 * When reqhash is null, both lookups run with empty key and group id. When reqhash is given,
	 * it must contain a groupinfo map, or reading groupid throws.
	 */
	public String DisplayContent(HashMap reqhash)
	{
		String groupid="";
		String transKey="";
		StringBuffer content=new StringBuffer();
	content.append("<table class='maintable' width='100%' align='center' cellspacing='0'>");
	content.append("<tr vAlign='top'><td class='portaltitle'>Transaction Information</td></tr>");
	content.append("<tr><td bgcolor='#EEEEE8'>");
	content.append("<table border='0' align='center' width='100%' cellspacing='0'>");
	if(reqhash!=null)
	{
	 transKey=(String)reqhash.get("transkey");
	 groupid=(String)((HashMap)reqhash.get("groupinfo")).get("groupid");
	}
	 HashMap transactionInfo=AttendeeInfoDB.getTransactionInfo(transKey,groupid);
	 Vector ticketInfo=AttendeeInfoDB.getTicketInfo(transKey,groupid);
	 AttendeeInfoDB.getPromoInfo(transKey,groupid);
	 Vector attendeeInfo=AttendeeInfoDB.getAttendeeInfo(transKey,groupid);
	 content.append("<tr><td>");
	 HashMap ticketRow=new HashMap();
	 String tickettype="";
	 if(ticketInfo!=null) ticketRow=(HashMap)ticketInfo.elementAt(0);
	if(transactionInfo!=null)
	{
		content.append("<table class='group' width='100%'><tr><td width='100%'>");
		content.append("<table class='block' width='100%'>");
		content.append("<tr><td width='50%'>Key</td>");
		content.append("<td class='inform' width='50%'>");
		content.append(escapeHtml(transKey)+"</td></tr>");
		content.append("<tr><td width='50%'>Date</td>");
		content.append("<td class='inform' width='50%'>");
		content.append(transactionInfo.get("trandate"));
		content.append("</td></tr>");
		content.append("</table></td></tr></table>");
	}
	if(ticketInfo!=null)
	{
		content.append("<table width='100%' cellspacing='0'>");
		content.append("<tr><td width='100%'>");
		content.append("<table class='block' width='100%'>");
		content.append("<tr><td width='100%' colspan='3' class='subheader'>Tickets</td></tr>");
		content.append("<tr class='colheader'><td class='inform' align='left'");
		content.append(" valign='top'>Name</td>");
		content.append("<td class='inform' align='left' valign='top'>Price</td>");
		content.append("<td class='inform' align='left' valign='top'>Qty</td></tr>");
		for(int i=0;i<ticketInfo.size();i++)
		{
			HashMap ticketRow1=(HashMap)ticketInfo.elementAt(i);
			// Each ticket row is striped by its position in the ticket list.
			content.append(rowdisplay(i));
			content.append("<td class='inform' align='left' valign='top'>");
			content.append(escapeHtml((String)ticketRow1.get("ticketname")));
			content.append("</td><td class='inform' align='left' valign='top'>");
			// The price string is formatted with a "$" symbol by CurrencyFormat.
			content.append(CurrencyFormat.getCurrencyFormat("$",(String)ticketRow1.get("price"),true));
			content.append("</td><td class='inform' align='left' valign='top'>");
			content.append(escapeHtml((String)ticketRow1.get("qty")));
			content.append("</td></tr>");
		}
		content.append("</table><table class='block'>");
		content.append("<tr><td class='subheader'>Payment</td>");
		content.append("<td class='inform' align='left' valign='top'>");
		// The payment total comes from the transaction map, not from summing the ticket rows.
		content.append(CurrencyFormat.getCurrencyFormat("$",(String)transactionInfo.get("grandtotal"),true));
		content.append("</td></tr>");
		content.append("</table></td></tr></table>");
	}
	if(attendeeInfo!=null)
	{
		content.append("<table class='group'>");
		content.append("<tr><td class='subheader'>Attendees</td></tr>");
		for(int i=0;i<attendeeInfo.size();i++)
		{
			HashMap attendeeInfoRow=(HashMap)attendeeInfo.elementAt(i);
			// The striped row is closed immediately, so each attendee name sits in a plain row
			// that follows it.
			content.append(rowdisplay(i));
			content.append("</tr>");
			content.append("<tr><td class='inform'>");
			content.append(escapeHtml((String)attendeeInfoRow.get("firstname")));
			// First and last names are appended with no separator between them.
			content.append(escapeHtml((String)attendeeInfoRow.get("lastname")));
			content.append("</td></tr>");
		}
		content.append("</table>");
	}
		// Closes the cell opened before the blocks and the inner table; the next line closes the
		// outer maintable.
		content.append("</td></tr></table>");
		content.append("</td></tr></table>");
		return content.toString();
	}
	/**
	 * Always reports failure with an empty message and an empty-string payload, since
	 * DisplayContent fetches its own data.
	 */
	public StatusObj getData(HashMap reqhash){
		StatusObj retObj=new StatusObj(false,"","");
	return retObj;
	}
}
