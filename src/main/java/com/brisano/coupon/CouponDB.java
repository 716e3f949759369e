/*
 * Reads and writes coupons in the "coupon" database. Each coupon has one coupon_master row and
 * child rows in coupon_codes, coupon_ticket, coupon_community and coupon_membership. insertCoupon,
 * getCouponInfo(Map) and updateCoupon share one Map keyed by form field names: getCouponInfo fills
 * it from the tables, and the two write methods read it. The coupon type picks the child tables.
 * "General" and "CLUB_SIGNUP" use codes while other types use communities; "CLUB_SIGNUP" uses
 * memberships while other types use tickets. The JDBC methods log exceptions instead of throwing
 * them, so callers see null, empty or partly filled results.
 */
package com.brisano.coupon;

import com.brisano.general.DBManager;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every method except getCouponInfo(String,String) is static, so only that lookup needs an
 * instance. The class holds no mutable state.
 */
public class CouponDB 
{
	static final String CLASS_NAME="com.brisano.coupon.CouponDB";
	/**
	 * Joins each master row to its codes through couponid, keeping rows that match both the group
	 * id and the exact code text.
	 */
	final String COUPON_INFO_QUERY="select  discount from coupon_master as m ,coupon_codes as c where groupid=? and m.couponid=c.couponid and c.couponcode=?";
	static final String COUPON_OF_GROUP="select groupId,groupType,couponId,name,description,discount,discounttype from coupon_master where groupId=? and coupontype=?";

