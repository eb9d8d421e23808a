/*
 * Keeps a process-wide count of views in a lazily created singleton; callers add a view, compare
 * the count with the quota and reset it.
 */
package com.melrifen.utility;

/**
 * Counts content openings in memory, one count per process; the interstitial is due at the quota.
 */
public class AdsManagement {
    private static final int QUOTA = 3;
    private static AdsManagement instance;
    private int views = 0;

    public static synchronized AdsManagement getInstance() {
        if (instance == null) {
            instance = new AdsManagement();
        }
        return instance;
    }

    public void addView() {
        views++;
    }

    public boolean isReachQuota() {
        // For example, three addView calls make views 3, so this stays true until resetViews.
        return views >= QUOTA;
    }

    public void resetViews() {
        views = 0;
    }
}
