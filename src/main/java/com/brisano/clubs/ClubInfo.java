/*
 * Holds one community's ids, name, description, logo, url, city, state and listing flag as
 * Strings, each null until its setter runs; nothing here validates or converts them.
 */
package com.brisano.clubs;

/** A community (clubinfo row) with its url and listing config. */
public class ClubInfo
{
	private String m_ClubId;
	/**
	 * Links the club to an org_unit id, the same kind of id AuthDB reads as unit_id.
	 */
	private String m_UnitId;
	private String m_ManagerId;
	/**
	 * Kept as text like the other ids; the getter returns exactly what was set.
	 */
	private String m_ConfigId;
	private String m_Category;
	private String m_ClubName;
	private String m_Description;
	private String m_ClubLogo;
	private String m_ClubURL;
	private String m_ClubCity;
	private String m_ClubState;
	/**
	 * Stored as a String flag, not a boolean, so callers compare its text themselves.
	 */
	private String m_ListAtBrisano;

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

	public void setUnitId(String unitId)
	{
		m_UnitId = unitId;
	}

	public String getManagerId()
	{
		return m_ManagerId;
	}

	public void setManagerId(String managerId)
	{
		m_ManagerId = managerId;
	}

	public String getConfigId()
	{
		return m_ConfigId;
	}

	public void setConfigId(String configId)
	{
		m_ConfigId = configId;
	}

	public String getCategory()
	{
		return m_Category;
	}

	public void setCategory(String category)
	{
		m_Category = category;
	}

	public String getClubName()
	{
		return m_ClubName;
	}

	public void setClubName(String clubName)
	{
		m_ClubName = clubName;
	}

	public String getDescription()
	{
		return m_Description;
	}

	public void setDescription(String description)
	{
		m_Description = description;
	}

	public String getClubLogo()
	{
		return m_ClubLogo;
	}

	public void setClubLogo(String clubLogo)
	{
		m_ClubLogo = clubLogo;
	}

	public String getClubURL()
	{
		return m_ClubURL;
	}

	public void setClubURL(String clubURL)
	{
		m_ClubURL = clubURL;
	}

	public String getClubCity()
	{
		return m_ClubCity;
	}

	public void setClubCity(String clubCity)
	{
		m_ClubCity = clubCity;
	}

	public String getClubState()
	{
		return m_ClubState;
	}

	public void setClubState(String clubState)
	{
		m_ClubState = clubState;
	}

	public String getListAtBrisano()
	{
		return m_ListAtBrisano;
	}

	public void setListAtBrisano(String listAtBrisano)
	{
		m_ListAtBrisano = listAtBrisano;
	}
}
