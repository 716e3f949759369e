package com.brisano.general;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/** Link helpers for pages that run inside a group (hub or event). */
public class PageUtil
{
	static final String[] GROUP_PARAMS={"GROUPID","GROUPTYPE","PS"};

	/** url with the GROUPID, GROUPTYPE and PS values of groupParams (null allowed) appended; missing or empty ones are left out. */
	public static String appendLinkWithGroup(String url,HashMap groupParams)
	{
		StringBuffer link=new StringBuffer(url==null?"":url);
		try
		{
			for(int i=0;groupParams!=null&&i<GROUP_PARAMS.length;i++)
			{
				Object value=groupParams.get(GROUP_PARAMS[i]);
				if(value==null||"".equals(value.toString().trim()))
					continue;
				link.append(link.indexOf("?")<0?"?":"&");
				link.append(GROUP_PARAMS[i]).append("=").append(URLEncoder.encode(value.toString(),"UTF-8"));
			}
		}
		catch(UnsupportedEncodingException e)
		{
			throw new IllegalStateException("UTF-8 is not supported");
		}
		return link.toString();
	}
}
