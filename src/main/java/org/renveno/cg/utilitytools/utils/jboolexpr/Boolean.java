package org.renveno.cg.utilitytools.utils.jboolexpr;

/**
 * This represents an immutable boolean that satisfies the {@link IBoolean} 
 * interface
 * @see org.renveno.cg.utilitytools.utils.jboolexpr.BooleanExpression
 * 
 * @todo The constructor and the boolean read method are not publicly visible as
 * we might need to implement a cach in the {@link BooleanExpression} class
 *	
 */
final class Boolean
    implements IBoolean
{
	/**
	 * Set only by the constructor and never changed, so booleanValue always returns the value
	 * given at construction.
	 */
	private boolean booleanValue;
    
    Boolean (boolean newBooleanValue)
    {
    	booleanValue = newBooleanValue;
    }
    
    public boolean booleanValue ()
    {
    	return booleanValue;	
    }
    
    public String toString ()
    {
    	return ""+ booleanValue;	
    }
}
