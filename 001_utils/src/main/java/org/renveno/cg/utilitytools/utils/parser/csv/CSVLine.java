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
 * One parsed line held as raw column strings, plus maps keyed by column index for the header
 * names, the multi-value separator and the value type. The line text, column values and maps are
 * kept in step only by removeValue.
 */
public class CSVLine {
	
	private static Logger log = Logger.getLogger(CSVLine.class);
	
	protected String line;
	/**
	 * Never set by a constructor; it stays null in error messages until setFile is called.
	 */
	protected String file;
	protected int lineNumber;
	protected String[] rawcols;
	//map containing for each header its column number
	protected HashMap<String, Integer> header2colNum=null;
	//map containing for each column set of values and the separator
	protected HashMap<Integer, String> multipleValueSeparator=null;
	//map containing for each column the type of value. Default type is STRING. Can be "INTEGER", "DOUBLE", "STRING", "KEYVALUE"
	protected HashMap<Integer, String> columnValueType=null;
	protected String delimiter;
	
	protected static Set<String> vTypes=new TreeSet<String>(Arrays.asList(new String[]{"INTEGER","DOUBLE","STRING","KEYVALUE"}));
	
	public CSVLine(String line, int lnum, String[] rawcols, String delimiter) {
		this(line, lnum, rawcols, null, null,null,delimiter);
	}
	
	public CSVLine(String line, int lnum,String[] rawcols, String[] headers, String delimiter) {
		this(line, lnum,rawcols, headers,null,null, delimiter);
	}
	
	//headers are given in the array as headers[position]=header
	public CSVLine(String line, int lnum,String[] rawcols, String[] headers,HashMap<Integer, String> multipleValueSeparator, HashMap<Integer, String> columnValueType, String delimiter) {
		
		this.rawcols=rawcols;
		// With null or empty headers the map stays null, so every lookup by header throws
		// InvalidHeaderException and isHeaderLine is false.
		if(headers!=null && headers.length>0){
			header2colNum=new HashMap<String, Integer>();
			for (int i = 0; i < headers.length; i++) {
				// With duplicate header names the later position wins, so the earlier column is
				// reachable only by index.
				header2colNum.put(headers[i],new Integer(i));
			}
		}
		this.multipleValueSeparator=multipleValueSeparator;
		this.columnValueType=columnValueType;
		this.line=line;
		lineNumber=lnum;
		this.delimiter=delimiter;
	}
	
	/** Add a value to the line. Return the column number of the added value
	 * 
	 * @param header
	 * @param value
	 * @return
	 */
	public int addValue(String header, String value, String valueType, String valueSeparator) throws InvalidCSVSetUpException{

		// For an existing header, valueType and valueSeparator are ignored. The header line is
		// left untouched, and a data line has its value overwritten in place.
		if(header!=null && header.length()>0 && hasHeader(header)){
			//the line has this header already managed, we just add the value
			if(isHeaderLine()){
				return header2colNum.get(header).intValue();
			}else{
				try {
					this.setValue(header, value);
				} catch (InvalidHeaderException e) {
					// This cannot happen, because hasHeader has already confirmed that the map
					// exists and holds the header. The checked exception is only wrapped to
					// satisfy the signature.
					throw new RuntimeException(e);
				}
				return header2colNum.get(header).intValue();
			}
			
		}
			
		//find out what is the next colNum in the line:
		int c=rawcols.length;
		
		//support for adding a new header
		if (header!= null && header.length()>0){
			// The new column index equals the current column count, which is exactly where the
			// value is appended below.
			header2colNum.put(header, c);
		}
		
		//support for new column value type
		if (valueType!= null && valueType.length()>0){
			// Types are matched without regard to case but stored in upper case, because
			// validateLine compares against the upper-case names.
			if(vTypes.contains(valueType.toUpperCase())){
				columnValueType.put(c, valueType.toUpperCase());
			}else{
				throw new InvalidCSVSetUpException("Wrong value type: "+valueType);
			}
		}
		
		//support for valueseparator
		if (valueSeparator!= null && valueSeparator.length()>0){
			multipleValueSeparator.put(c, valueSeparator);
		}
		
		//support for added value (value or header if line is header)
		String v=value;
		// On the header line the appended cell is the header name, so the header row keeps listing
		// its own headers and value is ignored.
		if(isHeaderLine()){
			if(header!= null && header.length()>0){
				v=header;
			}else{
				throw new InvalidCSVSetUpException("Adding a column to a CSVLine that has headers defined requires to provide a valid header name for the new column.");
			}
		}
		rawcols=StringUtil.mergeArrays(rawcols,new String[]{v});

		return c;
	}
	
