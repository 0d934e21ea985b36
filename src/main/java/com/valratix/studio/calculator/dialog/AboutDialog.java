/*
 * Builds a dialog showing the app name over the version name the package manager reports for this
 * package, all in one padded TextView set as its content.
 */
package com.valratix.studio.calculator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.valratix.studio.calculator.R;

/**
 * Shows the app's name and version.
 */
public class AboutDialog extends Dialog {

    public AboutDialog(Context context, int theme) {
        super(context, theme);
        String version;
        try {
            version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup still opens the dialog, with no version after the word.
            version = "";
        }
        TextView text = new TextView(context);
        text.setPadding(32, 32, 32, 32);
        text.setText(context.getString(R.string.app_name) + "\nVersion " + version);
        setContentView(text);
    }
}
