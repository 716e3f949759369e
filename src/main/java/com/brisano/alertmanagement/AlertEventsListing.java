/*
 * Runs as a scheduled timer task that, at most once per calendar day, emails a digest of events to
 * the subscribed users of each unit registered for the DAILY_EVENTS_ALERT purpose. run checks the
 * processed_alerts log and writes a start entry. It then calls processDataRequest, which loads the
 * events, premium events and user preferences for each unit. Each user is passed to
 * processUserData, which filters events by the user's categories and location through
 * appendEventData and returns a mail only when something matched. setTimerTaskStatus must be
 * called before run, because run writes to that status object.
 */
package com.brisano.alertmanagement;

import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.TemplateConverter;
import com.brisano.general.eschedular.ESchedularDB;
import com.brisano.general.eschedular.MyTimer;
import com.brisano.general.eschedular.TimerTaskStatus;
import com.brisano.general.formatting.BrisanoStrings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

public class AlertEventsListing extends TimerTask implements MyTimer{
	/**
	 * Used as the logger source and as the processsed_by value of every process entry.
	 */
	public static String 		CLASS_NAME="com.brisano.general.eschedular.AlertEventsListing";

	TimerTaskStatus timertaskstat = null;

public TimerTaskStatus getTimerTaskStatus()
{
		return timertaskstat;
}
/**
 * Stores the given status, or a new one when null, and marks it as started now with a true status.
 */
public  void setTimerTaskStatus(TimerTaskStatus timertaskstat)
{
    this.timertaskstat = timertaskstat;
    if (this.timertaskstat == null)
    	this.timertaskstat = new TimerTaskStatus();

    this.timertaskstat.setStartDate(Calendar.getInstance().getTime());
    this.timertaskstat.setStatus(true);
}



public void run(){

	java.util.Date rundate=Calendar.getInstance().getTime();
	timertaskstat.setLastBlastedAt(rundate);
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"run()","AlertEventsListing run.. start...",null);

	String rundatestr=null;

    // Returns "a" only when the newest 'AlertEventList-started' entry is dated today, so a second
    // run on the same day skips the mailing. With no such entry the max is null, the comparison
    // fails and the result is not "a".
    rundatestr=DbUtil.getVal(" select distinct 'a' as a from processed_alerts where to_date(now()::text,'YYYY-MM-DD') = (select to_date(max(processsed_at)::text,'YYYY-MM-DD')  from processed_alerts where process_code='AlertEventList-started') ",null);


	if("a".equals(rundatestr))
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"AlertEventListing -> run method","Today already AlertEventListing Blasted ",null);

	else
		{

		// The start entry is written before any mail is built, so a run that throws partway still
		// counts as today's run and blocks a retry until the next day.
		insertProcessEntry(rundate,"","AlertEventList-started");

		// The summary returned by processDataRequest becomes the message of this second entry.
		insertProcessEntry(rundate,processDataRequest(rundate),"AlertEventList");

		}

	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"run()","AlertEventsListing run...comp..",null);

}


/**
 * Returns a summary counting the mails built across all units. For example, two units with 3 and 0
 * matching users give "send mail to 3 members".
 */
private String processDataRequest(java.util.Date rundate){
	HashMap er	=null;
	HashMap pr=null;
	HashMap memp=null;
	EmailObj emailobj=null;
	Vector users=null;
	int cnt=0;
	List unitids=(List)ESchedularDB.getUnitidsForPurpose("DAILY_EVENTS_ALERT");
	if(unitids!=null)
	{
		for(String unitid:(List<String>)unitids){
			if(unitid!=null)
			{
				// The event maps are read by category name, each name leading to a Vector of event
				// maps.
				pr=AlertEventDb.getPremiumEvents("1",unitid);
				er=AlertEventDb.getEvents("1",unitid);
				users=AlertEventDb.getAlerEventListUserPref(unitid);
				if(users==null)
					 users=new Vector();
				for(int i=0;i<users.size();i++)
				{
					memp=(HashMap)users.elementAt(i);
					emailobj=processUserData(memp,er,pr,unitid);
					if(emailobj!=null)
					{
					// The counter rises before sending, so a send that fails is still counted.
					cnt=cnt+1;
					sendEmail(emailobj);
					}
				}
			}
		}
	}
	return "AlertEmailList send mail to "+cnt+" members";
	}

	/**
	 * Failures are logged and not rethrown, so one bad send does not stop the loop over the
	 * remaining users.
	 */
	private void sendEmail(EmailObj email){

	try{
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendEmail",null,null);
		BrisanoMail.sendHtmlMailPlain(email);
	}catch (Exception exception)
	{
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"sendmail",exception.getMessage(),exception);
	}
	}


