/*
 * Holds the state of one account activation: the user, the chosen package and its price, an
 * encoded transaction id, the user's profile and a credit card model for the charge. The caller
 * sets the user id and package name, then calls initializer, which loads the transaction id,
 * profile and package record and builds the card from them. Card validation and the recurring
 * subscription charge then all go through that card, so initializer (or setCard) must run before
 * them.
 */
package com.brisano.activateaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.authentication.ProfileData;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.editmgracc.AccountData;
import com.brisano.editmgracc.MgrAccountDB;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoDates;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AccountDB;

import java.util.HashMap;

public class ActivateAccountModel
{
	final String FILE_NAME="ActivateAccountModel";
	StatusObj statusObj=null;

	private String accountStatus;
	private String userId="";
	private String transactionId="";
	private double grandTotal;
	private HashMap mgrInfo=new HashMap();
	private HashMap accountPrice=null;
	private boolean activatedFlag=true;
	/**
	 * Set by the caller before initializer, which uses it as the package lookup key and then
	 * replaces it with the record's pkg value.
	 */
	private String accountPkgName="";
	/**
	 * Kept as a string, starting at "0"; initializer replaces it with the package term price, and
	 * it becomes both the card amount and the recurring charge.
	 */
	private String accountPkgPrice="0";
	/**
	 * Null until initializer or setCard runs; the two validate methods and setRecurringPayment
	 * call it directly.
	 */
	private CreditCardModel card=null;

	private ProfileData profileData=null;
	AccountDB accDB=new AccountDB();
	MgrAccountDB mgrDB=new MgrAccountDB();
	AccountData acData=null;

	boolean acceptTerms=false;


	public ActivateAccountModel()
	{
		grandTotal=0;
	}
	public void setAcceptTerms(boolean a)
	{
		this.acceptTerms=a;
	}
	public boolean getAcceptTerms()
	{
		return acceptTerms;
	}

	public AccountData getAccountData(){
		return this.acData;
	}
	public void setAccountData(AccountData accountData){
		this.acData=accountData;
	}
	public void reset()
	{
	}
	public String getAccountStatus(){
		return this.accountStatus;
	}
	public void setAccountStatus(String acName){
		this.accountStatus=acName;
	}

	public String getAccountPkgName(){
		return this.accountPkgName;
	}
	public void setAccountPkgName(String s)
	{
		this.accountPkgName=s;
	}
	public String getAccountPkgPrice(){
		return this.accountPkgPrice;
	}
	public void setAccountPkgPrice(String p){
		this.accountPkgPrice=p;
	}
	public ProfileData getProfileData() {
		return this.profileData;
	}
	public void setProfileData(ProfileData p) {
		this.profileData=p;
	}

	public String getUserId(){
		return this.userId;
	}

	public void setUserId(String uId){
		this.userId=uId;
	}

	public double getGrandTotal(){
		return this.grandTotal;
	}

	public void setGrandTotal(double amount)
	{
		this.grandTotal=amount;
	}
	public void setCard(CreditCardModel crdCard)
	{
		this.card=crdCard;
	}
	public CreditCardModel getCard()
	{
		return this.card;
	}
	public boolean getActivatedFlag()
	{
		return activatedFlag;
	}

	public void setActivatedFlag(boolean flag){
		this.activatedFlag=flag;
	}
	public String getTransactionid() {
		return transactionId;
	}
	public void setTransactionid(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * Order matters: the transaction id, profile and package price must all be in place before
	 * setCardParams copies them into the new card.
	 */
	public void initializer()
	{
		reset();
		setActivatedFlag(true);
		HashMap map = accDB.getMgrSequenceID();
		// The encoded id is what later goes to the card as its internalref.
		transactionId = EncodeNum.encodeNum((String)map.get("transactionid"));


		StatusObj pdObj=accDB.setProfileData(userId);
		// On a failed status profileData keeps its earlier value, null on a fresh model, and the
		// card receives that.
		if(pdObj.getStatus())
			profileData = (ProfileData) pdObj.getData();

		acData=MgrAccountDB.getAccountPkgData(accountPkgName);
		// With no matching package, name and price stay unchanged, so the card amount falls back
		// to the earlier price, "0" by default.
		if(acData!=null)
		{
			setAccountPkgName(acData.pkg);
			setAccountPkgPrice(acData.termprice);
		}
		setCardParams();

	}

	public StatusObj localValidateCard()
	{
		return card.localValidate();
	}

	public StatusObj ExtValidateCard()
	{
		return card.validate();
	}

	/**
	 * Charges accountPkgPrice against the authenticated user's id rather than this model's userId.
	 */
	public void setRecurringPayment(Authenticate auth)
	{
		String nextPayDate=BrisanoDates.getNextPayDate(1);
		card.recurringPayment(auth.getUserID(),1,nextPayDate,accountPkgPrice,"MGR_SUBSCRIPTION");
	}

	/**
	 * Each call discards any card set earlier through setCard; the amount comes from
	 * accountPkgPrice, not grandTotal.
	 */
	public void setCardParams()
	{
		HashMap cardPrmMap = new HashMap();
		card = new CreditCardModel();
		cardPrmMap.put("internalref",transactionId);
		cardPrmMap.put("requestapp","ACTIVATE_ACCOUNT");
		cardPrmMap.put("transactiontype","onetime");
		cardPrmMap.put("baseref","/card");
		cardPrmMap.put("logourl","");
		cardPrmMap.put("authpolicy","");
		cardPrmMap.put("authurl","");
		cardPrmMap.put("amount",accountPkgPrice+"");
		card.setParams(cardPrmMap);
		card.setProfiledata(profileData);
	}
}
