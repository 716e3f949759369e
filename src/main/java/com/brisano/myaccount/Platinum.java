/*
 * The Platinum account tier. Its name is looked up under accounts.platinum.accountname, with
 * Platinum passed as the default value, and it adds nothing beyond MyAccount.
 */
package com.brisano.myaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.general.EbeeConstantsF;

class Platinum extends MyAccount {
	Platinum(Authenticate authentication)
	{
	super(authentication,EbeeConstantsF.get("accounts.platinum.accountname","Platinum"));
	
	}
	Platinum(String userid)
	{
	super(userid,EbeeConstantsF.get("accounts.platinum.accountname","Platinum"));
	}
}
