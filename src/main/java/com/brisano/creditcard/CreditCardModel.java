package com.brisano.creditcard;

import cardgateway.CardProcessor;

import com.brisano.authentication.ProfileData;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The card form of a payment (card number, expiry month and year, security code) and its client to the
 * card processor. The caller gives the payment (setParams: internalref, requestapp, amount, ...) and the
 * billing contact (setProfiledata). The validations return status true with a HashMap field to message
 * when something is wrong, status false when the card passes.
 */
public class CreditCardModel
{
	static final String FILE_NAME="CreditCardModel.java";

	private HashMap m_Params=new HashMap();
	private ProfileData m_ProfileData=null;
	private String m_CardNumber="";
	private String m_ExpMonth="";
	private String m_ExpYear="";
	private String m_Cvv="";
	private double m_GrandTotal=0;

	public void setCardnumber(String paramCardNumber){ m_CardNumber=paramCardNumber; }
	public void setCvv(String paramCvv){ m_Cvv=paramCvv; }

	public String getExpmonth(){ return m_ExpMonth; }
	public void setExpmonth(String paramExpMonth){ m_ExpMonth=paramExpMonth; }

	public String getExpyear(){ return m_ExpYear; }
	public void setExpyear(String paramExpYear){ m_ExpYear=paramExpYear; }

	/** The amount to charge (params amount); 0 until the params are set. */
	public double getGrandtotal(){ return m_GrandTotal; }

	public void setProfiledata(ProfileData paramProfileData){ m_ProfileData=paramProfileData; }

	/** internalref (transaction reference), requestapp (purpose), transactiontype, baseref, logourl, authpolicy, authurl, amount. */
	public void setParams(HashMap paramParams)
	{
		m_Params=paramParams;
		m_GrandTotal=0;
		if(BrisaNoValidations.isValidNumber((String)m_Params.get("amount"),"Amount","decimal").getStatus())
			m_GrandTotal=Double.parseDouble(((String)m_Params.get("amount")).trim());
	}

	/** Checks the form: card number (digits, Luhn), expiry month and year not past, security code, amount. */
	public StatusObj localValidate()
	{
		HashMap errors=new HashMap();
		String number=getCardDigits();
		if("".equals(number))
			errors.put("cardnumber","Card Number is empty");
		else if(!number.matches("[0-9]{13,19}")||!isLuhnValid(number))
			errors.put("cardnumber","Card Number is invalid");

		boolean monthValid=m_ExpMonth!=null&&m_ExpMonth.trim().matches("[0-9]{1,2}")
			&&Integer.parseInt(m_ExpMonth.trim())>=1&&Integer.parseInt(m_ExpMonth.trim())<=12;
		boolean yearValid=m_ExpYear!=null&&m_ExpYear.trim().matches("[0-9]{4}");
		if(!monthValid)
			errors.put("expmonth","Expiry Month is invalid");
		if(!yearValid)
			errors.put("expyear","Expiry Year is invalid");
		Calendar now=Calendar.getInstance();
		if(monthValid&&yearValid&&Integer.parseInt(m_ExpYear.trim())*12+Integer.parseInt(m_ExpMonth.trim())<now.get(Calendar.YEAR)*12+now.get(Calendar.MONTH)+1)
			errors.put("expyear","The card has expired");

		if(m_Cvv==null||"".equals(m_Cvv.trim()))
			errors.put("cvv","Security Code is empty");
		else if(!m_Cvv.trim().matches("[0-9]{3,4}"))
			errors.put("cvv","Security Code is invalid");

		StatusObj amountStatus=BrisaNoValidations.isValidNumber((String)m_Params.get("amount"),"Amount","decimal");
		if(!amountStatus.getStatus())
			errors.put("amount",amountStatus.getErrorMsg());
		else if(m_GrandTotal<=0)
			errors.put("amount","Amount should be more than 0");

		if(errors.size()>0)
			return new StatusObj(true,"Validations found ",errors);
		return new StatusObj(false,"",null);
	}

	/** Charges the amount through the card processor after the form checks; data = internalref when charged. */
	public StatusObj validate()
	{
		StatusObj local=localValidate();
		if(local.getStatus())
			return local;
		String holder=m_ProfileData.getFirstName()+" "+m_ProfileData.getLastName();
		if(CardProcessor.charge((String)m_Params.get("internalref"),(String)m_Params.get("requestapp"),m_GrandTotal,
				getCardDigits(),m_ExpMonth.trim(),m_ExpYear.trim(),m_Cvv.trim(),holder,m_ProfileData.getZip()))
			return new StatusObj(false,"",m_Params.get("internalref"));
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"validate()",
			"card declined for "+m_Params.get("requestapp")+" "+m_Params.get("internalref"),null);
		HashMap errors=new HashMap();
		errors.put("card","The card was declined");
		return new StatusObj(true,"The card was declined",errors);
	}

	/** Has the processor charge this card amount every months months from nextDate; true when set up. */
	public boolean recurringPayment(String userid,int months,String nextDate,String amount,String purpose)
	{
		boolean accepted=CardProcessor.setupRecurring(userid,purpose,amount,months,nextDate,getCardDigits(),m_ExpMonth,m_ExpYear);
		if(!accepted)
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"recurringPayment()",
				"recurring payment not set up for "+purpose+" of user "+userid,null);
		return accepted;
	}

	/** The card number without the spaces and dashes people type. */
	private String getCardDigits()
	{
		return (m_CardNumber==null)?"":m_CardNumber.replaceAll("[ -]","");
	}

	private static boolean isLuhnValid(String number)
	{
		int sum=0;
		boolean doubled=false;
		for(int i=number.length()-1;i>=0;i--)
		{
			int digit=number.charAt(i)-'0';
			if(doubled)
			{
				digit*=2;
				if(digit>9)
					digit-=9;
			}
			sum+=digit;
			doubled=!doubled;
		}
		return sum%10==0;
	}
}
