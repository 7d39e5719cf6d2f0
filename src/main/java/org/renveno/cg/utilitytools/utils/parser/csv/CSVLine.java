package org.renveno.cg.utilitytools.utils.parser.csv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.KeyValue;
import org.renveno.cg.utilitytools.utils.StringUtil;
import org.renveno.cg.utilitytools.utils.parser.ParserUtil;

/**
 * This class represents a line from a CSV file. 
 * It includes utility methods to access the column values, merge them into a 
 * line strings, get the column number for an header value etc...
 *
 */
public class CSVLine {


    private static Logger log =  Logger.getLogger(CSVLine.class);
	protected String line;
	protected String file;
	protected int lineNumber;
	/**
	 * Current cell values. The line field keeps the raw text and is rebuilt only by removeValue;
	 * setValue and addValue change the cells alone.
	 */
	protected String[] rawcols;
	
	/**
	 * Null when no headers were given, until addValue names a column. Maps a header name to its
	 * 0-based column index.
	 */
	protected HashMap<String, Integer> header2colNum = null;
	protected HashMap<Integer,String> multipleValueSeparator = null;
	protected HashMap<Integer,String> columnValueType = null;
	
	protected String delimiter;
	
	/**
	 * Accepted type names, upper case; addValue upper-cases its argument before checking it.
	 */
	protected static Set<String> vTypes = 
		new TreeSet<String> (Arrays.asList(new String[]{"INTEGER","DOUBLE","STRING","KEYVALUE"}));
	
	/**
	 * @param line
	 * @param lnum
	 * @param rawcols
	 * @param delimiter 
	 */
	public CSVLine(String line, int lnum, String[] rawcols, String delimiter){
		this(line, lnum, rawcols, null, null, null, delimiter);
	}

	/**
	 * @param line
	 * @param lnum
	 * @param rawcols
	 * @param headers
	 * @param delimiter 
	 */
	public CSVLine(String line, int lnum, String[] rawcols, String[] headers, String delimiter){
		this(line,lnum,rawcols,headers,null, null, delimiter);
	}


	/**
	 * @param line
	 * @param lnum
	 * @param rawcols
	 * @param headers
	 * @param multipleValueSeparator
	 * @param columnValueType
	 * @param delimiter 
	 */
	public CSVLine(String line, int lnum, String[] rawcols, String[] headers,
			HashMap<Integer, String> multipleValueSeparator,
			HashMap<Integer, String> columnValueType,
			String delimiter
	) {
		super();
		this.rawcols = rawcols;
		// An empty headers array is treated like null, so no header map is built. For duplicate
		// names the later index wins: {"a","b","a"} maps "a" to 2.
		if (headers != null && headers.length>0){
			
			this.header2colNum = new HashMap<String, Integer> ();
			for (int i=0;i<headers.length;i++){
				this.header2colNum.put(headers[i],i);
			}
		}
		this.multipleValueSeparator = multipleValueSeparator;
		this.columnValueType = columnValueType;
		this.line = line;
		this.lineNumber = lnum;
		this.delimiter = delimiter;
	}

