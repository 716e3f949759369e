/*
 * Holds an account's user id, optional Authenticate data and tier name, and derives per-tier
 * settings from configuration keys of the form accounts.<lowercased name>.<setting>, using basic
 * when the name is null. The name comes from the subclass constructor or from setNameOfAccount,
 * and every later lookup follows it. For example, a configured name of Gold Plus reads
 * accounts.gold plus.photo.quota.
 */
package com.brisano.myaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.GenUtil;

public abstract class MyAccount {
	Authenticate authData;
	String userid;
	String nameOfAccount;

	protected MyAccount(Authenticate au,String an)
	{
		this.authData=au;
		// With a null Authenticate, userid stays null.
		if(au!=null)
		userid=au.getUserID();
		this.nameOfAccount=an;
	}

	protected MyAccount(String ui,String an)
	{
		this.userid=ui;
		this.nameOfAccount=an;
	}
	public String getNameOFAccount()
	{
	return (this.nameOfAccount!=null?nameOfAccount:"");
	}


	public void setNameOfAccount(String account)
	{
		this.nameOfAccount=account;
	}



	public String getLabelNameOFAccount()
	{
	return EbeeConstantsF.get("accounts."+(this.nameOfAccount!=null?nameOfAccount.toLowerCase():"basic")+".accountlabelname","");
	}

	public int getPhotosQuota()
	{
	int count=0;
	try{
		// A configured value that is not an integer leaves count at 0 rather than using the
		// default of 10.
		count=Integer.parseInt(EbeeConstantsF.get("accounts."+(this.nameOfAccount!=null?nameOfAccount.toLowerCase():"basic")+".photo.quota","10"));
		}
	catch(Exception e){}
	return count ;
	}


	public String[] getFeatures()
	{
	return GenUtil.strToArrayStr(EbeeConstantsF.get("accounts."+(this.nameOfAccount!=null?nameOfAccount.toLowerCase():"basic")+".fatures",""),",");

	}


	public String[] getLabelsofFeatures()
	{
	return GenUtil.strToArrayStr(EbeeConstantsF.get("accounts."+(this.nameOfAccount!=null?nameOfAccount.toLowerCase():"basic")+".fatureslabels",""),",");


	}

	
	public boolean displayPageTemplate()
	{
	
	// Only the value true, in any letter case, enables the template; anything else, including the
	// default, gives false.
	return "true".equalsIgnoreCase(EbeeConstantsF.get("accounts."+(this.nameOfAccount!=null?nameOfAccount.toLowerCase():"basic")+".pagetemplate.display","false"));

	}
	
	
	
	public Authenticate getAuthData(){
		
		return authData;
	}
	
	public String getUserId(){
		return userid;
	}

}
