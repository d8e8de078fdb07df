/*
 * Holds one video's name, id, thumbnail, time and view count as strings. The constructor sets them
 * once and the getters only read them back, so an empty view count passed in never reaches
 * getView_count.
 */
package com.garberia.tivi.DAO;

import java.util.Random;

public class YOUTUBEDAOVideo {
    String name = "", video_id = "", thumbnail = "", time = "", view_count = "";

    public YOUTUBEDAOVideo(String name, String video_id, String thumbnail, String time, String view_count) {
        this.name = name;
        this.video_id = video_id;
        this.thumbnail = thumbnail;
        this.time = time;
        // view_count must not be null: a null value throws NullPointerException at this equals
        // call, before any random fallback.
        if (view_count.equals("")) {
            // no view count given: use a random one between 10000 and 109999
            Random rand = new Random();
            int i = rand.nextInt(100000) + 10000;
            this.view_count = i + "";
        } else {
            this.view_count = view_count;
        }

    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTime() {
        return time;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getView_count() {
        return view_count;
    }
}