	/**
	 * Adds a column to the CSVLine. If the CSVLine is a header line then a 
	 * non empty header value should be provided for this method to succeed.
	 * 
	 * If this CSVline already contains a column corresponding to the provided
	 * header parameter then nothing is added and the value parameter is used
	 * to set the value of this column.
	 * 
	 * @param header
	 * @param value
	 * @param valueType
	 * @param valueSeparator
	 * @return the column number (starting from 0) of the newly added column or if
	 * the provided header value corresponds to an existing column then the column
	 * number for this header
	 */
	public int addValue (String header, String value,String valueType,String valueSeparator) throws InvalidCSVSetUpException{
		// For an existing header, no column is added and valueType and valueSeparator are ignored;
		// on a header line even the value is left unchanged.
		if(header != null && 
		   header.length()>0 && 
		   hasHeader(header)
		){
			if(!isHeaderLine()){
				try {
					this.setValue(header,value);
				} catch (InvalidHeaderException e) {
					throw new RuntimeException(e);
				}
			}
			return header2colNum.get(header);
		}
		// The new column goes after the last one, so on a 3-column line it gets index 3.
		int c = rawcols.length; 
		//new col number is equals to previous width
		// A line built without headers, types or separators gets the map on its first use.
		if(header != null && header.length()>0){
			if(header2colNum == null) header2colNum = new HashMap<String, Integer>();
			header2colNum.put(header,c);
		}

		if(valueType != null && valueType.length() >0){
			if(vTypes.contains(valueType.toUpperCase())){
				// Stored upper-cased because validateLine compares against the upper-case names.
				if(columnValueType == null) columnValueType = new HashMap<Integer, String>();
				this.columnValueType.put(c,valueType.toUpperCase());
			}else {
				throw new InvalidCSVSetUpException(
					"Wrong value type: "+valueType
			   );			
			}
		}

		if(valueSeparator != null&& valueSeparator.length() > 0){
			if(multipleValueSeparator == null) multipleValueSeparator = new HashMap<Integer, String>();
			multipleValueSeparator.put(c, valueSeparator);
		}
		String v = value;
		// On a header line the new cell holds the header name itself, so the header row stays
		// aligned with the header map.
		if(this.isHeaderLine()){
			if(header==null || header.length()==0){
				throw new InvalidCSVSetUpException(
						"Adding a column to a CSVLine that has headers defined"+
						" requires to provide a valid header name for the new column."
				);
			}
			v = header;
		}

		// Arrays cannot grow, so rawcols is a new array from here on; an array obtained earlier
		// from getRawcols no longer reflects this line.
		rawcols = StringUtil.mergeArrays(rawcols, new String[]{v});
		return c; 
	}
	
	/**
	 * Calls {@link org.renveno.cg.utilitytools.utils.parser.csv.CSVLine#addValue(String, String, String, String)}
	 * with null arguments for valueType and valueSeparator.
	 * @param header
	 * @param value
	 * @return
	 */
	public int addValue (String header, String value)  throws InvalidCSVSetUpException{
		return addValue (header, value,null,null);
	}
	
	/**
	 * Remove column associated to the input header from the CSV line.
	 * @param header
	 * @return true if the column was removed, false if no column is associated with this header. 
	 */
	public boolean removeValue(String header) {
		// Without a header map, or for an unknown header, nothing is changed and false is
		// returned.
		if(header2colNum != null && header2colNum.containsKey(header)){
			return removeValue(header2colNum.get(header));
		}
		return false;
	}

	/**
	 * Remove column for the provided column index. It is required to used column index
	 * for lines that do not have an header line. 
	 * If the column index is out of bound (negative or higher than the number
	 * of columns, then the merge results are still unpredictable!)
	 * @param cNum
	 * @return
	 */
	public boolean removeValue(int cNum) {
		// Last index before removal; the type and separator maps are shifted down to it and then
		// cleared at it.
		int totColNum = rawcols.length-1;//last index for last column
		// Header indices above cNum drop by one so columns stay consecutive: with a->0, b->1,
		// c->2, removing 1 leaves a->0, c->1.
		if(header2colNum != null && 
		   header2colNum.size() > 0 && 
		   getColumnIndex2HeaderMap().containsKey(cNum)
	   ){
			String header =getColumnIndex2HeaderMap().get(cNum);
			header2colNum.remove(header);
			//updating column index associated to other header related to a column index
			//that is >= the column index of the removed header to enforce
			//the reverse mapping bijection (column nums have to be consecutive from [0,width)
			Set<String> headersToUpdate =new TreeSet<String>();
			for (Map.Entry<String, Integer> e: header2colNum.entrySet()) {
				if(e.getValue() > cNum) headersToUpdate.add(e.getKey());
			}
			for (String h: headersToUpdate) {
				header2colNum.put(h,header2colNum.get(h)-1);
			}
		}
		//moving value type index to column values with higher column indexes
		if(columnValueType != null && columnValueType.containsKey(cNum))
			columnValueType.remove(cNum);
		if(multipleValueSeparator != null && multipleValueSeparator.containsKey(cNum))
			multipleValueSeparator.remove(cNum);
		// Each type or separator above cNum moves to the index below it, following its column; a
		// column without one clears the index below it.
		for (int i = cNum+1; i <= totColNum; i++) {
			if(columnValueType != null && columnValueType.containsKey(i)) {
				columnValueType.put(i-1,columnValueType.get(i));
			} else if(columnValueType != null)
				columnValueType.remove(i-1);
			if(multipleValueSeparator != null && multipleValueSeparator.containsKey(i)) 
				multipleValueSeparator.put(i-1,multipleValueSeparator.get(i));
			else if(multipleValueSeparator != null)
				multipleValueSeparator.remove(i-1);
		}
		//deleting the last element for types and sep with (old) last index
		if(columnValueType != null && columnValueType.containsKey(totColNum)) 
			columnValueType.remove(totColNum);
		if(multipleValueSeparator != null && multipleValueSeparator.containsKey(totColNum))
			multipleValueSeparator.remove(totColNum); 
		//removing column num from "rawcols" array
		ArrayList<String> l = new ArrayList<String>(Arrays.asList(rawcols));
		// The int overload of remove, so this removes by position, not by value.
		l.remove(cNum);
		rawcols=l.toArray(new String[l.size()]);
		// Rebuilt with this line's delimiter, so getLine reflects the removal.
		line = this.merge(delimiter);
		// Reached for every removal, so false only comes from the header overload.
		return true;
	}

