/*
 * A scientific calculator screen: each key press goes through onClick, which either inserts a
 * token at the cursor, changes a mode, moves the cursor, or evaluates the expression with
 * ShuntingYard.calculate(). Modes (SHIFT, HYP, HYP⁻¹, STO, RCL) have no boolean fields; the text
 * of the indicator TextViews is the state, and empty text means off. The isOn*State methods read
 * that text, and onClickButtonAction clears every mode after a key unless that key is the one that
 * keeps it. Results, memory and variables live as strings in the default SharedPreferences under
 * the static name fields, so getVariableValue can read them without an instance. Cursor moves and
 * deletes step over whole multi-character tokens listed in Constant.longComponents.
 */
package com.valratix.studio.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.valratix.studio.calculator.interfaces.Constant;
import com.valratix.studio.calculator.preferences.SettingsActivity;
import com.valratix.studio.calculator.utilities.ShuntingYard;

public class MainActivity extends Activity {

    /**
     * Mode flags kept as visible text: a non-empty text means the mode is active, so changing the
     * label to an empty string would silently turn the mode off.
     */
    TextView memoryIndicator, shiftIndicator, hypInverseIndicator, hypIndicator, recallIndicator,
            storageIndicator;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Static, so each onCreate repoints them at the views of the most recently created instance.
     */
    static public TextView degreeIndicator, radianIndicator, gradianIndicator;
    /**
     * Static and assigned only in onCreate; getVariableValue reads it, so it is null until an
     * activity has been created.
     */
    static SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Cycles through 0, 1 and 2 on the DRG key, starting from Constant.angleUnitSelector; nothing
     * in this class persists it.
     */
    private int angleUnitSelector = Constant.angleUnitSelector;
    Vibrator vibrator;
    TextView result;
    EditText screen;
    /**
     * Each name serves twice: as the SharedPreferences key for the stored value and as the text
     * inserted on screen when SHIFT is used with the matching digit key.
     */
    public static String A = "A";
    public static String B = "B";
    public static String C = "C";
    public static String D = "D";
    public static String E = "E";
    public static String X = "X";
    public static String Y = "Y";
    public static String M = "M";
    public static String ANS = "ANS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBrain.init(this);
        setContentView(R.layout.activity_main);

        // One editor is created here and reused by every later put and commit in this class.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        shiftIndicator = findViewById(R.id.shift_indicator);
        degreeIndicator = findViewById(R.id.degree_indicator);
        radianIndicator = findViewById(R.id.radian_indicator);
        gradianIndicator = findViewById(R.id.gradian_indicator);
        hypIndicator = findViewById(R.id.hyp_indicator);
        hypInverseIndicator = findViewById(R.id.hyp_inverse_indicator);
        storageIndicator = findViewById(R.id.sto_indicator);
        recallIndicator = findViewById(R.id.rcl_indicator);
        memoryIndicator = findViewById(R.id.memory_indicator);

