/*
 * Works out what commission a partner earns on an event. getSplcommission reads the event's
 * network settings and checks the partner's approval. It then picks a web or social share,
 * replacing it with the partner's own rate where that share is editable. Finally it attaches
 * per-ticket rates from getPartnerNwtCommision, which drops tickets whose sales have reached the
 * partner limit. Each query method opens its own DBManager and returns a raw HashMap, which is
 * empty or holds defaults when no row matches.
 */
package com.brisano.event;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.HashMap;

public class PartnerCommisions{

/**
 * The keys are eventid, friendscommission, otherscommision and commisiontype "SPECIAL". Each
 * matching row overwrites the previous one, so the last row wins, and with no rows the map is
 * empty.
 */
public static HashMap getPartnerCommssionSettings(String partnerid, String eventid){
HashMap detailsmap=new HashMap();
String commisionSql="select friendscommission , otherscommision , eventid from partner_friends_commission where eventid=? and partnerid=?";
DBManager manager=new DBManager();
StatusObj statObj=manager.executeSelectQuery(commisionSql,new String[] {eventid,partnerid});
if(statObj.getStatus()){
for(int i=0;i<statObj.getCount();i++)
{
detailsmap.put("eventid",manager.getValue(i,"eventid",""));
detailsmap.put("friendscommission",manager.getValue(i,"friendscommission",""));
detailsmap.put("otherscommision",manager.getValue(i,"otherscommision",""));
detailsmap.put("commisiontype","SPECIAL");
}
}
return detailsmap;
}

public static HashMap getPartnerNwtCommision(String partnerid, String eventid){
HashMap detailsmap=new HashMap();
HashMap saleslimitmap=GetPartnerSalesLimit(partnerid,eventid);
// For every price of the event, the UNION yields the partner's own rate from
// partner_ticket_commision, or the price's networkcommission when the partner has no rate for it.
String commisionSql="select a.price_id, commision,a.partnerlimit from partner_ticket_commision a, price b  where eventid=? and a.price_id=b.price_id  and a.partnerid=? UNION select price_id,networkcommission as  commision,partnerlimit from price where evt_id=? and price_id  not in(select price_id from partner_ticket_commision  where partnerid=?)";
	DBManager manager=new DBManager();
	StatusObj statObj=manager.executeSelectQuery(commisionSql,new String[] {eventid,partnerid,eventid,partnerid});
	if(statObj.getStatus()){
	for(int i=0;i<statObj.getCount();i++)
	{
		String ticketId=manager.getValue(i,"price_id","");
		String ticketLimit=manager.getValue(i,"partnerlimit","0");
		String ticketSalesQty="0";
		// A ticket with recorded sales is kept only while the sold count stays strictly below the
		// limit: with a limit of 10, 9 sold keeps it and 10 sold drops it. A ticket with no sales
		// is kept whatever its limit. A non-numeric value makes parseInt throw out of the method.
		if(saleslimitmap.get(ticketId)!=null){
		ticketSalesQty=(String)saleslimitmap.get(ticketId);
		if(ticketSalesQty!=null && !"".equals(ticketSalesQty)){
			if(Integer.parseInt(ticketSalesQty)<Integer.parseInt(ticketLimit))
				detailsmap.put(ticketId,manager.getValue(i,"commision",""));

		}
	}
else{
	detailsmap.put(ticketId,manager.getValue(i,"commision",""));
	}
	}
	}
return detailsmap;
}



public static HashMap GetPartnerSalesLimit(String partnerid, String eventid){
	HashMap detailsmap=new HashMap();
	DBManager manager=new DBManager();
	// Sums ticketqty per ticketid over the transactions whose refid is the event and whose agentid
	// is the partner. The sums stay as the strings that getValue returns.
	StatusObj statObj=manager.executeSelectQuery("select sum(ticketqty) as soldqty,ticketid from attendeeticket where transactionid in(select transactionid from transaction where refid=? and agentid=?) group by ticketid ",new String[] {eventid,partnerid});
for(int i=0;i<statObj.getCount();i++)
{
detailsmap.put(manager.getValue(i,"ticketid",""),manager.getValue(i,"soldqty","0"));
}
return detailsmap;
}

/**
 * Reads row 0 only, and rows exist only when enablenetworkticketing is 'Yes'. The friendshare
 * column is stored under the key socialshare.
 */
public static HashMap ntsDetails(String groupid){
DBManager manager=new DBManager();
HashMap map=new HashMap();
StatusObj statObj=manager.executeSelectQuery("select nts_approvaltype,participationtype,saleslimit,webeditable,socialeditable,webshare,friendshare from group_agent_settings where groupid=? and enablenetworkticketing ='Yes'",new String[] {groupid});
if(statObj.getStatus()){
map.put("nts_approvaltype",manager.getValue(0,"nts_approvaltype",""));
map.put("participationtype",manager.getValue(0,"participationtype",""));
map.put("saleslimit",manager.getValue(0,"saleslimit",""));
map.put("webeditable",manager.getValue(0,"webeditable",""));
map.put("socialeditable",manager.getValue(0,"socialeditable",""));
map.put("webshare",manager.getValue(0,"webshare",""));
map.put("socialshare",manager.getValue(0,"friendshare",""));
}	
return map;
}

public static HashMap getSplcommission(String eventid, String partnerid, String reftype){

HashMap map=new HashMap();
// "0" is set before any check, so the early returns for an unapproved partner or missing settings
// still yield a commission of "0" with no per-ticket map.
String partnercommision="0";
map.put("partnercommision",partnercommision);

// The event id is passed as the groupid for the settings lookup.
HashMap ntSettingsMap= ntsDetails(eventid);
if(ntSettingsMap!=null && ntSettingsMap.size()!=0){

String nts_participationtype=(String)ntSettingsMap.get("participationtype");
String nts_approvaltype=(String)ntSettingsMap.get("nts_approvaltype");

int isapproved=0;

// When a manual_nts_events row exists, it alone decides approval: only "Approved" passes, even if
// the approval type is "Auto". Without a row, "Auto" approves the partner.
String approvalstatus=DbUtil.getVal("select status from manual_nts_events where eventid=? and partnerid=?",new String[]{eventid,partnerid});
if (approvalstatus!=null){
	if("Approved".equals(approvalstatus))
		isapproved=1;
}else if("Auto".equals(nts_approvaltype)){
	isapproved=1;
}

if(isapproved == 0){
System.out.println("WARNING: Request from unauthorized partner pid: "+partnerid+" for event id: "+eventid);
return map;
}

HashMap partnerCommisionMap= getPartnerCommssionSettings(partnerid,eventid);
HashMap partnerticcomdetailsmap=getPartnerNwtCommision(partnerid,eventid);

String partnerCommision="0";
// A null reftype, or the text "null", takes the web path (participation type 1 or 3); any other
// value takes the social path (type 2 or 3). Other types leave the commission at "0". When the
// matching editable flag is "Yes", the partner's own rate is used, falling back to the default
// share when that rate is missing.
if(reftype==null || "null".equals(reftype)){
	if("1".equals(nts_participationtype) || "3".equals(nts_participationtype)){
		partnerCommision=(String)ntSettingsMap.get("webshare");
		String isEditable=(String)ntSettingsMap.get("webeditable");

		if("Yes".equals(isEditable)){
		partnerCommision=(String)partnerCommisionMap.get("otherscommision");
		if(partnerCommision==null || "null".equals(partnerCommision)){
		partnerCommision=(String)ntSettingsMap.get("webshare");
		}
	}
	}
}else{
if("2".equals(nts_participationtype) || "3".equals(nts_participationtype)){
partnerCommision=(String)ntSettingsMap.get("socialshare");
		String isEditable=(String)ntSettingsMap.get("socialeditable");
		if("Yes".equals(isEditable)){
		partnerCommision=(String)partnerCommisionMap.get("friendscommission");
		if(partnerCommision==null || "null".equals(partnerCommision)){
		partnerCommision=(String)ntSettingsMap.get("socialshare");
		}
	}
}
}

map.put("partnerticcomdetailsmap",partnerticcomdetailsmap);
map.put("partnercommision",partnerCommision);


}else
	System.out.println("WARNING: NTS Settings not found for event id: "+eventid);

return map;
}

}