/**
 * Every entry is stored with status "B" and timestamped with the run's start time, not the time of
 * insertion.
 */
private void  insertProcessEntry(java.util.Date RunDate,String message,String process){
	Map Info=new HashMap();
	Info.put("process_code",process);
	Info.put("processsed_at",RunDate);
	Info.put("status","B");
	Info.put("message",message);
	Info.put("processsed_by",CLASS_NAME);
	ESchedularDB.insertProcessEntry(Info);
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"insertProcessEntry(","Record inserted after sending mails for alerts="+message,null);
	}

/**
 * Returns null when no regular or premium event matches the user's categories and location.
 * Otherwise it returns a mail whose body fills the DAILY_EVENTS_ALERT template.
 */
private EmailObj  processUserData(HashMap obj,HashMap eventlist,HashMap premiumlist,String memberid){
	StringBuffer plain_mg=new StringBuffer();
	StringBuffer html_mg=new StringBuffer();
	String user_email="";
	String state="";
	String country="";
	String category="";
	String user_name="";
	EmailObj emailobj=null;
	user_name	=GenUtil.getHMvalue(obj,"name");
	user_email=GenUtil.getHMvalue(obj,"email");
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"user_email in sendEmail"+user_email,null,null);
	state=GenUtil.getHMvalue(obj,"state");
	country=GenUtil.getHMvalue(obj,"country");
	category=GenUtil.getHMvalue(obj,"category","");
	String base_mail=EbeeConstantsF.get("ebeeserveraddress","www.portal.example");
	if(!base_mail.startsWith("http"))
		base_mail="http://"+base_mail;
	String[] cat=null;
	// An empty category preference means every known category name is used.
	if("".equals(category)){
		cat=BrisanoStrings.getCategoryNames();
	}else
		cat=GenUtil.strToArrayStr(category,",");

	int cnt=0;
	int pcnt=0;
	Vector ef=null;
	Vector pf=null;

	if(cat!=null){
			String sysdt=DbUtil.getVal("select trim(to_char(now(),'Day')) ||', '|| to_char(now(),'Month DD, YYYY') as start_date",null);
			String header="";
			String html_header="";

			header=header+sysdt+" \n \n ";
			html_header=html_header+sysdt+"<br/><br/> \n \n ";


			html_mg.append(html_header);
			plain_mg.append(header);



			 ef=null;
			 pf=null;


			String loc="";
			String loc_name=GenUtil.getCSVData(new String[]{BrisanoStrings.getStateName(state),country});


			loc="Daily event listings in "+loc_name+" \n \n";
			plain_mg.append(loc);

			 loc="\n\n <b> Daily event listings in "+loc_name+"</b><br/> \n \n";
			html_mg.append(loc);
			// cnt counts categories with at least one match, not events. For example, a member in
			// categories A, B and C, where A has two matching events and C has one, ends with cnt
			// 2.
			for(int i=0;i<cat.length;i++)
				{
				if(eventlist!=null)
				 ef=(Vector)eventlist.get(cat[i]);
				cnt=appendEventData(ef,plain_mg,html_mg,memberid,base_mail,state,country,cnt);
				}

				// With no regular matches, the location heading is dropped and only the date
				// header remains.
				if(cnt==0){
					plain_mg=new StringBuffer(header);
				html_mg=new StringBuffer(html_header);
				}
				StringBuffer pftextsb=new StringBuffer();
				StringBuffer pfhtmlsb=new StringBuffer();
				// Premium events go into separate buffers, so the "Featured events" heading can be
				// placed before them only when pcnt is above zero.
				for(int i=0;i<cat.length;i++){
				if(premiumlist!=null)
				pf=(Vector)premiumlist.get(cat[i]);

				pcnt=appendEventData(pf,pftextsb,pfhtmlsb,memberid,base_mail,state,country,pcnt);
				}
				if(pcnt>0){
				loc="Featured events in "+loc_name+" \n \n";
				plain_mg.append(loc);

				loc="<br/> \n\n <b> Featured events in "+loc_name+"</b><br/> \n \n";
				html_mg.append(loc);

				plain_mg.append(pftextsb.toString());
				html_mg.append(pfhtmlsb.toString());

				}

	}

	// A mail is built only when at least one regular or premium category matched.
	if(pcnt>0||cnt>0){
		emailobj=new EmailObj();
		emailobj.setTo(user_email);
		emailobj.setFrom("messages@portal.example");
		emailobj.setReplyTo("messages@portal.example");
		emailobj.setSubject("Daily Events Alert");

	}
	if(emailobj!=null){
		EmailTemplate e_template=new EmailTemplate("13579","DAILY_EVENTS_ALERT");
		HashMap h1=new HashMap();
		h1.put("#**PERSONALMESSAGE**#",plain_mg.toString());
		  // Both puts use the same key, so the second replaces the first and the template receives
		  // the HTML text.
		  h1.put("#**PERSONALMESSAGE**#",html_mg.toString());
		String htmltext=TemplateConverter.getMessage(h1,e_template.getHtmlFormat());
		 // The template's sender, reply-to and formatted subject replace the fixed values set
		 // above.
		 emailobj.setFrom(e_template.getFromMail());
		 emailobj.setReplyTo(e_template.getReplyToMail());
		 emailobj.setSubject(TemplateConverter.getMessage(h1,e_template.getSubjectFormat()));
		  emailobj.setHtmlMessage(htmltext);
	}
	return emailobj;
	}