        screen = findViewById(R.id.screen);
        screen.setBackgroundDrawable(null);
        screen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwarding the event keeps normal cursor placement by touch; returning true then
                // consumes it so no other handler opens the keyboard.
                v.onTouchEvent(event);
                // Keep the soft keyboard hidden; input comes from the calculator keys
                InputMethodManager imm = (InputMethodManager) v.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                return true;
            }
        });

        result = findViewById(R.id.result_screen);

        // Restores the memory indicator from the persisted M value; with nothing stored the
        // default "0" leaves it blank.
        if (Double.parseDouble(preferences.getString(M, "0")) == 0)
            memoryIndicator.setText("");
        else
            memoryIndicator.setText("M+");
    }


    /**
     * Valid only after onCreate has set preferences. A variable that was never stored reads as 0.
     */
    public static double getVariableValue(String variable) {
        // Logs the raw stored string, which is "0" for a variable that was never stored.
        Log.i("ans", preferences.getString(variable, "0"));
        return Double.parseDouble(preferences.getString(variable, "0"));
    }

    /**
     * Each press vibrates for the "vibration" preference in milliseconds (40 when unset), then
     * switches on the view id. Almost every branch ends with onClickButtonAction, which clears
     * one-shot modes, so the order matters: the branch must read the modes before that call.
     */
    public void onClick(View view) {

        vibrator.vibrate(preferences.getInt("vibration", 40));

        switch (view.getId()) {
            case R.id.btn_shift:
                // Toggles SHIFT; passing "shift" below stops onClickButtonAction from clearing it
                // again straight away.
                if (shiftIndicator.getText().toString().length() == 0)
                    shiftIndicator.setText("SHIFT");
                else {
                    shiftIndicator.setText("");
                }
                onClickButtonAction("shift");

                break;
            case R.id.btn_drg:

                // Wraps 0→1→2→0. Each case blanks only the previous unit's indicator and lights
                // its own, which relies on the three indicators starting in a state consistent
                // with the initial selector.
                angleUnitSelector = (angleUnitSelector + 1) % 3;
                switch (angleUnitSelector) {
                    // The case values correspond to angleUnitSelector values
                    case 0:
                        gradianIndicator.setText("");
                        degreeIndicator.setText("DEC");
                        break;
                    case 1:
                        degreeIndicator.setText("");
                        radianIndicator.setText("RAD");
                        break;
                    case 2:
                        radianIndicator.setText("");
                        gradianIndicator.setText("GRA");
                        break;
                }
                onClickButtonAction("drg");


                break;
            case R.id.btn_left:
                int moveLeft = leftWeight();
                int cursorPositionLeft = screen.getSelectionStart();
                // leftWeight gives the size of the token before the cursor; when it is 0 (cursor
                // at the start) the cursor wraps to the end of the text instead.
                screen.setSelection(moveLeft > 0 ? cursorPositionLeft - moveLeft : screen.getText()
                        .toString().length());
                onClickButtonAction("left");


                break;
            case R.id.btn_right:
                int moveRight = rightWeight();
                int cursorPositionRight = screen.getSelectionStart();
                // Mirror of the left move: at the end of the text rightWeight is 0 and the cursor
                // wraps to position 0.
                screen.setSelection(moveRight > 0 ? cursorPositionRight + moveRight : 0);
                onClickButtonAction("right");


                break;

            case R.id.btn_percentage:
                setTextOnScreen("%");
                onClickButtonAction("%");


                break;
            case R.id.btn_settings:
                onClickButtonAction("...");
                // The settings screen is started first and the interstitial is shown on top of it.
                Intent settingIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settingIntent);
                // Show an interstitial ad
                InterstitialBuilder.create().show(this);

                break;
            case R.id.btn_m_plus:
                // M+ evaluates the whole screen and adds the result to M, or subtracts it under
                // SHIFT. For example, with M stored as "2.0" and a screen that evaluates to 3, M
                // becomes "5.0" through String.valueOf. An error string is shown in the result
                // view and leaves M unchanged; an empty screen does nothing.
                if (!screen.getText().toString().isEmpty()) {
                    ShuntingYard memoryShuntingYard = new ShuntingYard(screen.getText().toString());
                    String memoryResult = memoryShuntingYard.calculate();
                    if (!memoryResult.equals("Syntax ERROR") && !memoryResult.equals("Math ERROR")) {
                        double value = Double.parseDouble(memoryResult);
                        double preValue = Double.parseDouble(preferences.getString(M, "0"));

                        // SHIFT turns M+ into M-
                        if (isOnShiftState())
                            editor.putString(M, String.valueOf(preValue - value));
                        else
                            editor.putString(M, String.valueOf(preValue + value));

                        // commit writes synchronously, so the stored value is on disk before the
                        // indicator is refreshed from it.
                        editor.commit();

                        Log.i("memory", preferences.getString(M, "error"));
                        // Any non-zero memory, including a negative one after M-, shows "M+".
                        if (Double.parseDouble(preferences.getString(M, "0")) == 0)
                            memoryIndicator.setText("");
                        else
                            memoryIndicator.setText("M+");
                        onClickButtonAction("memory");

                    } else {
                        result.setText(memoryResult);
                    }
                }

                break;
            case R.id.btn_square_root:
                // SHIFT swaps the square root for the cube root; both insert an open parenthesis
                // for the argument.
                if (isOnShiftState())
                    setTextOnScreen("\u221B(");
                else
                    setTextOnScreen("\u221A(");
                onClickButtonAction("square root");


                break;
            case R.id.btn_square:
                // Plain press inserts "^(2" for squaring; SHIFT leaves the exponent for the user
                // to type.
                if (isOnShiftState())
                    setTextOnScreen("^(");
                else
                    setTextOnScreen("^(2");

                onClickButtonAction("power two");


                break;
            case R.id.btn_factorial:
                // SHIFT inserts a "×10^" exponent prefix instead of the factorial sign.
                if (isOnShiftState())
                    setTextOnScreen("\u00D710^");
                else
                    setTextOnScreen("!");
                onClickButtonAction("!");


                break;
            case R.id.btn_log:
                if (isOnShiftState())
                    setTextOnScreen("e^");
                else
                    setTextOnScreen("log(");
                onClickButtonAction("log(");


                break;
            case R.id.btn_ln:
                setTextOnScreen("ln(");
                onClickButtonAction("ln(");


                break;
            case R.id.btn_left_parenthesis:
                // SHIFT turns this key into STO. Because "(" is the key onClickButtonAction spares
                // for STO, the flag survives to the next press, where a variable key stores into
                // that variable.
                if (isOnShiftState()) {
                    storageIndicator.setText("STO");
                    shiftIndicator.setText("");
                } else
                    setTextOnScreen("(");
                onClickButtonAction("(");


                break;
            case R.id.btn_right_parenthesis:
                // Same pattern for RCL: SHIFT arms it, and the ")" name passed below keeps it
                // alive until the next key.
                if (isOnShiftState()) {
                    recallIndicator.setText("RCL");
                    shiftIndicator.setText("");
                } else
                    setTextOnScreen(")");
                onClickButtonAction(")");


                break;
            case R.id.btn_hyp:
                // SHIFT toggles HYP⁻¹ and a plain press toggles HYP; both pass "hyp", so either
                // stays lit for the next function key. Nothing here stops both from being on
                // together.
                if (isOnShiftState()) {
                    hypInverseIndicator
                            .setText(hypInverseIndicator.getText().toString().length() > 0 ? ""
                                    : "HYP\u207B\u00B9");
                    shiftIndicator.setText("");

                } else {
                    hypIndicator.setText(hypIndicator.getText().toString().length() > 0 ? "" : "HYP");
                }
                onClickButtonAction("hyp");


                break;
            case R.id.btn_sin:
                // The checks run in a fixed order, so SHIFT beats HYP and HYP beats HYP⁻¹. With
                // both HYP and HYP⁻¹ lit, sinh( is inserted.
                if (isOnShiftState())
                    setTextOnScreen("sin\u207B\u00B9(");
                else if (isOnHypState())
                    setTextOnScreen("sinh(");
                else if (isOnHypInverseState())
                    setTextOnScreen("sinh\u207B\u00B9(");
                else
                    setTextOnScreen("sin(");
                onClickButtonAction("sin");


                break;
            case R.id.btn_cos:
                if (isOnShiftState())
                    setTextOnScreen("cos\u207B\u00B9(");
                else if (isOnHypState())
                    setTextOnScreen("cosh(");
                else if (isOnHypInverseState())
                    setTextOnScreen("cosh\u207B\u00B9(");
                else
                    setTextOnScreen("cos(");

                onClickButtonAction("cos");


                break;
            case R.id.btn_tan:
                if (isOnShiftState())
                    setTextOnScreen("tan\u207B\u00B9(");
                else if (isOnHypState())
                    setTextOnScreen("tanh(");
                else if (isOnHypInverseState())
                    setTextOnScreen("tanh\u207B\u00B9(");
                else
                    setTextOnScreen("tan(");
                onClickButtonAction("tan");


                break;
            case R.id.btn_seven:
                setTextOnScreen("7");
                onClickButtonAction("seven");


                break;
            case R.id.btn_eight:
                setTextOnScreen("8");
                onClickButtonAction("eight");

                break;
            case R.id.btn_nine:
                setTextOnScreen("9");
                onClickButtonAction("nine");

                break;
            case R.id.btn_del:
                String screenText = screen.getText().toString();
                int cursorPosition = screen.getSelectionStart();
                int del = leftWeight();
                // Removes the whole token before the cursor, using the same weight as the left
                // move. At position 0 the weight is 0, so the text is rebuilt unchanged.
                screen.setText(screenText.substring(0, cursorPosition - del)
                        + screenText.substring(cursorPosition));
                screen.setSelection(cursorPosition - del);
                onClickButtonAction("del");


                break;
            case R.id.btn_ac:
                screen.setText("");
                result.setText("");
                onClickButtonAction("ac");


                break;
            case R.id.btn_four:
                // The digit and operator keys from here to "3" double as variable keys. The order
                // is SHIFT (insert the name), then STO (store into it), then RCL (recall it), then
                // the plain symbol, so SHIFT wins if several modes are lit.
                if (isOnShiftState()) {
                    setTextOnScreen(A);
                } else if (isOnStorageState())
                    storeValueInto(A);
                else if (isOnRecallState())
                    recallValue(A);
                else
                    setTextOnScreen("4");
                onClickButtonAction("4");
                break;
            case R.id.btn_five:
                if (isOnShiftState())
                    setTextOnScreen(B);
                else if (isOnStorageState())
                    storeValueInto(B);
                else if (isOnRecallState())
                    recallValue(B);
                else
                    setTextOnScreen("5");
                onClickButtonAction("5");

                break;
            case R.id.btn_six:
                if (isOnShiftState())
                    setTextOnScreen(C);
                else if (isOnStorageState())
                    storeValueInto(C);
                else if (isOnRecallState())
                    recallValue(C);
                else
                    setTextOnScreen("6");
                onClickButtonAction("6");


                break;
            case R.id.btn_plus:
                if (isOnShiftState())
                    setTextOnScreen(D);
                else if (isOnStorageState())
                    storeValueInto(D);
                else if (isOnRecallState())
                    recallValue(D);
                else
                    setTextOnScreen("+");
                onClickButtonAction("+");


                break;
            case R.id.btn_minus:
                if (isOnShiftState())
                    setTextOnScreen(E);
                else if (isOnStorageState())
                    storeValueInto(E);
                else if (isOnRecallState())
                    recallValue(E);
                else
                    setTextOnScreen("\u2013");
                // The label passed here only matters when it equals "shift", "hyp", "(" or ")", so
                // this one clears every mode.
                onClickButtonAction("–");


                break;
            case R.id.btn_one:
                if (isOnShiftState())
                    setTextOnScreen(X);
                else if (isOnStorageState())
                    storeValueInto(X);
                else if (isOnRecallState())
                    recallValue(X);
                else
                    setTextOnScreen("1");
                onClickButtonAction("1");


                break;
            case R.id.btn_two:
                if (isOnShiftState())
                    setTextOnScreen(Y);
                else if (isOnStorageState())
                    storeValueInto(Y);
                else if (isOnRecallState())
                    recallValue(Y);
                else
                    setTextOnScreen("2");
                onClickButtonAction("2");


                break;
            case R.id.btn_three:
                if (isOnShiftState())
                    setTextOnScreen(M);
                else if (isOnStorageState()) {
                    // After storing into M the memory indicator is refreshed, just as M+ does.
                    storeValueInto(M);
                    if (Double.parseDouble(preferences.getString(M, "0")) == 0)
                        memoryIndicator.setText("");
                    else
                        memoryIndicator.setText("M+");
                } else if (isOnRecallState())
                    recallValue(M);
                else
                    setTextOnScreen("3");
                onClickButtonAction("3");


                break;
            case R.id.btn_multiply:
                if (isOnShiftState())
                    setTextOnScreen("\u2119");
                else
                    setTextOnScreen("\u00D7");
                onClickButtonAction("*");


                break;
            case R.id.btn_divide:
                if (isOnShiftState())
                    setTextOnScreen("\u2102");
                else
                    setTextOnScreen("\u00F7");
                onClickButtonAction("/");


                break;
            case R.id.btn_zero:
                setTextOnScreen("0");
                onClickButtonAction("0");


                break;
            case R.id.btn_dot:
                if (isOnShiftState())
                    setTextOnScreen("Ran#");
                else
                    setTextOnScreen(".");
                onClickButtonAction(".");


                break;
            case R.id.btn_pi:
                if (isOnShiftState())
                    setTextOnScreen("e");
                else
                    setTextOnScreen("\u03C0");
                onClickButtonAction("pi");


                break;
            case R.id.btn_ans:
                setTextOnScreen("Ans");
                onClickButtonAction("ans");


                break;
            case R.id.btn_equal:
                // Evaluates only a non-empty screen. Only a non-error result becomes ANS, but
                // either outcome is shown; an empty screen still clears the modes below.
                if (screen.getText().toString().length() != 0) {
                    ShuntingYard shuntingYard = new ShuntingYard(screen.getText().toString());
                    String equalResult = shuntingYard.calculate();

                    if (!equalResult.equals("Math ERROR") && !equalResult.equals("Syntax ERROR")) {
                        editor.putString(ANS, equalResult);
                        editor.commit();

                    }
                    result.setText(equalResult);
                }
                onClickButtonAction("=");
                break;

        }

    }


    /**
     * Looks at the text before the cursor and returns the length of the first entry in
     * Constant.longComponents that ends it. The list order decides which token wins when one entry
     * is a suffix of another. Otherwise it returns 1, or 0 when the cursor is at the start. For
     * example, if a four-character listed token sits just before the cursor, the result is 4 and
     * the cursor jumps over it in one step.
     */
    private int leftWeight() {
        String screenText = screen.getText().toString().substring(0, screen.getSelectionStart());
        for (String longComponent : Constant.longComponents)
            if (screenText.length() >= longComponent.length()
                    && screenText.substring(screenText.length() - longComponent.length()).equals(
                    longComponent))
                return longComponent.length();
        return screenText.length() < 1 ? 0 : 1;
    }

    /**
     * Same scan on the text after the cursor, matching listed tokens as prefixes; it returns 0
     * only when the cursor is at the end.
     */
    private int rightWeight() {
        String screenText = screen.getText().toString().substring(screen.getSelectionStart());
        for (String longComponent : Constant.longComponents)
            if (screenText.length() >= longComponent.length()
                    && screenText.substring(0, longComponent.length()).equals(longComponent))
                return longComponent.length();
        return screenText.length() < 1 ? 0 : 1;
    }




    /**
     * Does nothing on an empty screen. Otherwise it stores the string that calculate() returned
     * unless it is an error, shows it, and replaces the screen with the variable name.
     */
    private void storeValueInto(String variable) {
        if (!screen.getText().toString().isEmpty()) {
            ShuntingYard shuntingYard = new ShuntingYard(screen.getText().toString());
            String value = shuntingYard.calculate();
            // Error strings are not stored, so the variable keeps its old value, yet the error is
            // still shown and the screen is still replaced below.
            if (!value.equals("Math ERROR") && !value.equals("Syntax ERROR")) {
                editor.putString(variable, value);
                editor.commit();
            }
            result.setText(value);

            // The screen then shows only the variable name, dropping the typed expression.
            screen.setText(variable);
        }
    }

    /**
     * Puts the variable name on the screen and its stored string in the result view; a variable
     * never stored shows "0".
     */
    private void recallValue(String variable) {

        screen.setText(variable);
        result.setText(preferences.getString(variable, "0"));

    }

    private void setTextOnScreen(String text) {
        // Inserts at the start of the selection without replacing any selected range, and the
        // cursor ends up after the inserted text.
        screen.getText().insert(screen.getSelectionStart(), text);
    }

    /**
     * Each mode test is only a length check on the indicator's text, so any non-empty label counts
     * as on.
     */
    private boolean isOnShiftState() {
        return shiftIndicator.getText().toString().length() > 0;
    }

    private boolean isOnHypState() {
        return hypIndicator.getText().toString().length() > 0;
    }

    private boolean isOnHypInverseState() {
        return hypInverseIndicator.getText().toString().length() > 0;
    }

    private boolean isOnStorageState() {
        return storageIndicator.getText().toString().length() > 0;
    }

    private boolean isOnRecallState() {
        return recallIndicator.getText().toString().length() > 0;
    }


    /**
     * Clears every mode the pressed key does not keep: SHIFT survives only "shift", both HYP modes
     * survive only "hyp", STO only "(" and RCL only ")". For example, SHIFT followed by "sin"
     * inserts sin⁻¹( and then clears SHIFT, while SHIFT, "(" and "4" arms STO, stores into A, and
     * then clears STO.
     */
    private void onClickButtonAction(String clickedButton) {
        if (isOnShiftState() && !clickedButton.equals("shift"))
            shiftIndicator.setText("");
        if (isOnHypState() && !clickedButton.equals("hyp"))
            hypIndicator.setText("");
        if (isOnHypInverseState() && !clickedButton.equals("hyp"))
            hypInverseIndicator.setText("");
        if (isOnStorageState() && !clickedButton.equals("("))
            storageIndicator.setText("");
        if (isOnRecallState() && !clickedButton.equals(")"))
            recallIndicator.setText("");
    }
}
