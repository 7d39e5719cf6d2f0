/*
 * Draws integers through the R-backed randomizer and checks the count, distinctness when drawing
 * without replacement, and the range 0 to max minus 1; the connection is closed in finally, so a
 * failed assertion still releases it.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class RserveNumberRandomizerTest {

	@Test
	public void drawsIntegersInR() {
		RserveNumberRandomizer randomizer = new RserveNumberRandomizer();
		try {
			// Five of ten without replacement: the set size must equal the list size.
			List<Integer> distinct = randomizer.getRandomIntegers(false, 10, 5);
			assertEquals(5, new HashSet<Integer>(distinct).size());
			for (int v : distinct) {
				assertTrue("out of range: " + v, v >= 0 && v < 10);
			}
			List<Integer> repeated = randomizer.getRandomIntegers(true, 3, 20);
			assertEquals(20, repeated.size());
			for (int v : repeated) {
				assertTrue("out of range: " + v, v >= 0 && v < 3);
			}
		} finally {
			randomizer.closeRConnection();
		}
	}
}
