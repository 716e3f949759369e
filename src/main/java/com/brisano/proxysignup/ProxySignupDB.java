/*
 * Reads and writes proxy signup data over JDBC. Each method opens its own "proxysignup"
 * connection, read or write, through BrisanoConnection and closes it in a finally block.
 * Exceptions are logged and never rethrown, so callers see a false status or a false result
 * instead. The bean serves as the data carrier: getProxyInfo() fills the caller's map, and
 * ProxySignup() and unsignupproxy() read the bean's getters.
 */
package com.brisano.proxysignup;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class ProxySignupDB
{
	static final String FILE_NAME="ProxySignupDB";
	/**
	 * Every call consumes a sequence value, even when the signup is never completed.
	 */
	final String GET_TRANSACTION_QUERY=" select nextval('seq_transactionid') as transactionid";
	/**
	 * Joins the manager and user profiles on user_id; city, state and zip come from mgr_profile
	 * (alias a).
	 */
	final String GET_MGR_INFO=" select first_name,last_name,email,phone,org_add,org_addr,a.city,a.state,a.zip from  mgr_profile a,user_profile b where a.user_id=b.user_id and a.user_id=?";
	/**
	 * No column list is given, so the five values must match the table's column order: unit id,
	 * server name, port, SSL port, supported.
	 */
	final String INSERT_PROXY_CONFIG=" insert into proxyconfig values (?,?,?,?,?)";
	final String DELETE_PROXY_TRANSACTION="delete from transaction where transactionid=?";
	final String DELETE_PROXY_CONFIG=" delete from proxyconfig where unitid=?";

	static final String GET_UNITID = " select count(*) from proxyconfig where unitid=? ";
	public ProxySignupDB()
	{
	}
	/**
	 * Returns false both when no row matches and when the query throws, so the two cases look the
	 * same to the caller.
	 */
	public static boolean IsUnitIdExists(String unitId)
	{
		boolean isExists=false;
		Connection con = null;
		PreparedStatement pstmt=null;
		try
		{
			con=BrisanoConnection.getReadConnection("proxysignup");
			pstmt = con.prepareStatement(GET_UNITID);
			pstmt.setString(1,unitId);
			ResultSet rs=pstmt.executeQuery();
			// Reads the count(*) result by the column label "count".
			if(rs.next() && rs.getInt("count")>0)
				{
					isExists=true;
				}

				rs.close();
				pstmt.close();
				pstmt = null;
		}
		catch (Exception e)
		{
		  BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO,FILE_NAME,
		                    "IsUnitIdExists()", "There is an error in getUnitIdExists:",e);
		}
		finally
		{
		// pstmt was set to null after a successful close, so this only closes what the try block
		// left open.
		try {if (pstmt != null) pstmt.close(); if (con != null) con.close(); }catch(Exception ex){}
		}

		return isExists;
	}
	public void unsignupproxy(ProxySignupBean psbo)
	{

		// The transaction row is deleted by the bean's transactionId and the config row by its
		// unitId, in two separate statements.
		String tranid=psbo.getTransactionId();
		Connection con1 = null;
		int signup_id=0;
		PreparedStatement pstmt1=null;
		try
		{
			con1 = BrisanoConnection.getWriteConnection("proxysignup");
			pstmt1 = con1.prepareStatement(DELETE_PROXY_TRANSACTION);
			pstmt1.setString(1,tranid);
			pstmt1.executeUpdate();
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"unsignupproxy()"," remove the sponsor transaction "
				,null);
			pstmt1.close();
			/**************delete proxy config from db *************************/
			pstmt1 = con1.prepareStatement(DELETE_PROXY_CONFIG);
			pstmt1.setString(1,psbo.getUnitId());
			pstmt1.executeUpdate();
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"unsignupproxy()"," remove the proxy config "
				,null);
			pstmt1.close();
			pstmt1=null;
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"unsignupproxy()"," REMOVE DONE SUCCESSFULLY "
				,null);
		}
		catch (Exception e)
		{
		  BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO,FILE_NAME,
		                    "unsignupproxy()", "There is an error in unsignupproxy:",e);
		}
		finally
		{
		try {if (pstmt1 != null) pstmt1.close(); if (con1 != null) con1.close(); }catch(Exception ex){}
		}

	}
	/**
	 * Fills the caller's map in place. The status is true even when no manager row matches, and
	 * then only TRANSACTION_ID is added.
	 */
	public StatusObj getProxyInfo(String userId,HashMap hm)
	{
		Connection con = null;
		PreparedStatement pstmt=null;

		StatusObj statusObj =new StatusObj(false,"","");

		try
		{
			con = BrisanoConnection.getReadConnection("proxysignup");
			pstmt = con.prepareStatement(GET_TRANSACTION_QUERY);
			ResultSet rs = null;
			rs = pstmt.executeQuery();
			// The sequence value is stored as a string under TRANSACTION_ID, which initialize()
			// later encodes.
			if (rs.next()) {hm.put("TRANSACTION_ID",rs.getString("transactionid"));}
			rs.close();
			pstmt.close();
			pstmt = con.prepareStatement(GET_MGR_INFO);
			pstmt.setString(1,userId);
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				hm.put("FIRSTNAME",rs.getString("first_name"));
				hm.put("LASTNAME",rs.getString("last_name"));
				hm.put("EMAIL",rs.getString("email"));
				hm.put("PHONE",rs.getString("phone"));
				hm.put("ADDRESS",rs.getString("org_add"));
				hm.put("ADDRESS1",rs.getString("org_addr"));
				hm.put("CITY",rs.getString("city"));
				hm.put("STATE",rs.getString("state"));
				hm.put("ZIP",rs.getString("zip"));
			}
			rs.close();
			pstmt.close();
			pstmt=null;
			// This line is reached only when both queries completed without an exception.
			statusObj.setStatus(true);

		}
		catch (Exception e)
		{
		  BrisanoLogger.logException("com.brisano.exception",
		                  BrisanoLogger.INFO,FILE_NAME,"getProxyInfo()", "There is an error in getProxyInfo:",e);
		 // Keys added before the failure stay in the map.
		 statusObj.setStatus(false);


		}
		finally
		{
		try {if (pstmt != null) pstmt.close(); if (con != null) con.close(); }catch(Exception ex){}
		}
		return statusObj;
	}
	public StatusObj ProxySignup(ProxySignupBean pbo)
	{

		boolean sscrValid=false;
		Connection con1 = null;
		int signup_id=0;
		PreparedStatement pstmt1=null;
		try
		{
			con1 = BrisanoConnection.getWriteConnection("proxysignup");

			pstmt1 = con1.prepareStatement(INSERT_PROXY_CONFIG);
			pstmt1.setString(1,pbo.getUnitId());
			pstmt1.setString(2,pbo.getServerName());
			pstmt1.setString(3,pbo.getServerPort());
			pstmt1.setString(4,pbo.getSslPort());
			// The boolean is stored as the text "true" or "false".
			pstmt1.setString(5,""+pbo.getSupported());

			pstmt1.executeUpdate();
			pstmt1.close();
			pstmt1=null;
			// The connection is closed and nulled inside the try on success, so the finally block
			// has nothing left to close.
			con1.close();
			con1=null;
			sscrValid=true;
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"ProxySignupBean()"," DONE SUCCESSFULLY "
				,null);

		}
		catch (Exception e)
		{
		  BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO,FILE_NAME,
		                    "ProxySignup()", "There is an error in signupProxy:",e);


		}
		finally
		{
		try {if (pstmt1 != null) pstmt1.close(); if (con1 != null) con1.close(); }catch(Exception ex){}
		}
		// The status is true only when the insert succeeded; its message and data are empty
		// strings.
		return new StatusObj(sscrValid,"","");
	}

}
