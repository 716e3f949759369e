/*
 * The Gold account tier. Its name is looked up under accounts.gold.accountname, with Gold passed
 * as the default value, and it adds no behaviour of its own.
 */
package com.brisano.myaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.general.EbeeConstantsF;

class Gold extends MyAccount {
Gold(Authenticate authentication)
	{
	super(authentication,EbeeConstantsF.get("accounts.gold.accountname","Gold"));
	
	}
	Gold(String userid)
	{
	super(userid,EbeeConstantsF.get("accounts.gold.accountname","Gold"));
	}

}
