/*
 * Holds a manager's sign-up values in two address groups, one for the organization and one for
 * payouts, plus package, club, listing and non-profit values. Each value moves only through its
 * own getter and setter, with no derived or cross-checked values. Unlike AuthInfo, whose strings
 * start as "", every string here starts as null, and m_NonProfitOrg starts false. Callers must
 * therefore handle null before calling trim or equals on a value that may not have been set.
 */
package com.brisano.useraccount;

/** Manager profile: organization contact and payout data (mgr_profile), the club of the unit and the sign up checks. */
public class MgrInfo
{
	/**
	 * Organization contact group: URL, two address lines, phone, fax, city, state, country, zip
	 * and email.
	 */
	private String m_OrgUrl=null;
	private String m_OrgAddr1=null;
	private String m_OrgAddr2=null;
	private String m_OrgPhone=null;
	private String m_Fax=null;
	private String m_City=null;
	private String m_State=null;
	private String m_Country=null;
	private String m_Zip=null;
	private String m_OrgEmail=null;
	/**
	 * m_CheckPay is a free string; no value set is enforced.
	 */
	private String m_CheckPay=null;
	/**
	 * Payout address group. Nothing copies the organization address into it, so it stays null
	 * until set.
	 */
	private String m_PayAddr1=null;
	private String m_PayAddr2=null;
	private String m_PayPhone=null;
	private String m_PayCity=null;
	private String m_PayState=null;
	private String m_PayCountry=null;
	private String m_PayZip=null;
	/**
	 * m_Package is stored on its own and is not read from or written to AuthInfo.
	 */
	private String m_Package=null;
	private String m_ShortNameUrl=null;
	/**
	 * Club values are plain strings, set one by one.
	 */
	private String m_ClubName=null;
	private String m_ClubType=null;
	private String m_ClubDesc=null;
	private String m_ClubUrl=null;
	private String m_ListatBrisano=null;
	private String m_NonProfitDesc=null;
	/**
	 * m_RandomNum and m_RandomNumEntry are stored apart; this class never compares them.
	 */
	private String m_RandomNum=null;
	private String m_RandomNumEntry=null;
	/**
	 * m_Policy takes any string as given.
	 */
	private String m_Policy=null;
	/**
	 * Is not linked to m_NonProfitDesc: a description can be set while this stays false.
	 */
	private boolean m_NonProfitOrg=false;

	/**
	 * Each getter returns what its setter last stored, or null.
	 */
	public String getOrgUrl(){ return m_OrgUrl; }
	public void setOrgUrl(String paramOrgUrl){ m_OrgUrl=paramOrgUrl; }

	public String getOrgAddr1(){ return m_OrgAddr1; }
	public void setOrgAddr1(String paramOrgAddr1){ m_OrgAddr1=paramOrgAddr1; }

	public String getOrgAddr2(){ return m_OrgAddr2; }
	public void setOrgAddr2(String paramOrgAddr2){ m_OrgAddr2=paramOrgAddr2; }

	public String getOrgPhone(){ return m_OrgPhone; }
	public void setOrgPhone(String paramOrgPhone){ m_OrgPhone=paramOrgPhone; }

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

	public String getOrgEmail(){ return m_OrgEmail; }
	public void setOrgEmail(String paramOrgEmail){ m_OrgEmail=paramOrgEmail; }

	public String getCheckPay(){ return m_CheckPay; }
	public void setCheckPay(String paramCheckPay){ m_CheckPay=paramCheckPay; }

	public String getPayAddr1(){ return m_PayAddr1; }
	public void setPayAddr1(String paramPayAddr1){ m_PayAddr1=paramPayAddr1; }

	public String getPayAddr2(){ return m_PayAddr2; }
	public void setPayAddr2(String paramPayAddr2){ m_PayAddr2=paramPayAddr2; }

	public String getPayPhone(){ return m_PayPhone; }
	public void setPayPhone(String paramPayPhone){ m_PayPhone=paramPayPhone; }

	public String getPayCity(){ return m_PayCity; }
	public void setPayCity(String paramPayCity){ m_PayCity=paramPayCity; }

	public String getPayState(){ return m_PayState; }
	public void setPayState(String paramPayState){ m_PayState=paramPayState; }

	public String getPayCountry(){ return m_PayCountry; }
	public void setPayCountry(String paramPayCountry){ m_PayCountry=paramPayCountry; }

	public String getPayZip(){ return m_PayZip; }
	public void setPayZip(String paramPayZip){ m_PayZip=paramPayZip; }

	public String getPackage(){ return m_Package; }
	public void setPackage(String paramPackage){ m_Package=paramPackage; }

	public String getShortNameUrl(){ return m_ShortNameUrl; }
	public void setShortNameUrl(String paramShortNameUrl){ m_ShortNameUrl=paramShortNameUrl; }

	public String getClubName(){ return m_ClubName; }
	public void setClubName(String paramClubName){ m_ClubName=paramClubName; }

	public String getClubType(){ return m_ClubType; }
	public void setClubType(String paramClubType){ m_ClubType=paramClubType; }

	public String getClubDesc(){ return m_ClubDesc; }
	public void setClubDesc(String paramClubDesc){ m_ClubDesc=paramClubDesc; }

	public String getClubUrl(){ return m_ClubUrl; }
	public void setClubUrl(String paramClubUrl){ m_ClubUrl=paramClubUrl; }

	public String getListatBrisano(){ return m_ListatBrisano; }
	public void setListatBrisano(String paramListatBrisano){ m_ListatBrisano=paramListatBrisano; }

	public String getNonProfitDesc(){ return m_NonProfitDesc; }
	public void setNonProfitDesc(String paramNonProfitDesc){ m_NonProfitDesc=paramNonProfitDesc; }

	/**
	 * Returns the stored value unchanged, with no trimming.
	 */
	public String getRandomNum(){ return m_RandomNum; }
	public void setRandomNum(String paramRandomNum){ m_RandomNum=paramRandomNum; }

	public String getRandomNumEntry(){ return m_RandomNumEntry; }
	public void setRandomNumEntry(String paramRandomNumEntry){ m_RandomNumEntry=paramRandomNumEntry; }

	public String getPolicy(){ return m_Policy; }
	public void setPolicy(String paramPolicy){ m_Policy=paramPolicy; }

	/**
	 * A boolean getter named get rather than is; bean introspection accepts either form.
	 */
	public boolean getNonProfitOrg(){ return m_NonProfitOrg; }
	public void setNonProfitOrg(boolean paramNonProfitOrg){ m_NonProfitOrg=paramNonProfitOrg; }
}
