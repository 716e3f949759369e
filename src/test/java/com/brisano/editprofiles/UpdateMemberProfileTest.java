/*
 * Drives the member profile edit page by posting form fields through Portal.post after
 * Portal.login, then reads the saved rows back with val. Fields go as alternating name and value
 * strings, and a name may repeat, as pref does, to send several values. One test saves twice to
 * show that a later post without a password keeps the password and replaces university rows and
 * category mail-list memberships. Another shows that refused input leaves the stored login and
 * first name as they were. The last clears the cookies so the post goes without a sign-in.
 */
package com.brisano.editprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;
import com.brisano.general.DbUtil;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-1 member-profile-edit through /editprofiles/UpdateMemberProfile.do. */
public class UpdateMemberProfileTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	private static String val(String sql,String userid)
	{
		return DbUtil.getVal(sql,new String[]{userid});
	}

	private static String[] form()
	{
		// Names and values alternate, so the array length must stay even; month, day and year 12,
		// 10 and 1815 are expected to be stored as the birthdate 1815-12-10.
		String[] base={"userName","ada_edit","newPassword","secret77","rePassword","secret77","firstName","Ada","lastName","King",
			"email","ada@example.org","city","London","month","12","day","10","year","1815","university1","Cambridge","univyear1","1833",
			"university2","London","univyear2","1840","company1","Analytical","fromyear1","1842","toyear1","1843",
			"natvcity","London","favorite_stars","Babbage","Keywords","math poetry","weeklyNews","yes","fullTimeJob","yes",
			"pref","profile.evtcategory.technology","pref","profile.evtcategory.business"};
		return base;
	}

	@Test
	public void memberSavesAccountProfileHistoryAndPreferences() throws Exception
	{
		// Signs in and returns that member's user id; the session carries over to the posts that
		// follow.
		String userid=Portal.login("ning-1000101","Ada Byron");
		String page=Portal.post("/editprofiles/UpdateMemberProfile.do",form());
		assertTrue(page,page.contains("Profile saved: ada_edit (ada@example.org)"));
		// The new login and password are expected to authenticate in unit 13579.
		assertNotNull(new AuthDB().authenticateMember("ada_edit","secret77","13579"));
		assertEquals("King",val("select last_name from user_profile where user_id=?",userid));
		assertEquals("1815-12-10",val("select birthdate from user_profile where user_id=?",userid));
		assertEquals("London",val("select native_city from user_profile where user_id=?",userid));
		// Universities keep the order of the form, university1 then university2, through
		// position_number.
		assertEquals("Cambridge,London",val("select string_agg(university,',' order by position_number) from member_university where userid=?",userid));
		assertEquals("Analytical",val("select string_agg(company,',') from member_company where userid=?",userid));
		assertEquals("math poetry",val("select keywords from keywordmatch where itemid=?",userid));
		assertEquals("yes",val("select pref_value from member_preference where user_id=? and pref_name='profile.fulltime.job'",userid));
		assertEquals("yes",val("select pref_value from member_preference where user_id=? and pref_name='profile.evtcategory.business'",userid));
		// A category that was not sent is stored as "no" instead of being left out.
		assertEquals("no",val("select pref_value from member_preference where user_id=? and pref_name='profile.evtcategory.sports'",userid));
		// Each chosen category adds the member to the mail list named after it, so the two prefs
		// give Business and Technology.
		assertEquals("Business,Technology",val("select string_agg(l.list_name,',' order by l.list_name) from mail_list l join mail_list_members m"
			+" on m.list_id=l.list_id join member_profile p on p.member_id=m.member_id where p.userid=?",userid));
		// a second save without a new password keeps the password and moves the category lists
		page=Portal.post("/editprofiles/UpdateMemberProfile.do","userName","ada_edit","firstName","Ada","lastName","King",
			"email","ada@example.org","weeklyNews","yes","pref","profile.evtcategory.sports");
		assertTrue(page,page.contains("Profile saved"));
		assertNotNull(new AuthDB().authenticateMember("ada_edit","secret77","13579"));
		assertEquals("Sports",val("select string_agg(l.list_name,',') from mail_list l join mail_list_members m"
			+" on m.list_id=l.list_id join member_profile p on p.member_id=m.member_id where p.userid=?",userid));
		// The second post sends no university fields, and the earlier university rows are expected
		// to be gone.
		assertNull(val("select university from member_university where userid=?",userid));
	}

	@Test
	public void badInputIsRefusedAndNothingChanges() throws Exception
	{
		// Another member signs in first so that the login CyTaken exists; the later sign-in makes
		// Bea the current user.
		Portal.login("ning-1000103","Cy Taken");
		String userid=Portal.login("ning-1000102","Bea Bad");
		// Only the login clash is asserted for this post; the second post checks the other field
		// errors.
		String page=Portal.post("/editprofiles/UpdateMemberProfile.do","userName","CyTaken","newPassword","abc","rePassword","abc",
			"firstName","","lastName","Bad","email","not-an-email","month","2","day","31","year","1990");
		assertTrue(page,page.contains("/authInfo/UserName=Login Name already exists"));
		page=Portal.post("/editprofiles/UpdateMemberProfile.do","userName","BeaBad",
			"newPassword","secret77","rePassword","secret78","firstName","","lastName","Bad","email","not-an-email","month","2","day","31","year","1990");
		// Errors appear on the page as field path, "=" and message; 31 February is expected to be
		// refused under /userInfo/BirthDate.
		assertTrue(page,page.contains("/authInfo/RePassword=Passwords do not match"));
		assertTrue(page,page.contains("/userInfo/FirstName="));
		assertTrue(page,page.contains("/userInfo/Email="));
		assertTrue(page,page.contains("/userInfo/BirthDate="));
		// After the refused posts, the stored login and first name are unchanged.
		assertEquals("BeaBad",val("select login_name from authentication where user_id=?",userid));
		assertEquals("Bea",val("select first_name from user_profile where user_id=?",userid));
	}

	@Test
	public void withoutSignInAsksToSignIn() throws Exception
	{
		// A new empty default CookieManager drops the cookies from earlier sign-ins, so this post
		// carries no session.
		CookieHandler.setDefault(new CookieManager());
		String page=Portal.post("/editprofiles/UpdateMemberProfile.do",form());
		assertTrue(page,page.contains("Please sign in"));
	}
}
