/*
 * Stand-in for the home-screen host's per-widget store (com.htc.home), a widget's mHost: its
 * properties are kept in the host's SQLite database, in the row of its widget id.
 */
package com.htc.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Properties;

public class WidgetHost {
    private final SQLiteDatabase mDb;
    private final String[] mWhereArgs;

    WidgetHost(SQLiteDatabase db, int widgetId) {
        mDb = db;
        mWhereArgs = new String[] { String.valueOf(widgetId) };
    }

    public void store(Properties props) {
        StringWriter text = new StringWriter();
        try {
            props.store(text, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ContentValues values = new ContentValues();
        values.put("props", text.toString());
        mDb.update("widgets", values, "_id=?", mWhereArgs);
    }

    /** Returns null when nothing is stored for the widget. */
    public Properties load() {
        try (Cursor cursor = mDb.query("widgets", new String[] { "props" }, "_id=?", mWhereArgs, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            Properties props = new Properties();
            props.load(new StringReader(cursor.getString(0)));
            return props;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
