package org.brisano.sitemap.util;

import com.brisano.general.EbeeConstantsF;

/**
 * Builds the site links put into mails: the server address (setting serveraddress), links to a
 * unit's event and sponsorship pages and the mailing-list unsubscribe link. Ids and tokens are
 * put in as given, so template placeholders such as #*EID*# survive.
 */
public class LinksGenerator
{
	/** Link codes: SD sponsorship details, SR sponsorship booking, EDCODE event details, ERCODE event registration (by event code). */
	static final String[][] PAGES={{"SD","sponsorship","id"},{"SR","sponsorregister","id"},{"EDCODE","event","code"},{"ERCODE","eventregister","code"}};

	/** http://host[:port] of the site, without a trailing slash. */
	public static String getServerAddress(String unitid,int contextid)
	{
		String server=EbeeConstantsF.get("serveraddress","");
		if(!server.startsWith("http"))
			server="http://"+server;
		if(server.endsWith("/"))
			server=server.substring(0,server.length()-1);
		return server;
	}

	/** Link of code to the page of the unit: {server}/{unitCode}/{page}?{id or code}=..., through the portal (getEBEmailLink) for a proxy unit (forProxy 1). */
	public static String getEmailLink(String code,String unitCode,String id,int forProxy,String unitId,String eidToken)
	{
		if(forProxy==1)
			return getEBEmailLink(code,unitCode,id,forProxy,unitId,eidToken);
		String[] page=getPage(code);
		return getServerAddress(unitId,forProxy)+"/"+unitCode+"/"+page[1]+"?"+page[2]+"="+id+getEidParam(eidToken);
	}

	/** Link of code to the page on the portal: {server}/portal/{page}?UNITID=...&{id or code}=... */
	public static String getEBEmailLink(String code,String unitCode,String id,int forProxy,String unitId,String eidToken)
	{
		String[] page=getPage(code);
		return getServerAddress(unitId,forProxy)+"/portal/"+page[1]+"?UNITID="+unitId+"&"+page[2]+"="+id+getEidParam(eidToken);
	}

	/** {server}/portal/unsubscribe?unitid=...&memberid=...&listid=... (member and list as the mail's tokens). */
	public static String getUnsubscribe(String unitId,String memToken,String listToken,int forProxy)
	{
		return getServerAddress(unitId,forProxy)+"/portal/unsubscribe?unitid="+unitId+"&memberid="+memToken+"&listid="+listToken;
	}

	private static String[] getPage(String code)
	{
		for(int i=0;i<PAGES.length;i++)
		{
			if(PAGES[i][0].equals(code))
				return PAGES[i];
		}
		throw new IllegalArgumentException("unknown link code "+code);
	}

	/** &eid=... for the mail's tracking id, "" without one. */
	private static String getEidParam(String eidToken)
	{
		return (eidToken==null||"".equals(eidToken))?"":"&eid="+eidToken;
	}
}
