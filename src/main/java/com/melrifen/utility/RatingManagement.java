/*
 * Wraps the private rating SharedPreferences file, which holds a views count that callers raise
 * and compare with the quota, and a rated flag that the code only ever sets to true.
 */
package com.melrifen.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts launches and keeps the rated flag in SharedPreferences, so both last across launches;
 * the rating prompt is due at the quota.
 */
public class RatingManagement {
    private static final int QUOTA = 5;
    private SharedPreferences preferences;

    private RatingManagement(Context context) {
        preferences = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on each call, but every wrapper reads the same preferences file, and
     * the application context keeps no activity alive.
     */
    public static RatingManagement getInstance(Context context) {
        return new RatingManagement(context.getApplicationContext());
    }

    public boolean isRated() {
        return preferences.getBoolean("rated", false);
    }

    public void setRated() {
        preferences.edit().putBoolean("rated", true).apply();
    }

    public void addView() {
        preferences.edit().putInt("views", preferences.getInt("views", 0) + 1).apply();
    }

    public boolean isReachQuota() {
        // For example, after five addView calls views is 5, so this stays true until resetViews.
        return preferences.getInt("views", 0) >= QUOTA;
    }

    public void resetViews() {
        preferences.edit().putInt("views", 0).apply();
    }
}
