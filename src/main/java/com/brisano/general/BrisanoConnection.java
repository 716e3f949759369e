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
 * Read connections are ordinary writable connections in auto-commit mode.
 */
public class BrisanoConnection
{
	public static Connection getConnection(String dsName) throws SQLException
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

	public static Connection getConnection() throws SQLException
	{
		return getConnection(EbeeConstantsF.get("db.datasource","PostgresDS"));
	}

	public static Connection getReadConnection() throws SQLException
	{
		return getConnection();
	}

	public static Connection getReadConnection(String module) throws SQLException
	{
		return getConnection();
	}

	public static Connection getWriteConnection() throws SQLException
	{
		return getConnection();
	}

	public static Connection getWriteConnection(String module) throws SQLException
	{
		return getConnection();
	}
}
