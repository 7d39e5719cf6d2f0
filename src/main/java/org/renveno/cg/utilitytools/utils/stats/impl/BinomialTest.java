package org.renveno.cg.utilitytools.utils.stats.impl;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.renveno.cg.utilitytools.utils.stats.AbstractStatisticalTest;
import org.renveno.cg.utilitytools.utils.stats.TestResultsFactory;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Exact binomial test of a simple null hypothesis about 
 * the probability of success in a Bernoulli experiment.
 */
public class BinomialTest extends AbstractStatisticalTest {
 	
 	private static Logger log = Logger.getLogger(BinomialTest.class);
 	
 	/** 
	 * Y ≤ yobs.  This is the sum of the binomial probabilities 
	 * of all possible number of successes  from 0 to  the observed value.   
	 * Consequently, the left-sided p-value represents the likelihood that Y is 
	 * less than or equal to yobs:  Pr(Y ≤ yobs).
	 */
	public static final String ALTERNATIVE_LESS = "less";
	/**
	 * Y ≥ yobs.  This is the sum of the binomial probabilities of all possible 
	 * number of successes from the observed value to n  (the size of the experiment).
	 * Consequently, the right-sided p-value represents the likelihood that Y is 
	 * greater than or equal to yobs:  Pr(Y ≥ yobs). 
	 */
	public static final String ALTERNATIVE_GREATER = "greater";
	/**
	 * In this case the approach to hypothesis testing and to estimation of the p-value 
	 * can be viewed in at least four different ways:
	 * 
	 * 	The p-value is (a) the sum of all binomial probabilities that have values equal to 
	 * 	or less than the observed binomial probability of yobs; or (b) the probability that 
	 * 	the absolute value difference of Y from its expectation is greater than or equal to 
	 * 	the absolute value difference of yobs from its expectation  
	 */
	public static final String ALTERNATIVE_TWO_SIDED = "two.sided";
  
  protected int successNumber 		= 0;
  protected int trialNumber 		= 0;
  protected double observedProbability 	= 0.5;
  protected double confidenceLevel 		= 0.95;
  
  /**
   * 
   * @param successNumber
   * @param trialNumber
   * @param observedProbability  probability of success
   * @param confidenceLevel
   * @param alternative
   * @see org.renveno.cg.utilitytools.utils.stats.impl.BinomialTest.ALTERNATIVE_LESS
   * @see org.renveno.cg.utilitytools.utils.stats.impl.BinomialTest.ALTERNATIVE_GREATER
   * @see org.renveno.cg.utilitytools.utils.stats.impl.BinomialTest.ALTERNATIVE_TWO_SIDED
   */
  public BinomialTest(int successNumber, int trialNumber, double observedProbability, double confidenceLevel, String alternative){
  	// Sets the counts through the two-argument form first and then overrides its defaults. Only
  	// this form sets alternative; the two-argument form leaves it as inherited.
  	this(successNumber, trialNumber);
  	this.observedProbability = observedProbability;
  	this.alternative = alternative;
  	this.confidenceLevel = confidenceLevel;
  }
	
  /**
   * Defaults are :
   *  positive observed probability : 0.5, 
   *  confidence level : 0.95
   * @param successNumber
   * @param trialNumber
   */
  public BinomialTest(int successNumber, int trialNumber){
  	this.successNumber = successNumber;
  	this.trialNumber = trialNumber;
  }
	
  @Override
  protected void prepareAssignments(RConnection c) throws RserveException  {
    try {
      // R has no scalars, so each value goes over as a one-element vector. The names x, n, p and
      // alt must match those used in getRTestExpression.
      c.assign("x",new int[] { successNumber});
      c.assign("n",new int[] { trialNumber });
      // confidenceLevel is not assigned as a variable. It is written into the expression text
      // instead.
      c.assign("p",new double[] {observedProbability});
      
      c.assign("alt",alternative);
    } catch (REngineException e) {
      log.error(ExceptionUtil.getStackTrace(e));
      throw new RserveException(c,
          "Assigning test variables failed." + 
                    " Original REngineException message: " + e.getMessage());
    }
  }
  
  @Override
  public String getRTestExpression(String testVarName) {
  	testVarName = (testVarName == null ? this.getTestVarName() : testVarName);
	  // A null name falls back to getTestVarName(). The level is inlined through Double's string
	  // form, so 0.95 becomes "conf.level=0.95".
	  return String.valueOf(testVarName).concat("<-binom.test(x,n,p,alternative=alt, conf.level="+confidenceLevel+")");
  }
  
  /**
  *  Process the results
  */
  @Override
  protected SimpleTestResult processResults(RConnection c, String testVarName) throws RserveException {
  	// Statistic and parameter are overwritten with the Java-side counts. For example, 7 successes
  	// in 20 trials gives statistic 7.0 and parameter 20.0.
  	SimpleTestResult r = TestResultsFactory.getSimpleTestResult(c, testVarName);
    r.setStatistic(successNumber);
    r.setParameter(trialNumber);
    // The level is copied from this object rather than read back from R.
    r.setConfidenceLevel(confidenceLevel);
    return r;
  }
  
  @Override
  public String getTestDescription() {
    return "Performs an exact test of a simple null hypothesis about the probability of success in a Bernoulli experiment.";
  }

  @Override
  public String getTestName() {
    return "Exact Binomial Test";
  }

}
