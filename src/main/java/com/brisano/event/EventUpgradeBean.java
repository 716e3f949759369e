/*
 * Drives moving an event to another level. initialize() loads a transaction id, the manager's
 * profile and the per-level prices. The caller then picks a level and checks it with
 * validateEventLevel(), builds a card request priced from that level with setCardParams(), and
 * applies the level with eventUpgrade(). removeEventUpgrade() writes back the level captured in
 * initialize(), and the map hm carries the transaction id and manager id between these steps.
 */
package com.brisano.event;

import com.brisano.authentication.ProfileData;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.editevent.EditEventDB;
import com.brisano.event.eventlevel.EventLevelDB;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;

import java.util.HashMap;
import java.util.Vector;

public class EventUpgradeBean{
	private ProfileData m_ProfileData = new ProfileData();	
	private String m_EventID="";
	private String m_UnitID="";
	private HashMap hm=new HashMap();
	private String m_package="";
	private boolean m_EventUpgradeFlag=false;
	private double m_grandTotal=0.0;
	private String m_TransactionId="";
	private String m_CurrentLevel="";
	private String m_EventLevel="";
	private CreditCardModel m_card=null;
	
	/**
	 * Maps level id to price text. getGrandTotal() looks levels up here, so setPriceHash() must
	 * fill it first.
	 */
	HashMap priceHash=new HashMap();
public EventUpgradeBean(){}
	public String getEventID() {
		return m_EventID;
	}
	public void setEventID(String evtId)
	{
		m_EventID=evtId;

	}
	public String getUnitID() {
		return m_UnitID;
	}
	public void setUnitID(String unitId)
	{
		m_UnitID=unitId;

	}
	public String getPackage(){
		return m_package;
	}
	public void setPackage(String PackageId){
		m_package=PackageId;
	}
	 public String getCurrentLevel()
  {
    return m_CurrentLevel;
  }

  public void setCurrentLevel(String CurrentLevel)
  {
    m_CurrentLevel=CurrentLevel;
  }

	public String getEvtLevel() {    
    return m_EventLevel;
  } 
  public void setEvtLevel(String PackageId) {
    m_EventLevel=PackageId;
  }

	public boolean getEventUpgradeFlag()
  {
    return m_EventUpgradeFlag;
  }

  public void setEventUpgradeFlag(boolean EventUpgradeFlag)
  {
    m_EventUpgradeFlag=EventUpgradeFlag;
  }
	public String getTransactionId() {
    return m_TransactionId;
  }

  public void setTransactionId(String transactionId) {
    m_TransactionId=transactionId;
  }

	public double getGrandTotal() {
		// Double.parseDouble throws if the chosen level has no entry (null) or its text is not a
		// number, so the level must be set and present in priceHash.
		m_grandTotal=(Double.parseDouble((String)priceHash.get(getEvtLevel())));
    return m_grandTotal;
  }

 public HashMap getPriceHash() {
    
    return priceHash;
  }

 public void setPriceHash() {
    
   	EventLevelDB eventleveldb=new EventLevelDB();
		// Passes this bean's own map, the same instance that getGrandTotal() reads.
		eventleveldb.setPriceHash(priceHash);
  }

  public void setCard(CreditCardModel card) {
    this.m_card = card;
  }

  public CreditCardModel getCard() {
    return m_card;
  }


	public StatusObj eventUpgrade(){
		StatusObj statusobj=new StatusObj(false,"",null);
		
		EditEventDB eeidb=new EditEventDB();
		// Both ids go through Integer.parseInt, so an empty level throws NumberFormatException
		// instead of returning a status.
		statusobj=eeidb.upgradeEvtLevel(Integer.parseInt(getEventID()),Integer.parseInt(getEvtLevel()));
		
		return statusobj;
	}	

  public void removeEventUpgrade(){
		StatusObj statusobj=new StatusObj(false,"",null);
		EditEventDB eeidb=new EditEventDB();
		// Restores the level saved as evtlevel in initialize(); the returned status is not passed
		// on.
		statusobj=eeidb.upgradeEvtLevel(Integer.parseInt(getEventID()),Integer.parseInt(getCurrentLevel()));
	}
	public void initialize(HashMap hash){
		setEventUpgradeFlag(false);
		m_ProfileData = new ProfileData();
		EventDB eventdb=new EventDB();
		hm=new HashMap();		
		hm = eventdb.getEvtSeqID(hm);		
		setTransactionId((String)hm.get("transid"));
		// mgrid is added to hm after the sequence lookup because setProfileData(), called at the
		// end, reads it from hm.
		hm.put("mgrid",(String)hash.get("mgrid"));
		setUnitID((String)hash.get("unitid"));
		setPackage((String)hash.get("pkgtype"));
		setEventID((String)hash.get("evtid"));
		setCurrentLevel((String)hash.get("evtlevel"));
			
		setPriceHash();
		setProfileData();
	}
public HashMap getDataHash(){
	return hm;
}	
	public StatusObj validateEventLevel(){
    StatusObj statusobj=new StatusObj(false,"",null);
	Vector errorVector = new Vector();
   
		if("".equals(getEvtLevel()))
		{
			errorVector.add("You have to select Event Level");
            // Here a true status means errors were found, and the vector holds their messages.
            statusobj=new StatusObj(true,"Violations found ",errorVector);
		}
	
	return statusobj;

	}
	 public void setProfileData()
  {
    StatusObj statusObj = new StatusObj(false,"",null);
    String mgrId=(String)hm.get("mgrid");
    AccountDB accountdb=new AccountDB();
    statusObj = accountdb.setProfileData(mgrId);

    // The profile is replaced only on a true status; otherwise the empty one created in
    // initialize() stays.
    if(statusObj.getStatus())
      m_ProfileData = (ProfileData)statusObj.getData();
    
  }

  public StatusObj localValidateCard()
  {
      // m_card is null until setCard() or setCardParams() runs, so one of them must come first.
      return m_card.localValidate();
  }

  public StatusObj ExtValidateCard()
  {
      return m_card.validate();
  }

   public void setCardParams()
  {
      HashMap params = new HashMap();
        // A new card model replaces any card set earlier. The amount comes from getGrandTotal(),
        // so the event level must already be chosen.
        m_card = new CreditCardModel();
        params.put("internalref",hm.get("transid"));
        params.put("requestapp","EVENT_UPGRADE");
        params.put("transactiontype","onetime");
        params.put("baseref","/card");
        params.put("logourl" ,"");
        params.put("authpolicy" ,"");
        params.put("authurl","");
		params.put("amount",""+getGrandTotal());

        m_card.setParams(params);
        m_card.setProfiledata(m_ProfileData);

  }

}
