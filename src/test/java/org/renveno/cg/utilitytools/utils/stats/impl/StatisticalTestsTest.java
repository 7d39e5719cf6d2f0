/*
 * Builds each statistical test from its inputs, calls execute, and compares the fields of the
 * returned result. Tolerances of 1e-12 or 1e-9 check exact figures, not rough agreement.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.renveno.cg.utilitytools.utils.stats.StatisticalTestResultI;

/**
 * Runs the tests in R through the Rserve named in rserve.properties; expected values are those of
 * R's binom.test and fisher.test on the same input.
 */
public class StatisticalTestsTest {

	@Test
	public void binomialTest() throws Exception {
		// 7 successes in 20 trials against p = 0.5 at level 0.95, two-sided, so the estimate is
		// 7/20 = 0.35, the statistic is 7 and the parameter is 20.
		StatisticalTestResultI r = new BinomialTest(7, 20, 0.5, 0.95, "two.sided").execute();
		assertEquals(0.26317596435546875, r.getPValue(), 1e-12);
		assertEquals(0.35, r.getEstimate(), 1e-12);
		assertEquals(7, r.getStatistic(), 0);
		assertEquals(20, r.getParameter(), 0);
		// The confidence interval comes back as one number, here below the 0.35 estimate.
		assertEquals(0.15390920478454115, r.getConfidenceInterval(), 1e-12);
		assertEquals("two.sided", r.getAlternative());
		assertEquals("Exact binomial test", r.getMethod());
	}

	@Test
	public void fisherTestOnTwoByTwoTable() throws Exception {
		// The 2x2 table is 3, 7, 10, 80; the four-argument constructor yields alternative
		// "greater", as the assertion below shows.
		StatisticalTestResultI r = new FisherTest(3, 7, 10, 80).execute();
		assertEquals(0.12038042192646958, r.getPValue(), 1e-12);
		assertEquals(3.3697798031448292, r.getEstimate(), 1e-9);
		assertEquals("greater", r.getAlternative());
		assertEquals("Fisher's Exact Test for Count Data", r.getMethod());
		assertEquals(0.65562985601187418, r.getConfidenceInterval(), 1e-9);

		// Raising the level from 0.95 to 0.99 lowers the reported bound from about 0.656 to about
		// 0.336.
		r = new FisherTest(3, 7, 10, 80, "greater", 0.99).execute();
		assertEquals(0.33607156121107762, r.getConfidenceInterval(), 1e-9);
		assertEquals(0.99, r.getConfidenceLevel(), 0);

		// unset values print as null
		assertTrue(new FisherTestResult().toString().contains("p.value : null\nnull.value : null\nestimate : null\n"));
	}
}
