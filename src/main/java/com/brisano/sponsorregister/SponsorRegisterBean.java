/*
 * Holds the state of one sponsorship booking and takes it through loading, pricing, login or
 * profile capture, card payment and confirmation mail. initialize resets the user holders, loads
 * the opportunity's fields and fee rates from SponsorDB, and derives the transaction key and
 * payment type. calculateAmounts turns price and rates into fees and the card amount, which
 * setCardParams hands to a new CreditCardModel with the profile data. The validate methods return
 * a StatusObj whose true status means errors. SendEmail fills a text template from fillData, and
 * SponsorDB receives the whole bean to register or unregister.
 */
package com.brisano.sponsorregister;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.authentication.LoginData;
import com.brisano.authentication.ProfileData;
import com.brisano.clubmember.ClubDB;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.editprofiles.ProfileValidator;
import com.brisano.general.EmailObj;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.profiles.ProfileDB;
import com.brisano.useraccount.AccountDB;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.SponsorInfo;
import com.brisano.useraccount.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.brisano.sitemap.util.LinksGenerator;

public class SponsorRegisterBean
{
    /**
     * Raw opportunity fields keyed by the column names read in initialize; getObject and setObject
     * expose it, and initialize replaces it with a fresh map on each call.
     */
    private HashMap sprInfo=new HashMap();
    private ProfileData m_ProfileData=null;
    static final String FILE_NAME="SponsorRegisterBean";
    /**
     * Selects the URL form in fillData: 1 adds the /portal prefix to the booking link, any other
     * value does not.
     */
    private int m_proxycode=0;
    /**
     * Upper-cased EncodeNum form of TRANSACTION_ID; it is the sponsor key in the mail, the id in
     * the booking link and the card's internal reference.
     */
    private String m_TransactionId="";
    private String m_OppurId="";
    /**
     * m_PaymentType records what the opportunity allows (both, card or other), while
     * m_SelectPayType is the payer's current choice, defaulting to card unless only other is
     * allowed.
     */
    private String m_SelectPayType="";
    private String m_spntype=""; 
    private String m_spnname=""; 
    private String m_Dummy="";
    private String m_entryunitid="";
    private String m_unitid="";
    private String m_unitcode="";
    private String m_policy="";
    private boolean m_policyflag=false;
    private boolean m_profileflag=false;
    private boolean m_ClubMember=false;
    /**
     * Null until a login succeeds or a caller sets it; initialize loads the stored profile only
     * when it is non-null.
     */
    private String m_UserId=null;
    private String m_GroupName="";
    private String m_grouptype="";
    private String m_evtcode="";
    private String m_groupid="";
    private String m_mgremail="";
    private String m_firstname="";
    private String m_lastname="";
    private String m_phone="";
    private String m_mobile="";
    private String m_paybycard="";
    private String m_paybyother="";
    private String m_paydesc="";
    private String m_PaymentType="";
    private String m_selectedlogin="";
    /**
     * Credentials checked by validateEbeeLogin against m_entryunitid.
     */
    private LoginData m_EbeeLoginData = new LoginData();
    AuthInfo m_AuthInfo=null;
    UserInfo m_UsrInfo=null;
    SponsorInfo m_SprInfo=null;
    ProfileValidator validator=null;
    StatusObj statusObj=null;

    /**
     * Fee inputs read in initialize and outputs written by calculateAmounts; the fee percents act
     * as fractions of the price, while the commission rate is divided by 100.
     */
    private double m_ebeebase=0.0;
    private double m_ebeepercent=0.0;
    private double m_cardbase=0.0;
    private double m_cardpercent=0.0;
    private double m_cardamount=0.0;
    private double m_grandtotal=0.0;
    private double m_price=0.0;
    private double m_ebeefee=0.0;
    private double m_cardfee=0.0;
    private double m_mgrfee=0.0;
    private double m_ebeecomission=0.0;
    private double m_ebeecomissionrate=0.0;


    private CreditCardModel m_card=null;


