/*
 * Holds one sponsor's organisation, contact and address values as plain strings, each read and
 * written through its own accessor pair, plus three form values that are only set.
 */
package com.brisano.useraccount;

/** Sponsor profile (sponsor_profile row) with the code and policy entries of the sign up form. */
public class SponsorInfo
{
	/**
	 * Every field starts as null, so a getter returns null for any value never set; setters store
	 * what they are given, null or empty included, without checking or trimming.
	 */
	private String m_OrgName=null;
	private String m_OrgUrl=null;
	private String m_OrgAddr1=null;
	private String m_OrgAddr2=null;
	private String m_OrgPhone=null;
	private String m_Email=null;
	private String m_Fax=null;
	private String m_City=null;
	private String m_State=null;
	private String m_Country=null;
	private String m_Zip=null;
	/**
	 * The form's code value and the value entered for it are kept as two separate fields; nothing
	 * in this class compares them.
	 */
	private String m_RandomNum=null;
	private String m_RandomNumEntry=null;
	private String m_Policy=null;

	public String getOrgName(){ return m_OrgName; }
	public void setOrgName(String paramOrgName){ m_OrgName=paramOrgName; }

	public String getOrgUrl(){ return m_OrgUrl; }
	public void setOrgUrl(String paramOrgUrl){ m_OrgUrl=paramOrgUrl; }

	public String getOrgAddr1(){ return m_OrgAddr1; }
	public void setOrgAddr1(String paramOrgAddr1){ m_OrgAddr1=paramOrgAddr1; }

	public String getOrgAddr2(){ return m_OrgAddr2; }
	public void setOrgAddr2(String paramOrgAddr2){ m_OrgAddr2=paramOrgAddr2; }

	public String getOrgPhone(){ return m_OrgPhone; }
	public void setOrgPhone(String paramOrgPhone){ m_OrgPhone=paramOrgPhone; }

	public String getEmail(){ return m_Email; }
	public void setEmail(String paramEmail){ m_Email=paramEmail; }

	public String getFax(){ return m_Fax; }
	public void setFax(String paramFax){ m_Fax=paramFax; }

	public String getCity(){ return m_City; }
	public void setCity(String paramCity){ m_City=paramCity; }

	public String getState(){ return m_State; }
	public void setState(String paramState){ m_State=paramState; }

	public String getCountry(){ return m_Country; }
	public void setCountry(String paramCountry){ m_Country=paramCountry; }

	public String getZip(){ return m_Zip; }
	public void setZip(String paramZip){ m_Zip=paramZip; }

	/**
	 * These three setters have no matching getters in this class, so their values can be written
	 * but not read back through it.
	 */
	public void setRandomNum(String paramRandomNum){ m_RandomNum=paramRandomNum; }
	public void setRandomNumEntry(String paramRandomNumEntry){ m_RandomNumEntry=paramRandomNumEntry; }
	public void setPolicy(String paramPolicy){ m_Policy=paramPolicy; }
}
