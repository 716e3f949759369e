/*
 * Checks hub form fields and appends readable messages to an error Vector that the caller passes
 * in and gets back, creating that Vector when it is null.
 */
package com.brisano.hub;

import com.brisano.event.EventValidator;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.GenUtil;

import java.util.HashMap;
import java.util.Vector;

public class hubValidator{


	/**
	 * Null or empty details return the list unchanged. Which description field is checked depends
	 * on desctype: wysiwyg checks clubdescription, text or html checks clubdescription1, and any
	 * other value skips the description.
	 */
	public static Vector hubValidations(HashMap rdetails,Vector errors){
		if(errors==null) errors=new Vector();
		if(rdetails==null || rdetails.isEmpty())return errors;
		EventValidator frmval=new EventValidator();
		
		errors= frmval.validateString(GenUtil.getHMvalue(rdetails,"name"),"Name",100,1,errors);
		errors=  validateHubCode(GenUtil.getHMvalue(rdetails,"code"),"URL",40,3,errors,GenUtil.getHMvalue(rdetails,"hubmode"));
		
		errors= frmval.validateIsEmpty(GenUtil.getHMvalue(rdetails,"category"),"Category",errors);
		errors= frmval.validateIsEmpty(GenUtil.getHMvalue(rdetails,"type"),"Type",errors);
		errors= frmval.validateString(GenUtil.getHMvalue(rdetails,"country"),"Country",50,2,errors);
		if("wysiwyg".equals((String)rdetails.get("desctype")))errors= frmval.validateIsEmpty(GenUtil.getHMvalue(rdetails,"clubdescription"),"Description",errors);
		if("text".equals((String)rdetails.get("desctype"))||"html".equals((String)rdetails.get("desctype")))errors= frmval.validateIsEmpty(GenUtil.getHMvalue(rdetails,"clubdescription1"),"Description",errors);
		
		
		return errors;
	}
	

///////////////////////////////////////////

public static Vector validateHubCode(String code,String desc,int Maxlength,int Minlength,Vector errors,String hubmode){
			// In edit mode the code is not checked at all, and a null errors argument is returned
			// as null.
			if("edit".equalsIgnoreCase(hubmode))return errors;
			if(errors==null) errors=new Vector();
			EventValidator frmval=new EventValidator();
				// Saving the size lets the format and uniqueness checks run only when the length
				// check added nothing. The format is tested on the trimmed code; a true result
				// from validateCode on the lower-cased code means the code is already taken.
				int tsiz=errors.size();		
			errors= frmval.validateString(code,desc,Maxlength,Minlength, errors);
			if(errors.size()==tsiz){
		         if(!BrisaNoValidations.checkCodeValidity(code.trim()))errors.add(desc+" should be in letters and numbers only");
			  	else if(BrisaNoValidations.validateCode(code.toLowerCase()))errors.add(desc+" already exists");
			  	
			}
			
			
			return errors;
		}


}
