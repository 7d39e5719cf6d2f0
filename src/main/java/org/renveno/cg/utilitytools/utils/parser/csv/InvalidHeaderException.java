package org.renveno.cg.utilitytools.utils.parser.csv;

import org.renveno.cg.utilitytools.utils.BaseException;

/**
 * Thrown when a header is asked of a {@link CSVLine} that does not hold it.
 */
public class InvalidHeaderException extends BaseException {

	public InvalidHeaderException(String message) {
		super(message);
	}
}