    public String getDummy()
    {
        return m_Dummy;
    }
    public void setDummy(String Dummy)
    {
        m_Dummy=Dummy;
    }
    public Object getObject(String KeyName)
    {
        return sprInfo.get(KeyName);
    }
   public void setObject(String key, Object values)
    {
        sprInfo.put(key,values);
    }
     public String getTransactionId(){
		return m_TransactionId;
	}
	public void setTransactionId(String TXID){
	    m_TransactionId=TXID;
	}


    public String getSpnType(){
		return m_spntype;
	}
	public void setSpnType(String spntype){
	    m_spntype=spntype;
	}


    public double getPrice(){
		return m_price;
	}
	public void setPrice(double price){
	    m_price=price;
	}


    public boolean getProfileFlag(){
		return m_profileflag;
	}
	public void setProfileFlag(boolean profileflag){
	    m_profileflag=profileflag;
	}

   public boolean getPolicyFlag(){
		return m_policyflag;
	}
	public void setPolicyFlag(boolean policyflag){
	    m_policyflag=policyflag;
	}

  public String getOppurId()
   {
		return m_OppurId;
	}
	public void setOppurId(String oppurId)
	{
	   m_OppurId=oppurId;
	}
   public String getUnitId()
   {
		return m_unitid;
	}
	public void setUnitId(String unitid)
	{
	   m_unitid=unitid;
	}
   public String getUserId()
   {
		return m_UserId;
	}
	public void setUserId(String userid)
	{
	   m_UserId=userid;
	}
   public String getPolicy()
   {
		return m_policy;
	}
	public void setPolicy(String policy)
	{
	   m_policy=policy;
	}

  public UserInfo getUserInfo()
   {
		return m_UsrInfo;
	}
	public void setUserInfo(UserInfo usrinfo)
	{
	   m_UsrInfo=usrinfo;
	}
  public AuthInfo getAuthInfo()
   {
		return m_AuthInfo;
	}
	public void setAuthInfo(AuthInfo authinfo)
	{
	   m_AuthInfo=authinfo;
	}
 public SponsorInfo getSprInfo()
   {
		return m_SprInfo;
	}
	public void setSprInfo(SponsorInfo sprinfo)
	{
	   m_SprInfo=sprinfo;
	}

  public String getSelectedLogin()
   {
		return m_selectedlogin;
	}
	public void setSelectedLogin(String selectedlogin)
	{
	   m_selectedlogin=selectedlogin;
	}

  public LoginData getEbeeLoginData()
   {
		return m_EbeeLoginData;
	}
	public void setEbeeLoginData(LoginData ebeeLoginData)
	{
	   m_EbeeLoginData=ebeeLoginData;
	}
   public double getEbeeComission()
    {
        return m_ebeecomission;
    }

    public void setEbeeComission(double comission)
    {
        m_ebeecomission=comission;
    }

    public double getEbeeFee()
    {
        return m_ebeefee;
    }

    public void setEbeeFee(double fee)
    {
        m_ebeefee=fee;
    }

    public double getCardFee()
    {
        return m_cardfee;
    }

    public void setCardFee(double fee)
    {
        m_cardfee=fee;
    }
    public double getMgrFee()
    {
        return m_mgrfee;
    }

    public void setMgrFee(double fee)
    {
        m_mgrfee=fee;
    }

    public double getCardAmount()
    {
            return m_cardamount;
    }

    public void setCardAmount(double fee)
    {
         m_cardamount=fee;
    }

    public double getGrandTotal()
    {
            return m_grandtotal;
    }

    public void setGrandTotal(double fee)
    {
         m_grandtotal=fee;
    }

     public String getSelectPayType(){
		return m_SelectPayType;
	}

	public void setSelectPayType(String selectpaytype){
	    m_SelectPayType = selectpaytype;
	}
     public String getEntryUnitid(){
		return m_entryunitid;
	}

