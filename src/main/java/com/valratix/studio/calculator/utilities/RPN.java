/*
 * Evaluates a postfix token list and formats the result for display. calculateRPN scans the tokens
 * in order with a stack of doubles. Operators pop two values and go through operation, functions
 * pop one and go through function, constants push Math values or stored values from MainActivity,
 * and any other token is parsed as a number. The trigonometric paths read MainActivity's degree
 * and gradian indicators, so results depend on the angle mode the screen shows. Any exception
 * during the scan becomes "Math ERROR"; otherwise the top of the stack goes to roundNumber.
 */
package com.valratix.studio.calculator.utilities;

import android.util.Log;

import com.valratix.studio.calculator.MainActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

public class RPN {
    private static final String PI = "\u03c0", E = "e", RANDOM = "Ran#", ANS = "Ans";
    /**
     * Tokens are matched exactly and case-sensitively, so lowercase "e" is Euler's number while
     * uppercase "E" reads a stored variable.
     */
    private static final String CONSTANT_A = "A", CONSTANT_B = "B", CONSTANT_C = "C", CONSTANT_D = "D", CONSTANT_E = "E";
    private static final String CONSTANT_X = "X", CONSTANT_Y = "Y", CONSTANT_M = "M";

    //operator
    private  static final String OPERATOR_ADD = "+", OPERATOR_MINUS = "-", OPERATOR_TIMES = "×", OPERATOR_DIVIDE = "÷", OPERATOR_POWER = "^";
    private  static final String OPERATOR_PERMUTATION = "ℙ", OPERATOR_COMBINATION = "ℂ";
    //function
    private static final String FUNCTION_SQUARE_ROOT = "√", FUNCTION_CUBE_ROOT = "∛";
    private static final String FUNCTION_FACTORIAL = "!";
    private static final String FUNCTION_LOG = "log", FUNCTION_LN = "ln", FUNCTION_PERCENTAGE = "%";
    private static final String FUNCTION_SIN = "sin", FUNCTION_COS = "cos", FUNCTION_TAN = "tan";
    private static final String FUNCTION_ARC_SIN = "sin⁻¹", FUNCTION_ARC_COS = "cos⁻¹", FUNCTION_ARC_TAN = "tan⁻¹";
    private static final String FUNCTION_SINH = "sinh", FUNCTION_COSH = "cosh", FUNCTION_TANH = "tanh";
    private static final String FUNCTION_ARC_SINH = "sinh⁻¹", FUNCTION_ARC_COSH = "cosh⁻¹", FUNCTION_ARC_TANH = "tanh⁻¹";

    public static String calculateRPN(LinkedList<String> rpnExpression){
        Log.i("rpn", rpnExpression.toString());
        LinkedList<Double> stack = new LinkedList<>();
        try {
            for (String item : rpnExpression) {
                if (isOperator(item)) {
                    // Java evaluates arguments left to right, so the first pop (the right operand)
                    // becomes value1 and the second (the left operand) becomes value2; for tokens
                    // 8 2 - this gives value1 = 2, value2 = 8 and pushes 6.
                    stack.push(operation(item, stack.pop(), stack.pop()));
                } else if (isFunction(item)){
                    stack.push(function(item, stack.pop()));
                } else if (isConstant(item)) {
                    switch (item) {
                        case PI:
                            stack.push(Math.PI);
                            break;
                        case E:
                            stack.push(Math.E);
                            break;
                        case CONSTANT_A:
                            stack.push(MainActivity.getVariableValue(MainActivity.A));
                            break;
                        case CONSTANT_B:
                            stack.push(MainActivity.getVariableValue(MainActivity.B));
                            break;
                        case CONSTANT_C:
                            stack.push(MainActivity.getVariableValue(MainActivity.C));
                            break;
                        case CONSTANT_D:
                            stack.push(MainActivity.getVariableValue(MainActivity.D));
                            break;
                        case CONSTANT_E:
                            stack.push(MainActivity.getVariableValue(MainActivity.E));
                            break;
                        case CONSTANT_X:
                            stack.push(MainActivity.getVariableValue(MainActivity.X));
                            break;
                        case CONSTANT_Y:
                            stack.push(MainActivity.getVariableValue(MainActivity.Y));
                            break;
                        case CONSTANT_M:
                            stack.push(MainActivity.getVariableValue(MainActivity.M));
                            break;
                        case RANDOM:
                            // Rounds the random value to three decimals, e.g. 0.12345 × 1000 =
                            // 123.45 rounds to 123, giving 0.123.
                            stack.push(Math.round(new Random().nextDouble() * 1000) / 1000.0);
                            break;
                        case ANS:
                            stack.push(MainActivity.getVariableValue(MainActivity.ANS));
                            break;
                    }
                } else {
                    // Because lookups need an exact match, a token such as "-3" is not the minus
                    // operator and is parsed here; text that is not a number throws
                    // NumberFormatException and ends as Math ERROR.
                    stack.push(Double.parseDouble(item));
                }
            }
        } catch (Exception e) { //algebraic syntax error
            e.printStackTrace();
            return "Math ERROR";
        }
        // Only the top value is returned; values left beneath it are ignored.
        return roundNumber(stack.pop());
    }

