/*
 * Wraps JDBC for one-off statements. prepare binds every parameter as a string; the select helpers
 * collect first-column values or first/second-column pairs; the update helpers return a StatusObj
 * with the affected row count. Methods without a Connection argument open one from
 * BrisanoConnection and close it themselves. The overloads that take a Connection leave it open
 * for the caller, so several statements can share one connection. Errors are logged and turned
 * into empty lists or a false status instead of being thrown.
 */
package com.brisano.general;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One-shot SQL helpers; each opens and closes its own connection unless one is passed. */
public class DbUtil
{
	static final String CLASS_NAME="com.brisano.general.DbUtil.java";

	/**
	 * Parameters bind by position from 1, and a null array binds nothing. The default db.url sets
	 * stringtype=unspecified, so the server infers the types of these string values for numeric or
	 * date columns.
	 */
	static PreparedStatement prepare(Connection con,String query,String[] params) throws SQLException
	{
		PreparedStatement pstmt=con.prepareStatement(query);
		for(int i=0;params!=null&&i<params.length;i++)
			pstmt.setString(i+1,params[i]);
		return pstmt;
	}

	/** The first column of the first row, null when there is no row or the query fails. */
	public static String getVal(String query,String[] params)
	{
		List values=getValues(query,params);
		// Null also results when the first column of the first row is SQL NULL, so callers cannot
		// tell that case from "no row".
		return values.isEmpty()?null:(String)values.get(0);
	}

	/** The first column of every row. */
	public static List getValues(String query,String[] params)
	{
		Connection con=null;
		try
		{
			con=BrisanoConnection.getReadConnection();
			return getValues(query,params,con);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getValues()",query,e);
			// Reached mainly when getting a connection fails; query errors are already caught and
			// logged in the overload.
			return new ArrayList();
		}
		finally
		{
			close(null,null,con);
		}
	}

	/**
	 * The caller owns con: only the statement and result set are closed here. After a logged
	 * failure, the values read so far are returned.
	 */
	public static List getValues(String query,String[] params,Connection con)
	{
		List values=new ArrayList();
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try
		{
			pstmt=prepare(con,query,params);
			rs=pstmt.executeQuery();
			while(rs.next())
				values.add(rs.getString(1));
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getValues()",query,e);
		}
		finally
		{
			close(rs,pstmt,null);
		}
		return values;
	}

	/** Closes what is not null, quietly. */
	static void close(ResultSet rs,PreparedStatement pstmt,Connection con)
	{
		try
		{
			// Closed in reverse order of opening; close exceptions are swallowed.
			if(rs!=null)rs.close();
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}
		catch(Exception e){}
	}

	/** count values of the sequence seq. */
	public static String[] getSeqVals(String seq,int count)
	{
		// generate_series(1,count) yields count rows, each calling nextval once. For example,
		// count=3 draws three new values from seq, and count 0 gives an empty array.
		List values=getValues("select nextval(?) from generate_series(1,?)",new String[]{seq,String.valueOf(count)});
		return (String[])values.toArray(new String[0]);
	}

	/** status true when the statement ran; count = rows updated. */
	public static StatusObj executeUpdateQuery(String query,String[] params)
	{
		Connection con=null;
		try
		{
			con=BrisanoConnection.getWriteConnection();
			return executeUpdateQuery(query,params,con);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"executeUpdateQuery()",query,e);
			return new StatusObj(false,e.getMessage(),null,0);
		}
		finally
		{
			close(null,null,con);
		}
	}

	public static StatusObj executeUpdateQuery(String query,String[] params,Connection con)
	{
		// A null con falls back to the overload that opens and closes its own connection.
		if(con==null)
			return executeUpdateQuery(query,params);
		PreparedStatement pstmt=null;
		try
		{
			pstmt=prepare(con,query,params);
			// Unless the caller has turned auto-commit off, the change is committed when this
			// returns.
			int count=pstmt.executeUpdate();
			return new StatusObj(true,"",null,count);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"executeUpdateQuery()",query,e);
			return new StatusObj(false,e.getMessage(),null,0);
		}
		finally
		{
			close(null,pstmt,null);
		}
	}

	/** Runs the statements in one transaction. */
	public static StatusObj executeUpdateQueries(DBQueryObj[] queries)
	{
		int count=0;
		Connection con=null;
		PreparedStatement pstmt=null;
		try
		{
			con=BrisanoConnection.getWriteConnection();
			// All statements share one transaction, committed only after every one has run. An
			// SQLException rolls all of them back, so the result is either the summed count or
			// false with count 0.
			con.setAutoCommit(false);
			try
			{
				for(int i=0;i<queries.length;i++)
				{
					pstmt=prepare(con,queries[i].query,queries[i].params);
					count+=pstmt.executeUpdate();
					// Each statement is closed before the next is prepared. It is nulled so the
					// finally block does not close it a second time.
					pstmt.close();
					pstmt=null;
				}
				con.commit();
			}
			catch(SQLException e)
			{
				con.rollback();
				throw e;
			}
			return new StatusObj(true,"",null,count);
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"executeUpdateQueries()","",e);
			return new StatusObj(false,e.getMessage(),null,0);
		}
		finally
		{
			close(null,pstmt,con);
		}
	}

	/** data = HashMap first column to second column; count = rows. */
	public static StatusObj getKeyValues(String query,String[] params)
	{
		HashMap map=new HashMap();
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try
		{
			con=BrisanoConnection.getReadConnection();
			pstmt=prepare(con,query,params);
			rs=pstmt.executeQuery();
			while(rs.next())
				map.put(rs.getString(1),rs.getString(2));
			// When a first-column value repeats, the later row's second column wins. An empty
			// result gives status false with errorMsg "".
			return new StatusObj(map.size()>0,"",map,map.size());
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getKeyValues()",query,e);
			return new StatusObj(false,e.getMessage(),map,0);
		}
		finally
		{
			close(rs,pstmt,con);
		}
	}
}
