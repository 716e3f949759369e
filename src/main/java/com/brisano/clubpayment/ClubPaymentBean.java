/*
 * Holds one user's club dues payment across requests: initialize loads the dues, fee rates,
 * profile and a transaction id through ClubPaymentDB, the caller stores chosen due indexes with
 * setPaymentDataSelect, and calculateAmounts sums those dues and adds two percent-plus-base fees.
 * setCardParams then builds a CreditCardModel from the transaction id, card amount and profile,
 * and the card validation methods act on that model. ClubPayment and removeClubPaymentFromDB hand
 * the whole bean to ClubPaymentDB. payInfo keeps the raw loaded map, readable through getObject.
 */
package com.brisano.clubpayment;

import com.brisano.authentication.ProfileData;
import com.brisano.clubmember.ClubDB;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.general.EncodeNum;
import com.brisano.general.StatusObj;

import java.util.HashMap;

public class ClubPaymentBean {

/**
 * Raw values loaded by initialize; setObject can add entries, and initialize replaces the whole
 * map with a fresh one.
 */
private HashMap payInfo=new HashMap();
private ProfileData m_ProfileData=new ProfileData();
private PaymentData[] m_PaymentData={new PaymentData()};
/**
 * A single empty string marks that no due is selected; otherwise each entry is an index into
 * m_PaymentData written as text.
 */
private String[] m_PaymentDataSelect={""};
private boolean m_profileflag=false;
private String m_TransactionId="";
private double m_grandtotal=0d;
private double m_totalamount=0d;
private String m_UserId=null;
private String m_clubid=null;
private String m_Dummy="";
private double m_ebeefee=0d;
private double m_cardfee=0d;
private double m_mgrfee=0d;
private double m_attendeefee=0d;
private double m_cardamount=0d;
/**
 * Fee rates read in initialize; each fee is the grand total times its percent plus its base.
 */
private double m_ebeebase=0d;
private double m_ebeepercent=0d;
private double m_cardbase=0d;
private double m_cardpercent=0d;
private CreditCardModel m_card=null;

public String getDummy(){
    return m_Dummy;
}

public void setDummy(String p){
m_Dummy=p;
}


public Object getObject(String param){
    return payInfo.get(param);
}

public void setObject(String prop,Object val){
    payInfo.put(prop,val);
}


public boolean getProfileFlag(){
    return m_profileflag;
}

public void setProfileFlag(boolean m_profileflag) {
    this.m_profileflag = m_profileflag;
}

public String getTransactionId(){
    return m_TransactionId;
}

public void setTransactionId(String m_TransactionId) {
    this.m_TransactionId = m_TransactionId;
}

public ProfileData getProfileData(){
    return m_ProfileData;
}

public void setProfileData(ProfileData m_ProfileData) {
    this.m_ProfileData = m_ProfileData;
}

public PaymentData[] getPaymentData(){
    return m_PaymentData;
}

public void setPaymentData(PaymentData[] m_PaymentData){
    this.m_PaymentData = m_PaymentData;
}

/** The dues chosen for payment (m_PaymentDataSelect holds their indexes). */
public PaymentData[] getSelectedPaymentData(){
    // Only the one-empty-string array counts as no selection; in any other array every entry must
    // parse as an in-range index, or parseInt or the array access throws.
    if (m_PaymentDataSelect.length==1 && "".equals(m_PaymentDataSelect[0])) return new PaymentData[0];
    PaymentData[] selected=new PaymentData[m_PaymentDataSelect.length];
    for (int i=0;i<selected.length;i++)
        selected[i]=m_PaymentData[Integer.parseInt(m_PaymentDataSelect[i])];
    return selected;
}

public String[] getPaymentDataSelect(){
    return m_PaymentDataSelect;
}

public void setPaymentDataSelect(String[] param){
    m_PaymentDataSelect=param;

}

public double getGrandTotal(){
    return m_grandtotal;
}

public void setGrandTotal(double m_grandtotal) {
    this.m_grandtotal = m_grandtotal;
}

