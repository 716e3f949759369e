/*
 * Validates ticket, payment and booking form input held in a HashMap of request values, writing
 * each message under its own ...ERROR key and a summary under generalERROR. Each validate method
 * first clears the keys it owns and runs independent checks that add to a local error count. It
 * then sets generalERROR to a singular or plural message when there is at least one error, leaving
 * it null otherwise. The helpers checkTextBox, validNum and cmpQuantity share one contract: reset
 * their error key, set it when the check fails, and return true on failure so callers can count
 * it. Date checks call the inherited isValidStartDate, isValidEndDate and getStartDate, treating a
 * true result as an error.
 */
package com.brisano.editevent;

import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.general.validations.DateValidation;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Vector;

public class PriceValidations extends DateValidation
{

SimpleDateFormat SDF=new SimpleDateFormat("MM-dd-yyyy");

    /**
     * Checks a new ticket: name, price, processing fee, capacity and quantities, then start and
     * end dates. The quantity comparisons run even when validNum has already flagged a field, but
     * cmpQuantity returns false for values it cannot parse, so a bad number is not counted twice.
     */
    public void validateData(HashMap  pf)
    {
        BrisaNoValidations brisaNoValidations=new BrisaNoValidations();
	int errorCount=0;
	// These keys are cleared here because no helper resets them; the per-field keys are reset by
	// the helpers themselves.
	pf.put("generalERROR",null);
        pf.put("starttimeERROR",null);
        pf.put("starttimeValidERROR",null);
        pf.put("endtimeERROR",null);
        pf.put("endtimeValidERROR",null);


         if(checkTextBox(pf,"ticketname","ticketNameERROR", "Name is empty"))
         errorCount++;

        if(validNum(pf,"ticketprice","ticketpriceERROR","Price","double"))
        errorCount++;
        
         if(validNum(pf,"process_fee","processfeeERROR","Process Fee","double"))
        errorCount++;

        if(validNum(pf,"capacity","capacityERROR","Capacity","integer"))
         {
            errorCount++;
         }


         if(validNum(pf,"minqty","minQtyERROR", "Minimum Quantity","integer"))
        errorCount++;

         if(validNum(pf,"maxqty","maxQtyERROR","Maximum Quantity", "integer"))
        errorCount++;

        // Example: minqty "5" and maxqty "3" gives 3 < 5, so maxMinCmpERROR is set; equal values
        // pass.
        if(cmpQuantity(pf,"minqty","maxqty","maxMinCmpERROR", "Minimum quantity is greater than maximum quantity"))
        errorCount++;


        if(cmpQuantity(pf,"maxqty","capacity","maxCapacityCmpERROR", "Maximum quantity is greater than capacity"))
        errorCount++;
        

	// A true result from the inherited start-date check is taken as a date in the past. Only
	// otherwise is the calendar validity of the date checked, so at most one start-date error is
	// counted.
	if(isValidStartDate((String)pf.get("startYear"),(String)pf.get("startMonth"), (String)pf.get("startDay"),"24","00"))
	{
         pf.put("starttimeERROR", "Start date is before present date");
         errorCount++;
        }
        else
	{
	// Month, day and year are joined with hyphens in month-day-year order; a null status object is
	// not counted as an error.
	StatusObj sobj=brisaNoValidations.isValidDate((String)pf.get("startMonth")+"-"+(String)pf.get("startDay")+"-"+(String)pf.get("startYear"),"Start Date");
		if(sobj!=null && sobj.getStatus()==false)
		{
			 pf.put("starttimeValidERROR", "Start date is not a valid date");
			 errorCount++;
		}

	}


	if(isValidEndDate((String)pf.get("endYear"),(String)pf.get("endMonth"), (String)pf.get("endDay"),"24","00"))
	{
		 pf.put("endtimeERROR", "End Date is before start date");
		 errorCount++;
	}
	else
	{
		StatusObj sobj=brisaNoValidations.isValidDate((String)pf.get("endMonth")+"-"+(String)pf.get("endDay")+"-"+(String)pf.get("endYear"),"Start Date");
		if(sobj!=null && sobj.getStatus()==false)
		{
			pf.put("endtimeValidERROR", "End date is not a valid date");
			errorCount++;
		}

	}


	// Example: three failed checks give "There are 3 errors"; zero failures leave generalERROR
	// null from the reset above.
	if(errorCount==1)
	pf.put("generalERROR", "There is an error");

	if(errorCount>1)
	pf.put("generalERROR", "There are "+errorCount+" errors");
    }


// consider both end and start dates

