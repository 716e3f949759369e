/*
 * Signs up two sponsors in unit 13579 through SponsorProfileModel and checks, for each, the role,
 * sponsor profile, config and preference rows they receive. The loop runs the same
 * validate-then-insert path once per login, so a second sponsor in the same unit goes through the
 * same checks as the first. The last assertion confirms that role -100 still has the member code
 * after both sign ups.
 */
package com.brisano.editprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-9 sponsor-signup through SponsorProfileModel. */
public class SponsorProfileModelTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
	}

	@Test
	public void twoSponsorsSignUpEachWithASponsorRole() throws Exception
	{
		for(String login:new String[]{"acc_spr1","acc_spr2"})
		{
			SponsorProfileModel s=new SponsorProfileModel();
			// The model is initialised with the unit id first; authenticateMember below checks the
			// login against the same unit.
			s.initializer("13579");
			s.getAuthInfo().setUserName(login);
			s.getAuthInfo().setNewPassword("secret77");
			s.getUserInfo().setFirstName("Sam");
			s.getUserInfo().setLastName("Sponsor");
			s.getUserInfo().setEmail(login+"@example.org");
			s.getSponsorInfo().setOrgName("Sponsor Co "+login);
			s.getSponsorInfo().setCity("Austin");
			// A false validation status means no errors, and the validation result's text becomes
			// the failure message.
			assertTrue(s.validateSponsorSignUp().toString(),!s.validateSponsorSignUp().getStatus());
			// The login is the message, so a failure shows which of the two sign ups broke.
			assertTrue(login,s.insertSponsorData().getStatus());
			Authenticate auth=new AuthDB().authenticateMember(login,"secret77","13579");
			assertEquals("SPR",auth.getRoleCode());
			String userid=auth.getUserID();
			assertEquals("Sponsor Co "+login,DbUtil.getVal("select org_name from sponsor_profile where user_id=?",new String[]{userid}));
			// Each sponsor user is expected to get config 309.
			assertEquals("309",DbUtil.getVal("select config_id from portal_config_master where user_id=?",new String[]{userid}));
			// Each sponsor is expected to start with exactly two preference rows.
			assertEquals("2",DbUtil.getVal("select count(*) from member_preference where user_id=?",new String[]{userid}));
		}
		assertEquals("MEM",DbUtil.getVal("select role_code from user_role where role_id=-100",null));
	}
}