	public void setEntryUnitid(String entunitid){
	    m_entryunitid = entunitid;
	}
   public String getPaymentType(){
		return m_PaymentType;
	}

	public void setPaymentType(String paymenttype){
	    m_PaymentType = paymenttype;
	}
    public String getPayDescription(){
		return m_paydesc;
	}

	public void setPayDescription(String paydesc){
	    m_paydesc = paydesc;
	}

    public int getProxy(){
            return m_proxycode;
    }

    public void setProxy(int proxycode){
            m_proxycode=proxycode;
    }

    public void setCard(CreditCardModel creditcard){
        this.m_card=creditcard;
    }

    public CreditCardModel getCard(){
        return m_card;

    }
    /**
     * Passes the whole bean to SponsorDB and returns its status unchanged.
     */
    public StatusObj registerSponsor()
    {
        SponsorDB db = new SponsorDB();
        StatusObj statusObj=db.sponsorregister(this);
         return statusObj;
    }

    public void removeRegFromDB()
    {
        SponsorDB db = new SponsorDB();
         db.unregisterSponsor(this);
    }

   /**
    * Example: price 100 with ebee percent 0.02 and base 1 gives fee 3; card percent 0.03 and base
    * 0.5 give 3.5; mgrfee 6.5, grand total 106.5, card amount 100, and a commission rate of 5
    * gives 5. m_cardamount is the bare price, without the fees.
    */
   public void calculateAmounts()
       {
           m_ebeefee = m_price *m_ebeepercent+m_ebeebase;
           m_cardfee      = m_price *  m_cardpercent+m_cardbase;
           m_mgrfee=m_ebeefee+m_cardfee;
           m_grandtotal    = m_mgrfee + m_price;
           m_cardamount    = m_price;
           m_ebeecomission = m_price * m_ebeecomissionrate / 100;
       }

/**
 * Creates fresh profile, user, sponsor and auth holders, which SetUserProfile, SetProfileData and
 * fillData dereference. Price, rates, card and m_UserId keep their values.
 */
public void resetUserSelections() {
        m_ProfileData=new ProfileData();
        m_UsrInfo =new UserInfo();
        m_SprInfo =new SponsorInfo();
        m_AuthInfo=new AuthInfo();

        m_TransactionId =null;

        m_ebeefee       = 0.0;
        m_cardfee       = 0.0;
        m_mgrfee        = 0.0;
    }

public boolean initialize(String oppid)
    {
    	// Reset comes first so SetUserProfile writes into the new UserInfo and SponsorInfo rather
    	// than into null references.
    	resetUserSelections();
        if(m_UserId!=null)
            SetUserProfile(ProfileDB.getProfile(m_UserId));

        m_OppurId=oppid;
        SponsorDB db = new SponsorDB();
        sprInfo=new HashMap();
        StatusObj statusObj=db.getSponsorInfo(oppid,sprInfo);
       
        // On failure nothing below runs and the fields keep their previous values; the boolean
        // status is returned either way.
        if(statusObj.getStatus()==true){
        	m_TransactionId=EncodeNum.encodeNum((String)sprInfo.get("TRANSACTION_ID")).toUpperCase();
           
           BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "SponsorRegisterBean", "initialize()","TransactionID:"+m_TransactionId,null);
           BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "SponsorRegisterBean", "initialize()","oppurtunity ID:"+m_OppurId,null);
	   if(sprInfo.get("PRICE")!=null){
		// When PRICE is absent, m_price keeps whatever value it held before.
		m_price=Double.parseDouble((String)sprInfo.get("PRICE"));
	   }
	   
	   m_spntype=(String)sprInfo.get("SPNTYPE");
	   m_spnname=(String)sprInfo.get("SPNNAME");
           m_grouptype=(String)sprInfo.get("GTYPE");
           m_evtcode=(String)sprInfo.get("EVTCODE");
           m_groupid=(String)sprInfo.get("GROUPID");
           m_unitid=(String)sprInfo.get("UNITID");
           m_unitcode=AccountDB.getUnitCode(m_unitid);
	   m_policy = (String)sprInfo.get("POLICY");

