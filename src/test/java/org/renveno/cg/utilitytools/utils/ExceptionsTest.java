/*
 * Checks that BaseException joins each added message to the earlier ones with a newline, and that
 * ExceptionUtil.getStackTrace renders a throwable in the standard printed form, with its frames
 * and its cause.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExceptionsTest {

    @Test
    public void addsMessagesOnLinesOfTheirOwn() {
        BaseException e = new BaseException("first");
        assertEquals("first", e.getMessage());
        e.addMessage("second");
        e.addMessage("third");
        assertEquals("first\nsecond\nthird", e.getMessage());
    }

    @Test
    public void printsFullStackTrace() {
        String trace = ExceptionUtil.getStackTrace(new RuntimeException("outer", new IllegalStateException("inner")));
        assertTrue(trace, trace.startsWith("java.lang.RuntimeException: outer"));
        // The text must include the frame of this very test method.
        assertTrue(trace, trace.contains("at " + getClass().getName() + ".printsFullStackTrace("));
        assertTrue(trace, trace.contains("Caused by: java.lang.IllegalStateException: inner"));
    }
}
