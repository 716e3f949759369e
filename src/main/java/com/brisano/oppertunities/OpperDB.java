package com.brisano.oppertunities;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class OpperDB
{
	 static final String CLASS_NAME="com.brisano.oppertunities.OpperDB";

	static final String SPNS_OF_GROUP = " select groupId,groupType,opperId,name,'' as locationDesc,'Other' as itemDesc,policy,description,price,activationDate ,cutOffDate,expiration,reservedBy,capacity,sold_qty from oppertunity_master where unit_id=? and groupId=?  and location='0'  ";
	static final String BEEREACH_OF_GROUP="select groupId,groupType,opperId,name,locationDesc,itemDesc,policy,description,price,activationDate ,cutOffDate,expiration,reservedBy,capacity,sold_qty from oppertunity_master a,oppertunity_location_master b, oppertunity_item_master c where unit_id=? and groupId=? and a.location=b.locationId and a.type=c.itemId";
	static final String MY_SPNS="select a.opperid,to_char(a.bookdate,'MM/DD/YYYY') as bookdate, a.status,a.transactionid,b.name from sponsor_booking a,oppertunity_master b where cast(a.opperid as text)=b.opperid::text  and a.sponsorid=?";

	public static List getSponsorOfGroup(String unitid,String grpId)
	{
		List items	=	null;
		Connection con	=null;
		PreparedStatement stmt	=	null;
		try
		{
			con	= BrisanoConnection.getReadConnection("opportunities");
			stmt	=	con.prepareStatement(SPNS_OF_GROUP);
			stmt.setString(1,unitid);
			stmt.setString(2,grpId);
			OpperInfo info	=null;
			ResultSet rs	=	stmt.executeQuery();
			if(rs.next())
			{
				items = new ArrayList();
				do
				{
					info	=	new OpperInfo();
				info.setGroupId(rs.getString("groupId"));
				info.setGroupType(rs.getString("groupType"));
				info.setOpperId(rs.getString("opperId"));
				info.setName(rs.getString("name"));
				info.setLocation(rs.getString("locationDesc"));
				info.setType(rs.getString("itemDesc"));
				info.setPolicy(rs.getString("policy"));
				info.setDescription(rs.getString("description"));
				info.setPrice(rs.getString("price"));
				info.setActivationDate(rs.getString("activationDate"));
				info.setCutOffDate(rs.getString("cutOffDate"));
				info.setExpiration(rs.getString("expiration"));
				info.setReservedBy(rs.getString("reservedBy"));
				info.setCapacity(rs.getString("capacity"));
				info.setSoldQty(rs.getString("sold_qty"));
					items.add(info);
				}while(rs.next());
			}
			rs.close();
			stmt.close();
			stmt =null;
			con.close();
			con= null;
		}catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"com.brisano.oppertunities.OpperDB","getSponsorOfGroup(String unitid,String groupid)",e.getMessage(),e);

		}finally{
		try
			{
				if(stmt!=null)
					stmt.close();
				if(con!=null)
					con.close();
			}catch(Exception e)
			{
			}
		}
		return items;
	}

	public static List getBeeReachOfGroup(String unitid,String grpId)
	{
		List items	=	null;
		Connection con	=null;
		PreparedStatement stmt	=	null;
		try
		{
			con	= BrisanoConnection.getReadConnection("opportunities");
			stmt	=	con.prepareStatement(BEEREACH_OF_GROUP);
			stmt.setString(1,unitid);
			stmt.setString(2,grpId);
			OpperInfo info	=null;
			ResultSet rs	=	stmt.executeQuery();
			if(rs.next())
			{
				items = new ArrayList();
				do
				{
					info	=	new OpperInfo();
				info.setGroupId(rs.getString("groupId"));
				info.setGroupType(rs.getString("groupType"));
				info.setOpperId(rs.getString("opperId"));
				info.setName(rs.getString("name"));
				info.setLocation(rs.getString("locationDesc"));
				info.setType(rs.getString("itemDesc"));
				info.setPolicy(rs.getString("policy"));
				info.setDescription(rs.getString("description"));
				info.setPrice(rs.getString("price"));
				info.setActivationDate(rs.getString("activationDate"));
				info.setCutOffDate(rs.getString("cutOffDate"));
				info.setExpiration(rs.getString("expiration"));
				info.setReservedBy(rs.getString("reservedBy"));
				info.setCapacity(rs.getString("capacity"));
				info.setSoldQty(rs.getString("sold_qty"));
					items.add(info);
				}while(rs.next());
			}
			rs.close();
			stmt.close();
			stmt =null;
			con.close();
			con= null;
		}catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"com.brisano.oppertunities.OpperDB","getSponsorOfGroup(String unitid,String groupid)",e.getMessage(),e);

		}finally{
		try
			{
				if(stmt!=null)
					stmt.close();
				if(con!=null)
					con.close();
			}catch(Exception e)
			{
			}
		}
		return items;
	}
		public static HashMap getMySponsorships(String sponsorid)
		{
			HashMap slotproperties = new HashMap();
			Connection con	=null;
			PreparedStatement stmt	=	null;
			HashMap hut=new HashMap();
			hut.put("TEXTAD","ads/textadcreate");
			hut.put("IMAGEAD","ads/imageadcreate");
			hut.put("POLLS","polls/getopperpollinfo");

			ResultSet rs=null;

			try
			{
				con	=BrisanoConnection.getReadConnection("opportunities");
				stmt	=	con.prepareStatement(MY_SPNS);
				stmt.setString(1,sponsorid);
				rs	=stmt.executeQuery();

				while(rs.next())
				{
					HashMap slotproperty = new HashMap();


					slotproperty.put("name",rs.getString("name"));
					slotproperty.put("price",rs.getString("price"));
					slotproperty.put("bookdate",rs.getString("bookdate"));
					slotproperty.put("type",rs.getString("type"));
					String type_url=(String)hut.get(rs.getString("type"));
					if(type_url==null)
					type_url="0";

					slotproperty.put("url",type_url);
					slotproperty.put("locationid",rs.getString("locationid"));
					slotproperty.put("locationname",rs.getString("locationname"));
					slotproperties.put(rs.getString("opperid"),slotproperty);
				}
				if(slotproperties.size()==0){
					slotproperties = null;
				}

				rs.close();
				stmt.close();
				stmt = null;
				con.close();
			}
			catch (Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"OpperDB","getMySponsorships",e.getMessage(),e);

			}
			finally
			{
				try
				{
					if(stmt!=null)
						stmt.close();
					if(con!=null)
						con.close();
				}
				catch(Exception e){}
			}
			return slotproperties;
		}

		public static Vector getSpnrshipBookings(String sponsorid)
		{
			Connection con	=null;
			PreparedStatement stmt	=	null;
			HashMap hut=new HashMap();
			hut.put("TEXTAD","ads/textadcreate");
			hut.put("IMAGEAD","ads/imageadcreate");
			hut.put("POLLS","polls/getopperpollinfo");
			Vector v	=	new Vector();
			ResultSet rs=null;

			try
			{
				con	=BrisanoConnection.getReadConnection("opportunities");
				stmt	=	con.prepareStatement(MY_SPNS);
				stmt.setString(1,sponsorid);
				rs	=stmt.executeQuery();

				while(rs.next())
				{
					HashMap slotproperty = new HashMap();
						slotproperty.put("name",rs.getString("name"));
					slotproperty.put("bookdate",rs.getString("bookdate"));
					slotproperty.put("status",rs.getString("status"));
					slotproperty.put("opperid",rs.getString("opperid"));
					slotproperty.put("transactionid",rs.getString("transactionid"));

							v.addElement(slotproperty);
				}
				rs.close();
				stmt.close();
				stmt = null;
				con.close();
			}
			catch (Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"OpperDB","getMySponsorships",e.getMessage(),e);

			}
			finally
			{
				try
				{
					if(stmt!=null)
						stmt.close();
					if(con!=null)
						con.close();
				}
				catch(Exception e){}
			}
			return v;
		}

}
