/*
 * Calls the parser directly, with no Android runtime, and compares the whole token list, so any
 * missing or extra implied × fails.
 */
package com.valratix.studio.calculator.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

public class CheckErrorsTest {

    private static void assertTokens(String expression, String... tokens) throws Exception {
        // The expression doubles as the failure message.
        assertEquals(expression, Arrays.asList(tokens),
                new CheckErrors(expression).parseExpressionIntoInput());
    }

    @Test
    public void keyTextsBecomeTheTokensRpnReads() throws Exception {
        assertTokens("sinh⁻¹(1)÷tan⁻¹(2.5)", "sinh⁻¹", "(", "1", ")", "÷", "tan⁻¹", "(", "2.5", ")");
        assertTokens("2×10^3ℙ1ℂ1", "2", "×", "10", "^", "3", "ℙ", "1", "ℂ", "1");
        assertTokens("e^E+Ans–Ran#", "e", "^", "E", "+", "Ans", "-", "Ran#");
        assertTokens("3!+50%", "3", "!", "+", "50", "%");
    }

    @Test
    public void minusWithNoValueBeforeItIsASign() throws Exception {
        assertTokens("–3+5", "-3", "+", "5");
        assertTokens("2×(–.5)", "2", "×", "(", "-.5", ")");
        // π is not a number, so the sign becomes -1 ×.
        assertTokens("–π", "-1", "×", "π");
    }

    @Test
    public void valuesSideBySideAreMultiplied() throws Exception {
        assertTokens("2π", "2", "×", "π");
        assertTokens("2sin(30)", "2", "×", "sin", "(", "30", ")");
        assertTokens("(1)(3)", "(", "1", ")", "×", "(", "3", ")");
        // ! keeps a value pending, so the 2 after it is multiplied, and so on along the row.
        assertTokens("3!2AnsA", "3", "!", "×", "2", "×", "Ans", "×", "A");
    }

    @Test
    public void bracketsLeftOpenCloseAtTheEnd() throws Exception {
        assertTokens("2^(2", "2", "^", "(", "2", ")");
        assertTokens("((1", "(", "(", "1", ")", ")");
    }

    @Test
    public void syntaxErrorsThrow() {
        // Each has one fault: an operator at the end or start, two operators in a row, an empty or
        // unmatched bracket, a postfix sign with no value, a lone sign, two points, or text that
        // matches no key, as "sin" without its bracket.
        for (String bad : new String[]{"1+", "×2", "1×÷2", "1+)", "1)", "()", "(!", "%", "–",
                "1.2.3", "1#", "sin2"}) {
            try {
                new CheckErrors(bad).parseExpressionIntoInput();
                fail(bad + " was accepted");
            } catch (Exception expected) {
                // a syntax error
            }
        }
    }
}
