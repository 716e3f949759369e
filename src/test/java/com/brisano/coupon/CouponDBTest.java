/*
 * Creates two coupons for one group with different coupon types, lists them by type, resolves
 * discounts by code, updates, reads the memberships and then deletes. Every step after the listing
 * uses the couponid read straight from coupon_master, so the steps must run in this order.
 */
package com.brisano.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-23 coupon-manage and CL-24 coupon-apply through CouponDB. */
public class CouponDBTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into club_membership_master(membership_id,clubid,membership_name,status) values(2000401,2000400,'Basic','ACTIVE')");
	}

	private static HashMap coupon(String name,String type,String codes)
	{
		HashMap m=new HashMap();
		m.put("manid","2000402");
		m.put("GROUPID","2000400");
		m.put("GROUPTYPE","Club");
		m.put("name",name);
		m.put("desc","Spring");
		m.put("discount","10");
		m.put("disctype","PERCENT");
		m.put("coupontype",type);
		m.put("codes",codes);
		m.put("maxcount","5");
		m.put("membership","2000401");
		return m;
	}

	@Test
	public void createEditListApplyAndDelete() throws Exception
	{
		// The codes go in as one comma-separated string with a space after the comma; the SPR2
		// lookup further down expects each code to resolve on its own.
		CouponDB.insertCoupon(coupon("Spring","CLUB_SIGNUP","SPR1, SPR2"));
		CouponDB.insertCoupon(coupon("Other","General","OTH1"));
		// Only the CLUB_SIGNUP coupon matches the type filter, so the General coupon is left out.
		List list=CouponDB.getCouponOfGroup("2000400","CLUB_SIGNUP");
		assertEquals(1,list.size());
		CouponInfo info=(CouponInfo)list.get(0);
		assertEquals("Spring",info.getName());
		String couponid=DbUtil.getVal("select couponid from coupon_master where groupid=2000400 and coupontype='CLUB_SIGNUP'",null);
		// getCouponInfo is expected to return the discount as a string for a known code, and null
		// for an unknown one.
		assertEquals("10",new CouponDB().getCouponInfo("2000400","SPR2"));
		assertNull(new CouponDB().getCouponInfo("2000400","NOPE"));
		// This update map has no maxcount; afterwards SPR1 must still give 10, so the stored
		// coupon is expected to stay as it was.
		HashMap failing=coupon("Spring Plus","CLUB_SIGNUP","SPR3");
		failing.put("couponid",couponid);
		failing.remove("maxcount");
		CouponDB.updateCoupon(failing);
		assertEquals("10",new CouponDB().getCouponInfo("2000400","SPR1"));
		HashMap m=coupon("Spring Plus","CLUB_SIGNUP","SPR3");
		m.put("couponid",couponid);
		m.put("discount","15");
		// A complete update is expected to replace the code list and the discount: SPR3 now gives
		// 15 and SPR1 no longer resolves.
		CouponDB.updateCoupon(m);
		assertEquals("15",new CouponDB().getCouponInfo("2000400","SPR3"));
		assertNull(new CouponDB().getCouponInfo("2000400","SPR1"));
		assertEquals("Basic",((HashMap)CouponDB.getMemberShips("2000400").get(0)).get("membership_name"));
		CouponDB.deleteCoupons(new String[]{couponid},"2000400");
		// Once the group has no coupons of the type, getCouponOfGroup is expected to return null,
		// not an empty list, and the coupon's codes are gone as well.
		assertNull(CouponDB.getCouponOfGroup("2000400","CLUB_SIGNUP"));
		assertEquals("0",DbUtil.getVal("select count(*) from coupon_codes where couponid=?",new String[]{couponid}));
	}
}
