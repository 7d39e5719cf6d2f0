package org.renveno.cg.utilitytools.utils.jboolexpr;

/**
 * This is a class that allows you to read a boolean expression and return the
 * value as a {@link IBoolean} object. The {@link IBoolean}object will allow you to 
 * recalculate the value if some paramters in the original expression where
 * changed.
 * @see IBoolean
 * 
 */
public abstract class BooleanExpression 
    implements IBoolean	
{
	
    /**
     * Package-private, so subclasses can only live in this package; callers get instances through
     * the static read methods.
     */
    BooleanExpression()
    {	
    }

	/**
	 * Read a boolean expression using the left to right operation order.
	 * @param booleanExpression
	 * @return
	 */
    public static BooleanExpression readLeftToRight (String booleanExpression)
    	throws MalformedBooleanException
    {
    	// Only the constructor is called here, so any MalformedBooleanException comes from parsing
    	// the string in it.
    	return new BooleanExpressionLR (booleanExpression);
    }
    
	/**
	 * Read a boolean expression using the right to left operation priority 
	 * @return
	 */
    public static BooleanExpression readRightToLeft (String booleanExpression)
    	throws MalformedBooleanException
    {
    	return new BooleanExpressionRL (booleanExpression);
    }

}
