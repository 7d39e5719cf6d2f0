package org.renveno.cg.utilitytools.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.parser.csv.CSVLine;
import org.renveno.cg.utilitytools.utils.parser.csv.CSVParser;
import org.renveno.cg.utilitytools.utils.parser.csv.InvalidCSVSetUpException;
import org.renveno.cg.utilitytools.utils.parser.csv.InvalidHeaderException;
import org.renveno.cg.utilitytools.utils.parser.csv.ParsingException;

/**
 * Utility belt for file system operations
 * 
 * @see ExceptionUtil
 *
 */
public class FileUtil {


	private static Logger log = Logger.getLogger(FileUtil.class) ;	
	
	
	/**
	 * @param f
	 * 		File to copy
	 * @param destinationDir
	 * 		Directory where to copy the file
	 * @return
	 * 		The new file
	 * @throws IOException
	 * 		Throws an exception in case of problems wihle I/O operations
	 */
	public static File copyFile(File f, String destinationDir) throws IOException {
		// The copy keeps the source's name, and an existing file of that name in the destination
		// is overwritten.
		return copyFile(f, destinationDir, f.getName());
	}
	
	/**
	 * The only policy applied to strings declared as "valid" is that they have length > 0 and are not null.
	 * @param s string to check
	 * @return true if s is valid
	 */
	public static boolean  isValidString( String s )
	{
		// A whitespace-only string counts as valid. Only null and "" are rejected.
		if( s== null || s.length()<=0 )
			return false;
		return true;
	}
	
	/**
	 * Checks if a file is a valid path.  
	 * @param p
	 * 		Path to a file 
	 * @return
	 * 		True if valid path, false otherwise.
	 */
	public static boolean isValidFilePath(String p) {
		if (!FileUtil.isValidString(p)) {
			log.error("Empty or null string");
			return false;
		}
		log.debug(p);
		// Directories also count as valid paths, since only existence is checked.
		return new File(p).exists() ;
	}
	