	/** add the value but do not provide any information on the column value type. Default is then STRING type.
	 * 
	 * @param header
	 * @param value
	 * @return
	 */
	public int addValue(String header, String value) throws InvalidCSVSetUpException{
		return addValue(header,value,null,null);
	}
	
	/**
	 * Remove the column identified by its header and return true if the 
	 * column was found and removed and false otherwise.
	 * @param header
	 * @return
	 */
	public boolean removeValue(String header){
		if(header2colNum!=null && header2colNum.containsKey(header)){
			int cNum=header2colNum.get(header).intValue();		
			return removeValue(cNum);
		}
		return false;
	}
	
	/**
	 * Remove the column specified by its index value (starting at 0) and return true.
	 * @param cNum
	 * @return
	 */
	public boolean removeValue(int cNum){
		// This is the last index, taken before the array shrinks; it is needed to drop the
		// now-vacant last map entry.
		int totColNum=rawcols.length-1;
		//step 1: eventually remove the header
		if(header2colNum!=null && header2colNum.size()>0 && getColumnIndex2HeaderMap().containsKey(cNum)){
			String header=getColumnIndex2HeaderMap().get(cNum);
			header2colNum.remove(header);
			//eventually update the subsequent headers if value is >cNum!
			Set<String> headersToUpdate=new TreeSet<String>();
			for(Map.Entry<String, Integer> e: header2colNum.entrySet()){
				if(e.getValue().intValue()>cNum){
					headersToUpdate.add(e.getKey());
				}
			}
			for(String h: headersToUpdate){
				header2colNum.put(h,header2colNum.get(h)-1);
			}
		}
		//step 2 : eventually remove column Value type
		if(columnValueType!=null && columnValueType.containsKey(cNum)){
			columnValueType.remove(cNum);
		}
		//step 3: eventually remove column value separator
		if(multipleValueSeparator!=null && multipleValueSeparator.containsKey(cNum)){
			multipleValueSeparator.remove(cNum);
		}
		//step 4: update next columns if necessary: split in 2 cases:
		//if removing column other than last one -> update next
		for(int i=cNum+1;i<=totColNum;i++){
			
			if(columnValueType!=null && columnValueType.containsKey(i)){
				columnValueType.put(i-1, columnValueType.get(i));
			}
			if(multipleValueSeparator!=null && multipleValueSeparator.containsKey(i)){
				multipleValueSeparator.put(i-1, multipleValueSeparator.get(i));
			}
		}
		//if removing last column -> always remove and do not update!
		if(columnValueType!=null && columnValueType.containsKey(totColNum)){
			columnValueType.remove(totColNum);
		}
		if(multipleValueSeparator!=null && multipleValueSeparator.containsKey(totColNum)){
			multipleValueSeparator.remove(totColNum);
		}
		
		//step 5: remove the value and update the line
		ArrayList<String> l=new ArrayList<String>(Arrays.asList(rawcols));
		l.remove(cNum);
		rawcols=l.toArray(new String[l.size()]);
			
		// The line text is rebuilt with the stored delimiter. addValue and setValue do not do
		// this, so getLine can differ from the values after those calls.
		line=merge(delimiter);
		
		return true;
	}
	
	public String[] getHeaders(){
				
		// Headers are ordered by column index. The result is an empty array when no header map
		// exists.
		HashMap<Integer, String> col2h=getColumnIndex2HeaderMap();
		ArrayList<Integer> cols=new ArrayList<Integer>(col2h.keySet());
		Collections.sort(cols);
		String[] sorted_headers= new String[col2h.size()];
		int i=0;
		for (Integer c:cols){
			sorted_headers[i]=col2h.get(c);
			i++;
		}
		return sorted_headers;
	}
	
	/** returns a map with columnIndex as Key and header as value. Used for getHeaders method.
	 * Is inverse of getHeader2colNum()
	 */
	protected HashMap<Integer, String> getColumnIndex2HeaderMap(){
		
		// If two headers map to the same index, only one survives in this inverse map.
		HashMap<Integer, String> m=new HashMap<Integer, String>();
		if (header2colNum == null){
			return m;
		}
		for(String h: header2colNum.keySet()){
			m.put(header2colNum.get(h), h);
		}
		return m;
	}
	
