/*
 * Central table of string tokens for the calculator: symbols and function prefixes as they appear
 * in the expression text, identifiers for button actions, status indicator labels and error
 * messages. Every member is static and read through the class name. The only mutable member is the
 * int angleUnitSelector, which starts at 0 and is shared by every reader. longComponents holds
 * nineteen multi-character tokens, each spelled exactly as its matching constant; others such as
 * "^(2", "×10^" and "e^" are not in it.
 */
package com.valratix.studio.calculator.interfaces;

/**
 * Abstract although it has only static members, so it is never instantiated directly.
 */
public abstract class Constant {

    // 表达式符号常量
    public static final String INITIALIZATION = "";

    /**
     * ZERO to SIX hold the same strings as BUTTON_ZERO to BUTTON_SIX, so equals cannot tell a
     * display digit from a button key for those digits.
     */
    public static final String ZERO = "0";
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";
    public static final String FOUR = "4";
    public static final String FIVE = "5";
    public static final String SIX = "6";
    public static final String SEVEN = "7";
    public static final String EIGHT = "8";
    public static final String NINE = "9";
    public static final String DOT = ".";

    /**
     * TIMES and DIVIDE are the display glyphs × and ÷, while the button keys for the same
     * operations are the ASCII "*" and "/".
     */
    public static final String TIMES = "×";
    public static final String DIVIDE = "÷";
    public static final String ADD = "+";
    /**
     * MINUS is an en dash, not the ASCII hyphen of BUTTON_MINUS, so "–".equals("-") is false and
     * text built from one never matches the other.
     */
    public static final String MINUS = "–";
    public static final String PERCENTAGE = "%";

    public static final String PI = "π";
    public static final String X_FACTORIAL = "!";

    public static final String OPEN_BRACKET = "(";
    public static final String CLOSE_BRACKET = ")";

    /**
     * X_SQUARE "^(2" begins with SHIFT_X_SQUARE "^(", so a startsWith check for "^(" is true for
     * both; only "^(" is listed in longComponents.
     */
    public static final String X_SQUARE = "^(2";
    public static final String SQUARE_ROOT = "√(";

    public static final String SIN = "sin(";
    public static final String COS = "cos(";
    public static final String TAN = "tan(";
    public static final String HYP_SIN = "sinh(";
    public static final String HYP_COS = "cosh(";
    public static final String HYP_TAN = "tanh(";

    public static final String LN = "ln(";
    public static final String LOG = "log(";

    public static final String SHIFT_TIMES = "ℙ";
    public static final String SHIFT_DIVIDE = "ℂ";
    public static final String SHIFT_ADD = "D";
    public static final String SHIFT_MINUS = "E";
    public static final String SHIFT_DOT = "Ran#";

    public static final String SHIFT_ONE = "X";
    public static final String SHIFT_TWO = "Y";
    public static final String SHIFT_THREE = "M";
    public static final String SHIFT_FOUR = "A";
    public static final String SHIFT_FIVE = "B";
    public static final String SHIFT_SIX = "C";

    /**
     * SHIFT_X_FACTORIAL starts with the TIMES glyph, so a test on its first character alone sees a
     * multiplication sign.
     */
    public static final String SHIFT_X_FACTORIAL = "×10^";
    public static final String SHIFT_X_SQUARE = "^(";
    public static final String SHIFT_SQUARE_ROOT = "∛(";

    public static final String SHIFT_SIN = "sin⁻¹(";
    public static final String SHIFT_COS = "cos⁻¹(";
    public static final String SHIFT_TAN = "tan⁻¹(";
    public static final String HYP_INVERSE_SIN = "sinh⁻¹(";
    public static final String HYP_INVERSE_COS = "cosh⁻¹(";
    public static final String HYP_INVERSE_TAN = "tanh⁻¹(";

    /**
     * SHIFT_PI "e" is a prefix of SHIFT_LOG "e^", so finding "e" at a position does not by itself
     * tell which of the two is there.
     */
    public static final String SHIFT_LOG = "e^";
    public static final String SHIFT_PI = "e";

