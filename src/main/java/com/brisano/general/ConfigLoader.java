package com.brisano.general;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes config sets. A set is a config_id with name/value rows in config; the set of
 * an owner (unit, organization) is found through config_master(config_id, ref_id, config_type),
 * the set of a club or event through its clubinfo/eventinfo config_id.
 */
public class ConfigLoader
{
	static final String CONFIG_ID_GET="select config_id from config_master where ref_id=? and config_type=?";
	static final String CLUB_CONFIG_ID_GET="select config_id from clubinfo where clubid=?";
	static final String EVENT_CONFIG_ID_GET="select config_id from eventinfo where eventid=?";
	static final String CONFIG_GET="select name,value from config where config_id=?";
	static final String CONFIG_ID_NEXT="select nextval('seq_configid')";
	static final String CONFIG_MASTER_INSERT="insert into config_master(config_id,ref_id,config_type,created_at) values (?,?,?,now())";
	static final String CONFIG_INSERT="insert into config(config_id,name,value) values (?,?,?)";
	static final String CONFIG_UPDATE="update config set value=? where config_id=? and name=?";
	static final String CONFIG_EXISTS="select name from config where config_id=? and name=?";

	/** The set of type (e.g. UNIT_BASE_CONFIG) owned by refId, null when there is none. */
	public static Config getConfig(String refId,String type)
	{
		String configId=DbUtil.getVal(CONFIG_ID_GET,new String[]{refId,type});
		if(configId==null)
			return null;
		return new Config(configId,getConfig(configId));
	}

	/** name=value of the set. */
	public static HashMap getConfig(String configId)
	{
		return getConfig(configId,new HashMap());
	}

	/** Puts name=value of the set into hm and returns it. */
	public static HashMap getConfig(String configId,HashMap hm)
	{
		StatusObj sobj=DbUtil.getKeyValues(CONFIG_GET,new String[]{configId});
		hm.putAll((HashMap)sobj.getData());
		return hm;
	}

	/** The set of a group: grouptype "Club" (clubinfo) or an event (eventinfo), groupid its id. */
	public static Config getGroupConfig(HashMap group)
	{
		String sql="Club".equals(group.get("grouptype"))?CLUB_CONFIG_ID_GET:EVENT_CONFIG_ID_GET;
		String configId=DbUtil.getVal(sql,new String[]{(String)group.get("groupid")});
		return new Config(configId,getConfig(configId));
	}

	/** Creates an empty set of type for refId; returns its config_id, null on failure. */
	public static String createConfig(String refId,String type,Connection con)
	{
		List ids=DbUtil.getValues(CONFIG_ID_NEXT,null,con);
		if(ids.isEmpty())
			return null;
		String configId=(String)ids.get(0);
		if(!DbUtil.executeUpdateQuery(CONFIG_MASTER_INSERT,new String[]{configId,refId,type},con).getStatus())
			return null;
		return configId;
	}

	/**
	 * Writes the name=value rows into the set of type owned by refId. create: make the set
	 * when there is none (else nothing is written); replace: overwrite names already set (else
	 * they keep their value). Returns the rows written.
	 */
	public static int setConfig(String refId,String type,HashMap values,boolean create,boolean replace,Connection con)
	{
		List ids=DbUtil.getValues(CONFIG_ID_GET,new String[]{refId,type},con);
		String configId=ids.isEmpty()?null:(String)ids.get(0);
		if(configId==null&&create)
			configId=createConfig(refId,type,con);
		if(configId==null)
			return 0;
		int count=0;
		Iterator it=values.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry item=(Map.Entry)it.next();
			String name=(String)item.getKey();
			String value=(String)item.getValue();
			if(DbUtil.getValues(CONFIG_EXISTS,new String[]{configId,name},con).isEmpty())
				count+=DbUtil.executeUpdateQuery(CONFIG_INSERT,new String[]{configId,name,value},con).getCount();
			else if(replace)
				count+=DbUtil.executeUpdateQuery(CONFIG_UPDATE,new String[]{value,configId,name},con).getCount();
		}
		return count;
	}

	/** Sets the name=value rows of the set configId, adding the names it lacks; returns the rows written. */
	public static int updateConfigInfo(String configId,HashMap values,Connection con)
	{
		int count=0;
		Iterator it=values.entrySet().iterator();
		while(it.hasNext())
		{
			Map.Entry item=(Map.Entry)it.next();
			String name=(String)item.getKey();
			String value=(String)item.getValue();
			int rows=DbUtil.executeUpdateQuery(CONFIG_UPDATE,new String[]{value,configId,name},con).getCount();
			if(rows==0)
				rows=DbUtil.executeUpdateQuery(CONFIG_INSERT,new String[]{configId,name,value},con).getCount();
			count+=rows;
		}
		return count;
	}
}
