/*
 * Mutable holder for ad settings: seven int timing and count values, three strings naming an ad
 * network for the banner, popup and thumbnail slots, and per-network ID strings for those slots.
 * Values start from the field defaults. The full constructor replaces all of them at once, and the
 * setters replace them one at a time. No method checks ranges, nulls, or whether a slot's chosen
 * network has a matching ID.
 */
package com.garberia.update.dao;

public class AdsConfigDAO {
    /**
     * Package-private, so other classes in com.garberia.update.dao can read and write these fields
     * directly, bypassing the accessors.
     */
    int time_start_show_popup = 0;
    int offset_time_show_popup = 120;
    int time_hidden_to_click_banner = 0;

    int time_hidden_to_click_popup = 0;
    int start_video_show_thumbai = 4;
    int offset_video_to_show_thumbai = 6;
    int random_show_thumbai_hdv = 100;
    /**
     * Slot choices default to "admob" for banner and popup and to "facebook" for thumbnail. Each
     * string is stored as given, so a value matching neither network name is accepted.
     */
    String banner = "admob";
    String popup = "admob";
    String thumbnail = "facebook";
    /**
     * Only banner and popup have an admob ID field, while the facebook set covers all three slots.
     * A thumbnail slot set to "admob" therefore has no matching ID in this class.
     */
    String admob_banner = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
    String admob_popup = "ca-app-pub-XXXXXXXXXXXXXXXX/POPUP_AD_UNIT_ID";

    String facebook_banner = "FACEBOOK_APP_ID_BANNER_PLACEMENT_ID";
    String facebook_popup = "FACEBOOK_APP_ID_POPUP_PLACEMENT_ID";
    String facebook_thumbnail = "FACEBOOK_APP_ID_THUMBNAIL_PLACEMENT_ID";

    /**
     * Keeps every field default; for example, offset_time_show_popup stays 120 and thumbnail stays
     * "facebook".
     */
    public AdsConfigDAO() {

    }

    /**
     * Arguments are positional and many share a type, so swapping two ints or two strings compiles
     * silently. The two admob IDs come before the three facebook IDs in the parameter list, even
     * though the body assigns the facebook ones first. Every field is overwritten, so passing null
     * replaces a non-null default.
     */
    public AdsConfigDAO(int time_start_show_popup, int offset_time_show_popup, int time_hidden_to_click_banner, int time_hidden_to_click_popup, int start_video_show_thumbai, int offset_video_to_show_thumbai, int random_show_thumbai_hdv, String banner, String popup, String thumbnail, String admob_banner, String admob_popup, String facebook_banner, String facebook_popup, String facebook_thumbnail) {
        this.time_start_show_popup = time_start_show_popup;
        this.offset_time_show_popup = offset_time_show_popup;
        this.time_hidden_to_click_banner = time_hidden_to_click_banner;
        this.time_hidden_to_click_popup = time_hidden_to_click_popup;
        this.start_video_show_thumbai = start_video_show_thumbai;
        this.offset_video_to_show_thumbai = offset_video_to_show_thumbai;
        this.random_show_thumbai_hdv = random_show_thumbai_hdv;
        this.banner = banner;
        this.popup = popup;
        this.thumbnail = thumbnail;
        this.facebook_banner = facebook_banner;
        this.facebook_popup = facebook_popup;
        this.facebook_thumbnail = facebook_thumbnail;
        this.admob_banner = admob_banner;
        this.admob_popup = admob_popup;
    }

    /**
     * The accessors below each read or replace one field with no validation; negative ints and
     * null strings are stored as given.
     */
    public int getTime_start_show_popup() {
        return time_start_show_popup;
    }

    public void setTime_start_show_popup(int time_start_show_popup) {
        this.time_start_show_popup = time_start_show_popup;
    }

    public int getOffset_time_show_popup() {
        return offset_time_show_popup;
    }

    public void setOffset_time_show_popup(int offset_time_show_popup) {
        this.offset_time_show_popup = offset_time_show_popup;
    }

    public int getTime_hidden_to_click_banner() {
        return time_hidden_to_click_banner;
    }

    public void setTime_hidden_to_click_banner(int time_hidden_to_click_banner) {
        this.time_hidden_to_click_banner = time_hidden_to_click_banner;
    }

    public int getTime_hidden_to_click_popup() {
        return time_hidden_to_click_popup;
    }

    public void setTime_hidden_to_click_popup(int time_hidden_to_click_popup) {
        this.time_hidden_to_click_popup = time_hidden_to_click_popup;
    }

    public int getStart_video_show_thumbai() {
        return start_video_show_thumbai;
    }

    public void setStart_video_show_thumbai(int start_video_show_thumbai) {
        this.start_video_show_thumbai = start_video_show_thumbai;
    }

    public int getOffset_video_to_show_thumbai() {
        return offset_video_to_show_thumbai;
    }

    public void setOffset_video_to_show_thumbai(int offset_video_to_show_thumbai) {
        this.offset_video_to_show_thumbai = offset_video_to_show_thumbai;
    }

    public int getRandom_show_thumbai_hdv() {
        return random_show_thumbai_hdv;
    }

    public void setRandom_show_thumbai_hdv(int random_show_thumbai_hdv) {
        this.random_show_thumbai_hdv = random_show_thumbai_hdv;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public void setAdmob_banner(String admob_banner) {
        this.admob_banner = admob_banner;
    }

    public String getAdmob_popup() {
        return admob_popup;
    }

    public void setAdmob_popup(String admob_popup) {
        this.admob_popup = admob_popup;
    }

    public String getFacebook_banner() {
        return facebook_banner;
    }

    public void setFacebook_banner(String facebook_banner) {
        this.facebook_banner = facebook_banner;
    }

    public String getFacebook_popup() {
        return facebook_popup;
    }

    public void setFacebook_popup(String facebook_popup) {
        this.facebook_popup = facebook_popup;
    }

    public String getFacebook_thumbnail() {
        return facebook_thumbnail;
    }

    public void setFacebook_thumbnail(String facebook_thumbnail) {
        this.facebook_thumbnail = facebook_thumbnail;
    }
}
