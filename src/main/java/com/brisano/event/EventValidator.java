/*
 * Checks event form data and reports problems as messages instead of throwing. Each helper takes
 * the Vector being built, appends a message when its check fails and returns that same Vector.
 * validateEventInfo() threads one Vector through all checks, so messages appear in check order.
 * String, email and number rules are delegated to BrisaNoValidations, and date checks use DateTime
 * values and the shared MM-dd-yyyy formatter.
 */
package com.brisano.event;

import com.brisano.general.BrisaNoValidations;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class EventValidator{
	/**
	 * dateValidity() sets this to non-lenient, so impossible dates such as 02-30 are rejected
	 * rather than rolled into the next month.
	 */
	SimpleDateFormat SDF = new SimpleDateFormat("MM-dd-yyyy");
	public EventValidator(){
	}

	public Vector validateEventLevel(EventInfo evtinfo){
		Vector errorVector = new Vector();
		errorVector =  validateSelect(evtinfo.getEvtLevel(),"Eventlevel",errorVector);
		return errorVector;
	}

	
	public Vector validateEventCode(String code, Vector errorVector){
		// A null or blank code is skipped. A supplied code must pass the length and character
		// checks and be unique, and the uniqueness check lower-cases both sides so case is
		// ignored.
		if(code!=null && code.trim().length()>0){
			errorVector =  validateString(code,"Beeport URL",40,1,errorVector);
			if(!BrisaNoValidations.checkCodeValidity(code.trim()))
				errorVector.add("Beeport URL should be in letters and numbers only");
			if(BrisaNoValidations.isCodeAlreadyExists(code.trim().toLowerCase(),"select * from eventinfo where lower(code)=?"))
				errorVector.add("Beeport URL already exist");
		}
		return errorVector;
	}


	public Vector validateEventInfo(EventInfo evtinfo){
		Vector errorVector = new Vector();
		DateTime compare=null;
		errorVector =  validateString(evtinfo.getEventName(),"Event Title",100,4,errorVector);
		errorVector =  validateEventCode(evtinfo.getCode(),errorVector);
		errorVector =  validateIsEmpty(evtinfo.getDescription(),"Description",errorVector);
		if("".equals(evtinfo.getCategory().trim()))
			errorVector.add("Category is not selected");
		// The subcategory may be empty only when the category is exactly "Other".
		if("".equals(evtinfo.getEventType().trim()) && !("Other".equals(evtinfo.getCategory())))
			errorVector.add("Subcategory is not selected");
		errorVector =  validateString(evtinfo.getCity(),"City",100,2,errorVector);
		errorVector =  validateString(evtinfo.getCountry(),"Country",30,2,errorVector);
 		// Used only to log the region when no partner id is set.
 		boolean isRegion=(evtinfo.getPartnerId()!=null)&(!"".equals(evtinfo.getPartnerId()));
		if(!isRegion){
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventValidator.java","In validateEventInfo(evtinfo)  ","Region issss"+evtinfo.getRegion(),null);
		}
 		
		
		// compare is null here, so the start is checked against the current time.
		errorVector = dateValidity(evtinfo.getStartDate(),compare,"","Start Time","Current Date",errorVector);
		errorVector = dateValidity(evtinfo.getEndDate(),evtinfo.getStartDate(),"","End Time","Start Time",errorVector);
		errorVector =  validateString(evtinfo.getTimeZone(),"Time Zone",50,1,errorVector);
		errorVector =recValidity1(evtinfo.getStartDate(),evtinfo.getEndDate(),errorVector,evtinfo.getReccurenceEvent().getOption());	
		if("days".equalsIgnoreCase(evtinfo.getReccurenceEvent().getOption())){
			errorVector =DaysEmpty(errorVector,evtinfo.getReccurenceEvent().getFor_no_of());	
		}
		if("hrs".equalsIgnoreCase(evtinfo.getReccurenceEvent().getOption())){
			errorVector =HoursEmpty(errorVector,evtinfo.getReccurenceEvent().getFor_no_of());	
		}
		errorVector =  validateEmail(evtinfo.getContactEmail(),"Contact Email ",errorVector);
		errorVector =  validateSelect(evtinfo.getSearchAllowed(),"List at brisano.com",errorVector);
	return errorVector;

	}

	public Vector validateDates(Date first,Date second,String str,Vector errorVector){

	// Equal dates pass; the message is added only when second is strictly before first.
	if(!(second.equals(first))){			
			if(!(second.after(first)))
			errorVector.add(str);
		}
		return errorVector;
	}

	public Vector validateEmail(String value,String ff,Vector errorVector){


		StatusObj statusobj=new StatusObj(false,"",null);
		statusobj=BrisaNoValidations.isValidEmail(value,ff);
		if(!(statusobj.getStatus())){
				errorVector.add(statusobj.getErrorMsg());
		}
		return errorVector;
	}

	public Vector validateNumeric(String value,String ff,Vector errorVector){


		StatusObj statusobj=new StatusObj(false,"",null);
		statusobj=BrisaNoValidations.isValidNumber(value,ff,"integer");
		if(!(statusobj.getStatus())){
				errorVector.add(statusobj.getErrorMsg());
		}
		return errorVector;
	}


	public Vector validateIsEmpty(String value,String ff,Vector errorVector){

		// Only "" and a single space count as empty; null or two spaces pass.
		if("".equals(value))
		{
		 errorVector.add(ff+" is empty");
		}
		else if(" ".equals(value))
		{
		 errorVector.add(ff+" is empty");
		}

		return errorVector;
	}

		public Vector validateSelect(String value,String ff,Vector errorVector){

		if("".equals(value))
		{
		errorVector.add("Select "+ff); 
		}
	
		return errorVector;
	}

	public Vector validateIsCheck(String value,String ff,Vector errorVector){
		
		if(value.equals("false"))
		{
		errorVector.add("Select "+ff); 
		}
	
		return errorVector;
	}
	
	
	
	public Vector validateEquals(String value,String expected,String ff,Vector errorVector){

		if(!(value.equals(expected)))
		{
		errorVector.add(ff); 
		}
	
		return errorVector;
	}

	
	public Vector validateString(String value,String ff,int lttt,int amm,Vector errorVector){


		StatusObj statusobj=new StatusObj(false,"",null);

		statusobj=BrisaNoValidations.isValidStr(value,ff,lttt,amm);

		if(!(statusobj.getStatus())){
				errorVector.add(statusobj.getErrorMsg());
		}

		return errorVector;
	}

	public Vector dateValidity(DateTime d,Object comp,String starttime,String str,String compare,Vector errorVector){
          
		boolean status=true;
		SDF.setLenient(false);
		java.util.Date d1=new java.util.Date();
		java.util.Date c1=new java.util.Date();
		try
		{
			// With no comparison object, c1 stays at the time this call was made.
			if(comp!=null)  
		    c1=((DateTime)comp).getExactDateTime();
			d1=d.getExactDateTime();
		}
		catch(Exception ae){
			status=false;
			errorVector.add(str+" is not in valid format "+starttime);
		}
		if (status){
		try{
			String dateIn = null;      
			// The date parts are rewritten as month-day-year text and parsed strictly. For
			// example, month 2, day 30 and year 2024 give "2-30-2024", which fails and skips the
			// ordering check.
			dateIn=d.getMonth()+"-"+d.getDay()+"-"+d.getYear();
			java.util.Date dateOut = SDF.parse(dateIn.trim());
		}catch(ParseException ee)
		{ status=false;
		 errorVector.add(str+" is not a valid date"+starttime);
		}
		
		
		if(status)
		{
		// Equal instants pass; otherwise d must be strictly after the comparison.
		if(!(d1.equals(c1)))
		{			

			if(!(d1.after(c1)))

				errorVector.add(str+" is not valid");
		}
	}
	}
		return errorVector;
	}



	public Vector recValidity1(DateTime sdt,DateTime edt,Vector errorVector,String macrzo){
          
		java.util.Date ed=new java.util.Date();
		java.util.Date sd=new java.util.Date(); 
		boolean status=true;
		try
		{
			ed=edt.getExactDateTime();
			sd=sdt.getExactDateTime();
		}
		catch(Exception ae){
		status=false;
		}
		if (status){ 
		// Any option other than "No" (ignoring case), including null, requires the start and end
		// to fall on the same calendar day. If either date cannot be read, no error is added here.
		if(!"No".equalsIgnoreCase(macrzo)){
			if((sd.getDate()!=ed.getDate())||(sd.getMonth()!=ed.getMonth())||(sd.getYear()!=ed.getYear())){					

		errorVector.add("Recurrence is only for single day events");
		}
		}
		}
		return errorVector;
	}
	

public Vector DaysEmpty(Vector errorVector,String dd){
boolean status=true;
try
{
	// A null, empty or non-integer count fails parsing and adds the "Enter Valid number" message.
	int i=Integer.parseInt(dd);
	}
catch(Exception e)
{
	status=false;
	errorVector.add("Enter Valid number for  days");
	}
if (status){ 
		if((dd==null)||("".equals(dd))){
errorVector.add("For every number of days is empty");		
}
}

return errorVector;
}
public Vector HoursEmpty(Vector errorVector,String hh){
boolean status=true;
try
{
	// Same rule as for days, applied to the hour count.
	int i=Integer.parseInt(hh);
	}
catch(Exception ee)
{
	status=false;
	errorVector.add("Enter Valid number for  hours");
	}
if (status){ 
		if((hh==null)||("".equals(hh))){
errorVector.add("For every number of hours is empty");		
}
}
return errorVector;
}
}