     public void validateEditData(HashMap  pf)
    {
        // Edit-form variant: it omits the processing fee check and re-checks the start date only
        // when it differs from the stored value in dbdate.
        BrisaNoValidations brisaNoValidations=new BrisaNoValidations();
	int errorCount=0;
	pf.put("generalERROR",null);
        pf.put("starttimeERROR",null);
        pf.put("starttimeValidERROR",null);
        pf.put("endtimeERROR",null);
        pf.put("endtimeValidERROR",null);


         if(checkTextBox(pf,"ticketname","ticketNameERROR", "Name is empty"))
         errorCount++;

        if(validNum(pf,"ticketprice","ticketpriceERROR","Price","double"))
        errorCount++;

        if(validNum(pf,"capacity","capacityERROR","Capacity","integer"))
         {
            errorCount++;
         }


         if(validNum(pf,"minqty","minQtyERROR", "Minimum Quantity","integer"))
        errorCount++;

         if(validNum(pf,"maxqty","maxQtyERROR","Maximum Quantity", "integer"))
        errorCount++;

        if(cmpQuantity(pf,"minqty","maxqty","maxMinCmpERROR", "Required Minimum Purchase Quantity is greater than Allowed Maximum Purchase Quantity"))
        errorCount++;


        if(cmpQuantity(pf,"maxqty","capacity","maxCapacityCmpERROR", "Maximum Purchase Quantity is greater than capacity"))
        errorCount++;


	// sets the start date that is compared with the stored date below
	isValidStartDate((String)pf.get("startYear"),(String)pf.get("startMonth"), (String)pf.get("startDay"),"24","00");

// dbdate must be a non-null String here. It is compared with the text form of the start date set
// by the call just above, so an unchanged start date skips both start-date checks.
if(!((String)pf.get("dbdate")).equals(getStartDate().toString())){

       if(isValidStartDate((String)pf.get("startYear"),(String)pf.get("startMonth"), (String)pf.get("startDay"),"24","00")){
            pf.put("starttimeERROR", "Invalid Ticket Sale Start Date");
            errorCount++;

       }else{

       StatusObj sobj=brisaNoValidations.isValidDate((String)pf.get("startMonth")+"-"+(String)pf.get("startDay")+"-"+(String)pf.get("startYear"),"Start Date");
		if(sobj!=null && sobj.getStatus()==false)
		{
			 pf.put("starttimeValidERROR", "Invalid Ticket Sale Start Date");
			 errorCount++;
		}


       }
}





	// The end date is re-checked on every edit, unlike the start date.
	if(isValidEndDate((String)pf.get("endYear"),(String)pf.get("endMonth"), (String)pf.get("endDay"),"24","00"))
	{
		 pf.put("endtimeERROR", "End time is before start time");
		 errorCount++;
	}
	else 
	{
		StatusObj sobj=brisaNoValidations.isValidDate((String)pf.get("endMonth")+"-"+(String)pf.get("endDay")+"-"+(String)pf.get("endYear"),"Start Date");
		if(sobj!=null && sobj.getStatus()==false)
		{
			pf.put("endtimeValidERROR", "Invalid Ticket Sale End Date");
			errorCount++;
		}
	}

    
	if(errorCount==1)
	pf.put("generalERROR", "There is an error");

	if(errorCount>1)
        pf.put("generalERROR", "There are "+errorCount+" errors");
        

    }

