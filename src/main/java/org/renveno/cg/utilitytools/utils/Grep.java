package org.renveno.cg.utilitytools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Grep like utility, using memory mapped files
 */
public class Grep {

    /**
     * A single-byte charset, so every byte decodes to one char.
     */
    private static Charset charset = Charset.forName("ISO-8859-15");

    private static CharsetDecoder decoder = charset.newDecoder();

    /**
     * The dot does not match line terminators, so each match is one line plus its terminator, or
     * a last line without a trailing newline.
     */
    private static Pattern linePattern = Pattern.compile(".*\r?\n|.+\\z");

    private Pattern pattern;

    private boolean firstMatchOnly = false;

    public Grep(Pattern pat) {
        pattern = pat;
    }

    /**
     * On a bad expression the error is printed and the PatternSyntaxException is rethrown.
     */
    public Grep(String pat) {
        compile(pat);
    }

    private void compile(String pat) {
        try {
            pattern = Pattern.compile(pat);
        } catch (PatternSyntaxException x) {
            System.err.println(x.getMessage());
            throw x;
        }
    }

    /**
     * grep an array of files, optionally stopping after the first match in each file
     * 
     * @param regex
     * @param fpath
     * @param stopAfterFirstMatch
     * @return
     */
    public static HashMap<String, ArrayList<String>> grep(String regex, String[] fpath, boolean stopAfterFirstMatch) {
        Grep g = new Grep(regex);
        g.setFirstMatchOnly(stopAfterFirstMatch);
        HashMap<String, ArrayList<String>> res = new HashMap<String, ArrayList<String>>();
        for (int i = 0; i < fpath.length; i++) {
            File f = new File(fpath[i]);
            try {
                ArrayList<String> lines = g.grep(f);
                res.put(fpath[i], lines);
            } catch (IOException x) {
                System.err.println(f + ": " + x);
            }
        }
        return res;
    }

    /**
     * grep an array of files, optionally stopping after the first match in each file
     * 
     * @param regex
     * @param files
     * @param stopAfterFirstMatch
     * @return
     */
    public static HashMap<File, ArrayList<String>> grep(String regex, File[] files, boolean stopAfterFirstMatch) {
        Grep g = new Grep(regex);
        g.setFirstMatchOnly(stopAfterFirstMatch);
        HashMap<File, ArrayList<String>> res = new HashMap<File, ArrayList<String>>();
        for (File f : files) {

            try {
                ArrayList<String> lines = g.grep(f);
                res.put(f, lines);
            } catch (IOException x) {
                System.err.println(f + ": " + x);
            }
        }
        return res;
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static ArrayList<String> grep(String regex, String fpath, boolean stopAfterFirstMatch) {
        Grep g = new Grep(regex);
        g.setFirstMatchOnly(stopAfterFirstMatch);
        File f = new File(fpath);
        try {
            return g.grep(f);
        } catch (IOException x) {
            System.err.println(f + ": " + x);
        }
        return null;
    }

    /**
     * Grep a charbuffer and return array of strings
     * 
     * @param f
     * @param cb
     * @return
     */
    private ArrayList<String> grep(File f, CharBuffer cb) {
        Matcher lm = linePattern.matcher(cb); // Line matcher
        Matcher pm = null; // Pattern matcher
        int lines = 0;
        ArrayList<String> mlines = new ArrayList<String>();
        while (lm.find()) {
            lines++;
            CharSequence cs = lm.group(); // The current line
            // One pattern matcher is created once and reset for each line, instead of a new one
            // per line.
            if (pm == null)
                pm = pattern.matcher(cs);
            else
                pm.reset(cs);
            if (pm.find()) {
                // copy the matching line
                String line = new StringBuffer(cs).toString();
                mlines.add(line);
                if (firstMatchOnly)
                    return mlines;
            }

            // Stops once the last line reaches the end of the buffer.
            if (lm.end() == cb.limit()) break;
        }
        return mlines;
    }

    /**
     * Maps the whole file read-only and decodes it into memory at once.
     */
    private ArrayList<String> grep(File f) throws IOException {
        FileInputStream fis = new FileInputStream(f);
        FileChannel fc = fis.getChannel();
        try {
            int sz = (int) fc.size();
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, sz);
            CharBuffer cb = decoder.decode(bb);
            return grep(f, cb);
        } finally {
            fc.close();
        }
    }

    /**
     * @return the firstMatchOnly
     */
    public boolean isFirstMatchOnly() {
        return firstMatchOnly;
    }

    /**
     * @param firstMatchOnly
     *            the firstMatchOnly to set
     */
    public void setFirstMatchOnly(boolean firstMatchOnly) {
        this.firstMatchOnly = firstMatchOnly;
    }
}
