/*
 * Runs one parameterized select on its own connection and keeps every row in memory as a map keyed
 * by lower-cased column label. Callers can then read values by row index and column name after the
 * connection is closed. Each executeSelectQuery call replaces the rows kept from the previous one.
 */
package com.brisano.general;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Runs a select and holds its rows for reading by row number and column name. */
public class DBManager
{
	static final String CLASS_NAME="com.brisano.general.DBManager.java";
	private String[] columnNames=new String[0];
	private List rows=new ArrayList();

	/** status true when rows were found; count = rows. */
	public StatusObj executeSelectQuery(String query,String[] params)
	{
		// Rows are reset before querying, so a failed run leaves no rows from an earlier call.
		rows=new ArrayList();
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try
		{
			con=BrisanoConnection.getReadConnection();
			pstmt=DbUtil.prepare(con,query,params);
			rs=pstmt.executeQuery();
			ResultSetMetaData meta=rs.getMetaData();
			columnNames=new String[meta.getColumnCount()];
			for(int i=0;i<columnNames.length;i++)
				columnNames[i]=meta.getColumnLabel(i+1);
			while(rs.next())
			{
				HashMap row=new HashMap();
				for(int i=0;i<columnNames.length;i++)
					row.put(columnNames[i].toLowerCase(),rs.getObject(i+1));
				rows.add(row);
			}
			// A query that ran but found nothing gives status false with errorMsg "", unlike a
			// failure, which carries the exception message.
			return new StatusObj(rows.size()>0,"",null,rows.size());
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"executeSelectQuery()",query,e);
			return new StatusObj(false,e.getMessage(),null,0);
		}
		finally
		{
			DbUtil.close(rs,pstmt,con);
		}
	}

	public Object getValueFromRecord(int row,String column,Object defaultValue)
	{
		// A row index at or beyond the row count gives defaultValue, as does a SQL NULL.
		Object value=row<rows.size()?((HashMap)rows.get(row)).get(column.toLowerCase()):null;
		return value==null?defaultValue:value;
	}

	public String getValue(int row,String column,String defaultValue)
	{
		Object value=getValueFromRecord(row,column,null);
		return value==null?defaultValue:value.toString();
	}

	public String[] getColumnNames()
	{
		return columnNames;
	}
}
