/*
 * Checks pageNating on an in-memory list and on a result whose total is given separately. It
 * verifies the slice returned, the page count, the range text, the Previous and Next links built
 * from setLink, and the numbered index links. An empty list and a non-list argument each raise
 * their own exception.
 */
package com.brisano.pagenating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** PO-13 paging of a List and of a DB-paged result, with its navigation links. */
public class pageNatingTest
{
	static List<Integer> numbers(int n)
	{
		List<Integer> l=new ArrayList<Integer>();
		for(int i=1;i<=n;i++)
			l.add(i);
		return l;
	}

	@Test
	public void listIsPagedWithPreviousNextAndIndexLinks() throws Exception
	{
		pageNating p=new pageNating();
		p.setLink("/photos?album=1");
		p.setNo_Of_PageIndex(3);
		// Page 3 at 5 per page of 23 items holds items 11 to 15, and 23 items need 5 pages.
		assertEquals(Arrays.asList(11,12,13,14,15),p.getPagenatingElements(0,3,5,numbers(23)));
		assertEquals(5,p.getNo_Of_Pages());
		// The links carry .pageIndex one below and one above the current page, 2 and 4.
		assertEquals("11 - 15 | <a href='/photos?album=1&.pageIndex=2'>Previous</a> | <a href='/photos?album=1&.pageIndex=4'>Next</a>",p.pageNavigator());
		String idx=p.pageNavigatorWithPageIndexs();
		// With three index links, the numbers stop before 4, and the current page is shown as [3].
		assertTrue(idx,idx.contains(">1</a>") && idx.contains(">[3]</a>") && !idx.contains(">4</a>"));
		assertTrue(p.getPageNavigatorWithPageIndexs("photos").contains("makeRequest"));
		// The last page holds the 3 leftover items, and Next becomes plain text.
		assertEquals(Arrays.asList(21,22,23),p.getPagenatingElements(0,5,5,numbers(23)));
		assertEquals("21 - 23 | <a href='/photos?album=1&.pageIndex=4'>Previous</a> | Next",p.pageNavigator());

		// Page 2 at 10 per page with a total of 35 shows 11 - 20, and 35 rows make 4 pages.
		p.getPagenatingElements(0,2,10,35,10);
		assertEquals(4,p.getNo_Of_Pages());
		assertEquals("11 - 20",p.showRecordPosition());
		try
		{
			// An empty list has no page and throws pageNatingException; a String is not a list and
			// throws objectNotSupportedException.
			p.getPagenatingElements(0,1,5,new ArrayList());
			fail("an empty result has no page");
		}
		catch(pageNatingException e)
		{
		}
		try
		{
			p.getPagenatingElements(0,1,5,"not a list");
			fail();
		}
		catch(objectNotSupportedException e)
		{
		}
	}
}
