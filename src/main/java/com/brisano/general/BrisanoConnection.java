package com.brisano.general;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Connections to the portal database. Inside the container the data source java:/PostgresDS
 * (jetty-env.xml) serves every module; outside it (tests, main methods) the db.* settings do.
 * Read connections are ordinary writable connections in auto-commit mode. A failure to connect throws IllegalStateException.
 */
public class BrisanoConnection
{
	public static Connection getConnection(String dsName)
	{
		try
		{
			try
			{
				return ((DataSource)new InitialContext().lookup("java:/"+dsName)).getConnection();
			}
			catch(NamingException e)
			{
				return DriverManager.getConnection(EbeeConstantsF.get("db.url","jdbc:postgresql://127.0.0.1:5432/brisano?stringtype=unspecified"),
					EbeeConstantsF.get("db.user","brisano"),EbeeConstantsF.get("db.password","brisano"));
			}
		}
		catch(SQLException e)
		{
			throw new IllegalStateException("no connection to "+dsName,e);
		}
	}

	public static Connection getConnection()
	{
		return getConnection(EbeeConstantsF.get("db.datasource","PostgresDS"));
	}

	public static Connection getReadConnection()
	{
		return getConnection();
	}

	public static Connection getReadConnection(String module)
	{
		return getConnection();
	}

	public static Connection getWriteConnection()
	{
		return getConnection();
	}

	public static Connection getWriteConnection(String module)
	{
		return getConnection();
	}
}