  public double getCardAmount(){
     return m_cardamount;
  }

  public void setCardAmount(double m_cardamount) {
    this.m_cardamount = m_cardamount;
  }


  public double getTotalAmount(){
	   return m_totalamount;
	 }

	 public void setTotalAmount(double m_totalamount) {
	   this.m_totalamount = m_totalamount;
	 }



  public double getEbeeFee(){
      return m_ebeefee;
  }

  public void setEbeeFee(double m_ebeefee) {
    this.m_ebeefee = m_ebeefee;
  }

    public double getCardFee() {
    return m_cardfee;
  }

  public void setCardFee(double m_cardfee) {
    this.m_cardfee = m_cardfee;
  }

      public double getMgrFee(){
        return m_mgrfee;
    }

    public void setMgrFee(double m_mgrfee) {
      this.m_mgrfee = m_mgrfee;
    }

    public double getAttendeeFee(){
        return m_attendeefee;
    }

    public void setAttendeeFee(double m_attendeefee) {
      this.m_attendeefee = m_attendeefee;
    }

    public void setCard(CreditCardModel m_card){
    this.m_card=m_card;
    }

    public CreditCardModel getCard(){
    return m_card;
    }

/**
 * Saves this bean, with its selections and computed amounts, through ClubPaymentDB and returns
 * that call's status.
 */
public StatusObj ClubPayment(){
//insert...
  ClubPaymentDB paydb=new ClubPaymentDB();
  StatusObj stsobj=paydb.insertClubPayment(this);
return stsobj;
}

public StatusObj removeClubPaymentFromDB(){
	  ClubPaymentDB paydb=new ClubPaymentDB();
	  return paydb.deleteClubPayment(this);

}


/**
 * Recomputes the amounts from the current selection: empty entries are skipped, so the default
 * selection gives a grand total of zero, and each other index picks a due whose amount is parsed
 * and summed.
 */
public void calculateAmounts()
{
int num=0;
m_grandtotal=0d;
if (m_PaymentDataSelect.length>0)
{

for (int i=0;i<m_PaymentDataSelect.length;i++){
    if ("".equals(m_PaymentDataSelect[i])) continue;
    num=Integer.parseInt(m_PaymentDataSelect[i]);
    // getAmount's result is cast to String and parsed, so each selected due must hold a numeric
    // amount string.
    m_grandtotal+=Double.parseDouble((String)m_PaymentData[num].getAmount());
}

}
// Runs after the loop because the fees read the finished m_grandtotal.
getTransactionProcessAmount();
// The card amount is the grand total alone, without the fees that go into m_totalamount.
m_cardamount=m_grandtotal;


 }

/**
 * Example: grand total 100 with percent 0.02 and base 0.5 gives 2.5; card percent 0.03 and base
 * 0.3 give 3.3; m_mgrfee is 5.8 and m_totalamount 105.8.
 */
private void getTransactionProcessAmount(){
    m_ebeefee=0d;
    m_cardfee=0d;
    m_attendeefee=0d;
    m_mgrfee=0d;

    m_ebeefee=(m_grandtotal*m_ebeepercent)+m_ebeebase;
    m_cardfee=(m_grandtotal*m_cardpercent)+m_cardbase;
    m_mgrfee=m_ebeefee+m_cardfee;

    m_totalamount=m_grandtotal+m_mgrfee;
}

