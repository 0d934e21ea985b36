/*
 * Stand-in for the AppBrain ad SDK, which no registry here serves. Only the members the app calls;
 * show() displays no ad and reports that none was shown.
 */
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    /**
     * The context goes unused here, whereas the real SDK shows its ad over it.
     */
    public boolean show(Context context) {
        return false;
    }
}
