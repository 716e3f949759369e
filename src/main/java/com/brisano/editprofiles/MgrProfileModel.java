/*
 * Drives manager sign-up, profile edit and account upgrade, keeping the chosen package, prices,
 * transaction id and card model between calls. initializer must run first, because it resets the
 * info objects, gets sequence ids, the transaction id and the account package list from the DB.
 * After a package is set on MgrInfo, CalculateAmount looks it up in that list and sets the totals.
 * setCardParams uses those totals and the transaction id to build the CreditCardModel that
 * insertMgrData charges. Upgrades follow a separate path through setUpgradeCardParams,
 * upgradeMgrData and revertMgrUpgrade.
 */
package com.brisano.editprofiles;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.authentication.ProfileData;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.editmgracc.AccountData;
import com.brisano.editmgracc.MgrAccountDB;
import com.brisano.general.EmailObj;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoDates;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.useraccount.AccountDB;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.MgrInfo;
import com.brisano.useraccount.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MgrProfileModel
{
	StatusObj statusObj=null;
	ProfileValidator validator=null;
	AuthDB authDB=null;
	AuthInfo m_AuthInfo=null;
	UserInfo m_UsrInfo=null;
	MgrInfo m_MgrInfo=null;
	
	/**
	 * The last account chosen by CalculateAmount or setUpgradeCardParams; fillData adds the
	 * account name only when this has been set.
	 */
	AccountData ad=null;
	final String FILE_NAME ="MgrProfileModel";

	private String m_UserId="";
	private String m_Dummy="";
	private String m_transactionid="";
	/**
	 * Set from the chosen account's setup price by CalculateAmount; it becomes the card amount,
	 * the stored term amount and the recurring charge.
	 */
	private double m_grandtotal=0;
	/**
	 * Despite its name this holds the account's term price, read and written through getDueAmount
	 * and setDueAmount.
	 */
	private double m_duedate=0;
	/**
	 * Free-form store behind getObject and setObject; reset puts null under "insertedentry", which
	 * keeps the key with a null value.
	 */
	private HashMap mgrInfo=new HashMap();	
	private HashMap accountprice = null;
	private boolean m_SignUpFlag=true;
	private boolean m_ConfigStatus=false;
	private String m_status="";
	
	
	private CreditCardModel m_card=null;
	
	private boolean m_profileflag=false;
	/**
	 * Passed to getAccountPkgInfo and replaced by the list it returns on success;
	 * getSelectedAccount searches it.
	 */
	List accounts=new ArrayList();
	private ProfileData m_ProfileData=new ProfileData();
	
	AccountDB accDB=new AccountDB();
	MgrAccountDB mgrDB=new MgrAccountDB();


	public Object getObject(String name){return mgrInfo.get(name);}
	public void setObject(String name, Object value){mgrInfo.put(name,value); }




public AuthInfo getAuthInfo(){return m_AuthInfo;}
public void setAuthInfo(AuthInfo pram_AuthInfo){ m_AuthInfo=pram_AuthInfo;}

public UserInfo getUserInfo(){return m_UsrInfo;}
public void setUserInfo(UserInfo pram_UserInfo){ m_UsrInfo=pram_UserInfo;}

public MgrInfo getMgrInfo(){return m_MgrInfo;}
public void setMgrInfo(MgrInfo pram_MgrInfo){ m_MgrInfo=pram_MgrInfo;}

public ProfileData getProfileData(){return m_ProfileData;}
public void setProfileData(ProfileData pram_ProfileData){ m_ProfileData=pram_ProfileData;}

public String getUserId() 	{		return m_UserId;	}
public void setUserId(String pram_userid) 	{		this.m_UserId=pram_userid;	}

public double getDueAmount(){	return m_duedate;	}
public void setDueAmount(double pram_dueamount)	{		m_duedate=pram_dueamount;	}

public String getDummy() 	{		return "";	}
public void setDummy(String pram_dummy) 	{}

public boolean getProfileFlag(){return m_profileflag;}
public void setProfileFlag(boolean pram_Profileflag ){ m_profileflag=pram_Profileflag;}

public boolean getConfigStatus(){return m_ConfigStatus;}
public void setConfigStatus(boolean pram_confFlag ){ m_ConfigStatus=pram_confFlag;}

public void setCard(CreditCardModel card){ m_card=card;}
public CreditCardModel getCard(){return m_card;}

public boolean getSignUpFlag(){return m_SignUpFlag;}
public void setSignUpFlag(boolean pram_SignUpFlag){ m_SignUpFlag=pram_SignUpFlag;}

public String getTransactionid(){return m_transactionid;}
public void setTransactionid(String pram_transactionid ){ m_transactionid=pram_transactionid;}

public double getGrandTotal(){return m_grandtotal;}
public void setGrandTotal(double pram_Total ){ m_grandtotal=pram_Total;}

public String getStatus(){return m_status;}
public void setStatus(String pram_Status){ m_status=pram_Status;}

/**
 * DataHash from getMgrSequenceID must hold a "transactionid" string, which is encoded and also
 * stored uppercase on MgrInfo as its check number. m_UserId is read back from AuthInfo's data hash
 * after setDataHash, so the "userid" key must come from that map.
 */
public void initializer()
{
	 reset();

	setSignUpFlag(true);
	HashMap DataHash=null;
	DataHash=accDB.getMgrSequenceID();
	accountprice=accDB.getAccountPrice();
	m_transactionid=EncodeNum.encodeNum(((String)DataHash.get("transactionid")));
	getMgrInfo().setRandomNum(m_transactionid.toUpperCase());
	getAuthInfo().setDataHash(DataHash,"mgr");
	getUserInfo().setDataHash(DataHash);
	m_UserId = (String)getAuthInfo().getDataHash().get("userid");
	getAccountsInfo();

}
/**
 * A null or failed StatusObj from the DB is returned unchanged and the current list is kept; on
 * success a new status wrapping the refreshed list is returned.
 */
public StatusObj getAccountsInfo()
{
	StatusObj accountInfo = new StatusObj(false, "", null);

	accountInfo = mgrDB.getAccountPkgInfo(accounts);
	if(accountInfo==null || !accountInfo.getStatus())
		return accountInfo;
	accounts = (List)accountInfo.getData();
	return new StatusObj(true, "", accounts);

}
/**
 * Linear search for the account whose pkg equals MgrInfo's package and returns the first match;
 * with no match a new AccountData is returned instead of null.
 */
public AccountData getSelectedAccount(){
	AccountData ad=null;
	int count = accounts.size();
	for (int i=0;i<(accounts.size());i++)
	{
		ad = (AccountData)accounts.get(i);
		if(ad.pkg.equals(getMgrInfo().getPackage()))
		{
			count = accounts.size();
			return ad;
		}
	}
	return new AccountData();
}
/**
 * The price strings must parse as numbers, as parseDouble throws otherwise; for example a setup
 * price of "49.99" and a term price of "9.99" give a grand total of 49.99 and a due amount of
 * 9.99.
 */
public void CalculateAmount(){
	ad=getSelectedAccount();
	m_grandtotal=Double.parseDouble(ad.setupprice);
	m_duedate=Double.parseDouble(ad.termprice);
}
	public StatusObj localValidateCard()
	{
		return m_card.localValidate();
	}
	public StatusObj  ExtValidateCard()
	{
		return m_card.validate();
	}

	/**
	 * Builds a fresh card model for a one-time sign-up charge. The amount is the grand total
	 * turned into a string, so 49.99 becomes "49.99" and 0 becomes "0.0". Call SetProfileData
	 * first so the card gets filled contact details.
	 */
	public void setCardParams()
	{
		HashMap carddata=new HashMap();
		m_card=new CreditCardModel();
		carddata.put("internalref",m_transactionid);
		carddata.put("requestapp","MANAGER_SIGNUP");
		carddata.put("transactiontype","onetime");
		carddata.put("baseref","/card");
		carddata.put("logourl","");
		carddata.put("authpolicy","");
		carddata.put("authurl","");
		carddata.put("amount",""+m_grandtotal);
		m_card.setParams(carddata);
		m_card.setProfiledata(m_ProfileData);
	}
	/**
	 * Delegates to AccountDB, passing this whole model so the DB layer can read which manager
	 * records to remove.
	 */
	public void removeMgrData()
	{
		accDB.removeMemberData(this);
	}


	/**
	 * Delegates to MgrAccountDB, which reads this model and the session's Authenticate; a local
	 * instance is used, not the mgrDB field.
	 */
	public   void revertMgrUpgrade(Authenticate authenticate)
	{
		MgrAccountDB accDB=new MgrAccountDB();
		accDB.revertMgrUpgrade(this,authenticate);

	}

	public   StatusObj  upgradeMgrData(Authenticate authenticate)
	{
		MgrAccountDB accDB=new MgrAccountDB();
		StatusObj strObj=null;
		strObj= accDB.upgradeAccPackage(this,authenticate);
		return strObj;

	}


	/**
	 * Checks only the MgrInfo unit fields, passing an empty extra map; status true means errors
	 * were found.
	 */
	public StatusObj validateMgrUpgrade()
	{
		statusObj=new StatusObj(false,"",null);
		validator=new ProfileValidator();
		HashMap tE=new HashMap();
		HashMap hm=new HashMap();
		hm=validator.validateUnitInfo(getMgrInfo(),tE);
		if (hm.size()>0)
			this.statusObj=new StatusObj(true,"Validations found ",hm);
		return statusObj;
	}

	/**
	 * Refreshes the package list before the lookup, so prices reflect the DB now. A new
	 * transaction sequence id is encoded as the card reference. If the profile load for userid
	 * fails, the card gets an empty ProfileData. Unlike sign-up, the amount is the term price
	 * string exactly as stored.
	 */
	public void setUpgradeCardParams(String userid)
	{
		getAccountsInfo();
		ad=getSelectedAccount();

		HashMap carddata=new HashMap();

		AccountDB accDb=new AccountDB();
		String transactionid=accDb.getTransSeqID();
		String trid = EncodeNum.encodeNum(transactionid);
		CreditCardModel card=null;
		ProfileData profileData=new ProfileData();
		StatusObj sb=accDb.setProfileData(userid);
		if(sb.getStatus())
		profileData=(ProfileData)sb.getData();
		card=new CreditCardModel();
		carddata.put("internalref",trid);
		carddata.put("requestapp","UPGRADE_ACC");
		carddata.put("transactiontype","onetime");
		carddata.put("baseref","/card");
		carddata.put("logourl","");
		carddata.put("authpolicy","");
		carddata.put("authurl","");
		carddata.put("amount",ad.termprice);
		card.setParams(carddata);
		card.setProfiledata(profileData);
		setCard(card);
	}


/**
 * Before the insert, the next pay date, the purpose and the grand total as term amount go into
 * AuthInfo's data hash, so the DB layer can store them. A recurring payment is set up only if the
 * insert succeeded, the total is above zero and the organisation is not marked non-profit. m_card
 * must be set by then, or the call fails.
 */
public StatusObj  insertMgrData()
{
	 StatusObj strObj=new StatusObj(false, "", null);
	 AccountDB accDb=new AccountDB();
	 String nextpdate=BrisanoDates.getNextPayDate(1);
			getAuthInfo().getDataHash().put("nextpaydate",nextpdate);
			getAuthInfo().getDataHash().put("purpose", "MGR_SUBSCRIPTION");

			getAuthInfo().getDataHash().put("termamount",getGrandTotal()+"");
		strObj=accDb.insertMgrData(this);
	if(strObj.getStatus()){
		if(getGrandTotal()>0&& !getMgrInfo().getNonProfitOrg()){
		m_card.recurringPayment((String)getAuthInfo().getDataHash().get("userid"),1,nextpdate, getGrandTotal()+"","MGR_SUBSCRIPTION");
	}
	}
	return strObj;
}//insertMgrData

/**
 * reset runs before the load, so the fresh AuthInfo, UserInfo and MgrInfo are the objects the DB
 * fills; the preference and data-map slots are passed as null.
 */
public StatusObj  getMgrProfile(String pram_userid)
{
	StatusObj strObj=null;
	AccountDB accDB=null;
	reset();
	setUserId(pram_userid);
	accDB=new AccountDB();
	strObj= accDB.getProfileFromDB(m_AuthInfo,m_UsrInfo,m_MgrInfo,null,null,null,getUserId());
	return strObj;

}


/**
 * Writes back the same three info objects that getMgrProfile filled, keyed by the stored user id.
 */
public StatusObj setMgrProfile()
{
	StatusObj strObj=null;
	AccountDB accDB=null;
	accDB=new AccountDB();

	strObj= accDB.setProfileToDB(getAuthInfo(),getUserInfo(),getMgrInfo(),null,null,null,getUserId());
	return strObj;
}

/**
 * Status true with a field-to-message map means the profile has errors; status false means it
 * passed.
 */
public StatusObj validateMgrInfo()
{
	authDB=new AuthDB();
	statusObj=new StatusObj(false,"",null);
	HashMap hm=new HashMap();
	validator=new ProfileValidator();
	hm=validator.validateMgrProfile(this);
	if (hm.size()>0)
		this.statusObj=new StatusObj(true,"Validations found ",hm);
	return statusObj;
}

/**
 * Same shape as validateMgrInfo, but runs the validator's edit-profile rules.
 */
public StatusObj validateEditMgrInfo()
{
	authDB=new AuthDB();
	statusObj=new StatusObj(false,"",null);
	HashMap hm=new HashMap();
	validator=new ProfileValidator();
	hm=validator.validateEditMgrProfile(this);
	if (hm.size()>0)
		this.statusObj=new StatusObj(true,"Validations found ",hm);
	return statusObj;
}



public StatusObj validateMgrSignUp()
{
	statusObj=new StatusObj(false,"",null);
	validator=new ProfileValidator();
	HashMap hm=new HashMap();
	hm=validator.validateMgrSignUp(this);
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
 * Copies name, email, phone and company from UserInfo and AuthInfo, and the address from MgrInfo,
 * into the ProfileData that setCardParams hands to the card.
 */
public void SetProfileData()
{
	m_ProfileData.setFirstName(getUserInfo().getFirstName());
	m_ProfileData.setLastName(getUserInfo().getLastName());
	m_ProfileData.setEmail(getUserInfo().getEmail());
	m_ProfileData.setPhone(getUserInfo().getPhone());
	m_ProfileData.setCompany(getAuthInfo().getOrgName());

	m_ProfileData.setState(getMgrInfo().getState());
	m_ProfileData.setCity(getMgrInfo().getCity());
	m_ProfileData.setStreet1(getMgrInfo().getOrgAddr1());
	m_ProfileData.setStreet2(getMgrInfo().getOrgAddr2());
	m_ProfileData.setZip(getMgrInfo().getZip());
}

/**
 * The template's placeholders are replaced from fillData before sending. Any exception is logged
 * at INFO level and swallowed, so a mail failure never interrupts sign-up.
 */
public void SendEmail()
{
	try{
	EmailObj eObj=BrisanoMail.getEmailObj();
	String msg="Dear #**firstname**# #**lastname**#,\n\n\nThank you for signing up Manager Account at Acme Portal. Your account is being processed for approval. You will be receiving Approval confirmation email along with login details shortly.\n\n\nIf you have any questions, please send email to support@portal.example \n\n\n\nCheers,\nAcme Portal Team";

	String body=TemplateConverter.getMessage(fillData(),msg);
	eObj.setTo(m_UsrInfo.getEmail());
	eObj.setFrom("support@portal.example");
	eObj.setBcc("staff@portal.example,newsignup@portal.example");
	eObj.setSubject("Welcome to Acme Portal");
	eObj.setTextMessage(body);
	eObj.setSendMailStatus(new SendMailStatus("0","MGR_SIGNUP",m_UserId,"1"));
	BrisanoMail.sendTextMail(eObj);
	}catch(Exception e){
	 BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.INFO,FILE_NAME,"SendEmail()", " There is an error in send mail: ",e);
	}
}

/**
 * Keys are the literal placeholder tokens; account, user name and sign-up password entries are
 * supplied even though the current template uses only the two name tokens.
 */
public Map fillData()
{
	Map msgHashMap=new HashMap();
	msgHashMap.put("#**firstname**#",m_UsrInfo.getFirstName());
	msgHashMap.put("#**lastname**#",m_UsrInfo.getLastName());
	if(ad!=null)
		msgHashMap.put("#**account**#",ad.name);
	msgHashMap.put("#**userid**#",m_AuthInfo.getUserName());
	msgHashMap.put("#**password**#",m_AuthInfo.getSignUpPwd());
 return msgHashMap;
}
/**
 * Clears only the info objects, the two flags and the inserted-entry marker; the account list,
 * card, totals, transaction id and user id are kept.
 */
public void  reset()
{
	m_AuthInfo=new AuthInfo();
	m_UsrInfo=new UserInfo();
	m_MgrInfo=new MgrInfo();
	m_MgrInfo.setRandomNumEntry("");
	m_MgrInfo.setPolicy("");
	m_MgrInfo.setPackage("");
	m_profileflag = false;
	m_ConfigStatus=false;
	setObject("insertedentry",null);
}

}