	/**
	 * Returns the header array
	 * @return an array of length the width of this line.
	 * 
	 * Headers array cell with index <i>i</i> corresponds to the header of the value for the column 
	 * <i>i</i> of this line
	 */
	public String[] getHeaders()  { 
		//we need to sort the columns to get headers in correctorder
		HashMap<Integer, String> col2h = getColumnIndex2HeaderMap();
		// HashMap keys have no order, so column indices are sorted to put headers in column order.
		// The array length is the number of headers, not the line width.
		ArrayList<Integer> cols = new ArrayList<Integer>(col2h.keySet());
		Collections.sort(cols);
		String[] sorted_headers = new String[col2h.size()];
		int i = 0;
		for (Integer c : cols) {
			sorted_headers[i]=col2h.get(c);
			i++;
		}
		return sorted_headers; 
	}

	
	/**
	 * Returns the map column index => header defined for this CSVline
	 * @return a Map of column index to header name. 
	 */
	protected HashMap<Integer,String> getColumnIndex2HeaderMap(){
		HashMap<Integer,String> m=new HashMap<Integer, String>();
		// A new map is built on every call; changing it does not affect this line.
		if(this.header2colNum==null) return m;
		for (String h: header2colNum.keySet()) {
			m.put(header2colNum.get(h), h);
		}
		return m; 
	}

	/**
	 *
	 * @throws ParsingException if the line doesn't match the value type specified when 
	 * specific value type is specified for a column.
	 * Validation is only done if columnValueTypes is not null. 
	 */
	public void validateLine() throws ParsingException{
		// No type map means no validation at all.
		if(columnValueType == null) return;
		for (int i=0;i<rawcols.length;i++){
			String v = columnValueType.get(i);
			//no type given for this column: default STRING
			if(v==null) continue;
			if(v.equals("DOUBLE")){
				// The parsed values are discarded; the call only checks for a ParsingException.
				// Multi-value columns are checked value by value.
				getValuesAsDouble(i);
			}else if (v.equals("INTEGER")){
				getValuesAsInt(i);
			}else if (v.equals("STRING")){
				//nothing needed ;-)
			}else if (v.equals("KEYVALUE")){
				getValuesAsKeyValueObject(i);
			}else{
				throw new ParsingException(
					"Unsupported Value Type ="+v
					,file
					,line
					,lineNumber
				);
			}
		}
		log.debug("line is valid and has "+rawcols.length+" cols");
	}

	/**
	 * Provide a string output of this CSV line using the input delimiter.
	 * @param del 
	 * @return a String representation of the line were the delimiter is replaced
	 * by the delimiter provided as parameter 
	 */
	public String merge(String del){
		return merge(del, 0, rawcols.length);
	}
	
	/**
	 * @param del
	 * @return
	 */
	public String mergeHeaders(String del){
		return mergeHeaders(del, 0, rawcols.length);
	}