// returns tmpcnt, raised by one when any event in ev matches the member's location
private int appendEventData(Vector ev,StringBuffer plainbuff,StringBuffer htmlbuff,String memberid,String base_mail,String loc_state,String loc_country,int tmpcnt){
		String network_captureid=EbeeConstantsF.get("networkadv.source","brisano");
		int ppcnt=tmpcnt;
		HashMap obj=null;
		String event_state="";
		String event_country="";
		String state_filter="";
		String country_filter="";
		String html_loc_row="";
		StringBuffer plain_mg=plainbuff;
		StringBuffer html_mg=htmlbuff;
		boolean cntflag=true;

		String loc_row="";
		String captureurl="";
		// A null list leaves the buffers untouched and returns tmpcnt unchanged.
		if(ev!=null)
		{
				for(int i=0;i<ev.size();i++)
				{
					obj=(HashMap)ev.elementAt(i);
					captureurl="";
					// This runs one query per event. The tracking URL is set only when the event
					// has an ACTIVE listing; otherwise the image below gets an empty src.
					if("yes".equals(DbUtil.getVal("select 'yes' from network_adv_listing_settings where groupid=? and status='ACTIVE'",new String[]{(String)obj.get("eventid")}))){
						captureurl=base_mail+"/elt?id="+(String)obj.get("eventid")+"&source="+network_captureid;
					}
					event_state=GenUtil.getHMvalue(obj,"state","");
					event_country=GenUtil.getHMvalue(obj,"country","");
					state_filter=loc_state;
					country_filter=loc_country;
					// An empty member state matches any state, but the country must match exactly.
					// For example, member state "" and country "US" match an event in state "CA",
					// country "US".
					if(("".equals(state_filter)||state_filter.equals(event_state))&&country_filter.equals(event_country))
					{

							// The category heading is written once per call, before the first
							// matching event, and uses that event's category.
							if(cntflag)
							{
											loc_row="\n Category: "+(String)obj.get("category")+" \n";
											plain_mg.append(loc_row);

											html_loc_row="<br/> \n Category: "+escapeHtml((String)obj.get("category"))+"<br/> \n";
											html_mg.append(html_loc_row);

											cntflag=false;
							}

							loc_row=GenUtil.getHMvalue(obj,"eventname");
							plain_mg.append(loc_row);
							loc_row="\n URL: "+base_mail+"/member/"+GenUtil.getHMvalue(obj,"username")+"/event?eventid="+(String)obj.get("eventid")+" \n";
							plain_mg.append(loc_row);

							// Only the HTML copy escapes the username, event id and event name;
							// the plain copy uses them as they are.
							html_loc_row="<a href='"+base_mail+"/member/"+escapeHtml(GenUtil.getHMvalue(obj,"username"))+"/event?eventid="+escapeHtml((String)obj.get("eventid"))+"'> ";
							html_mg.append(html_loc_row);


							loc_row=escapeHtml(GenUtil.getHMvalue(obj,"eventname"));
							html_mg.append(loc_row);

							loc_row="<img border='0' height='0' width='0' src='"+captureurl+"' /></a> <br/> \n";
							html_mg.append(loc_row);
				}
			}
		}
				// The count rises by at most one per call, however many events matched.
				if(!cntflag){
							plainbuff=plain_mg;
							htmlbuff=html_mg;
							ppcnt++;
				}

			return ppcnt;
}

/**
 * Returns null for null input. It replaces the five characters &, <, >, " and ' with entities, so
 * values stay inside the quoted href and the tag text.
 */
private static String escapeHtml(String s){
	if(s==null)
		return null;
	StringBuilder sb=new StringBuilder(s.length());
	for(int i=0;i<s.length();i++){
		char c=s.charAt(i);
		switch(c){
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

}
