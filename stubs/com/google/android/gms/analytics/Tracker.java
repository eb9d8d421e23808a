package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: send writes the current screen name and the hit
 * to android.util.Log under the tag "Tracker".
 */
public class Tracker {
    private String screenName;

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only logs the hit, unlike the real tracker, which sends it to Analytics.
     */
    public void send(Map<String, String> params) {
        Log.i("Tracker", "screen=" + screenName + " hit=" + params);
    }
}
