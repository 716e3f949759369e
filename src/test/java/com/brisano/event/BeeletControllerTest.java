/*
 * Checks which page widgets BeeletController enables for event levels "1", "2" and "3", with the
 * second argument "yes" or "no", and for a club. The list assertions compare text, so the order of
 * the enabled beelets is part of the expected result.
 */
package com.brisano.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** EV-18 beelet-config through BeeletController: the page widgets by event level and the powered flag. */
public class BeeletControllerTest
{
	@Test
	public void beeletsByLevelPoweredFlagAndForClubs()
	{
		BeeletController basic=new BeeletController();
		basic.setEventConfigs("4000100","yes","1");
		// Level "1" with "yes" is expected to include ticket, attendeelist and reports, which the
		// level "2" list without them omits.
		assertEquals("[eventinfo, ticket, links, photo, attendeelist, reports, configureevent]",basic.getEnabledBeeletsList().toString());
		BeeletController premium=new BeeletController();
		premium.setEventConfigs("4000100","no","2");
		assertEquals("[eventinfo, links, photo, configureevent, contentbeelet, noticeboard, agenda]",premium.getEnabledBeeletsList().toString());
		BeeletController top=new BeeletController();
		top.setEventConfigs("4000100","yes","3");
		assertEquals(18,top.getEnabledBeeletsList().size());
		BeeletController club=new BeeletController();
		club.setClubConfigs("4000101");
		assertEquals(11,club.getEnabledBeeletsList().size());
		// setClubConfigs is expected to keep the club id in groupId.
		assertEquals("4000101",club.groupId);
	}
}