    /**
     * Requires card or others to be present. A card choice then needs a payee, and an others
     * choice needs a non-blank desc. The presence test only checks for null, while the follow-ups
     * require the exact string "true".
     */
    public void validatePayType(HashMap  pf)
    {
        int errorCount=0;
        pf.put("generalERROR",null);
        pf.put("payTypeERROR",null);
        pf.put("payeeERROR",null);
        pf.put("descERROR",null);


        if((String)pf.get("card")==null && (String)pf.get("others")==null)
        {
            pf.put("payTypeERROR","Select a Payment Method");  
           errorCount++;
        }
        
        if("true".equals((String)pf.get("card")))
        {
            if((String)pf.get("payee")==null)
            {
              pf.put("payeeERROR","Select Processing fee payee preference");
             errorCount++;
            }
        }

         if("true".equals((String)pf.get("others")))
        {
            if(checkTextBox(pf,"desc","descERROR", "Description is empty"))
            errorCount++;
        }

	if(errorCount==1)
        pf.put("generalERROR", "There is an error");

	if(errorCount>1)
       pf.put("generalERROR", "There are "+errorCount+" errors");

    }
    /**
     * The only check is that bookingtype is present, so the count is 0 or 1 and the plural branch
     * cannot run.
     */
    public void validateBookingType(HashMap  pf)
    {
        int errorCount=0;
        pf.put("generalERROR",null);
        pf.put("bookingTypeERROR",null);
        if((String)pf.get("bookingtype")==null)
        {
            pf.put("bookingTypeERROR","Select Profile Collection preference");
           errorCount++;
        }
        if(errorCount==1)
        pf.put("generalERROR", "There is an error");

	if(errorCount>1)
       pf.put("generalERROR", "There are "+errorCount+" errors");

    }