 /**
  * Fee rates, fees, m_totalamount, the transaction id and the card keep their values through this
  * reset.
  */
 public void resetUserSelections(){
     m_ProfileData=new ProfileData();
     m_PaymentData=new PaymentData[]{new PaymentData()};
     m_PaymentDataSelect=new String[] {""};
     m_cardamount=0d;
     m_grandtotal=0d;
 }

/**
 * Returns the load status; on failure only the reset, the user id and an empty payInfo take
 * effect.
 */
public boolean initialize(String userid,String clubref){
          resetUserSelections();
       m_UserId=userid;
        StatusObj stsobj=null;
       ClubPaymentDB pymtdb=new ClubPaymentDB();
       payInfo=new HashMap();

       // payInfo is then read for the transaction id, fee rates, dues under CLUBPAYMENT and
       // profile fields.
       stsobj=pymtdb.getPaymentInfo(userid,payInfo);

       if(stsobj.getStatus()){

            m_TransactionId = EncodeNum.encodeNum((String)payInfo.get("TRANSACTION_ID")).toUpperCase();

            // Double.parseDouble throws if any of these four keys is missing or not numeric, so a
            // successful load must supply all four.
            m_ebeebase=Double.parseDouble((String)payInfo.get("ebee_fee_base"));
            m_ebeepercent=Double.parseDouble((String)payInfo.get("ebee_fee_percent"));
            m_cardbase=Double.parseDouble((String)payInfo.get("card_fee_base"));
            m_cardpercent=Double.parseDouble((String)payInfo.get("card_fee_percent"));

            // Replaces the default one-element dues array; a null here leaves m_PaymentData null.
            m_PaymentData=(PaymentData[])payInfo.get("CLUBPAYMENT");
             if(m_PaymentData!=null){
             }
          SetProfileData(payInfo);
          ClubDB clubdb=new ClubDB();

          // The club id comes from the clubref argument, not from payInfo.
          m_clubid=clubdb.getClubID(clubref);
         }
  return stsobj.getStatus();
}

/**
 * m_card stays null until setCardParams or setCard runs, so call one of them first.
 */
public StatusObj localValidateCard(){
    return m_card.localValidate();
}

public StatusObj ExtValidateCard(){
    return m_card.validate();
}

/**
 * Reads m_TransactionId and m_cardamount as they stand, so run it after initialize and
 * calculateAmounts; each call replaces any earlier card model.
 */
public void setCardParams() {
  HashMap params = new HashMap();

      m_card=new CreditCardModel();

      params.put("internalref",m_TransactionId);
      params.put("requestapp","CLUB_MEMBERSHIP");
      params.put("transactiontype","onetime");
      params.put("baseref","/card");
      params.put("logourl","");
      params.put("authpolicy","");
      params.put("authurl","");
      // The amount is sent as the double's text form, for example 100.0.
      params.put("amount",""+m_cardamount);

      m_card.setParams(params);
      m_card.setProfiledata(m_ProfileData);
}


public String getUserId(){
    return m_UserId;
}
public String getClubId(){
    return m_clubid;
}

/**
 * Copies the profile fields from the given map into the current ProfileData; a missing key passes
 * null to that setter.
 */
public void SetProfileData(HashMap hash){

    m_ProfileData.setFirstName((String)hash.get("FIRSTNAME"));
    m_ProfileData.setLastName((String)hash.get("LASTNAME"));
    m_ProfileData.setEmail((String)hash.get("EMAIL"));
    m_ProfileData.setPhone((String)hash.get("PHONE"));
    m_ProfileData.setStreet1((String)hash.get("STREET"));
    m_ProfileData.setState((String)hash.get("STATE"));
    m_ProfileData.setCity((String)hash.get("CITY"));
    m_ProfileData.setZip((String)hash.get("ZIP"));

}

public boolean validateClubLogin(HashMap params){

    return false;
}

public boolean validateHostLogin(HashMap params){

    return false;
}

public StatusObj validateRegTickets(){
    HashMap errorField = new HashMap();


    return new StatusObj(true,"",errorField);
}

public StatusObj validateProfileInfo(){
    HashMap errorField = new HashMap();


    return new StatusObj(true,"",errorField);
}
/**
 * Same call as ExtValidateCard, so it also needs m_card set.
 */
public StatusObj validateCardInfo(){
    return m_card.validate();

}




}
