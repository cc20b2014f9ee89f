/*
 * Stand-in for the phone's contacts and call log, which can't be had: one small ContentProvider over
 * SQLite, for the authorities com.android.contacts and call_log. Its data rows hold a phone entry
 * (display_name, data1 the number, photo_id) or a photo (data15); its calls rows a call (number,
 * date, type).
 */
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

public class PhoneProvider extends ContentProvider {
    private static final int DATA = 1;
    private static final int DATA_ID = 2;
    private static final int NUMBER_EQUAL = 3;
    private static final int CALLS = 4;
    private static final int OUTGOING = 5;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "data", DATA);
        MATCHER.addURI("com.android.contacts", "data/#", DATA_ID);
        MATCHER.addURI("com.android.contacts", "data/phones/number_equal/*", NUMBER_EQUAL);
        MATCHER.addURI("call_log", "calls", CALLS);
        MATCHER.addURI("call_log", "calls_photo/outgoing", OUTGOING);
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "phone.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, data1 TEXT, photo_id INTEGER, data15 BLOB)");
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, type INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Only single data rows, number_equal lookups and outgoing calls can be queried here; a query
     * on plain data or calls throws, unlike the platform's contacts and call-log providers, which
     * answer both.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = "data";
        String where;
        String arg;
        switch (MATCHER.match(uri)) {
            case DATA_ID:
                where = "_id=?";
                arg = uri.getLastPathSegment();
                break;
            case NUMBER_EQUAL:
                where = "data1=?";
                arg = uri.getLastPathSegment();
                break;
            case OUTGOING:
                table = "calls";
                where = "type=?";
                arg = String.valueOf(CallLog.Calls.OUTGOING_TYPE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mHelper.getReadableDatabase().query(table, projection, DatabaseUtils.concatenateWhere(selection, where),
                DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { arg }), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mHelper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, unlike the platform providers, which report a MIME type for the URIs
        // they serve.
        return null;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case DATA:
                return "data";
            case CALLS:
                return "calls";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