    public static final String ANS = "Ans";

    public static final String RADIAN_INDICATOR = "RAD";
    public static final String GRADIAN_INDICATOR = "GRA";
    public static final String DEGREE_INDICATOR ="DEC";

    public static final String STORAGE_INDICATOR ="STO";
    public static final String RECALL_INDICATOR ="RCL";

    public static final String SHIFT_INDICATOR = "SHIFT";
    public static final String HYP_INDICATOR = "HYP";
    public static final String HYP_INVERSE_INDICATOR = "HYP⁻¹";
    public static final String MEMORY_INDICATOR = "M+";

    /**
     * Error texts equal none of the expression tokens above, so an equals check never mistakes
     * either one for a symbol.
     */
    public static final String MATH_ERROR = "Math ERROR";
    public static final String SYNTAX_ERROR = "Syntax ERROR";

    /*
    A string array containing the long components of mathematical expression
     */
    public static final String[] longComponents = {"√(","∛(","^(","log(","ln(","sin(","cos(","tan(","sin⁻¹(","cos⁻¹(","tan⁻¹(","sinh(","cosh(","tanh(","sinh⁻¹(","cosh⁻¹(","tanh⁻¹(","Ran#","Ans"};

    // 按钮功能常量，程序用
    public static final String BUTTON_EQUAL = "=";
    public static final String BUTTON_DEL = "del";
    public static final String BUTTON_AC = "ac";

    public static final String BUTTON_ANS = "ans";
    public static final String BUTTON_PI = "pi";
    /**
     * Several button keys share values with expression constants: BUTTON_FACTORIAL and X_FACTORIAL
     * are both "!", as are BUTTON_PERCENTAGE and PERCENTAGE ("%"), BUTTON_DOT and DOT, and
     * BUTTON_ADD and ADD.
     */
    public static final String BUTTON_FACTORIAL = "!";
    public static final String BUTTON_PERCENTAGE = "%";
    public static final String BUTTON_SETTING ="...";
    public static final String BUTTON_MEMORY = "memory";

    public static final String BUTTON_ZERO ="0";
    public static final String BUTTON_ONE ="1";
    public static final String BUTTON_TWO ="2";
    public static final String BUTTON_THREE ="3";
    public static final String BUTTON_FOUR ="4";
    public static final String BUTTON_FIVE ="5";
    public static final String BUTTON_SIX ="6";
    /**
     * BUTTON_SEVEN to BUTTON_NINE are words, unlike the digit strings of BUTTON_ZERO to
     * BUTTON_SIX, so they never equal SEVEN, EIGHT or NINE.
     */
    public static final String BUTTON_SEVEN ="seven";
    public static final String BUTTON_EIGHT ="eight";
    public static final String BUTTON_NINE ="nine";

    public static final String BUTTON_DOT = ".";
    public static final String BUTTON_ADD = "+";
    public static final String BUTTON_MINUS = "-";
    public static final String BUTTON_MULTIPLY = "*";
    public static final String BUTTON_DIVIDE ="/";

    public static final String BUTTON_SIN = "sin";
    public static final String BUTTON_COS = "cos";
    public static final String BUTTON_TAN = "tan";

    public static final String BUTTON_LN = "ln";
    public static final String BUTTON_LOG ="log";
    public static final String BUTTON_DRG ="drg";

    public static final String BUTTON_OPEN_BRACKET ="(";
    public static final String BUTTON_CLOSE_BRACKET =")";

    public static final String BUTTON_SQUARE_ROOT = "square root";
    public static final String BUTTON_POWER_TWO ="power two";
    public static final String BUTTON_SHIFT ="shift";
    public static final String BUTTON_HYP ="hyp";

    public static final String BUTTON_LEFT_ARROW = "left";
    public static final String BUTTON_RIGHT_ARROW = "right";

    //counter for Radian/Degree/Gradian state
    public static int angleUnitSelector = 0;

}
