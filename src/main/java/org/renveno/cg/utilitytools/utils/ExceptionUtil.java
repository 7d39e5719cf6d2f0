package org.renveno.cg.utilitytools.utils;

/**
 * Helpers for exception handling.
 * 
 * @see BaseException
 */
public class ExceptionUtil {

    /**
     * Returns the full printed trace of e, causes included, as one string.
     */
    public static String getStackTrace(Exception e) {
        return BaseException.getStackTrace(e);
    }
}
