/*
 * Holds sponsor sign-up state and passes it to AccountDB. reset must run before the info getters
 * return usable objects; initializer calls it first. initializer then stores a random check
 * number, the unit id and the sequence ids, plus a new role id from the database.
 * insertSponsorData hands the whole model to AccountDB for storage.
 */
package com.brisano.editprofiles;

import com.brisano.general.DbUtil;
import com.brisano.general.EncodeNum;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.Preferences;
import com.brisano.useraccount.SponsorInfo;
import com.brisano.useraccount.UserInfo;

import java.security.SecureRandom;
import java.util.HashMap;

public class SponsorProfileModel
{
	/**
	 * A single static generator is shared by all instances for the sign-up check number.
	 */
	private static final SecureRandom RANDOM=new SecureRandom();

	StatusObj statusObj=null;

	ProfileValidator validator=null;

	AuthInfo m_AuthInfo=null;
	UserInfo m_UsrInfo=null;
	SponsorInfo m_SponsorInfo=null;
	Preferences m_Preferences=null;

	private String m_UserId="";
	private boolean m_SignUpFlag=true;
	private String m_Status="";

public AuthInfo getAuthInfo(){return m_AuthInfo;}
public void setAuthInfo(AuthInfo pram_AuthInfo){ m_AuthInfo=pram_AuthInfo;}

public UserInfo getUserInfo(){return m_UsrInfo;}
public void setUserInfo(UserInfo pram_UserInfo){ m_UsrInfo=pram_UserInfo;}

public SponsorInfo getSponsorInfo(){return m_SponsorInfo;}
public void setSponsorInfo(SponsorInfo pram_SponsorInfo){ m_SponsorInfo=pram_SponsorInfo;}

public Preferences getPrefInfo(){return m_Preferences;}
public void setPrefInfo(Preferences pram_Preferences){ m_Preferences=pram_Preferences;}

public String getUserId() 	{		return m_UserId;	}
public void setUserId(String pram_userid) 	{		this.m_UserId=pram_userid;	}

public boolean getSignUpFlag(){return m_SignUpFlag;}
public void setSignUpFlag(boolean pram_SignUpFlag){ m_SignUpFlag=pram_SignUpFlag;}

public String getStatus(){ return m_Status; }
public void setStatus(String pram_Status){ m_Status=pram_Status;}

/**
 * Unlike the member model, the check number is kept on SponsorInfo, not on this model.
 * nextInt(2555) yields 0 to 2554 before encoding. The role id comes from the next value of the
 * seq_roleid sequence, so each call uses up one sequence value. The map is tagged "sponsor" for
 * AuthInfo.
 */
public void initializer(String pram_unitid)
{
	 reset();
	setSignUpFlag(true);
	getSponsorInfo().setRandomNum(EncodeNum.encodeNum(""+RANDOM.nextInt(2555)));
	getAuthInfo().setUnitId(pram_unitid);
	 HashMap DataHash=null;
	AccountDB accDB=new AccountDB();
	DataHash=accDB.getSequenceID(pram_unitid);
	DataHash.put("roleid",DbUtil.getVal("select nextval('seq_roleid')",null));
	getAuthInfo().setDataHash(DataHash,"sponsor");
	getUserInfo().setDataHash(DataHash);
}

/**
 * AccountDB reads the info objects straight from this model, so initializer and the form binding
 * must have filled them first.
 */
public StatusObj  insertSponsorData()
{
	StatusObj strObj=null;
	AccountDB accDB=new AccountDB();
	strObj= accDB.insertSponsorData(this);
	return strObj;
}

public StatusObj  getSponsorProfile(String pram_userid)
{
	StatusObj strObj=null;
	AccountDB accDB=null;
	reset();
	setUserId(pram_userid);
	accDB=new AccountDB();
	strObj=new StatusObj(true,"","");
	return strObj;
}

public StatusObj setSponsorProfile()
{
	StatusObj strObj=null;
	AccountDB accDB=null;
	accDB=new AccountDB();
	strObj=new StatusObj(true,"","");
	return strObj;
}

public StatusObj validateSponsorInfo()
{
	statusObj=new StatusObj(false,"",null);
	validator=new ProfileValidator();
	HashMap hm=new HashMap();
	if (hm.size()>0)
		this.statusObj=new StatusObj(true,"Validations found ",hm);
	return statusObj;
}

public StatusObj validateSponsorSignUp()
{
	statusObj=new StatusObj(false,"",null);
	validator=new ProfileValidator();
	HashMap hm=new HashMap();
	if (hm.size()>0)
		this.statusObj=new StatusObj(true,"Validations found ",hm);
	return statusObj;
}

/**
 * Returns a one-entry map keyed by the new-password form path, shaped like a validation error map.
 */
public HashMap changePassword()
{
	HashMap hmReturn=new HashMap();
	hmReturn.put("/authInfo/NewPassword","You should change your password");
	return hmReturn;
}

/**
 * Maps the two preference labels to their stored keys; reset uses this map to build Preferences.
 */
public HashMap initPreferences()
{
	HashMap hmReturn=new HashMap();
	 hmReturn.put("Receive Email","receive_email");
	 hmReturn.put("Share Profile","profile");
	 return hmReturn;
}

/**
 * Builds fresh info objects and clears the check-number entry and policy on SponsorInfo; user id,
 * sign-up flag and status keep their values.
 */
public void  reset()
{
	m_AuthInfo=new AuthInfo();
	m_UsrInfo=new UserInfo();
	m_SponsorInfo=new SponsorInfo();
	m_Preferences=new Preferences(initPreferences());
	m_SponsorInfo.setRandomNumEntry("");
	m_SponsorInfo.setPolicy("");
}
}
