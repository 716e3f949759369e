/*
 * Holds one coupon's owner (group id and type), id, name, description and discount as Strings with
 * plain accessors.
 */
package com.brisano.coupon;

/** A discount coupon of an event or community (coupon_master row). */
public class CouponInfo
{
	/**
	 * Group id and group type are set separately; the pair identifies the owner together, so both
	 * need to be set.
	 */
	private String m_GroupId;
	private String m_GroupType;
	private String m_CouponId;
	private String m_Name;
	private String m_Description;
	/**
	 * The discount is text, parsed by whoever applies it.
	 */
	private String m_Discount;

	public String getGroupId()
	{
		return m_GroupId;
	}

	public void setGroupId(String groupId)
	{
		m_GroupId = groupId;
	}

	public String getGroupType()
	{
		return m_GroupType;
	}

	public void setGroupType(String groupType)
	{
		m_GroupType = groupType;
	}

	public void setCouponId(String couponId)
	{
		m_CouponId = couponId;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public void setDescription(String description)
	{
		m_Description = description;
	}

	public String getDiscount()
	{
		return m_Discount;
	}

	public void setDiscount(String discount)
	{
		m_Discount = discount;
	}
}
