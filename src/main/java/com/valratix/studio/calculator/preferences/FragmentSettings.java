/*
 * Builds the settings screen from R.xml.preferences on the framework PreferenceFragment and
 * attaches click handlers to preferences looked up by key. The vibration item shows its stored
 * millisecond value, or 40 when nothing is stored. Tapping it opens a seek-bar dialog that writes
 * each change straight to the shared preferences, and the summary is refreshed when that dialog
 * closes. The about item opens an AboutDialog. The rate and more-apps items open a store page and
 * switch to a web address when no app can handle the market link.
 */
package com.valratix.studio.calculator.preferences;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valratix.studio.calculator.R;
import com.valratix.studio.calculator.dialog.AboutDialog;

/**
 * TargetApi only tells lint to accept Honeycomb APIs in this class; it adds no runtime version
 * check.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentSettings extends PreferenceFragment {
    private Preference prefVibration;
    private Preference prefFeedback;
    private Preference prefAbout;
    private Preference prefRate;
    private Preference prefMoreApps;
    private SharedPreferences mPrefs;

    /**
     * These keys must match the keys in R.xml.preferences: findPreference returns null for a
     * missing key, and the later setSummary or listener call on it would throw
     * NullPointerException.
     */
    private final String PREF_VIBRATION = "vibration";
    private final String PREF_FEEDBACK = "feedback";
    private final String PREF_ABOUT = "about";
    private final String PREF_RATE = "rate";
    private final String PREF_MORE_APPS = "apps";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hierarchy must be inflated before the findPreference calls below, which search only
        // what this adds.
        addPreferencesFromResource(R.xml.preferences);

        // This is the same store the seek-bar listener writes to, so the summary and the dialog
        // read back the last saved value.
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

        prefVibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                View layout = View.inflate(getActivity(), R.layout.dialog_seekbar, null);
                final SeekBar seekBar = layout.findViewById(R.id.seek_bar);
                final TextView vbTime = layout.findViewById(R.id.tv_vb_time);

                // Progress is set before the change listener is attached, so this starting value
                // is not written back. With nothing stored, both start at 40; the bar is clamped
                // to its own range, but the label shows the raw stored number.
                seekBar.setProgress(mPrefs.getInt(PREF_VIBRATION,  40));
                vbTime.setText(String.valueOf(mPrefs.getInt(PREF_VIBRATION,  40)));

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every move is saved at once with apply, which writes asynchronously, so
                        // the value persists even if the dialog closes without OK.
                        vbTime.setText(String.valueOf(progress));

                        SharedPreferences pref = getPreferenceManager().getSharedPreferences();
                        SharedPreferences.Editor editor = pref.edit();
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

                // The OK button only refreshes the summary, and no negative button is set, because
                // the value was already saved while dragging.
                AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity())
                        .setView(layout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefVibration.setSummary(seekBar.getProgress() + "ms");
                            }
                        });

                AlertDialog dialog = builder.create();

                // A back press or an outside touch also refreshes the summary. Pressing OK
                // dismisses the dialog too, so the summary is then set twice with the same value.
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
                // The market scheme is handled by a store app; when resolveActivity finds none,
                // the data is replaced with a web URL so a browser can open it.
                Intent rate = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getActivity().getPackageName()));
                // NO_HISTORY drops the store screen from the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own.
                rate.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (rate.resolveActivity(getActivity().getPackageManager()) == null) {
                    rate.setData(Uri.parse("http://play.google.com/store/apps/details?id=" +
                            getActivity().getPackageName()));
                }
                // If nothing handles the web URL either, startActivity throws
                // ActivityNotFoundException, which is not caught here.
                startActivity(rate);
                return true;
            }
        });

        prefMoreApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Same lookup-then-fallback pattern as the rate item, pointed at a developer page.
                Intent getMyApps = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://developer?id=0000000000000000000"));
                getMyApps.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (getMyApps.resolveActivity(getActivity().getPackageManager()) == null) {
                    getMyApps.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                }
                startActivity(getMyApps);
                return true;
            }

        });


    }
}
