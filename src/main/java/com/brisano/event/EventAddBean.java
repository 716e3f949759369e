/*
 * Carries the state of one event-creation flow: event info, the manager's profile, a data map
 * seeded with sequence ids, a price table keyed by event level, and the payment card. initialize
 * must run first: it resets the state, fills the map through EventDB, records manager and unit
 * ids, loads prices and loads the profile. setCardParams then builds the card from the transaction
 * id and the grand total, and eventCreation passes the whole bean to EventDB.
 */
package com.brisano.event;

import com.brisano.authentication.ProfileData;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.event.eventlevel.EventLevelDB;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;

import java.util.HashMap;

public class EventAddBean{


	private EventInfo m_EvtInfo = new EventInfo();
	private ProfileData m_ProfileData = new ProfileData();
	private HashMap hm=new HashMap();

	private boolean m_package = false;
	private boolean m_AddEventFlag = false;

	private double m_grandTotal = 0.00;
	private String m_TransactionId = "";

	private CreditCardModel m_card = null;

	HashMap priceHash = new HashMap();


	public boolean getPackage()
	{
		return m_package;
	}
	public void setPackage(boolean packageFlag)
	{
		m_package = packageFlag;
	}

	public EventInfo getEvtInfo()
	{
		return m_EvtInfo;
	}
	public void setEvtInfo(EventInfo evtInfo)
	{
		this.m_EvtInfo = evtInfo;
	}

	public boolean getAddEventFlag()
	{
		return m_AddEventFlag;
	}
	public void setAddEventFlag(boolean addEventFlag)
	{
		this.m_AddEventFlag = addEventFlag;
	}

	public String getTransactionId()
	{
		return m_TransactionId;
	}
	public void setTransactionId(String transactionId)
	{
		this.m_TransactionId = transactionId;
	}

	public double getGrandTotal()
	{

			// Recomputed on every call from the event level; a level absent from priceHash yields
			// null, and parseDouble then throws NullPointerException.
			m_grandTotal = Double.parseDouble((String)priceHash.get(getEvtInfo().getEvtLevel()));

		return m_grandTotal;
	}

	public HashMap getPriceHash(){

		return priceHash;
	}


	public void setPriceHash(){

	new EventLevelDB().setPriceHash(priceHash);

	}

	public void setCard(CreditCardModel p_card)
	{
		m_card = p_card;
	}

	public CreditCardModel getCard()
	{
		return m_card;
	}

	public StatusObj eventCreation()
	{
		StatusObj statobj = new StatusObj(false,"",null);
		statobj=new EventDB().InsertEventCreationData(this);
		return statobj;
	}
	public void removeEvtCreation()
	{
		new EventDB().removeEvtCreation(this);
	}


	public void initialize(String uid, String mid)
	{
		setAddEventFlag(false);
		hm=new HashMap();
		m_EvtInfo = new EventInfo();
		m_ProfileData = new ProfileData();

		// The map is replaced by the call's result, so mgrid and unitid must be added after it or
		// they would be lost.
		hm=new EventDB().getEvtSeqID(hm);

	hm.put("mgrid",mid);
	hm.put("unitid",uid);

	setTransactionId((String)hm.get("transid"));
	setPriceHash();
	// Must follow the mgrid put above, since setProfileData reads that key.
	setProfileData();
	}
	public HashMap getDataHash(){

	return  hm;
	}
	public StatusObj validateEventLevel()
	{
		return getEvtInfo().validateEventLevel();
	}
	public StatusObj validateEventInfo()
	{
		return getEvtInfo().validateEventInfo();
	}
	public StatusObj validateEventPreview()
	{
		return getEvtInfo().validateEvtPreview();
	}
	public void setProfileData()
	{
		StatusObj statobj = new StatusObj(false,"",null);
		statobj = new AccountDB().setProfileData((String)hm.get("mgrid"));
		// On failure the empty profile created in initialize is kept.
		if(statobj.getStatus())
		{
			m_ProfileData=(ProfileData)statobj.getData();
		}
	}
	/**
	 * m_card stays null until setCard or setCardParams runs, so calling this earlier throws
	 * NullPointerException.
	 */
	public StatusObj localValidateCard()
	{
		return m_card.localValidate();
	}
	public StatusObj ExtValidateCard()
	{
		return m_card.validate();
	}
	public void setCardParams()
	{
		HashMap params = new HashMap();
		m_card = new CreditCardModel();
		params.put("internalref",hm.get("transid"));
		params.put("requestapp", "EVENT_CREATION");
		params.put("transactiontype", "onetime");
		params.put("baseref", "/card");
		params.put("logourl","");
		params.put("authpolicy","");
		params.put("authurl","");
		// Sent as text: a price of "25" becomes "25.0"; needs initialize first for transid and the
		// price table.
		params.put("amount",""+getGrandTotal());
		m_card.setParams(params);
		m_card.setProfiledata(m_ProfileData);
	}
}