	   m_paybycard = (String)sprInfo.get("CARD");
	   m_paybyother = (String)sprInfo.get("OTHER");
	   m_paydesc = (String)sprInfo.get("PAYDESC");

	   // A CARD value other than exactly "Yes", including null, counts as not allowed, so the
	   // fallback is other.
	   if("Yes".equals(m_paybycard) && "Yes".equals(m_paybyother))
		m_PaymentType="both";
	   else if("Yes".equals(m_paybycard))
		m_PaymentType="card";
	   else
		m_PaymentType="other";

           // Card is preselected whenever card payment is allowed at all.
           if("other".equals(m_PaymentType))
		m_SelectPayType="other";
           else
		m_SelectPayType="card";

	   BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "SponsorRegisterBean", "initialize()","Payment Type:"+m_SelectPayType,null);


	   m_GroupName=(String)sprInfo.get("GROUPNAME");
	   m_mgremail=(String)sprInfo.get("EMAIL");

	   m_firstname=(String)sprInfo.get("FIRSTNAME");
	   m_lastname=(String)sprInfo.get("LASTNAME");
	   m_phone=(String)sprInfo.get("PHONE");
	   m_mobile=(String)sprInfo.get("MOBILE");

	   // These fee columns are parsed without a null check, so each must be present as a numeric
	   // string or parsing throws.
	   m_ebeebase=Double.parseDouble((String)sprInfo.get("ebee_fee_base"));
	   m_ebeepercent=Double.parseDouble((String)sprInfo.get("ebee_fee_percent"));

	   m_cardbase=Double.parseDouble((String)sprInfo.get("card_fee_base"));
	   m_cardpercent=Double.parseDouble((String)sprInfo.get("card_fee_percent"));

	   m_ebeecomissionrate=Double.parseDouble((String)sprInfo.get("ebee_comission"));

        }
        return statusObj.getStatus();

    }

   /**
    * Both card checks need setCardParams to have created m_card first.
    */
   public StatusObj localValidateCard(){
        return m_card.localValidate();
    }

   public  StatusObj ExtValidateCard(){
        return m_card.validate();
    }

   /**
    * Delegates to ClubDB for the unit id loaded in initialize.
    */
   public boolean isValidClub()
   {
          ClubDB Clubdb =new ClubDB();
          return Clubdb.isClubExists(m_unitid);
   }

   /**
    * Builds the placeholder-to-value map used by SendEmail's template; it reads m_UsrInfo, so
    * resetUserSelections must have run.
    */
   public Map fillData()
   {
           BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "SponsorRegisterBean", "fillData()","Entered the filldate:",null);
           Map datamap=new HashMap();
           
           String sponsorstr="";
           StringBuffer urlbuff= new StringBuffer("");
           String serverAddress=LinksGenerator.getServerAddress(m_unitid,getProxy());
           // The sponsorship link always uses the plain path, while the booking link below
           // switches to /portal when the proxy code is 1.
           String sponsorurl=serverAddress+"/"+m_unitcode+"/sponsorship?id="+m_OppurId;
           urlbuff.append(LinksGenerator.getServerAddress(m_unitid,getProxy()));
           if(getProxy()==1){
           	urlbuff.append( "/portal/mytransaction?unitid=");
           }else{
           	urlbuff.append( "/mytransaction?unitid=");
           } 
           urlbuff.append(m_unitid);
           // The booking link carries the fixed entry unit code and the transaction key as id,
           // e.g. .../mytransaction?unitid=U&entryunitid=13579&id=KEY.
           urlbuff.append("&entryunitid=13579");
           urlbuff.append("&id=");
           urlbuff.append(m_TransactionId);

           // Club opportunities link to the unit's details page; any other group type links to the
           // event page for m_groupid.
           if("Club".equals(m_grouptype)){
                 sponsorstr=serverAddress+"/"+m_unitcode+"/details";
           }else{
                  sponsorstr = serverAddress +"/"+m_unitcode+"/event?id="+m_groupid;
           }
	   datamap.put("#**firstname**#",(m_UsrInfo.getFirstName()));
	   datamap.put("#**lastname**#",m_UsrInfo.getLastName());
	   datamap.put("#**bookdetails**#",urlbuff.toString());
	   datamap.put("#**sponsordetails**#",sponsorurl);
	   datamap.put("#**groupdetails**#",sponsorstr);
           datamap.put("#**sponsorname**#",m_spnname);
	   datamap.put("#**groupname**#",m_GroupName);
	   datamap.put("#**key**#",m_TransactionId);
	   datamap.put("#**mgrfirstname**#",m_firstname);
	   datamap.put("#**mgrlastname**#",m_lastname);
	   datamap.put("#**mgremail**#",m_mgremail);
	   datamap.put("#**mgrphone**#",m_phone);
           datamap.put("#**mgrmobile**#",m_mobile);


                BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "SponsorRegisterBean", "fillData()","End of fillData:",null);
	   return datamap;
   }

   /**
    * Each call replaces m_card with a new model. The amount is the string form of m_cardamount, so
    * calculateAmounts should run first; before it ever runs, the amount is "0.0".
    */
   public void setCardParams()
   {
	HashMap cardparams= new HashMap();
	m_card=new CreditCardModel();
	cardparams.put("internalref",m_TransactionId);
    	cardparams.put("requestapp","SPONSOR_REGISTRATION");
        cardparams.put("transactiontype","onetime");
        cardparams.put("baseref","/card");
        cardparams.put("logourl","");
        cardparams.put("authpolicy","");
        cardparams.put("authurl","");
        cardparams.put("amount",""+m_cardamount);
	m_card.setParams(cardparams);
        // Hands over m_ProfileData, which holds only what SetProfileData or validateEbeeLogin has
        // put into it since the last reset.
        m_card.setProfiledata(m_ProfileData);

   }

 /**
  * The status is the reverse of success: false with no map when ProfileValidator returns nothing,
  * true with the map of field problems otherwise.
  */
 public StatusObj validateSponsorProfile()
   {
          statusObj = new StatusObj(false,"",null);
          validator=new ProfileValidator();
          HashMap validations=new HashMap();
          validations=validator.validateSprProfile(this);
          if(validations.size()>0){
            statusObj = new StatusObj(true,"Validations found ",validations);
            }
             return statusObj;
   }

  /**
   * Copies stored profile fields into m_UsrInfo and m_SprInfo. A null map changes nothing, and
   * keys missing from the map pass null to the setters.
   */
  public void SetUserProfile(HashMap hm)
    {
    	if(hm!=null){
            m_UsrInfo.setFirstName((String)hm.get("firstname"));
            m_UsrInfo.setLastName((String)hm.get("lastname"));
            m_UsrInfo.setEmail((String)hm.get("email"));
            m_UsrInfo.setPhone((String)hm.get("phone"));
	    m_UsrInfo.setMobilePhone((String)hm.get("mobile"));
            m_SprInfo.setOrgName((String)hm.get("company"));
            m_SprInfo.setOrgUrl((String)hm.get("companyurl"));
            m_UsrInfo.setTitle((String)hm.get("title"));
            m_SprInfo.setOrgAddr1((String)hm.get("street"));
	    m_SprInfo.setCity((String)hm.get("city"));
            m_SprInfo.setState((String)hm.get("state"));
            m_SprInfo.setCountry((String)hm.get("country"));
            m_SprInfo.setZip((String)hm.get("zip"));
    	 }
    }

    /**
     * Copies the captured user and sponsor details into m_ProfileData, the object later given to
     * the card model; mobile, title, url and country are not copied.
     */
    public void SetProfileData(){
         BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "SponsorRegisterBean", "SetProfileData()","Entered the SetProfileData:",null);
        m_ProfileData.setFirstName(getUserInfo().getFirstName());
        m_ProfileData.setLastName(getUserInfo().getLastName());
        m_ProfileData.setEmail(getUserInfo().getEmail());
        m_ProfileData.setPhone(getUserInfo().getPhone());
	
        m_ProfileData.setCompany(getSprInfo().getOrgName());
        m_ProfileData.setState(getSprInfo().getState());
        m_ProfileData.setCity(getSprInfo().getCity());
        m_ProfileData.setStreet1(getSprInfo().getOrgAddr1());
        m_ProfileData.setStreet2(getSprInfo().getOrgAddr2());
        m_ProfileData.setZip(getSprInfo().getZip());
         BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "SponsorRegisterBean", "SetProfileData()","End of SetProfileData:",null);
    }


  /**
   * Uses the same reversed status as validateSponsorProfile, so false means proceed. Choosing
   * "none" skips authentication and returns success.
   */
  public StatusObj validateEbeeLogin() {
        Authenticate authinfo=null;
        HashMap validations=new HashMap();;

        if("none".equals(m_selectedlogin)){
            return new StatusObj(false,"",validations);
        }
        AuthDB authdb = new AuthDB();
        // Checks the entered name and password within m_entryunitid.
        authinfo=authdb.authenticateMember(m_EbeeLoginData.getLoginName(),m_EbeeLoginData.getPassword(),m_entryunitid);
        if(authinfo!=null){
              // On success the id is kept for later profile loads, and the auth names and email go
              // straight into m_ProfileData. The stored profile then overwrites m_UsrInfo and
              // m_SprInfo.
              m_UserId=authinfo.getUserID();
              m_ProfileData.setFirstName((String)authinfo.UserInfo.get("FirstName"));
              m_ProfileData.setLastName((String)authinfo.UserInfo.get("LastName"));
              m_ProfileData.setEmail((String)authinfo.UserInfo.get("Email"));
              SetUserProfile(ProfileDB.getProfile(m_UserId));
              return new StatusObj(false,"",validations);
        }
        else {
            // Clearing m_UserId stops a later initialize from loading an earlier user's profile.
            m_UserId =null;
            validations.put("Login","Invalid Login");
            return new StatusObj(true,"",validations);
        }
    }

   /**
    * Mails the confirmation from the manager's address to m_UsrInfo's email.
    */
   public void SendEmail(){
      try{
           BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "SponsorRegisterBean", "fillData()","Entered the SendEmail:",null);
          
          EmailObj em=BrisanoMail.getEmailObj();
          // The #**...**# tokens are keys of fillData's map, which TemplateConverter merges into
          // this text.
          String msg=TemplateConverter.getMessage(fillData(),"Dear #**firstname**# #**lastname**#,\n\nYour Booking for #**sponsorname**# at #**groupname**# is confirmed.\nYour Sponsor Key: #**key**#\n\nLink URLs:\nBooking Details: #**bookdetails**#\n#**sponsorname**# Details: #**sponsordetails**#\n#**groupname**# Details: #**groupdetails**#\n\nThank you for Booking #**sponsorname**# at #**groupname**#.\n\nEvent Manager:\n#**mgrfirstname**# #**mgrlastname**#\n#**mgremail**#\n#**mgrphone**#\n");
	  em.setTo(m_UsrInfo.getEmail());
	  em.setFrom(m_mgremail);
	  em.setSubject("Booking - "+m_spnname);
	  em.setTextMessage(msg);
	  // Tags the mail with the unit, the SPONSOR_REGISTRATION app name and the opportunity id.
	  em.setSendMailStatus(new SendMailStatus(m_unitid,"SPONSOR_REGISTRATION",m_OppurId,"1"));
	  BrisanoMail.sendTextMail(em);
	  }catch(Exception e){
              BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO, "SponsorRegisterBean","SendMail()" ,"ERROR in SendMail method",e );
	  }
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.INFO, "SponsorRegisterBean", "fillData()","End of SendEmail:",null);
   }

}
