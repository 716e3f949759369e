package com.brisano.event;

import com.brisano.general.DbUtil;

import java.util.HashMap;

/**
 * The config of an event for one purpose (scope), e.g. "Registration": the event's own config set
 * (eventinfo.config_id), overlaid by the set kept for that purpose in config_master
 * (ref_id = the event id, config_type = the purpose). Keys read: event.reg.email.sent, event.reg.attendee.label.
 */
public class EventConfigScope
{
	static final String EVENT_CONFIG_GET="select name,value from config where config_id=(select config_id from eventinfo where eventid=?)";
	static final String SCOPE_CONFIG_GET="select name,value from config where config_id in (select config_id from config_master where ref_id=? and config_type=?)";

	/** name to value; empty when the event has no config. */
	public HashMap getEventConfigValues(String eventid,String purpose)
	{
		HashMap values=new HashMap();
		values.putAll((HashMap)DbUtil.getKeyValues(EVENT_CONFIG_GET,new String[]{eventid}).getData());
		values.putAll((HashMap)DbUtil.getKeyValues(SCOPE_CONFIG_GET,new String[]{eventid,purpose}).getData());
		return values;
	}
}
