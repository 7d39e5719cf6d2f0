package org.renveno.cg.utilitytools.utils.parser.csv;

/**
 * This is an object interface that can be called and provide a pre-parsing step for a line
 * to clean the line before the line is transformed into a {@link CSVLine} object by a {@link CSVParser}.
 */
public interface CSVLinePreprocessor {
	/**
	 * Implementation can do a minimal analysis to the 
	 * input line and should return the line String processed.
	 * @param line 
	 * @return the processed line
	 */
	String preprocessLine(String line);
}
