/*
 * Reads agenda definitions for a group through a read connection named "agenda". One method
 * returns a single agenda master row, another maps every agenda of a group by id, and a third
 * returns the grid rows of one agenda. Together these give a caller an agenda's name and
 * dimensions and then its rows. Each method opens, uses and closes its own connection, logs any
 * exception rather than throwing it, and signals failure or no data through a null or empty
 * result.
 */
package com.brisano.agenda;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class AgendaDB
{


		static final	String CLASS_NAME="com.brisano.agenda.AgendaDB.java";

		/**
		 * The subquery links a group to its agendas through group_agenda, so a group can match
		 * several master rows.
		 */
		static final String AGENDAMASTER_QUERY="select * from agenda_master where agendaid in (select agendaid from group_agenda where groupid=?)";

		/**
		 * Returns all rows of one agenda ordered by rowposition.
		 */
		static final String AGENDADATA_QUERY="select * from agenda where agendaid=? order by rowposition";

		static final String MGR_AGENDA_GET="select * from agenda_master where agendaid in (select agendaid from group_agenda where groupid=?)";

		/**
		 * Returns the first matching master row as a map with "status" set to "Yes", or null when
		 * no row matches or an exception is logged.
		 */
		public static HashMap getAgendaMasterInfo(String groupid)
		{
				HashMap hmap=null;
				Connection con=null;
				PreparedStatement pstmt=null;
				ResultSet rset=null;
				try
				{
					con=BrisanoConnection.getReadConnection("agenda");
					pstmt=con.prepareStatement(AGENDAMASTER_QUERY);
					pstmt.setString(1,groupid);
					rset=pstmt.executeQuery();
					// Only the first row is read; the query has no ORDER BY, so which agenda comes
					// first when several match is not fixed.
					if(rset.next())
					{
						hmap=new HashMap();
						hmap.put("agendaid",rset.getString("agendaid"));
						hmap.put("agendaname",rset.getString("agendaname"));
						hmap.put("rows",rset.getString("noofrows"));
						hmap.put("ncols",rset.getString("noofcols"));
						hmap.put("description",rset.getString("description"));
						hmap.put("status","Yes");
					}
					rset.close();
					pstmt.close();
					// Nulling these after closing keeps the finally block from closing them twice;
					// after an exception they stay set and finally closes them.
					pstmt=null;
					con.close();
					con=null;
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR,CLASS_NAME,"getAgendaMasterInfo(String groupid)",e.getMessage(),e );

				}
				finally
				{
					try
					{
						if(pstmt!=null)
						pstmt.close();
						if(con!=null)
						con.close();
					}
					catch(Exception e){}
				}
				return hmap;
		}
		/**
		 * Builds one map per row with keys cols1 to colsN plus "row"; for example, ncols=3 gives
		 * cols1, cols2, cols3 and row. A column name that does not exist makes getString throw, so
		 * the whole result becomes null. An agenda with no rows gives an empty Vector.
		 */
		public static Vector getAgendaInfo(String agendaid,int ncols)
		{
				Connection con=null;
				PreparedStatement pstmt=null;
				ResultSet rset=null;
				Vector vec=new Vector();
				HashMap hmap=null;

				try
				{
					con=BrisanoConnection.getReadConnection("agenda");
					pstmt=con.prepareStatement(AGENDADATA_QUERY);
					pstmt.setString(1,agendaid);
					rset=pstmt.executeQuery();
					while(rset.next())
					{
						hmap=null;
						hmap=new HashMap();
						for(int i=1;i<=ncols;i++)
							hmap.put("cols"+i,rset.getString("cols"+i));
						hmap.put("row",rset.getString("rowposition"));
						vec.add(hmap);
					}
					rset.close();
					pstmt.close();
					pstmt=null;
					con.close();
					con=null;
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR,CLASS_NAME,"getAgendaInfo(String agendaid,int ncols)",e.getMessage(),e );
					vec=null;
				}
				finally
				{
					try
					{
						if(pstmt!=null)
						pstmt.close();
						if(con!=null)
						con.close();
					}
					catch(Exception e){}
				}
				return vec;
		}

		/**
		 * Uses the same query text as getAgendaMasterInfo but keeps every row, keyed by agendaid;
		 * the column count is stored under "cols" here, not "ncols".
		 */
		public static HashMap getMgrAgendaInfo(String groupid)
		{
				HashMap hmap=new HashMap();
				Connection con=null;
				PreparedStatement pstmt=null;
				ResultSet rset=null;
				try
				{
					con=BrisanoConnection.getReadConnection("agenda");
					pstmt=con.prepareStatement(MGR_AGENDA_GET);
					pstmt.setString(1,groupid);
					rset=pstmt.executeQuery();
					while(rset.next())
					{

						HashMap hmt=new HashMap();
						hmt.put("agendaname",rset.getString("agendaname"));
						hmt.put("rows",rset.getString("noofrows"));
						hmt.put("cols",rset.getString("noofcols"));
						hmap.put(rset.getString("agendaid"),hmt);

					}
					// Turns an empty result into null; after an exception this line is skipped, so
					// the map built so far, empty or partial, is returned.
					if(hmap.size()==0)
					hmap=null;
					rset.close();
					pstmt.close();
					pstmt=null;
					con.close();
					con=null;
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR,CLASS_NAME,"getMgrAgendaInfo(String groupid)",e.getMessage(),e );

				}
				finally
				{
					try
					{
						if(pstmt!=null)
						pstmt.close();
						if(con!=null)
						con.close();
					}
					catch(Exception e){}
				}
				return hmap;
		}


}
