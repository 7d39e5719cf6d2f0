/*
 * Checked exception with an optional detail message passed unchanged to Exception.
 */
package org.renveno.cg.utilitytools.utils;

public class JobRunnerException extends Exception {

    public JobRunnerException() {
        super();
    }

    public JobRunnerException(String jobOutputStream) {
        super(jobOutputStream);
    }
}
