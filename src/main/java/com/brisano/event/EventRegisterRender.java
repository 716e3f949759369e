package com.brisano.event;

import com.brisano.authentication.ProfileData;
import com.brisano.general.DbUtil;
import com.brisano.general.GenUtil;
import com.brisano.general.ShortUrlPattern;
import com.brisano.general.formatting.CurrencyFormat;

/** HTML of a registration for the confirmation mail (when, where, event URL, attendees, ticket table) from the registration session bean; RegistrationEmail.getHTML does the same for the XML data bean. */
public class EventRegisterRender
{
	public static String getHTML(EventRegisterBean rb)
	{
		String eventid=rb.getEventId();
		String currencySymbol=DbUtil.getVal("select currency_symbol from currency_symbols where currency_code=(select currency_code from event_currency where eventid=?)",new String[]{eventid});
		if(currencySymbol==null)
			currencySymbol="$";

		String eventUrl=DbUtil.getVal("select url from event_custom_urls where eventid=?",new String[]{eventid});
		if(eventUrl==null)
		{
			String loginName=DbUtil.getVal("select login_name from authentication a, eventinfo b where a.user_id=b.mgr_id and b.eventid=?",new String[]{eventid});
			eventUrl=ShortUrlPattern.get(loginName)+"/event?eventid="+eventid;
		}

		StringBuffer ticketTbl=new StringBuffer();
		ticketTbl.append("<table  width='100%' cellpadding='0' align='left'>");
		ticketTbl.append("<tr><td align='left'>"+"When - Starts "+rb.getObject("StartDate_Day")+", "+rb.getObject("STARTTIME")+",  "+"Ends "+rb.getObject("EndDate_Day")+", "+rb.getObject("ENDTIME"));
		ticketTbl.append("</td></tr>");
		ticketTbl.append("<tr><td align='left'>"+"Where - ");
		if(!"".equals(rb.getObject("VENUE")))
			ticketTbl.append(rb.getObject("VENUE")+", ");
		ticketTbl.append(rb.getObject("LOCATION"));
		ticketTbl.append("</td></tr>");
		ticketTbl.append("<tr><td align='left'>"+"Event URL - <a href = '"+eventUrl+"' >"+eventUrl+"</a>");
		ticketTbl.append("</td></tr>");
		ticketTbl.append("<tr><td height='10'/></td></tr>");
		ticketTbl.append("<tr><td><b>");
		Object label=rb.getObject("event.reg.attendee.label");
		ticketTbl.append(((label==null)?"Attendee":label)+"s:");
		ticketTbl.append("</b></td></tr>");

		ProfileData[] pdata=rb.getProfileData();
		for(int i=0;i<pdata.length;i++)
		{
			ticketTbl.append("<tr><td>");
			ticketTbl.append(GenUtil.XMLEncode(pdata[i].getFirstName())+" "+GenUtil.XMLEncode(pdata[i].getLastName())+", "+GenUtil.XMLEncode(pdata[i].getEmail()));
			ticketTbl.append("</td></tr>");
		}

		ticketTbl.append("<tr><td height='10'/></td></tr>");
		ticketTbl.append("  <tr><td ><b>Tickets:</b></td></tr>");
		ticketTbl.append("<tr><td>");
		ticketTbl.append("<table   width='100%' cellpadding='0' align='left'>");
		ticketTbl.append("<tr >");
		ticketTbl.append("<td width='45%'><b>Name</b></td>");
		ticketTbl.append("<td width='10%'><b>Price"+" ("+currencySymbol+")"+"</b></td>");
		ticketTbl.append("<td width='10%'><b>Fee"+" ("+currencySymbol+")"+"</b></td>");
		ticketTbl.append("<td width='15%'><b>Discount"+" ("+currencySymbol+")"+"</b></td>");
		ticketTbl.append("<td width='10%'><b>Quantity</b></td>");
		ticketTbl.append("<td width='10%'><b>Total"+" ("+currencySymbol+")"+"</b></td>");
		ticketTbl.append("</tr>");
		if(rb.getSelectedReqTicket()!=null)
			appendTicket(ticketTbl,rb.getSelectedReqTicket());
		EventTicket[] optTickets=rb.getSelectedOptTickets();
		for(int j=0;optTickets!=null&&j<optTickets.length;j++)
			appendTicket(ticketTbl,optTickets[j]);
		ticketTbl.append("<tr><td height='10'></td></tr>");
		ticketTbl.append("<tr >");
		ticketTbl.append("<td width='30%'>Total"+" ("+currencySymbol+")"+"</td>");
		ticketTbl.append("<td ></td>");
		ticketTbl.append("<td ></td>");
		ticketTbl.append("<td ></td>");
		ticketTbl.append("<td ></td>");
		ticketTbl.append("<td width='20%' >"+CurrencyFormat.getCurrencyFormat(currencySymbol,rb.getGrandTotal()+"",false)+"</td>");
		ticketTbl.append("</tr>");
		ticketTbl.append("</table>");
		ticketTbl.append("</td></tr>");
		ticketTbl.append("</table>");
		return ticketTbl.toString();
	}

	/** One row of the ticket table: name, price, fee, discount, quantity, total. */
	private static void appendTicket(StringBuffer ticketTbl,EventTicket ticket)
	{
		ticketTbl.append("<tr >");
		ticketTbl.append("<td>"+GenUtil.getEncodedXML(ticket.getTicketName())+"</td>");
		ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",ticket.getTicketDisplayPrice(),true)+"</td>");
		ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",ticket.getTicketProcessFee(),true)+"</td>");
		ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",ticket.getSelDiscount()+"",true)+"</td>");
		ticketTbl.append("<td>"+ticket.getSelQty()+"</td>");
		ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",ticket.getTotalAmount()+"",true)+"</td>");
		ticketTbl.append("</tr>");
	}
}
