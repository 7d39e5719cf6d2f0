package org.renveno.cg.utilitytools.utils.parser.csv;

/**
 * Thrown when a line of a file can't be parsed as expected. Unchecked, since the
 * {@link CSVLine} getters that throw it declare no throws clause.
 */
public class ParsingException extends RuntimeException {

	protected String file;
	protected String line;
	protected int lineNumber;

	/**
	 * @param message
	 * @param file the parsed file, may be null
	 * @param line the text of the line that failed
	 * @param lineNumber the number of this line in the file
	 */
	public ParsingException(String message, String file, String line, int lineNumber) {
		super(message);
		this.file = file;
		this.line = line;
		this.lineNumber = lineNumber;
	}
}