    /**
     * Combines the pay type and booking type checks with refund policy, cnr and an optional
     * manager email check, recording each message under its own key in pf.
     */
    public void validatePowered(HashMap  pf)
    {
        int errorCount=0;
        pf.put("generalERROR",null);
        pf.put("payTypeERROR",null);
        pf.put("payeeERROR",null);        
        pf.put("bookingTypeERROR",null);
        pf.put("descERROR",null);
	   pf.put("refundPolicyERROR",null);

	   pf.put("cnrERROR",null);
	   



	     String stremail=GenUtil.getHMvalue(pf,"event_mgr_email");
		String euid=GenUtil.getHMvalue(pf,"eunitid");
		String check_validity=GenUtil.getHMvalue(pf,"check_email_validity");
		// The email check runs only for the eunitid equal to this literal. It is skipped when
		// check_email_validity is "no" in any letter case; a missing flag still runs the check.
		if("13579".equals(euid))
		{

			if(!("no".equalsIgnoreCase(check_validity)))
			{
				StatusObj  statuobj=new StatusObj(false,"",null);

				 statuobj=BrisaNoValidations.isValidEmail(stremail,"Email");
				if(!statuobj.getStatus())
				{
					pf.put("emailERROR", statuobj.getErrorMsg());
					errorCount++;
				}

			}


		}



        if((String)pf.get("card")==null && (String)pf.get("others")==null)
        {
            pf.put("payTypeERROR","Select a Payment Method");
           errorCount++;
        }

        if("true".equals((String)pf.get("card")))
        {
            if((String)pf.get("payee")==null)
            {
             pf.put("payeeERROR","Select Processing fee payee preference");
             errorCount++;
            }
        }

         if("true".equals((String)pf.get("others")))
        {
            if(checkTextBox(pf,"desc","descERROR", "Description is empty"))
            errorCount++;
        }
		 if(checkTextBox(pf,"refundpolicy","refundPolicyERROR", "Refund Policy is empty"))
            errorCount++;

        if((String)pf.get("bookingtype")==null)
        {
            pf.put("bookingTypeERROR","Select Profile Collection preference");
           errorCount++;
        }

		// null is tested before trim, so an absent cnr and one of only whitespace both fail.
		if(((String)pf.get("cnr"))==null || "".equals(((String)pf.get("cnr")).trim()))
		{
			 pf.put("cnrERROR","Customized Name for Registration is empty");
           errorCount++;
		}

        if(errorCount==1)
        pf.put("generalERROR", "There is an error");

	// The plural message here wraps the count in brackets, e.g. "There are [2] errors".
	if(errorCount>1)
       pf.put("generalERROR", "There are ["+errorCount+"] errors");

    }

    


/**
 * Overload that collects messages in errorVec instead of per-field keys. errorCount is raised only
 * by the Google, PayPal and other-payment checks, so generalERROR reflects those alone while the
 * messages still go to errorVec.
 */
public void validatePowered(HashMap  pf,Vector errorVec)
    {
	      int errorCount=0;
        pf.put("generalERROR",null);
        pf.put("payTypeERROR",null);
        pf.put("payeeERROR",null);
        pf.put("bookingTypeERROR",null);
        pf.put("descERROR",null);
	   pf.put("refundPolicyERROR",null);
         pf.put("cnrERROR",null);

         String stremail=GenUtil.getHMvalue(pf,"event_mgr_email");
		String euid=GenUtil.getHMvalue(pf,"eunitid");
		String check_validity=GenUtil.getHMvalue(pf,"check_email_validity");
		if("13579".equals(euid))
		{

			if(!("no".equalsIgnoreCase(check_validity)))
			{
				StatusObj  statuobj=new StatusObj(false,"",null);

				 statuobj=BrisaNoValidations.isValidEmail(stremail,"Email");
				if(!statuobj.getStatus())
				{
				errorVec.add(statuobj.getErrorMsg());

				}

			}


		}

	// A payment method counts as chosen when any of the four status keys is present, whatever its
	// value.
	if((String)pf.get("paypal_merchant_status")==null && (String)pf.get("google_merchant_status")==null && (String)pf.get("other_payment_status")==null
		&& (String)pf.get("brisano_payment_status")==null )
        {
      errorVec.add("Select a Payment Method");
        }

        if("true".equals((String)pf.get("card")))
        {
            if((String)pf.get("payee")==null)
            {
               errorVec.add("Select Processing fee payee preference");
            }
        }

	 // Merchant details are required only when a status is exactly "Enabled". Message text is
	 // looked up by key in EbeeConstantsF, with the literal passed alongside it.
	 if("Enabled".equals((String)pf.get("google_merchant_status")))
        {
            if((String)pf.get("google_merchant_id")==null  || "".equals((String)pf.get("google_merchant_id")))
            {
               errorVec.add(EbeeConstantsF.get("google.merchantid.error.message","Enter Google Merchant ID"));
                errorCount++;
            }
            if((String)pf.get("google_merchant_key")==null  || "".equals((String)pf.get("google_merchant_key")))
            {
               errorVec.add(EbeeConstantsF.get("google.merchantkey.error.message","Enter Google Merchant Key"));
                errorCount++;
            }
        }

         if("Enabled".equals((String)pf.get("paypal_merchant_status")))
        {
		// An empty PayPal email gives the missing message. Only a non-empty one is format-checked,
		// so at most one PayPal error is added.
		if((String)pf.get("paypal_merchant_accmail")==null  || "".equals((String)pf.get("paypal_merchant_accmail")))
		{
			errorVec.add(EbeeConstantsF.get("paypal.email.error.message","Enter Paypal Account email"));
			errorCount++;
		}
		else
		{
			StatusObj  statuobj=BrisaNoValidations.isValidEmail((String)pf.get("paypal_merchant_accmail"),"EMail");
			if(!statuobj.getStatus())
			{

			  errorVec.add(EbeeConstantsF.get("paypal.invalid.email.error.message","Paypal Account email is Invalid"));
			   errorCount++;
			}
		}
        }
	 if("Enabled".equals((String)pf.get("other_payment_status")))
        {
		if((String)pf.get("other_payment_desc")==null  || "".equals(((String)pf.get("other_payment_desc")).trim()))
		{
			errorVec.add(EbeeConstantsF.get("other.paytypedesc.error.message","Payment Description is empty"));
			 errorCount++;
		}
	}




         if("true".equals((String)pf.get("others")))
        {
            // checkTextBox still writes descERROR into pf; the same text is also added to
            // errorVec.
            if(checkTextBox(pf,"desc","descERROR", "Description is empty"))
            errorVec.add( "Description is empty");
        }
		 if(checkTextBox(pf,"refundpolicy","refundPolicyERROR", "Refund Policy is empty"))
            errorVec.add("Refund Policy is empty");

        if((String)pf.get("bookingtype")==null)
        {
            errorVec.add("Select Profile Collection preference");
        }
		if(((String)pf.get("cnr"))==null || "".equals(((String)pf.get("cnr")).trim()))
		{
			 errorVec.add("Customized Name for Registration is empty");
		}
System.out.println("---------------validationssssssssssssssss------------");
        if(errorCount==1)
        pf.put("generalERROR", "There is an error");

	if(errorCount>1)
       pf.put("generalERROR", "There are ["+errorCount+"] errors");

    }




