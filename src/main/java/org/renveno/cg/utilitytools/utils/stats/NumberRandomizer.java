package org.renveno.cg.utilitytools.utils.stats;

import java.util.List;

/**
 * Draws random integers from 0 up to, but excluding, a maximum.
 */
public interface NumberRandomizer {
	/**
	 * Returns a list of random Integers.
	 * @param repeatRandoms whether values may be repeated
	 * @param max exclusive upper bound: the values are in [0, max)
	 * @param numberOfValuesToReturn
	 * @return
	 */
	public List<Integer> getRandomIntegers(boolean repeatRandoms, int max, int numberOfValuesToReturn) ;
	

}
