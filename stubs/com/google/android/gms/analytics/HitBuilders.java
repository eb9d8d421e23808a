package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the Google Analytics hit builders: a screen view hit is a map naming its type.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            return Collections.singletonMap("&t", "screenview");
        }
    }
}
