package org.renveno.cg.utilitytools.utils;

/**
 * A simple Key/value couple, mainly useful to put datas in HashSets or sort them.
 * 
 */
public class KeyValue implements Comparable<KeyValue> {
    protected String key = "";
    protected String value = "";

    /**
     * enter a line, a split char, get a key and a value (equals and hashcode are directly
     * attributed, no factory)
     * 
     * @param toSplit
     * @param separator
     */
    public KeyValue(String toSplit, String separator) {
        String[] s = toSplit.split(separator);
        if (s.length > 2) {
            throw new ArrayIndexOutOfBoundsException("input string '" + toSplit
                    + "' does not split in a unique key/value pair using '" + separator + "' as separator");
        }
        if (s.length == 2) {
            key = s[0];
            value = s[1];
        }
        if (s.length == 1) {
            key = s[0];
            value = "";
        }
    }

    /**
     * With trimQuotes a null value throws NullPointerException.
     */
    public KeyValue(String key, String value, boolean trimQuotes) {
        this.key = key;
        this.value = value;
        if (trimQuotes) {
            this.value = trimForQuotes(this.value);
        }
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * check if the string starts and ends with quotes and trim it if it's the case.
     * 
     * @param s
     */
    protected static String trimForQuotes(String s) {
        return StringUtil.trimForQuotes(s);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || obj.getClass() != this.getClass()) {
            return false;

        } else {
            // equal when both key and value are equal, nulls included.
            KeyValue o = (KeyValue) obj;
            return (key == null ? o.key == null : key.equals(o.key))
                    && (value == null ? o.value == null : value.equals(o.value));
        }
    }

    @Override
    public int hashCode() {

        int hash = 9;
        // in case of null values for the given field, the hashcode for that
        // field will be 0.

        hash = 31 * hash + (null == key ? 0 : key.hashCode());
        hash = 31 * hash + (null == value ? 0 : value.hashCode());

        return hash;
    }

    @Override
    public int compareTo(KeyValue o) {
        int r = key.compareTo(o.getKey());
        if (r == 0) {
            r = value.compareTo(o.getValue());
        }
        return r;
    }
}
