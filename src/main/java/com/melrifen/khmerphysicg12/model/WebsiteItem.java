/*
 * Holds a name and a url; toString returns the name, which is the text an ArrayAdapter row shows.
 */
package com.melrifen.khmerphysicg12.model;

/**
 * A website of the drawer: the name it shows and the url it opens.
 */
public class WebsiteItem {
    private String name;
    private String url;

    public WebsiteItem(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return name;
    }
}
