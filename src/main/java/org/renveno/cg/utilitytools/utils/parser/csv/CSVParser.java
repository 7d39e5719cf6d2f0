package org.renveno.cg.utilitytools.utils.parser.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.renveno.cg.utilitytools.utils.FileUtil;

/**
 * Reads a delimited text file (plain, gzip or zip compressed) line by line as {@link CSVLine}
 * objects. Blank lines are skipped and lines starting with '#' are comment lines. With headers,
 * the first other line is the header line: it is returned too, and its cells are the headers of
 * every line.
 */
public class CSVParser {


    private static Logger log =  Logger.getLogger(CSVParser.class);

	/**
	 * Cell count every data line must have; 0 or less checks nothing.
	 */
	protected int expectedColNum;
	/**
	 * Number of data lines after which the iteration ends; 0 or less reads the whole file.
	 */
	protected int maxLineNum;
	protected boolean hasHeaders;
	protected HashMap<Integer,String> multipleValueSeparator;
	protected HashMap<Integer,String> columnValueType;

	protected CSVLinePreprocessor linePreprocessor = null;
	protected boolean storeCommentLines = false;
	protected List<String> commentLines = new ArrayList<String>();

	protected BufferedReader reader = null;

	/**
	 * A parser for a file with headers, without column count or line limit.
	 */
	public CSVParser() {
		this(-1, -1, true);
	}

	/**
	 * @param expectedColNum
	 * @param maxLineNum
	 * @param hasHeaders
	 */
	public CSVParser(int expectedColNum, int maxLineNum, boolean hasHeaders) {
		this(expectedColNum, maxLineNum, hasHeaders, null, null);
	}

	/**
	 * @param expectedColNum cell count of every data line, no check if 0 or less
	 * @param maxLineNum number of data lines to read, no limit if 0 or less
	 * @param hasHeaders whether the first line that is not a comment holds the headers
	 * @param multipleValueSeparator for a column index, the separator of its values; may be null
	 * @param columnValueType for a column index, its value type (one of INTEGER, DOUBLE, STRING,
	 * KEYVALUE); may be null. When given, every data line is validated.
	 */
	public CSVParser(int expectedColNum, int maxLineNum, boolean hasHeaders,
			HashMap<Integer, String> multipleValueSeparator,
			HashMap<Integer, String> columnValueType
	) {
		this.expectedColNum = expectedColNum;
		this.maxLineNum = maxLineNum;
		this.hasHeaders = hasHeaders;
		this.multipleValueSeparator = multipleValueSeparator;
		this.columnValueType = columnValueType;
	}

	/**
	 * Iterates over the lines of a tab separated file.
	 * @see #iterator(String, String)
	 */
	public Iterator<CSVLine> iterator(String path) throws IOException, InvalidCSVSetUpException {
		return iterator(path, "\t");
	}

	/**
	 * Opens the file and returns an iterator reading it lazily. The file is closed at its end
	 * or by {@link #terminate()}. An IOException while reading is thrown by hasNext or next
	 * wrapped in a RuntimeException.
	 * @param path
	 * @param delimiter taken literally
	 * @return the lines of the file
	 * @throws IOException if the file can't be opened
	 * @throws InvalidCSVSetUpException for a null or empty delimiter or an unknown value type
	 */
	public Iterator<CSVLine> iterator(final String path, final String delimiter) throws IOException, InvalidCSVSetUpException {
		if (delimiter == null || delimiter.length() == 0) {
			throw new InvalidCSVSetUpException("No delimiter given to parse "+path);
		}
		if (columnValueType != null) {
			for (String type : columnValueType.values()) {
				if (!CSVLine.vTypes.contains(type)) {
					throw new InvalidCSVSetUpException("Wrong value type: "+type);
				}
			}
		}
		terminate();
		commentLines = new ArrayList<String>();
		reader = FileUtil.getBufferedReader(path);
		final Pattern split = Pattern.compile(delimiter, Pattern.LITERAL);

		return new Iterator<CSVLine>() {
			private CSVLine next = null;
			private String[] headers = null;
			private int lineNumber = 0;
			private int dataLineNumber = 0;

			public boolean hasNext() {
				if (next == null) {
					try {
						next = readLine();
					} catch (IOException e) {
						log.error(ExceptionUtil.getStackTrace(e));
						throw new RuntimeException(e);
					}
				}
				return next != null;
			}

			public CSVLine next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				CSVLine l = next;
				next = null;
				return l;
			}

			/**
			 * @return the next header or data line, null at the end
			 */
			private CSVLine readLine() throws IOException {
				if (reader == null) return null;
				if (maxLineNum > 0 && dataLineNumber >= maxLineNum) {
					terminate();
					return null;
				}
				String text;
				while ((text = reader.readLine()) != null) {
					lineNumber++;
					if (text.trim().length() == 0) continue;
					if (text.startsWith("#")) {
						if (storeCommentLines) commentLines.add(text);
						continue;
					}
					if (linePreprocessor != null) {
						text = linePreprocessor.preprocessLine(text);
					}
					String[] cells = split.split(text, -1);
					boolean headerLine = hasHeaders && headers == null;
					if (headerLine) {
						headers = cells.clone();
					} else {
						if (expectedColNum > 0 && cells.length != expectedColNum) {
							throw new ParsingException(
								"Line has "+cells.length+" columns, "+expectedColNum+" expected (file "+path+
								", line "+lineNumber+"): "+text, path, text, lineNumber);
						}
						dataLineNumber++;
					}
					CSVLine l = new CSVLine(text, lineNumber, cells, headers,
						copy(multipleValueSeparator), copy(columnValueType), delimiter);
					l.setFile(path);
					if (!headerLine && columnValueType != null) {
						l.validateLine();
					}
					return l;
				}
				terminate();
				return null;
			}
		};
	}

	private static HashMap<Integer,String> copy(HashMap<Integer,String> m) {
		return m == null ? new HashMap<Integer,String>() : new HashMap<Integer,String>(m);
	}

	/**
	 * Closes the file being read, if any.
	 */
	public void terminate() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
				log.warn(ExceptionUtil.getStackTrace(e));
			}
			reader = null;
		}
	}

	/**
	 * @param linePreprocessor applied to each line before it is split
	 */
	public void setLinePreprocessor(CSVLinePreprocessor linePreprocessor) {
		this.linePreprocessor = linePreprocessor;
	}

	public boolean isStoreCommentLines() {
		return storeCommentLines;
	}

	/**
	 * @param storeCommentLines whether comment lines are kept, see {@link #getCommentLines()}
	 */
	public void setStoreCommentLines(boolean storeCommentLines) {
		this.storeCommentLines = storeCommentLines;
	}

	/**
	 * @return the comment lines read so far, in file order, when they are stored
	 */
	public List<String> getCommentLines() {
		return commentLines;
	}
}
