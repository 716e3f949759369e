/*
 * Reads and writes the promotionsales table as static JDBC helpers, using the "promosales" read
 * and write connections. insertPromo first draws a new id from the seq_promoid sequence through
 * getNewPromoId, then inserts the row. Reads go through getPromsEvent, whose private row mapper
 * builds a PromoSale per row and calls setEventInfoToPromo, which runs a further eventinfo query
 * to fill the event dates. Failures are logged through BrisanoLogger and not rethrown, so callers
 * see null, an empty or partial list, or a StatusObj whose status stays false.
 */
package com.brisano.promosales;

import com.brisano.general.BrisaNoDate;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PromoSaleDB {

	/**
	 * Passed to the logger as the source class name.
	 */
	static final String CLASS_NAME = "com.brisano.promosales.PromoSaleDB";

	

	/**
	 * Returns the sequence's next value as text, or null if the query fails or returns no row.
	 * Each call consumes a value, even when the insert that follows fails.
	 */
	public static String getNewPromoId() {
		String eventId = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = BrisanoConnection.getWriteConnection("promosales");
			pstmt = con
					.prepareStatement("select nextval('seq_promoid') as promoid");
			rs = pstmt.executeQuery();
			if (rs.next()) {
				eventId = rs.getString("promoid");
			}
			rs.close();
			pstmt.close();
			con.close();
			// Nulling con after the close stops the finally block from closing it again.
			con = null;
		} catch (Exception e) {

			BrisanoLogger.logException("com.brisano.exception",
					BrisanoLogger.ERROR, CLASS_NAME, "getNewPromoId()", e
							.getMessage(), e);

		} finally {
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}
		return eventId;
	}

	/**
	 * Changes the caller's object by giving it a fresh promoId before the insert, even if the
	 * insert then fails. The returned StatusObj carries the promo and the message "Name already
	 * Exists" in both outcomes. Only its status flag tells success, set to true once executeUpdate
	 * returns.
	 */
	public static StatusObj insertPromo(PromoSale promo) {
		StatusObj so = null;

		Connection con = null;
		PreparedStatement pstmt = null;

		promo.setPromoId(getNewPromoId());
		so = new StatusObj(false, "Name already Exists", promo);

		try {
			con = BrisanoConnection.getWriteConnection("promosales");
			// Parameters 1 to 14 map in order to promoId through capacity, with capacity going
			// into max_ticket. Status is fixed to 'yes', created_by and updated_by to 'promo',
			// both timestamps to now(), and sold to 0.
			String qry = "insert into promotionsales(promoitemid,eventid,itemname,description,price,qty,startdate,enddate,transactiontype,policy,status,imagename, created_by,created_at,updated_by,updated_at,location,unit_id,max_ticket,sold)  values(?,?,?,?,?,?,?,?,?,?,'yes',?,'promo',now(),'promo',now(),?,?,?,0)";
			pstmt = con.prepareStatement(qry);
			pstmt.setString(1, promo.getPromoId());
			pstmt.setString(2, promo.getGroupId());
			pstmt.setString(3, promo.getName());
			pstmt.setString(4, promo.getDescription());
			pstmt.setString(5, promo.getPrice());
			pstmt.setString(6, promo.getQuantity());

			// The dates are bound as the toString text of getUtilDate(), so the database must
			// parse that text into the column type.
			pstmt.setString(7, promo.getActDate().getUtilDate().toString());
			pstmt.setString(8, promo.getCutDate().getUtilDate().toString());
			pstmt.setString(9, promo.getTransType());
			pstmt.setString(10, promo.getPolicy());
			pstmt.setString(11, promo.getImgName());
			pstmt.setString(12, promo.getLocation());
			pstmt.setString(13, promo.getUnitId());
			pstmt.setString(14, promo.getCapacity());
			pstmt.executeUpdate();
			pstmt.close();
			con.close();
			con = null;
			so.setStatus(true);
		} catch (Exception e) {

			BrisanoLogger.logException("com.brisano.exception",
					BrisanoLogger.ERROR, CLASS_NAME,
					"insertPromo(PromoSale promo)", e.getMessage(), e);

		} finally {
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}

		return so;
	}

	/**
	 * Returns PromoSale objects for every row whose eventid matches, in no order set by the query.
	 * On any failure the list may hold only the rows mapped before it, and it is empty when there
	 * are no rows.
	 */
	public static List getPromsEvent(String eventId) {

		Connection con = null;
		PreparedStatement pstmt = null;
		List promoList = new ArrayList();

		ResultSet rs = null;
		try {

			con = BrisanoConnection.getReadConnection("promosales");
			String qry = "select promoitemid,eventid,itemname,description,price,qty,startdate,enddate,transactiontype,policy, status,imagename, location,unit_id,max_ticket from promotionsales "
					+ "   where  eventid=? ";
			pstmt = con.prepareStatement(qry);
			pstmt.setString(1, eventId);
			rs = pstmt.executeQuery();
			// The mapper closes rs itself.
			getPromoData(rs, promoList);
			pstmt.close();
			pstmt = null;
			con.close();
			con = null;
		} catch (Exception e) {

			BrisanoLogger.logException("com.brisano.exception",
					BrisanoLogger.ERROR, CLASS_NAME,
					"getPromsEvent(String eventid)", e.getMessage(), e);

		} finally {
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}
		return promoList;
	}

	/**
	 * Trims both arguments, loads every promo of the event and returns the first whose promoId
	 * matches, or null. A null argument throws NullPointerException. Because each loaded row runs
	 * its own eventinfo query, the cost grows with the number of promos in the event.
	 */
	public static PromoSale getPromoData(String promoId, String eventId) {

		PromoSale promo = null;
		List promoList = getPromsEvent(eventId.trim());
		Iterator it = promoList.iterator();

		while (it.hasNext()) {
			PromoSale currentPromo = (PromoSale) it.next();
			if (currentPromo.getPromoId().equals(promoId.trim())) {
				promo = currentPromo;
				break;
			}
		}
		return promo;

	}

	/**
	 * The if followed by do-while handles the first row that rs.next() has already moved to, so no
	 * row is skipped. Exceptions are swallowed here without logging, and rs is then left open.
	 */
	private static void getPromoData(ResultSet rs, List promoList) {
		try {
			if (rs.next()) {
				do {
					PromoSale promo = new PromoSale();
					promo.setPromoId(rs.getString("promoitemid"));
					promo.setGroupId(rs.getString("eventid"));
					promo.setName(rs.getString("itemname"));
					promo.setDescription(rs.getString("description"));
					promo.setPrice(rs.getString("price"));
					promo.setQuantity(rs.getString("qty"));

					promo.setActDate(BrisaNoDate.getBrisanoDate(rs
							.getDate("startdate")));
					promo.setCutDate(BrisaNoDate.getBrisanoDate(rs
							.getDate("enddate")));
					promo.setTransType(rs.getString("transactiontype"));
					promo.setPolicy(rs.getString("policy"));
					promo.setStatus(rs.getString("status"));
					promo.setImgName(rs.getString("imagename"));
					promo.setLocation(rs.getString("location"));
					promo.setUnitId(rs.getString("unit_id"));
					promo.setCapacity(rs.getString("max_ticket"));
					
					// Opens a separate read connection for each row while this result set and its
					// connection are still open.
					setEventInfoToPromo(promo);
					promoList.add(promo);
				} while (rs.next());
			}
			rs.close();
		} catch (Exception e) {
		}
	}

	

	/**
	 * Matches on promoitemid and eventid together and does not change status, imagename, location
	 * or unit_id. The status is set to true even if no row matched, because the update count is
	 * ignored.
	 */
	public static StatusObj updatePromo(PromoSale promo) {
		StatusObj so = null;

		Connection con = null;
		PreparedStatement pstmt = null;

		so = new StatusObj(false, "Name already Exists", promo);
		try {
			con = BrisanoConnection.getWriteConnection("promosales");
			String qry = "update promotionsales set itemname=?,description=?,price=?,qty=?,startdate=?,enddate=?,transactiontype=?, policy=? ,max_ticket=? where promoitemid=? and eventid=?";
			pstmt = con.prepareStatement(qry);
			pstmt.setString(1, promo.getName());
			pstmt.setString(2, promo.getDescription());
			pstmt.setString(3, promo.getPrice());
			pstmt.setString(4, promo.getQuantity());
			pstmt.setString(5, promo.getActDate().getUtilDate().toString());
			pstmt.setString(6, promo.getCutDate().getUtilDate().toString());
			pstmt.setString(7, promo.getTransType());
			pstmt.setString(8, promo.getPolicy());
			pstmt.setString(9, promo.getCapacity());
			pstmt.setString(10, promo.getPromoId());
			pstmt.setString(11, promo.getGroupId());
			pstmt.executeUpdate();
			pstmt.close();
			// con is not nulled here, so the finally block calls close a second time, and any
			// exception from that is ignored.
			con.close();
			so.setStatus(true);
		} catch (Exception e) {

			BrisanoLogger.logException("com.brisano.exception",
					BrisanoLogger.ERROR, CLASS_NAME,
					"updatePromo(PromoSale promo)", e.getMessage(), e);

		} finally {
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}
		return so;

	}

	/**
	 * Looks up eventinfo by the promo's groupId and uses only the first row. With no row the event
	 * dates stay null, so the getters return their fallback. Errors are logged, and the promo
	 * keeps its earlier values.
	 */
	public static void setEventInfoToPromo(PromoSale promo) {

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			con = BrisanoConnection.getReadConnection("promosales");
			String qry = "select start_date,end_date from eventinfo where eventid=?";
			pstmt = con.prepareStatement(qry);
			pstmt.setString(1, promo.getGroupId());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				promo.setEventStDt(BrisaNoDate.getBrisanoDate(rs
						.getDate("start_date")));
				promo.setEventEdDt(BrisaNoDate.getBrisanoDate(rs
						.getDate("end_date")));
				
			}
			rs.close();
			pstmt.close();
			con.close();
			con = null;
		} catch (Exception e) {

			BrisanoLogger.logException("com.brisano.exception",
					BrisanoLogger.ERROR, CLASS_NAME,
					"setEventInfoToPromo(PromoSale promo)", e.getMessage(), e);

		} finally {
			try {
				if (con != null)
					con.close();
			} catch (Exception e) {
			}
		}
	}

	

	

}
