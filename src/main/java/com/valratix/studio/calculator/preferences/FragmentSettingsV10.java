/*
 * Settings screen on the support-library PreferenceFragmentCompat: onCreatePreferences inflates
 * R.xml.preferences, fetches preferences by key and attaches click handlers. Tapping vibration
 * opens a seek-bar dialog that saves every change to the shared preferences at once, and the
 * item's millisecond summary is refreshed when the dialog closes. About shows an AboutDialog. Rate
 * and more-apps launch store links and fall back to web pages when no installed app resolves the
 * market scheme.
 */
package com.valratix.studio.calculator.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valratix.studio.calculator.R;
import com.valratix.studio.calculator.dialog.AboutDialog;

/**
 * PreferenceFragmentCompat calls onCreatePreferences from its own onCreate, so all setup lives in
 * that one method.
 */
public class FragmentSettingsV10 extends PreferenceFragmentCompat {
    private Preference prefVibration;
    private Preference prefFeedback;
    private Preference prefAbout;
    private Preference prefRate;
    private Preference prefMoreApps;
    private SharedPreferences mPrefs;

    /**
     * findPreference returns null for any key absent from R.xml.preferences, and the calls made on
     * these preferences below would then throw NullPointerException.
     */
    private final String PREF_VIBRATION = "vibration";
    private final String PREF_FEEDBACK = "feedback";
    private final String PREF_ABOUT = "about";
    private final String PREF_RATE = "rate";
    private final String PREF_MORE_APPS = "apps";



    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run before the lookups below, which find only preferences this call has added.
        addPreferencesFromResource(R.xml.preferences);

        mPrefs = getPreferenceManager().getSharedPreferences();

        prefVibration = findPreference(PREF_VIBRATION);
        prefFeedback = findPreference(PREF_FEEDBACK);
        prefAbout = findPreference(PREF_ABOUT);
        prefRate = findPreference(PREF_RATE);
        prefMoreApps = findPreference(PREF_MORE_APPS);

        /*
        Setup onPreferenceClickListener
         */
        prefVibration.setSummary(mPrefs.getInt(PREF_VIBRATION,  40)+ "ms");

        // A new dialog and seek bar are built on each click, so no view state carries over between
        // openings; only the stored int does.
        prefVibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                View layout = View.inflate(getActivity(), R.layout.dialog_seekbar, null);
                final SeekBar seekBar = layout.findViewById(R.id.seek_bar);
                final TextView vbTime = layout.findViewById(R.id.tv_vb_time);

                // Both are set before the change listener exists, so the starting value causes no
                // write. With nothing stored they read 40, and the bar clamps to its range while
                // the label does not.
                seekBar.setProgress(mPrefs.getInt(PREF_VIBRATION,  40));
                vbTime.setText(String.valueOf(mPrefs.getInt(PREF_VIBRATION,  40)));

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each change, including every step of a drag, is saved at once with the
                        // asynchronous apply, so closing the dialog loses nothing.
                        vbTime.setText(String.valueOf(progress));

                        SharedPreferences pref = getPreferenceManager().getSharedPreferences();
                        SharedPreferences.Editor editor = pref.edit();
                        // getProgress on the callback's own bar equals the progress argument here.
                        editor.putInt(PREF_VIBRATION,seekBar.getProgress());
                        editor.apply();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // OK only refreshes the summary; the preference is already saved, and no negative
                // button is set.
                AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity())
                        .setView(layout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefVibration.setSummary(seekBar.getProgress() + "ms");
                            }
                        });

                AlertDialog dialog = builder.create();

                // Runs however the dialog closes, including after OK, so the summary always
                // matches the bar's final position.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        prefVibration.setSummary(seekBar.getProgress() + "ms");
                    }
                });
                dialog.show();

                return true;
            }
        });

        prefAbout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AboutDialog dialog = new AboutDialog(getActivity(), R.style.PauseDialog);
                dialog.setTitle("About this app\n");
                dialog.show();
                return true;
            }
        });

        prefRate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A store app handles the market scheme; if resolveActivity finds none, the data
                // becomes a web URL for a browser instead.
                Intent rate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                // NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK launches it in a separate task.
                rate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (rate.resolveActivity(getActivity().getPackageManager()) == null) {
                    rate.setData(Uri.parse("http://play.google.com/store/apps/details?id=" +
                            getActivity().getPackageName()));
                }
                // startActivity throws ActivityNotFoundException if no app handles the web URL
                // either; nothing catches it here.
                startActivity(rate);
                return true;
            }
        });

        prefMoreApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent getMyApps = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://developer?id=0000000000000000000"));
                getMyApps.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (getMyApps.resolveActivity(getActivity().getPackageManager()) == null) {
                    getMyApps.setData(Uri.parse("https://play.google.com/store/apps/developer?id=0000000000000000000"));
                }
                startActivity(getMyApps);
                return true;
            }

        });

    }
}