	/**
	 * Provide a string output of this CSV line using the input delimiter for a subset of consecutive
	 * columns in this line.
	 * @param del the delimiter
	 * @param colstart the column index from which to start the merge. Value should be &gt;= 0
	 * @param colstop the column index after which to stop the merge. (not included)
	 * Value should be &lt;= the number of columns in this line to be able to output all the columns
	 * @return a String representation of the line were the delimiter is replaced
	 * by the delimiter provided as parameter 
	 */
	public String merge(String del, int colstart, int colstop){
		// Only colstop is clamped to the width. For cells {"x","y","z"}, merge(",", 1, 10) gives
		// "y,z".
		if (colstop > rawcols.length) {
			colstop=rawcols.length;
		}
		StringBuffer sb = new StringBuffer ();
		for(int i=colstart;i<colstop;i++){
			// The delimiter goes before every cell but the first; the result is empty when
			// colstart >= colstop.
			if(i!=colstart){
				sb.append(del);
			}
			sb.append(rawcols[i]);
		}
		return sb.toString();
	}
	
	public String mergeHeaders(String del, int colstart, int colstop){
		// Header names are looked up by column index; a column without a header gives an empty
		// name.
		HashMap<Integer,String> _headers = getColumnIndex2HeaderMap();
		if (colstop > rawcols.length) {
			colstop=rawcols.length;
		}
		StringBuffer sb = new StringBuffer ();
		for(int i=colstart;i<colstop;i++){
			if(i!=colstart){
				sb.append(del);
			}
			sb.append(_headers.containsKey(i) ? _headers.get(i) : "");
		}
		return sb.toString();
	}

	/**
	 * Return the column values into its "true" form, i.e. an array represent
	 * the value(s) for this column. If this column is not defined as containing multiple values then
	 * the returned array will have only one element.
	 * Input colunn index is counting from 0
	 * @param colNum the column number (&gt;= 0)
	 * @return an array containing the column value(s)
	 */
	public String[] getValues(int colNum)  { 
		String values[] = null;
		// Splits only columns with a registered separator; others give a one-element array.
		if (this.multipleValueSeparator != null && 
		    multipleValueSeparator.containsKey(colNum)
	    ){
			String separator = this.multipleValueSeparator.get(colNum);
			// String.split takes a regular expression, so separators such as "|" or "." match as
			// regex syntax. With ";", " 1; 2 ;3" gives {"1","2","3"} after trimming.
			values=rawcols[colNum].split(separator);
		} else {
			values = new String[]{rawcols[colNum]};
		}
		for(int i=0;i<values.length;i++){
			values[i]=values[i].trim();
		}
		return values; 
	}
	
	/**
	 * Returns the column value for a provided column index
	 * @param colNum the column number (&gt;= 0)
	 * @return the column value for this line at this column index. Value is trimmed.
	 */
	public String getValue(int colNum)  { return rawcols[colNum].trim(); }
	
	/**
	 * Returns the column value associated with the input header.
	 * This assumes the CSVline object is storing headers information.
	 * @param header a header to get the column value from. The header has to be defined
	 * for this CSVline.
	 * @return the column value as a string for the column associated with the input header.
	 * @throws InvalidHeaderException 
	 */
	public String getValue(String header) throws InvalidHeaderException  { 
		/* NULL CHECKS */
		if(header==null){
			throw new InvalidHeaderException(
					"No header parameter: input value is null"
			);
		}
		if(this.header2colNum==null){
			throw new InvalidHeaderException(
					"No header mapping provided for this file."
			);
		}
		if(!this.header2colNum.containsKey(header)){
			throw new InvalidHeaderException(
					"Header value="+header+" is not a valid header for this file."
			);
		}
		Integer i = this.header2colNum.get(header);
		return getValue(i.intValue()); 
	}
	
