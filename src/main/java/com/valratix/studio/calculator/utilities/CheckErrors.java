/*
 * Scans the expression once from left to right, at each position trying a number, then a function
 * key text, then a constant or variable, then a bracket, a postfix sign or an operator, and
 * appends tokens to one list. Two pieces of state drive every choice: afterValue decides whether
 * an operator is binary, whether a minus is a sign and whether a hidden × goes in, while
 * openBrackets counts brackets still to close. The list and both counters belong to the instance
 * and are never reset, so a second call appends to the first result.
 */
package com.valratix.studio.calculator.utilities;

import com.valratix.studio.calculator.interfaces.Constant;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns the text on the screen into the infix tokens that ShuntingYard reads, spelled as RPN
 * spells them. Every syntax error throws, and calculate() reports it as "Syntax ERROR".
 */
public class CheckErrors {
    /**
     * Function keys' texts. Each ends with its "(", so none is a prefix of another.
     */
    private static final List<String> FUNCTIONS = Arrays.asList(Constant.HYP_INVERSE_SIN,
            Constant.HYP_INVERSE_COS, Constant.HYP_INVERSE_TAN, Constant.SHIFT_SIN,
            Constant.SHIFT_COS, Constant.SHIFT_TAN, Constant.HYP_SIN, Constant.HYP_COS,
            Constant.HYP_TAN, Constant.SIN, Constant.COS, Constant.TAN, Constant.LOG, Constant.LN,
            Constant.SQUARE_ROOT, Constant.SHIFT_SQUARE_ROOT);
    /**
     * "Ans" comes before the variable "A". Matching is case-sensitive: "E" is a variable and "e"
     * Euler's number.
     */
    private static final List<String> VALUES = Arrays.asList(Constant.SHIFT_DOT, Constant.ANS,
            Constant.PI, Constant.SHIFT_PI, Constant.SHIFT_FOUR, Constant.SHIFT_FIVE,
            Constant.SHIFT_SIX, Constant.SHIFT_ADD, Constant.SHIFT_MINUS, Constant.SHIFT_ONE,
            Constant.SHIFT_TWO, Constant.SHIFT_THREE);

    private final String expression;
    private final LinkedList<String> input = new LinkedList<>();
    /**
     * True when the last token ends a value: a number, constant, variable, ")", "!" or "%".
     */
    private boolean afterValue = false;
    /**
     * Brackets opened and not yet closed; close() throws at zero, so this never goes negative.
     */
    private int openBrackets = 0;

    public CheckErrors(String expression) {
        this.expression = expression;
    }

    /**
     * Returns infix tokens for ShuntingYard, so "2π" gives [2, ×, π] and "–3+5" gives [-3, +, 5];
     * it throws at the first error met.
     */
    public LinkedList<String> parseExpressionIntoInput() throws Exception {
        int i = 0;
        while (i < expression.length()) {
            String rest = expression.substring(i);
            String symbol = rest.substring(0, 1);
            // The screen's minus is an en dash; RPN's is "-".
            String operator = symbol.equals(Constant.MINUS) ? "-" : symbol;
            String function = startOf(rest, FUNCTIONS);
            String value = startOf(rest, VALUES);
            // A digit or a point always starts a number, before either list is tried.
            if (isNumberPart(rest.charAt(0))) {
                i = addNumber(i, "");
            } else if (function != null) {
                // The trailing "(" is split off, so the function name and its bracket become two
                // tokens, as in sin, (, and the bracket is counted.
                open(function.substring(0, function.length() - 1));
                i += function.length();
            } else if (value != null) {
                addValue(value);
                i += value.length();
            } else if (symbol.equals(Constant.OPEN_BRACKET)) {
                open();
                i++;
            } else if (symbol.equals(Constant.CLOSE_BRACKET)) {
                close();
                i++;
            } else if (symbol.equals(Constant.X_FACTORIAL) || symbol.equals(Constant.PERCENTAGE)) {
                // ! and % need a value before them and leave afterValue true, so in "3!2" a × goes
                // in before the 2.
                requireValue(symbol);
                input.add(symbol);
                i++;
            } else if (RPN.isOperator(operator)) {
                // After a value, every operator is binary.
                if (afterValue) {
                    input.add(operator);
                    afterValue = false;
                    i++;
                } else if (!operator.equals("-")) {
                    throw new Exception("No value before " + operator);
                } else if (i + 1 < expression.length() && isNumberPart(expression.charAt(i + 1))) {
                    // A sign joins the number after it: RPN reads "-3" as one negative literal.
                    i = addNumber(i + 1, "-");
                } else {
                    // A sign before anything but a number, as in "–π", becomes -1 ×; afterValue
                    // stays false, so the π that follows gets no second ×.
                    input.add("-1");
                    input.add(Constant.TIMES);
                    i++;
                }
            } else {
                throw new Exception("Unknown character " + symbol);
            }
        }
        // Brackets left open, such as the one the x² key writes, close at the end.
        while (openBrackets > 0)
            close();
        // This catches input ending in an operator, as in "1+", and a lone "–", which leaves only
        // -1 ×.
        if (!afterValue)
            throw new Exception("The expression ends without a value");
        return input;
    }

    private static boolean isNumberPart(char c) {
        return Character.isDigit(c) || c == '.';
    }

    /**
     * Returns the first listed token that the text starts with, so list order settles overlaps
     * such as Ans before A.
     */
    private static String startOf(String text, List<String> tokens) {
        for (String token : tokens)
            if (text.startsWith(token))
                return token;
        return null;
    }

    /**
     * Reads the run of digits and points from start, adds it with the sign in front and returns
     * the index just past the run; "–.5" gives "-.5".
     */
    private int addNumber(int start, String sign) throws Exception {
        int end = start;
        while (end < expression.length() && isNumberPart(expression.charAt(end)))
            end++;
        String number = expression.substring(start, end);
        // The first and last point differ only when there are two or more, as in "1.2.3".
        if (number.indexOf('.') != number.lastIndexOf('.'))
            throw new Exception("Two points in " + number);
        addValue(sign + number);
        return end;
    }

    /**
     * A value directly after another is multiplied by it, as in "2π" or "(1+2)(3)".
     */
    private void addValue(String token) {
        if (afterValue)
            input.add(Constant.TIMES);
        input.add(token);
        afterValue = true;
    }

    /**
     * Adds the function name if one is given, then "(", with an implied × after a value as in
     * "2sin(30)"; afterValue turns false, so the bracket must hold a value before it closes.
     */
    private void open(String... function) {
        if (afterValue)
            input.add(Constant.TIMES);
        input.addAll(Arrays.asList(function));
        input.add(Constant.OPEN_BRACKET);
        openBrackets++;
        afterValue = false;
    }

    /**
     * Throws on an unmatched ")" as in "1)", and on a group that is empty or ends in an operator,
     * such as "()" or "1+)"; afterValue stays true, so a value after the bracket is multiplied.
     */
    private void close() throws Exception {
        if (openBrackets == 0)
            throw new Exception("No open bracket for " + Constant.CLOSE_BRACKET);
        requireValue(Constant.CLOSE_BRACKET);
        input.add(Constant.CLOSE_BRACKET);
        openBrackets--;
    }

    private void requireValue(String token) throws Exception {
        if (!afterValue)
            throw new Exception("No value before " + token);
    }
}