    /**
     * value1 is the right operand and value2 the left, so minus, divide and power use them
     * reversed. Permutation and combination truncate to int before calling factorial: 5 ℙ 2 = 120
     * / 3! = 20 and 5 ℂ 2 = 120 / (2! × 3!) = 10. A symbol with no case returns 0.0.
     */
    public static double operation(String operation, double value1, double value2){
        double result = 0.0;
        switch (operation){
            case OPERATOR_ADD:
                result = value1 + value2;
                break;
            case OPERATOR_MINUS:
                result = value2 - value1;
                break;
            case OPERATOR_TIMES:
                result = value1 * value2;
                break;
            case OPERATOR_DIVIDE:
                result = value2 / value1;
                break;
            case OPERATOR_POWER:
                result = Math.pow(value2, value1);
                break;
            case OPERATOR_PERMUTATION:
                result = factorial((int)value2) / factorial((int)(value2 - value1));
                break;
            case OPERATOR_COMBINATION:
                result = factorial((int)value2) / (factorial((int)value1) * factorial((int)(value2 - value1)));
                break;
        }
        return result;
    }

    /**
     * Input outside a function's domain, such as log of 0 or √ of a negative, yields -Infinity or
     * NaN rather than an exception, so it reaches roundNumber as a number; a symbol with no case
     * returns 0.0.
     */
    public static double function(String function, double value) throws Exception {
        double result = 0.0;
        switch (function) {
            case FUNCTION_SQUARE_ROOT:
                result = Math.sqrt(value);
                break;
            case FUNCTION_CUBE_ROOT:
                result = Math.cbrt(value);
                break;
            case FUNCTION_FACTORIAL:
                // Only whole numbers of at least 0 pass, so 2.5! and (–2)! are reported as Math
                // ERROR.
                if ((value - Math.round(value)) != 0 | value < 0) throw new Exception();
                result = factorial(Math.round(value));
                break;
            case FUNCTION_LOG:
                result = Math.log10(value);
                break;
            case FUNCTION_LN:
                result = Math.log(value);
                break;
            case FUNCTION_PERCENTAGE:
                result = value * 0.01;
                break;
            case FUNCTION_SIN:
                // The angle is first converted to radians for the current mode, and a multiple of
                // π then gives exactly 0, since Math.sin(Math.PI) is about 1.2e-16; so sin 180 in
                // degree mode shows 0.
                value = toRadian(value);
                result = isMultipleOf(Math.PI, value) ? 0 : Math.sin(value);
                break;
            case FUNCTION_COS:
                value = toRadian(value);
                // cos has no snap here; cos 90 in degree mode gives about 6.1e-17, which
                // roundNumber's first branch rounds to 0.
                result = Math.cos(value);
                break;
            case FUNCTION_TAN:
                value = toRadian(value);
                result = isMultipleOf(Math.PI, value) ? 0 : Math.tan(value);
                break;
            case FUNCTION_ARC_SIN:
                // Math.asin returns radians, which are converted to the active mode, with degree
                // checked before gradian and radians kept when neither indicator has text; input
                // outside [-1, 1] gives NaN.
                result = MainActivity.degreeIndicator.getText().toString().length() > 0 ? radianToDegree(Math.asin(value)) : (MainActivity.gradianIndicator.getText().toString().length() > 0 ? radianToGradian(Math.asin(value)) : Math.asin(value));
                break;
            case FUNCTION_ARC_COS:
                result = MainActivity.degreeIndicator.getText().toString().length() > 0 ? radianToDegree(Math.acos(value)) : (MainActivity.gradianIndicator.getText().toString().length() > 0 ? radianToGradian(Math.acos(value)) : Math.acos(value));
                break;
            case FUNCTION_ARC_TAN:
                result = MainActivity.degreeIndicator.getText().toString().length() > 0 ? radianToDegree(Math.atan(value)) : (MainActivity.gradianIndicator.getText().toString().length() > 0 ? radianToGradian(Math.atan(value)) : Math.atan(value));
                break;
            case FUNCTION_SINH:
                result = Math.sinh(value);
                break;
            case FUNCTION_COSH:
                result = Math.cosh(value);
                break;
            case FUNCTION_TANH:
                result = Math.tanh(value);
                break;
            case FUNCTION_ARC_SINH:
                // asinh x = ln(x + √(x² + 1)); for 0 this is ln 1 = 0.
                result = Math.log(Math.sqrt(value * value + 1) + value);
                break;
            case FUNCTION_ARC_COSH:
                // Below 1 the square root is NaN, so the result is NaN.
                result = Math.log(Math.sqrt(value * value - 1) + value);
                break;
            case FUNCTION_ARC_TANH:
                // At 1 the ratio divides by zero and gives Infinity, at -1 the log of 0 gives
                // -Infinity, and beyond ±1 the ratio is negative and the result is NaN.
                result = 0.5 * Math.log((1 + value) / (1 - value));
                break;
        }
        return result;
    }