       /**
        * Returns true and stores errorMsg when the value is empty after trimming, e.g. "  " fails
        * while " a " passes. The error key is cleared first, so a passing call wipes any earlier
        * message under that key.
        */
       public boolean checkTextBox(HashMap pf,String keyName, String errorKey, String errorMsg)
    {
        boolean error=false;
        pf.put(errorKey,null);
       if("".equals(((String)pf.get(keyName)).trim()))
       {
        error=true;
        pf.put(errorKey,errorMsg);
       }
        return error;
    }


     /**
      * Flags keyName1 greater than keyName2, both parsed as trimmed integers. Any parse failure or
      * missing value is caught and reported as no error, leaving that field's own message to
      * validNum.
      */
     public boolean cmpQuantity(HashMap pf,String keyName1, String keyName2, String errorKey, String errorMsg)
    {
        boolean error=false;
        int value1=0;
        int value2=0;
        pf.put(errorKey,null);

       try
       {
        value1=Integer.parseInt(((String)pf.get(keyName1)).trim());
        value2=Integer.parseInt(((String)pf.get(keyName2)).trim());

        if(value2<value1)
       {
        error=true;
        pf.put(errorKey,errorMsg);
       }
       }
       catch(Exception e)
       {
         error=false;
       }

      return error;

    }

     /**
      * Checks that a field is present, numeric and not negative. Type "integer" also rejects 0,
      * while "double" accepts it. Examples with desc Capacity: "" gives "Capacity is empty", "abc"
      * gives "Capacity should be numeric", "-2" gives "Invalid Capacity" and "0" gives "Capacity
      * should not be 0". Integer input is not trimmed before parsing, so " 5" is reported as not
      * numeric.
      */
     public boolean validNum(HashMap pf,String keyName, String errorKey, String desc, String type)
    {
        boolean error=false;
        double fnum=0;
        pf.put(errorKey,null);
        fnum=0;

	pf.put(errorKey,null);
       if(checkTextBox(pf,keyName,errorKey,desc+" is empty"))
       error=true;
       else
       try
       {
          if("integer".equals(type))
          fnum=Integer.parseInt((String)pf.get(keyName));
          else
          if("double".equals(type))
          fnum=Double.parseDouble((String)pf.get(keyName));

          if(fnum<0)
           {
              pf.put(errorKey,"Invalid "+desc);
              error=true;
           }
          // Runs after the negative check; no value can match both, so only one message is
          // written.
          if(fnum==0 && "integer".equals(type))
           {
               pf.put(errorKey,desc+" should not be 0");
               error=true;
           }


       }
       catch(Exception e)
       {
           pf.put(errorKey,desc+" should be numeric");
           error=true;

       }

        return error;    

    }


}