	/**
	 * Each typed column is parsed only for the exceptions it throws, and the results are
	 * discarded. Columns without a type entry are treated as STRING and are not checked.
	 */
	public void validateLine() throws ParsingException{
		
		//if columnValueType is not provided, then we cannot validate
		if(columnValueType==null){
			return;
		}
		
		for(int i=0;i<rawcols.length;i++){
			String v=columnValueType.get(new Integer(i));
			//no type given for this column: default STRING
			if(v==null){
				continue;
			}
			if(v.equals("DOUBLE")){
				this.getValuesAsDouble(i);
			}else if(v.equals("INTEGER")){
				this.getValuesAsInt(i);
			}else if(v.equals("STRING")){
				continue;
			}else if(v.equals("KEYVALUE")){
				this.getValuesAsKeyValueObject(i);
			}else{
				// Reached only for a type outside the four names, since addValue rejects others
				// but the constructor map is taken as given.
				throw new ParsingException("Unsupported Value Type ="+v,file,line,lineNumber);
			}
		}
		log.debug("line is valid and has "+rawcols.length+" cols");
	}
	
	/** Merge the value from the CSV line with delimiter
	 * 
	 * @param del
	 * @return
	 */
	public String merge(String del){
		return merge(del,0,rawcols.length);
	}
	
	/** Merge the value from the CSV line with delimiter and between colstart(inclusive) and colstop exclusive
	 * 
	 * @param del
	 * @return
	 */
	public String merge(String del, int colstart, int colstop){
		// colstop is clamped to the column count but colstart is not. For example, with columns a,
		// b, c, merge(",", 1, 10) gives "b,c".
		if(colstop>rawcols.length){
			colstop=rawcols.length;
		}
		StringBuffer sb=new StringBuffer();
		for(int i=colstart;i<colstop;i++){
			if(i>colstart){
				sb.append(del);
			}
			sb.append(rawcols[i]);
		}
		return sb.toString();
	}
	
	//---------getter and setters-----------
	public String[] getValues(int colNum){
		String[] values=(String[])null;
		if(multipleValueSeparator!=null && multipleValueSeparator.containsKey(colNum)){
			String separator=multipleValueSeparator.get(colNum);
			// String.split takes a regular expression, so separators such as "|" or "." need
			// escaping to split literally.
			values=rawcols[colNum].split(separator);
		}else{
			values=new String[]{rawcols[colNum]};
		}
		for(int i=0;i<values.length;i++){
			// Each part is trimmed. An empty cell yields one empty string, not an empty array.
			values[i]=values[i].trim();
		}
		return values;
	}
	
	/**
	 * This trims the whole cell and ignores any multi-value separator.
	 */
	public String getValue(int colNum){
		return rawcols[colNum].trim();
	}
	
