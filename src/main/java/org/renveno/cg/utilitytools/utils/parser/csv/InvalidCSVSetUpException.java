package org.renveno.cg.utilitytools.utils.parser.csv;

import org.renveno.cg.utilitytools.utils.BaseException;

/**
 * Thrown when a {@link CSVParser} or a {@link CSVLine} is given a set-up it can't work with,
 * such as an empty delimiter or an unknown column value type.
 */
public class InvalidCSVSetUpException extends BaseException {

	public InvalidCSVSetUpException(String message) {
		super(message);
	}
}
