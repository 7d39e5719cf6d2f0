/*
 * Reads the result list of an R statistical test out of a live Rserve session and copies its named
 * elements into a Java result object. Each method evaluates the given R variable name, which must
 * already hold a test result left there earlier on the same connection, then looks up elements by
 * the names defined in StatisticalTestResultI. The simple variant reads eight elements; the Fisher
 * variant reads six, leaving out statistic and parameter. A type mismatch on any element stops the
 * read and is rethrown as an RserveException.
 */
package org.renveno.cg.utilitytools.utils.stats;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.renveno.cg.utilitytools.utils.stats.impl.FisherTestResult;
import org.renveno.cg.utilitytools.utils.stats.impl.SimpleTestResult;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.RList;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

public class TestResultsFactory {
	private static Logger log = Logger.getLogger(TestResultsFactory.class) ;
	
	public static SimpleTestResult getSimpleTestResult(RConnection c, String resultVariableName) throws RserveException
	{
		
		SimpleTestResult r= new SimpleTestResult() ;
		
		try {
			// The name is evaluated as an R expression, so it must yield an R list such as the one
			// returned by t.test; each element is then converted with asDouble or asString.
			RList l =c.eval(resultVariableName).asList() ;
			r.setPValue(l.at(StatisticalTestResultI.RTEST_PROP_PVALUE).asDouble());
			
			r.setStatistic(l.at(StatisticalTestResultI.RTEST_PROP_STATISTIC).asDouble());
			r.setParameter(l.at(StatisticalTestResultI.RTEST_PROP_PARAMETER).asDouble());
			r.setConfidenceInterval(l.at(StatisticalTestResultI.RTEST_PROP_CONFIDENCE_INTERVAL).asDouble());
			r.setEstimate(l.at(StatisticalTestResultI.RTEST_PROP_ESTIMATE).asDouble());
			r.setNullValue(l.at(StatisticalTestResultI.RTEST_PROP_NULL_VALUE).asDouble());
			r.setAlternative(l.at(StatisticalTestResultI.RTEST_PROP_ALTERNATIVE).asString());
			r.setMethod(l.at(StatisticalTestResultI.RTEST_PROP_METHOD).asString());
		
		
		} catch (REXPMismatchException e) {
			log.error(ExceptionUtil.getStackTrace(e)) ;
			// Wrapping the mismatch keeps the method to the single Rserve exception type that
			// AbstractStatisticalTest.processResults declares, while the full stack trace is still
			// logged above.
			throw new RserveException(c, "Retrieving test result (variable "+  resultVariableName + ") failed. Original REngineException message: "+e.getMessage()) ;
		}
		return r ;
	}
	

	public static FisherTestResult getFisherTestResult(RConnection c, String resultVariableName) throws RserveException
	{
		
		FisherTestResult r= new FisherTestResult() ;
		RList l=null ;
		try {
			 l =c.eval(resultVariableName).asList() ;
			r.setPValue(l.at(StatisticalTestResultI.RTEST_PROP_PVALUE).asDouble());
			// Statistic and parameter are not read here, so the FisherTestResult keeps whatever
			// values it starts with for them.
			r.setConfidenceInterval(l.at(StatisticalTestResultI.RTEST_PROP_CONFIDENCE_INTERVAL).asDouble());
			r.setEstimate(l.at(StatisticalTestResultI.RTEST_PROP_ESTIMATE).asDouble());
			r.setNullValue(l.at(StatisticalTestResultI.RTEST_PROP_NULL_VALUE).asDouble());
			r.setAlternative(l.at(StatisticalTestResultI.RTEST_PROP_ALTERNATIVE).asString());
			r.setMethod(l.at(StatisticalTestResultI.RTEST_PROP_METHOD).asString());
		
		} catch (REXPMismatchException e)
		{
			
			log.error(ExceptionUtil.getStackTrace(e)) ;
			throw new RserveException(c, "Retrieving test result (variable "+  resultVariableName + ") failed. Original REngineException message: "+e.getMessage()) ;
		}
		return r ;
	}

}
