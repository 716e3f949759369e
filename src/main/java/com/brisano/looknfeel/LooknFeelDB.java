/*
 * Reads and writes the per-reference look-and-feel settings kept in two tables, both keyed by
 * refid and idtype. configure_looknfeel holds HTML fragments and a page title; layout_config holds
 * portal colours and fonts. The two static readers return a HashMap from column name to value and
 * supply fallback values when no row exists. InsertlnfData replaces both rows inside one
 * transaction. Each method takes its own connection from BrisanoConnection and closes its
 * statement and connection again in finally.
 */
package com.brisano.looknfeel;

import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class LooknFeelDB {

    static final String CLASS_NAME="com.brisano.agenda.LooknFeelDB.java";
    static final String CONFIGURE_LNF_QUERY = "select headerhtml,postloginheaderhtml,footerhtml,navhtml,pagetitle from configure_looknfeel where refid=? and idtype=? ";
    static final String LAYOUT_CONFIG_QUERY="select portalbackground,portalfontcolor,tasktitlefontcolor, colheaderfontcolor,coplettitlebackground,coplettitlefonttype,coplettitlefontsize,coplettitlefontcolor,copletcontentfonttype,copletcontentfontsize, copletcontentfontcolor,copletcontentbackground,alternatebgcolor ,alternatetextcolor,errormsgcolor from layout_config where refid=? and idtype=? ";
    static final String INSERT_CONFIGURE_DATA = "insert into configure_looknfeel  (refid,idtype,headerhtml,footerhtml,pagetitle,postloginheaderhtml) values(?,?,?,?,?,?)";
    static final String DELETE_CONFIGURE_DATA = "delete from configure_looknfeel where refid=? and idtype=? ";
    /**
     * Has 23 placeholders, bound in exactly this column order by setString indexes 1 to 23 in
     * InsertlnfData. Adding or reordering a column means renumbering every following index there.
     */
    static final String INSERT_LAYOUTCONFIG_DATA = "insert into layout_config (org_id,refid,portalbackground,coplettitlebackground,coplettitlefonttype, coplettitlefontsize,coplettitlefontcolor,copletcontentfonttype, copletcontentfontsize,copletcontentfontcolor,copletcontentbackground, portalfonttype,portalfontsize,portalfontcolor,portalheader,portalcolumns, portalfooter,tasktitlefontcolor,colheaderfontcolor,alternatebgcolor,alternatetextcolor ,errormsgcolor,idtype) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    static final String DELETE_LAYOUTCONFIG_DATA="delete from layout_config where refid=? and idtype=? ";

/**
 * Returns a map with five keys. When no row matches, all five values are "". When a row matches,
 * values are copied as stored and may be null. On an exception the error is logged and the map is
 * still returned, possibly empty, never null.
 */
public static HashMap getConfigurelnfInfo(String refId,String idtype){
		Connection con=null;
		PreparedStatement ps =null;
		ResultSet rs =null;
		HashMap hm = new HashMap();
		EbeeConstantsF.get("looknfeel.db","PostgresDS");
		try{
		con=BrisanoConnection.getReadConnection("looknfeel");
		ps=con.prepareStatement(CONFIGURE_LNF_QUERY);
		ps.setString(1,refId);
		ps.setString(2,idtype);
		rs=ps.executeQuery();
		// Only the first matching row is read; any further rows for the same refid and idtype are
		// ignored.
		if(rs.next()){
			hm.put("postloginheaderhtml",rs.getString("postloginheaderhtml"));
			hm.put("headerhtml",rs.getString("headerhtml"));
			hm.put("footerhtml",rs.getString("footerhtml"));
			hm.put("navhtml",rs.getString("navhtml"));
			hm.put("pagetitle",rs.getString("pagetitle"));

		}else{
			hm.put("postloginheaderhtml","");
			hm.put("headerhtml","");
			hm.put("footerhtml","");
			hm.put("navhtml","");
			hm.put("pagetitle","");
		}
		rs.close(); //each query object is closed before reassignment
		ps.close();
		ps=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",
				 BrisanoLogger.ERROR,"LooknFeelDB","getConfigurelnfInfo(String unitid)",e.getMessage(),e);
	}finally{
		// On the normal path ps and con were already closed and set to null, so this block only
		// closes what an exception left open.
		try{
		if(ps!=null)
				ps.close();
			if(con!=null)
			con.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",
					 BrisanoLogger.ERROR,"LooknFeelDB","getConfigurelnfInfo(String unitid)",e.getMessage(),e);
		}
	}
		return hm;
	}

	/**
	 * Returns a map with the same fifteen colour and font keys in both branches. When no
	 * layout_config row matches, the fixed defaults below are used instead. Unlike
	 * getConfigurelnfInfo, it returns null after an exception, so callers must check for null
	 * before reading keys.
	 */
	public static HashMap getLayoutConfigInfo(String refId,String idType){
		Connection con=null;
		PreparedStatement ps =null;
		ResultSet rs =null;
		EbeeConstantsF.get("looknfeel.db","PostgresDS");
		HashMap hm = new HashMap();
		try{
			con=BrisanoConnection.getReadConnection("looknfeel");
			 ps=con.prepareStatement(LAYOUT_CONFIG_QUERY);
			 ps.setString(1,refId);
			 ps.setString(2,idType);
			 rs=ps.executeQuery();
			 if(rs.next()){
				 hm.put("portalbackground",rs.getString("portalbackground"));
				 hm.put("portalfontcolor",rs.getString("portalfontcolor"));
				 hm.put("tasktitlefontcolor",rs.getString("tasktitlefontcolor"));
				 hm.put("coplettitlebackground",rs.getString("coplettitlebackground"));
				 hm.put("colheaderfontcolor",rs.getString("colheaderfontcolor"));
				 hm.put("alternatebgcolor",rs.getString("alternatebgcolor"));
				 hm.put("alternatetextcolor",rs.getString("alternatetextcolor"));
				 hm.put("errormsgcolor",rs.getString("errormsgcolor"));
				 hm.put("coplettitlefonttype",rs.getString("coplettitlefonttype"));
				 hm.put("coplettitlefontsize",rs.getString("coplettitlefontsize"));
				 hm.put("coplettitlefontcolor",rs.getString("coplettitlefontcolor"));
				 hm.put("copletcontentfonttype",rs.getString("copletcontentfonttype"));
				 hm.put("copletcontentfontsize",rs.getString("copletcontentfontsize"));
				 hm.put("copletcontentfontcolor",rs.getString("copletcontentfontcolor"));
				 hm.put("copletcontentbackground",rs.getString("copletcontentbackground"));
			 }else{
				 // Font sizes are stored as strings, for example "14" for coplet titles and "12"
				 // for coplet content, matching what the database columns return.
				 hm.put("portalbackground","#FFFFFF");
				 hm.put("portalfontcolor","black");
				 hm.put("tasktitlefontcolor","#ccccc8");
				 hm.put("coplettitlebackground","#AAAAAA");
				 hm.put("colheaderfontcolor","#000000");
				 hm.put("alternatebgcolor","#EEEEE8");
				 hm.put("alternatetextcolor","black");
				 hm.put("errormsgcolor","red");
				 hm.put("coplettitlefonttype","verdana");
				 hm.put("coplettitlefontsize","14");
				 hm.put("coplettitlefontcolor","black");
				 hm.put("copletcontentfonttype","verdana");
				 hm.put("copletcontentfontsize","12");
				 hm.put("copletcontentfontcolor","#000000");
				 hm.put("copletcontentbackground","#FFFFFF");
			 }
			 rs.close(); //Each query Object is closed before reassignment
			 ps.close();
			 ps = null;
			 con.close();
			 con=null;
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",
					 BrisanoLogger.ERROR,"LooknFeelDB","getLayoutConfigInfo(String unitid)",e.getMessage(),e);
			// A null result tells callers that the read failed, as opposed to "no row", which
			// yields the defaults.
			hm=null;
		}finally{
			try{
				if(ps!=null)
					ps.close();
				if(con!=null)
					con.close();
			}catch(Exception e){}
		}
		return hm;
	}

	/**
	 * Expects param to hold refid, idtype, org_id, the four HTML and title values and the layout
	 * colour and font keys. Any missing key is bound as null. navhtml is not among the written
	 * columns. Returns true only when the layout insert reports exactly one row.
	 */
	public static boolean InsertlnfData(HashMap param){
		Connection con=null;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		int insertCount = 0;
		boolean succ = false;
		EbeeConstantsF.get("looknfeel.db","PostgresDS");
		try{
			con=BrisanoConnection.getWriteConnection("looknfeel");
			// With auto-commit off, both deletes and both inserts form one transaction. Deleting
			// first gives replace semantics, so a refid and idtype pair does not gain a second row
			// on each save.
			con.setAutoCommit(false);
			ps=con.prepareStatement(DELETE_CONFIGURE_DATA);
			ps.setString(1,(String)param.get("refid"));
			ps.setString(2,(String)param.get("idtype"));
			ps.executeUpdate();
			ps.close();
			ps=null;

			ps1=con.prepareStatement(DELETE_LAYOUTCONFIG_DATA);
			ps1.setString(1,(String)param.get("refid"));
			ps1.setString(2,(String)param.get("idtype"));
			ps1.executeUpdate();
			ps1.close();
			ps1=null;
			ps=con.prepareStatement(INSERT_CONFIGURE_DATA);
			ps.setString(1,(String)param.get("refid"));
			ps.setString(2,(String)param.get("idtype"));
			ps.setString(3,(String)param.get("headerhtml"));
			ps.setString(4,(String)param.get("footerhtml"));
			ps.setString(5,(String)param.get("pagetitle"));
			ps.setString(6,(String)param.get("postloginheaderhtml"));

			ps.executeUpdate();
			ps.close();
			ps=null;
			ps1=con.prepareStatement(INSERT_LAYOUTCONFIG_DATA);
			ps1.setString(1,(String)param.get("org_id"));
			ps1.setString(2,(String)param.get("refid"));
			ps1.setString(3,(String)param.get("portalbackground"));
			ps1.setString(4,(String)param.get("coplettitlebackground"));
			ps1.setString(5,(String)param.get("coplettitlefonttype"));
			ps1.setString(6,(String)param.get("coplettitlefontsize"));
			ps1.setString(7,(String)param.get("coplettitlefontcolor"));
			ps1.setString(8,(String)param.get("copletcontentfonttype"));
			ps1.setString(9,(String)param.get("copletcontentfontsize"));
			ps1.setString(10,(String)param.get("copletcontentfontcolor"));
			ps1.setString(11,(String)param.get("copletcontentbackground"));
			// Portal font type, font size, header, columns and footer are written as fixed
			// constants ("Arial", "2", "true", "3", "false") and are never taken from param.
			ps1.setString(12,"Arial");
			ps1.setString(13,"2");
			ps1.setString(14,(String)param.get("portalfontcolor"));
			ps1.setString(15,"true");
			ps1.setString(16,"3");
			ps1.setString(17,"false");
			ps1.setString(18,(String)param.get("tasktitlefontcolor"));
			ps1.setString(19,(String)param.get("colheaderfontcolor"));
			ps1.setString(20,(String)param.get("alternatebgcolor"));
			ps1.setString(21,(String)param.get("alternatetextcolor"));
			ps1.setString(22,(String)param.get("errormsgcolor"));
			ps1.setString(23,(String)param.get("idtype"));
			// Only the layout insert's count is checked; the configure_looknfeel insert's count is
			// not used in deciding success.
			insertCount = ps1.executeUpdate();
			ps1.close();
			ps1=null;
			// switching auto-commit back on commits the pending changes
			if(insertCount==1)
				con.setAutoCommit(true);
		}catch(Exception e){
			// Resetting the count makes the method return false. The rollback undoes the deletes,
			// so the earlier rows remain. If the rollback itself fails, the logged exception is
			// the original one, e.
			try{
				insertCount=0;
				con.rollback();
			}catch(Exception eb){
				BrisanoLogger.logException("com.brisano.exception",
							 BrisanoLogger.ERROR,"LooknFeelDB","InsertlnfData(HashMap localParams)",e.getMessage(),e);
			}
		}finally{
			try{
				if(ps!=null)
					ps.close();
				if(ps1!=null)
					ps1.close();
				con.close();
			}
			catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",
						 BrisanoLogger.ERROR,"LooknFeelDB","InsertlnfData(HashMap localParams)",e.getMessage(),e);
			}
		}
		if(insertCount==1)
			succ = true;
		return succ;
	}
	}
