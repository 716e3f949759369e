package com.brisano.util;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** Copies the request parameters into a HashMap (one value as a String, several as a String[]), optionally kept in the session or request. */
public class RequestSaver
{
	private HashMap reqMap;

	/** The parameters of request, read with getReqMap(). */
	public RequestSaver(HttpServletRequest request,HttpServletResponse response,HttpSession session)
	{
		reqMap=new HashMap();
		copyParameters(request);
	}

	/**
	 * Stores the parameters under key in scope ("session", else the request). With keep, they are
	 * added to the map already stored there, so values the page put in earlier stay.
	 */
	public RequestSaver(HttpServletRequest request,HttpServletResponse response,HttpSession session,String key,String scope,boolean keep)
	{
		boolean inSession="session".equals(scope);
		Object stored=inSession?session.getAttribute(key):request.getAttribute(key);
		reqMap=(keep&&stored instanceof HashMap)?(HashMap)stored:new HashMap();
		copyParameters(request);
		if(inSession)
			session.setAttribute(key,reqMap);
		else
			request.setAttribute(key,reqMap);
	}

	public HashMap getReqMap()
	{
		return reqMap;
	}

	private void copyParameters(HttpServletRequest request)
	{
		Enumeration names=request.getParameterNames();
		while(names.hasMoreElements())
		{
			String name=(String)names.nextElement();
			String[] values=request.getParameterValues(name);
			reqMap.put(name,(values.length==1)?(Object)values[0]:values);
		}
	}
}
