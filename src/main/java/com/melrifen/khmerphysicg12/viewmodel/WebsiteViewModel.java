/*
 * Builds a list of WebsiteItem from two parallel string arrays the first time getInstance is
 * called, then hands that same list to every later caller.
 */
package com.melrifen.khmerphysicg12.viewmodel;

import android.content.Context;

import com.melrifen.khmerphysicg12.R;
import com.melrifen.khmerphysicg12.model.WebsiteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's websites, read once per process from website_names and website_urls.
 */
public class WebsiteViewModel {
    private static WebsiteViewModel instance;
    private List<WebsiteItem> items = new ArrayList<>();

    private WebsiteViewModel(Context context) {
        String[] names = context.getResources().getStringArray(R.array.website_names);
        String[] urls = context.getResources().getStringArray(R.array.website_urls);
        // Pairs entries by index over names only, so extra urls are ignored, and fewer urls than
        // names throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            items.add(new WebsiteItem(names[i], urls[i]));
        }
    }

    /**
     * Later calls ignore their context; only the first caller's resources are ever read.
     */
    public static synchronized WebsiteViewModel getInstance(Context context) {
        if (instance == null) {
            instance = new WebsiteViewModel(context);
        }
        return instance;
    }

    public List<WebsiteItem> getItems() {
        return items;
    }
}
