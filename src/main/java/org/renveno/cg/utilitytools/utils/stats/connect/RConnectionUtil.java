/*
 * Wraps Rserve evaluation so failures surface as RStatementFailedExeption carrying the failed R
 * statement; importRLib loads an R package through the same path.
 */
package org.renveno.cg.utilitytools.utils.stats.connect;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

public class RConnectionUtil  {
	private static Logger log = Logger.getLogger(RConnectionUtil.class) ;
	
	public static void importRLib(RConnection c, String lib) throws RStatementFailedExeption
	{
	 // The package name is placed inside single quotes, e.g. "MASS" gives library('MASS').
	 String stat="library('"+lib+"')"  ;
	 voidEval(c,stat)  ;
		 
	}
	
	
	public static void voidEval(RConnection c, String cmd) throws RStatementFailedExeption
	{
		try {
			c.voidEval(cmd) ;
		} catch (RserveException e) {
			log.error(ExceptionUtil.getStackTrace(e)) ;
			throw new RStatementFailedExeption(cmd, "voidEval() failed when trying to evaluate "+cmd);
		}
	}

}
