/*
 * Validates the pages of an event registration held in an EventRegisterBean and writes messages
 * into a caller-supplied error map keyed by field. validateTicketPage checks the required ticket,
 * the optional tickets and the promo quantity, and when all pass it stores the chosen tickets on
 * the bean. validateProfilePage checks each attendee's fields and any account enrolment, and
 * validatepreviewPage checks policy acceptance. The ticket page returns at its first failure,
 * while the profile page records every failure it finds.
 */
package com.brisano.event;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.ProfileData;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.general.formatting.BrisanoStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegValidate{

/**
 * Keeps only the requested optional tickets whose quantity passes, and returns null rather than an
 * empty array when none pass. Requested ids that are absent from optTickets are skipped here; the
 * caller catches them by comparing lengths.
 */
private EventTicket[] getValidOptTickets(EventTicket[] optTickets,String[] optReqTickets,HashMap errorMap){
List optList=new ArrayList();
List optReqList=Arrays.asList(optReqTickets);

for(int i=0;i<optTickets.length;i++){
	if(optReqList.contains(optTickets[i].getTicketId())){
		if(validateQuantity(optTickets[i].getTicketQty(),optTickets[i].getMinQty(),optTickets[i].getMaxQty(),errorMap,optTickets[i].getTicketName())){
				optList.add(optTickets[i]);
		}
	}
}	
	if(optList.size()>0){
		EventTicket validTickets[]=(EventTicket[])optList.toArray(new EventTicket[optList.size()]);
		return validTickets;
	}
return null;
}

public boolean validateTicketPage(EventRegisterBean eb,HashMap errorMap){
String reqTicket=eb.getTicketSelect();
EventTicket optValidTickets[]=null;

EventTicket[] eventTicketsArr=eb.getExistingPublicTickets();			
EventTicket selectedTicket=null;

boolean upgradeRegStatus =eb.getUpgradeRegStatus();
	// The required-ticket check runs only when the event has public tickets and the registration
	// is not an upgrade; otherwise no required ticket is set on the bean.
	if(eventTicketsArr!=null && eventTicketsArr.length>0 && !upgradeRegStatus){

		if("".equals(reqTicket)){
			errorMap.put("req-ticket","No ticket is selected");
			return false;
		}
		else{
			// Lookup goes through public, then member, then Brisano tickets, so an id present in
			// several lists resolves to the first list that holds it.
			selectedTicket=getTicketSelected(eb.getPublicTickets(),reqTicket);
			if(selectedTicket==null){
				selectedTicket=getTicketSelected(eb.getMemberTickets(),reqTicket);
			}
			if(selectedTicket==null){
				selectedTicket=getTicketSelected(eb.getBrisanoTickets(),reqTicket);
			}
			if(selectedTicket==null){
				errorMap.put("req-ticket","No ticket is selected");
				return false;
			}
			if(!validateQuantity(selectedTicket.getTicketQty(),selectedTicket.getMinQty(),selectedTicket.getMaxQty(),errorMap,selectedTicket.getTicketName())){
				return false;
			}
			else if((selectedTicket.getTicketType()).equals("Member")){
				if(!eb.validateTicketLogin(errorMap)){
					errorMap.put("non-member","Only members can have "+selectedTicket.getTicketName());
					return false;
				}
			}
			else if((selectedTicket.getTicketType()).equals("Brisano")){
				if(!eb.validateTicketLogin(errorMap)){
					errorMap.put("non-member","Only Brisano members can have "+selectedTicket.getTicketName());
					return false;
				}
			}
			
			eb.setSelectedReqTicket(selectedTicket);

		}

	}

	if(eb.getOptTickets()!=null && eb.getOptTickets().length>0){
		String[] optReqTickets=eb.getOptTicketsSelect();			
		if(optReqTickets!=null  && optReqTickets.length>0){

			optValidTickets=getValidOptTickets(eb.getOptTickets(),optReqTickets,errorMap);

			if(optValidTickets==null){
				return false;
			}
			else if(optValidTickets.length!=optReqTickets.length){
				errorMap.put("optional","Inavlid optional tickets");
				return false;
			}

		}
	}

	if(eb.getPromoSelect()){
		// The promo quantity must lie between 1 and the promo's Qty parsed as an int. A
		// non-numeric Qty throws here rather than being reported in the map.
		if(validateQuantity(eb.getPromoData().getBuyQty(),1,Integer.parseInt(eb.getPromoData().getQty()),errorMap,eb.getPromoData().getName())){
			String promoOrderType=eb.getPromoData().getBuyType();
			if("".equals(promoOrderType)){
				errorMap.put("promo-ticket","promo order type not selected");
				return false;
			}
		}
		else{
			return false;
		}
		

	}

	// This point is reached only when every check passes; when no optional tickets were requested,
	// null is stored.
	eb.setSelectedOptTickets(optValidTickets);
	return true;
}


/**
 * Linear search by id that returns the first matching ticket, or null when none matches.
 */
public EventTicket getTicketSelected(EventTicket tickets[],String ticketId){
int foundIndex=-1;
for(int i=0;i<tickets.length;i++){
	if(ticketId.equals(tickets[i].getTicketId())){
		foundIndex=i;
		break;
	}
}

if(foundIndex==-1){
	return null;
}

return tickets[foundIndex];

}

private Membership MembershipSelected(Membership memberships[],String membershipId){
int foundIndex=-1;
for(int i=0;i<memberships.length;i++){
	if(membershipId.equals(memberships[i].getId())){
		foundIndex=i;
		break;
	}
}
if(foundIndex==-1){
	return null;
}
return memberships[foundIndex];

}


/**
 * The text must parse to an int within minQty..maxQty inclusive; with min 1 and max 5, "0" fails
 * the minimum, "6" fails the maximum and "2a" fails parsing. Every failure uses the single key
 * "Qty", so a later failure replaces an earlier message.
 */
private boolean validateQuantity(String ticketQty,int minQty,int maxQty,HashMap errorMap,String ticketName){
	boolean isValid=true;
	try{
		int selQty=Integer.parseInt(ticketQty);
		if(selQty<minQty){
			isValid=false;
			errorMap.put("Qty","Minimum quantity allowed for "+ticketName+" is "+minQty);
		}
		else if(selQty>maxQty){
			isValid=false;
			errorMap.put("Qty","Maximum quantity allowed for "+ticketName+" is "+maxQty);
		}

	}catch(Exception ex){
		isValid=false;
		errorMap.put("Qty","Enter valid "+ticketName+" 'Quantity'");
	}
	return isValid;
}

public boolean validateProfilePage(EventRegisterBean eb,HashMap errorMap){
StatusObj statobj=null;
boolean isValid =true;
ProfileData profileData[]=eb.getProfileData();
String screenLabel=GenUtil.getHMvalue(eb.getScopeMap(),"event.reg.attendee.label","Attendee");
for(int i=0;i<profileData.length;i++){
	// Error keys carry the attendee index, such as FirstName0, so each attendee's errors stay
	// separate.
	statobj=NameValidate(profileData[i].getFirstName(),screenLabel+" "+BrisanoStrings.NUMBERS[i]+" First Name");
	if(!statobj.getStatus()){
		errorMap.put("FirstName"+i,statobj.getErrorMsg());
		isValid=false;
	}
 	statobj=NameValidate(profileData[i].getLastName(),screenLabel+" "+BrisanoStrings.NUMBERS[i]+" Last Name");
	if(!statobj.getStatus()){
		errorMap.put("LastName"+i,statobj.getErrorMsg());
		isValid=false;
	}

        statobj=BrisaNoValidations.isValidEmail(profileData[i].getEmail(),screenLabel+" "+BrisanoStrings.NUMBERS[i]+" Email ");
        if(!statobj.getStatus()){
                errorMap.put("Email "+i,statobj.getErrorMsg());
                isValid=false;
        }

        // An empty phone adds a message but leaves isValid unchanged, so it does not by itself
        // fail the page.
        if(profileData[i].getPhone()==null ||"".equals(profileData[i].getPhone())){
                errorMap.put("Phone "+i,"Attendee "+BrisanoStrings.NUMBERS[i]+" Phone is empty");
        }
	List reqdlist=eb.getRequiredProfileOptions();
	if(reqdlist!=null){
		if(reqdlist.contains("Address")){
			// The address is checked on the two street lines joined together, so text in either
			// line satisfies it.
			statobj=NameValidate(profileData[i].getStreet1()+profileData[i].getStreet2(),screenLabel+" "+BrisanoStrings.NUMBERS[i]+ " Address");
			if(!statobj.getStatus()){
				errorMap.put("Address"+i,statobj.getErrorMsg());
				isValid=false;
			}
		}

		if(reqdlist.contains("Organization")){
			statobj=NameValidate(profileData[i].getCompany(),screenLabel+" "+BrisanoStrings.NUMBERS[i]+ " Organization");
			if(!statobj.getStatus()){
				errorMap.put("Organization"+i,statobj.getErrorMsg());
				isValid=false;
			}
		}

		if(reqdlist.contains("Comment/Introduction")){
			statobj=BrisaNoValidations.isValidStr(profileData[i].getComments(),screenLabel+" "+BrisanoStrings.NUMBERS[i]+ " Comments/Introduction");
			if(!statobj.getStatus()){
				errorMap.put("Comment/Introduction"+i,statobj.getErrorMsg());
				isValid=false;
			}
		}
	}	
}
if(eb.getEbeeEnroll()){
	String loginName =eb.getEbeeLoginData().getLoginName();
	String password=eb.getEbeeLoginData().getPassword();
	String repassword=eb.getEbeeLoginData().getReTypePassword();
	statobj=NameValidate(loginName,"Login Name");
	AuthDB db=new AuthDB();
	// An existing login name returns false at once, before the login name, password and match
	// results are recorded.
	boolean isLoginNameExists=db.isLoginNameAlreadyExists(loginName);
	if(isLoginNameExists){
                errorMap.put("Login Name","Login Name already exists");
		return false;
	}
	if(!statobj.getStatus()){
		errorMap.put(" Login Name ",statobj.getErrorMsg());
		isValid=false;
	}

	statobj=NameValidate(password,"Password");
	if(!statobj.getStatus()){
        	errorMap.put(" Password ",statobj.getErrorMsg());
        	isValid=false;
	}

	if(!password.equals(repassword)){
		errorMap.put("Password "," Passwords doesn't match");
		isValid=false;
	}
}	
	
return isValid;
}


public boolean validatepreviewPage(EventRegisterBean eb,HashMap errorMap){
boolean isValid =true;
String policy="";
policy=eb.getPolicy();
// Only the exact text "true" counts as acceptance; null or any other value fails.
if(!("true".equals(policy))){
	isValid=false;
	errorMap.put("policy","Accept the 'Refund Policy' by checking 'I Accept' checkbox");
}
return isValid;
}


private StatusObj NameValidate(String name,String fieldName){

StatusObj statObj=null;
int maxLength =0;

// The name, address, organization, login and password checks all pass through here with the same
// fixed limits.
statObj= BrisaNoValidations.isValidStr(name,fieldName,maxLength,1);

return statObj;
}




}
