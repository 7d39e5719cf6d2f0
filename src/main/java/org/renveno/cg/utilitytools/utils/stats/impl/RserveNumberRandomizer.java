/*
 * Draws random integers by having an Rserve session evaluate R's sample call, then shifts each
 * value down by one so results start at zero. The connection either comes from the caller or is
 * opened through the connection factory by the no-argument constructor, and every call reuses it
 * until closeRConnection releases it.
 */
package org.renveno.cg.utilitytools.utils.stats.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.renveno.cg.utilitytools.utils.stats.NumberRandomizer;
import org.renveno.cg.utilitytools.utils.stats.connect.RConnectionFactory;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Get a list of random integers using rserve
 * 
 *
 */
public class RserveNumberRandomizer implements NumberRandomizer{
	
	private static Logger log = Logger.getLogger(RserveNumberRandomizer.class);
	
	protected RConnection rconn = null;
	
	public RserveNumberRandomizer(){
		super();
		this.initRConnection();
	}
	
	public RserveNumberRandomizer(RConnection conn){
		this.rconn = conn;
	}

	/**
	 * @see org.renveno.cg.utilitytools.utils.stats.NumberRandomizer#getRandomIntegers(boolean, int, int)
	 */
	@Override
	public List<Integer> getRandomIntegers(boolean replace, int max, int sampleNumber){
		String rep = replace ? "TRUE" : "FALSE";
		try {
			// For example, max 5, sampleNumber 3 and no replacement gives the expression
			// sample(5,3,replace=FALSE), which R answers with values drawn from 1 to 5.
			int[] rdm = rconn.eval(new StringBuilder("sample(").append(max)
															.append(",")
															.append(sampleNumber)
															.append(",replace=")
															.append(rep)
															.append(")")
															.toString()).asIntegers();
			ArrayList<Integer> res = new ArrayList<Integer>(rdm.length);
			// Subtracting one maps R's 1-based values onto [0, max[, so an R result of 2,5,1
			// becomes 1,4,0.
			for (int i =0 ; i<rdm.length; i++)
				res.add(rdm[i]-1);
			return res;
		} catch (REXPMismatchException e) {
			log.error(ExceptionUtil.getStackTrace(e));
			throw new RuntimeException(new RserveException(rconn,
					"Original REXPMismatchException message: " + e.getMessage()));
		} catch (RserveException e){
			throw new RuntimeException(e);
		} 
	}

	public void closeRConnection(){
		if (rconn != null)
			rconn.close();
	}
	
	/**
	 * Fails fast when the factory hands back no connection, so later eval calls never meet a null
	 * connection.
	 */
	private void initRConnection(){
		// Connect to the server
		
		RConnectionFactory f = RConnectionFactory.getRConnectionFactory();
		this.rconn = f.getRconnection();
		if (rconn == null){
			throw new RuntimeException("Failed to open connection with server");
		}
	}
}
