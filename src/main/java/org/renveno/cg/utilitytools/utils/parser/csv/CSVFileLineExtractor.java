/*
 * Splits the lines of a CSV file into accepted and rejected outputs using a filter, and returns
 * how many lines were accepted. Lines come from the parser's iterator, and the parser is
 * terminated when each extraction ends, whether it succeeds or throws.
 */
package org.renveno.cg.utilitytools.utils.parser.csv;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Filter the content of a CSV file using the provided {@link CSVLineFilter}.
 *
 */
public class CSVFileLineExtractor {


    private static Logger log =  Logger.getLogger(CSVFileLineExtractor.class);
	
	protected CSVParser parser = null;

	public CSVFileLineExtractor(CSVParser parser) {
		this.parser = parser;
	}
	
	
	/**
	 * @param inputFile
	 * @param acceptedLinesFile
	 * @param excludedLinesFile
	 * @param filter
	 * @return
	 * @throws IOException
	 */
	public int extract(
			File inputFile, 
			File acceptedLinesFile,
			File excludedLinesFile,
			CSVLineFilter filter
	) throws IOException{
		int writtenLineNum = 0;
		PrintWriter acceptedPW = null;
		PrintWriter rejectedPW = null;
		try{
			acceptedPW = new PrintWriter(acceptedLinesFile);
			if(excludedLinesFile != null){
				rejectedPW = new PrintWriter(excludedLinesFile);
			}

			for(Iterator<CSVLine> lines = parser.iterator(inputFile.getAbsolutePath());lines.hasNext();){
				CSVLine l = lines.next();
				if(filter.acceptLine(l)){
					// Stored comment lines are written only just before the first accepted line,
					// so they appear once at the top of the accepted file, never if no line is
					// accepted, and never in the rejected file.
					if(writtenLineNum==0 && parser.isStoreCommentLines()){
						for (String commentLine : parser.getCommentLines()) {
							acceptedPW.println(commentLine);
						}
					}
					writtenLineNum ++;
					acceptedPW.println(l.getLine());
				}else{
					if(rejectedPW!=null){
						rejectedPW.println(l.getLine());
					}
				}
			}
			return writtenLineNum;
		}catch (InvalidCSVSetUpException e) {
			// A setup failure from the parser is rethrown wrapped in a RuntimeException rather
			// than declared.
			throw new RuntimeException(e);
		}finally{
			// A null writer here means it was never opened, for example when no rejected file was
			// given.
			if(acceptedPW != null)acceptedPW.close();
			if(rejectedPW != null)rejectedPW.close();
			parser.terminate();
		}
	}
	
	/**
	 * @param inputFile
	 * @param acceptedLinesFile
	 * @param filter
	 * @return
	 * @throws IOException
	 */
	public int extract(
			File inputFile, 
			File acceptedLinesFile,
			CSVLineFilter filter
	) throws IOException{
		// Passing null for the rejected file makes extract drop rejected lines instead of writing
		// them.
		return extract(inputFile, acceptedLinesFile, null, filter);
	}
	
}
