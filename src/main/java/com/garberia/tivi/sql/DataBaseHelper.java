/*
 * Keeps the app's SQLite file in step with a prebuilt copy shipped in the assets, then serves
 * reads and writes on the history, channel and watch_later tables. A caller builds the helper,
 * then calls createDataBase and then openDataBase before any query method. createDataBase copies
 * the asset when no file opens, or when the stored "version" preference is below VERSION; in that
 * second case it first keeps the user rows and writes them back. Every data method goes through
 * myDataBase, which stays null until openDataBase succeeds.
 */
package com.garberia.tivi.sql;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.garberia.tivi.DAO.YOUTUBEDAOChannel;
import com.garberia.tivi.DAO.YOUTUBEDAOVideo;
import com.garberia.tivi.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

//=========database=======//
// watch later
// thêm -
// xóa
// sửa
// lấy ra
//=========end database=======//
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Serves both as the asset name and as the file name under DB_PATH, so the asset and the
     * installed file must share it.
     */
    private static String DB_NAME = "tivi.db";
    /**
     * Only this value is compared with and saved to the "version" preference; the helper itself is
     * given VERSION + 5, which onUpgrade ignores.
     */
    private static final int VERSION = 6;
    /**
     * Ends with a slash so that DB_PATH + DB_NAME is the full file path used by every open and by
     * the copy.
     */
    private String DB_PATH = "";

    /**
     * Set only in the constructor. On a first install the stored version defaults to 0, so it is
     * true, but the missing-file branch copies anyway.
     */
    private boolean needUpdate;
    private SharedPreferences sharedPreferences;
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * History and watch_later are written with the same WATCHLATER_* column keys, so both tables
     * need those columns in the asset.
     */
    String WATCHLATER_TABLE_NAME = "watch_later";
    String HISTORY_TABLE_NAME = "history";
    String WATCHLATER_NAME = "name";
    String WATCHLATER_THUMBNAIL = "thumbnail";
    String WATCHLATER_TIME = "time";
    String WATCHLATER_VIEW = "view_count";
    String WATCHLATER_VIDEO_ID = "video_id";

    String CHANNEL_TABLE_NAME = "channel";
    String CHANNEL_THUMBNAIL = "userthumbnail";
    String CHANNEL_NAME = "username";
    String CHANNEL_LINK = "linksub";
    String CHANNEL_TYPE = "type";
    String CHANNEL_COUNT = "numbersub";

    /**
     * Reads the stored version here, so a preference written later by createDataBase only takes
     * effect for helpers built afterwards.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION + 5);
        DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        this.myContext = context;
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int oldVersion = sharedPreferences.getInt("version", 0);
        // The new version is saved by createDataBase once the copy has succeeded, so a failed or
        // skipped copy is tried again at the next start.
        if (oldVersion < VERSION) {
            this.needUpdate = true;
        }
    }

    /**
     * Three outcomes: file opens and is current, so only the preference is rewritten; file opens
     * but is stale, so it is replaced and user rows are restored; file does not open, so the asset
     * is copied. An IOException from the copy skips the preference write.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            if (needUpdate) {
                Log.d("UPDATE DATABASE");
                this.getReadableDatabase();
                // The asset replaces the whole file, so the rows added to history, channel and
                // watch_later are read first and written back into the new file.
                ArrayList<String> tables = new ArrayList<>();
                ArrayList<ContentValues> rows = new ArrayList<>();
                SQLiteDatabase oldDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                try {
                    // The two lists grow together, so index i in tables names the table that
                    // rows.get(i) came from.
                    for (String table : new String[]{HISTORY_TABLE_NAME, CHANNEL_TABLE_NAME, WATCHLATER_TABLE_NAME}) {
                        Cursor cursor = oldDataBase.query(table, null, null, null, null, null, null);
                        while (cursor.moveToNext()) {
                            ContentValues values = new ContentValues();
                            DatabaseUtils.cursorRowToContentValues(cursor, values);
                            tables.add(table);
                            rows.add(values);
                        }
                        cursor.close();
                    }
                } catch (SQLException e) {
                    Log.e("error read old database: " + e.getMessage());
                }
                // Both connections let go of the old file before it is overwritten.
                oldDataBase.close();
                super.close();
                copyDataBase();
                SQLiteDatabase newDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                // cursorRowToContentValues copies every column, including any key column, so
                // restored rows keep their old values; insert reports a conflicting row by
                // returning -1 rather than throwing.
                for (int i = 0; i < rows.size(); i++) {
                    newDataBase.insert(tables.get(i), null, rows.get(i));
                }
                newDataBase.close();
            }
        } else {
            // SQLiteOpenHelper creates the databases directory and an empty file here;
            // copyDataBase then overwrites that file with the asset.
            this.getReadableDatabase();
            copyDataBase();
        }
        // Reached whenever no exception was thrown, including when nothing was copied because the
        // file was already current.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("version", VERSION);
        editor.commit();
    }

    /**
     * Opens read-write and closes at once; any SQLException while opening is treated as no usable
     * file, which leads to a fresh copy.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    /**
     * A failure shows a toast and is thrown on, so createDataBase fails and the copy is tried again
     * at the next start.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = myContext.getAssets().open(DB_NAME);

            String outFileName = DB_PATH + DB_NAME;

            File root = new File(DB_PATH);
            if (!root.exists()) {
                root.mkdirs();
            }

            myOutput = new FileOutputStream(outFileName);

            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            Toast.makeText(myContext, "Có lỗi copy dữ liệu", Toast.LENGTH_SHORT).show();
            if (myOutput != null) myOutput.close();
            if (myInput != null) myInput.close();
            throw e;
        }
    }

    /**
     * An open failure is only printed; myDataBase then stays null, so the insert, update and
     * delete methods show a toast and getData returns null.
     */
    public void openDataBase() {
        try {
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when the database was never opened; the caller must close the returned cursor.
     */
    public Cursor getData(String table, String[] columns, String selection) {
        if (myDataBase != null) {
            return myDataBase.query(table, columns, selection, null, null, null, null);
        }
        return null;
    }

    /**
     * The query string runs as given with no bind arguments, so any values must already be inside
     * it.
     */
    public Cursor getData(String query) {
        if (myDataBase != null) {
            return myDataBase.rawQuery(query, null);
        }
        return null;
    }

    /**
     * Errors are logged and swallowed, so callers get no sign that a row was not written.
     */
    public void insertData(String table_name, ContentValues values) {
        try {
            if (myDataBase != null)
                myDataBase.insert(table_name, null, values);
            else
                Toast.makeText(myContext, "Lỗi thêm dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("error insert data sql: " + e.getMessage());
        }
    }

    /**
     * The filter is used without bind arguments, so it must be a complete WHERE clause without the
     * keyword.
     */
    public void updateData(String table_name, ContentValues values, String filter) {
        try {
            if (myDataBase != null)
                myDataBase.update(table_name, values, filter, null);
            else
                Toast.makeText(myContext, "Lỗi cập nhật dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("error update data sql: " + e.getMessage());
        }
    }

    public void deleteData(String table_name, String filter) {
        try {
            if (myDataBase != null)
                myDataBase.delete(table_name, filter, null);
            else
                Toast.makeText(myContext, "Lỗi xóa dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("error delete data sql: " + e.getMessage());
        }
    }

    /**
     * Adds a row on each call with no duplicate check, so a video watched twice appears twice.
     */
    public void addHistory(YOUTUBEDAOVideo daoYoutube) {
        ContentValues values = new ContentValues();
        values.put(WATCHLATER_NAME, daoYoutube.getName());
        values.put(WATCHLATER_VIDEO_ID, daoYoutube.getVideo_id());
        values.put(WATCHLATER_THUMBNAIL, daoYoutube.getThumbnail());
        values.put(WATCHLATER_TIME, daoYoutube.getTime());
        values.put(WATCHLATER_VIEW, daoYoutube.getView_count());
        Log.d("add: " + daoYoutube.getName() + " video_id: " + daoYoutube.getVideo_id() + " view_count: " + daoYoutube.getView_count() + " thumbnail: " + daoYoutube.getThumbnail() + " time: " + daoYoutube.getTime());
        insertData(HISTORY_TABLE_NAME, values);
    }

    /**
     * Matches on video_id with a bound argument, so every history row for that video is removed at
     * once.
     */
    public void deleteHistory(YOUTUBEDAOVideo daoYoutube) {
        try {
            if (myDataBase != null)
                myDataBase.delete(HISTORY_TABLE_NAME, WATCHLATER_VIDEO_ID + " = ?", new String[]{daoYoutube.getVideo_id()});
            else
                Toast.makeText(myContext, "Lỗi xóa dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("error delete data sql: " + e.getMessage());
        }
    }

    /**
     * Walks the cursor from the last row back to the first, so the most recently inserted entry
     * comes first. An empty table makes moveToLast return false and getString throw, and an
     * unopened database throws on rawQuery; both land in the catch and return null.
     */
    public ArrayList<YOUTUBEDAOVideo> getListHistory() {
        ArrayList<YOUTUBEDAOVideo> result;
        Cursor cursor = null;
        try {
            result = new ArrayList<>();
            String selectQuery = "SELECT * FROM " + HISTORY_TABLE_NAME;
            cursor = myDataBase.rawQuery(selectQuery, null);

            if (cursor == null) {
                Toast.makeText(myContext, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
                cursor.close();
                result = null;
            } else {
                cursor.moveToLast();
                // Columns are read by position, 0, 1, 3, 4, 2, so this depends on the column order
                // of the history table in the asset file.
                result.add(new YOUTUBEDAOVideo(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(2)));

                while (cursor.moveToPrevious()) {
                    result.add(new YOUTUBEDAOVideo(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(2)));
                }
                cursor.close();
            }

        } catch (Exception error) {
            if (cursor != null) cursor.close();
            result = null;
        }
        return result;
    }


    public void addChannel(YOUTUBEDAOChannel daoYoutube) {
        ContentValues values = new ContentValues();
        values.put(CHANNEL_NAME, daoYoutube.getName());
        values.put(CHANNEL_THUMBNAIL, daoYoutube.getThumbnail());
        values.put(CHANNEL_LINK, daoYoutube.getLink());
        values.put(CHANNEL_TYPE, daoYoutube.getType());
        values.put(CHANNEL_COUNT, daoYoutube.getCount());
        Log.d("add: " + daoYoutube.getName());
        insertData(CHANNEL_TABLE_NAME, values);
    }

    /**
     * Matches on the link column, so every saved row with that link is removed.
     */
    public void deleteChannel(YOUTUBEDAOChannel daoYoutube) {
        try {
            if (myDataBase != null)
                myDataBase.delete(CHANNEL_TABLE_NAME, CHANNEL_LINK + " = ?", new String[]{daoYoutube.getLink()});
            else
                Toast.makeText(myContext, "Lỗi xóa dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("error delete data sql: " + e.getMessage());
        }
    }

    /**
     * Same newest-first walk as getListHistory, but any failure, including an empty table, returns
     * the list built so far (usually empty) instead of null.
     */
    public ArrayList<YOUTUBEDAOChannel> getListChannel() {
        ArrayList<YOUTUBEDAOChannel> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM " + CHANNEL_TABLE_NAME;
            cursor = myDataBase.rawQuery(selectQuery, null);

            if (cursor == null) {
                Toast.makeText(myContext, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
                cursor.close();
            } else {
                cursor.moveToLast();
                // The positional order here is 0, 1, 3, 2, 4, tied to the channel table's column
                // layout in the asset.
                result.add(new YOUTUBEDAOChannel(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(2), cursor.getString(4)));

                while (cursor.moveToPrevious()) {
                    result.add(new YOUTUBEDAOChannel(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(2), cursor.getString(4)));
                }
                cursor.close();
            }

        } catch (Exception error) {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Like addHistory, no check for an existing row, so repeated adds create repeated rows that
     * deleteWatchLater later removes together.
     */
    public void addWatchLater(YOUTUBEDAOVideo daoYoutube) {
        ContentValues values = new ContentValues();
        values.put(WATCHLATER_NAME, daoYoutube.getName());
        values.put(WATCHLATER_VIDEO_ID, daoYoutube.getVideo_id());
        values.put(WATCHLATER_THUMBNAIL, daoYoutube.getThumbnail());
        values.put(WATCHLATER_TIME, daoYoutube.getTime());
        values.put(WATCHLATER_VIEW, daoYoutube.getView_count());
        Log.d("add: " + daoYoutube.getName());
        insertData(WATCHLATER_TABLE_NAME, values);
    }

    /**
     * Matches on video_id, so all watch_later rows for the video go in one call.
     */
    public void deleteWatchLater(YOUTUBEDAOVideo daoYoutube) {
        try {
            if (myDataBase != null)
                myDataBase.delete(WATCHLATER_TABLE_NAME, WATCHLATER_VIDEO_ID + " = ?", new String[]{daoYoutube.getVideo_id()});
            else
                Toast.makeText(myContext, "Lỗi xóa dữ liệu", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("error delete data sql: " + e.getMessage());
        }
    }

    /**
     * Same reverse walk and column positions as getListHistory; an empty table or unopened
     * database returns null.
     */
    public ArrayList<YOUTUBEDAOVideo> getListWatchLater() {
        ArrayList<YOUTUBEDAOVideo> result;
        Cursor cursor = null;
        try {
            result = new ArrayList<>();
            String selectQuery = "SELECT * FROM " + WATCHLATER_TABLE_NAME;
            cursor = myDataBase.rawQuery(selectQuery, null);

            if (cursor == null) {
                Toast.makeText(myContext, "Lỗi đọc dữ liệu", Toast.LENGTH_SHORT).show();
                cursor.close();
                result = null;
            } else {
                cursor.moveToLast();
                result.add(new YOUTUBEDAOVideo(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(2)));

                while (cursor.moveToPrevious()) {
                    result.add(new YOUTUBEDAOVideo(cursor.getString(0), cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(2)));
                }
                cursor.close();
            }

        } catch (Exception error) {
            if (cursor != null) cursor.close();
            result = null;
        }
        return result;
    }
}
