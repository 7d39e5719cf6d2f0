package org.renveno.cg.utilitytools.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math.random.RandomData;
import org.apache.commons.math.random.RandomDataImpl;
import org.apache.log4j.Logger;

/**
 * Randomly distributes the lines of a file over several output files.
 * <ul>
 * <li>ignore lines which are commented out</li>
 * </ul>
 */
public class FileLineRandomSplitter {

    private static Logger log = Logger.getLogger(FileLineRandomSplitter.class);
    /**
     * File to process
     */
    protected File inFile;

    protected String commentToken = "#";

    protected boolean hasHeader = false;

    protected File[] resultFileList = null;

    protected Map<Integer, Integer> outFile2linenum = new HashMap<Integer, Integer>();

    /**
     * Output files are named <base>_<n>.<ext>, with n from 1 to the file count. Existing files of
     * those names are overwritten.
     */
    public FileLineRandomSplitter(File in, boolean hasHeader) {
        this.inFile = in;
        this.hasHeader = hasHeader;
    }

    /**
     * Split the input file and return the list of created files<br>
     * Output directory is the parent directory of the input file
     * 
     * @param outFileNumber
     * @return
     * @throws IOException
     */
    public File[] splitFile(int outFileNumber) throws IOException {
        // Null for a name without a folder; the two-argument overload then takes the folder of the
        // absolute path.
        File outdir = inFile.getParentFile();
        return splitFile(outFileNumber, outdir);
    }

    /**
     * Do the processing
     * 
     * @throws IOException
     */
    public File[] splitFile(int outFileNumber, File outdir) throws IOException {

        // RandomDataImpl.nextInt(min, max) draws from the closed range [1, outFileNumber], which
        // matches the writer keys.
        int min = 1;
        int max = outFileNumber;
        RandomData random = new RandomDataImpl();

        // open files readers
        BufferedReader bf = null;
        if (!inFile.exists()) {
            throw new FileNotFoundException("File specified by path does not exists, path is: " + inFile.getAbsolutePath());
        }

        if (outdir == null) {
            outdir = inFile.getAbsoluteFile().getParentFile();
        }
        if (!outdir.canWrite()) {
            throw new IOException("Cannot write in output dir :" + outdir);
        }

        int lineNumber = 0;
        int dataLineNumber = 0;
        String line = "";

        Map<Integer, PrintWriter> outWriter = null;
        // Per-call count of data lines written to each output file.
        Map<Integer, Integer> outFile2linenum = new HashMap<Integer, Integer>();
        try {
            bf = FileUtil.getBufferedReader(inFile);

            // prepare outfiles
            outWriter = new HashMap<Integer, PrintWriter>();
            resultFileList = new File[outFileNumber];

            String filebase = FileUtil.removeExtension(inFile.getName());
            String ext = FileUtil.getExtensionZipOrGZIPSafe(inFile.getName());
            // All output files are created before reading, so an input with no data lines still
            // yields empty files.
            for (int i = 1; i <= outFileNumber; i++) {
                File out = new File(outdir, filebase + "_" + i + "." + ext);
                resultFileList[i - 1] = out;
                outWriter.put(i, new PrintWriter(out));
                outFile2linenum.put(i, 0);
            }

            boolean firstValidLine = true;
            String headerLine = null;
            while ((line = bf.readLine()) != null) {
                lineNumber++;

                // Empty and comment lines are dropped everywhere, including after the header, and
                // never count as the first valid line.
                if (line.length() == 0) {
                    continue;
                }

                if (line.startsWith(commentToken)) {
                    continue;
                }

                // dealing with header
                if (firstValidLine) {
                    firstValidLine = false;
                    if (hasHeader) {
                        // save header line
                        headerLine = line;
                        log.info("Header line: " + headerLine);
                        // print header to all output file and go to next line
                        for (PrintWriter pw : outWriter.values()) {
                            pw.println(headerLine);
                        }
                        continue;
                    }
                }

                dataLineNumber++;

                int filenum = random.nextInt(min, max);
                outWriter.get(filenum).println(line);
                outFile2linenum.put(filenum, outFile2linenum.get(filenum) + 1);
            }
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (Exception e) {
                    log.error(e.getMessage());
                }
            }
            if (outWriter != null) {
                for (PrintWriter pw : outWriter.values()) {
                    try {
                        pw.close();
                    } catch (Exception e) {
                        log.error(ExceptionUtil.getStackTrace(e));
                    }
                }
            }
        }

        return resultFileList;
    }

    /**
     * @return the commentToken
     */
    public String getCommentToken() {
        return commentToken;
    }

    /**
     * @return the hasHeader
     */
    public boolean isHasHeader() {
        return hasHeader;
    }

    /**
     * @param commentToken
     *            the commentToken to set
     */
    public void setCommentToken(String commentToken) {
        this.commentToken = commentToken;
    }

    /**
     * @param hasHeader
     *            the hasHeader to set
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * @return the resultFileList
     */
    public File[] getResultFileList() {
        return resultFileList;
    }

    /**
     * @param resultFileList
     *            the resultFileList to set
     */
    public void setResultFileList(File[] resultFileList) {
        this.resultFileList = resultFileList;
    }
}
