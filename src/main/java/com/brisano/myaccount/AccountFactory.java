/*
 * Maps an authenticated user to a MyAccount subclass by reading that user's account type from the
 * authentication table. A null auth or a missing type gives Basic, and a type other than Basic,
 * Gold or Platinum gives null.
 */
package com.brisano.myaccount;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;

public class AccountFactory {
	
	
	
	
	public static MyAccount getUserAccount(Authenticate auth) {
		String accounttype="Basic";
		MyAccount ua=null;
		if(auth!=null) {
			String userID=auth.getUserID();
			accounttype=DbUtil.getVal("select accounttype from authentication where user_id=?", new String [] {userID});
            if(accounttype==null){
            	accounttype="Basic";
            }
            
        }
        if("Basic".equals(accounttype ))
        	ua=new com.brisano.myaccount.Basic(auth);
		
		if("Gold".equals(accounttype ))
			ua=new com.brisano.myaccount.Gold(auth);
		
		if("Platinum".equals(accounttype ))
				ua=new com.brisano.myaccount.Platinum(auth);
		
		
        
		return ua;
	}
	
	// by user id
public static MyAccount getUserAccount(String userid) {
	return null;
	}
	
}
