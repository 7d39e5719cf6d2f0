package org.renveno.cg.utilitytools.utils.jboolexpr;

/**
 * A boolean expression whose && and || operations are grouped from the right:
 * "true || false && false" is read as "(true||(false&&false))".
 */
final class BooleanExpressionRL
    extends BooleanExpression
{
    BooleanExpressionRL (String booleanExpression)
    	throws MalformedBooleanException
    {
    	iBoolean = read (booleanExpression, true);
    }
}
