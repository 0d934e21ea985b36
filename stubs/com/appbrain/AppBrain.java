/*
 * Stand-in for the AppBrain ad SDK, which no registry here serves. Only the member the app calls,
 * doing nothing: no ad network is reached.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

    public static void init(Context context) {
    }
}
