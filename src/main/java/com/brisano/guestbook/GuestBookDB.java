/*
 * Reads the guestbook messages shown to one user as a list of maps keyed message, type, msgdate,
 * firstname, lastname and userid, where userid is the author. Each call opens a read connection
 * and closes it before returning.
 */
package com.brisano.guestbook;

import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class GuestBookDB {
	final String FILE_NAME="GuestBookDB";
	/**
	 * Each half selects one message type for the same recipient and shows it only when that user's
	 * preference, which defaults to Yes, is yes; UNION also drops duplicate rows.
	 */
	final static String GUESTBOOK_QUERY="select a.user_id,message,fromuser,type,first_name,last_name, "+ 
			" to_char(msg_date,'MM/DD/YYYY') as msg_date from user_profile a,guestbook b where "+ 
			" a.user_id=b.fromuser and b.touser=? and b.shown='Y' "+ 
			" and type='Feel Good' "+ 
			" and lower(getMemberPref(text(?),'guestbook.feelgood.show','Yes'))='yes' "+ 
			" union "+ 
			" select a.user_id,message,fromuser,type,first_name,last_name, "+ 
			" to_char(msg_date,'MM/DD/YYYY') as msg_date from user_profile a,guestbook b where "+ 
			" a.user_id=b.fromuser and b.touser=? and b.shown='Y' "+ 
			" and type='Reference' "+ 
			" and lower(getMemberPref(text(?),'guestbook.references.show','Yes'))='yes' "+ 
			" order by msg_date ";
	
	public static Vector getMyGuestBook(String userId){
		Vector gbVector=new Vector();
		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap gbMap=null;
		ResultSet rs=null;
		try{
			con=BrisanoConnection.getReadConnection();
			pstmt=con.prepareStatement(GUESTBOOK_QUERY);
			// All four placeholders, the recipient and the preference owner in each half, take the
			// same user id.
			for(int i=1;i<=4;i++)
				pstmt.setString(i,userId);
			 rs=pstmt.executeQuery();
			while(rs.next()){
				gbMap=new HashMap();
				gbMap.put("message",rs.getString("message"));
				gbMap.put("type",rs.getString("type"));
				gbMap.put("msgdate",rs.getString("msg_date"));
				gbMap.put("firstname",rs.getString("first_name"));
				gbMap.put("lastname",rs.getString("last_name"));
				gbMap.put("userid",rs.getString("user_id"));
				gbVector.add(gbMap);
				gbMap=null;
			}
			rs.close();
			
			pstmt.close();
			pstmt=null;
		}catch(Exception e){
			System.out.println("Exception occured at getMyGuestBook():"+e);;
			return null;
		}finally{
			// Runs on every path, and errors while closing are ignored.
			try{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}catch(Exception e){}
		}
		return gbVector;
	}

}
