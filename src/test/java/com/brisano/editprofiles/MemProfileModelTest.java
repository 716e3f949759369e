/*
 * Fills MemProfileModel the way the sign up page does, validates it and inserts the new member.
 * Authenticating through AuthDB confirms the stored login, role and account status, and direct
 * queries check the profile, university and company rows. A second form reusing a taken login,
 * with other bad fields, is expected to return one error per field.
 */
package com.brisano.editprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-2 member-signup through MemProfileModel, as the sign up page drives it. */
public class MemProfileModelTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	/**
	 * Every field is valid. The captcha entry is copied from the model's own random number, and
	 * the policy is accepted.
	 */
	private static MemProfileModel form(String login)
	{
		MemProfileModel m=new MemProfileModel();
		m.initializer("13579");
		m.getAuthInfo().setUserName(login);
		m.getAuthInfo().setNewPassword("secret77");
		m.getAuthInfo().setRePassword("secret77");
		m.getUserInfo().setFirstName("Mia");
		m.getUserInfo().setLastName("Member");
		m.getUserInfo().setEmail(login+"@example.org");
		m.getUserInfo().setNatvcity("Oslo");
		m.getUserInfo().setFavoriteStars("Garbo");
		m.getUserInfo().setUniversity1("Oslo U");
		m.getUserInfo().setUnivyear1("2001");
		m.getUserInfo().setCompany1("Statoil");
		m.getUserInfo().setFromyear1("2002");
		m.getUserInfo().setCompany2("Telenor");
		m.setRandomNumEntry(m.getRandomNum());
		m.setPolicy("true");
		return m;
	}

	@Test
	public void visitorSignsUpAndCanLogIn() throws Exception
	{
		MemProfileModel m=form("acc_mem1");
		// A false status means validation found no errors.
		assertFalse(m.validateMemSignUp().getStatus());
		assertTrue(m.insertMemberData().getStatus());
		Authenticate auth=new AuthDB().authenticateMember("acc_mem1","secret77","13579");
		String userid=auth.getUserID();
		// A new member is expected to get role code MEM and account status 1.
		assertEquals("MEM",auth.getRoleCode());
		assertEquals("1",auth.getAcctStatusID());
		// A wrong password returns null rather than an Authenticate.
		assertNull(new AuthDB().authenticateMember("acc_mem1","wrong77","13579"));
		assertEquals("Oslo",DbUtil.getVal("select native_city from user_profile where user_id=?",new String[]{userid}));
		assertEquals("Garbo",DbUtil.getVal("select favorite_stars from user_profile where user_id=?",new String[]{userid}));
		assertEquals("Oslo U",DbUtil.getVal("select string_agg(university,',') from member_university where userid=?",new String[]{userid}));
		// Companies are joined in position order. The second company has no from year, so coalesce
		// and trim leave only its name: "Statoil 2002,Telenor".
		assertEquals("Statoil 2002,Telenor",DbUtil.getVal("select string_agg(trim(company||' '||coalesce(from_dt,'')),',' order by position_number)"
			+" from member_company where userid=?",new String[]{userid}));
	}

	@Test
	public void badSignUpIsRefused() throws Exception
	{
		// The first sign up with this login succeeds, so the login is already taken for the form
		// built next.
		assertTrue(form("acc_mem2").insertMemberData().getStatus());
		MemProfileModel m=form("acc_mem2");
		m.getAuthInfo().setNewPassword("abc");
		m.getUserInfo().setEmail("nope");
		m.setRandomNumEntry("");
		m.setPolicy("");
		// Each bad field is reported under its form path: the taken login, a short password, a bad
		// email, an empty captcha entry and an unaccepted policy.
		HashMap errors=(HashMap)m.validateMemSignUp().getData();
		assertEquals("Login Name already exists",errors.get("/authInfo/UserName"));
		assertTrue(errors.containsKey("/authInfo/NewPassword"));
		assertTrue(errors.containsKey("/userInfo/Email"));
		assertTrue(errors.containsKey("/RandomNumEntry"));
		assertTrue(errors.containsKey("/Policy"));
	}
}
