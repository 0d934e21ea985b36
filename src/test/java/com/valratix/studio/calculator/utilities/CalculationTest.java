/*
 * Checks whole expressions, typed as screen text, against the strings ShuntingYard.calculate
 * returns, covering precedence, functions, postfix signs and the two error texts.
 */
package com.valratix.studio.calculator.utilities;

import static org.junit.Assert.assertEquals;

import com.valratix.studio.calculator.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ShuntingYard and RPN behind "=", in degrees, with the indicators and preferences of a started
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    @Before
    public void startInDegrees() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void assertResult(String expected, String expression) {
        // The expression is the assertion message, so a failure names it.
        assertEquals(expression, expected, new ShuntingYard(expression).calculate());
    }

    @Test
    public void examplesComeBack() {
        assertResult("7", "1+2×3");
        assertResult("0.5", "sin(30)");
        // The unclosed bracket is closed at the end: 2^2.
        assertResult("4", "2^(2");
        assertResult("2", "–3+5");
        assertResult("-6", "2×–3");
        assertResult("3", "(1+2");
        assertResult("6.283185307179586", "2π");
        assertResult("Syntax ERROR", "1+");
        assertResult("Syntax ERROR", "1)");
    }

    @Test
    public void operatorsBindByPrecedenceAndAssociativity() {
        assertResult("4", "8–3–1");
        assertResult("2", "8÷2÷2");
        // ^ is right-associative: 2^(3^2) = 2^9 = 512, not 8^2 = 64.
        assertResult("512", "2^3^2");
        assertResult("18", "2×3^2");
        assertResult("20", "5ℙ2");
        assertResult("10", "5ℂ2");
        // ℂ binds tighter than ×: 2×(5ℂ2)×2 = 2×10×2 = 40.
        assertResult("40", "2×5ℂ2×2");
    }

    @Test
    public void functionsAndPostfixOperators() {
        assertResult("6", "3!");
        assertResult("0.5", "50%");
        assertResult("4", "√(16)");
        assertResult("2", "log(100)");
        assertResult("0", "sin(180)");
        assertResult("90", "sin⁻¹(1)");
        assertResult("0.3", ".1+.2");
        // Results are rounded to 15 significant digits, which turns .1+.2 into 0.3 and keeps large
        // ones in exponent form.
        assertResult("1.23456789012345E20", "123456789012345678901");
    }

    @Test
    public void factorialOfAFractionOrANegativeIsAMathError() {
        assertResult("1", "0!");
        assertResult("Math ERROR", "2.5!");
        assertResult("Math ERROR", "(–2)!");
        // Choosing 7 out of 5 is a math error for both ℙ and ℂ.
        assertResult("Math ERROR", "5ℙ7");
        assertResult("Math ERROR", "5ℂ7");
    }

    @Test
    public void unstoredVariablesReadAsZero() {
        // B has never been stored, so it reads as 0.
        assertResult("1", "B+1");
    }
}