	/**
	 * Binds eventid as the group id. Returns the discount column of the first matching row as
	 * text, or null if nothing matches or any step fails.
	 */
	public String getCouponInfo(String eventid,String couponcode)
	{
		String couponinfo=null;
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
			con=BrisanoConnection.getReadConnection("coupon");
			ps=con.prepareStatement(COUPON_INFO_QUERY);
			ps.setString(1,eventid);
			ps.setString(2,couponcode);
			ResultSet rs=ps.executeQuery();
			// Only the first row is read. If the same code exists under several coupons of one
			// group, the database's row order decides which discount comes back.
			if(rs.next())
			{
				couponinfo=rs.getString("discount");
			}
			rs.close();
			ps.close();
			// Nulling after the close lets the finally block skip a second close on the success
			// path.
			ps=null;
			con.close();
			con=null;

		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"getCouponInfo(String eventid,String couponcode)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}
			catch(Exception ex)
			{}
		}
		return couponinfo;
	}

	/**
	 * Returns null, not an empty list, when the group has no coupons of that type or the query
	 * fails, so callers must check for null.
	 */
	public static List getCouponOfGroup(String groupid,String couponType)
	{
		List list=null;
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
			con=BrisanoConnection.getReadConnection("coupon");
			ps=con.prepareStatement(COUPON_OF_GROUP);
			ps.setString(1,groupid);
			ps.setString(2,couponType);
			ResultSet rs=ps.executeQuery();
			// The do-while is needed because the first rs.next() has already moved to the first
			// row. A plain while loop would skip that row.
			if(rs.next())
			{
				list=new ArrayList();
				do
				{
					CouponInfo cInfo=new CouponInfo();
					cInfo.setGroupId(rs.getString("groupId"));
					cInfo.setGroupType(rs.getString("groupType"));
					cInfo.setCouponId(rs.getString("couponId"));
					cInfo.setName(rs.getString("name"));
					cInfo.setDescription(rs.getString("description"));
					cInfo.setDiscount(rs.getString("discount"));
					list.add(cInfo);
				}
				while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;

		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"getCouponOfGroup(String groupid)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}
			catch(Exception ex)
			{}
		}
		return list;
	}

	/**
	 * A null array does nothing. For each id it deletes the master row limited to the group, then
	 * deletes the ticket and code rows for that coupon id.
	 */
	public static void deleteCoupons(String[] couponIds,String groupid)
	{
		Connection con=null;
		PreparedStatement ps=null;
		PreparedStatement ps1=null;
		if(couponIds !=null)
		{
			try
			{
				con=BrisanoConnection.getWriteConnection("coupon");
				ps=con.prepareStatement("delete from coupon_master where  couponId=? and groupId=?");
				for(int i=0;i<couponIds.length;i++)
				{
					ps.setString(1,couponIds[i]);
					ps.setString(2,groupid);
					ps.executeUpdate();
					// The child deletes are keyed only by couponId, so they run even when the
					// master delete found no row in the given group.
					ps1=con.prepareStatement("delete from coupon_ticket where couponId=?");
					ps1.setString(1,couponIds[i]);
					ps1.executeUpdate();
					ps1=con.prepareStatement("delete from coupon_codes where couponId=?");
					ps1.setString(1,couponIds[i]);
					ps1.executeUpdate();

				}
				ps.close();
				ps=null;
				ps1.close();
				ps1=null;
				con.close();
				con=null;
			}
			catch(Exception ex)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"delete coupons",ex.getMessage(),ex);
			}
			finally
			{
				try
				{
					if(ps!=null)ps.close();
					if(ps1!=null)ps1.close();
					if(con!=null)con.close();
					
				}
				catch(Exception ex)
				{}
			}

		}
	}

	/**
	 * Builds one HTML table row per price row of the event, each holding a checkbox named 'ticket'
	 * whose value is the price_id. Status becomes true only when the event has at least one price
	 * row. Data holds the HTML, or an empty string when there are no rows. On failure status stays
	 * false.
	 */
	public static StatusObj getTicketsHtml(String eventId,HashMap hashMap)
	{
		StatusObj statusObj =new StatusObj(false,null,null);
		Connection con=null;
		PreparedStatement ps=null;
		String sessionid=null;
		try
		{
			con=BrisanoConnection.getReadConnection("coupon");
			ps=con.prepareStatement("select price_id,ticket_name,ticket_price from price where evt_id=? ");
			ps.setString(1,eventId);
			// The "ticket" entry may be a single String or a String[]. Both become an array. The
			// default {"-1"} leaves every box unchecked unless a price_id is "-1". For example,
			// ticket="12" gives {"12"}, and only the row with price_id 12 gets the text that
			// GenUtil.isChecked returns for a match.
			String[] ticketIds={"-1"};
			if(hashMap.get("ticket")!=null)
			{
				if(hashMap.get("ticket") instanceof String)
				{
					ticketIds=new String[1];
					ticketIds[0]=(String)hashMap.get("ticket");
				} 
				else
					ticketIds=(String[])hashMap.get("ticket");
			}
			ResultSet rs=ps.executeQuery();
			StringBuffer optionBuf=new StringBuffer("");
			if(rs.next())
			{
				statusObj.setStatus(true);
				do{
					optionBuf.append("<tr>");
					optionBuf.append("<td align='left'>");
					String priceId=rs.getString("price_id");
					String priceName=rs.getString("ticket_name");
					String ticketPrice=rs.getString("ticket_price");
					optionBuf.append(" <input type='checkbox' name='ticket' value='"+priceId+"'  "+GenUtil.isChecked(Arrays.asList(ticketIds),priceId)+"      />");
					optionBuf.append("</td>");
					optionBuf.append("<td>");
					// The ticket name goes through GenUtil.getEncodedXML before it is written into
					// the cell.
					optionBuf.append(GenUtil.getEncodedXML(priceName));
					optionBuf.append("</td>");
					optionBuf.append("</tr>");
				}
				while(rs.next());
			}
			statusObj.setData(optionBuf.toString());			
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"jsp service",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}
			catch(Exception ex)
			{}
		}
		return statusObj;
	}
	/**
	 * Creates a coupon from the form map inside one transaction. It takes a new id from
	 * seq_couponid and inserts the master row. It then adds codes or communities, and then
	 * memberships or tickets, before committing. A null map does nothing.
	 */
	public static void insertCoupon (Map langMap)
	{
		if(langMap !=null )
		{
			Connection con=null;
			PreparedStatement ps=null;
			try
			{
				con=BrisanoConnection.getWriteConnection("coupon");
				// With auto-commit off, the master row and all child rows commit together at the
				// end, or roll back together in the catch block.
				con.setAutoCommit(false);
				ps=con.prepareStatement("select nextval('seq_couponid') as couponid");
				ResultSet rs=ps.executeQuery();
				String couponId=null;
				// If the sequence query returns no row, couponId stays null and is inserted as
				// null.
				if(rs.next())
				{
					couponId=rs.getString("couponid");
				}
				rs.close();
				ps.close();
				ps=con.prepareStatement("insert into coupon_master(managerId,groupId,groupType,couponId,name,description,discount,activationDate,cutOffDate,created_by,created_at,updated_by,updated_at,discounttype,coupontype)values(?,?,?,?,?,?,?,?,?,'coupon',now(),'coupon',now(),?,?)");
				ps.setString(1,(String)langMap.get("manid"));
				ps.setString(2,(String)langMap.get("GROUPID"));
				ps.setString(3,(String)langMap.get("GROUPTYPE"));
				ps.setString(4,couponId);
				// A null name or description is stored as "", and a null discount as "0". Each
				// value present is trimmed.
				ps.setString(5,(String)langMap.get("name")==null?"":((String)langMap.get("name")).trim());
				ps.setString(6,(String)langMap.get("desc")==null?"":((String)langMap.get("desc")).trim());
				ps.setString(7,(String)langMap.get("discount")==null?"0":((String)langMap.get("discount")).trim());
				// Activation and cut-off dates are always written as null here.
				ps.setString(8,null);
				ps.setString(9,null);

				ps.setString(10,(String)langMap.get("disctype"));
				ps.setString(11,(String)langMap.get("coupontype"));
				// The error is printed and then rethrown, so the outer catch rolls back the whole
				// coupon.
				try
				{
					ps.executeUpdate();
				}catch(Exception ex)
				{
					System.out.println("exception occured while inserting in coupon_master-----"+ex.getMessage());
					throw ex;
				}
				ps.close();
				// The branch is chosen by whether "codes" is present, not by coupon type. "SAVE10,
				// SAVE20" becomes two rows, "SAVE10" and "SAVE20", each with the same trimmed
				// maxcount. StringTokenizer skips empty tokens, so "A,,B" gives only A and B. When
				// codes are given, "maxcount" must be present, or trim() throws and the
				// transaction rolls back.
				if((String)langMap.get("codes")!=null)
				{
					StringTokenizer st=new StringTokenizer((String)langMap.get("codes"),",");
					String couponCode="";
					String maxcount=(String)langMap.get("maxcount");
					ps=con.prepareStatement("insert into coupon_codes (couponId,couponCode,maxcount) values (?,?,?)");
					while(st.hasMoreTokens())					
					{
						couponCode=st.nextToken();
						ps.setString(1,couponId);
						ps.setString(2,couponCode.trim());
						ps.setString(3,maxcount.trim());
						try
						{
							ps.executeUpdate();
						}catch(Exception ex)
						{
							System.out.println("exception occured while inserting in coupon_codesr-----"+ex.getMessage());
							throw ex;
						}
					}
					ps.close(); 
				}
				else
				{
				    // Communities accept a String or a String[]. Errors on single community
				    // inserts are printed and swallowed, so the loop goes on and the coupon still
				    // commits without those rows.
				    String[] clubIds=null;
					if(langMap.get("community")!=null)
						{
						if(langMap.get("community") instanceof String)
						{
							clubIds=new String[1];
							clubIds[0]=(String)langMap.get("community");
						} 
						else
						clubIds=(String[])langMap.get("community");
						}
					if(clubIds!=null)
					{
					ps=con.prepareStatement("insert into coupon_community (couponId,clubid) values (?,?)");
					for(int i=0;i<clubIds.length;i++)					
					{
						ps.setString(1,couponId);
						ps.setString(2,clubIds[i]);
						
						try
						{
							ps.executeUpdate();
						}catch(Exception ex)
						{
							System.out.println("exception occured while inserting in coupon_community-----"+ex.getMessage());
						}
					}
					ps.close(); 
				    }
				}
				
				// CLUB_SIGNUP coupons link to memberships and every other type links to tickets.
				// In both loops, failed inserts are printed and skipped, not rolled back.
				if("CLUB_SIGNUP".equals(langMap.get("coupontype")))
				{
					String[] membershipIds=null;
					if(langMap.get("membership")!=null)
					{
					if(langMap.get("membership") instanceof String)
					{
						membershipIds=new String[1];
						membershipIds[0]=(String)langMap.get("membership");
					} 
					else
					membershipIds=(String[])langMap.get("membership");
					}
					if(membershipIds!=null)
					{
					ps=con.prepareStatement("insert into coupon_membership (couponId,membership_id) values (?,?)");
					for(int i=0;i<membershipIds.length;i++)					
					{
						ps.setString(1,couponId);
						ps.setString(2,membershipIds[i]);
						
						try
						{
							ps.executeUpdate();
						}catch(Exception ex)
						{
							System.out.println("exception occured while inserting in coupon_membership-----"+ex.getMessage());
						}
					}
					ps.close(); 
				    }
					
				}	
				else
				{
				String[] ticketsName=null;
				if(langMap.get("ticket")!=null)
				{
				if(langMap.get("ticket") instanceof String)
				{
					ticketsName=new String[1];
					ticketsName[0]=(String)langMap.get("ticket");
				} 
				else
					ticketsName=(String[])langMap.get("ticket");
				}
				if(ticketsName!=null)
				{
				ps=con.prepareStatement("insert into coupon_ticket (couponId,price_id) values (?,?)");
				for(int i=0;i<ticketsName.length;i++)					
				{
					ps.setString(1,couponId);
					ps.setString(2,ticketsName[i]);
					
					try
					{
						ps.executeUpdate();
					}catch(Exception ex)
					{
						System.out.println("exception occured while inserting in coupon_ticket-----"+ex.getMessage());
					}
				}
				ps.close(); 
                }
				}
				
				// Every statement has already been closed, so nulling ps keeps the finally block
				// from closing it again.
				ps=null;
				con.commit();
				// Auto-commit is switched back on before the connection is closed.
				con.setAutoCommit(true);
				con.close();
				con=null;
			}catch(Exception ex)
			{
				// con is null when getting the connection failed. The resulting exception from
				// rollback is swallowed, and the original error is still logged.
				try
				{
					con.rollback();
				}
				catch(Exception ee)
				{}
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"insert coupon",ex.getMessage(),ex);
			}
			finally
			{
				try
				{
					if(ps!=null)ps.close();
					if(con!=null)con.close();
				}
				catch(Exception ex)
				{}
			}
		}
	}

	/**
	 * Loads the coupon given by the map's "couponid" and "GROUPID" and writes its fields back into
	 * the same map under the keys the write methods read. Results come only through the map. If no
	 * master row matches, the local type stays "", and any "coupontype" already in the map decides
	 * the branches below.
	 */
	public static void getCouponInfo(Map langMap)
	{
		String coupontype="";
		if(langMap !=null )
		{
			String couponId=(String)langMap.get("couponid");
			Connection con=null;
			PreparedStatement ps=null;
			try
			{
				con=BrisanoConnection.getReadConnection("coupon");
				ps=con.prepareStatement("select groupId,coupontype,groupType,couponId,name,description,discount,activationDate,cutOffDate,discounttype from coupon_master where groupId=? and couponId=?");
				ps.setString(1,(String)langMap.get("GROUPID"));
				ps.setString(2,couponId);
				ResultSet rs=ps.executeQuery();
				if(rs.next())
				{
					langMap.put("name",rs.getString("name"));
					String descr=rs.getString("description");
					langMap.put("desc",descr==null?"":descr.trim());
					String discount=rs.getString("discount");
					langMap.put("discount",discount==null?"":discount.trim());
					coupontype=rs.getString("coupontype");
					langMap.put("coupontype",rs.getString("coupontype"));
					langMap.put("disctype",rs.getString("discounttype"));

				}
				rs.close();
				ps.close();
				// After a found row, the local type and the map value are equal. "General" loads
				// codes; "CLUB_SIGNUP" loads codes and, further down, memberships; any other type
				// loads communities and tickets.
				if("General".equals(coupontype)||"CLUB_SIGNUP".equals(langMap.get("coupontype")))
				{
					ps=con.prepareStatement("select couponCode,maxcount from coupon_codes where couponId=?");
					ps.setString(1,couponId);
					ResultSet rs1=ps.executeQuery();
					String codes="";
					int maxcount=0;
					if(rs1.next())
					{
						do
						{
							// maxcount keeps the value from the last code row read.
							codes+=rs1.getString("couponCode")+",";
							maxcount=rs1.getInt("maxcount");
						}
						while(rs1.next());
					}
					rs1.close();
					codes=codes.trim();
					// Codes are joined with a trailing comma, which is then removed: rows A and B
					// give "A,B," and then "A,B". With no rows the result stays "".
					langMap.put("codes",codes.length()>0?codes.substring(0,codes.length()-1):codes);
					// A maxcount of 100000 is treated as no limit, giving limit "" and
					// code_limittype "0". Any other value gives limit as that number and type "1".
					// With no code rows, maxcount stays 0, so limit is "0" with type "1". These
					// keys differ from the "maxcount" key the write methods read.
					if(maxcount==100000)
					{
						langMap.put("limit","");
						langMap.put("code_limittype","0");
					}
					else
					{
						langMap.put("limit",maxcount+"");
						langMap.put("code_limittype","1");
					}
					ps.close();
				}
				else
				{
					ps=con.prepareStatement("select clubid from coupon_community   where couponId=?");
					ps.setString(1,couponId);
					ResultSet rs1=ps.executeQuery();
					Vector namesVector=new Vector();
					if(rs1.next())
					{
						do
						{
						namesVector.add(rs1.getString("clubid"));
						}
						while(rs1.next());
					}
					rs1.close();
					String[] communitiesArray=new String[namesVector.size()];
					namesVector.copyInto(communitiesArray);
					// Communities are stored as a String[], possibly empty, which is a form the
					// write methods accept back.
					langMap.put("community",communitiesArray);
					ps.close();
				}

				if("CLUB_SIGNUP".equals(langMap.get("coupontype")))
				{
					ps=con.prepareStatement("select membership_id from coupon_membership where couponId=?");
					ps.setString(1,couponId);
					ResultSet rs1=ps.executeQuery();
					Vector namesVector=new Vector();
					if(rs1.next())
					{
						do
						{
						namesVector.add(rs1.getString("membership_id"));
						}
						while(rs1.next());
					}
					rs1.close();
					String[] membershipArray=new String[namesVector.size()];
					namesVector.copyInto(membershipArray);
					langMap.put("membership",membershipArray);
					ps.close();
				}
				else
				{
				ps=con.prepareStatement("select price_id from coupon_ticket where couponId=?");
				ps.setString(1,couponId);
				ResultSet rs1=ps.executeQuery();
				Vector namesVector=new Vector();
				if(rs1.next())
				{
					do
					{
					namesVector.add(rs1.getString("price_id"));
					}
					while(rs1.next());
				}
				rs1.close();
				String[] ticketsArray=new String[namesVector.size()];
				namesVector.copyInto(ticketsArray);
				// Ticket price ids are stored as a String[], the same shape getTicketsHtml reads
				// to mark its checkboxes.
				langMap.put("ticket",ticketsArray);
				ps.close();
				}
				ps=null;
				con.close();
				con=null;
			}
			catch(Exception ex)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"getCouponInfo",ex.getMessage(),ex);
			}
			finally
			{
				try
				{
					if(ps!=null)ps.close();
					if(con!=null)con.close();
				}
				catch(Exception ex)
				{}
			}
		}
	}

	/**
	 * Updates the master row and replaces the child rows by deleting and re-inserting them in one
	 * transaction. The master row must match on group, id and coupon type. If the type in the map
	 * differs from the stored one, no master row changes, but the child rows are still replaced. A
	 * null discount becomes "" here, not "0" as on insert.
	 */
	public static void updateCoupon(Map langMap)
	{
		String coupontype="";
		if(langMap !=null )
		{
			Connection con=null;
			PreparedStatement ps=null;
			try
			{
				con=BrisanoConnection.getWriteConnection("coupon");
				con.setAutoCommit(false);
				ps=con.prepareStatement("update  coupon_master set name=?,description=?,discount=?,activationDate=?,cutOffDate=?,discounttype=? where  groupId=? and couponId=? and coupontype=?");
				String couponId=(String)langMap.get("couponid");
				ps.setString(1,(String)langMap.get("name")==null?"":((String)langMap.get("name")).trim());
				ps.setString(2,(String)langMap.get("desc")==null?"":((String)langMap.get("desc")).trim());
				ps.setString(3,(String)langMap.get("discount")==null?"":((String)langMap.get("discount")).trim());
				ps.setString(4,null);
				ps.setString(5,null);
				ps.setString(6,(String)langMap.get("disctype"));
				ps.setString(7,(String)langMap.get("GROUPID"));
				ps.setString(8,couponId);
				ps.setString(9,(String)langMap.get("coupontype"));
				ps.executeUpdate();
				// The delete order mirrors the tables that will be refilled: memberships or
				// tickets first, then codes or communities.
				if("CLUB_SIGNUP".equals((String)langMap.get("coupontype")))
				{
					ps=con.prepareStatement("delete from coupon_membership where couponId=?");	
				}
				else
				{
				ps=con.prepareStatement("delete from coupon_ticket where couponId=?");
				}
				ps.setString(1,couponId);
				ps.executeUpdate();
				if(("General".equals((String)langMap.get("coupontype")))||("CLUB_SIGNUP".equals((String)langMap.get("coupontype"))))
				{
					ps=con.prepareStatement("delete from coupon_codes where couponId=?");
					
				}
				else
				{
				ps=con.prepareStatement("delete from coupon_community where couponId=?");
				}
				ps.setString(1,couponId);
				ps.executeUpdate();
				ps.close();

				// The branch depends on type, not on whether codes are present. For General and
				// CLUB_SIGNUP, "codes" must be non-null, because StringTokenizer throws on null
				// and rolls everything back. "maxcount" must be present once there is at least one
				// token.
				if(("General".equals((String)langMap.get("coupontype")))||("CLUB_SIGNUP".equals((String)langMap.get("coupontype"))))
				{
					StringTokenizer st=new StringTokenizer((String)langMap.get("codes"),",");
					String couponCode="";
					String maxcount=(String)langMap.get("maxcount");
					ps=con.prepareStatement("insert into coupon_codes (couponId,couponCode,maxcount) values (?,?,?)");
					while(st.hasMoreTokens())					
					{
						couponCode=st.nextToken();
						ps.setString(1,couponId);
						ps.setString(2,couponCode.trim());
						ps.setString(3,maxcount.trim());
						ps.executeUpdate();
					}
					ps.close(); 
				}
				else
				{
				String[] communitiesNames=null;
				if(langMap.get("community")!=null)
				{
				if(langMap.get("community") instanceof String)
				{
					communitiesNames=new String[1];
					communitiesNames[0]=(String)langMap.get("community");
				} 
				else
					communitiesNames=(String[])langMap.get("community");
				}
				if(communitiesNames!=null)
				{
				ps=con.prepareStatement("insert into coupon_community (couponId,clubid) values (?,?)");
				for(int i=0;i<communitiesNames.length;i++)					
				{
					ps.setString(1,couponId);
					ps.setString(2,communitiesNames[i]);
					// Unlike insertCoupon, a failed child insert here is not caught, so the whole
					// update, including the master row, rolls back.
					ps.executeUpdate();
				}
				ps.close(); 
                }
				}
				if("CLUB_SIGNUP".equals((String)langMap.get("coupontype")))
				{
					String[] membershipnames=null;
					if(langMap.get("membership")!=null)
					{
					if(langMap.get("membership") instanceof String)
					{
						membershipnames=new String[1];
						membershipnames[0]=(String)langMap.get("membership");
					} 
					else
					membershipnames=(String[])langMap.get("membership");
					}
					if(membershipnames!=null)
					{
					ps=con.prepareStatement("insert into coupon_membership (couponId,membership_id) values (?,?)");
					for(int i=0;i<membershipnames.length;i++)					
					{
						ps.setString(1,couponId);
						ps.setString(2,membershipnames[i]);
						ps.executeUpdate();
					}
					ps.close(); 
				    }
                }
				else
				{
				String[] ticketsNames=null;
				if(langMap.get("ticket")!=null)
				{
				if(langMap.get("ticket") instanceof String)
				{
					ticketsNames=new String[1];
					ticketsNames[0]=(String)langMap.get("ticket");
				} 
				else
					ticketsNames=(String[])langMap.get("ticket");
				}
				if(ticketsNames!=null)
				{
				ps=con.prepareStatement("insert into coupon_ticket (couponId,price_id) values (?,?)");
				for(int i=0;i<ticketsNames.length;i++)					
				{
					ps.setString(1,couponId);
					ps.setString(2,ticketsNames[i]);
					ps.executeUpdate();
				}
				ps.close(); 
                }
				}
				ps=null;
				con.commit();
				con.setAutoCommit(true);
				con.close();
				con=null;
			}
			catch(Exception ex)
			{
				try
				{
					con.rollback();
				}
				catch(Exception ee)
				{}
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR, CLASS_NAME,"updatecoupon",ex.getMessage(),ex);
			}
			finally
			{
				try
				{
					if(ps!=null)ps.close();
					if(con!=null)con.close();
				}
				catch(Exception ex)
				{}
			}
		}
	}
	/**
	 * Returns one HashMap per ACTIVE membership of the club, with keys membership_name and
	 * membership_id and missing values defaulting to "". If the DBManager query reports failure,
	 * the result is an empty Vector rather than null.
	 */
	public static Vector getMemberShips(String clubid)
	{

	 Vector retVal =new Vector();
	 HashMap map=null;
	 String query="";

	 String query2="select membership_name,membership_id from club_membership_master where clubid=? and status='ACTIVE'";
	 query=query2;
	 DBManager dbmanager =new DBManager();
	 StatusObj stobj=dbmanager.executeSelectQuery(query,new String[]{clubid});
	 if(stobj.getStatus())
	 {
	   // stobj.getCount() gives the number of rows. Each row is read back from the same dbmanager
	   // instance by index.
	   for(int i=0;i<stobj.getCount();i++)
		 {
		   map=new HashMap();
		   map.put("membership_name",dbmanager.getValue(i,"membership_name",""));
		   map.put("membership_id",dbmanager.getValue(i,"membership_id",""));

		   retVal.add(map);
		 }
	 }



	 return retVal;
	}


}
