/*
 * Reaches SettingsActivity as a user does, by clicking the settings key of a started MainActivity
 * and building the activity from the Intent that click started. The tests then call preference
 * click listeners directly and check the effects: the vibration slider dialog and the summary it
 * writes, the About dialog, and the view intents for rating and other apps. Dialogs and started
 * activities are read through Robolectric shadows after the main looper is idled.
 */
package com.valratix.studio.calculator.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.SeekBar;

import com.valratix.studio.calculator.MainActivity;
import com.valratix.studio.calculator.R;
import com.valratix.studio.calculator.dialog.AboutDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity main;
    private SettingsActivity settings;
    private PreferenceFragment fragment;

    @Before
    public void openSettingsFromTheKey() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        // Robolectric records started intents instead of launching them; the next one must name
        // SettingsActivity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // SettingsActivity puts its fragment in android.R.id.content, so it is looked up there.
        fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private Preference click(String key) {
        Preference preference = fragment.findPreference(key);
        // Calls the listener itself, as a click on the row would, then idles the main looper so
        // posted work, such as showing a dialog, has run.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    private Intent startedView() {
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void vibrationSliderSavesAtOnceAndKeysVibrateThatLong() {
        Preference vibration = click("vibration");
        // Fresh preferences give 40 ms, both in the summary and on the slider.
        assertEquals("40ms", vibration.getSummary());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar seekBar = dialog.findViewById(R.id.seek_bar);
        assertEquals(40, seekBar.getProgress());

        // Moving the slider saves at once; dismissing the dialog and idling the looper lets the
        // summary show 75ms.
        seekBar.setProgress(75);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75ms", vibration.getSummary());

        // A key press in MainActivity then vibrates for the saved 75 ms.
        main.findViewById(R.id.btn_one).performClick();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(75, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aboutOpensTheAboutDialog() {
        click("about");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The title is read from the shadow; AboutDialog sets none itself, so it comes from
        // whoever shows the dialog.
        assertEquals("About this app\n", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    /**
     * With no activity registered for market links, both keys open web pages of the store instead.
     */
    @Test
    public void rateAndMoreAppsFallBackToTheWebWithoutAStore() {
        click("rate");
        assertEquals("http://play.google.com/store/apps/details?id=com.valratix.studio.calculator",
                startedView().getDataString());
        click("apps");
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000",
                startedView().getDataString());
    }

    @Test
    public void rateOpensTheStoreAppWhenOneAnswers() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Registering an activity for the market link makes the rate key open that link instead of
        // the web page.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=com.valratix.studio.calculator")), store);
        click("rate");
        assertEquals("market://details?id=com.valratix.studio.calculator",
                startedView().getDataString());
    }
}
