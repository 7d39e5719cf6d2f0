/*
 * Checked exception whose message can grow after construction: addMessage appends each extra text
 * on a new line, and getMessage returns the constructor message followed by those lines. A static
 * helper renders any exception's stack trace as a string.
 */
package org.renveno.cg.utilitytools.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * Base exception class providing common functionalities, type not mandatory !
 * 
 * 
 */
public class BaseException extends Exception {
    private static final long serialVersionUID = -3684888800571968704L;

    public BaseException() {
        super();
    }

    public BaseException(final Throwable cause) {
        super(cause);
    }

    public BaseException(final String msg) {
        super(msg);
    }

    /**
     * Messages added after construction, each on a line of its own.
     */
    private String addedMessages = "";

    public void addMessage(final String message) {
        addedMessages = addedMessages.concat("\n" + message);
    }

    @Override
    public String getMessage() {
        return addedMessages.isEmpty() ? super.getMessage() : super.getMessage() + addedMessages;
    }

    public static String getStackTrace(final Exception e) {
        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        // The auto-flushing PrintWriter pushes each printed line into the byte buffer, so toString
        // below sees the whole trace.
        e.printStackTrace(new PrintWriter(writer, true));
        return writer.toString();
    }
}
