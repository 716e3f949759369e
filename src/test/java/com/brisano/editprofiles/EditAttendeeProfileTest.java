/*
 * Seeds a member profile with a login, an event, two registrations and two RSVPs, each pair made
 * of one member (authid 1006001) and one guest (authid 0). EditAttendeeProfile then loads a
 * guest's registration by attendee key, validates it and updates it. EditProfileDB lists the
 * event's attendees and RSVPs, each entry carrying what a message to it should be addressed by,
 * and reads the profile cards.
 */
package com.brisano.editprofiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** AC-10 attendee-profile-edit (EditAttendeeProfile) and AC-11 event-attendee-directory (EditProfileDB). */
public class EditAttendeeProfileTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into user_profile(user_id,first_name,last_name,email,title,photourl) values(1006001,'Ivy','User','ivy@example.org','CTO','ivy.jpg')");
		// The authentication row gives the member the login name that the attendee list is
		// expected to show.
		Portal.sql("insert into authentication(auth_id,user_id,unit_id,role_id,login_name) values(1006001,1006001,13579,-100,'acc_ivy')");
		Portal.sql("insert into eventinfo(eventid,unitid,eventname,status) values(1006300,13579,'Dir Event','ACTIVE')");
		Portal.sql("insert into eventattendee(eventid,attendeeid,attendeekey,transactionid,authid,firstname,lastname,email,statement) values"
			+"(1006300,1006801,'AKDIR1','TDIR1',1006001,'Ivy','User','ivy@example.org','hello'),"
			+"(1006300,1006802,'AKDIR2','TDIR2',0,'Guest','One','g@example.org','hi')");
		Portal.sql("insert into rsvpattendee(eventid,attendeeid,authid,transactionid,firstname,lastname,email) values"
			+"(1006300,1006901,1006001,'RDIR1','Ivy','User','ivy@example.org'),(1006300,1006902,0,'RDIR2','Rae','Guest','r@example.org')");
	}

	@Test
	public void attendeeEditsTheRegistrationProfile()
	{
		EditAttendeeProfile edit=new EditAttendeeProfile();
		// initializer takes the attendee key and event id and is expected to return true when the
		// registration exists.
		assertTrue(edit.initializer("AKDIR2","1006300"));
		assertEquals("Guest",edit.getProfileData().getFirstName());
		edit.getProfileData().setCompany("Guests Inc");
		edit.getProfileData().setCity("Paris");
		// A false status from validateProfile means no errors were found; the update then
		// succeeds.
		assertFalse(edit.validateProfile().getStatus());
		assertTrue(edit.UpdateProfile().getStatus());
		// The fields changed are saved, and the statement that was not touched keeps its value
		// "hi".
		assertEquals("Guests Inc|Paris|hi",DbUtil.getVal("select company||'|'||city||'|'||statement from eventattendee where attendeekey='AKDIR2'",null));
		edit.getProfileData().setFirstName("");
		edit.getProfileData().setEmail("bad");
		// Validation errors come back as a map keyed by form path, such as /profileData/Email.
		HashMap errors=(HashMap)edit.validateProfile().getData();
		assertTrue(errors.containsKey("/profileData/FirstName"));
		assertTrue(errors.containsKey("/profileData/Email"));
	}

	@Test
	public void eventDirectoryListsAttendeesRsvpsAndProfileCards()
	{
		EditProfileDB db=new EditProfileDB();
		// The guest comes first and the member second. Only the member's entry carries a login
		// name and a photo from the profile.
		Vector attendees=db.getAttendeeList("1006300");
		assertEquals(2,attendees.size());
		Map member=(Map)attendees.get(1);
		assertEquals("acc_ivy",member.get("login_name"));
		assertEquals("ivy.jpg",member.get("photourl"));
		// A guest has no user id, so its msgto is its transaction id.
		assertEquals("TDIR2",((Map)attendees.get(0)).get("msgto"));
		Vector rsvps=db.getRSVPList("1006300");
		assertEquals(2,rsvps.size());
		// An RSVP by a member is addressed by Userid and the user id; a guest RSVP is addressed by
		// Transactionid and the transaction id.
		assertEquals("Userid|1006001",((Map)rsvps.get(0)).get("totype")+"|"+((Map)rsvps.get(0)).get("msgto"));
		assertEquals("Transactionid|RDIR2",((Map)rsvps.get(1)).get("totype")+"|"+((Map)rsvps.get(1)).get("msgto"));
		assertEquals("CTO",db.getUserProfileMSG("1006001").get("title"));
		assertEquals("Guest",db.getUserProfileMSG("Transactionid","1006802").get("firstname"));
		// The attendee card's pitch is taken from the registration's statement, here "hello".
		assertEquals("hello",db.getAttendeeProfileMSG("1006801","1006001").get("pitch"));
	}
}
