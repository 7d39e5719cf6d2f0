/*
 * Checks the in-process randomizer through the NumberRandomizer interface. Draws with and without
 * replacement must stay within 0 to max minus 1, and arguments that cannot be satisfied must raise
 * IllegalArgumentException.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.renveno.cg.utilitytools.utils.stats.NumberRandomizer;

public class SimpleNumberRandomizerTest {

	private final NumberRandomizer randomizer = new SimpleNumberRandomizer();

	private static void assertInRange(List<Integer> values, int max) {
		for (int v : values) {
			assertTrue("out of range: " + v, v >= 0 && v < max);
		}
	}

	@Test
	public void drawsWithAndWithoutReplacement() {
		List<Integer> distinct = randomizer.getRandomIntegers(false, 100, 5);
		assertEquals(5, new HashSet<Integer>(distinct).size());
		assertInRange(distinct, 100);
		// Taking all 4 of 4 without replacement is expected to give 0..3 in ascending order, so
		// the result is sorted rather than shuffled.
		assertEquals(Arrays.asList(0, 1, 2, 3), randomizer.getRandomIntegers(false, 4, 4));

		List<Integer> repeated = randomizer.getRandomIntegers(true, 3, 50);
		assertEquals(50, repeated.size());
		assertInRange(repeated, 3);
		// With max 1, the only possible value is 0, so three draws with replacement are all 0.
		assertEquals(Arrays.asList(0, 0, 0), randomizer.getRandomIntegers(true, 1, 3));
	}

	@Test
	public void rejectsImpossibleDraws() {
		// Each row is {replacement flag as 1 or 0, max, count}: 5 distinct values out of 3, a max
		// of 0, and a count of 0 must each be rejected.
		int[][] cases = { { 0, 3, 5 }, { 1, 0, 1 }, { 1, 5, 0 } };
		for (int[] c : cases) {
			try {
				randomizer.getRandomIntegers(c[0] == 1, c[1], c[2]);
				fail("accepted " + Arrays.toString(c));
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
