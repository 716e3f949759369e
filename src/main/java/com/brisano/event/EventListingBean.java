/*
 * Prepares payment for an event listing. It loads the user's account data, creates a transaction
 * id, copies the user's contact details into a ProfileData, and builds a CreditCardModel with the
 * charge parameters. initializer(userid) runs these steps in order, because the card parameters
 * need the transaction id and the profile built just before them. The three-argument initializer
 * sets the listing level and unit first, since the card amount is looked up by listing level.
 */
package com.brisano.event;

import com.brisano.authentication.ProfileData;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.event.eventlevel.EventLevelDB;
import com.brisano.general.EncodeNum;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.UserInfo;

import java.util.HashMap;

public class EventListingBean{
 StatusObj statusObj=null;
 AuthInfo m_AuthInfo=null;
 UserInfo m_UsrInfo=null;
 private String m_eventid=null;
 private String m_userid=null;
 private String m_UnitId="";
 private String listingLevel="";
 /**
  * Null until setCard or setCardParams runs, and both card-validation methods call through it.
  */
 private CreditCardModel m_card=null;
 private ProfileData m_ProfileData=new ProfileData();
 private String m_transactionid="";

 public UserInfo getUserInfo(){
          return  m_UsrInfo;
 }


 public void setUserInfo(UserInfo aUsrInfo){
          m_UsrInfo=aUsrInfo;
 }

 public String getUserid(){
          return  m_userid;
  }

   public void setUserid(String a_userid){
          m_userid=a_userid;
  }

 public String getEventid(){
          return  m_eventid;
  }

   public void setEventid(String a_eventid){
          m_eventid=a_eventid;
  }
 public void setCard(CreditCardModel  aCard){
            m_card=aCard;
   }

 public CreditCardModel  getCard(){
            return m_card;
   }

 public StatusObj localValidateCard(){
            return  m_card.localValidate();
   }

 public StatusObj ExtValidateCard(){
            return  m_card.validate();
   }

 public String getUnitId(){
              return  m_UnitId;
     }
     public void setUnitId(String aUnitId){
                 m_UnitId=aUnitId;
     }

 public String getListingLevel(){
            return listingLevel;
 }

 public void setListingLevel(String listingLevel){
              this.listingLevel=listingLevel;
 }

  public String getTransactionId(){
      return m_transactionid;
 }

 public void setTransactionId(String transactionid){
          m_transactionid=transactionid;
}

 /**
  * Copies nine contact fields from the current UserInfo, with the street going to Street1, so the
  * UserInfo must be set first. The local StatusObj is never read.
  */
 public void setProfileData()
   {
        StatusObj statusObj=new StatusObj(false,"",null);
        m_ProfileData.setFirstName(getUserInfo().getFirstName());
        m_ProfileData.setLastName(getUserInfo().getLastName());
        m_ProfileData.setEmail(getUserInfo().getEmail());
        m_ProfileData.setPhone(getUserInfo().getPhone());
        m_ProfileData.setCompany(getUserInfo().getCompany());
        m_ProfileData.setStreet1(getUserInfo().getStreet());
        m_ProfileData.setState(getUserInfo().getState());
        m_ProfileData.setCity(getUserInfo().getCity());
         m_ProfileData.setZip(getUserInfo().getZip());
   }

 /**
  * Always replaces any card given through setCard with a new model built from the transaction id,
  * the listing level and the profile data. Call it only after those are set.
  */
 public void setCardParams()
         {
            HashMap hm=new HashMap();
            m_card=new CreditCardModel();
            hm.put("internalref",getTransactionId());
            hm.put("requestapp",getListingLevel());
            hm.put("transactiontype","onetime");
            hm.put("baseref","/card");
            hm.put("logourl","");
            hm.put("authpolicy","");
            hm.put("authurl","");
            // The price map returned by EventLevelDB is indexed by listing level. Joining with ""
            // turns an absent level into the text "null".
            hm.put("amount",""+new EventLevelDB().setPriceHash(new HashMap()).get(getListingLevel()));
            m_card.setParams(hm);
            m_card.setProfiledata(m_ProfileData);
     }


 public void initializer(String a_userid,String a_unitid, String  a_listingLevel)
 {

            setListingLevel(a_listingLevel);
            setUnitId(a_unitid);
            // The level must be set before this call, because the delegated initializer ends by
            // building the card parameters from it.
            initializer(a_userid);

 }
public void initializer(String a_userid)
{
                      m_UsrInfo=new UserInfo();
                      AccountDB accountdb=new AccountDB();
                      // If the lookup reports success, the UserInfo in its data replaces this
                      // fresh one. Otherwise the object passed in here is kept.
                      StatusObj psobj=accountdb.getUserData(m_UsrInfo,a_userid);
                      setUserid(a_userid);
                      
						String transid="";
                       String seqid=accountdb.getTransSeqID();
                       // The transaction id is the encoded form of a new sequence value from
                       // AccountDB. It is stored before setCardParams, which reads it as the
                       // internal reference.
                       transid=EncodeNum.encodeNum(seqid);
                       setTransactionId(transid);
						if(psobj.getStatus())
                                     m_UsrInfo=(UserInfo)psobj.getData();
                       setUserInfo(m_UsrInfo);
                       setProfileData();
                       setCardParams();



                 }

  }
