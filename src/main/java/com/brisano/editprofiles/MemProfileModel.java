/*
 * Holds the form state for a member sign-up or profile edit, sends it to AccountDB for storage and
 * to ProfileValidator for checks. Until reset runs, the AuthInfo, UserInfo and Preferences fields
 * are null; initializer and getMemProfile both call it first. initializer prepares a new sign-up
 * with a random check number and the unit's sequence ids. getMemProfile loads a stored profile
 * into fresh objects and DataHash, and setMemProfile writes them back. The validate methods report
 * errors as a StatusObj whose status is true only when problems were found.
 */
package com.brisano.editprofiles;

import com.brisano.general.EncodeNum;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.Preferences;
import com.brisano.useraccount.UserInfo;

import java.security.SecureRandom;
import java.util.HashMap;

public class MemProfileModel
{
	/**
	 * One static generator serves every instance, so no new SecureRandom is built for each
	 * sign-up.
	 */
	private static final SecureRandom RANDOM=new SecureRandom();

	StatusObj statusObj=null;

	AuthInfo m_AuthInfo=null;
	UserInfo m_UsrInfo=null;
	Preferences m_Preferences=null;

	private String m_Statement="";
	private String m_Keywords="";

	private String m_Policy="";
	private String m_RandomNum="";
	private String m_RandomNumEntry="";

	ProfileValidator validator=null;

	private String m_UserId="";
	/**
	 * Filled by getProfileFromDB and handed back to setProfileToDB; reset does not clear it, so
	 * entries from an earlier load stay unless the DB call replaces them.
	 */
	HashMap DataHash= new HashMap();
	private boolean m_SignUpFlag=true;

	public AuthInfo getAuthInfo(){return m_AuthInfo;}
	public void setAuthInfo(AuthInfo pram_AuthInfo){ m_AuthInfo=pram_AuthInfo;}

	public UserInfo getUserInfo(){return m_UsrInfo;}
	public void setUserInfo(UserInfo pram_UserInfo){ m_UsrInfo=pram_UserInfo;}

	public Preferences getPrefInfo(){return m_Preferences;}
	public void setPrefInfo(Preferences pram_Preferences){ m_Preferences=pram_Preferences;}

	public String getPolicy(){return m_Policy;}
	public void setPolicy(String pram_Policy){m_Policy=pram_Policy;}

	public String getRandomNum(){return m_RandomNum;}
	public void setRandomNum(String pram_RandomNum){m_RandomNum=pram_RandomNum;}

	public String getRandomNumEntry(){return m_RandomNumEntry;}
	public void setRandomNumEntry(String pram_RandomNumEntry){ m_RandomNumEntry=pram_RandomNumEntry;}

	public String getUserId() 	{		return m_UserId;	}
	public void setUserId(String pram_userid) 	{		this.m_UserId=pram_userid;	}

	public boolean getSignUpFlag(){return m_SignUpFlag;}
	public void setSignUpFlag(boolean pram_SignUpFlag){ m_SignUpFlag=pram_SignUpFlag;}

	public String getStatement() { return m_Statement; }
	public void setStatement(String pram_Statement){ m_Statement=pram_Statement;}

	public String getKeywords() { return m_Keywords; }
	public void setKeywords(String pram_Keywords){ m_Keywords=pram_Keywords;}

