/*
 * Creates a passive social-network account and picks free login names. passiveSignup fills the
 * caller's map with fixed account defaults, ids from AccountDB and a random password, stores the
 * attendee, then adds an Active group_partner row for the new user id. GetLoginName works on its
 * own and queries the authentication table.
 */
package com.brisano.socialnetwork;

import com.brisano.general.DbUtil;
import com.brisano.general.EncodeNum;
import com.brisano.useraccount.AccountDB;

import java.security.SecureRandom;
import java.util.HashMap;

public class SocialNetworkSignup 
{
	private static final SecureRandom RANDOM = new SecureRandom();

	private static String generatePassword()
	{
		// Takes a non-negative int below Integer.MAX_VALUE, passes its decimal text through
		// EncodeNum and upper-cases the result.
		return EncodeNum.encodeNum(String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE))).toUpperCase();
	}

	public String GetLoginName(String append)
	{
		String loginName="";
		int i=1;
		boolean flag= true;
		// Tries append_1, append_2 and so on until a name has no authentication row; e.g. if
		// append_1 and append_2 exist, append_3 is returned.
		while(flag)
		{
			loginName=append+"_"+i;
			String result=DbUtil.getVal("select 'yes' from authentication  where login_name=?",new String[]{loginName});
			if(!"yes".equals(result))
			{
				flag=false;
			}
			i++;
		}
		return loginName;
	}

	public String passiveSignup(HashMap signupinfo)
	{
             AccountDB adb= new AccountDB();
		HashMap parms= adb.getSequenceID("13579");
		String userid="";
		// When no ids come back nothing is inserted and the empty userid is returned.
		if(parms!=null)
		{
		 signupinfo.put("acctstatus", "1");//active by Default
	          signupinfo.put("email", "");
	          signupinfo.put("membershipstatus", "NING_PASSIVE");
	          signupinfo.put("orgid", (String)parms.get("orgid"));
	          signupinfo.put("unitid", (String)parms.get("unitid"));
	          signupinfo.put("roleid", (String)parms.get("roleid"));
	          signupinfo.put("userid", (String)parms.get("userid"));
	          signupinfo.put("transactionid", (String)parms.get("transactionid"));
	          signupinfo.put("phone","");
	          signupinfo.put("password", generatePassword());
		adb.insertAttendeeData(signupinfo);
		userid=(String)parms.get("userid");

		  String sql="insert into group_partner (partnerid,title,message,userid,url,status,created_at) values (nextval('group_partnerid'),'','',?,'','Active',now())";
		DbUtil.executeUpdateQuery(sql,new String[]{userid});
		}
		return userid;


	}
	
}
