/*
 * Mutable holder for one due: its amount, description and due date as strings, plus an id. Each
 * field starts as an empty string, and is replaced by whatever the setter receives.
 */
package com.brisano.clubpayment;

public class PaymentData {


	private String m_paymentId="";
	private String m_description="";
	private String m_amount="";
	private String m_duedate="";
	
	public String getPaymentId()
	{
		return m_paymentId;
	}
	public void setPaymentId(String paymentId)
	{
		m_paymentId=paymentId;
	}
	public String getDescription()
	{
		return m_description;
	}
	public void setDescription(String description)
	{
		m_description=description;
	}
	
	public String getAmount()
	{
		return m_amount;
	}
	public void setAmount(String amount)
	{
		m_amount=amount;
	}
	
	public String getDueDate()
	{
		return m_duedate;
	}
	public void setDueDate(String duedate)
	{
		m_duedate=duedate;
	}
	
}
