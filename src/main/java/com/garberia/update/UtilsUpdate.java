/*
 * Static helpers with no state of their own. The device id and install date live in the default
 * SharedPreferences under HDVupdate_ keys, so they survive restarts and later calls read them
 * back. The file helpers catch every exception and log it, then return "" or do nothing, so
 * callers never see a failure.
 */
package com.garberia.update;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

/**
 * Helpers of the update/ads part: files, device id, install date, sharing and small conversions.
 */
public class UtilsUpdate {
    /**
     * The update server. Update asks it with GET ?code&date_install&version&deviceID&country&id_partner.
     */
    public static final String URL_REQUEST = "http://update.tvapp.example/android/apps/update.php";

    /**
     * Copies an asset to a file path. Failures are logged.
     */
    public static void copyFilefromAsset(Context context, String asset, String path) {
        try {
            InputStream in = context.getAssets().open(asset);
            OutputStream out = new FileOutputStream(path);
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream, so an
            // asset of any size is never held whole in memory.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e("error copy asset " + asset + ": " + e.getMessage());
        }
    }

    /**
     * The file's text (UTF-8), or "" when it is absent or unreadable.
     */
    public static String readTxtFile(File file) {
        // A missing file returns "" before anything is opened, so "" stands for an absent, empty
        // or unreadable file alike.
        if (!file.exists()) return "";
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e("error read file " + file.getPath() + ": " + e.getMessage());
            return "";
        }
    }

    /**
     * Replaces the file's content with the text (UTF-8).
     */
    public static void writeTxtFile(File file, String text) {
        try {
            // FileOutputStream creates the file or truncates an existing one, so after a
            // successful write no old text remains.
            OutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.e("error write file " + file.getPath() + ": " + e.getMessage());
        }
    }

    /**
     * The device's Android id; where the device has none, an id made once and kept.
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty on some devices; the fallback below covers that case.
        if (id != null && !id.equals("")) return id;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        id = pref.getString("HDVupdate_device_id", "");
        if (id.equals("")) {
            // A UUID gives 32 hex digits once its dashes are removed; cutting to 16 gives the made
            // id the same 16-hex-digit length as an ANDROID_ID.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // commit writes before returning, so the next call reads this id instead of making
            // another.
            pref.edit().putString("HDVupdate_device_id", id).commit();
        }
        return id;
    }

    public static float dipToPixels(Context context, float dipValue) {
        // Scales by the screen density, so 10 dp at density 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Offers the text to the apps that can send it, in a chooser with the given title.
     */
    public static void shareText(Context context, String text, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            Log.e("error copy to clipboard: " + e.getMessage());
            // Any failure, such as no clipboard service, gives false instead of an exception.
            return false;
        }
    }

    /**
     * Elapsed seconds in words, in the largest whole unit: 90 gives "1 phút", 7200 "2 giờ".
     */
    public static String convertTimeStoString(int seconds) {
        // Each step uses integer division, so values truncate: 119 gives "1 phút", and 200000
        // gives 3333 minutes, then 55 hours, then "2 ngày". Negative input falls into this first
        // case.
        if (seconds < 60) return seconds + " giây";
        int minutes = seconds / 60;
        if (minutes < 60) return minutes + " phút";
        int hours = minutes / 60;
        if (hours < 24) return hours + " giờ";
        int days = hours / 24;
        if (days < 7) return days + " ngày";
        // Weeks count as 7 days and months as 30: 20 days gives "2 tuần", 60 days "2 tháng", 400
        // days "1 năm".
        if (days < 30) return (days / 7) + " tuần";
        if (days < 365) return (days / 30) + " tháng";
        return (days / 365) + " năm";
    }

    /**
     * Keeps the date of the first start (yyyy-MM-dd); later calls leave it.
     */
    public static void setDateInstall(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Only an empty stored value is replaced, so calling this on every start keeps the first
        // date.
        if (pref.getString("HDVupdate_date_install", "").equals("")) {
            pref.edit().putString("HDVupdate_date_install",
                    new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime())).commit();
        }
    }

    public static String getDateInstall(Context context) {
        // Returns "" until setDateInstall has run once.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("HDVupdate_date_install", "");
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
