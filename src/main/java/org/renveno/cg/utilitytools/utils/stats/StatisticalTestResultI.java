package org.renveno.cg.utilitytools.utils.stats;

/**
 * Objects that implement this interface represent statistical test results
 * It basically corresponds to the list of elements returned when a statistical test must be executed 
 * in R environment.
 * 
 * Implementation of this interface should let consumers access all fields 
 * of interest that are usually returned by R statistical tests. 
 */
public interface StatisticalTestResultI {
	
	/**
	 * Component names of an R test result list; TestResultsFactory looks them up by these exact
	 * keys, dots included.
	 */
	public final static String RTEST_PROP_PVALUE="p.value" ;
	public final static String RTEST_PROP_STATISTIC="statistic" ;
	public final static String RTEST_PROP_PARAMETER="parameter" ;
	public final static String RTEST_PROP_CONFIDENCE_INTERVAL="conf.int" ;
	public final static String RTEST_PROP_CONFIDENCE_LEVEL="conf.level" ;
	public final static String RTEST_PROP_ESTIMATE="estimate" ;
	public final static String RTEST_PROP_NULL_VALUE="null.value" ;
	public final static String RTEST_PROP_ALTERNATIVE="alternative" ;
	public final static String RTEST_PROP_METHOD="method" ;
	
	/**
	 * Each numeric field is one double, so R components holding several values are reduced to one.
	 */
	public double getNullValue() ;
	public double getConfidenceLevel() ;
	public double getEstimate() ;
	
	public double getStatistic() ;
	/**
	 * In R conf.int holds two bounds; this single double keeps only the one the factory reads.
	 */
	public double getConfidenceInterval() ;
	public double getParameter() ;
	public double getPValue() ;
	public String getMethod() ;
	public String getAlternative();

}
