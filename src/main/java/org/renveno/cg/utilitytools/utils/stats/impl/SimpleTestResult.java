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
	
	@Override
	public String toString(){
		StringBuffer s = new StringBuffer();
    s.append(new StringBuilder("method : ").append(getMethod()).toString())
     .append("\n")
     .append(new StringBuilder("alternative : ").append(getAlternative()).toString())
     .append("\n")
     .append(new StringBuilder("p.value : ").append(pValue).toString())
     .append("\n")
     .append(new StringBuilder("null.value : ").append(nullValue).toString())
     .append("\n")
     .append(new StringBuilder("estimate : ").append(estimate).toString())
     .append("\n");
    // Parameter and statistic print only when set; the other unset fields print as "null".
    if (parameter != null)
			s.append(new StringBuilder("parameter : ").append(getParameter()).toString())
			 .append("\n");
		if (statistic != null)
			s.append(new StringBuilder("statistic : ").append(getStatistic()).toString())
			 .append("\n");
		s.append(new StringBuilder("conf.int : ").append(confidenceInterval).toString())
		 .append("\n")
		 .append(new StringBuilder("conf.level : ").append(confidenceLevel).toString())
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

	/**
	 * Setters take primitives, so they cannot put a field back to null. Subclasses assign null
	 * directly instead, as FisherTestResult does.
	 */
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

	public void setConfidenceLevel(double confidenceLevel) {
		this.confidenceLevel = confidenceLevel;
	}


}
