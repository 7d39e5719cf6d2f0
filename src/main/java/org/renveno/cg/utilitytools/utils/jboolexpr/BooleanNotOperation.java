/*
 * Negates one wrapped IBoolean, evaluating it again on each booleanValue call, and prints it as
 * (!x).
 */
package org.renveno.cg.utilitytools.utils.jboolexpr;

final class BooleanNotOperation
    implements IBoolean
{
    private IBoolean iBoolean;
    
    BooleanNotOperation (IBoolean newIBoolean)
    {
    	// A null operand is refused here, so booleanValue and toString never meet a null reference
    	// later.
    	if (newIBoolean == null)
     	{
    		throw (new IllegalArgumentException("newIBoolean is null"));
     	}

       	iBoolean = newIBoolean;
    }

	public boolean booleanValue ()
    {
    	return (!iBoolean.booleanValue());
    }
	
	public String toString ()
    {
		StringBuffer buffer = new StringBuffer ();
		
    	buffer.append ("(");
    	buffer.append ("!");
    	buffer.append (iBoolean);
    	buffer.append (")");
    	
    	return buffer.toString();
    }
}