	/**
	 * Get a BufferReader on the given file or package.
	 * Package formats that can be read for now: gzip, zip 
	 * @param file
	 * @return
	 * 		the Buffered Reader
	 * @throws IOException
	 * 		Throws an exception in case of problem when reading the file
	 */
	public static  BufferedReader  getBufferedReader(File file) throws IOException
	{
		boolean compressed = isZipOrGZIPCompressed(file) ;
		BufferedReader bf = null ;
		if(!compressed)
			bf = new BufferedReader(new FileReader(file)) ;
		else
		{
			// Only "zip" and "gz" are tested here. A ".gzip" name, which isZipOrGZIPCompressed
			// also counts as compressed, falls through to the last branch.
			if(getExtension(file.getName()).toLowerCase().equals("zip"))
			{
				log.debug("file is compressed, opening stream on zip entry...") ;
				try
				{
					ZipFile zf = new ZipFile(file);
					// Only the first entry of the archive is read, and any further entries are
					// ignored. An archive with no entries makes nextElement throw
					// NoSuchElementException.
					ZipEntry ze = zf.entries().nextElement() ;
					log.debug("Read "+ze.getName()+"...size="+ze.getSize());
				        bf =
	                new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
				}
				catch(ZipException e)
				{
					log.error(ExceptionUtil.getStackTrace(e)) ;
					throw new IOException("problem uncontered while trying to uncompress ZIP file :"+e.getMessage()) ;
				}
			}
			else if(getExtension(file.getName()).toLowerCase().equals("gz"))
			{
				GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(file));
		        bf =
		                new BufferedReader(new InputStreamReader(gzip));
			}
			else
			{
				//unknown compression, try with gzip decompression
				try
				{
				log.warn("Compressed format may not be supported ...trying with gzip approach") ;
				GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(file));
		        bf =
		                new BufferedReader(new InputStreamReader(gzip));
				}
				catch(Exception e)
				{
					log.error("Can't uncompress from "+file.getAbsolutePath())   ;
					// Unlike the zip branch, a failure here surfaces as an unchecked
					// RuntimeException, not an IOException.
					throw new RuntimeException(e);
				}
			}	
		}	//end of file is compressed	
		return bf;
	}
	
	
	
	/**
	 * Gets the BufferReader for the file or package (e.g.: zip archive) whose 
	 * absolute path is given as input. 
	 * @param path
	 * @return
	 * @throws IOException
	 * 		<ul>
	 *  <li> in case of problem in case of problem opening the file at the given path
	 *  <li> if the given file is in a compressed format which is not yet supported.  
	 *  </ul> 
	 */
	public static  BufferedReader  getBufferedReader(String path) throws IOException
	{
		return getBufferedReader(new File(path)) ;
	}
	
	
	
	/**
	 * Merge as many given files as wanted into a dest file
	 * @param files
	 * 		List of files to merge
	 * @param dest
	 * 		File to write merging results into
	 * @throws IOException
	 * 		Throws an exception in case of problem(s) while reading input file/dir
	 */
	public static void mergeFiles(List<File> files, File dest) throws IOException {
	 
	    OutputStream out = null;
	 
	    try {
	        // The destination is truncated first, then the inputs are appended in list order. An
	        // empty list leaves an empty file.
	        out = new FileOutputStream(dest);
	 
	        for (int i = 0; i < files.size(); i++) {
	            InputStream in = new FileInputStream(files.get(i));
	            try {
	                byte[] buf = new byte[100 * 1024];
	                int len;
	                while ((len = in.read(buf)) > 0) {
	                    out.write(buf, 0, len);
	                }
	            } finally {
	                try { in.close(); } catch (Exception ignore) {}
	            }
	        }
	    } finally {
	        if (out != null) {
	            try { out.close(); } catch (Exception ignore) {}
	        }
	    }
	}
	
	
	/**
	 * Write header lines to the given file writer, with the given prefix.
	 * @param commentPrefix
	 * 	the first token of the header line : e.g. "#" or ";"
	 * @param generator
	 * @param parameters
	 * 	optional
	 * @param pw
	 * 	the printwriter to write into 
	 */
	public static void addGeneratorMetadataAsComments( String commentPrefix , Object generator, Map<String, String> parameters, PrintWriter pw  ) 
	{
		// Class.toString adds a "class " prefix, so the line reads for example "# Generated by
		// class a.b.C on " followed by the current time.
		pw.println(commentPrefix+" Generated by "+generator.getClass().toString() + " on " +new Date().toString() );
		if( parameters!= null )
		{
			pw.println(commentPrefix+" Run parameters:");
			// One line is written per parameter, in the map's iteration order, as "prefix
			// key:value".
			for( Entry<String, String> e : parameters.entrySet())
				pw.println(commentPrefix+" "+e.getKey()+":"+e.getValue() ); 
		}
	}
	
	/**
	 * Write header lines to the given file writer, with the given prefix.
	 * @param commentPrefix
	 * 	the first token of the header line : e.g. "#" or ";"
	 * @param generator
	 * @param comment
	 * 	optional
	 * @param pw
	 * 	the printwriter to write into 
	 */
	public static void addGeneratorMetadataWithComment( String commentPrefix , Object generator, String comment, PrintWriter pw  ) 
	{
		pw.println(commentPrefix+" Generated by "+generator.getClass().toString() + " on " +new Date().toString() );
		if( comment!= null )
		{
			pw.println(commentPrefix+" "+comment);
		}
	}
	
	/**
	 * Write header lines to the given print stream, with the given prefix.
	 * @param commentPrefix
	 * 	the first token of the header line : e.g. "#" or ";"
	 * @param generator
	 * @param parameters
	 * 	optional
	 * @param ps
	 * 	the print stream to write into 
	 */
	public static void addGeneratorMetadataAsComments( String commentPrefix , Object generator, Map<String, String> parameters, PrintStream ps ) 
	{
		ps.println(commentPrefix+" Generated by "+generator.getClass().toString() + " on " +new Date().toString() );
		if( parameters!= null )
		{
			ps.println(commentPrefix+" Run parameters:");
			for( Entry<String, String> e : parameters.entrySet())
				ps.println(commentPrefix+" "+e.getKey()+":"+e.getValue() ); 
		}
	}
	
	
	/**
	 * Copy existing file to a new file name specified as input along with a destination directory.
	 * @param f
	 * 		file to copy.
	 * @param destinationDir
	 * 		Destination directory.
	 * @param newName
	 * 		New destination file name.
	 * @return
	 * 		A file object pointing to the new file.   
	 * @throws IOException
	 * 		Throws an exception in case of problems writing/reading files.
	 */
	public static File copyFile(File f,String destinationDir, String newName ) throws IOException  {
		BufferedInputStream is = null ;
		BufferedOutputStream os = null ;
		File out = new File(destinationDir, newName) ;
		try {
			String copyName = out.getAbsolutePath() ;
			is = new BufferedInputStream(new FileInputStream(f)) ;
			// FileOutputStream creates the copy or truncates an existing file of that name. The
			// destination directory must already exist.
			os = new BufferedOutputStream(new FileOutputStream(copyName)) ;
			int b ;
			while((b = is.read()) != -1){
				os.write(b) ;
			}
			// The streams are closed in the finally block before the caller receives the file, so
			// the copy is complete on return. Close failures are ignored.
			return out;
		}
		finally {
			try{
				if( is!= null )
					is.close();
			}
			catch(IOException e){
				//do notthing
			}
			try{
				if( os!= null )
					os.close();
			}
			catch(IOException e){
				//do nothing
			}
		}
	}
	
	/**
	 * Copy existing file to a new file name specified as input along with a destination directory
	 * and compute md5 sum while copying.
	 * @param f
	 * 		file to copy.
	 * @param destinationDir
	 * 		Destination directory.
	 * @param newName
	 * 		New destination file name.
	 * @param withMd5File
	 * 		whether to write the hash into a .md5 file next to the copy.
	 * @return
	 * 		The md5 hash of the copied content, as 32 hex digits.   
	 * @throws IOException
	 * 		Throws an exception in case of problems writing/reading files.
	 */
	public static String copyFileMd5(File f,String destinationDir, String newName, boolean withMd5File ) throws IOException  {
		MessageDigest md ;
	    try{
	    	md = MessageDigest.getInstance("MD5");
	    	md.reset();
	    }
	    catch(NoSuchAlgorithmException e){
	    	throw new RuntimeException("MD5 algorithm not found",e);
	    }
		BufferedInputStream is = null ;
		BufferedOutputStream os = null ;
		File out = new File(destinationDir, newName) ;
		try {
			String copyName = out.getAbsolutePath() ;
			is = new BufferedInputStream(new FileInputStream(f)) ;
			os = new BufferedOutputStream(new FileOutputStream(copyName)) ;
			int b ;
			while((b = is.read()) != -1){
				os.write(b) ;
				// The digest covers exactly the bytes written to the copy, so the hash matches the
				// new file's content.
				md.update((byte)b);
			}
		}
		finally {
			try{
				if( is!= null )
					is.close();
			}
			catch(IOException e){
				//do notthing
			}
			try{
				if( os!= null )
					os.close();
			}
			catch(IOException e){
				//do nothing
			}
		}
		// compute MD5
		String hash = new BigInteger(1, md.digest()).toString(16); // md5 hex as a big-endian integer
	    if(hash.length() != 32) {
	        String zeros = "00000000000000000000000000000000";
	        hash = zeros.substring(0, 32 - hash.length()) + hash;
	    }
	    if( withMd5File )
	    	writeTokenToFile(hash, out.getAbsolutePath()+".md5") ;
		//md5 hash over
	    return hash ;
	}
	
	
	/**
	 * Compute the md5 of a file, and write a md5 file in the same dir if asked.
	 * @param f
	 * @param withMd5File
	 * @return
	 * @throws IOException
	 */
	public static String computeMD5(File f, boolean withMd5File) throws IOException 
	{
		MessageDigest md ;
	    try{
	    	md = MessageDigest.getInstance("MD5");
	    	md.reset();
	    }
	    catch(NoSuchAlgorithmException e){
	    	throw new RuntimeException("MD5 algorithm not found",e);
	    }
		BufferedInputStream is = null ;
		try {
			is = new BufferedInputStream(new FileInputStream(f),100*1024);
			int b ;
			while((b = is.read()) != -1){
				md.update((byte)b);
			}
		}
		finally {
			try{
				if( is!= null )
					is.close();
			}
			catch(IOException e){
				//do notthing
			}
			
		}
		// compute MD5
		String hash = new BigInteger(1, md.digest()).toString(16); // md5 hex as a big-endian integer
	    if(hash.length() != 32) {
	        String zeros = "00000000000000000000000000000000";
	        hash = zeros.substring(0, 32 - hash.length()) + hash;
	    }
	    if( withMd5File )
	    {
	    	// The .md5 file is created next to the hashed file, and an existing one is replaced.
	    	writeTokenToFile(hash, f.getAbsolutePath()+".md5") ;
	    }
		//md5 hash over
	    return hash ;
	}
	
	/**
	 * Copy existing stream to the given destination file.
	 * @param in
	 * 		input source stream to copy.
	 * @param to
	 * 		destination file
	 * @return
	 * true if the stream was copied successully, false if an I/O problem occurred.   
	 */
	public static boolean copyFile(InputStream in, File to) {
		BufferedInputStream is = null ;
		BufferedOutputStream os = null ;
		try {
			String copyName = to.getAbsolutePath() ;
			is = new BufferedInputStream( in , 100*1024) ;
			os = new BufferedOutputStream(new FileOutputStream(copyName)) ;
			int b ;
			while((b = is.read()) != -1){
				os.write(b) ;
			}
			return true;
		}
		catch(IOException e) {
			log.error(ExceptionUtil.getStackTrace(e));
			return false ;
		}
		finally {
			try{
				if( is!= null )
					is.close();
			}
			catch(IOException e){
				//do notthing
			}
			try{
				if( os!= null )
					os.close();
			}
			catch(IOException e){
				//do nothing
			}
		}
	}
	
	/**
	 * Get the extension of a file coming with the given (possibly absolute) path,
	 * ignoring a trailing compression extension.
	 * @param filename
	 * 		filename or absolute path.
	 * @return
	 * 		filename extension, if any, otherwise empty string.
	 */
	public static String getExtensionZipOrGZIPSafe(String filename) 
	{
		// The compression extension is dropped first, so "reads.fq.gz" gives "fq". A bare
		// "reads.gz" gives "" because no dot remains.
		String fname = isZipOrGZIPCompressed(new File(filename)) ? removeSingleExtension(filename) : filename 	;
		int dotplace = fname.lastIndexOf(".");
		String ext = "" ; 
		if ( dotplace >= 0 )
			ext = fname.substring(dotplace+1);
		return ext;
	}
	
	/**
	 * Get the extension of a file coming with the given (possibly absolute) path.
	 * @param filename
	 * 		filename or absolute path.
	 * @return
	 * 		filename extension, if any, otherwise empty string.
	 */
	public static String getExtension(String filename) 
	{
		// The last dot anywhere in the string is used, so "/a.b/file" gives "b/file". "archive."
		// gives "", and a name without a dot also gives "".
		int dotplace = filename.lastIndexOf(".");
		String ext = "" ; 
		if ( dotplace >= 0 ) ext = filename.substring(dotplace+1);
		return ext;
	}
	
	/**
	 * Returns a file name without any extension
	 * @param filename
	 * 		name of the file to get without extension
	 * @return
	 * 		filename without extension
	 */
	public static String removeExtension(String filename) 
	{
		boolean compressed = isZipOrGZIPCompressed(new File(filename))	;
		int dotplace = filename.lastIndexOf(".");
		String choppedFilename = filename ;
		if (dotplace >= 0) 
			choppedFilename =  filename.substring(0,dotplace);
		// A compression extension strips one more extension through recursion. For example,
		// "reads.fq.gz" becomes "reads.fq", then "reads". A plain "reads.fq" loses only ".fq".
		return compressed?removeExtension(choppedFilename):choppedFilename ;
	}
	
	/**
	 * Returns a file name without its extension (without removing the compression extension if any).
	 * 
	 * @param filename
	 * 		name of the file to get without final extension
	 * @return
	 * 		filename without the extension
	 */
	public static String removeSingleExtension(String filename) 
	{
		int dotplace = filename.lastIndexOf(".");
		String choppedFilename = filename ;
		if (dotplace >= 0) 
			choppedFilename =  filename.substring(0,dotplace);
		return choppedFilename ;
	}
	
	
	/**
	 * Get a set of tokens from a single column file
	 * @param path
	 * 		Path to the file
	 * @return
	 * 		Set of token(s) found in the single column file
	 * @throws IOException 
	 */
	public static  Set<String> getTokenSetFromSingleColumnFile(String path) throws IOException {
		 List<String> tokens = getTokenListFromSingleColumnFile(path)  ; 
		 // The set is sorted and drops repeated tokens.
		 return new TreeSet<String>( tokens );
	}
	
	
	/**
	 * Split the Pattern file at the occurrence (a line) of the separator given as input and copy the resulting 
	 * split blocks in the given directory
	 * with a .X extension, X= 1,2,3,4...m  taking integers in increasing order 
	 * 
	 * @param f
	 * 		File to split
	 * @param outdir
	 * 		Directory where to copy the end file blocks
	 * @param p
	 * 		Pattern pointing in the text the occurrence of where to split
	 * @param fnamePattern
	 * 		Must contain a group between brackets that will be used to determine the file name to write the line into 
	 * @return
	 * 		List of file(s) written by the block
	 * @throws IOException
	 * 		Throws an exception in case of problems writing/reading the file
	 */
	public static List<File> splitFile(File f, File outdir, Pattern p, Pattern fnamePattern) throws IOException 
	{
		return splitFile( f, outdir, p,  fnamePattern, null ) ;
	}
	
	/**
	 * Split the Pattern file at the occurrence (a line) of the patter given as input and copy the resulting 
	 * split block in the given directory with the given extension ;
	 *  
	 * @param f
	 * 		File to split
	 * @param outdir
	 * 		Directory where to copy the end file blocks
	 * @param p
	 * 		Pattern pointing in the text the occurrence of where to split
	 * @param fnamePattern
	 * 		Must contain a group between brackets that will be used to determine the file name to write the line into.
	 * 		Group 1 is taken as the file name: the given extension or the extension of the original file is appended.
	 * @param ext
	 * 		needed only if fnamePattern is given.
	 * @return
	 * 		List of file(s) written by the block
	 * @throws IOException
	 * 		Throws an exception in case of problems writing/reading the file
	 */
	public static List<File> splitFile(File f, File outdir, Pattern p, Pattern fnamePattern, String ext) throws IOException 
	{
		checkWritableDir(outdir, true) ;
		// A null extension counts as empty, and one leading dot is stripped, so ".txt" and "txt"
		// are treated the same.
		String extension = ext ==null?"":ext ;
		if( extension.startsWith("."))
			extension =extension.substring(1) ;
		BufferedReader in = null ;
		List<File> files = new ArrayList<File>() ;
		try{
			in = new BufferedReader(new FileReader(f)) ;
			Matcher newFileMatcher = p.matcher("")   ;
			Matcher fnameMatcher = null ;
			if( fnamePattern != null )
			{
				fnameMatcher = fnamePattern.matcher("")   ;
			}
			int count = 0 ;
			String line = null ;
			PrintWriter pw = null ;
			while((line = in.readLine())!=null)
			{
				newFileMatcher.reset(line) ;
				
				// A matching line starts a new output file and is itself written as that file's
				// first line. Files are numbered from 1 in order of appearance, for example
				// "1.fasta", "2.fasta".
				if( newFileMatcher.matches() )
				{
					count ++ ;
					if( pw!=null )
						pw.close();
					String fname = count+"."+getExtensionZipOrGZIPSafe(f.getName()) ;
					if( fnamePattern != null )
					{
						fnameMatcher.reset(line);
						// When the name pattern does not match the separator line, the numbered
						// name built above is kept.
						if( fnameMatcher.matches() )
						{
							// Group 1 becomes the base name. The given extension wins, otherwise
							// the input's extension without its compression suffix is used, so
							// "x.fa.gz" gives "fa".
							fname = fnameMatcher.group(1)+ "." + (extension.isEmpty()?getExtensionZipOrGZIPSafe(f.getName()):extension) ;
						}
					}
					File file = new File(outdir , fname ) ;
					files.add(file) ;
					pw = new PrintWriter(file) ;
				}			
				// Lines before the first separator belong to no block and are not written.
				if( pw!=null )
					pw.println(line);
			}//end of parsing
			if( pw!=null )
			{
				pw.close() ;
			}
		}//try
		finally
		{
			if( in!=null )
			{
				try{
					in.close() ;
				}catch(IOException ioe)
				{
					log.error(ExceptionUtil.getStackTrace(ioe)) ;
				}
			}
		}
		
		return files ;
	}//end of split file
	
	
	
	/**
	 * Split the given File according to the given patterns and output the blocks in the 
	 * the given out directory as <label>.<ext>
	 * 
	 * @param f
	 * 		File to be split
	 * @param outdir
	 * 		The out directory where the splitted blocks are written
	 * @param keepLinePattern
	 * 			defines the lines to keep (if the pattern is null, all the
	 * 		lines are written)
	 * @param fnamePattern 
	 * 		Must contain a group between brackets that will be used to determine the file name to write the line into
	 * @param ext
	 * @param minLineNum
	 * 		output files with fewer written lines are deleted
	 * @return
	 * 		A map <File , Number of lines> collecting all of the output files and the coresponding number 
	 * 		of written lines
	 * @throws IOException
	 */
	public static Map<File, Integer> splitFileByLine(File f, File outdir, Pattern keepLinePattern, Pattern fnamePattern, String ext , int minLineNum) throws IOException 
	{
		checkWritableDir(outdir, true) ;
		String extension = ext ==null?"":ext ;
		if( extension.startsWith("."))
			extension =extension.substring(1) ;
		// With no extension given, the input's own extension is reused without its compression
		// suffix.
		if( extension.isEmpty() )
			extension = getExtensionZipOrGZIPSafe(f.getName()) ;
		Map<File,PrintWriter> writers = new HashMap<File,PrintWriter>() ;
		BufferedReader in = null ;
		Map<File, Integer> files = new LinkedHashMap<File,Integer>() ;
		
		try{
			in = new BufferedReader(new FileReader(f)) ;
			Matcher keepLineMatcher = keepLinePattern == null ? null : keepLinePattern.matcher("") ;
			// The name pattern is required here and must match every kept line. A kept line it
			// does not match stops the whole split with a RuntimeException.
			Matcher fnameMatcher = fnamePattern.matcher("") ;
			String line = null ;
			while((line = in.readLine())!=null)
			{
				if( keepLineMatcher != null )
				{
					keepLineMatcher.reset(line);
					if( !keepLineMatcher.matches() )
						continue ;
				}
				String fname = null ;
				fnameMatcher.reset(line) ;
				if( fnameMatcher.matches() )
				{
					fname = fnameMatcher.group(1)+ "." + extension ;
				}
				if( fname == null )
					throw new RuntimeException("Can't extract the file name to use from the line : "+line);
				File file = new File(outdir , fname ) ;
				// Every output file stays open until the finally block, so the number of open
				// writers grows with the number of distinct names.
				if(!writers.containsKey(file))
				{
					files.put(file, 0) ;
					writers.put(file, new PrintWriter(file) ) ;
				}
				PrintWriter pw = writers.get(file) ;
				pw.println(line);
				int newcount = files.get(file) ;
				newcount++ ;
				files.put(file, newcount);
			}
		}
		finally
		{
			if( in!=null )
			{
				try{
					in.close() ;					
				}catch(IOException ioe)
				{
					log.error(ExceptionUtil.getStackTrace(ioe)) ;
				}
			}
			if( writers != null )
			{
				for( Entry<File,PrintWriter> entry : writers.entrySet())
				{
					entry.getValue().close() ;
					File fileKey = entry.getKey() ;
					// Files under the threshold are deleted from disk but still appear in the
					// returned map with their line counts. A threshold of 0 or less keeps every
					// file.
					if( files.get(fileKey) < minLineNum )
						fileKey.delete();
				}
			}
		}
		return files ;
	}
	
	
	private static Pattern emptyLineP = Pattern.compile("^\\s*$") ;
	
	/**
	 * Extract Non-Empty lines from a file.
	 * @param path
	 * 		input file to read.
	 * @return
	 * 		The list of Non empty lines in the file.
	 */
	public static List<String> getTokenListFromSingleColumnFile(String path) throws IOException
	{
		BufferedReader in = null ;
		try
		{
			in = new BufferedReader(new FileReader(path)) ;
			String line = null ;
			ArrayList<String> list = new ArrayList<String>() ;
			Matcher emptyLine = emptyLineP.matcher("") ;
			while((line = in.readLine())!=null)
			{
				emptyLine.reset(line) ;
				// Only lines with "#" or ";" in the very first column are comments. "  #x" is kept
				// and trimmed to "#x".
				if(line.startsWith("#") || line.startsWith(";") || emptyLine.matches() )
				{
					continue ;
				}
				line = line.trim();
				list.add(line ) ;
			}		
			return list ;
		}
		finally
		{
			if( in!=null )
			{
				try{ in.close();}catch( IOException ioe )
				{
					log.error( ExceptionUtil.getStackTrace(ioe) ) ;
				}
			}
		}
	}
	
	
	/**
	 * Get the list of tokens from a sbulk of CSV file
	 * @param path
	 * 		path to the file to parse
	 * @param sep
	 * 		separator 
	 * @param colNumber
	 * 		column number to extract 
	 * @param hasHeaders
	 * 		does the file have headers
	 * @return
	 * the string values in the given column 
	 * @throws IOException
	 * @throws InvalidCSVSetUpException
	 */
	public static List<String> getTokenListFromFileColumn(String path, String sep, int colNumber, boolean hasHeaders) throws IOException, InvalidCSVSetUpException 
	{
		CSVParser p = null ;
		ArrayList<String> list = new ArrayList<String>() ;
		try
		{
			p = new CSVParser(-1, -1, hasHeaders, null, null ) ;
			Iterator<CSVLine> lines = p.iterator(path, sep);
			while( lines.hasNext())
			{
				CSVLine l  = lines.next() ;
				// The value is read before the header test only so that it can be logged when
				// skipped.
				String v = l.getValues(colNumber)[0];
				if( l.isHeaderLine()&&hasHeaders ){
					log.info("getTokenListFromFileColumn: ignoring value "+v+" (header)" );
					continue;
				}
				list.add(v) ;
			}
			return list;
		}
		finally
		{
			if( p !=null )
				p.terminate();
		}
	}
	
	
	/**
	 * Get the list of tokens from a sbulk of CSV file
	 * @param path
	 * 		path to the file containing the data
	 * @param sep
	 * 		separator to use
	 * @param header
	 * 		header
	 * @param asSet
	 * 		should the list be unique tokens
	 * @return
	 * 		tokens at the column corresponding to the input header
	 * @throws IOException
	 */
	public static Collection<String> getTokenListFromHeaderColumn(String path, String sep, String header, boolean asSet) throws IOException 
	{
		CSVParser p = new CSVParser(-1, -1, true, null, null ) ;
		// With asSet, tokens are returned sorted and without duplicates. Otherwise they keep file
		// order, including repeats.
		Collection<String> list = asSet?new TreeSet<String>():new ArrayList<String>() ;
		Iterator<CSVLine > lines = null ;
		try
		{
			 lines = p.iterator(path, sep);
		}
		catch( InvalidCSVSetUpException e)
		{
			// Set-up and header errors are turned into unchecked exceptions, so only IOException
			// stays checked.
			throw new RuntimeException(e) ;
		}
		while( lines.hasNext())
		{
			CSVLine l  = lines.next() ;
			if( l.isHeaderLine() )
				continue ;
				try
				{
					list.add( l.getValue(header) ) ;
				}
				catch( InvalidHeaderException e)
				{
					throw new RuntimeException(e) ;
				}
		}
		return list;
	}
	
	
	
	/**
	 * Get a Map between values of the first 2 columns of a file
	 * @param path
	 * 		Path to the file
	 * @return
	 * 		Map between values in the first and second column
	 * @throws IOException
	 */
	public static  HashMap<String, String> getMapFromTwoColumnFile(String path, boolean ignoreInvalidLines) throws IOException, ParsingException
	{
		// With ignoreInvalidLines, the column count is not checked and lines with a single field
		// are skipped. Without it, each line must split on tab into exactly 2 fields or a
		// ParsingException is thrown.
		if( ignoreInvalidLines )
			 return getMapFromFile(path, null, 0 , 1, "\t" , false) ;
		return getMapFromFile(path, 2 , 0 , 1, "\t" , false) ;
	}
	
	/**
	 * Get a Map between values of given columns values of a file
	 * @param path
	 * 		Path to the file
	 * @param colNum
	 * 		exact number of columns expected. If null, 0 or less than 0, nothing is checked. 
	 * @param keyColNumber
	 * 		0-based column for key
	 * @param valueColNumber
	 * 		0-based column for value
	 * @param colSeparator
	 * 		separator
	 * @param hasHeader
	 * @return
	 * 		Map between values in the key and value columns
	 * @throws IOException
	 */
	public static  HashMap<String, String> getMapFromFile(String path, Integer colNum , int keyColNumber, int valueColNumber, String colSeparator, boolean hasHeader) throws IOException, ParsingException
	{
		BufferedReader in = null ;
		try
		{
			in = new BufferedReader(new FileReader(path)) ;
			String line = null ;
			// The declared type is HashMap, but the instance is a LinkedHashMap, so callers get
			// the file's line order.
			HashMap<String, String> map = new LinkedHashMap<String, String> () ;

			Matcher emptyLine = emptyLineP.matcher("") ;
			int valid = 0 ;
			int lnum = 0 ;
			while((line = in.readLine())!=null)
			{
				lnum++ ;
				emptyLine.reset(line) ;
				if(line.startsWith("#") || line.startsWith(";") || emptyLine.matches() )
				{
					continue ;
				}
				valid++ ;
				// The header is the first line that is neither a comment nor blank, so comment
				// lines above it are skipped without being taken as the header.
				if( hasHeader&&valid==1 )
					continue ;
				// The separator is a regular expression, and trailing empty fields are dropped by
				// split. "a\tb\t\t" gives 2 fields, which affects the column count check below.
				String[] f = line.split(colSeparator);
				if( colNum != null )
				{
					if (colNum>0 )
					{
						if( colNum!= f.length )
							throw new ParsingException("File "+path+": line is invalid , incorrect number of columns ("+f.length+"):\n"+line, path, line, lnum) ;
					}
				}
				// A line too short to hold the key and value columns is skipped.
				if( f.length <= Math.max(keyColNumber, valueColNumber) )
					continue ;
				// A repeated key replaces the earlier value. The LinkedHashMap keeps the key at
				// its first position, so iteration follows file order.
				map.put( f[keyColNumber], f[valueColNumber] ) ;
			}		
			return map ;
		}
		finally
			{
				if( in!=null )
				{
					try{
						in.close();
					}
					catch( IOException ioe)
					{
						log.error(ExceptionUtil.getStackTrace(ioe)) ; 
					}
			}
			
		}
	}
	
	/**
	 * Get a multi-Map between values of given columns values of a file
	 * @param path
	 * 		Path to the file
	 * @param keyColNumber
	 * 		0-based column for key
	 * @param valueColNumber
	 * 		0-based column for value
	 * @param hasHeader
	 * 		indicates whether the given file has a header
	 * @param nrValues
	 * 		indicates whether or not the collected values should be non-redundant
	 * @param colSeparator
	 * 		column separator character
	 * @return
	 * 		Map between values in the key and value columns
	 * @throws IOException
	 */
	public static Map<String,Collection<String>> getMultiValueMapFromFile(String path , int keyColNumber, int valueColNumber, boolean hasHeader, boolean nrValues, String colSeparator) throws IOException
	{
		BufferedReader in = null ;
		try
		{
			in = new BufferedReader(new FileReader(path)) ;
			String line = null ;
			Map<String,Collection<String>> map =  new HashMap<String,Collection<String>>(); 
			
					
					int valid = 0 ;
			int lnum = 0 ;
			while((line = in.readLine())!=null)
			{
				lnum++ ;
				// Comment markers count only in the first column. An indented "#" line is treated
				// as data.
				if(line.startsWith("#") || line.startsWith(";") || line.trim().length() == 0 )
				{
					continue ;
				}
				valid++ ;
				if( hasHeader&&valid==1 )
				{
					log.debug("SKIPPING HEADER: "+line) ;
					continue ;
				}
				String[] f = line.split(colSeparator);
				
				if( !map.containsKey(f[keyColNumber]) )
				{
					// With nrValues, values are kept sorted and without duplicates. Otherwise they
					// stay in file order and repeats are kept.
					Collection<String> c = nrValues?new TreeSet<String>():new ArrayList<String>()  ;
					map.put( f[keyColNumber], c ) ;
				}
				Collection<String> values = map.get(f[keyColNumber]) ;
				values.add( f[valueColNumber] );
				map.put( f[keyColNumber], values ) ;
			}	
			return map ;
		}
		finally
			{
				if( in!=null )
				{
					try{
						in.close();
					}
					catch( IOException ioe)
					{
						log.error(ExceptionUtil.getStackTrace(ioe)) ; 
					}
			}
			
		}
	}
	
	/**
	 * Get a multi-value Map from the first 2 columns of the input file
	 * @param path
	 * 		Path to the file
	 * @param ignoreInvalidLines
	 * 		in case of invalid line (not exactly 2 columns, say), 
	 * 		if true the line is ignored, else an exception is thrown.
	 * @param sep
	 * 		separator to use 
	 * @param nrValues
	 * 		indicates whether or not the collected values should be non-redundant
	 * @return
	 * 		Map between values in the first and second column
	 * @throws IOException
	 * @throws ParsingException 
	 */
	public static  HashMap<String, Collection<String>> getMultiValueMapFromTwoColumnFile(String path, boolean ignoreInvalidLines, boolean nrValues, String sep) throws IOException, ParsingException
	{
		BufferedReader in = null ;
		try
		{
			in = new BufferedReader(new FileReader(path)) ;
			String line = null ;
			HashMap<String, Collection<String>> map = new HashMap<String, Collection<String>> () ;

			Matcher emptyLine = emptyLineP.matcher("") ;
			int lnum = 0 ;
			while((line = in.readLine())!=null)
			{
				lnum++ ;
				emptyLine.reset(line) ;
				if(line.startsWith("#") || line.startsWith(";") || emptyLine.matches() )
				{
					continue ;
				}
				String[] f = line.split(sep);
				// Blank and comment lines are skipped before this check, so only data lines count
				// as invalid. The reported line number still counts every physical line.
				if( f.length != 2 )
				{
				   if( ignoreInvalidLines )
						continue ;
				   else
					   throw new ParsingException("File "+path+": line is invalid , incorrect number of columns ("+f.length+"):\n"+line, path, line, lnum) ;
				}
				String key = f[0] ;
				String val = f[1] ;
				Collection<String> l = null ;
				if( map.containsKey(key))
				{
					log.warn( key+" found multiple times" ) ;
					l = map.get(key) ;
					
				}
				else
					l = nrValues?new TreeSet<String>():new ArrayList<String>() ;
					// This runs for both branches above. A repeated key appends to its existing
					// collection, and with nrValues duplicates collapse in the TreeSet.
					l.add(val) ;
					map.put( key, l) ;
			}		
			return map ;
		}
		finally
		{
			if( in!=null )
			{
				try{
					in.close();
				}
				catch( IOException ioe)
				{
					log.error(ExceptionUtil.getStackTrace(ioe)) ; 
				}
			}
		}
	}
	
	
	/**
	 * Get multi-value mappings from one (key) column to several values
	 * @param path
	 * @param keyCol
	 * @param multiValueColumn
	 * @param multiValueSep
	 * @param hasHeaders
	 * @return
	 * @throws IOException
	 * @throws ParsingException
	 * @throws InvalidCSVSetUpException
	 */
	public static HashMap<String, String []> getMultiMappingFromColumnFile(String path, int keyCol , int multiValueColumn, String multiValueSep, boolean hasHeaders) throws IOException, ParsingException, InvalidCSVSetUpException
	{
		HashMap<String, String[]> res = new HashMap<String, String []>() ;
		HashMap<Integer , String> m = new HashMap<Integer,String>() ;
		m.put(multiValueColumn, multiValueSep) ;
		CSVParser p = new CSVParser(-1, -1, hasHeaders, m, null ) ;
		Iterator<CSVLine> lines = p.iterator(path)	;
		while( lines.hasNext()){
			CSVLine l = lines.next() ;
			if( l.isHeaderLine() )
				continue ;
			// The separator registered for the multi-value column makes the parser split that
			// column into several values. A repeated key keeps the values of its last line.
			res.put(l.getValues(keyCol)[0], l.getValues(multiValueColumn)) ;
		}
		return res ;	
	}

	
	/**
	 * Write a single token in a file.
	 * @param token
	 * 		Token to write 
	 * @param filePath
	 * 		Path to the destination file
	 * @throws FileNotFoundException 
	 * 		Throws a FileNotFoundException in case of problems while accessing the file path 
	 */
	public static void writeTokenToFile(String token, String filePath) throws FileNotFoundException
	{
		PrintWriter pw = null ;
		try
		{
			// An existing file at this path is truncated. Text uses the platform default encoding.
			pw = new PrintWriter(filePath) ;
			pw.println(token);	
		}
		finally{
			if( pw!= null )
			pw.close();
		}
	}
	
	
	/**
	 * Write tokens from the list of strings in a file.
	 * @param tokens
	 * 		Ordered list of tokens to write 
	 * @param filePath
	 * 		Path to the destination file
	 * @throws FileNotFoundException 
	 * 		Throws a FileNotFoundException in case of problems while accessing the file path
	 */
	public static void writeTokensToFile(List<String> tokens, String filePath) throws FileNotFoundException
	{
		PrintWriter pw = null ;
		try
		{
			pw = new PrintWriter(filePath) ;
			for( String s : tokens )
			{
				pw.println(s);
			}
		}
		finally
		{
			if( pw!= null )
				pw.close();
		}
	}
	
	
	public static void writeObjectsToFile(List<? extends Object> tokens, String filePath) throws FileNotFoundException
	{
		PrintWriter pw = null ;
		try
		{
			// Each element is written with toString on its own line, so a null element stops the
			// write with a NullPointerException.
			pw = new PrintWriter(filePath) ;
			for( Object s : tokens )
				pw.println(s.toString());
		}
		finally
		{
			if( pw!= null )
				pw.close();
		}
	}
	
	/**
	 * Generates a file filter for a given pattern and extension
	 * @param prefix
	 * 		Prefix that must be present in file name
	 * @param suffix
	 * 		Extension that must have the file name
	 * @return
	 * 		FileFilter for files following the pattern :
	 * 			- Prefix matching
	 * 			- Extension matching
	 */
	public static FileFilter getFileFilter( final String prefix , final String suffix) 
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				String ext = getExtension(pathname.getName()) ;
				// Names starting with a dot are always rejected, even when they would match.
				if( pathname.getName().startsWith(".") )
					return false ;
				// The suffix is compared without case, while the prefix test below is
				// case-sensitive.
				if( !(ext.equalsIgnoreCase(suffix) ))
					return false ;
				if( !(pathname.getName().startsWith(prefix)) )
					return false ;
				return true ;
			}
		};
	}
	
	/**
	 * Generates a file filter that accepts only files starting with a given token
	 * @param prefix
	 * 		Prefix that must be present in file name
	 * @return
	 * 		FileFilter that accepts only file starting with the given prefix
	 */
	public static FileFilter getFileFilterStartingWith(final String prefix)
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				return pathname.getName().startsWith(prefix) ;
			}
		};
	}
	
	/**
	 * Generates a file filter that accepts only file ending with a given token
	 * (if the file has an extension) *before* the extension
	 * @param token
	 * 		Suffix that must be present in file name
	 * @return
	 * 		FileFilter that accepts only file ending with the given token
	 */
	public static FileFilter getFileFilterEndingWith(final String token)
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				// removeExtension also drops a compression suffix, so "s_R1.fq.gz" ends with "_R1"
				// and is accepted for that token.
				String basename = removeExtension(pathname.getName()) ;
				if( pathname.getName().startsWith(".") )
					return false ;
				if( basename.endsWith(token))
					return true;
				return false ;
			}
		};
	}
	
	
	/**
	 * Generates a file filter that accepts only file ending with a given token
	 * (if the file has an extension) *before* the extension AND not containing a given forbidden string.
	 * @param token
	 * 		Suffix that must be present in file name
	 * @param forbidden
	 * 		If the file name contains this token, the file is excluded.
	 * 		
	 * @return
	 * 		FileFilter that accepts only file ending with the given token and not containing the forbidden one
	 */
	public static FileFilter getFileFilterEndingWithNotContaining(final String token, final String forbidden)
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				// Both tests run on the name with all extensions removed, so a forbidden string
				// found only in an extension does not exclude the file.
				String basename = removeExtension(pathname.getName()) ;
				if( pathname.getName().startsWith(".") )
					return false ;
				if( basename.endsWith(token) && !basename.contains(forbidden))
					return true;
				return false ;
			}
		};
	}
	
	
	
	/**
	 * Constructs a file filter that accepts files with the given extension as input
	 * @param suffix
	 * 		Extension that must have the file name
	 * @return
	 * 		FileFilter for files having exactly the given extension
	 */
	public static FileFilter getFileFilterForFileSuffix(final String suffix) 
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				String ext = getExtension(pathname.getName()) ;
				if( pathname.getName().startsWith(".") )
					return false ;
				if( !(ext.equalsIgnoreCase(suffix) ))
					return false ;
				return true ;
			}
		};
	}
	
	/**
	 * Constructs a file filter that accepts files with a given extension, as input, even if they have an additional compression extension (a*.fsa.gz files will be found in a generic fsa/FSA filter, eg).
	 * @param suffix
	 * 		Extension that must have the file name
	 * @param compressedTolerant
	 * 	if false, the filter is just equivalent to <code>getFileFilterForFileSuffix(String suffix)</code>
	 * @return
	 * 		FileFilter for files having exactly the given extension
	 */
	public static FileFilter getFileFilterForFileSuffix(final String suffix, boolean compressedTolerant) 
	{
		if( !compressedTolerant ) 
			return getFileFilterForFileSuffix(suffix) ;
		return new FileFilter(){
			public boolean accept(File pathname){
				String n = pathname.getName() ;
				// A compression suffix is removed before comparing, so "a.fsa.gz" passes a filter
				// for "fsa".
				if( isZipOrGZIPCompressed(new File(n)) )
				{	
					n = FileUtil.removeSingleExtension(n) ;
				}
				String ext = getExtension(n) ;
				if( pathname.getName().startsWith(".") )
					return false ;
				if( !(ext.equalsIgnoreCase(suffix) ))
					return false ;
				return true ;
			}
		};
	}
	
	/**
	 * Constructs a file filter that accepts files having the given java Regex pattern, as input, provividing full match rather than partial containement.
	 * @param pattern
	 * 	pattern the pattern to use for full-match filtering
	 * @return
	 * 		FileFilter for files matching the given full-match to a given regex pattern
	 */
	public static FileFilter getFileFilterForRegex(final Pattern pattern) 
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				String n = pathname.getName() ;
				// matches() requires the whole file name to fit the pattern, not just a part of
				// it.
				Matcher m = pattern.matcher(n) ;
				if( pathname.getName().startsWith(".") )
					return false ;
				if( !(m.matches() ))
					return false ;
				return true ;
			}
		};
	}
	
	/**
	 * Constructs a file filter that accepts files its extension is different from the given pattern given as input
	 * @param suffix
	 * 		pattern of file extension that must be NOT present in the accepted files
	 * @return
	 * 		FileFilter for files NOT having the given extension
	 */
	public static FileFilter getFileFilterForAllFilesButSuffix(final String suffix) 
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				String n = pathname.getName() ;
				String ext = getExtension(n) ;
				if( pathname.getName().startsWith(".") )
					return false ;
				if( ext.equalsIgnoreCase(suffix) )
					return false ;
				return true ;
			}
		};
	}
	
	
	/**
	 * Generates a file filter for a file whose name is the given one
	 * @param name
	 * 		filename that must be matched by any accepted file
	 * @param casesensitive
	 * 		indicates whether or not the name must be matched with case.
	 * @return
	 * 		FileFilter for any file for which the name equals the given name, without extension
	 */
	public static FileFilter getFileFilterForFileName(final String name,final boolean casesensitive) 
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				// Unlike the other filters here, names starting with a dot are not rejected. The
				// comparison uses the name with its extensions removed.
				String fname = removeExtension(pathname.getName()) ;
				if( casesensitive )
					return fname.equals(name	);
				else
					return fname.equalsIgnoreCase(name	);	
			}
		};
	}
	
	
	/**
	 * Constructs a filter that will accept any file whose given extension is the given suffix 
	 * and the name matches the given token 
	 * @param token
	 * 	name token that must be present in the accepted file
	 * @param  suffix
	 * 	extension that the accepted files must have
	 * @param  casesensitive
	 * 	whether the filters should be case-sensitive or not
	 * @return 
	 *  a file filter that only accepts files with given extension and which name contains the given token
	 */
	public static FileFilter getFileFilterNameContains(final String token, final String suffix, final boolean casesensitive)
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				if( pathname.getName().startsWith(".") )
					return false ;
				String fname = removeExtension(pathname.getName()) ;
				// The extension is taken raw while the name has compression removed. "a.fsa.gz" is
				// compared against the suffix as "gz".
				String ext = getExtension(pathname.getName())	;
				if( !ext.equalsIgnoreCase(suffix) )
					return false ;
				if( casesensitive )
				{
					if(	fname.indexOf(token) > -1)
						return true	 ;
					else
						return false ;
				}
				else
				{
					if(	fname.toUpperCase().indexOf(token.toUpperCase())>-1)
						return true	 ;
					else
						return false ;
				}
			}
		};
	}
	
	/**
	 * Constructs a filter that will accept any file whose given extension is the given suffix 
	 * and the name does not contain the given token 
	 * @param token
	 * 	name token that must not be present in the accepted file
	 * @param  suffix
	 * 	extension that the accepted files must have
	 * @param  casesensitive
	 * 	whether the filters should be case-sensitive or not
	 * @return 
	 *  a file filter that only accepts files with given extension and which name does not contain the given token
	 */
	public static FileFilter getFileFilterNameNotContaining(final String token, final String suffix, final boolean casesensitive)
	{
		return new FileFilter(){
			public boolean accept(File pathname){
				if( pathname.getName().startsWith(".") )
					return false ;
				String fname = removeExtension(pathname.getName()) ;
				// The extension is taken raw while the name has compression removed. "a.fsa.gz" is
				// compared against the suffix as "gz".
				String ext = getExtension(pathname.getName())	;
				if( !ext.equalsIgnoreCase(suffix) )
					return false ;
				if( casesensitive )
				{
					if(	fname.indexOf(token) > -1)
						return false	 ;
					else
						return true ;
				}
				else
				{
					if(	fname.toUpperCase().indexOf(token.toUpperCase())>-1)
						return false	 ;
					else
						return true ;
				}
			}
		};
	}
	
	
	/**
	 * Extract lines of the input csv-like file at the index position given as input
	 * @param inFilePath
	 * 		File to parse to extract lines
	 * @param token
	 * 		Token (string) that must be present in the field to be kept
	 * @param colNum
	 * 		Column number where the token should match
	 * @param delim
	 * 		Column delimiter of the csv file
	 * @param hasHeaderLine
	 * 		Parser should use the first line header
	 * @param outFilePath
	 * 		Name of output file for writing the extracted lines
	 */
	public static void extractLinesFromCSVFile( String inFilePath, String token , int colNum , String delim , boolean hasHeaderLine , String outFilePath) throws IOException
	{
		Set<String> tokens = new TreeSet<String>()  ;
		tokens.add(token) ;
		extractLinesFromCSVFile(inFilePath, tokens,  colNum ,  delim ,  hasHeaderLine ,  outFilePath) ;
	}
	
	/**
	 * Extract lines of the input csv-like file at the index position given as input
	 * @param inFilePath
	 * 		File to parse to extract lines
	 * @param tokens
	 * 		Tokens (strings), one of which must be present in the field to be kept
	 * @param colNum
	 * 		Column number where the token should match
	 * @param delim
	 * 		Column delimiter of the csv file
	 * @param hasHeaderLine
	 * 		Parser should use the first line header
	 * @param outFilePath
	 * 		Name of output file for writing the extracted lines
	 */
	public static void extractLinesFromCSVFile( String inFilePath, Set<String> tokens , int colNum , String delim , boolean hasHeaderLine , String outFilePath) throws IOException
	{
		PrintWriter pw = null ;
		try
		{
			CSVParser p = new CSVParser(-1, -1, hasHeaderLine ) ;
			p.setStoreCommentLines(true);
			Iterator<CSVLine> lines = p.iterator(inFilePath, delim) ;
			pw = new PrintWriter(outFilePath) ;
			int n = 0 ;
			while( lines.hasNext())
			{
				CSVLine l = lines.next() ;
				// The header line is always copied. Other lines are copied only when the chosen
				// column holds one of the tokens exactly.
				if(l.isHeaderLine() || tokens.contains(l.getValue(colNum)))
				{
					// Comment lines stored by the parser are written once, before the first output
					// line. They are not written at all if nothing matches.
					if( n == 0 )
					{
						if( p.getCommentLines()!= null && p.getCommentLines().size()>0 )
							for( String cmtLine : p.getCommentLines() )
								pw.println(cmtLine) ;
					}
					pw.println(l.merge(delim));
				  ++n ;
				}
			}
		}
		catch(InvalidCSVSetUpException e)
		{
			log.error(ExceptionUtil.getStackTrace(e)) ;
			// The stack trace is also written into the output file before the exception is
			// rethrown.
			if( pw != null )
				pw.println(ExceptionUtil.getStackTrace(e));
			throw new RuntimeException(e) ;
		}
		finally
		{
			if( pw != null )
				pw.close();
		}
	}
		
			
	
	/**
	 * Load the csv file as map where each line is keyed by its value in the given header column
	 * @param csvFile
	 * @param header
	 * @param delim
	 * @return
	 * @throws IOException
	 * @throws InvalidHeaderException 
	 */
	public static Map<String, CSVLine> loadCSVHeadedFileAsMap( File csvFile , String header , String delim) throws IOException, InvalidHeaderException
	{
		Map<String, CSVLine> m = new LinkedHashMap<String,CSVLine>() ;
		CSVParser p = null; 
		try
		{
			p = new CSVParser() ; 
			Iterator<CSVLine> lines = p.iterator(csvFile.getAbsolutePath(), delim) ;
			while( lines.hasNext())
			{
				CSVLine l = lines.next() ;
				if( l.isHeaderLine() )
					continue ;
					// A repeated key replaces the earlier line, which keeps its first insertion
					// position.
					m.put( l.getValue(header) , l ) ;
			}
		}
		catch(InvalidCSVSetUpException e)
		{
			log.error(ExceptionUtil.getStackTrace(e)) ;
			throw new RuntimeException(e) ;
		}
		finally
		{
			if( p!= null )
				p.terminate();
		}
		return m ;
	}
	
	
	/**
	 * Load the cvs lines of given file in a list. if keepHeaderLine, the header line is loaded too.
	 * 
	 * @param csvFile
	 * @param delim
	 * @param keepHeaderLine
	 * @return
	 * @throws IOException
	 * @throws InvalidHeaderException
	 */
	public static  List<CSVLine> loadLinesFromCSVHeadedFile( File csvFile , String delim, boolean keepHeaderLine) throws IOException, InvalidHeaderException
	{
		List<CSVLine> m = new ArrayList<CSVLine>() ;
		CSVParser p = null; 
		try
		{
			p = new CSVParser() ; 
			Iterator<CSVLine> lines = p.iterator(csvFile.getAbsolutePath(), delim) ;
			while( lines.hasNext())
			{
				CSVLine l = lines.next() ;
				if( l.isHeaderLine() && !keepHeaderLine )
					continue ;
					m.add(l) ;
			}
		}
		catch(InvalidCSVSetUpException e)
		{
			log.error(ExceptionUtil.getStackTrace(e)) ;
			throw new RuntimeException(e) ;
		}
		finally
		{
			if( p!= null )
				p.terminate();
		}
		return m ;
	}
	
	/**
	 * 
	 * Load the cvs lines of given file in a list.
	 * 
	 * @param csvFile
	 * @param delim
	 * @param hasHeader
	 * @return
	 * @throws IOException
	 * @throws InvalidHeaderException
	 */
	public static  List<CSVLine> loadLinesFromCSVFile( File csvFile , String delim, boolean hasHeader) throws IOException, InvalidHeaderException
	{
		List<CSVLine> m = new ArrayList<CSVLine>() ;
		CSVParser p = null; 
		try
		{
			p = new CSVParser() ; 
			Iterator<CSVLine> lines = p.iterator(csvFile.getAbsolutePath(), delim) ;
			while( lines.hasNext())
			{
				CSVLine l = lines.next() ;
				if( hasHeader && l.isHeaderLine() )
					continue ;
					m.add(l) ;
			}
		}
		catch(InvalidCSVSetUpException e)
		{
			log.error(ExceptionUtil.getStackTrace(e)) ;
			throw new RuntimeException(e) ;
		}
		finally
		{
			if( p!= null )
				p.terminate();
		}
		return m ;
	}
	
	
	/**
	 * Load the csv file as map where each line is keyed by its value in the given column
	 * @param csvFile
	 * @param colNum
	 * @param hasHeaderLine
	 * @param delim
	 * @return
	 * @throws IOException
	 */
	public static Map<String, CSVLine> loadCSVFileAsMap( File csvFile , int colNum , boolean hasHeaderLine , String delim) throws IOException
	{
		Map<String, CSVLine> m = new LinkedHashMap<String,CSVLine>() ;
		CSVParser p = null; 
		try
		{
			p = new CSVParser(-1, -1, hasHeaderLine) ; 
			Iterator<CSVLine> lines = p.iterator(csvFile.getAbsolutePath(), delim) ;
			while( lines.hasNext())
			{
				CSVLine l = lines.next() ;
				if( hasHeaderLine && l.isHeaderLine() )
					continue ;
					// A repeated column value replaces the earlier line, which keeps its first
					// insertion position.
					m.put( l.getValue(colNum) , l ) ;
			}
		}
		catch(InvalidCSVSetUpException e)
		{
			log.error(ExceptionUtil.getStackTrace(e)) ;
			throw new RuntimeException(e) ;
		}
		finally
		{
			if( p!= null )
				p.terminate();
		}
		return m ;
	}
	
	
	/**
	 * Extensions are compared in lower case by isZipOrGZIPCompressed. Entries added here must
	 * therefore be lower case and written without the leading dot.
	 */
	protected static Set<String> compressedFileExtensions = new TreeSet<String>(Arrays.asList(new String[]{"gz","zip","gzip"})) ;
	
	
	/**
	 * Based on filename only test if the given file is compressed with zip or gzip.
	 * 
	 * @param f
	 * 		file for which compression status is needed 
	 * @return
	 * boolean indicating whether for the given filename, it's a gzip or zip compressed version.
	 */
	public static boolean isZipOrGZIPCompressed(File f)
	{
		// The decision rests on the name only, and the file content is never inspected. A gzip
		// file without a compression suffix is treated as plain text.
		String ext = getExtension(f.getName()).toLowerCase() ;
		return compressedFileExtensions.contains(ext) ;
	}
	
	/**
	 * Uncompresses file in place. Filename must end with .gz, .gzip or .zip to be decompressed.
	 * @param file
	 * 	if the file is indeed a gzipped or zipped file, otherwise, the file is not changed
	 * @return
	 * 	true if the decompression went fine, false otherwise.
	 * @throws IOException 
	 */
	public static boolean uncompressFile(File file) throws IOException
	{
		if( !isZipOrGZIPCompressed(file))
		{
			log.warn(file.getAbsolutePath()+" does not look like a compressed file, can t uncompress.") ;
			return false ;
		}
		
		String ext = getExtension(file.getName()).toLowerCase() ;
		if( ext.toLowerCase().equals("zip"))
			return unzip( file ) ;
		// Both "gz" and "gzip" reach gunzip here.
		return gunzip( file ) ;
	}
	
	
	
	/**
	 * Gunzips the given file and put the decompressed version in the same dir. 
	 * The gzip compressed file is not removed. The compressed file name must end with .gz or .gzip or else the compressed file is not decompressed.
	 * 
	 * @param gz
	 * 	given the filename you want to decompress, must end with .gz, .gzip or nothing is done
	 * @return
	 * 	true if the decompression went fine, false otherwise.
	 * @throws IOException 
	 */
	public static boolean gunzip(File gz) throws IOException
	{
		String ext = getExtension(gz.getName()).toLowerCase() ;
		if( !(ext.equals("gz")||ext.equals("gzip")) )
		{
			log.warn("gunzipping: given file "+gz.getName()+" does not end with .gzip nor .gz, aborting decompression.") ;
			return false ;
		}
		// The output is the same path without its last extension. An existing file with that name
		// is overwritten.
		String fname = removeSingleExtension(gz.getAbsolutePath()) ;
		log.info("gunzipping "+gz.getAbsolutePath()+" into "+fname+"...") ;
		
		GZIPInputStream in = new GZIPInputStream(new FileInputStream(gz)) ;
		// copyFile closes the GZIP stream and returns false rather than throwing on a read or
		// write failure.
		return copyFile(in,new File(fname)) ;
	}
	
	
	/**
	 * Unzips the given file; entries are extracted relative to the current working directory. 
	 * The zipped file is not removed. Filename must end with .zip or else the zipped is not unzipped.
	 * @param f
	 * 	given the filename you want to unzip, must end with .zip or nothing is done
	 * @return
	 * 	true if the decompression went fine, false otherwise.
	 * @throws IOException 
	 */
	public static boolean unzip(File f) throws IOException
	{
		String ext = getExtension(f.getName()).toLowerCase() ;
		if( !ext.equals("zip"))
		{
			log.warn("Unzipping: given file "+f.getName()+" does not end with .zip, aborting decompression.") ;
			return false ;
		}
		
		ZipFile zf = null  ;
		boolean extracted = true ;
		try{
			zf = new ZipFile(f) ;
			// first pass: create the directories
			Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>)zf.entries() ;
			int n = 0 ;
			while(entries  .hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory()) {
					File d = entryTarget( entry.getName() );
					d.mkdirs() ;
				}
				++ n ;
			}
			// second pass: extract the files
			entries = (Enumeration<ZipEntry>)zf.entries() ;
		      while(entries.hasMoreElements()) {
		        ZipEntry entry = entries.nextElement();
		        if (entry.isDirectory()) 
		        	continue ;
		        log.debug("Extracting file: " + entry.getName());
		        // Each file entry goes through entryTarget, so a name resolving outside the
		        // working directory aborts the extraction. Entries already written stay in place,
		        // and the zip is still closed by the finally block. An entry that cannot be
		        // written makes the result false; the others are still extracted.
		        extracted &= copyFile(zf.getInputStream(entry) , entryTarget( entry.getName() )) ;
		      }
		}
		finally{ 
			if( zf != null )
				zf.close();
		}
		return extracted ;
	}//end of unzipping
	
	/**
	 * Resolves a zip entry name relative to the current working directory and makes sure
	 * the result does not leave that directory.
	 */
	private static File entryTarget(String name) throws IOException
	{
		// Entry names are resolved against the current working directory, not the directory of the
		// zip. Any name whose canonical path leaves that directory is rejected with an IOException
		// before anything is written for it.
		File target = new File( name ) ;
		String basePath = new File(".").getCanonicalPath() ;
		String targetPath = target.getCanonicalPath() ;
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator ;
		// The prefix carries a trailing separator so that a sibling such as "/work2/x" is not
		// taken as inside "/work". The base path itself is also accepted.
		if( !targetPath.equals(basePath) && !targetPath.startsWith(prefix) )
			throw new IOException("Zip entry is outside of the extraction directory: "+name) ;
		return target ;
	}
	
	
	
	/**
	 * Check if directory exists, the boolean option say whether or not the dir should be created 
	 * @param dir
	 * 		Directory to check
	 * @param createIfNeeded
	 * @throws RuntimeException
	 * 		Throws runtime exception if the desired directory can not be created or found or does not allow write operations
	 */
	public static void checkWritableDir(File dir, boolean createIfNeeded)
	{
		if( !dir.exists() )
		{
			if( !createIfNeeded )
				throw new RuntimeException("Directory does not exist: "+dir.getAbsolutePath()) ;
			//create with parents
			boolean created= dir.mkdirs() ;
			if( !created )
				throw new RuntimeException("Can't create dir "+dir.getAbsolutePath());
		}
		// This also runs for a directory created just above. An existing path that is writable
		// passes even if it is not a directory.
		if( !dir.canWrite() )
			throw new RuntimeException("Can't write in dir "+dir.getAbsolutePath());
	}

}
