package org.renveno.cg.utilitytools.utils.jboolexpr;

/**
 * This is the interface of the object that is returned from reading a boolean expression. 
 * It encapsulates the elements of the boolean and allows you to recalculate the boolean 
 * expression if some of the elements required for the boolean expression where changed.
 * @see BooleanExpression
 */
interface IBoolean
{
    /**
     * Evaluated on each call; BooleanNotOperation recomputes from its operand instead of caching.
     */
    public boolean booleanValue ();    
}
