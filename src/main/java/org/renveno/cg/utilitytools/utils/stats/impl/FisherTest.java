package org.renveno.cg.utilitytools.utils.stats.impl;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.renveno.cg.utilitytools.utils.stats.AbstractStatisticalTest;
import org.renveno.cg.utilitytools.utils.stats.TestResultsFactory;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Performs Fisher's exact test for testing the null of independence of rows and columns in a contingency table with fixed marginals
 * 
 * fisher.test(x, p = NULL, alternative = "greater", ...)
 *	Arguments
 *	  x	 either a two-dimensional contingency table in matrix form, or a factor object.
 *	  y	 a factor object; ignored if x is a matrix
 *	  workspace	 an integer specifying the size of the workspace used in the network algorithm 
 *	  		in units of 4 bytes.
 *	  p	 hypothesized probabilities for the contingency table.
 *	  alternative	 indicates the alternative hypothesis and must be one of "two.sided", "greater"  or "less". 
 *	  		You can specify just the initial letter. 
 *	  conf.level	 the confidence level for the returned confidence interval. Only used for the 2 by 2 case.
 *	 	  simulate.p.value	 a logical indicating whether to compute p-values by 
 *	    			Monte Carlo simulation, in larger than 2 by 2 tables.
 *	  B	 an integer specifying the number of replicates used in the Monte Carlo test.
 *	  ...	 further arguments to be passed to or from methods.
 * 
 */
public class FisherTest extends AbstractStatisticalTest {
 	
 	private static Logger log = Logger.getLogger(FisherTest.class);
 	
 	/**
	 * This is the sum of the hypergeometric probabilities 
	 * of all possible number of successes from 0 to the observed value.  
	 * Consequently, the left-sided p-value represents the likelihood that Y is 
	 * less than or equal to yobs:  Pr(Y ≤ yobs).  
	 * 
	 * This choice is obvious when there is prior evidence that deleterious 
	 * mutations in candidate genes are less likely in a disease group than 
	 * in controls.
	 */
	public static final String ALTERNATIVE_LESS = "less";
	/**
	 * This is the sum of the hypergeometric 
	 * probabilities of all possible number of successes from the observed value to M.  
	 * Consequently, the right-sided p-value represents the likelihood that Y is 
	 * greater than or equal to yobs:  Pr(Y ≥ yobs).  
	 * 
	 * This choice is obvious when there is prior evidence that deleterious 
	 * mutations in candidate genes are less likely in control group samples 
	 * than in subjects with stroke.
   * This tends to be the default, particularly when one is carrying 
   * out the test to its completion by "hand".
	 */
	public static final String ALTERNATIVE_GREATER = "greater";
				

	/**
	 * In this case, there is no prior knowledge sufficient to specify 
	 * which group of subjects could have more excess deleterious burden.  
	 * Consequently, the p-value is (a) the sum of all hypergeometric 
   * probabilities that have values equal to or less than the observed 
   * hypergeometric probability of yobs; or (b) the probability that the 
   * absolute value difference of Y from its expectation is greater than 
   * or equal to the absolute value difference of yobs from its expectation
   * 
   * This tends to be the default when the test is being run by software.
	 */
	public static final String ALTERNATIVE_TWO_SIDED = "two.sided";
  
  /**
   * matrix(x, nr = 2) fills column by column, so the order of these four counts fixes the table
   * layout. For example, x = {3, 7, 10, 80} gives rows (3, 10) and (7, 80), with the sample counts
   * in the first column.
   */
  protected int positive_in_sample 		= 0;
  protected int negative_in_sample 		= 0;
  protected int remaining_positive_in_pop 	= 0;
  protected int population_without_sample_nor_positives = 0;
  protected double confidenceLevel 		= 0.95;
  

  public FisherTest(int positive_in_sample, 
  								int negative_in_sample, 
  								int remaining_positive_in_pop, 
  								int population_without_sample_nor_positives, 
  								String alternative, 
  								Double confidenceLevel){
  	this.positive_in_sample = positive_in_sample;
  	this.negative_in_sample = negative_in_sample;
  	this.remaining_positive_in_pop = remaining_positive_in_pop;
  	this.population_without_sample_nor_positives = population_without_sample_nor_positives;
  	// A null level keeps 0.95. A null alternative becomes "greater" rather than R's own two.sided
  	// default.
  	if (confidenceLevel != null)
  		this.confidenceLevel = confidenceLevel.doubleValue();
    if (alternative != null)
    	this.alternative = alternative;
    else
      this.alternative = ALTERNATIVE_GREATER; 
  }
	
  public FisherTest(int positive_in_sample, 
			int negative_in_sample, 
			int remaining_positive_in_pop, 
			int population_without_sample_nor_positives){
		// Uses the defaults: alternative "greater" and confidence level 0.95.
		this(positive_in_sample, 
				negative_in_sample, 
  				remaining_positive_in_pop, 
  				population_without_sample_nor_positives, 
  				null, null);
	}
  
  @Override
  protected void prepareAssignments(RConnection c) throws RserveException  {
    try {
      // Keep this order; it decides which counts share a row or a column in the 2 by 2 table.
      c.assign("x", new int[] {positive_in_sample, 
      						negative_in_sample, 
      						remaining_positive_in_pop, 
      						population_without_sample_nor_positives});
    } catch (REngineException e) {
      log.error(ExceptionUtil.getStackTrace(e));
      throw new RserveException(c,
          "Assigning int[] to variable x failed." + 
                    " Original REngineException message: " + e.getMessage());
    }
    // This sits outside the try, so a failure here propagates without the log entry above.
    c.assign("alt",alternative);
  }
  
  @Override
  public String getRTestExpression(String testVarName) {
  	testVarName = (testVarName == null ? this.getTestVarName() : testVarName);
	  // The level is inlined through Double's string form, as in BinomialTest, and copied onto the
	  // result afterwards.
	  return String.valueOf(testVarName).concat("<-fisher.test(matrix(x,nr = 2),alternative=alt, conf.level="+confidenceLevel+")");
  }
  
  /**
   * Flatten the results and convert to java 
   * @see AbstractStatisticalTest#processResults(org.rosuda.REngine.Rserve.RConnection, java.lang.String)
   */
  @Override
  protected FisherTestResult processResults(RConnection c, String testVarName) throws RserveException {
  	// Fields are read from the R object stored under testVarName, so the expression must already
  	// have been evaluated.
  	FisherTestResult r = TestResultsFactory.getFisherTestResult(c, testVarName);
    r.setConfidenceLevel(confidenceLevel);
    return r;
  }
  
  @Override
  public String getTestDescription() {
    return "Performs Fisher's exact test for testing the null of independence of rows and columns in a contingency table with fixed marginals.";
  }

  @Override
  public String getTestName() {
    return "Exact Fisher Test";
  }

}
