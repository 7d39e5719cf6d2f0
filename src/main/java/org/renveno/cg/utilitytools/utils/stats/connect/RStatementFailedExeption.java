/*
 * Exception that keeps the R statement that failed, and whose localized message names that
 * statement instead of the message passed to the constructor.
 */
package org.renveno.cg.utilitytools.utils.stats.connect;

import org.renveno.cg.utilitytools.utils.BaseException;

public class RStatementFailedExeption extends BaseException {

	protected String rStatement ;
	public RStatementFailedExeption(String rStatement,String message) {
		super(message);
		this.rStatement=rStatement ;
	}
public RStatementFailedExeption(String rStatement,Throwable t) {
		super(t);
		this.rStatement=rStatement ;
	}
	
	/**
	 * Throwable.toString uses this method, so printed exceptions show the statement rather than
	 * the constructor message.
	 */
	@Override
	public String getLocalizedMessage() {

		return "Rserve failed to execute the following statement : "+this.rStatement ;
	}
	
	public String getRStatement()
	{
		return this.rStatement ;
	}
	
	public void setRStatement(String statement)
	{
		this.rStatement=statement ;
	}

}
