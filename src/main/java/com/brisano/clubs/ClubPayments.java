/*
 * Holds one club payment as string properties with a plain getter and setter each; nothing is
 * parsed or checked, so dates and amounts keep whatever text the caller supplies.
 */
package com.brisano.clubs;

public class ClubPayments
{
      private String payId;
      private String clubId;
      private String memberId;
      /**
       * Only setPayDate and getPayDate touch this capitalised field.
       */
      private String PayDate;
      private String payAmount;
	private String payPurpose;
	private String payMode;


     
	 public void setPayId(String payid)
	{
	payId = payid;
	}
	public String getPayId()
	{
	return payId;
	}
	
	public void setClubId(String clubid)
	{
	clubId = clubid;
	}
	public String getClubId()
	{
	return clubId;
	}
	
	public void setMemberId(String memberid)
	{
	memberId = memberid;
	}
	public String getMemberId()
	{
	return memberId;
	}

	public void setPayDate(String paydate)
	{
	PayDate = paydate;
	}
	public String getPayDate()
	{
	return PayDate;
	}


	public void setPayAmount(String payamount)
	{
	payAmount = payamount;
	}
	public String getPayAmount()
	{
	return payAmount;
	}

	public void setPayPurpose(String payPurposes)
	{
	payPurpose = payPurposes;
	}
	public String getPayPurpose()
	{
	return payPurpose;
	}


public void setPayMode(String payModes)
	{
	payMode = payModes;
	}
	public String getPayMode()
	{
	return payMode;
	}


}
