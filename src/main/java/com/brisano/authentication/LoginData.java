/*
 * Holds a login name, a password and the password typed a second time, each starting as an empty
 * string.
 */
package com.brisano.authentication;

import com.brisano.general.StatusObj;

public class LoginData 
{
	private String m_LoginName="";
	private String m_Password="";
	private String m_Repassword="";
	public  LoginData(){}

	public String getLoginName()
	{
		return m_LoginName;
	}
	public void setLoginName(String LoginName)
	{
		m_LoginName=LoginName;
	}
	
	public String getPassword()
	{
		return m_Password;
	}
	public void setPassword(String Password)
	{
		this.m_Password=Password;
	}
	public String getReTypePassword()
	{
		return m_Repassword;
	}
	public void setReTypePassword(String Repassword)
	{
		this.m_Repassword=Repassword;
	}	
	/**
	 * Always returns a success status with empty strings; it never checks any of the fields.
	 */
	public StatusObj validateLogin()
	{
		return new StatusObj(true,"","");
	}
 }
