package com.brisano.useraccount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Member preferences (member_preference rows). The offered preferences map a label to a
 * preference name; the selected ones are kept as names. Each offered preference has a
 * category mailing list of unit 13579 named by its label.
 */
public class Preferences
{
	private HashMap m_AllPreferences=null;
	private String[] m_Pref=new String[0];
	private String m_WeeklyNews="";
	private HashMap DataHash=new HashMap();

	public Preferences(HashMap paramAllPreferences)
	{
		m_AllPreferences=paramAllPreferences;
	}

	/** label to preference name of every offered preference. */
	public Set getAllPreferences()
	{
		return m_AllPreferences.entrySet();
	}

	public String[] getPref(){ return m_Pref; }

	/** The selected preference names; none selected when null (an unchecked form sends none). */
	public void setPref(String[] paramPref)
	{
		m_Pref=(paramPref==null)?new String[0]:paramPref;
	}

	public String getWeeklyNews(){ return m_WeeklyNews; }
	public void setWeeklyNews(String paramWeeklyNews)
	{
		m_WeeklyNews=paramWeeklyNews;
		DataHash.put("profile.weeklynews",paramWeeklyNews);
	}

	public void setVolunteer(String paramVolunteer)
	{
		DataHash.put("profile.volunteer.nonprofit",paramVolunteer);
	}

	public void setFullTimeJob(String paramFullTimeJob)
	{
		DataHash.put("profile.fulltime.job",paramFullTimeJob);
	}

	public void setPartTimeJob(String paramPartTimeJob)
	{
		DataHash.put("profile.parttime.job",paramPartTimeJob);
	}

	/**
	 * The preferences read from the database. The profile.* ones the form does not edit
	 * are kept, so that rewriting the profile.* rows does not lose them.
	 */
	public void setDBHash(HashMap paramDBHash)
	{
		Iterator it=paramDBHash.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry item=(Map.Entry)it.next();
			String name=(String)item.getKey();
			if(name.startsWith("profile.")&&!name.startsWith("profile.evtcategory.")&&!DataHash.containsKey(name))
				DataHash.put(name,item.getValue());
		}
	}

	/** profile.* preference name to value, written to member_preference. */
	public Map getDataHash()
	{
		return DataHash;
	}

	/** preference name to name of its category mailing list. */
	public HashMap listHash()
	{
		HashMap lists=new HashMap();
		Iterator it=m_AllPreferences.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry item=(Map.Entry)it.next();
			lists.put((String)item.getValue(),(String)item.getKey());
		}
		return lists;
	}
}
