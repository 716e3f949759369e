/*
 * Holds one membership plan of a club: ids, name, description, currency, prices, term, period,
 * status, creation type and discount, all as Strings with plain accessors.
 */
package com.brisano.clubs;

/** A membership plan of a community (club_membership_master row). */
public class ClubMemberShip
{
	private String m_ClubId;
	private String m_MemberShipId;
	private String m_MemberShipName;
	private String m_Description;
	private String m_CurrencyType;
	/**
	 * Price and term price are separate text values; nothing here relates one to the other.
	 */
	private String m_Price;
	private String m_TermPrice;
	/**
	 * Term and period are set independently, and only the term has a getter here.
	 */
	private String m_MshipTerm;
	private String m_MshipPeriod;
	private String m_Status;
	private String m_CreateType;
	/**
	 * Unlike every other field, which stays null until set, the discount starts at "0", so
	 * getDiscount returns "0" and not null when never set.
	 */
	private String m_Discount = "0";

	public String getClubId()
	{
		return m_ClubId;
	}

	public void setClubId(String clubId)
	{
		m_ClubId = clubId;
	}

	public String getMemberShipId()
	{
		return m_MemberShipId;
	}

	public void setMemberShipId(String memberShipId)
	{
		m_MemberShipId = memberShipId;
	}

	public String getMemberShipName()
	{
		return m_MemberShipName;
	}

	public void setMemberShipName(String memberShipName)
	{
		m_MemberShipName = memberShipName;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public void setDescription(String description)
	{
		m_Description = description;
	}

	public void setCurrencyType(String currencyType)
	{
		m_CurrencyType = currencyType;
	}

	public String getPrice()
	{
		return m_Price;
	}

	public void setPrice(String price)
	{
		m_Price = price;
	}

	public String getTermPrice()
	{
		return m_TermPrice;
	}

	public void setTermPrice(String termPrice)
	{
		m_TermPrice = termPrice;
	}

	public String getMshipTerm()
	{
		return m_MshipTerm;
	}

	public void setMshipTerm(String mshipTerm)
	{
		m_MshipTerm = mshipTerm;
	}

	public void setMshipPeriod(String mshipPeriod)
	{
		m_MshipPeriod = mshipPeriod;
	}

	public String getStatus()
	{
		return m_Status;
	}

	public void setStatus(String status)
	{
		m_Status = status;
	}

	public String getCreateType()
	{
		return m_CreateType;
	}

	public void setCreateType(String createType)
	{
		m_CreateType = createType;
	}

	public String getDiscount()
	{
		return m_Discount;
	}
}
