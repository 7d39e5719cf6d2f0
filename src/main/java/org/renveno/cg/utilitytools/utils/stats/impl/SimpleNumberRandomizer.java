/*
 * Returns sampleNumber integers from [0, max[ using commons-math RandomData, with or without
 * replacement. Arguments are checked first, and then one of four branches is chosen. Full draws
 * without replacement and draws from a one-value range are filled directly. Other draws with
 * replacement use nextInt, and partial draws without replacement use nextPermutation.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math.random.RandomData;
import org.apache.commons.math.random.RandomDataImpl;
import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.stats.NumberRandomizer;

/**
 * A simple number randomizer. 
 * Use Apache commons math RandomData Class
 * 
 * TODO this needs to be tested well.
 * 
 * 
 * TODO check for duplicate code and refactor
 * 
 */
public class SimpleNumberRandomizer  implements NumberRandomizer{
	
	private static Logger log = Logger.getLogger(SimpleNumberRandomizer.class);
	
	/**
	 * @see org.renveno.cg.utilitytools.utils.stats.NumberRandomizer#getRandomIntegers(boolean, int, int)
	 */
	@Override
	public List<Integer> getRandomIntegers(boolean replace, int max, int sampleNumber){
		log.debug(new StringBuilder("getRandomIntegers ")
							.append(replace?"with":"without")
							.append(" replacement for ")
							.append(sampleNumber)
							.append(" samples in [0, ")
							.append(max)
							.append("[").toString());
		// Rejects an empty range or a request for fewer than one number, for example max 0 or
		// sampleNumber 0.
		if (max <= 0 || sampleNumber <1){
			throw new IllegalArgumentException(new StringBuilder("Can t get ")
				.append(sampleNumber)
				.append(" random numbers using")
				.append(" [0,")
				.append(max)
				.append("[ interval").toString());
		} 
		RandomData rd = new RandomDataImpl();
		ArrayList <Integer> res = new ArrayList<Integer>(sampleNumber);
		if (!replace && max <= sampleNumber) {
			// Asking for every value without replacement returns 0 to max-1 in ascending order,
			// unshuffled; asking for more than max throws.
			if (max == sampleNumber) {
				for (int i = 0; i<max; i++){
					res.add(i);
				}
			} else {
				throw new IllegalArgumentException(new StringBuilder("Can t get ")
				.append(sampleNumber)
				.append(" random numbers without")
				.append(" replacement using")
				.append(" [0,")
				.append(max)
				.append("[ interval").toString());
			}
		} else if (replace && max == 1) {
			// With max 1 only 0 can be drawn, so no random source is used.
			for (int i = 0; i<sampleNumber; i++){
				res.add(0);
			}
		}
		else if (replace){ // use nextLong instead ?
				for (int i = 0; i<sampleNumber; i++){
					// nextInt bounds are inclusive, hence max-1: max 6 yields values 0 to 5.
					res.add(rd.nextInt(0,max-1));
				}
		} else { //!replace && max > sampleNumber
				// Gives sampleNumber distinct values from 0 to max-1, for example 3 of 10.
				int[] rdm = rd.nextPermutation(max, sampleNumber); 
				for (int value : rdm){ 
					res.add(value);
				}
		}
		 
		return res;
		
	}
}
