/*
 * Keeps one lazily created analytics tracker for the whole process and reports screen views
 * through it. setScreenName builds each reported name from a fixed prefix and also shows the bare
 * name as a short toast.
 */
package com.melrifen.khmerphysicg12;

import android.app.Application;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Application Class
 */
public class App extends Application {

    /**
     * Built on the first getDefaultTracker call and reused after that; both public methods are
     * synchronized on this instance, so only one tracker is ever built.
     */
    private Tracker mTracker;
    private String prefix = "Android - PhysicG12 > ";
    private String trackingId ="UA-XXXXXXXX-X";

    /**
     * Gets the default {@link com.google.android.gms.analytics.Tracker} for this {@link Application}.
     * @return tracker
     */
    public synchronized Tracker getDefaultTracker() {
        // The null check and the build run under the method's lock, so concurrent first calls
        // still create a single tracker with exception reporting and advertising ID collection
        // switched on.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(trackingId);
            mTracker.enableExceptionReporting(true);
            mTracker.enableAdvertisingIdCollection(true);
        }

        return mTracker;
    }

    public synchronized void setScreenName(String name){
        Tracker t = getDefaultTracker();
        // For name "Content", the reported screen is "Android - PhysicG12 > Content".
        t.setScreenName(prefix + name);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // The toast shows only the name, without the prefix.
        Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT).show();
    }
}
