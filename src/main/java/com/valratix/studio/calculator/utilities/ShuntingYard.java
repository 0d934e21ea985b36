/*
 * Reorders infix tokens into postfix for RPN using the shunting-yard method. calculate has
 * CheckErrors tokenize the stored expression and returns "Syntax ERROR" if that throws. It then
 * runs the tokens through shuntingAlgorithm and hands the result to RPN.calculateRPN. Binary
 * operators wait on a stack and are released by precedence and associativity, prefix functions
 * wait for their closing parenthesis, and postfix ! and % go straight to output.
 */
package com.valratix.studio.calculator.utilities;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShuntingYard {
    private final List<String> FUNCTION = Arrays.asList(new String[]{"√", "∛", "log", "ln","sin", "cos", "tan", "sin⁻¹", "cos⁻¹", "tan⁻¹", "sinh", "cosh", "tanh", "sinh⁻¹", "cosh⁻¹", "tanh⁻¹"});
    // operator associativity
    private static final int LEFT = 1, RIGHT = 2;

    private static Map<String, Operator> ops = new HashMap<String, Operator>() {{
       put("+", Operator.ADD);
       put("-", Operator.SUBTRACT);
       put("×", Operator.MULTIPLY);
       put("÷", Operator.DIVIDE);
       put("^", Operator.POWER);
       put("ℂ", Operator.COMBINATION);
       put("ℙ", Operator.PERMUTATION);
    }};

    /**
     * Higher precedence binds tighter. Only POWER is right-associative, so 2 ^ 3 ^ 2 becomes 2 3 2
     * ^ ^ and evaluates to 2^9 = 512.
     */
    private enum Operator {
        ADD(1, LEFT),
        SUBTRACT(1, LEFT),
        MULTIPLY(3, LEFT),
        DIVIDE(3, LEFT),
        POWER(7, RIGHT),
        COMBINATION(5, LEFT),
        PERMUTATION(5, LEFT);

        final int precedence;
        final int associativity;

        Operator(int p, int a) {
            precedence = p;
            associativity = a;
        }
    };

    String expression = null;
    
    
    public ShuntingYard(String ex){
        expression = ex;
    }

    public LinkedList<String> shuntingAlgorithm(LinkedList<String> input){
        LinkedList<String> rpn = new LinkedList<String>();
        LinkedList<String> stack = new LinkedList<String>();

        for (String token : input){

            if(ops.containsKey(token)){
                int associativity = ops.get(token).associativity;
                int precedence = ops.get(token).precedence;
                // Pops while the stacked operator binds tighter, or equally tight for
                // left-associative tokens, so 8 - 2 - 1 gives 8 2 - 1 - = 5. A function or "(" on
                // top stops the loop because ops does not contain it.
                while (!stack.isEmpty() && ops.containsKey(stack.peek()) && ((associativity == LEFT && precedence <= ops.get(stack.peek()).precedence) || (associativity == RIGHT && precedence < ops.get(stack.peek()).precedence))){
                    rpn.add(stack.pop());
                }
                stack.push(token);
            } else if (FUNCTION.contains(token)) {
                stack.push(token);
            } else if (token.equals("!") || token.equals("%")) { //treat postfixed functions like a operation
                // ! and % follow their operand, so emitting them at once applies them to the value
                // just output: 2 + 3 ! becomes 2 3 ! +.
                rpn.add(token);
            } else if (token.equals("(")) {
                stack.push(token);
            } else if (token.equals(")")) {
                while (!stack.peek().equals("(")){
                    rpn.add(stack.pop());
                }
                stack.pop();
                // A prefix function sitting directly under the removed "(" is emitted now, so sin
                // ( 30 ) becomes 30 sin.
                if(FUNCTION.contains(stack.peek())){
                    rpn.add(stack.pop());
                }
            } else{
                rpn.add(token);
            }
        }

        while (!stack.isEmpty()){
            rpn.add(stack.pop());
        }

        return rpn;
    }

    public String calculate(){
        LinkedList<String> input;
        try{
            CheckErrors checkErrors = new CheckErrors(expression);
            input = checkErrors.parseExpressionIntoInput();
        } catch (Exception e){
            e.printStackTrace();
            return "Syntax ERROR";
        }
        Log.i("input", input.toString());
        LinkedList<String> rpnExpression = shuntingAlgorithm(input);
        return RPN.calculateRPN(rpnExpression);
    }
}
