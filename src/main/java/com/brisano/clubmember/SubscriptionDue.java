/*
 * Holds a member's subscription due: user id, status, amount, purpose and two dates, each set and
 * read through plain accessors with no checks.
 */
package com.brisano.clubmember;

/** A pending or paid membership subscription due of a member (subscriptiondue row). */
public class SubscriptionDue
{
	private String m_UserId;
	private String m_Status;
	/**
	 * The amount stays a String, so any arithmetic needs parsing by the caller.
	 */
	private String m_AmountDue;
	private String m_Purpose;
	/**
	 * Both dates are stored by reference, so changing the Date passed to a setter changes the
	 * value this object returns.
	 */
	private java.util.Date m_DueDate;
	private java.util.Date m_EntryDate;

	public String getUserId()
	{
		return m_UserId;
	}

	public void setUserId(String userId)
	{
		m_UserId = userId;
	}

	public String getStatus()
	{
		return m_Status;
	}

	public void setStatus(String status)
	{
		m_Status = status;
	}

	public String getAmountDue()
	{
		return m_AmountDue;
	}

	public void setAmountDue(String amountDue)
	{
		m_AmountDue = amountDue;
	}

	public String getPurpose()
	{
		return m_Purpose;
	}

	public void setPurpose(String purpose)
	{
		m_Purpose = purpose;
	}

	public java.util.Date getDueDate()
	{
		return m_DueDate;
	}

	public void setDueDate(java.util.Date dueDate)
	{
		m_DueDate = dueDate;
	}

	public java.util.Date getEntryDate()
	{
		return m_EntryDate;
	}

	public void setEntryDate(java.util.Date entryDate)
	{
		m_EntryDate = entryDate;
	}
}
