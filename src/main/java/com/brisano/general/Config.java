package com.brisano.general;

import java.util.HashMap;

/** A config set: the name/value rows (table config) of one config_id; made by ConfigLoader. */
public class Config
{
	private String m_ConfigID=null;
	private HashMap m_ConfigHash=null;

	Config(String configID,HashMap configHash)
	{
		m_ConfigID=configID;
		m_ConfigHash=configHash;
	}

	public String getConfigID()
	{
		return m_ConfigID;
	}

	public void setConfigHash(HashMap configHash)
	{
		m_ConfigHash=configHash;
	}

	/** The value of the config name key, dflt when the set has no such row. */
	public String getKeyValue(String key,String dflt)
	{
		String value=(String)m_ConfigHash.get(key);
		return (value==null)?dflt:value;
	}
}
