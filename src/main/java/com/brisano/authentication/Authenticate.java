/*
 * The logged-in user's ids, role, unit and email, set directly by AuthDB through package access,
 * plus a UserInfo map that AuthDB fills with the keys FirstName, LastName and Email.
 */
package com.brisano.authentication;

import java.util.HashMap;
import java.util.Map;

/** The logged-in user, kept in the HTTP session as authData; filled by AuthDB. */
public class Authenticate
{
	String userID;
	String unitID;
	String roleID;
	String roleCode;
	String roleName;
	String unitName;
	String unitPkgType;
	String acctStatusID;
	String email;
	/**
	 * Raw map keyed by plain strings; AuthDB stores the same email here as in the email field.
	 */
	public Map UserInfo=new HashMap();

	public String getUserID(){ return userID; }
	public String getUnitID(){ return unitID; }
	public String getRoleID(){ return roleID; }
	public String getRoleCode(){ return roleCode; }
	public String getRoleName(){ return roleName; }
	public String getUnitName(){ return unitName; }
	public String getUnitPkgType(){ return unitPkgType; }
	public String getAcctStatusID(){ return acctStatusID; }
	public String getEmail(){ return email; }
}
