/*
 * Two static conversions: Integers to their decimal strings in iteration order, and a string set
 * to a new list in natural ascending order.
 */
package org.renveno.cg.utilitytools.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CollectionUtils {

    public static Collection<String> toStrings(Collection<Integer> v) {
        ArrayList<String> l = new ArrayList<String>(v.size());
        for (Integer i : v) {
            l.add(i.toString());
        }
        return l;
    }

    public static List<String> asOrderList(Set<String> set) {
        List<String> l = new ArrayList<String>(set);
        Collections.sort(l);
        return l;
    }
}
