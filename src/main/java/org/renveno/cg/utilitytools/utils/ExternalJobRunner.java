package org.renveno.cg.utilitytools.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

/**
 * Holds the output of child streams. The one-element arrays act as holders that the reader threads
 * can write into.
 */
public abstract class ExternalJobRunner {
    private static Logger log = Logger.getLogger(ExternalJobRunner.class);

    protected String[] errMsg = new String[1];
    protected String[] outMsg = new String[1];

    public abstract String run(String cmd, String input) throws JobRunnerException;

    /**
     * Read all lines of a stream in a separate thread and store them in msg[0]
     * 
     * @param msg
     * @param in
     * @return the started thread; join it before reading msg[0]
     */
    protected Thread readStreamParallel(final String[] msg, final InputStream in) {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    BufferedReader read = new BufferedReader(new InputStreamReader(in));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = read.readLine()) != null) {
                        if (sb.length() > 0) sb.append('\n');
                        sb.append(line);
                    }
                    msg[0] = sb.toString();
                } catch (Exception e) {
                    log.warn(e);
                }
            }
        };

        // start thread
        t.start();
        return t;
    }

    /**
     * Copies the stream line by line into fileout, replacing any existing content, on its own
     * thread. Both reader and file are closed when it ends, even on error. Returns the started
     * thread; join it before reading fileout.
     */
    protected Thread printFileStreamParallel(final InputStream in, final String fileout) {
        Thread t = new Thread() {
            @Override
            public void run() {
                BufferedReader read = null;

                PrintWriter pw = null;
                try {
                    read = new BufferedReader(new InputStreamReader(in));
                    // open a file
                    pw = new PrintWriter(fileout);

                    // and print
                    String l;
                    while ((l = read.readLine()) != null) {
                        pw.println(l);
                    }
                } catch (Exception e) {
                    log.warn(ExceptionUtil.getStackTrace(e));
                } finally {
                    if (read != null) {
                        try {
                            read.close();
                        } catch (IOException e) {
                            log.warn(ExceptionUtil.getStackTrace(e));
                        }
                    }
                    if (pw != null) {
                        pw.close();
                    }
                }
            }
        };

        // start thread
        t.start();
        return t;
    }

}
