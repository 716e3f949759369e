/*
 * Holds one ticket's settings, with name, price and capacity as text and activation and cut-off as
 * DateTime values, and checks them by writing messages into a map the caller passes in. validate
 * runs the name, price and capacity checks and then calls validateTicketDates, so one call can add
 * several entries under distinct keys. If one map is shared by several tickets, the keys repeat,
 * so only the last ticket's message per key survives.
 */
package com.brisano.event;

import java.util.Date;
import java.util.HashMap;

public class AttendeeTicket
{

	/**
	 * Price and capacity are held as strings; validate only parses them to test their format and
	 * never stores a number.
	 */
	private String m_TicketType="Public";
	private String m_TicketName ="";
	private String m_TicketPrice ="";
	private String m_MaxTicket ="";
	private DateTime m_ActiveDate = new DateTime();
	private DateTime m_CutDate = new DateTime();

	public String getTicketType()
	{
		return m_TicketType;
	}
	public void setTicketType(String p_TicketType)
	{
		this.m_TicketType = p_TicketType;
	}

	public String getTicketName()
	{
		return m_TicketName;
	}
	public void setTicketName(String p_TicketName)
	{
		this.m_TicketName = p_TicketName;
	}

	public String getTicketPrice()
	{
		return m_TicketPrice;
	}
	public void setTicketPrice(String p_TicketPrice)
	{
		this.m_TicketPrice = p_TicketPrice;
	}

	public DateTime getActiveDate()
	{
		return m_ActiveDate;
	}
	public void setActiveDate(DateTime p_ActiveDate)
	{
		this.m_ActiveDate = p_ActiveDate;
	}

	public DateTime getCutDate()
	{
		return m_CutDate;
	}
	public void setCutDate(DateTime p_CutDate)
	{
		this.m_CutDate = p_CutDate;
	}

	public String getMaxTicket()
	{
		return m_MaxTicket;
	}
	public void setMaxTicket(String p_MaxTicket)
	{
		this.m_MaxTicket = p_MaxTicket;
	}

	public boolean isNotEmpty()
	{
		boolean rtnval = false;
		// Concatenating lets one test cover both fields: name "" and price "10" give "10", so the
		// ticket counts as filled; capacity and dates are ignored.
		if(!"".equals(m_TicketName+m_TicketPrice ))
		{
			rtnval = true;
		}
		return rtnval;
	}

	public void validate(HashMap p_statusHash, String p_TicketName)
	{
		if("".equals(getTicketName()))
		{
			p_statusHash.put("TicketName","Ticket Name is missing for "+p_TicketName);
		}

		try
		{
			// The parsed value is discarded, so "-5" passes; "" throws NumberFormatException and
			// null throws NullPointerException, and the catch handles both.
			Double.parseDouble(getTicketPrice());
		}
		catch(Exception ex)
		{
			p_statusHash.put("Price","Price is not in valid format for "+p_TicketName);
		}

		try
		{
			// Whole numbers only: "10.5" or "" fails here.
			Integer.parseInt(getMaxTicket());
		}
		catch(Exception ex)
		{
			p_statusHash.put("capacity","Capacity is not in valid format for "+p_TicketName);
		}
		validateTicketDates(p_statusHash, p_TicketName);
	}

	public void validateTicketDates(HashMap p_statusHash, String p_TicketName)
	{
		Date currentDate = new Date();
		try
		{
			Date startDateTime= getActiveDate().getDateTime();
			// The activation time must be strictly later than now; a time equal to now is
			// rejected.
			if(!startDateTime.after(currentDate))
			{
				p_statusHash.put("/startDate","Activation Date should not be before present date for "+p_TicketName);
			}

			Date endDateTime= getCutDate().getDateTime();
			// The cut-off is compared with the activation time, not with now, and must also be
			// strictly later.
			if(!endDateTime.after(startDateTime))
			{
				p_statusHash.put("/endDate","End Date should not be before start date for "+p_TicketName);
			}
		}
		catch(Exception e)
		{
			// An exception anywhere in the block, such as from getDateTime, skips the remaining
			// date checks and yields this single message.
			p_statusHash.put("/startMinute","Date is not in valid format for " +p_TicketName);
		}

	}
}
