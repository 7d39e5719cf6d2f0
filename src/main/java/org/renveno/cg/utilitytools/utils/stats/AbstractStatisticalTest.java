package org.renveno.cg.utilitytools.utils.stats;

import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.stats.connect.RTransaction;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Base for R statistical tests: subclasses set R variables, give the test expression and turn the
 * R result list into a StatisticalTestResultI.
 */
public abstract class AbstractStatisticalTest extends RTransaction {
	protected AbstractStatisticalTest(String host,int port)
	{
		super(host,port) ;
	}
	protected AbstractStatisticalTest()
	{
		super() ;
	}
	private static Logger log = Logger.getLogger(AbstractStatisticalTest.class) ;
	
	public final static String ALTERNATIVE_LESS="less" ;
	public final static String ALTERNATIVE_GREATER="greater" ;
	public final static String ALTERNATIVE_TWO_SIDED="two.sided" ;
	/**
	 * The values R tests take for their alternative argument; TreeSet lookup is case-sensitive.
	 */
	public static TreeSet<String> alternatives= new TreeSet<String>();
	static
	{
		alternatives.add(ALTERNATIVE_GREATER) ;
		alternatives.add(ALTERNATIVE_LESS) ;
		alternatives.add(ALTERNATIVE_TWO_SIDED) ;
	}
	
	protected String alternative=ALTERNATIVE_TWO_SIDED ;
	protected boolean standalone=true ;
	/**
	 * Null counts as invalid; any string outside alternatives, even one differing only in case, is
	 * rejected.
	 */
	protected boolean isValidAlternative()
	{
		if (this.alternative==null)
			return false ;
		
		return  alternatives
						.contains(this.alternative) ;
					
	}
	
	public String getAlternative()
	{
		return this.alternative ;
	}
	
	public void setAlternative(String alternative)
	{
		this.alternative=alternative ;
	}
	
	
	/**
	 * By convention, the R Environment variable that contains test results 
	 * is the name of the test, with every whitespace character replaced 
	 * by the . character
	 * 
	 * @return the R variable name holding the test results
	 */
	public String getTestVarName()
	{
		String s= this.getTestName() ;
		s=s.replaceAll("\\s", ".")  ;	
		return s ;
		
	}
	
	protected abstract void  prepareAssignments(RConnection c) throws RserveException ;
	
	/**
	 * The expression is built for testVarName so processResults can read the result back under the
	 * same name.
	 */
	protected void execTest(RConnection c, String testVarName) throws RserveException
	{
		String e = this.getRTestExpression(testVarName) ;
		log.debug(e) ;
		c.voidEval(e) ;
	}
	
	/**
	 * Processes results and returns them as a StatisticalTestResultI
	 * @param c
	 * @param resultsVariableName
	 * @throws RserveException
	 */
	protected abstract StatisticalTestResultI processResults(RConnection c, String resultsVariableName) throws RserveException ;
	  
	
	/**
	 * A live c is adopted and left open for the caller; a null or closed c makes the test open its
	 * own connection and close it afterwards.
	 */
	public StatisticalTestResultI execute(String resultsVariableName, RConnection c) throws RserveException
	{
		if (c == null || ! c.isConnected())
		{
			standalone=true ; 
		}
		else
		{
			this.connection=c ;
			standalone=false ;
		}
		 c= this.getRconnection() ;
		 // A connection opened here is closed even when the test fails.
		 try
		 {
			 // Assignments go over the same connection first, so the test expression can use what they
			 // set.
			 prepareAssignments(c) ;
		 
			 // A null name falls back to getTestVarName, e.g. "Fisher exact test" becomes
			 // "Fisher.exact.test".
			 String s= (resultsVariableName==null)?this.getTestVarName():resultsVariableName ;
			 execTest(c,s) ;
		 
		 
			 return processResults(c,s)  ;
		 }
		 finally
		 {
			if (standalone)
			{
				c.close();
			}
		 }
	}
	
	public StatisticalTestResultI execute() throws RserveException
	{
		return this.execute(this.getTestVarName(), null) ;
	}

	
	public abstract String getRTestExpression(String resultsVariableName) ;
	public abstract String getTestName() ;
	public abstract String getTestDescription() ;
	
}
