/*
 * Holds what an R test returned (p-value, statistic, null value, estimate, confidence interval and
 * level, parameter, method and alternative) plus values the calling test sets afterwards. Setters
 * take primitives and store them boxed. The confidence interval is held as a single double.
 * BinomialTest, for instance, sets statistic to its success count and parameter to its trial
 * count.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

import org.renveno.cg.utilitytools.utils.stats.StatisticalTestResultI;

/**
 * Generic holder for results of a statistical test.
 */
public class SimpleTestResult  implements StatisticalTestResultI{
	
	/**
	 * Fields are boxed, so unset values stay null. The getters return primitives, so reading an
	 * unset field throws NullPointerException on unboxing; toString reads the fields instead.
	 */
	protected Double pValue;
	
	/**
	 * Left null unless a test sets it, so FisherTestResult results print no statistic line.
	 */
	protected Double statistic			= null;
	
	protected Double nullValue;
	
	protected Double estimate;
	
	protected Double confidenceInterval;
	
	protected Double parameter			= null;
	
	protected String method;
	
	protected String alternative;
	
	protected Double confidenceLevel;
	
	public SimpleTestResult () {
	}
	
	/**
	 * pValue, nullValue, estimate, confidenceInterval and confidenceLevel are read directly and
	 * print "null" when unset. Parameter and statistic go through their getters, so they are
	 * printed only when non-null to avoid the unboxing exception.
	 */
	@Override
	public String toString(){
		StringBuffer s = new StringBuffer();
    s.append("method : " + getMethod())
     .append("\n")
     .append("alternative : " + getAlternative())
     .append("\n")
     .append("p.value : " + pValue)
     .append("\n")
     .append("null.value : " + nullValue)
     .append("\n")
     .append("estimate : " + estimate)
     .append("\n");
    if (parameter != null)
			s.append("parameter : " + getParameter())
			 .append("\n");
		if (statistic != null)
			s.append("statistic : " + getStatistic())
			 .append("\n");
		s.append("conf.int : " + confidenceInterval)
		 .append("\n")
		 .append("conf.level : " + confidenceLevel)
		 .append("\n");
		return s.toString();
	}
	
  @Override
  public double getPValue(){
    return pValue;
  }
  
	@Override
	public double getStatistic(){
	    return statistic;
	}

	public void setPValue(double value){
	   pValue = value;
	}
	
	public void setStatistic(double statistic) {
		this.statistic = statistic;
	}

	public void setAlternative(String alternative) {
		this.alternative = alternative;
	}

	public void setConfidenceInterval(double confidenceInterval) {
		this.confidenceInterval = confidenceInterval;
	}

	public void setEstimate(double estimate) {
		this.estimate = estimate;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setNullValue(double nullValue) {
		this.nullValue = nullValue;
	}

	public void setParameter(double parameter) {
		this.parameter = parameter;
	}

	@Override
	public String getAlternative() {
		return alternative;
	}

	@Override
	public double getConfidenceInterval() {
		return confidenceInterval;
	}

	@Override
	public double getEstimate() {
		return estimate;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public double getNullValue() {
		return nullValue;
	}

	@Override
	public double getParameter() {
		return parameter;
	}

	@Override
	public double getConfidenceLevel() {
		return confidenceLevel;
	}

	/**
	 * The statistical tests call this after filling the result, copying in the level they passed
	 * to R.
	 */
	public void setConfidenceLevel(double confidenceLevel) {
		this.confidenceLevel = confidenceLevel;
	}


}
