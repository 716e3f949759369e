/*
 * Plain holder for a club's id, name, description, login title, club and sign-up URLs and
 * membership array, with one getter and setter per field and no checks. Id, name and description
 * start as empty strings, while the title, both URLs and the memberships start as null, so readers
 * must handle null for those.
 */
package com.brisano.event;

public class ClubData
{
	private String m_ClubId ="";
	private String m_Name ="";
	private String m_Desc = "";
	private String m_LoginTitle= null;
	private String m_cluburl=null;
	private String m_signupcluburl=null;
	private Membership[] m_Memberships = null;

	public String getClubId()
	{
	return m_ClubId;
	}

	public void setClubId(String p_clubId)
	{
	    this.m_ClubId=p_clubId;
	}


	public String getName()
	{
	return m_Name;
	}

	public void setName(String p_Name)
	{
	    this.m_Name=p_Name;
	}


	public String getDesc()
	{
	return m_Desc;
	}

	public void setDesc(String p_Desc)
	{
	    this.m_Desc=p_Desc;
	}
	//getClubUrl//
	public String getClubUrl()
	{
	return m_cluburl;
	}

	public void setClubUrl(String p_Url)
	{
	    this.m_cluburl=p_Url;
	}


	public String getLoginTitle()
	{
	return m_LoginTitle;
	}

	public void setLoginTitle(String p_loginTitle)
	{
	    this.m_LoginTitle=p_loginTitle;
	}

	public String getSignUpClubUrl()
	{
	return m_signupcluburl;
	}

	public void setSignUpClubUrl(String p_signupcluburl)
	{
	    this.m_signupcluburl=p_signupcluburl;
	}


	/**
	 * Returns the stored array itself, so element changes made by a caller show up here.
	 */
	public Membership[] getMemberships()
	{
		return m_Memberships;
	}

	public void setMemberships(Membership[] p_memberships)
	{
	    this.m_Memberships=p_memberships;
	}

}
