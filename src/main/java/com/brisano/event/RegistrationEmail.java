package com.brisano.event;

import com.brisano.authentication.ProfileData;
import com.brisano.event.ticketinfo.EventTicketDB;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.SendMailStatus;
import com.brisano.general.ShortUrlPattern;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.general.formatting.CurrencyFormat;

import java.util.HashMap;
import java.util.Map;

public class RegistrationEmail{
static String serveraddress=EbeeConstantsF.get("serveraddress","");
static {
       serveraddress="http://"+serveraddress;
}
/**
 * Source name passed to the logger when sending fails.
 */
static String FILE_NAME="RegistrationEmail.java";
    /**
     * Returns 1 only when the mail reached sendHtmlMail without an exception, and 0 when the event
     * config does not say Yes or when any step throws. Only pdata[0] receives the mail, and only
     * attendee index 0 fills the placeholders, even when several attendees registered.
     */
    public static int sendRegistrationEmail(ProfileData[] pdata,EventRegisterDataBean eventregbean){
     int emailTrigger=0;
      String tempid="13579";
      String purpose="EVENT_REGISTARTION_CONFIRMATION";
      String eventid=eventregbean.getEventId();
      String unitid=eventregbean.getUnitId();
      EventConfigScope scope= new EventConfigScope();
      String emailTemp=null;
      // If no Registration config map comes back, emailTemp stays null, the equalsIgnoreCase check
      // fails and nothing is sent; otherwise Yes is passed as the default for the lookup.
      HashMap config_hash=scope.getEventConfigValues(eventid,"Registration");
      if(config_hash!=null)
    	  emailTemp=GenUtil.getHMvalue(config_hash,"event.reg.email.sent","Yes");    
      if("Yes".equalsIgnoreCase(emailTemp)){
	        try{
	            // Placeholders come from attendee index 0, matching the single recipient pdata[0].
	            Map message_hash=fillData(0,pdata,eventregbean);
	            EmailObj emailObj=null;
	            EmailTemplate template;
                   // an event-specific template takes precedence over the default one
                   String customEventCountQuery="select 'yes' from email_templates where purpose='EVENT_REGISTARTION_CONFIRMATION' and groupid=?";    
                    // Only the exact string yes selects the three-argument, event-specific
                    // template; any other result, including none, falls back to the default
                    // template.
                    String custEve=DbUtil.getVal(customEventCountQuery,new String[]{eventid});
                    if("yes".equals(custEve))
                    {
                      template=new EmailTemplate(tempid,purpose,eventid);
                    }
                    else
                    {
                      template=new EmailTemplate(tempid,purpose);                    
                    }
	            emailObj=BrisanoMail.getEmailObj();
	            emailObj.setTo(pdata[0].getEmail());
	            emailObj.setFrom(TemplateConverter.getMessage(message_hash,template.getFromMail()));
	            // The blind copy goes to the template's sender plus the configured admin address,
	            // and the combined string goes through the same placeholder substitution as the
	            // sender.
	            emailObj.setBcc(TemplateConverter.getMessage(message_hash,template.getFromMail()+","+EbeeConstantsF.get("ADMIN_EMAIL","admin@mail.example")));
	            emailObj.setSubject(TemplateConverter.getMessage(message_hash,template.getSubjectFormat()));
	            emailObj.setHtmlMessage(TemplateConverter.getMessage(message_hash,template.getHtmlFormat()));
	            // Attaches a status record built from unit, purpose, event and "1", which the mail
	            // sender receives with the message.
	            emailObj.setSendMailStatus(new SendMailStatus(unitid,purpose,eventid,"1"));
	            BrisanoMail.sendHtmlMail(emailObj);
	            emailTrigger=1;	
      }catch(Exception e){
     BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.INFO,FILE_NAME,"SendMail()","ERROR in SendMail method",e);	
     }	
    }
      return emailTrigger;
    } 
    /**
     * Builds the map whose #**name**# keys TemplateConverter replaces in template text, for
     * attendee index i of pdata and of the bean's attendee keys. When getEventInfo reports
     * failure, none of the placeholders are added and the map comes back empty.
     */
    public static Map  fillData(int i,ProfileData[] pdata,EventRegisterDataBean eventregbean){
       String eventid=eventregbean.getEventId();
       String unitid=eventregbean.getUnitId();
       String transactionkey=eventregbean.getTransactionId();
       EventTicketDB eticketdb=null;
       eticketdb=new EventTicketDB();
       Map generic_Map = new HashMap();
       String networkEnabledCheck="select enablenetworkticketing from group_agent_settings where groupid=? ";
       // The network promotion is added only when the group's agent settings hold Yes
       // (case-insensitive); otherwise networkticketmsg is the empty string.
       String enabled=DbUtil.getVal(networkEnabledCheck,new String[]{eventid});
       String networkContent="";
       String maxComm_Qry="select max(networkcommission) from price where evt_id=?";
       String maxComm=DbUtil.getVal(maxComm_Qry,new String[]{eventid});
       // The highest per-ticket network commission among the event's prices is shown with a dollar
       // sign, so a value of 2.50 reads as $2.50 in the promotion text.
       maxComm="$"+maxComm;
       String networkHtmlCont=networkContent;
       if("Yes".equalsIgnoreCase(enabled)){
          networkHtmlCont+="<table width='100%' cellpadding='5' align='center'>"+"<tr><td colspan='2'> Publish this event on your Website, Blog or Facebook profile, and get paid up to "+maxComm+" per each ticket sale.  "
                                 +"  Powered by Brisano Network Ticket Selling. </td></tr>";

          networkHtmlCont+=" <tr><td  >&raquo; <a href='"+serveraddress+"/participate.jsp?eid="+eventid+"'>"+EbeeConstantsF.get("eventpage.networkselling.participation.link","Participate")+"</a></td>"+
              " <td >&raquo; <a href='http://www.brisano.com/portal/helplinks/partnernetwork.jsp' target='_blank'>Learn More</a></td></tr>";
        networkHtmlCont+="</table>";
    	  }
       StringBuffer redir_str=new StringBuffer("");
        HashMap eventhash=new HashMap();
        // getEventInfo fills eventhash in place and reports success through the StatusObj; every
        // placeholder below depends on that success.
        StatusObj sb=eticketdb.getEventInfo(eventid,eventhash);
        if(sb.getStatus()){
    	  String networkportion="Maximize your Event participation!  From your event page, you are able to\n\n- View the Attendee List\n- Update your Profile and Networking Pitch\n- Participate in a Discussion Forum\n- Send or Receive Messages from other Attendees\n- Plan your personal event schedule and onsite meetings in advance\n\n"; 
    	redir_str=new StringBuffer("");
        // The link is relative, with no server address, and is built from the unit, the event and
        // the key of attendee i.
        redir_str.append("/portal/attendeeview/attendeepage.jsp?UNITID="+unitid);
        redir_str.append("&GROUPID="+eventid);
        redir_str.append("&attendeekey="+eventregbean.getAttendeeKey()[i]);
        generic_Map.put("#**firstname**#",pdata[i].getFirstName());
    	generic_Map.put("#**lastname**#",pdata[i].getLastName());
        generic_Map.put("#**transactionurl**#",redir_str.toString());
        generic_Map.put("#**eventname**#",(String)eventhash.get("EVENTNAME"));
    	generic_Map.put("#**transactionkey**#",transactionkey);
        generic_Map.put("#**key**#",eventregbean.getAttendeeKey()[i]);
        generic_Map.put("#**enddate**#",(String)eventhash.get("ENDDATE"));
        generic_Map.put("#**startdate**#",(String)eventhash.get("STARTDATE"));
        generic_Map.put("#**venue**#",(String)eventhash.get("VENUE"));
        generic_Map.put("#**location#",(String)eventhash.get("LOCATION"));
        // The ticket summary lists every attendee in pdata, not just attendee i.
        generic_Map.put("#**htmlticketcont**#",getHTML(pdata,eventregbean,eventhash));
         // EVENTLEVEL is parsed as an integer: level 2 shows the networking heading and feature
         // list, while level 1 blanks both placeholders. A missing or non-numeric value throws
         // NumberFormatException, which the sending method catches.
         if(Integer.parseInt((String)eventhash.get("EVENTLEVEL"))>1)
         {
             generic_Map.put("#**Network**#","NETWORKING:");
             generic_Map.put("#**Content**#",networkportion);
         }
         else
         {
             generic_Map.put("#**Network**#","");
             generic_Map.put("#**Content**#","");
         }

	     generic_Map.put("#**mgrfirstname**#",(String)eventhash.get("FIRSTNAME"));
             generic_Map.put("#**mgrlastname**#",(String)eventhash.get("LASTNAME"));
             generic_Map.put("#**mgremail**#",(String)eventhash.get("EMAIL"));
             generic_Map.put("#**mgrphone**#",GenUtil.getHMvalue(eventhash,"PHONE"));
             generic_Map.put("#**networkticketmsg**#",networkHtmlCont);
     }
        return generic_Map;
    }
 /**
  * Returns the HTML for the htmlticketcont placeholder as an outer table. It holds the
  * when/where/event URL rows and the attendee names and emails, then a nested table with a row for
  * the required ticket when one was selected, one row per optional ticket, and a grand total row.
  */
 public static String getHTML(ProfileData[] pdata,EventRegisterDataBean eventregbean, HashMap eventhash)
{

   
    String ticketName="This is email content send while in registration";
    String currencySymbol="$";
    String[] selected_reqTickets=null;

       selected_reqTickets=eventregbean.getSelectReqTickets();
    String[] selected_optTickets=eventregbean.getSelectOptTickets();

String eventid=eventregbean.getEventId();
String stub="";
         String curSymbol="select currency_symbol from currency_symbols where currency_code=(select currency_code from event_currency where eventid=?)";
                // The symbol is looked up through the event's currency code, falling back to $
                // when no row is found.
                currencySymbol=DbUtil.getVal(curSymbol,new String[]{eventregbean.getEventId()});
                if(currencySymbol==null)
                currencySymbol="$";
        

           // A stored custom URL wins; otherwise the link is the manager's login name passed
           // through ShortUrlPattern, followed by /event?eventid= and the event id.
           String slurl="select url from event_custom_urls where eventid=?";
           String slurltxt= DbUtil.getVal(slurl,new String[]{eventid});
           if(slurltxt==null){
           String slurl2="select login_name from authentication a, eventinfo b where a.user_id=b.mgr_id and b.eventid=?";
           String baseurl=DbUtil.getVal(slurl2,new String[]{eventid});
           baseurl=ShortUrlPattern.get(baseurl);
           slurltxt=baseurl+"/event?eventid="+eventid;
           }
           String customurl="<a href = '"+slurltxt+"' ><img border='0'  src='"+serveraddress+"/home/images/register.jpg'/></a>";
        String customurl1="<a href = '"+slurltxt+"' >"+slurltxt+"</a>";
       
        double grandTotal=eventregbean.getGrandTotal();
        double grandProcessFee=0.0;

    StringBuffer ticketTbl=new StringBuffer();

    ticketTbl.append("<table  width='100%' cellpadding='0' align='left'>");
    
    ticketTbl.append("<tr><td align='left'>"+"When - Starts "+(String)eventhash.get("StartDate_Day")+", "+(String)eventhash.get("STARTTIME")+",  "+"Ends "+(String)eventhash.get("EndDate_Day")+", "+(String)eventhash.get("ENDTIME"));
ticketTbl.append("</td></tr>");
ticketTbl.append("<tr><td align='left'>"+"Where - ");
			// The venue and its comma are left out only when VENUE is exactly the empty string;
			// for example, venue Hall A and location Austin give "Where - Hall A, Austin".
			if(!"".equals((String)eventhash.get("VENUE")))
			{
			ticketTbl.append((String)eventhash.get("VENUE")+", ");
			}
		ticketTbl.append((String)eventhash.get("LOCATION"));
                
ticketTbl.append("</td></tr>");
ticketTbl.append("<tr><td align='left'>"+"Event URL - "+customurl1);
			
ticketTbl.append("</td></tr>");
 ticketTbl.append("<tr><td height='10'/></td></tr>");
 ticketTbl.append("<tr><td><b>");
 // The heading label comes from eventhash with Attendee as the default and an s appended, giving
 // "Attendees:".
 ticketTbl.append(GenUtil.getHMvalue(eventhash,"event.reg.attendee.label","Attendee")+"s:");
 ticketTbl.append("</b></td></tr>");

 for(int i=0;i<pdata.length;i++)
 {
    ticketTbl.append("<tr><td>");
// Names and emails are XML-encoded so their characters are not read as markup inside the HTML.
ticketTbl.append(GenUtil.XMLEncode(pdata[i].getFirstName())+" "+GenUtil.XMLEncode(pdata[i].getLastName())+", "+GenUtil.XMLEncode(pdata[i].getEmail()));
ticketTbl.append("</td></tr>");
 }
    
    ticketTbl.append("<tr><td height='10'/></td></tr>");

    ticketTbl.append("  <tr><td ><b>Tickets:</b></td></tr>");
    
    ticketTbl.append("<tr><td>");
    ticketTbl.append("<table   width='100%' cellpadding='0' align='left'>");

    ticketTbl.append("<tr >");
    ticketTbl.append("<td width='45%'><b>Name</b></td>");
    // Only the column headers carry the currency symbol; row amounts are formatted with an empty
    // symbol, while the grand total row passes the symbol itself.
    ticketTbl.append("<td width='10%'><b>Price"+" ("+currencySymbol+")"+"</b></td>");
    ticketTbl.append("<td width='10%'><b>Fee"+" ("+currencySymbol+")"+"</b></td>");
    ticketTbl.append("<td width='15%'><b>Discount"+" ("+currencySymbol+")"+"</b></td>");
    ticketTbl.append("<td width='10%'><b>Quantity</b></td>");
    ticketTbl.append("<td width='10%'><b>Total"+" ("+currencySymbol+")"+"</b></td>");
    
    ticketTbl.append("</tr>");
      int count=0;
      // The required-ticket row appears only when the selection array is non-null, yet its cells
      // come from the bean's single-valued getters rather than from that array.
      if(selected_reqTickets!=null)
            {    
            count+=1;
            ticketTbl.append("<tr >");
           ticketTbl.append("<td>"+GenUtil.getEncodedXML(eventregbean.getReqTicketName())+"</td>");
            ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",""+eventregbean.getTicketDisplayPrice(),true)+"</td>");
           
           stub=""+eventregbean.getTicketProcessFee();
            ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",stub,true)+"</td>");
            stub=""+eventregbean.getReqTicketDiscount();
    
            ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",stub,true)+"</td><td>"+(eventregbean.getReqTicketQty())+"</td><td>"+CurrencyFormat.getCurrencyFormat("",""+eventregbean.getReqTicketTotal(),true)+"</td>");
            ticketTbl.append("</tr>");
            }
              if(selected_optTickets!=null)
            {
        // The loop runs over selected_optTickets.length and reads the name, price, fee, discount,
        // quantity and total arrays at the same index j, so each must be at least that long.
        for(int j=0;j<selected_optTickets.length;j++)   
            {
               count+=1;
            ticketTbl.append("<tr >");
           ticketTbl.append("<td>"+GenUtil.getEncodedXML(eventregbean.getOptTicketName()[j])+"</td>");
           ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",""+eventregbean.getOptTicketDisplayPrice()[j],true)+"</td>");

           stub=""+eventregbean.getOptTicketProcessFee()[j];
            ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",stub,true)+"</td>");
                       // stub is reused for the quantity, which is printed after the discount cell
                       // to keep the header's column order.
                       stub=""+(eventregbean.getOptTicketQty()[j]);
          ticketTbl.append("<td>"+CurrencyFormat.getCurrencyFormat("",""+eventregbean.getOptTicketDiscount()[j],true)+"</td><td>"+stub+"</td><td>"+CurrencyFormat.getCurrencyFormat("",""+eventregbean.getOptTicketTotal()[j],true)+"</td>");
            ticketTbl.append("</tr>");
            } }
           // The total row leaves four cells empty and puts the amount under the Total header; the
           // amount is the bean's grand total, not a sum of the rows above.
           ticketTbl.append("<tr><td height='10'></td></tr>");
                    ticketTbl.append("<tr >");
           ticketTbl.append("<td width='30%'>Total"+" ("+currencySymbol+")"+"</td>");
            ticketTbl.append("<td ></td>");
            ticketTbl.append("<td ></td>");
            ticketTbl.append("<td ></td>");
            ticketTbl.append("<td ></td>");

           stub=CurrencyFormat.getCurrencyFormat(currencySymbol,grandTotal+"",false);
            ticketTbl.append("<td width='20%' >"+stub+"</td>");
            ticketTbl.append("</tr>");
    ticketTbl.append("</table>");
    ticketTbl.append("</td></tr>");
    ticketTbl.append("<tr><td>");

    ticketTbl.append("</td></tr>");
    
    ticketTbl.append("</table>");

return ticketTbl.toString();
}

     
}
