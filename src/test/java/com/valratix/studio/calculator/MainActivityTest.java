/*
 * Drives MainActivity under Robolectric by clicking its keys and then reading the screen, the
 * indicators and the default shared preferences, where ANS, M and variables are kept as strings.
 * Each test starts its own activity; start() can be called again to build a fresh one that reads
 * what the preferences now hold, as the first test does with M.
 */
package com.valratix.studio.calculator;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // listeners are attached before any key is pressed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Clicks each key in the order given, through the same listener a tap reaches.
     */
    private void press(int... keys) {
        for (int key : keys)
            activity.findViewById(key).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String stored(String key) {
        return prefs().getString(key, null);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsDegreeAndStoredMemory() {
        start();
        assertEquals("DEC", text(R.id.degree_indicator));
        assertEquals("", text(R.id.memory_indicator));

        // With M stored as a nonzero value, a fresh activity shows the memory indicator from the
        // start.
        prefs().edit().putString("M", "-2").commit();
        start();
        assertEquals("M+", text(R.id.memory_indicator));
    }

    @Test
    public void shiftAndHypPickTheOtherTokensAndDropAfterOneKey() {
        start();
        // SHIFT and HYP each change only the next key: SHIFT then sin gives sin⁻¹(, HYP then cos
        // gives cosh(, both together give tanh⁻¹(, and the last SHIFT stays pending.
        press(R.id.btn_shift, R.id.btn_sin, R.id.btn_hyp, R.id.btn_cos,
                R.id.btn_shift, R.id.btn_hyp, R.id.btn_tan, R.id.btn_shift);
        assertEquals("SHIFT", text(R.id.shift_indicator));
        // The pending SHIFT leaves the 7 unchanged and is then gone, so tan is plain; x² writes
        // "^(2" and leaves its bracket for the parser to close.
        press(R.id.btn_seven, R.id.btn_tan, R.id.btn_square);
        assertEquals("sin⁻¹(cosh(tanh⁻¹(7tan(^(2", text(R.id.screen));
        assertEquals("", text(R.id.shift_indicator));
        assertEquals("", text(R.id.hyp_inverse_indicator));
    }

    @Test
    public void equalShowsResultAndKeepsAnsOnError() {
        start();
        press(R.id.btn_one, R.id.btn_plus, R.id.btn_two, R.id.btn_multiply, R.id.btn_three,
                R.id.btn_equal);
        // 1+2×3 is 7 by precedence, and that result is stored as ANS.
        assertEquals("7", text(R.id.result_screen));
        assertEquals("7", stored("ANS"));

        // "Ans+" ends in an operator, a syntax error; 2.5! is a math error because factorial needs
        // a whole number; neither changes ANS.
        press(R.id.btn_ac, R.id.btn_ans, R.id.btn_plus, R.id.btn_equal);
        assertEquals("Syntax ERROR", text(R.id.result_screen));
        press(R.id.btn_ac, R.id.btn_two, R.id.btn_dot, R.id.btn_five, R.id.btn_factorial,
                R.id.btn_equal);
        assertEquals("Math ERROR", text(R.id.result_screen));
        assertEquals("7", stored("ANS"));

        // A 2 directly before Ans is an implied product: 2×7.
        press(R.id.btn_ac, R.id.btn_two, R.id.btn_ans, R.id.btn_equal);
        assertEquals("14", text(R.id.result_screen));
    }

    @Test
    public void drgCyclesUnitsAndInverseTrigFollows() {
        start();
        press(R.id.btn_drg);
        assertEquals("", text(R.id.degree_indicator));
        assertEquals("RAD", text(R.id.radian_indicator));
        // In radians cos⁻¹(0) is π/2, compared as Java prints that double.
        press(R.id.btn_shift, R.id.btn_cos, R.id.btn_zero, R.id.btn_equal);
        assertEquals(String.valueOf(Math.PI / 2), text(R.id.result_screen));

        press(R.id.btn_drg);
        assertEquals("GRA", text(R.id.gradian_indicator));
        assertEquals("", text(R.id.radian_indicator));
        // Pressing = again re-evaluates the same screen, now in gradians, where a right angle is
        // 100.
        press(R.id.btn_equal);
        assertEquals("100", text(R.id.result_screen));

        // The third DRG press returns to degrees, and the same input gives 90.
        press(R.id.btn_drg, R.id.btn_equal);
        assertEquals("DEC", text(R.id.degree_indicator));
        assertEquals("", text(R.id.gradian_indicator));
        assertEquals("90", text(R.id.result_screen));
    }

    @Test
    public void arrowsAndDelTreatATokenAsOneAndAcClears() {
        start();
        EditText screen = activity.findViewById(R.id.screen);
        press(R.id.btn_nine, R.id.btn_sin, R.id.btn_three);

        // The cursor starts at 6, after "9sin(3"; the first left steps over 3 to 5, the second
        // over the whole sin( to 1.
        press(R.id.btn_left, R.id.btn_left);
        assertEquals(1, screen.getSelectionStart());
        press(R.id.btn_right);
        assertEquals(5, screen.getSelectionStart());
        // DEL removes the token before the cursor, all of sin(, leaving "93" with the cursor at 1.
        press(R.id.btn_del);
        assertEquals("93", text(R.id.screen));
        assertEquals(1, screen.getSelectionStart());

        // From 1, left goes to 0 and then wraps to the end, 2; right from the end wraps back to 0.
        press(R.id.btn_left, R.id.btn_left);
        assertEquals(2, screen.getSelectionStart());
        press(R.id.btn_right);
        assertEquals(0, screen.getSelectionStart());

        // AC clears both the input and the result.
        press(R.id.btn_equal, R.id.btn_ac);
        assertEquals("", text(R.id.screen));
        assertEquals("", text(R.id.result_screen));
    }

    @Test
    public void memoryPlusAndMinusKeepMOnError() {
        start();
        // M+ adds the screen's value to M, stored as the text of a double, so 3 becomes "3.0".
        press(R.id.btn_three, R.id.btn_m_plus);
        assertEquals("3.0", stored("M"));
        assertEquals("M+", text(R.id.memory_indicator));

        // SHIFT M+ subtracts the same 3, leaving 0.0, and the memory indicator clears at zero.
        press(R.id.btn_shift, R.id.btn_m_plus);
        assertEquals("0.0", stored("M"));
        assertEquals("", text(R.id.memory_indicator));

        // A lone + is a syntax error, and M keeps its value.
        press(R.id.btn_plus, R.id.btn_m_plus);
        assertEquals("Syntax ERROR", text(R.id.result_screen));
        assertEquals("0.0", stored("M"));
    }

    @Test
    public void stoStoresAndRclRecallsAVariable() {
        start();
        // 7 then SHIFT ( arms STO; the next key, 4, names variable A, so 7 is saved under A and
        // the screen shows A.
        press(R.id.btn_seven, R.id.btn_shift, R.id.btn_left_parenthesis);
        assertEquals("STO", text(R.id.sto_indicator));
        press(R.id.btn_four);
        assertEquals("7", stored("A"));
        assertEquals("A", text(R.id.screen));
        assertEquals("", text(R.id.sto_indicator));

        // SHIFT ) then 4 recalls A: its name goes on the screen and its value into the result.
        press(R.id.btn_ac, R.id.btn_shift, R.id.btn_right_parenthesis, R.id.btn_four);
        assertEquals("A", text(R.id.screen));
        assertEquals("7", text(R.id.result_screen));

        // Right moves the cursor past A, so ×2 follows it: 7×2.
        press(R.id.btn_right, R.id.btn_multiply, R.id.btn_two, R.id.btn_equal);
        assertEquals("14", text(R.id.result_screen));

        // STO with a bad expression reports a syntax error, and nothing has been stored under M.
        press(R.id.btn_ac, R.id.btn_plus, R.id.btn_shift, R.id.btn_left_parenthesis,
                R.id.btn_three);
        assertEquals("Syntax ERROR", text(R.id.result_screen));
        assertEquals(null, stored("M"));
    }
}
