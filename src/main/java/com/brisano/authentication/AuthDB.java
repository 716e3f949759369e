/*
 * Looks up an authentication row joined with its role, unit and optional profile, and turns row 0
 * of the result into an Authenticate. authenticateMember narrows the shared query by login name
 * and unit, and succeeds only when the stored password, after DES decryption, equals the one
 * given. authenicateUserByID narrows by user id alone and checks no password. Both go through
 * select, which appends the condition to AUTH_QUERY, and then toAuthenticate.
 */
package com.brisano.authentication;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.StringEncrypter;

/** Login: checks the authentication row and builds the session's Authenticate. */
public class AuthDB
{
	/**
	 * Ends in "where " so that select can append a condition with ? placeholders; the left join
	 * keeps users who have no user_profile row.
	 */
	static final String AUTH_QUERY="select a.user_id,a.unit_id,a.role_id,a.acct_status,a.password,r.role_code,r.role_name,"+
		" u.unit_name,u.unitpkg_type,p.first_name,p.last_name,p.email"+
		" from authentication a join user_role r on r.role_id=a.role_id join org_unit u on u.unit_id=a.unit_id"+
		" left join user_profile p on p.user_id=a.user_id where ";

	/** null when the login name, password or unit do not match. */
	public Authenticate authenticateMember(String loginName,String password,String unitid)
	{
		DBManager dbmanager=select("a.login_name=? and a.unit_id=?",new String[]{loginName,unitid});
		// Fails when select gave null, when password is null, or when the decrypted stored value
		// differs; String.equals makes the comparison case-sensitive.
		if(dbmanager==null||password==null||!password.equals(new StringEncrypter("DES").decrypt(dbmanager.getValue(0,"password",""))))
			return null;
		return toAuthenticate(dbmanager);
	}

	public Authenticate authenicateUserByID(String userid)
	{
		DBManager dbmanager=select("a.user_id=?",new String[]{userid});
		return dbmanager==null?null:toAuthenticate(dbmanager);
	}

	public boolean isLoginNameAlreadyExists(String loginName)
	{
		return DbUtil.getVal("select user_id from authentication where login_name=?",new String[]{loginName})!=null;
	}

	private DBManager select(String where,String[] params)
	{
		DBManager dbmanager=new DBManager();
		// Hands back the manager only when the query status is true, so callers read null as no
		// match.
		return dbmanager.executeSelectQuery(AUTH_QUERY+where,params).getStatus()?dbmanager:null;
	}

	/**
	 * Only row 0 is read, so if several rows match, the rest are ignored; ids are requested with a
	 * null default and names and email with "".
	 */
	private Authenticate toAuthenticate(DBManager dbmanager)
	{
		Authenticate auth=new Authenticate();
		auth.userID=dbmanager.getValue(0,"user_id",null);
		auth.unitID=dbmanager.getValue(0,"unit_id",null);
		auth.roleID=dbmanager.getValue(0,"role_id",null);
		auth.acctStatusID=dbmanager.getValue(0,"acct_status",null);
		auth.roleCode=dbmanager.getValue(0,"role_code",null);
		auth.roleName=dbmanager.getValue(0,"role_name",null);
		auth.unitName=dbmanager.getValue(0,"unit_name",null);
		auth.unitPkgType=dbmanager.getValue(0,"unitpkg_type",null);
		auth.email=dbmanager.getValue(0,"email","");
		auth.UserInfo.put("FirstName",dbmanager.getValue(0,"first_name",""));
		auth.UserInfo.put("LastName",dbmanager.getValue(0,"last_name",""));
		auth.UserInfo.put("Email",auth.email);
		return auth;
	}
}