	public int getValueAsInt(int colNum){
		try{
			return Integer.parseInt(getValue(colNum));
		}catch(NumberFormatException e){
			String message="Parsing error for column number "+colNum+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			// ParsingException is unchecked, since these getters declare no throws clause.
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	
	
	public double getValueAsDouble(int colNum){
		try{
			return Double.parseDouble(getValue(colNum));
		}catch(NumberFormatException e){
			String message="Parsing error for column number "+colNum+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
		
	}
	
	public String getValue(String header) throws InvalidHeaderException{

		if (header==null){
			throw new InvalidHeaderException("No header parameter: input value is null");
		}
		
		if(header2colNum==null){
			throw new InvalidHeaderException("No header mapping provided for this file.");
		}
		
		if(!header2colNum.containsKey(header)){
			throw new InvalidHeaderException("Header value="+header+" is not a valid header for this file.");
		}
		
		Integer i=header2colNum.get(header);
		return getValue(i.intValue());
	}
	
	public int getValueAsInt(String header) throws InvalidHeaderException{
		try{
			return Integer.parseInt(getValue(header));
		}catch(NumberFormatException e){
			String message="Parsing error for column named "+header+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public double getValueAsDouble(String header) throws InvalidHeaderException{
		try{
			return Double.parseDouble(getValue(header));
		}catch(NumberFormatException e){
			String message="Parsing error for column named "+header+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
		
	}
	
	public KeyValue getValueAsKeyValueObject(int colNum) throws ParsingException{
		return ParserUtil.toKeyValuePair(getValue(colNum));
	}
	
	public KeyValue getValueAsKeyValueObject(String header) throws ParsingException, InvalidHeaderException{
		return ParserUtil.toKeyValuePair(getValue(header));
	}
	
	public double[] getValuesAsDouble(int colNum){
		try{
			return ParserUtil.toDoubleValue(getValues(colNum));
		}catch(NumberFormatException e){
			String message="Parsing error for column number "+colNum+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public int[] getValuesAsInt(int colNum){
		try{
			return ParserUtil.toIntValue(getValues(colNum));
		}catch(NumberFormatException e){
			String message="Parsing error for column number "+colNum+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public double[] getValuesAsDouble(String header) throws InvalidHeaderException{
		try{
			return ParserUtil.toDoubleValue(getValues(header));
		}catch(NumberFormatException e){
			String message="Parsing error for column named "+header+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public int[] getValuesAsInt(String header) throws InvalidHeaderException{
		try{
			return ParserUtil.toIntValue(getValues(header));
		}catch(NumberFormatException e){
			String message="Parsing error for column named "+header+" (NumberFormatException: "+e.getMessage()+") at line "+lineNumber+" (file "+file+"). Line is :"+line;
			throw new ParsingException(message, file, line, lineNumber);
		}
	}
	
	public KeyValue[] getValuesAsKeyValueObject(int colNum) throws ParsingException{
		return ParserUtil.toKeyValuePair(getValues(colNum));
	}
	
	public KeyValue[] getValuesAsKeyValueObject(String header) throws ParsingException, InvalidHeaderException{
		return ParserUtil.toKeyValuePair(getValues(header));
	}
	
	public void setValue(String header, String newValue) throws InvalidHeaderException{

		if (header==null){
			throw new InvalidHeaderException("No header parameter: input value is null");
		}
		
		if(header2colNum==null){
			throw new InvalidHeaderException("No header mapping provided for this file.");
		}
		
		if(!header2colNum.containsKey(header)){
			throw new InvalidHeaderException("Header value="+header+" is not a valid header for this file.");
		}
		
		int i=header2colNum.get(header).intValue();
		
		setValue(i,newValue);
	}

	public void setValue(int colNum, String newValue){
		// Changes only the cell; the line text is not rebuilt.
		rawcols[colNum]=newValue;
	}
	
	
	public String[] getValues(String header) throws InvalidHeaderException{
		
		if (header==null){
			throw new InvalidHeaderException("No header parameter: input value is null");
		}
		
		if(header2colNum==null){
			throw new InvalidHeaderException("No header mapping provided for this file.");
		}
		
		if(!header2colNum.containsKey(header)){
			throw new InvalidHeaderException("Header value="+header+" is not a valid header for this file.");
		}
		
		Integer i=header2colNum.get(header);
		
		return getValues(i.intValue());
	}
	
	public boolean isHeaderLine(){
		
		if (header2colNum == null){
			return false;
		}
		// A line counts as the header line when its first value is itself a header name. A data
		// line whose first cell equals a header name is therefore treated as the header line. An
		// empty rawcols array throws here.
		return header2colNum.containsKey(rawcols[0]);
	}
	
	public int getColNum(){
		return rawcols.length;
	}
	
	public String[] getRawcols() {
		// Returns the live array, so writes through it change this line's values.
		return rawcols;
	}
	public void setRawcols(String[] rawcols) {
		this.rawcols = rawcols;
	}
	
	public String toString(){
		// Always joins with a tab, whatever the stored delimiter is.
		return merge("\t");
	}

	public boolean hasHeader(String h){
		if (header2colNum == null){
			return false;
		}
		return header2colNum.containsKey(h);
	}
	
	public HashMap<String, Integer> getHeader2colNum() {
		// Returns the live map, so edits through it shift header lookups for this line.
		return header2colNum;
	}
	
	public void setHeader2colNum(HashMap<String, Integer> header2colNum) {
		this.header2colNum = header2colNum;
	}
	
	public String getLine() {
		return line;
	}
	public String getFile() {
		return file;
	}
	public int getLineNumber() {
		return lineNumber;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}
	public String getDelimiter() {
		return delimiter;
	}
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}
}