	/**
	 * Return the column value at the provided column index as a double.
	 *
	 * @param colNum the column number (&gt;= 0)
	 * @return a double value for the column #colNum of this csv line.
	 * @throws ParsingException if the value cannot be parsed as a double
	 */
	public double getValueAsDouble(int colNum) {
		try {
			// ParsingException is thrown here without a throws clause, so it is unchecked and
			// callers are not forced to handle it.
			return Double.parseDouble(getValue(colNum));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column number "+colNum+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			// file is null unless setFile was called, and the message then shows "null".
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	/**
	 * Return the column value for the provided column index as an integer.
	 *
	 * @param colNum the column number (&gt;= 0)
	 * @return an integer value for the column #colNum of this csv line.
	 * @throws ParsingException if the value cannot be parsed as an integer
	 */
	public int getValueAsInt(int colNum) {
		try {
			return Integer.parseInt(getValue(colNum));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column number "+colNum+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	/**
	 * Return the column value for the provided header as a double.
	 *
	 * @param header a String that has to be defined in the header for this CSVline object.
	 * @return an double value for the column associated with the input header.
	 * @throws InvalidHeaderException
	 */
	public double getValueAsDouble(String header) throws InvalidHeaderException {
		try {
			// An InvalidHeaderException from getValue passes through; only NumberFormatException
			// is converted.
			return Double.parseDouble(getValue(header));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column named "+header+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	/**
	 * Return the column value for the provided header as an integer.
	 *
	 * @param header a String that has to be defined in the header for this CSVline object.
	 * @return an integer value for the column associated with the input header.
	 * @throws InvalidHeaderException
	 */
	public int getValueAsInt(String header) throws InvalidHeaderException {
		try {
			return Integer.parseInt(getValue(header));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column named "+header+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public KeyValue getValueAsKeyValueObject(int colNum) throws ParsingException {
		// Parses the whole trimmed cell, ignoring any multi-value separator.
		return ParserUtil.toKeyValuePair(getValue(colNum));
	}
	
	public KeyValue getValueAsKeyValueObject(String header) 
		throws ParsingException,InvalidHeaderException {
		return ParserUtil.toKeyValuePair(getValue(header));
	}
	
	
	public double[] getValuesAsDouble(int colNum) {
		try {
			// Each value is parsed after splitting and trimming, so " 1 ; 2" is accepted with ";"
			// as separator.
			return ParserUtil.toDoubleValue(getValues(colNum));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column number "+colNum+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public int[] getValuesAsInt(int colNum) {
		try {
			return ParserUtil.toIntValue(getValues(colNum));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column number "+colNum+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public double[] getValuesAsDouble(String header) throws InvalidHeaderException {
		try {
			return ParserUtil.toDoubleValue(getValues(header));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column named "+header+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public int[] getValuesAsInt(String header) throws InvalidHeaderException {
		try {
			return ParserUtil.toIntValue(getValues(header));
		} catch (NumberFormatException e) {
			String message = "Parsing error for column named "+header+
					" (NumberFormatException: "+e.getMessage()+
					") at line "+lineNumber+
					" (file "+file+
					"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	/**
	 * Return the column values for the provided column index as an array of
	 * key value pairs.
	 *
	 * @param colNum the column number (&gt;= 0).
	 * @return an array of KeyValue elements if the string can be parsed as a KeyValue.
	 */
	public KeyValue[] getValuesAsKeyValueObject(int colNum) throws ParsingException {
		return ParserUtil.toKeyValuePair(getValues(colNum));
	}
	
	/**
	 * Return the column values for the provided header as an array of
	 * key value pairs.
	 *
	 * @param header the header to get the value from.
	 * @return an array of KeyValue elements if the string can be parsed as a KeyValue.
	 */
	public KeyValue[] getValuesAsKeyValueObject(String header) 
		throws ParsingException,InvalidHeaderException {
		return ParserUtil.toKeyValuePair(getValues(header));
	}
	

	/**
	 * Sets the value under the column associated with the input header.
	 * This assumes the CSVline object is storing headers information.
	 * @param header a header for which to set the column specified value.  
	 * @param newValue
	 * @throws InvalidHeaderException 
	 */
	public void setValue(String header,String newValue) throws InvalidHeaderException{ 
		/* NULL CHECKS */
		if(header==null){
			throw new InvalidHeaderException(
					"No header parameter: input value is null"
			);
		}
		if(this.header2colNum==null){
			throw new InvalidHeaderException(
					"No header mapping provided for this file."
			);
		}
		if(!this.header2colNum.containsKey(header)){
			throw new InvalidHeaderException(
					"Header value="+header+" is not a valid header for this file."
			);
		}
		int i = this.header2colNum.get(header);
		setValue(i,newValue);
	}
	
	/**
	 * Sets the column value for the provided column.
	 * @param colNum the column number (&gt;= 0)
	 * @param newValue the new value to set to the line for the specified column index.  
	 */
	public void setValue(int colNum,String newValue){ 
		// Stored without trimming and without a bounds check; the line text is not updated.
		rawcols[colNum]=newValue; 
	}

	/**
	 * Returns the "true" column value.
	 * @param header
	 * @return the column value for a column associated with the string value provided
	 * as an input parameter.
	 * @throws InvalidHeaderException 
	 */
	public String[] getValues(String header)  throws InvalidHeaderException{ 
		/* NULL CHECKS */
		if(header==null){
			throw new InvalidHeaderException(
					"No header parameter: input value is null"
			);
		}
		if(this.header2colNum==null){
			throw new InvalidHeaderException(
					"No header mapping provided for this file."
			);
		}
		if(!this.header2colNum.containsKey(header)){
			throw new InvalidHeaderException(
					"Header value="+header+" is not a valid header for this file."
			);
		}
		Integer i = this.header2colNum.get(header);
		return getValues(i.intValue()); 
	}

	/**
	 * This assumes the CSVline object has headers information and returns
	 * true if the value of the first column is one of the header names.
	 * @return true if the current line is a header line.
	 */
	public boolean isHeaderLine (){ 
		if(header2colNum==null) return false;
		// True when the first cell equals any header name, so a data line whose first value equals
		// a header also counts as a header line.
		return header2colNum.containsKey(rawcols[0]); 
	}


	/**
	 * @return The number of column of the current line.
	 */
	public int getColNum(){ 
		return rawcols.length; 
	}
	
	/**
	 * @return A [0..getColNum]-length array representing the values of this 
	 * line. The array returned is backed by this object data structure: any
	 * change made to the array will be reflected in the object.
	 */
	public String[] getRawcols() {
		return rawcols;
	}
	/**
	 * Set this line columns value based on the input array.
	 * @param rawcols an array with values to associate to this line column. 
	 */
	public void setRawcols(String[] rawcols) {
		// The header map, the type map and the line text are not adjusted, so the caller must keep
		// them consistent with the new width.
		this.rawcols = rawcols;
	}

	/**
	 * Returns the current column values of this line joined with tab characters.
	 * @return the String version of the line
	 */
	public String toString(){
		return merge("\t");
	}

	/**
	 * @param h
	 * @return true if this line has a header that corresponds to the input 
	 * header value.
	 */
	public boolean hasHeader(String h) {
		if(header2colNum == null) return false;
		return header2colNum.containsKey(h);
	}

	/**
	 * @return the Map of headers to column numbers for this line
	 */
	public HashMap<String, Integer> getHeader2colNum() {
		// The live map is returned, so changes to it alter header lookups on this line.
		return header2colNum;
	}

	/**
	 * Set the headers for this CSVline.
	 * @param header2colNum a map of headers to column numbers.  
	 */
	public void setHeader2colNum(HashMap<String, Integer> header2colNum) {
		this.header2colNum = header2colNum;
	}
	
	
	/**
	 * @return the file
	 */
	public String getFile() {
		return file;
	}

	/**
	 * @return the lineNumber
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * @param line the line to set
	 */
	public void setLine(String line) {
		this.line = line;
	}

	/**
	 * @param file the file to set
	 */
	public void setFile(String file) {
		this.file = file;
	}

	/**
	 * @param lineNumber the lineNumber to set
	 */
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	
	public String getLine() {
		// Raw text as given at construction, by setLine or by the last removeValue; setValue and
		// addValue do not update it.
		return line;
	}

	/**
	 * @return the delimiter
	 */
	public String getDelimiter() {
		return delimiter;
	}

	/**
	 * @param delimiter the delimiter to set
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
}
