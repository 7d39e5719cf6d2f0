package org.renveno.cg.utilitytools.utils.parser;

import org.renveno.cg.utilitytools.utils.KeyValue;
import org.renveno.cg.utilitytools.utils.parser.csv.ParsingException;

/**
 * Converts the string values of parsed cells into typed values.
 */
public class ParserUtil {

	/**
	 * @param values
	 * @return the values parsed as doubles
	 * @throws NumberFormatException if a value is not a double
	 */
	public static double[] toDoubleValue(String[] values) {
		double[] res = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			res[i] = Double.parseDouble(values[i]);
		}
		return res;
	}

	/**
	 * @param values
	 * @return the values parsed as integers
	 * @throws NumberFormatException if a value is not an integer
	 */
	public static int[] toIntValue(String[] values) {
		int[] res = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			res[i] = Integer.parseInt(values[i]);
		}
		return res;
	}

	/**
	 * Reads a key=value cell. The cell is split at its first '=', both sides are trimmed and
	 * the quotes around the value are removed, so 'name = "x=1"' gives the key name and the
	 * value x=1.
	 * @param value
	 * @return the key value pair
	 * @throws ParsingException if the cell holds no '='
	 */
	public static KeyValue toKeyValuePair(String value) throws ParsingException {
		int i = value.indexOf('=');
		if (i < 0) {
			throw new ParsingException("Not a key=value pair: " + value, null, value, -1);
		}
		return new KeyValue(value.substring(0, i).trim(), value.substring(i + 1).trim(), true);
	}

	/**
	 * @param values
	 * @return one key value pair for each value
	 * @throws ParsingException if a value holds no '='
	 * @see #toKeyValuePair(String)
	 */
	public static KeyValue[] toKeyValuePair(String[] values) throws ParsingException {
		KeyValue[] res = new KeyValue[values.length];
		for (int i = 0; i < values.length; i++) {
			res[i] = toKeyValuePair(values[i]);
		}
		return res;
	}
}