	public HashMap getDataHash() {		return DataHash;	}



/**
 * The order matters: reset must run first, because the getAuthInfo and getUserInfo calls below
 * would otherwise hit null or stale objects.
 */
public void initializer(String pram_unitid)
{
	 AccountDB accDB=null;
	 reset();

	setSignUpFlag(true);

	// nextInt(2555) yields 0 to 2554; the value is turned into a string before EncodeNum encodes
	// it into the check number the user must re-enter.
	setRandomNum(EncodeNum.encodeNum(""+RANDOM.nextInt(2555)));

	getAuthInfo().setUnitId(pram_unitid);


	accDB=new AccountDB();
	// The same sequence map feeds both AuthInfo, tagged with the role "member", and UserInfo, so
	// both objects carry identical ids.
	HashMap seqHash=accDB.getSequenceID(pram_unitid);

	getAuthInfo().setDataHash(seqHash,"member");
	getUserInfo().setDataHash(seqHash);

}//initialize

public StatusObj  insertMemberData()
{
	AccountDB accDB=null;
	StatusObj strObj=null;
	accDB=new AccountDB();
	strObj= accDB.insertMemberData(this);

	return strObj;
}//insertMemberData

public StatusObj getMemProfile(String pram_userid)
{
	StatusObj strObj=null;
	AccountDB accDB=null;
	// reset replaces the three info objects before loading, so no field from a previous user
	// survives into this profile.
	reset();
	setUserId(pram_userid);
	accDB=new AccountDB();
	strObj= accDB.getProfileFromDB(m_AuthInfo,m_UsrInfo,null,null,m_Preferences,DataHash,getUserId());
	return strObj;
}



public StatusObj setMemProfile()
{
	StatusObj strObj=null;
	AccountDB accDB=null;
	accDB=new AccountDB();
	// Keywords reach the DB only through DataHash under "keywords"; setProfileToDB takes no
	// separate keyword argument.
	DataHash.put("keywords",getKeywords());
	strObj= accDB.setProfileToDB(getAuthInfo(),getUserInfo(),null,null,getPrefInfo(),DataHash,getUserId());
	return strObj;
}

/**
 * The StatusObj here is inverted: status false with no data means no errors, and status true
 * carries the field-to-message map from ProfileValidator.
 */
public StatusObj validateMemInfo()
{
	statusObj=new StatusObj(false,"",null);
	validator=new ProfileValidator();
	HashMap hm=new HashMap();
	hm=validator.validateMemProfile(this);
	if (hm.size()>0)
		this.statusObj=new StatusObj(true,"Validations found ",hm);
	return statusObj;
}


public StatusObj validateMemSignUp()
{
	statusObj=new StatusObj(false,"",null);
	validator=new ProfileValidator();
	HashMap hm=new HashMap();
	hm=validator.validateMemSignUp(this);
	if (hm.size()>0)
		this.statusObj=new StatusObj(true,"Validations found ",hm);
	return statusObj;
}

/**
 * Returns a one-entry map keyed by the form path of the new-password field, shaped like a
 * validation error map.
 */
public HashMap changePassword()
{
	HashMap hmReturn=new HashMap();
	hmReturn.put("/authInfo/NewPassword","You should change your password");
	return hmReturn;
}

/**
 * Maps each of the twelve event category labels to a message key; this map seeds Preferences in
 * reset.
 */
public HashMap initPreferences()
{
	HashMap hmReturn=new HashMap();
	hmReturn.put("All","profile.evtcategory.all");
	 hmReturn.put("Technology","profile.evtcategory.technology");


	 hmReturn.put("Entrepeneur","profile.evtcategory.enterpreneur");
	 hmReturn.put("Business","profile.evtcategory.business");
	 hmReturn.put("Corporate","profile.evtcategory.corporate");
	 hmReturn.put("Career","profile.evtcategory.career");

	 hmReturn.put("Sports","profile.evtcategory.sports");
	 hmReturn.put("Health","profile.evtcategory.health");
	 hmReturn.put("Social","profile.evtcategory.social");
	 hmReturn.put("Community","profile.evtcategory.community");

	 hmReturn.put("Non-profit","profile.evtcategory.nonprofit");
	 hmReturn.put("Other","profile.evtcategory.other");

 return hmReturn;
}

/**
 * Only the info objects, the check-number entry and the policy are cleared; user id, statement,
 * keywords, sign-up flag and DataHash keep their values.
 */
public void  reset()
{
	m_AuthInfo=new AuthInfo();
	m_UsrInfo=new UserInfo();
	m_Preferences=new Preferences(initPreferences());
	setRandomNumEntry("");
	setPolicy("");
}

}
