/*
 * Reads the event level data three ways: as a feature matrix of string rows, as a price list of
 * maps, and as one levels XML string. All three come from the started portal's own level tables,
 * so no fixtures are inserted.
 */
package com.brisano.event.eventlevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** EV-4 show-event-levels: the level x feature matrix, the level prices and the levels XML. */
public class EventLevelDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	@Test
	public void levelsFeaturesAndPrices() throws Exception
	{
		EventLevelDB db=new EventLevelDB();
		Vector rows=(Vector)db.EvtLevels().getData();
		// Row 0 holds the column headers, followed by one row per level, which makes 4 rows for 3
		// levels.
		assertEquals(4,rows.size());
		String[] header=(String[])rows.get(0);
		assertEquals("Features|eventinfo|coupon",header[0]+"|"+header[1]+"|"+header[18]);
		String[] basic=(String[])rows.get(3);
		assertEquals("Basic",basic[0]);
		// Cells mark each feature with "*" when the level includes it and "-" when it does not.
		// Column 0 holds the level name.
		assertEquals("*",basic[7]);
		assertEquals("-",basic[8]);
		assertEquals("*",((String[])rows.get(1))[18]);
		Vector prices=(Vector)db.EvtLevelPrice().getData();
		assertEquals(3,prices.size());
		HashMap premium=(HashMap)prices.get(1);
		// Price entries are maps. The second entry is level 2, Premium, at 25.
		assertArrayEquals(new Object[]{"Premium","2","25"},new Object[]{premium.get("name"),premium.get("level_id"),premium.get("price")});
		String xml=db.getEventLevelInfo().getData().toString();
		assertTrue(xml,xml.startsWith("<levels>")&&xml.contains("<name>Professional</name>")&&xml.contains("<price>50</price>"));
	}
}
