package org.renveno.cg.utilitytools.utils.stats;

import java.util.List;

/**
 * The interface fixes only the signature; whether max is inclusive is left to implementations.
 */
public interface NumberRandomizer {
	/**
	 * Returns a list of random Integers.
	 * @param repeatRandoms whether values may be repeated
	 * @param numberOfValuesToReturn
	 * @param max
	 * @return
	 */
	public List<Integer> getRandomIntegers(boolean repeatRandoms, int numberOfValuesToReturn,int max) ;
	

}
