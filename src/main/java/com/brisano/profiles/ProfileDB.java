package com.brisano.profiles;

import com.brisano.general.DBManager;

import java.util.HashMap;

/** A user's contact data from user_profile. */
public class ProfileDB
{
	static final String PROFILE_GET="select first_name as firstname,last_name as lastname,email,phone,mobile,company,companyurl,"+
		" title,street,city,state,country,zip from user_profile where user_id=?";

	static final String[] KEYS={"firstname","lastname","email","phone","mobile","company","companyurl",
		"title","street","city","state","country","zip"};

	/** key (firstname, lastname, email, phone, mobile, company, companyurl, title, street, city, state, country, zip) to value; null when the user has no profile. */
	public static HashMap getProfile(String userid)
	{
		DBManager dbmanager=new DBManager();
		if(!dbmanager.executeSelectQuery(PROFILE_GET,new String[]{userid}).getStatus())
			return null;
		HashMap profile=new HashMap();
		for(int i=0;i<KEYS.length;i++)
			profile.put(KEYS[i],dbmanager.getValue(0,KEYS[i],""));
		return profile;
	}
}
