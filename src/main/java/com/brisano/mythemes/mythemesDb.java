/*
 * Reads from a separate database, reached through the JNDI DataSource java:/RollerDb. themeName
 * joins website to rolleruser on the user id to find the editortheme stored for a username.
 */
package com.brisano.mythemes;

import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class mythemesDb {

	/**
	 * Each call looks up the DataSource and opens a new connection, which the caller must close.
	 */
	public static Connection getRollerConnection() throws Exception{
	Connection connection=null;
	InitialContext ic = new InitialContext();
	DataSource ds = (DataSource) ic.lookup("java:/RollerDb");
	connection= ds.getConnection();
	return connection;
	}

/**
 * Returns the editortheme of the last matching row, or the empty string when none match;
 * newthemeid is not used. Any exception reaches the caller before the close calls run.
 */
public static String themeName(String newthemeid,String unname) throws Exception{
	Connection myConnection=null;
	PreparedStatement stmt=null;
	ResultSet res=null;
	String tname="";
StringBuffer sb=new StringBuffer();
sb.append("select  ");
sb.append("editortheme ");
sb.append("from ");
sb.append("website a, rolleruser b " );
sb.append(" where a.userid=b.id and b.username=?");
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"mythemesDb.java","null","username value is----"+unname,null);
	myConnection=getRollerConnection();
	stmt=myConnection.prepareStatement(sb.toString());
	stmt.setString(1,unname);
	res=stmt.executeQuery();
 if(res.next())
		   {
			 do
			 {
			  tname=res.getString("editortheme");
			 }while(res.next());
		   }
BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"mythemesDb.java","null","ThemeName value is----"+tname,null);


 res.close();
 stmt.close();
 myConnection.close();
 return tname;
}


}
