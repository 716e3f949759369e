/*
 * Checks member messaging. send stores one message header from sender 6000700, then fans out
 * recipient rows for a user, an event or a club. The test then reads a member's inbox and an
 * attendee's event messages, and deletes for one recipient. Setup seeds the sender's profile and
 * role, the event attendees and the club members the fan-out reads.
 */
package com.brisano.messages;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** CO-8 member-messaging: send to a user, an event's attendees or a club's members; inbox; delete. */
public class MessageDBTest
{
	@BeforeClass
	public static void fixtures() throws Exception
	{
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(6000700,'Sam','Sender')");
		Portal.sql("insert into user_role(role_id,role_name) values(6000701,'Member')");
		Portal.sql("insert into authentication(auth_id,user_id,role_id) values(6000700,6000700,6000701)");
		// Event 6000710 has three attendee rows, one with authid 0; the event send expects only
		// two recipient rows, so that zero row is not messaged.
		Portal.sql("insert into eventattendee(eventid,authid) values(6000710,6000702),(6000710,6000703),(6000710,0)");
		Portal.sql("insert into club_member_profile(clubid,userid) values(6000711,6000704),(6000711,6000705)");
	}

	/**
	 * The header always names group 6000710 of type Event, whatever kind is passed; only the
	 * recipient step uses to and kind.
	 */
	private static String send(String to,String kind)
	{
		// Takes a fresh id first, because both the header and the recipient rows are stored under
		// it.
		String msgid=MessageDB.getMsgID();
		HashMap msg=new HashMap();
		msg.put("msgid",msgid);
		msg.put("msgfrom","6000700");
		msg.put("groupid","6000710");
		msg.put("grouptype","Event");
		msg.put("msgsubject","Hi "+kind);
		msg.put("msgtype","SMS");
		msg.put("msgtext","Body "+kind);
		// The header insert reports one affected row.
		assertEquals(1,MessageDB.insertSMS_Message(msg));
		// to is read by kind: a user id for User, an event id for Event and a club id for Club.
		MessageDB.insertSMS_MessageInfo(msgid,to,kind);
		return msgid;
	}

	@Test
	public void messagesReachUsersAttendeesAndMembers()
	{
		String direct=send("6000706","User");
		assertEquals("Body User",MessageDB.getMsgInfo(direct).get("msgtext"));
		String event=send("6000710","Event");
		assertEquals("2",DbUtil.getVal("select count(*) from messageinfo where msgid=?",new String[]{event}));
		String club=send("6000711","Club");
		// The club send writes one row for each of its two members, 6000704 and 6000705.
		assertEquals("6000704,6000705",String.join(",",DbUtil.getValues("select msgto from messageinfo where msgid=? order by msgto",new String[]{club})));
		// Member 6000704 received only the club message; username joins the sender's first and
		// last names into Sam Sender.
		Vector inbox=MessageDB.getMessages(new HashMap(),"Member","6000704","0");
		assertEquals(1,inbox.size());
		assertEquals("Sam Sender",((HashMap)inbox.get(0)).get("username"));
		// getEventMessages filters by the groupid in the map; attendee 6000702 sees the one event
		// message.
		assertEquals(1,MessageDB.getEventMessages(new HashMap(java.util.Map.of("groupid","6000710")),"Member","6000702","0").size());
		// Two ids are passed for recipient 6000704, but only the club message was sent to 6000704,
		// so 1 is reported and the inbox is then empty.
		assertEquals(1,MessageDB.deleteSMS(new String[]{club,direct},"6000704"));
		assertEquals(0,MessageDB.getMessages(new HashMap(),"Member","6000704","0").size());
	}
}
