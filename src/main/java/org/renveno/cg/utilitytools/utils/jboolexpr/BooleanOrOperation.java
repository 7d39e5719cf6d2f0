/*
 * Joins two non-null boolean nodes with a logical OR: booleanValue combines their values with
 * short-circuit ||, and toString prints the pair in parentheses, as "(a||b)".
 */
package org.renveno.cg.utilitytools.utils.jboolexpr;

final class BooleanOrOperation
    implements IBoolean
{
    private IBoolean leftIBoolean;
    private IBoolean rightIBoolean;
    
    BooleanOrOperation (IBoolean newLeftIBoolean, IBoolean newRightIBoolean)
    {
    	// Rejecting null here keeps booleanValue and toString from ever meeting a null operand.
    	if (newLeftIBoolean == null || newRightIBoolean == null)
     	{
    		throw (new IllegalArgumentException("an operand is null"));
     	}

    	leftIBoolean = newLeftIBoolean;
    	rightIBoolean = newRightIBoolean;
    }

	public boolean booleanValue ()
    {
    	// The right operand is not evaluated when the left one is already true.
    	return (leftIBoolean.booleanValue() || rightIBoolean.booleanValue());
    }
	
	public String toString ()
    {
		StringBuffer buffer = new StringBuffer ();
		
    	buffer.append ("(");
    	buffer.append (leftIBoolean);
    	buffer.append ("||");
    	buffer.append (rightIBoolean);
    	buffer.append (")");
    	
    	return buffer.toString();
    }
}
