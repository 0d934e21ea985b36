/*
 * Opens a screen filled by a FragmentSettings added in onCreate.
 */
package com.valratix.studio.calculator.preferences;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts FragmentSettings, started by the settings key of MainActivity.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start: after recreation the fragment manager has already restored the
        // earlier fragment, which a replace would discard.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FragmentSettings()).commit();
    }
}
