/*
 * Counts how many input numbers fall into each of a series of equal-width intervals. Constructors
 * copy the input into a double array and record its minimum and maximum. Both getBins overloads
 * store from, to, step and binNumber in fields, build labels when none are given, and count. The
 * bin-count overload derives the step and then delegates to the step overload. The result is a
 * LinkedHashMap from label to count, kept in label order.
 */
package org.renveno.cg.utilitytools.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class BinMaker {
    private static Logger log = Logger.getLogger(BinMaker.class);

    protected double[] values;
    protected boolean inputWasInteger = false;
    protected double max;
    protected double min;

    protected double from;
    protected double to;

    protected int evaluatedValueNumber;
    protected int binNumber;
    protected double step;

    public BinMaker(double[] values) {
        super();
        this.values = values;
        initMinMax();
    }

    public BinMaker(int[] values) {
        super();
        this.values = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            this.values[i] = values[i];
        }
        inputWasInteger = true;
        initMinMax();
    }

    public BinMaker(List<Integer> values) {
        super();
        this.values = new double[values.size()];
        for (int i = 0; i < values.size(); i++) {
            this.values[i] = values.get(i).doubleValue();
        }
        inputWasInteger = true;
        initMinMax();
    }

    private void initMinMax() {
        // An empty input makes values[0] throw ArrayIndexOutOfBoundsException, so at least one
        // value is needed.
        min = values[0];
        max = values[0];
        // get min max
        for (int i = 1; i < values.length; i++) {
            if (values[i] > max) max = values[i];
            if (values[i] < min) min = values[i];
        }
    }

    public HashMap<String, Integer> getDistributionByBinNumber(String[] classLabels, int binNumber) {
        // Uses the min and max found at construction, or those set later, as the range.
        return getBins(classLabels, binNumber, min, max);
    }

    public HashMap<String, Integer> getDistributionByBinSize(String[] classLabels, double step) {
        return getBins(classLabels, step, min, max);
    }

    /**
     * The number of classes is known
     * 
     * @param classLabels
     * @param binNumber
     * @param from
     * @param to
     * @return
     */
    public HashMap<String, Integer> getBins(String[] classLabels, int binNumber, double from, double to) {
        if (to < from) { throw new IllegalArgumentException("to is less than from : to=" + to + ", from=" + from); }

        this.from = from;
        this.to = to;
        this.binNumber = binNumber;
        // Example: from 0, to 10 and 4 bins give a step of 2.5.
        this.step = (to - from) / binNumber;

        log.debug("from " + from + " , to " + to + "; step: " + step + " ; bins: " + binNumber);
        // Labels are built here only when none are given, so the step overload below gets a
        // non-null array and does not build them again.
        if (classLabels == null) {
            classLabels = generateClasseLabels();
        }

        return getBins(classLabels, step, from, to);
    }

    private String[] generateClasseLabels() {
        String[] classLabels;
        classLabels = new String[binNumber];
        for (int i = 0; i < binNumber; i++) {
            // Each label is the lower bound of its bin as text, e.g. from 0 with step 2.5 gives
            // "0.0", "2.5", "5.0", "7.5".
            classLabels[i] = (from + i * step) + "";
        }
        return classLabels;
    }

    /**
     * The size of the classes is known
     * 
     * @param classLabels
     * @param step
     * @param from
     * @param to
     * @return
     */
    public HashMap<String, Integer> getBins(String[] classLabels, double step, double from, double to) {
        if (to < from) { throw new IllegalArgumentException("to is less than from : to=" + to + ", from=" + from); }
        this.from = from;
        this.to = to;
        // Reset on every call, so it counts only the values that fell inside from and to in this
        // call.
        this.evaluatedValueNumber = 0;

        this.step = step;
        // Rounding up keeps a partial last bin: from 0 to 10 with step 3 gives 3.33, so 4 bins.
        this.binNumber = (int) Math.ceil((to - from) / step);

        log.debug("from " + from + " , to " + to + "; step: " + step + " ; bins: " + binNumber);
        if (classLabels == null) {
            classLabels = generateClasseLabels();
        }

        // prepare data collector
        HashMap<String, Integer> classes = new LinkedHashMap<String, Integer>(binNumber);
        // Keys come from classLabels, so supplied labels decide the keys. A repeated label becomes
        // a single key.
        for (int i = 0; i < classLabels.length; i++) {
            classes.put(classLabels[i], 0);
        }

        // put into class
        for (double value : values) {
            if (value >= to) continue;
            if (value < from) continue;

            evaluatedValueNumber++;

            double oriVal = value;
            log.debug("val=" + value);

            // Both branches compute value minus from, i.e. the offset of the value from the lower
            // bound.
            if (from < 0) {
                value += Math.abs(from);
            } else {
                value -= Math.abs(from);
            }
            double t = value;
            log.debug(t);
            t = t / step;
            log.debug(t);
            // The bin number is 1-based. A non-integer t rounds up, and an integer t is raised by
            // one, so each bin holds its lower edge. With from 0 and step 2.5: 3 gives t=1.2 and
            // bin 2 ("2.5"), 5 gives t=2 and bin 3 ("5.0"), and 0 gives bin 1.
            int binNum = (int) Math.ceil(t);
            log.debug("bin is " + binNum);
            if ((int) Math.floor(t) == binNum) {
                binNum++;
            }
            String className = null;
            try {
                // Supplied labels fewer than the bins a value reaches make this index fail; the
                // error is logged with the values involved and rethrown.
                className = classLabels[binNum - 1];
            } catch (ArrayIndexOutOfBoundsException e) {
                log.error(ExceptionUtil.getStackTrace(e));
                log.error("i=" + value + " ; t=" + t + " ; binNum=" + binNum);
                log.error(oriVal + " => class: " + className);
                throw e;
            }

            // className always comes from classLabels, all of which were put with zero above, so
            // get returns a count.
            int val = classes.get(className);
            val++;
            classes.put(className, val);
        }
        return classes;
    }

    /**
     * @return the binNumber
     */
    public int getBinNumber() {
        return binNumber;
    }

    /**
     * @param binNumber
     *            the binNumber to set
     */
    public void setBinNumber(int binNumber) {
        // getBins recomputes this value on every call, so setting it affects only getBinNumber
        // until the next call.
        this.binNumber = binNumber;
    }

    /**
     * @return the evaluatedValueNumber
     */
    public int getEvaluatedValueNumber() {
        return evaluatedValueNumber;
    }

    /**
     * @param evaluatedValueNumber
     *            the evaluatedValueNumber to set
     */
    public void setEvaluatedValueNumber(int evaluatedValueNumber) {
        this.evaluatedValueNumber = evaluatedValueNumber;
    }

    public double getFrom() {
        return from;
    }

    /**
     * @param from
     *            the from to set
     */
    public void setFrom(double from) {
        this.from = from;
    }

    /**
     * @return the max
     */
    public double getMax() {
        return max;
    }

    /**
     * @param max
     *            the max to set
     */
    public void setMax(double max) {
        // Read as the upper bound by getDistributionByBinNumber and getDistributionByBinSize.
        this.max = max;
    }

    /**
     * @return the min
     */
    public double getMin() {
        return min;
    }

    /**
     * @param min
     *            the min to set
     */
    public void setMin(double min) {
        // Read as the lower bound by the two getDistribution methods.
        this.min = min;
    }

    /**
     * @return the step
     */
    public double getStep() {
        return step;
    }

    /**
     * @param step
     *            the step to set
     */
    public void setStep(double step) {
        this.step = step;
    }

    public double getTo() {
        return to;
    }

    /**
     * @param to
     *            the to to set
     */
    public void setTo(double to) {
        this.to = to;
    }

    /**
     * @return the values
     */
    public double[] getValues() {
        // Returns the internal array itself.
        return values;
    }

    /**
     * @param values
     *            the values to set
     */
    public void setValues(double[] values) {
        // min and max are not recomputed here; they keep their earlier values until set.
        this.values = values;
    }
}
