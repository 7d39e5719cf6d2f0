package org.renveno.cg.utilitytools.utils.jboolexpr;

/**
 * Thrown when a text can't be read as a boolean expression.
 * @see BooleanExpression
 */
public class MalformedBooleanException
    extends Exception
{
    public MalformedBooleanException (String message)
    {
    	super (message);
    }
}
