package com.brisano.useraccount;

import java.util.HashMap;

/** Login part of a profile (authentication row, unit and organization) and the hash the AccountDB inserts read. */
public class AuthInfo
{
	private String m_UnitId="";
	private String m_UserName="";
	private String m_DBUserName="";
	private String m_DBPassword="";
	private String m_NewPassword="";
	private String m_RePassword="";
	private String m_OrgId="";
	private String m_OrgName="";
	private String m_UnitPackage="";
	private HashMap DataHash=new HashMap();

	public String getUnitId(){ return m_UnitId; }
	public void setUnitId(String paramUnitId){ m_UnitId=paramUnitId; }

	public String getUserName(){ return m_UserName; }
	public void setUserName(String paramUserName){ m_UserName=paramUserName; }

	public String getDBUserName(){ return m_DBUserName; }
	public void setDBUserName(String paramDBUserName){ m_DBUserName=paramDBUserName; }

	public String getDBPassword(){ return m_DBPassword; }
	public void setDBPassword(String paramDBPassword){ m_DBPassword=paramDBPassword; }

	public String getNewPassword(){ return m_NewPassword; }
	public void setNewPassword(String paramNewPassword){ m_NewPassword=paramNewPassword; }

	public String getRePassword(){ return m_RePassword; }
	public void setRePassword(String paramRePassword){ m_RePassword=paramRePassword; }

	public String getOrgId(){ return m_OrgId; }
	public void setOrgId(String paramOrgId){ m_OrgId=paramOrgId; }

	public String getOrgName(){ return m_OrgName; }
	public void setOrgName(String paramOrgName){ m_OrgName=paramOrgName; }

	public String getUnitPackage(){ return m_UnitPackage; }
	public void setUnitPackage(String paramUnitPackage){ m_UnitPackage=paramUnitPackage; }

	/** The password to store: the new one when one was entered, else the one read from the database. */
	public String getPassword()
	{
		if(m_NewPassword!=null&&!"".equals(m_NewPassword.trim()))
			return m_NewPassword;
		return m_DBPassword;
	}

	/** The password chosen on the sign up form. */
	public String getSignUpPwd()
	{
		return m_NewPassword;
	}

	/**
	 * Takes the ids drawn for a new account (userid, orgid, unitid, roleid) and the
	 * role and status of the kind of account: "member", "mgr" or "sponsor".
	 */
	public void setDataHash(HashMap seqHash,String kind)
	{
		DataHash.put("userid",(String)seqHash.get("userid"));
		DataHash.put("orgid",(String)seqHash.get("orgid"));
		DataHash.put("unitid",(String)seqHash.get("unitid"));
		DataHash.put("roleid",(String)seqHash.get("roleid"));
		DataHash.put("membershipstatus","DIRECT");
		DataHash.put("roletype","1");
		if("mgr".equals(kind))
		{
			DataHash.put("rolecode","MGR");
			DataHash.put("rolename","Manager");
			DataHash.put("acctstatus","4");
		}
		else if("sponsor".equals(kind))
		{
			DataHash.put("rolecode","SPR");
			DataHash.put("rolename","Sponsor");
			DataHash.put("acctstatus","1");
		}
		else
		{
			DataHash.put("rolecode","MEM");
			DataHash.put("rolename","Member");
			DataHash.put("acctstatus","1");
		}
	}

	/** The account hash with the login name, password and organization name as entered so far. */
	public HashMap getDataHash()
	{
		DataHash.put("loginname",m_UserName);
		DataHash.put("password",getPassword());
		DataHash.put("orgname",m_OrgName);
		return DataHash;
	}
}
