package org.renveno.cg.utilitytools.utils.jboolexpr;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The tree read from the expression text, set by the subclass constructors.
     */
    IBoolean iBoolean;

	public boolean booleanValue ()
    {
    	return iBoolean.booleanValue();
    }

	public String toString ()
    {
    	return iBoolean.toString();
    }

	/**
	 * Reads an expression of true, false, ! (not), && (and), || (or) and parentheses, white
	 * space ignored. ! applies to the operand right after it; && and || have the same priority,
	 * so a sequence of them is grouped from the left or from the right.
	 * @param booleanExpression
	 * @param rightToLeft
	 * @return the tree of the expression
	 * @throws MalformedBooleanException if the text is not a boolean expression
	 */
    static IBoolean read (String booleanExpression, boolean rightToLeft)
    	throws MalformedBooleanException
    {
    	if (booleanExpression == null)
    	{
    		throw (new MalformedBooleanException("booleanExpression is null"));
    	}
    	String text = booleanExpression.replaceAll("\\s", "");
    	int[] position = {0};
    	IBoolean result = readSequence (text, position, rightToLeft);
    	if (position[0] < text.length())
    	{
    		throw (new MalformedBooleanException("Unexpected '"+text.substring(position[0])+"' in "+booleanExpression));
    	}
    	return result;
    }

    /**
     * Reads operands joined by && or || from position on, up to a closing parenthesis or the end.
     */
    private static IBoolean readSequence (String text, int[] position, boolean rightToLeft)
    	throws MalformedBooleanException
    {
    	List<IBoolean> operands = new ArrayList<IBoolean>();
    	List<String> operators = new ArrayList<String>();
    	operands.add(readOperand (text, position, rightToLeft));
    	while (text.startsWith("&&", position[0]) || text.startsWith("||", position[0]))
    	{
    		operators.add(text.substring(position[0], position[0] + 2));
    		position[0] += 2;
    		operands.add(readOperand (text, position, rightToLeft));
    	}
    	IBoolean result;
    	if (rightToLeft)
    	{
    		result = operands.get(operands.size() - 1);
    		for (int i = operators.size() - 1; i >= 0; i--)
    		{
    			result = combine (operands.get(i), operators.get(i), result);
    		}
    	}
    	else
    	{
    		result = operands.get(0);
    		for (int i = 0; i < operators.size(); i++)
    		{
    			result = combine (result, operators.get(i), operands.get(i + 1));
    		}
    	}
    	return result;
    }

    private static IBoolean combine (IBoolean left, String operator, IBoolean right)
    {
    	return operator.equals("&&") ? new BooleanAndOperation(left, right) : new BooleanOrOperation(left, right);
    }

    /**
     * Reads true, false, a negated operand or a sequence in parentheses.
     */
    private static IBoolean readOperand (String text, int[] position, boolean rightToLeft)
    	throws MalformedBooleanException
    {
    	if (text.startsWith("!", position[0]))
    	{
    		position[0]++;
    		return new BooleanNotOperation(readOperand (text, position, rightToLeft));
    	}
    	if (text.startsWith("(", position[0]))
    	{
    		position[0]++;
    		IBoolean inner = readSequence (text, position, rightToLeft);
    		if (!text.startsWith(")", position[0]))
    		{
    			throw (new MalformedBooleanException("Missing ')' in "+text));
    		}
    		position[0]++;
    		return inner;
    	}
    	for (String value : new String[]{"true", "false"})
    	{
    		if (text.startsWith(value, position[0]))
    		{
    			position[0] += value.length();
    			return new Boolean(value.equals("true"));
    		}
    	}
    	throw (new MalformedBooleanException("Operand expected at position "+position[0]+" of "+text));
    }

}
