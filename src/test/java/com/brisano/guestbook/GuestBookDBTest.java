/*
 * Lists a member's guestbook entries, leaving out entries whose shown flag is not Y and entry
 * types hidden by the member's preferences.
 */
package com.brisano.guestbook;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;

import org.junit.Test;

/** CO-19 guestbook: shown entries of a member, honouring the member's show preferences. */
public class GuestBookDBTest
{
	@Test
	public void shownEntriesByPreference() throws Exception
	{
		Portal.sql("insert into user_profile(user_id,first_name) values(6001400,'Gus'),(6001401,'Hal')");
		Portal.sql("insert into guestbook(fromuser,touser,type,message,msg_date,shown) values(6001401,6001400,'Feel Good','Great host',now(),'Y'),"+
			"(6001401,6001400,'Reference','Reliable',now(),'Y'),(6001401,6001400,'Feel Good','Hidden',now(),'N')");
		// Two of the three entries are shown, since the third is flagged N.
		assertEquals(2,GuestBookDB.getMyGuestBook("6001400").size());
		Portal.sql("insert into member_preference(user_id,pref_name,pref_value) values(6001400,'guestbook.references.show','No')");
		// With the references preference set to No, the Reference entry is dropped and only the
		// Feel Good entry remains.
		assertEquals(1,GuestBookDB.getMyGuestBook("6001400").size());
	}
}
