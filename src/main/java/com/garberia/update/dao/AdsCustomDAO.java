/*
 * Holds one promoted app as ten strings set once in the constructor, with no setters; only the
 * thumbnail, title and store link are read through getters.
 */
package com.garberia.update.dao;

/**
 * One custom ad from the update server's "list_ads": an app to promote, with its artwork and store
 * link.
 */
public class AdsCustomDAO {
    String name, package_name, title, icon, banner, popup, thumbnail, big_thumbnail, description, url_store;

    /**
     * All ten parameters are strings, so arguments passed in the wrong order still compile and
     * land in the wrong fields.
     */
    public AdsCustomDAO(String name, String package_name, String title, String icon, String banner, String popup, String thumbnail, String big_thumbnail, String description, String url_store) {
        this.name = name;
        this.package_name = package_name;
        this.title = title;
        this.icon = icon;
        this.banner = banner;
        this.popup = popup;
        this.thumbnail = thumbnail;
        this.big_thumbnail = big_thumbnail;
        this.description = description;
        this.url_store = url_store;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_store() {
        return url_store;
    }
}
