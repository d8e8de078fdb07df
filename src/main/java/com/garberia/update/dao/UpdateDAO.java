/*
 * Values come only from a constructor. The no-argument form keeps the defaults below: status 0,
 * version "0" and empty text, which together read as no update.
 */
package com.garberia.update.dao;

/**
 * The update server's "update" entry. Status 0 means no update, 1 an optional update (shown only
 * when version is newer than the app's), 2 a forced one. Type "market" opens url_store, anything
 * else downloads the apk from it. offset_show is the least time between two showings of the dialog.
 */
public class UpdateDAO {
    /**
     * The defaults describe no update: status 0, an empty type and an empty link.
     */
    int status = 0;
    String type = "";
    String version = "0";
    String title = "";
    String description = "";
    String url_store = "";
    /**
     * A default of 0 sets no least time between showings.
     */
    int offset_show = 0;
    /**
     * The dialog's button words: accept and dismiss.
     */
    String button1 = "Cập nhật";
    String button2 = "Để sau";

    public UpdateDAO() {

    }

    public UpdateDAO(int status, String type, String version, String title, String description, String url_store, int offset_show) {
        this.status = status;
        this.type = type;
        this.version = version;
        this.title = title;
        this.description = description;
        this.url_store = url_store;
        this.offset_show = offset_show;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl_store() {
        return url_store;
    }

    public int getOffset_show() {
        return offset_show;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }
}
