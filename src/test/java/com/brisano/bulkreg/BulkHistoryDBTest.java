/*
 * Seeds two agents who each made one bulk registration for event 6001310. Checks BulkHistoryDB's
 * agent list, the history of one agent and the history of all agents.
 */
package com.brisano.bulkreg;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;

import java.util.List;

import org.junit.Test;

/** CO-17 bulkreg-history: an event's bulk registrations, all or per agent, and its agents. */
public class BulkHistoryDBTest
{
	@Test
	public void registrationsPerAgentAndAll() throws Exception
	{
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(6001300,'Al','Agent'),(6001301,'Bo','Broker')");
		// Both agents hold tickets for the event, which is what getAgents lists.
		Portal.sql("insert into attendeeticket(agentid,eventid) values(6001300,6001310),(6001301,6001310)");
		// Each transaction carries its agent id, so the per-agent history filters on it.
		Portal.sql("insert into transaction(transactionid,refid,agentid,trandate,grandtotal) values('CO17A',6001310,6001300,now(),20),('CO17B',6001310,6001301,now(),30)");
		Portal.sql("insert into eventattendee(transactionid,eventid,firstname,lastname,email) values('CO17A',6001310,'Cy','C','cy@example.org'),('CO17B',6001310,'Di','D','di@example.org')");
		assertEquals(2,BulkHistoryDB.getAgents("6001310").size());
		// Filtered to agent 6001300, only Cy's registration from transaction CO17A remains.
		List mine=BulkHistoryDB.getHistoryId("6001310","6001300");
		assertEquals(1,mine.size());
		assertEquals("cy@example.org",((BulkHistory)mine.get(0)).getEmail());
		// Without the agent filter both registrations are returned.
		assertEquals(2,BulkHistoryDB.getHistoryALL("6001310").size());
	}
}
