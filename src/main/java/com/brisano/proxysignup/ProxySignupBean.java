/*
 * Holds one proxy signup's state: the unit and server settings, the user id, the amount, the card,
 * and the profile and transaction id loaded from the database. initialize() must run before
 * setCardParams(), because it creates profileData, fills it from getProxyInfo, and sets
 * transactionId. setCardParams() then copies transactionId, grandTotal and profileData into a new
 * CreditCardModel. signupProxy() and removeProxyFromDB() pass the bean itself to ProxySignupDB,
 * which reads its getters.
 */
package com.brisano.proxysignup;

import com.brisano.authentication.ProfileData;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.general.EncodeNum;
import com.brisano.general.StatusObj;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProxySignupBean
{
	/**
	 * Raw values keyed by upper-case names such as TRANSACTION_ID and FIRSTNAME; initialize()
	 * replaces the map, so anything stored earlier through setObject is dropped.
	 */
	private HashMap proxyInfo = new HashMap();
	/**
	 * Stays null until resetUserSelections() runs; SetProfileData() and setCardParams() both
	 * depend on it.
	 */
	private ProfileData profileData = null;
	private String serverName = "";
	/**
	 * Unless changed, these port defaults are what ProxySignup() writes into proxyconfig.
	 */
	private String serverPort = "8080";
	private String sslPort = "443";
	private String transactionId = "";
	private String unitId = "";
	private String userId = "";
	/**
	 * Passed to the card as text by setCardParams(), so the default becomes "40.0".
	 */
	private double grandTotal=40.0;
	private boolean supported=false;
	/**
	 * initialize() declares a local of the same name, so only validateProxyProfile() assigns this
	 * field.
	 */
	StatusObj statusObj = null;
	private CreditCardModel card = null;

	public ProxySignupBean()
	{
	}

	public Object getObject(String name)
	{
		return (Object) proxyInfo.get(name);
	}

	public void setObject(String name,Object obj)
	{
		proxyInfo.put(name,obj);
	}

	public String getServerName()
	{
		return serverName;
	}
	public void setServerName(String sname)
	{
		serverName=sname;
	}
	public String getTransactionId()
	{
		return transactionId;
	}
	public void setTransactionId(String tid)
	{
		this.transactionId = tid;
	}
	public String getServerPort()
	{
		return serverPort;
	}
	public void setServerPort(String value)
	{
		this.serverPort = value;
	}
	public String getSslPort()
	{
		return sslPort;
	}
	public void setSslPort(String value)
	{
		this.sslPort = value;
	}
	public boolean getSupported()
	{
		return supported;
	}
	public void setSupported(boolean supported)
	{
		this.supported = supported;
	}
	public String getUnitId()
	{
		return unitId;
	}
	public void setUnitId(String value)
	{
		this.unitId = value;
	}

	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String value)
	{
		this.userId = value;
	}
	public double getGrandTotal()
	{
		return grandTotal;
	}
	public void setGrandTotal(double total)
	{
		this.grandTotal = total;
	}

	public void setCard(CreditCardModel card)
	{
		this.card = card;
	}
	public CreditCardModel getCard()
	{
		return card;
	}
	public StatusObj signupProxy()
	{
		StatusObj  sobj=null;
		// A fresh ProxySignupDB per call; its status is true only when the proxyconfig insert
		// succeeded.
		sobj= new ProxySignupDB().ProxySignup(this);
		return sobj;
	}

	public void removeProxyFromDB()
	{
		// Errors are logged inside ProxySignupDB and are not reported back to the caller.
		new ProxySignupDB().unsignupproxy(this);
	}
	public void calculateAmounts()
	{
	}
	public void resetUserSelections()
	{
		// A new ProfileData here is what lets SetProfileData() call setters without a
		// NullPointerException.
		profileData=new ProfileData();
		transactionId="";
	}
	public boolean initialize()
	{
		StatusObj statusObj = null;
		resetUserSelections();
		ProxySignupDB proxySignUpDB=new ProxySignupDB();
		// A new map on each call keeps keys from an earlier load from surviving a failed or
		// partial one.
		proxyInfo = new HashMap();
		statusObj = proxySignUpDB.getProxyInfo(userId,proxyInfo);

		if(statusObj.getStatus())
		{
			// The sequence value is encoded and upper-cased; the result becomes the card's
			// internalref and the email's transaction token.
			transactionId = EncodeNum.encodeNum((String)proxyInfo.get("TRANSACTION_ID")).toUpperCase();
			SetProfileData(proxyInfo);
		}
		return statusObj.getStatus();

	}
	public StatusObj localValidateCard()
	{
		// card is null until setCard() or setCardParams() runs, so calling this earlier throws
		// NullPointerException.
		return card.localValidate();
	}
	public StatusObj ExtValidateCard()
	{
		return card.validate();
	}
	public Map fillData()
	{
		Map emailMap=new HashMap();
		Date today= new Date();
		// Each key is a delimited placeholder token mapped to its text; the date uses
		// Date.toString()'s default format.
		emailMap.put( "#**date**#",today.toString() );
		emailMap.put( "#**oppturnityname**#","" );
		emailMap.put( "#**Transactionid**#",transactionId);
		emailMap.put( "#**ebeephone**#","55500100");
		emailMap.put( "#**ebeesupport**#","support@vendor.example");
		return emailMap;
	}
	public void SendEmail()
	{
	}

	public void setCardParams()
	{

		HashMap params = new HashMap();
		// Replaces any card supplied earlier through setCard().
		card = new CreditCardModel();
		params.put("internalref",transactionId);
		params.put("requestapp","PROXY_SIGNUP");
		params.put("transactiontype","onetime");
		params.put("baseref","/card");
		params.put("logourl","");
		params.put("authpolicy","");
		params.put("authurl","");
		// Concatenation turns the double into text, e.g. 40.0 becomes "40.0".
		params.put("amount",grandTotal +"");
		card.setParams(params);
		card.setProfiledata(profileData);

	}
	public StatusObj validateProxyProfile()
	{
		statusObj = new StatusObj(false,"",null);
		HashMap valErrors = new HashMap();
		if(valErrors.size()>0)
		{
			statusObj = new StatusObj(true,"Validations found ",valErrors);
		}
		return statusObj;
	}
	/**
	 * Copies each column-named key into the profile; a missing key sets that field to null, and a
	 * null profileData throws.
	 */
	public void SetProfileData(HashMap profileinfo){
			profileData.setFirstName((String)profileinfo.get("FIRSTNAME"));
			profileData.setLastName((String)profileinfo.get("LASTNAME"));
			profileData.setEmail((String)profileinfo.get("EMAIL"));
			profileData.setPhone((String)profileinfo.get("PHONE"));
			profileData.setState((String)profileinfo.get("STATE"));
			profileData.setCity((String)profileinfo.get("CITY"));
			profileData.setStreet1((String)profileinfo.get("ADDRESS"));
			profileData.setStreet2((String)profileinfo.get("ADDRESS1"));
			profileData.setZip((String)profileinfo.get("ZIP"));
		}

}
