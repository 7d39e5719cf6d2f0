/*
 * Test result with statistic and parameter null, so toString omits both.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

public class FisherTestResult extends SimpleTestResult {
	
	public FisherTestResult(){
		super();
		statistic=null;
		parameter=null;
	}

}
