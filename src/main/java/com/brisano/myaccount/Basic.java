/*
 * The Basic account tier. Its name is looked up under accounts.basic.accountname, with Basic
 * passed as the default value, and it adds nothing to MyAccount.
 */
package com.brisano.myaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.general.EbeeConstantsF;

class Basic extends MyAccount {

	public Basic(Authenticate authentication)
	{
	 super(authentication,EbeeConstantsF.get("accounts.basic.accountname","Basic"));
	
	}
	public Basic(String userid)
	{
	super(userid,EbeeConstantsF.get("accounts.basic.accountname","Basic"));
	}

}
