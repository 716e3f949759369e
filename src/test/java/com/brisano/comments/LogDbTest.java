/*
 * Seeds one profile and a log posted thirty days ago, then posts two tagged logs through
 * LogDb.insertLogComments and checks what getlogs, getRecordCount and getMyLogs return. One search
 * map is reused, so each filter added to it narrows the result left by the earlier ones.
 */
package com.brisano.comments;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-6 logs-classifieds: post, search by date and filters, count, a member's own logs. */
public class LogDbTest
{
	@BeforeClass
	public static void fixtures() throws Exception
	{
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(6000800,'Lou','Logger')");
		Portal.sql("insert into log_master(logid,userid,title,type,category,state,country,posted_dt) values(6000801,6000800,'Old bike','Sale','Bikes','CA','US',now()-interval '30 days')");
	}

	private static int post(String title,String category)
	{
		HashMap log=new HashMap();
		log.put("type","Sale");
		log.put("title",title);
		log.put("userid","6000800");
		log.put("category",category);
		log.put("state","CA");
		log.put("country","US");
		log.put("tags","co-6");
		return LogDb.insertLogComments(log);
	}

	@Test
	public void recentLogsAreFoundByFilters()
	{
		post("Red bike","Bikes");
		post("Blue car","Cars");
		HashMap search=new HashMap();
		search.put("no_of_records","10");
		search.put("tag","co-6");
		// The tag filter alone returns both new posts; the seeded older log was inserted without
		// tags and does not show up.
		assertEquals(2,LogDb.getlogs(search).size());
		search.put("category","Bikes");
		// The keyword is in upper case while the title is "Red bike", so a match here means the
		// keyword compare ignores case.
		search.put("keyword","BIKE");
		Vector logs=LogDb.getlogs(search);
		assertEquals(1,logs.size());
		assertEquals("Lou Logger",((HashMap)logs.get(0)).get("username"));
		// Adding reqdate 40 to the same filters still yields a count of one.
		search.put("reqdate","40");
		assertEquals(1,LogDb.getRecordCount(search));
		// getMyLogs gets only the user id and no tag filter, so it is expected to return the two
		// new posts plus the seeded log: three.
		assertEquals(3,LogDb.getMyLogs("6000800").size());
	}
}
