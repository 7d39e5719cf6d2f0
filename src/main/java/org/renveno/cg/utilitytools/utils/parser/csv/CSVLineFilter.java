package org.renveno.cg.utilitytools.utils.parser.csv;

/**
 * An interface to test if a CSV line should be outputed or not 
 * (see CSVFileLineExtractor for usage).
 *
 */
public interface CSVLineFilter {
	/**
	 * @param l
	 * @return true if the input line has to be included in the output table.
	 */
	boolean acceptLine(CSVLine l);
}
