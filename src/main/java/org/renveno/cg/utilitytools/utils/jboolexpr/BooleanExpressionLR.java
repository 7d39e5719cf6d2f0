package org.renveno.cg.utilitytools.utils.jboolexpr;

/**
 * A boolean expression whose && and || operations are grouped from the left:
 * "true || false && false" is read as "((true||false)&&false)".
 */
final class BooleanExpressionLR
    extends BooleanExpression
{
    BooleanExpressionLR (String booleanExpression)
    	throws MalformedBooleanException
    {
    	iBoolean = read (booleanExpression, false);
    }
}
