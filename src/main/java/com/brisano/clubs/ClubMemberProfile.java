/*
 * Holds one member's club, membership and account ids, membership dates, contact details, address,
 * statuses, login name, password and referral source as Strings with plain accessors. Every field
 * is null until its setter is called. Nothing here validates or links the values; callers fill and
 * read them as a flat record.
 */
package com.brisano.clubs;

/** A member of a community with the member's profile and account details. */
public class ClubMemberProfile
{
	/**
	 * Several separate ids are kept side by side (club, unit, internal, manager, member,
	 * membership, user), all as Strings, so none is parsed or compared here.
	 */
	private String m_ClubId;
	private String m_UnitId;
	private String m_InternalId;
	private String m_ManagerId;
	private String m_MemberId;
	private String m_MemberShipId;
	private String m_UserId;
	/**
	 * Start and due dates are Strings, unlike the Date fields of SubscriptionDue, so any date
	 * arithmetic needs parsing by the caller.
	 */
	private String m_StartDate;
	private String m_DueDate;
	private String m_FirstName;
	private String m_LastName;
	private String m_Email;
	/**
	 * Phone and mobile are two separate fields, each set on its own.
	 */
	private String m_PhoneNo;
	private String m_Gender;
	private String m_Mobile;
	private String m_Street;
	private String m_City;
	private String m_State;
	private String m_Zip;
	/**
	 * Status and membership status are distinct values with separate accessors.
	 */
	private String m_Status;
	private String m_LoginName;
	/**
	 * Stored exactly as passed in; this class does no encryption or checking.
	 */
	private String m_Password;
	private String m_MembershipStatus;
	/**
	 * Free text about the referral source, stored as given.
	 */
	private String m_RefSource;

	public String getClubId()
	{
		return m_ClubId;
	}

	public void setClubId(String clubId)
	{
		m_ClubId = clubId;
	}

	public String getUnitId()
	{
		return m_UnitId;
	}

	public String getInternalId()
	{
		return m_InternalId;
	}

	public void setInternalId(String internalId)
	{
		m_InternalId = internalId;
	}

	public String getManagerId()
	{
		return m_ManagerId;
	}

	public void setManagerId(String managerId)
	{
		m_ManagerId = managerId;
	}

	public String getMemberId()
	{
		return m_MemberId;
	}

	public void setMemberId(String memberId)
	{
		m_MemberId = memberId;
	}

	public String getMemberShipId()
	{
		return m_MemberShipId;
	}

	public void setMemberShipId(String memberShipId)
	{
		m_MemberShipId = memberShipId;
	}

	public String getUserId()
	{
		return m_UserId;
	}

	public void setUserId(String userId)
	{
		m_UserId = userId;
	}

	public String getStartDate()
	{
		return m_StartDate;
	}

	public void setStartDate(String startDate)
	{
		m_StartDate = startDate;
	}

	public String getDueDate()
	{
		return m_DueDate;
	}

	public void setDueDate(String dueDate)
	{
		m_DueDate = dueDate;
	}

	public String getFirstName()
	{
		return m_FirstName;
	}

	public void setFirstName(String firstName)
	{
		m_FirstName = firstName;
	}

	public String getLastName()
	{
		return m_LastName;
	}

	public void setLastName(String lastName)
	{
		m_LastName = lastName;
	}

	public String getEmail()
	{
		return m_Email;
	}

	public void setEmail(String email)
	{
		m_Email = email;
	}

	public String getPhoneNo()
	{
		return m_PhoneNo;
	}

	public void setPhoneNo(String phoneNo)
	{
		m_PhoneNo = phoneNo;
	}

	public String getGender()
	{
		return m_Gender;
	}

	public void setGender(String gender)
	{
		m_Gender = gender;
	}

	public String getMobile()
	{
		return m_Mobile;
	}

	public void setMobile(String mobile)
	{
		m_Mobile = mobile;
	}

	public String getStreet()
	{
		return m_Street;
	}

	public void setStreet(String street)
	{
		m_Street = street;
	}

	public String getCity()
	{
		return m_City;
	}

	public void setCity(String city)
	{
		m_City = city;
	}

	public String getState()
	{
		return m_State;
	}

	public void setState(String state)
	{
		m_State = state;
	}

	public String getZip()
	{
		return m_Zip;
	}

	public void setZip(String zip)
	{
		m_Zip = zip;
	}

	public String getStatus()
	{
		return m_Status;
	}

	public void setStatus(String status)
	{
		m_Status = status;
	}

	public String getLoginName()
	{
		return m_LoginName;
	}

	public void setLoginName(String loginName)
	{
		m_LoginName = loginName;
	}

	public String getPassword()
	{
		return m_Password;
	}

	public void setPassword(String password)
	{
		m_Password = password;
	}

	public String getMembershipStatus()
	{
		return m_MembershipStatus;
	}

	public void setMembershipStatus(String membershipStatus)
	{
		m_MembershipStatus = membershipStatus;
	}

	public String getRefSource()
	{
		return m_RefSource;
	}

	public void setRefSource(String refSource)
	{
		m_RefSource = refSource;
	}
}
