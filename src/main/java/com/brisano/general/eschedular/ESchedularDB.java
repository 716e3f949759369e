package com.brisano.general.eschedular;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.DbUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/** Data of the scheduled mail tasks: the units a task serves and the processed_alerts run records. */
public class ESchedularDB
{
	static final String CLASS_NAME="com.brisano.general.eschedular.ESchedularDB";

	static final String GET_UNITIDS_FOR_PURPOSE="select distinct unitid from email_templates where purpose=?";
	static final String INSERT_PROCESS_ENTRY="insert into processed_alerts(process_code,processsed_at,status,message,processsed_by) values(?,?,?,?,?)";

	/** The units that have a mail template for this purpose. */
	public static List getUnitidsForPurpose(String purpose)
	{
		return DbUtil.getValues(GET_UNITIDS_FOR_PURPOSE,new String[]{purpose});
	}

	/** Records a run: keys process_code, processsed_at (java.util.Date), status, message, processsed_by. */
	public static void insertProcessEntry(Map info)
	{
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
			con=BrisanoConnection.getWriteConnection("Alerts");
			ps=con.prepareStatement(INSERT_PROCESS_ENTRY);
			ps.setString(1,(String)info.get("process_code"));
			ps.setTimestamp(2,new Timestamp(((java.util.Date)info.get("processsed_at")).getTime()));
			ps.setString(3,(String)info.get("status"));
			ps.setString(4,(String)info.get("message"));
			ps.setString(5,(String)info.get("processsed_by"));
			ps.executeUpdate();
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"insertProcessEntry(Map info)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}
			catch(Exception e){}
		}
	}
}
