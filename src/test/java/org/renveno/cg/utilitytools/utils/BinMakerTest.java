/*
 * Checks how BinMaker counts numbers into labelled bins, built from an int array, a double array
 * or a list, and that it refuses an upper bound below the lower one. Expected results are
 * LinkedHashMaps built by bins. Map equality ignores order, so only the labels and counts are
 * compared.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

public class BinMakerTest {

    /**
     * Pairs alternating label and count arguments into a map. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException, and a label that isn't a String or a count that isn't an
     * Integer throws ClassCastException.
     */
    private static HashMap<String, Integer> bins(Object... labelsAndCounts) {
        HashMap<String, Integer> m = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < labelsAndCounts.length; i += 2) {
            m.put((String) labelsAndCounts[i], (Integer) labelsAndCounts[i + 1]);
        }
        return m;
    }

    @Test
    public void countsValuesIntoBins() {
        BinMaker maker = new BinMaker(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });
        // the maximum itself lies at the excluded upper bound
        assertEquals(bins("0.0", 2, "2.0", 2, "4.0", 2, "6.0", 2, "8.0", 2), maker.getDistributionByBinNumber(null, 5));
        // Only ten of the eleven values are counted, which matches the five bins of two values
        // each.
        assertEquals(10, maker.getEvaluatedValueNumber());
        // Bins of width 4 from 0 start at 0, 4 and 8, so 0-3, 4-7 and 8-9 give 4, 4 and 2 under
        // the given names; 10 is left out again.
        assertEquals(bins("low", 4, "mid", 4, "high", 2),
                maker.getDistributionByBinSize(new String[] { "low", "mid", "high" }, 4.0));
        assertEquals(3, maker.getBinNumber());

        maker = new BinMaker(new double[] { 4.9, 5, 9.99, 10, 14.9, 15 });
        // Two bins spanning 5 to 15 are 5 wide and labelled by their lower bounds: 5 and 9.99 fall
        // in the first, 10 and 14.9 in the second. 4.9 lies below the range and 15 at its excluded
        // end, so four values are counted.
        assertEquals(bins("5.0", 2, "10.0", 2), maker.getBins(null, 2, 5.0, 15.0));
        assertEquals(4, maker.getEvaluatedValueNumber());

        maker = new BinMaker(Arrays.asList(-4, -3, -1));
        // Bins start at -4 and -2: -4 and -3 fall in the first, -1 in the second.
        assertEquals(bins("-4.0", 2, "-2.0", 1), maker.getBins(null, 2.0, -4.0, 0.0));
    }

    @Test
    public void rejectsUpperBoundBelowLowerBound() {
        BinMaker maker = new BinMaker(new int[] { 1, 2 });
        // Both the int and the double overload must throw IllegalArgumentException when the upper
        // bound 1.0 lies below the lower bound 5.0.
        try {
            maker.getBins(null, 2, 5.0, 1.0);
            fail("to below from");
        } catch (IllegalArgumentException expected) {
        }
        try {
            maker.getBins(null, 1.0, 5.0, 1.0);
            fail("to below from");
        } catch (IllegalArgumentException expected) {
        }
    }
}
