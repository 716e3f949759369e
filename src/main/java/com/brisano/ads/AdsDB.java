package com.brisano.ads;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class AdsDB
{

	static final  String CLASS_NAME="com.brisano.ads.AdsDB.java";

	/**
	 * An ad stays live while bookdate plus expiration is later than now. A null expiration counts
	 * as 300.
	 */
	static final String query1="select 'IMAGE' as type,a.locationid,imageurl as url,onclickurl from image_ads_master a,sponsor_booking b,oppertunity_master c where a.groupid=? and a.portletid=b.opperid and b.opperid=c.opperid and b.bookdate+(coalesce(c.expiration,'300')::text::int)>now()";

	static final String query2="select 'TEXT' as type,a.locationid,header as url,onclickurl,line1,line2,line3 from text_ad_master a,sponsor_booking b,oppertunity_master c where a.groupid=? and a.portletid=b.opperid and b.opperid=c.opperid and b.bookdate+(coalesce(c.expiration,'300')::text::int)>now()";

	static final String query3="select opperid from oppertunity_master where groupid=? and type in('TEXTAD','IMAGEAD') and now() between activationdate and cutoffdate+1 and reservedby ='available'";

	/**
	 * Results are keyed by locationid. Text ads are read after image ads, so a text ad replaces an
	 * image ad at the same location. The key "oppsAvailable" sits beside the location keys.
	 */
	public static HashMap getAllAds(String gid)
	{
		HashMap hmv=new HashMap();
		HashMap ad=null;
		Connection con=null;
		PreparedStatement pstmt=null;
		PreparedStatement pstmt2=null;
		ResultSet rst=null;

		try	{
			con=BrisanoConnection.getReadConnection();
			pstmt=con.prepareStatement(query1);
			pstmt.setString(1,gid);
			rst=pstmt.executeQuery();
			while(rst.next()) {
				ad=new HashMap();
				String locationid=rst.getString("locationid");
				ad.put("location",locationid);
				String type=rst.getString("type");
				ad.put("type",type);
				ad.put("url",rst.getString("url"));
				ad.put("onclickurl",rst.getString("onclickurl"));
				hmv.put(locationid,ad);
			}
			rst.close();
			pstmt.close();
			pstmt=null;
			pstmt=con.prepareStatement(query2);
			pstmt.setString(1,gid);
			rst=pstmt.executeQuery();
			while(rst.next()) {
				ad=new HashMap();
				String locationid=rst.getString("locationid");
				ad.put("location",locationid);
				String type=rst.getString("type");
				ad.put("type",type);
				ad.put("url",rst.getString("url"));
				ad.put("onclickurl",rst.getString("onclickurl"));
				ad.put("line1",rst.getString("line1"));
				ad.put("line2",rst.getString("line2"));
				ad.put("line3",rst.getString("line3"));
				hmv.put(locationid,ad);
				}
			rst.close();
			pstmt.close();
			pstmt=null;

			pstmt2=con.prepareStatement(query3);
			pstmt2.setString(1,gid);
			rst=pstmt2.executeQuery();
			// Any matching row sets the flag to "Y". The value never holds a count.
			while(rst.next())
				hmv.put("oppsAvailable","Y");


			rst.close();
			pstmt2.close();
			pstmt2=null;

			con.close();
			con=null;
		}	catch(Exception re) {
				BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR,CLASS_NAME,"getAllAds(String groupid)",re.getMessage(),re );
		}	finally {
				try	{
						if(pstmt!=null)
						pstmt.close();
						if(pstmt2!=null)
						pstmt2.close();
						if(con!=null)
						con.close();
						con=null;
				}	catch(Exception e) {}
		}
		// Callers get null rather than an empty map, including when the first query fails before
		// any row is read.
		if(hmv.size()==0)hmv=null;

		return hmv;
	}


}
