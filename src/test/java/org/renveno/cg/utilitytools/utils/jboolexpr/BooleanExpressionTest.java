/*
 * Checks that BooleanExpression parses text made of true, false, ||, && and ! into a tree that
 * booleanValue evaluates and toString prints fully parenthesised. readLeftToRight groups chained
 * operators from the left and readRightToLeft from the right, with no precedence between && and
 * ||. Malformed text throws MalformedBooleanException.
 */
package org.renveno.cg.utilitytools.utils.jboolexpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BooleanExpressionTest {

	@Test
	public void readsLeftToRightAndRightToLeft() throws Exception {
		// Left grouping gives (true||false)&&false, which is false; right grouping gives
		// true||(false&&false), which is true.
		BooleanExpression lr = BooleanExpression.readLeftToRight("true || false && false");
		assertFalse(lr.booleanValue());
		assertEquals("((true||false)&&false)", lr.toString());
		BooleanExpression rl = BooleanExpression.readRightToLeft("true || false && false");
		assertTrue(rl.booleanValue());
		assertEquals("(true||(false&&false))", rl.toString());
	}

	@Test
	public void negatesOperandsAndGroupsParentheses() throws Exception {
		// Surrounding spaces are ignored, and ! applies to the next operand or parenthesised
		// group.
		BooleanExpression e = BooleanExpression.readLeftToRight(" !true || !(false || false) ");
		assertTrue(e.booleanValue());
		assertEquals("((!true)||(!(false||false)))", e.toString());
		assertFalse(BooleanExpression.readRightToLeft("(true || false) && !true").booleanValue());
	}

	@Test
	public void rejectsMalformedExpressions() {
		// Covers empty and blank text, an unknown word, dangling operators, unbalanced
		// parentheses, two operands with no operator, and a lone !.
		for (String text : new String[] { "", "  ", "maybe", "true &&", "&& true", "(true || false", "true)",
				"true false", "!" }) {
			try {
				BooleanExpression.readLeftToRight(text);
				fail("accepted: " + text);
			} catch (MalformedBooleanException expected) {
			}
		}
	}
}
