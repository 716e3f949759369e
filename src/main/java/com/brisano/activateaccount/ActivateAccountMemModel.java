package com.brisano.activateaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.authentication.ProfileData;
import com.brisano.clubmember.ClubDB;
import com.brisano.clubmember.SubscriptionDue;
import com.brisano.clubs.ClubInfo;
import com.brisano.clubs.ClubMemberShip;
import com.brisano.clubs.MemAccountStatus;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.editmgracc.AccountData;
import com.brisano.editmgracc.MgrAccountDB;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoDates;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;

import java.util.Date;
import java.util.HashMap;

/**
 * The Class ActivateAccountMemModel contains all getter and setter methods of the fields of the ACtivateAccount
 */
public class ActivateAccountMemModel{

	final String FILE_NAME="ActivateAccountMemModel";

	StatusObj statusObj=null;
	ClubInfo clubInfo=null;
	ClubMemberShip memberShip=null;
	SubscriptionDue subdue=null;
	MemAccountStatus memAccountStatus=null;


	private String accountStatus;

	private String m_UserId="";
	private String m_transactionid="";

	private double m_grandtotal=0.0;
	private String managerEmail="";
	private HashMap mgrInfo=new HashMap();
	private HashMap accountprice=null;

	public SubscriptionDue getSubscriptionDue(){
		return this.subdue;
	}

	/**
	 * Gets the membership.
	 *
	 * @return the membership
	 */
	public ClubMemberShip getClubMemberShip(){
		return this.memberShip;
	}

	/**
	 * Gets the manager email.
	 *
	 * @return the manager email
	 */
	public String getManagerEmail(){
		return this.managerEmail;
	}

	/**
	 * Gets the club info.
	 *
	 * @return the club info
	 */
	public ClubInfo getClubInfo(){
		return this.clubInfo;
	}
	/**
	 * Sets the club info.
	 *
	 * @param clubInfo the c club info
	 */
	public void setClubInfo(ClubInfo clubInfo){
		this.clubInfo=clubInfo;
	}
	
	
	public MemAccountStatus getMemAccountStatus(){
		return this.memAccountStatus;
	}

	/** The auth data. */
	Authenticate authData=null;

	/**
	 * Sets the auth data.
	 *
	 * @param authData the new auth data
	 */
	public void setAuthData(Authenticate authData){
		this.authData=authData;
	}

	/**
	 *Gets the auth data.
	 *
	 * @return the auth data
	 */
	public Authenticate getAuthData(){
		return this.authData;
	}
	
	/** The accept terms. */
	boolean acceptTerms=false;

	/**
	 * Sets the accept terms.
	 *
	 * @param acceptTerms the new accept terms
	 */
	public void setAcceptTerms(boolean acceptTerms){
		this.acceptTerms=acceptTerms;
	}

	/**
	 * Gets the accept terms.
	 *
	 * @return the accept terms
	 */
	public boolean getAcceptTerms(){
		return this.acceptTerms;
	}

	private String accountPkgName="";

	private String accountPkgPrice="0";
	private CreditCardModel m_card=null;
	private ProfileData m_ProfileData=null;
	AccountDB accDB=new AccountDB();
	MgrAccountDB mgrDB=new MgrAccountDB();
	AccountData acData=null;

	/**
	 * Gets the account data.
	 *
	 * @return the account data
	 */
	public AccountData getAccountData(){
		return acData;
	}
	
	/**
	 * Sets the account data.
	 *
	 * @param acData the new account data
	 */
	public void setAccountData(AccountData acData){
		this.acData=acData;
	}
	/**
	 * Gets the account status.
	 *
	 * @return the account status
	 */
	public String getAccountStatus(){
		return accountStatus;
	}

	/**
	 * Sets the account status.
	 *
	 * @param accountStatus the new account status
	 */
	public void setAccountStatus(String accountStatus){
		this.accountStatus=accountStatus;
	}
	/**
	 * Gets the account pkg name.
	 *
	 * @return the account pkg name
	 */
	public String getAccountPkgName(){
		return accountPkgName;
	}

	/**
	 * Sets the account pkg name.
	 *
	 * @param accountPkgName the new account pkg name
	 */
	public void setAccountPkgName(String accountPkgName){
		this.accountPkgName=accountPkgName;
	}

	/**
	 * Gets the account pkg price.
	 *
	 * @return the account pkg price
	 */
	public String getAccountPkgPrice(){
		return this.accountPkgPrice;
	}

	/**
	 * Sets the account pkg price.
	 *
	 * @param accountPkgPrice the new account pkg price
	 */
	public void setAccountPkgPrice(String accountPkgPrice){
		this.accountPkgPrice=accountPkgPrice;
	}

	public ProfileData getProfileData(){
		return m_ProfileData;
	}

	public void setProfileData(ProfileData pData){
		this.m_ProfileData=pData;
	}

	/**
	 * Gets the user id.
	 *
	 * @return the user id
	 */
	public String getUserId(){
		return m_UserId;
	}

	/**
	 * Sets the user id.
	 *
	 * @param m_UserId the new user id
	 */
	public void setUserId(String m_UserId){
		this.m_UserId=m_UserId;
	}

	/**
	 * Gets the grand total.
	 *
	 * @return the grand total
	 */
	public double getGrandTotal(){
		return m_grandtotal;
	}

	/**
	 * Sets the grand total.
	 *
	 * @param m_grandtotal the new grand total
	 */
	public void setGrandTotal(double m_grandtotal){
		this.m_grandtotal=m_grandtotal;
	}

	/**
	 * Sets the card.
	 *
	 * @param m_card the new card
	 */
	public void setCard(CreditCardModel m_card){
		this.m_card=m_card;
	}
	/**
	 * Gets the card.
	 *
	 * @return the card
	 */
	public CreditCardModel getCard(){
		return m_card;
	}
	
