package org.renveno.cg.utilitytools.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * String Helper
 * 
 */
public class StringUtil {

    /**
     * check if the string starts and ends with quotes and trim it if it's the case.
     * 
     * @param s
     */
    public static String trimForQuotes(String s) {
        int start = s.startsWith("\"") ? 1 : 0;
        int stop = s.length() > start && s.endsWith("\"") ? s.length() - 1 : s.length();
        s = s.substring(start, stop);
        return s;
    }

    /**
     * Return a string
     * 
     * @param a
     * @param sep
     * @return
     */
    public static String mergeArray(String[] a, String sep) {
        return mergeArray(a, sep, 0, a.length);

    }

    /**
     * return a subarray from array.
     * 
     * @param src
     * @param from
     * @param to
     * @return
     */
    public static String[] subArray(String[] src, int from, int to) {
        int length = to - from + 1;
        String[] res = new String[length];
        System.arraycopy(src, from, res, 0, length);
        return res;
    }

    /**
     * Return a string
     * 
     * @param a
     * @param sep
     * @return
     */
    public static String mergeList(List<String> a, String sep) {
        return mergeList(a, sep, 0, a.size());
    }

    /**
     * Null elements become the text "null".
     */
    public static String mergeIntList(List<Integer> a, String sep) {
        ArrayList<String> b = new ArrayList<>(a.size());
        for (int i = 0; i < a.size(); i++) {
            b.add(a.get(i) + "");
        }
        return mergeList(b, sep, 0, a.size());
    }

    /**
     * Return a string
     * 
     * @param a
     * @param sep
     * @return
     */
    public static String mergeObjectList(List<? extends Object> a, String sep) {
        String s = "";
        for (int i = 0; i < a.size(); i++) {
            if (i > 0) s += sep;
            s += a.get(i).toString();
        }
        return s;
    }

    /**
     * Return a string
     * 
     * @param a
     * @param sep
     * @return
     */
    public static String mergeList(List<String> a, String sep, int from, int to) {
        String s = "";
        for (int i = from; i < to; i++) {
            if (i > from) s += sep;
            s += a.get(i);
        }
        return s;

    }

    /**
     * copy const String[] in new String ans concat them
     * 
     * @param a
     * @param b
     * @return
     */
    public static String[] mergeArrays(String[] a, String[] b) {
        String c[] = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Add the prefix at the beginning of each item of the array
     * 
     * @param a
     * @param prefix
     */
    public static void prepandAllWith(String[] a, String prefix) {
        for (int i = 0; i < a.length; i++) {
            a[i] = prefix + a[i];
        }
    }

    /**
     * Add the suffix at the end of each item of the array
     * 
     * @param a
     * @param suffix
     */
    public static void appendAllWith(String[] a, String suffix) {
        for (int i = 0; i < a.length; i++) {
            a[i] += suffix;
        }
    }

    /**
     * Add the suffix at the end of each item of the list
     * 
     * @param a
     * @param suffix
     */
    public static void appendAllWith(List<String> a, String suffix) {
        for (int i = 0; i < a.size(); i++) {
            a.set(i, a.get(i) + suffix);
        }
    }

    /**
     * Return a string
     * 
     * @param a
     * @param sep
     * @return
     */
    public static String mergeArray(String[] a, String sep, int from, int to) {
        String s = "";
        for (int i = from; i < to; i++) {
            if (i > from) s += sep;
            s += a[i];
        }
        return s;

    }

    /**
     * trim leading and trailing whitespace of each item of a String array
     * 
     * @param a
     */
    public static void spaceTrimArray(String[] a) {
        for (int i = 0; i < a.length; i++) {
            a[i] = a[i].trim();
        }
    }

    /**
     * Check if a string isn't empty
     * 
     * @param s
     * @return
     */
    public static boolean isValid(String s) {
        if (s != null && s.length() > 0) {
            return true;
        }
        return false;
    }
}
