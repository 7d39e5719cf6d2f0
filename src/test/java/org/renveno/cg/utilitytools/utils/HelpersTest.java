/*
 * Each test drives one helper class through typical calls and edge cases. StringUtil is checked
 * for joining, slicing and in-place edits of arrays and lists, and KeyValue for parsing, equality,
 * hashing and sort order. CollectionUtils and ReflectionUtil are checked for conversions, constant
 * lookup and bean copying. Bean supplies a class with a no-argument constructor and getter/setter
 * pairs for cloneBean.
 */
package org.renveno.cg.utilitytools.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.renveno.cg.utilitytools.utils.stats.StatisticalTestResultI;

/**
 * String, key/value, collection and reflection helpers.
 */
public class HelpersTest {

    @Test
    public void mergesAndEditsStrings() {
        String[] a = { "a", "b", "c", "d" };
        assertEquals("a,b,c,d", StringUtil.mergeArray(a, ","));
        // mergeArray takes a start and an exclusive end, so 1 to 3 joins b and c, while
        // subArray(a, 1, 2) also yields the two elements b and c.
        assertEquals("b-c", StringUtil.mergeArray(a, "-", 1, 3));
        assertArrayEquals(new String[] { "b", "c" }, StringUtil.subArray(a, 1, 2));
        assertArrayEquals(new String[] { "a", "b", "c", "d", "e" }, StringUtil.mergeArrays(a, new String[] { "e" }));
        List<String> l = new ArrayList<String>(Arrays.asList("x", "y", "z"));
        assertEquals("x;y;z", StringUtil.mergeList(l, ";"));
        assertEquals("y;z", StringUtil.mergeList(l, ";", 1, 3));
        assertEquals("1+2", StringUtil.mergeIntList(Arrays.asList(1, 2), "+"));
        assertEquals("1|x", StringUtil.mergeObjectList(Arrays.asList(1, "x"), "|"));
        // Only the outer quotes are removed; the inner one stays.
        assertEquals("a\"b", StringUtil.trimForQuotes("\"a\"b\""));

        String[] b = { " p ", "q" };
        // These edit the array in place: first trimmed, then prefixed, then suffixed.
        StringUtil.spaceTrimArray(b);
        StringUtil.prepandAllWith(b, "<");
        StringUtil.appendAllWith(b, ">");
        assertArrayEquals(new String[] { "<p>", "<q>" }, b);
        // The list overload also replaces the list's elements in place.
        StringUtil.appendAllWith(l, "!");
        assertEquals(Arrays.asList("x!", "y!", "z!"), l);
        // A single space counts as valid, while empty and null don't.
        assertTrue(StringUtil.isValid(" "));
        assertFalse(StringUtil.isValid(""));
        assertFalse(StringUtil.isValid(null));
    }

    @Test
    public void parsesComparesAndSortsKeyValues() {
        KeyValue kv = new KeyValue("name=x", "=");
        assertEquals("name", kv.getKey());
        assertEquals("x", kv.getValue());
        // Text without the separator gives an empty value.
        assertEquals("", new KeyValue("alone", "=").getValue());
        // With true, the quotes around the value are removed.
        assertEquals("v", new KeyValue("k", "\"v\"", true).getValue());
        try {
            // A text that splits into three parts makes the constructor throw
            // ArrayIndexOutOfBoundsException.
            new KeyValue("a=b=c", "=");
            fail("three parts accepted");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        // A parsed pair and a directly built pair with the same key and value are equal and hash
        // alike, so the set holds two entries.
        Set<KeyValue> set = new HashSet<KeyValue>(Arrays.asList(kv, new KeyValue("name", "x", false), new KeyValue("name", "y", false)));
        assertEquals(2, set.size());
        // Equality compares key with key and value with value, so swapping them breaks it. The
        // next check shows that equal hash codes aren't enough.
        assertFalse(kv.equals(new KeyValue("x", "name", false)));
        // "Aa" and "BB" share a hash code
        assertFalse(new KeyValue("Aa", "x", false).equals(new KeyValue("BB", "x", false)));
        // Sorting orders by key first, then by value: b=1, a=2, a=1 becomes a=1, a=2, b=1.
        List<KeyValue> sorted = Arrays.asList(new KeyValue("b=1", "="), new KeyValue("a=2", "="), new KeyValue("a=1", "="));
        Collections.sort(sorted);
        assertEquals(Arrays.asList(new KeyValue("a=1", "="), new KeyValue("a=2", "="), new KeyValue("b=1", "=")), sorted);
    }

    @Test
    public void convertsCollections() {
        // toStrings keeps element order, while asOrderList returns the set's elements sorted.
        assertEquals(Arrays.asList("3", "1"), CollectionUtils.toStrings(Arrays.asList(3, 1)));
        Set<String> set = new HashSet<String>(Arrays.asList("b", "c", "a"));
        assertEquals(Arrays.asList("a", "b", "c"), CollectionUtils.asOrderList(set));
    }

    /**
     * Public and static, with a public no-argument constructor and property accessors, which is
     * the shape cloneBean is given to copy.
     */
    public static class Bean {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Test
    public void readsConstantsAndClonesBeans() {
        // The result is the set of values of the constants whose names start with the prefix.
        assertEquals(new TreeSet<String>(Arrays.asList("p.value", "parameter")),
                ReflectionUtil.getConstantsStartingWith(StatisticalTestResultI.class, "rtest_prop_p"));

        Bean bean = new Bean();
        bean.setName("n");
        bean.setCount(3);
        Bean clone = (Bean) ReflectionUtil.cloneBean(bean);
        // The copy is a new instance that holds the same property values.
        assertNotSame(bean, clone);
        assertEquals("n", clone.getName());
        assertEquals(3, clone.getCount());
        try {
            // cloneBean must fail with a RuntimeException when given a KeyValue.
            ReflectionUtil.cloneBean(new KeyValue("k", "v", false));
            fail("cloned a class without a default constructor");
        } catch (RuntimeException expected) {
        }
    }
}