	private boolean m_ActivatedFlag=true;
		
		/**
		 * Gets the activated flag.
		 *
		 * @return the activated flag
		 */
		public boolean getActivatedFlag(){
		return m_ActivatedFlag;
	}
		
		/**
		 * Sets the activated flag.
		 *
		 * @param m_ActivatedFlag the new activated flag
		 */
		public void setActivatedFlag(boolean m_ActivatedFlag){
		this.m_ActivatedFlag=m_ActivatedFlag;
	}
	
	/**
	 * Gets the transactionid.
	 *
	 * @return the transactionid
	 */
	public String getTransactionid(){
		return this.m_transactionid;
	}
	/**
	 * Sets the transactionid.
	 *
	 * @param id the new transactionid
	 */
	public void setTransactionid(String id){
		this.m_transactionid=id;
	}
	
	/**
	 * Initializer.
	 *
	 * @return the status obj
	 */
	public StatusObj initializer(){
		// Requires authData. Without it nothing is loaded and the returned status stays
		// successful.
		StatusObj sObj=new StatusObj(true,"","");
		boolean success=true;
		reset();
		if(authData!=null){
			// A missing club does not stop the remaining lookups. Each failure sets the status to
			// false and overwrites the message, so the message names only the last failure.
			clubInfo=ClubDB.getClubInfo(authData.getUnitID());
			if(clubInfo!=null){
				managerEmail=ActivateAccountMemDB.getEmail(clubInfo.getManagerId());
			}else{
				success=false;
				sObj.setStatus(false);
				sObj.setErrorMsg("no club info");
			}
		memAccountStatus=MemAccountStatus.getMemAccountStatus(authData.getUserID());

		if(memAccountStatus==null){
			success=false;
			sObj.setStatus(false);
			sObj.setErrorMsg("no member account");
		}

		memberShip=ActivateAccountMemDB.getMemberShip(authData.getUserID());
		if(memberShip==null){
			success=false;
			sObj.setStatus(false);
			sObj.setErrorMsg("no membership");
			}
		subdue=ActivateAccountMemDB.getSubscriptionDue(authData.getUserID());
		if(subdue==null){
			success=false;
			sObj.setStatus(false);
			sObj.setErrorMsg("no due");
			}
		// A new transaction id is drawn on every call, even when earlier lookups failed. It
		// becomes the card's internalref and the payment_trans_id of the club payment.
		m_transactionid= EncodeNum.encodeNum(accDB.getTransSeqID());
		m_ProfileData=AccountDB.getUserProfileData(authData.getUserID());
		if(m_ProfileData==null){
			success=false;
			sObj.setStatus(false);
			sObj.setErrorMsg("no profile");
		}
		// The card is rebuilt only when every lookup succeeded. Otherwise m_card keeps whatever
		// value it had before.
		if(success)
		setCardParams();
		}
		return sObj;
	}
	
	
	/**
	 * Local validate card.
	 *
	 * @return the status obj
	 */
	public StatusObj localValidateCard(){
		// m_card is null until setCardParams or setCard has run.
		return m_card.localValidate();
	}
	
	/**
	 * Ext validate card.
	 *
	 * @return the status obj
	 */
	public StatusObj ExtValidateCard(){
		return m_card.validate();
	}

	/**
	 * Sets the recurring payment.
	 *
	 * @param authData the auth data
	 * @return always false
	 */
	public boolean setRecurringPayment(Authenticate authData){

		return false;
	}
	
	/**
	 * Sets the card params.
	 */
	public void setCardParams(){

		// Each call replaces m_card with a new one-time card request. Its amount is the stored
		// due, or "0" when no due was loaded.
		HashMap cardParams=new HashMap();
		m_card=new CreditCardModel();
		cardParams.put("internalref",m_transactionid);
		cardParams.put("requestapp","ACTIVATE_ACCOUNT");
		cardParams.put("transactiontype","onetime");
		cardParams.put("baseref","/card");
		cardParams.put("logourl","");
		cardParams.put("authpolicy","");
		cardParams.put("authurl","");
		if(subdue!=null){
		cardParams.put("amount",subdue.getAmountDue());
		}else{
		cardParams.put("amount","0");
		}
		m_card.setParams(cardParams);
		m_card.setProfiledata(m_ProfileData);
	}
	public void reset(){

	}
	
	
	/**
	 * TERM must not be null. Names match ignoring case, and any term other than annual, half
	 * yearly or quarterly counts as one month. For example, "Half Yearly" passes 6 months to
	 * getNextPayUtilDate.
	 */
	public static Date getNextDueDate(String TERM){
		int months = 12;
		java.util.Date nextDueDate = null;
		if(TERM.equalsIgnoreCase("annual")){
			months = 12;
		}else if(TERM.equalsIgnoreCase("half yearly")){
			months = 6;
		}else if(TERM.equalsIgnoreCase("quarterly")){
			months = 3;
		}else{
			months = 1;
		}
		nextDueDate = BrisanoDates.getNextPayUtilDate(months);
		return nextDueDate;
	}
	/**
	 * Uses the same mapping as getNextDueDate, but a null term gives 12 instead of failing.
	 */
	public static int getTermMonths(String TERM){
		int months = 12;
		if(TERM != null){
		if(TERM.equalsIgnoreCase("annual")){
			months = 12;
		}else if(TERM.equalsIgnoreCase("half yearly")){
			months = 6;
		}else if(TERM.equalsIgnoreCase("quarterly")){
			months = 3;
		}else{
			months = 1;
		}
		}
		return months;
	}
}
