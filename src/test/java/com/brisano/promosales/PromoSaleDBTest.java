/*
 * Creates, updates, lists and fetches promotions for one event through PromoSaleDB's static
 * methods. The promo builder fills every PromoSale field for the event inserted in setup. Write
 * results come back as objects whose getStatus is true for valid data and false for a non-numeric
 * price.
 */
package com.brisano.promosales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.BrisaNoDate;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-25 promo-manage through PromoSaleDB. */
public class PromoSaleDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,start_date,end_date) values(2500050,13579,'Fair','2031-05-01','2031-05-03')");
	}

	static PromoSale promo(String name,String price)
	{
		PromoSale p=new PromoSale();
		p.setGroupId("2500050");
		p.setUnitId("13579");
		p.setName(name);
		p.setDescription(name+" for the fair");
		p.setPrice(price);
		p.setQuantity("2");
		p.setCapacity("50");
		// Month and day are given without padding and come back as 2031-04-01.
		p.setActDate(new BrisaNoDate("2031","4","1"));
		p.setCutDate(new BrisaNoDate("2031","4","30"));
		p.setTransType("onetime");
		p.setLocation("Gate");
		return p;
	}

	@Test
	public void promosAreCreatedUpdatedListedAndFetched() throws Exception
	{
		assertTrue(PromoSaleDB.insertPromo(promo("Mug","8.50")).getStatus());
		PromoSale cap=promo("Cap","12");
		assertTrue(PromoSaleDB.insertPromo(cap).getStatus());
		// With a non-numeric price the insert reports false and leaves no row, as the event list
		// below holds only two promos.
		assertFalse(PromoSaleDB.insertPromo(promo("Pin","cheap")).getStatus());
		cap.setPrice("10");
		cap.setCutDate(new BrisaNoDate("2031","5","2"));
		assertTrue(PromoSaleDB.updatePromo(cap).getStatus());
		List list=PromoSaleDB.getPromsEvent("2500050");
		assertEquals(2,list.size());
		// insertPromo set the promo id on cap. The group id is padded with spaces and the lookup
		// still finds the promo, with the event dates taken from eventinfo and status yes.
		PromoSale got=PromoSaleDB.getPromoData(cap.getPromoId()," 2500050 ");
		assertEquals("Cap|10|2031-04-01|2031-05-02|yes|50|2031-05-01|2031-05-03",got.getName()+"|"+got.getPrice()+"|"+got.getActDate()+"|"+got.getCutDate()
			+"|"+got.getStatus()+"|"+got.getCapacity()+"|"+got.getEventStDt()+"|"+got.getEventEdDt());
		// An unknown promo id gives null.
		assertNull(PromoSaleDB.getPromoData("2500059","2500050"));
	}
}
