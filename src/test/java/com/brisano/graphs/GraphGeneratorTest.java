/*
 * Builds an SVG pie chart and legend from portions and labels, with the legend placed to the side
 * or below. Each slice's share and angle follow from its portion over the sum of all portions. The
 * printed total is that sum, not the second argument: the second call passes 40 and prints 4.
 */
package com.brisano.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.general.formatting.BrisanoStrings;

import org.junit.Test;

/** PO-14 pie-chart. */
public class GraphGeneratorTest
{
	@Test
	public void slicesAndLegendFollowThePortions()
	{
		String svg=GraphGenerator.getFullPathStyle(new double[]{30,10},40,new String[]{"Paid","Free"},"SIDE");
		assertTrue(svg,svg.contains("<text x='110.0' y='20.0'>Total :40</text>"));
		// Shares: 30 / 40 = 75% and 10 / 40 = 25%.
		assertTrue(svg,svg.contains("Paid ( 75% )") && svg.contains("Free ( 25% )"));
		// 75% of 360 is 270 degrees. One path per legend box plus the two parts of the large slice
		// and the small slice gives 5.
		assertEquals("the 270 degree slice is drawn in two parts, plus two legend boxes",5,svg.split("<path ").length-1);
		assertTrue(svg.contains("fill:"+BrisanoStrings.graphColors[0]) && svg.contains("fill:"+BrisanoStrings.graphColors[1]));
		// Rotations accumulate: 270 after the first slice, then 270 + 90 = 360.
		assertTrue(svg,svg.contains("rotate(270.0)") && svg.contains("rotate(360.0)"));
		String below=GraphGenerator.getFullPathStyle(new double[]{1,1,2},40,new String[]{"a","b","c"},"BELOW");
		assertTrue(below,below.contains("<text x='40.0' y='110.0'>Total :4</text>"));
		// Portions 1, 1 and 2 give slices of 90, 90 and 180 degrees, each drawn as a single path.
		// With three legend boxes that makes 6 paths.
		assertEquals(6,below.split("<path ").length-1);
		// When all portions are zero the result is an empty string.
		assertEquals("",GraphGenerator.getFullPathStyle(new double[]{0,0},40,new String[]{"a","b"},"SIDE"));
	}
}
