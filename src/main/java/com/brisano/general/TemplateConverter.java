package com.brisano.general;

import java.util.Iterator;
import java.util.Map;

/** Fills a template: every key of the map (delimiters included, e.g. #**NAME**#) is replaced by its value. */
public class TemplateConverter
{
	public static String getMessage(Map placeholders,String template)
	{
		if(template==null||placeholders==null)
			return template;
		String message=template;
		for(Iterator it=placeholders.entrySet().iterator();it.hasNext();)
		{
			Map.Entry entry=(Map.Entry)it.next();
			if(entry.getKey()!=null)
				message=message.replace(entry.getKey().toString(),entry.getValue()==null?"":entry.getValue().toString());
		}
		return message;
	}
}
