package com.brisano.event;

import java.util.HashMap;

/** HTML of a registration for the confirmation mail: the session bean's registration data rendered by RegistrationEmail.getHTML. */
public class EventRegisterRender
{
	static final String[] EVENT_KEYS={"StartDate_Day","STARTTIME","EndDate_Day","ENDTIME","VENUE","LOCATION","event.reg.attendee.label"};

	public static String getHTML(EventRegisterBean rb)
	{
		EventRegisterDataBean erdb=new EventRegisterDataBean();
		EventRegisterManager.initEventRegXmlData(EventRegisterManager.writeDatatoXml(rb),erdb);
		HashMap eventhash=new HashMap();
		for(int i=0;i<EVENT_KEYS.length;i++)
			if(rb.getObject(EVENT_KEYS[i])!=null)
				eventhash.put(EVENT_KEYS[i],rb.getObject(EVENT_KEYS[i]));
		return RegistrationEmail.getHTML(rb.getProfileData(),erdb,eventhash);
	}
}
