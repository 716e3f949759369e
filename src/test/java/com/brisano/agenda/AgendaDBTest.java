/*
 * Checks AgendaDB's reads of a group's agenda: the master row by group, the rows by agenda id, and
 * the manager's map keyed by agenda id.
 */
package com.brisano.agenda;

import static org.junit.Assert.assertEquals;

import com.brisano.Portal;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/** CO-16 agenda-read: a group's agenda table and its rows. */
public class AgendaDBTest
{
	@Test
	public void agendaOfAGroupWithItsRows() throws Exception
	{
		Portal.sql("insert into agenda_master(agendaid,agendaname,noofrows,noofcols,description) values(6001200,'Day one',2,2,'Talks')");
		Portal.sql("insert into group_agenda(agendaid,groupid) values(6001200,6001201)");
		// Rows are inserted in reverse order; the test expects them back sorted by rowposition.
		Portal.sql("insert into agenda(agendaid,rowposition,cols1,cols2) values(6001200,2,'10:00','Lunch'),(6001200,1,'09:00','Welcome')");
		HashMap master=AgendaDB.getAgendaMasterInfo("6001201");
		// The master map reports noofcols under the key ncols.
		assertEquals("Day one|2",master.get("agendaname")+"|"+master.get("ncols"));
		// The second argument is passed as 2, the agenda's column count, and both columns come
		// back.
		Vector rows=AgendaDB.getAgendaInfo("6001200",2);
		assertEquals(2,rows.size());
		assertEquals("09:00|Welcome",((HashMap)rows.get(0)).get("cols1")+"|"+((HashMap)rows.get(0)).get("cols2"));
		// getMgrAgendaInfo maps each agenda id of the group to that agenda's details.
		assertEquals("Day one",((HashMap)AgendaDB.getMgrAgendaInfo("6001201").get("6001200")).get("agendaname"));
	}
}
