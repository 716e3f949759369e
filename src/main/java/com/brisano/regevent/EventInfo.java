/*
 * Holds one event registration's data as a mutable bean. String identifiers default to empty, the
 * price, edit, promo and sponsorship Vectors default to null, and out-activity values sit in a map
 * keyed by string. Getters return the stored references themselves, so a caller that changes a
 * returned Vector or HashMap changes this object's state.
 */
package com.brisano.regevent;

import java.util.HashMap;
import java.util.Vector;

public class EventInfo{
	
	private String m_BulkStatus="";
	private String m_TicketInfo="";
	private String m_Eventid="";
	private String m_Oppurid="";
	private String m_Itemtype="";
	private String m_UnitId="";
	private String m_ClubId="";
	private String m_MgrId="";
	private String m_TransactionId="";
	/**
	 * Null until setPriceData is called. getTicketTypeCount guards against that, but getPriceData
	 * hands back null as is.
	 */
	private Vector m_PriceData=null;
	private Vector m_EditEvent=null;
	/**
	 * Created up front so setOutActivityData can put entries without a null check;
	 * getOutActivityData never returns null.
	 */
	private HashMap m_OutActivityData=new HashMap();
	private Vector m_PromoData=null;
	private Vector m_SponsorShip=null;
	private String m_ClubMember="";
	public String getEventid()
	{
		return m_Eventid;
	}
	
	public void setEventid(String eventid)
	{
		m_Eventid = eventid;
	}
	
	public String getTransactionId()
	{
		return m_TransactionId;
	}
	
	public void setTransactionId(String transactionid)
	{
		m_TransactionId = transactionid;
	}
	
	public String getOppurid()
	{
		return m_Oppurid;
	}
	
	public void setOppurid(String oppurid)
	{
		m_Oppurid = oppurid;
	}
	
	public String getItemType()
	{
		return m_Itemtype;
	}
	
	public void setItemType(String itemtype)
	{
		m_Itemtype = itemtype;
	}
	
	public Vector getPriceData()
	{
		return m_PriceData;
	}
	
	public void setPriceData(Vector PriceData)
	{
		m_PriceData = PriceData;
	}
	
	public Vector getEditEventInfo()
	{
		return m_EditEvent;
	}
	
	public void setEditEventInfo(Vector editEvent)
	{
		m_EditEvent = editEvent;
	}
	
	public String getBulkStatus()
	{
		return m_BulkStatus;
	}
	
	public void setBulkStatus(String bulkStatus)
	{
		m_BulkStatus = bulkStatus;
	}
	
	public String getTicketInfo()
	{
		return m_TicketInfo;
	}
	
	public void setTicketInfo(String ticketInfo)
	{
		m_TicketInfo = ticketInfo;
	}
	
	public String getUnitId()
	{
		return m_UnitId;
	}
	
	public void setUnitId(String unitid)
	{
		m_UnitId = unitid;
	}
	
	public String getClubId()
	{
		return m_ClubId;
	}
	
	public void setClubId(String clubid)
	{
		m_ClubId = clubid;
	}
	
	public String getMgrId()
	{
		return m_MgrId;
	}
	
	public void setMgrId(String mgrid)
	{
		m_MgrId = mgrid;
	}
	
	public String getClubMember()
	{
		return m_ClubMember;
	}
	
	public void setClubMember(String clubmember)
	{
		m_ClubMember = clubmember;
	}

	public Vector getSponsorShip()
	{
		return m_SponsorShip;
	}
	
	public void setSponsorShip(Vector SponsorShip)
	{
		m_SponsorShip = SponsorShip;
	}
	
	/**
	 * Adds or replaces one entry: a second call with the same key overwrites the earlier value, as
	 * HashMap does.
	 */
	public void setOutActivityData(String key,Object value)
	{
		m_OutActivityData.put(key,value);
	}
	public HashMap getOutActivityData()
	{
		return m_OutActivityData;
	}
	
	/**
	 * Counts ticket types as the number of price-data entries; for example, a price Vector of
	 * three rows yields 3. Returns 0 when price data was never set or was set to null.
	 */
	public int getTicketTypeCount()
	{
		if(m_PriceData==null)
			return 0;
		else
			return m_PriceData.size();
	}
	public Vector getPromoData()
	{
		return m_PromoData;
	}
	public void setPromoData(Vector promodata)
	{
		m_PromoData = promodata;
	}
}
