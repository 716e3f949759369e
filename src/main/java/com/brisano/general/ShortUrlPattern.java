/*
 * Builds the member URL from the serveraddress setting; the login name is appended as given,
 * without URL encoding.
 */
package com.brisano.general;

/** Short URLs of member pages: {serveraddress}/member/{login name}. */
public class ShortUrlPattern
{
	public static String get(String loginName)
	{
		String server=EbeeConstantsF.get("serveraddress","");
		if(!server.startsWith("http"))
			server="http://"+server;
		// One trailing slash is dropped, so "host/" and "host" give the same URL.
		if(server.endsWith("/"))
			server=server.substring(0,server.length()-1);
		return server+"/member/"+loginName;
	}
}