    //check if mul is a multiple of d
    public static boolean isMultipleOf(double d, double mul){
        // True when mul / d is within 1e-10 of a whole number, which absorbs the rounding from
        // unit conversion: 360° becomes 2π, so the ratio is 2 and the check passes. Zero also
        // counts as a multiple.
        return Math.abs(mul/d - Math.round(mul/d)) <= Math.pow(10, -10);
    }

    /**
     * Snaps floating-point noise to an integer, one decimal or two decimals, tried in that order
     * with tolerances 1e-15, 1e-14 and 1e-13. For 0.1 + 0.2 = 0.30000000000000004 the first test
     * fails, but ×10 gives 3.0000000000000004, within 1e-14 of 3, so the value becomes 0.3.
     */
    public static String roundNumber(double number){
        if (Math.abs(number - Math.round(number)) < Math.pow(10, -15)){
            number = Math.round(number);
        } else if (Math.abs(number * 10 - Math.round(number * 10)) < Math.pow(10, -14)){
            number = Math.round(number * 10) / 10.0;
        } else if (Math.abs(number * 100 - Math.round(number * 100)) < Math.pow(10, -13)) {
            number = Math.round(number * 100) / 100.0;
        }
        String result = String.valueOf(number);
        
        Log.i("small", result);

        // Scientific-notation strings longer than 19 characters lose mantissa digits just before
        // 'E': two for magnitudes above 1, three otherwise. A string such as
        // "1.2345678901234567E20" becomes "1.23456789012345E20". Plain decimals of that length are
        // unchanged.
        if (number > 1 || number < -1){
            if (result.length() > 19) {
                for (int i = 0; i < result.length(); i++) {
                    if (result.charAt(i) == 'E'){
                        result = result.substring(0, i - 2) + result.substring(i);
                    }
                }
            }
        } else { //small number
            if (result.length() > 19) {
                for (int i = 0; i < result.length(); i++) {
                    if (result.charAt(i) == 'E'){
                        result = result.substring(0, i - 3) + result.substring(i);
                    }
                }
            }
        }
        // Drops a trailing ".0" so whole numbers show without it, e.g. 6.0 becomes "6".
        if (result.substring(result.length() - 2).equals(".0")){
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }

    //parse degree or gradian to radian
    public static double toRadian(double value){
        // A mode counts as active when its indicator has any text, and degree wins if both do.
        // Gradians use 400 per turn, so 100 becomes π/2. With neither active, the value is already
        // in radians.
        if (MainActivity.degreeIndicator.getText().toString().length() > 0){
            value = Math.toRadians(value);
        } else if (MainActivity.gradianIndicator.getText().toString().length() > 0){
            value = value * Math.PI / 200;
        }
        return value;
    }

    //parse radian to degree
    public static double radianToDegree(double value){
        return value * 180 / Math.PI;
    }

    //parse radian to gradian
    public static double radianToGradian(double value){
        return value * 200 / Math.PI;
    }

    //return multiplication
    public static double factorial(long x){
        // A negative x, as in 5 ℂ 7, throws and is reported as Math ERROR; from 171 upward the
        // product overflows to Infinity.
        if (x < 0) throw new ArithmeticException();
        double multiplication = 1;
        // For 0 the loop does not run and 1 is returned, so 0! = 1. The product is a double, so it
        // grows past long range instead of wrapping.
        for (int i = 1; i <= x; i++){
            multiplication *= i;
        }
        return multiplication;
    }

    public static boolean isOperator(String input){
        // These lists are rebuilt on each call. calculateRPN checks operators, then functions,
        // then constants; the three lists share no entry, so that order does not change the
        // outcome.
        return Arrays.asList(new String[] {OPERATOR_ADD, OPERATOR_MINUS, OPERATOR_TIMES, OPERATOR_DIVIDE, OPERATOR_POWER, OPERATOR_PERMUTATION, OPERATOR_COMBINATION}).contains(input);
    }

    public static boolean isFunction(String function){
        return Arrays.asList(new String[] {FUNCTION_SQUARE_ROOT, FUNCTION_CUBE_ROOT, FUNCTION_FACTORIAL, FUNCTION_LOG, FUNCTION_LN, FUNCTION_PERCENTAGE, FUNCTION_SIN, FUNCTION_COS, FUNCTION_TAN
                , FUNCTION_ARC_SIN, FUNCTION_ARC_COS, FUNCTION_ARC_TAN, FUNCTION_SINH, FUNCTION_COSH, FUNCTION_TANH, FUNCTION_ARC_SINH, FUNCTION_ARC_COSH, FUNCTION_ARC_TANH}).contains(function);
    }

    public static boolean isConstant(String constant){
        return Arrays.asList(new String[] {PI, E, CONSTANT_A, CONSTANT_B, CONSTANT_C, CONSTANT_D, CONSTANT_E, CONSTANT_X, CONSTANT_Y, CONSTANT_M, ANS, RANDOM}).contains(constant);
    }
}
