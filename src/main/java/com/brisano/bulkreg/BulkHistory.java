/*
 * Holds one bulk booking's date, transaction id, name, email and grand total, filled through
 * setters.
 */
package com.brisano.bulkreg;

/** One bulk registration transaction in the booking history. */
public class BulkHistory
{
	/**
	 * Kept as a java.util.Date and stored by reference, as the setter does no copy.
	 */
	private java.util.Date m_BookDate;
	private String m_TransId;
	private String m_FName;
	private String m_LName;
	private String m_Email;
	/**
	 * The total is kept as text, not parsed to a number here.
	 */
	private String m_GrandTotal;

	public void setBookDate(java.util.Date bookDate)
	{
		m_BookDate = bookDate;
	}

	public void setTransId(String transId)
	{
		m_TransId = transId;
	}

	public void setFName(String fName)
	{
		m_FName = fName;
	}

	public void setLName(String lName)
	{
		m_LName = lName;
	}

	public String getEmail()
	{
		return m_Email;
	}

	public void setEmail(String email)
	{
		m_Email = email;
	}

	public String getGrandTotal()
	{
		return m_GrandTotal;
	}

	public void setGrandTotal(String grandTotal)
	{
		m_GrandTotal = grandTotal;
	}
}
