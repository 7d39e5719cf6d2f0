package org.renveno.cg.utilitytools.utils;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * Classes helping for investigation with the java reflection machinery.
 * 
 * @see java.lang.reflect.Field
 */

public class ReflectionUtil {
    private static Logger log = Logger.getLogger(ReflectionUtil.class);

    /**
     * get field constant form a class
     * 
     * @param c
     *            a class
     * @return values of constant types in this calss
     */
    public static Set<String> getConstantsStartingWith(Class<?> c, String prefix) {

        TreeSet<String> fields = new TreeSet<>();
        try {

            log.debug(c.toString());
            // Get the declared fields of the class
            Field[] fieldlist = c.getDeclaredFields();

            // traverse all the fields and get the data from the fields
            for (int i = 0; i < fieldlist.length; i++) {
                Field fld = fieldlist[i];

                // check if it starts with our prefix
                if (fld.getName().startsWith(prefix.toUpperCase())) {

                    String a_value = (String) fld.get(null);

                    fields.add(a_value);

                    log.debug(fld.getName() + " : KEEP");

                }
            }

        } catch (IllegalAccessException e) {
            // Only the message is kept. The original exception is not attached as cause.
            throw new RuntimeException(e.getMessage());
        }
        return fields;
    }

    /**
     * Any failure is logged and rethrown unchecked with the original as cause.
     */
    public static Object cloneBean(Object o) {
        try {
            return BeanUtils.cloneBean(o);
        } catch (Exception e) {
            log.error(ExceptionUtil.getStackTrace(e));
            throw new RuntimeException(e);
        }
    }
}
