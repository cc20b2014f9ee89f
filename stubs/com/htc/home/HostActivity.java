/*
 * Stand-in for the home-screen host's activity (com.htc.home), which can't be had. It loads the
 * group class named by the plug-in package's home_widget_plugins string, places a widget when the
 * item's picker answers, keeps its widgets in an SQLite database and re-inflates them when it is
 * created again, and hands them the host's events: message 1 on resume, 2 on pause, the
 * orientation, the long press that removes a widget, and its own destruction.
 */
package com.htc.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.htc.widget.HtcAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class HostActivity extends Activity implements View.OnLongClickListener {
    private final Map<View, AbstractWidgetView> mWidgets = new LinkedHashMap<>();
    private FrameLayout mHomeView;
    private Context mResContext;
    private WidgetGroupItemInterface mGroup;
    private SQLiteDatabase mDb;
    private int mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeView = new FrameLayout(this);
        setContentView(mHomeView);
        // The plug-in is the package this process runs.
        mResContext = getApplicationContext();
        int plugins = mResContext.getResources().getIdentifier("home_widget_plugins", "string", mResContext.getPackageName());
        try {
            mGroup = (WidgetGroupItemInterface) mResContext.getClassLoader()
                    .loadClass(mResContext.getString(plugins)).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mDb = openOrCreateDatabase("home.db", MODE_PRIVATE, null);
        mDb.execSQL("CREATE TABLE IF NOT EXISTS widgets (_id INTEGER PRIMARY KEY AUTOINCREMENT, item INTEGER, props TEXT)");
        try (Cursor cursor = mDb.query("widgets", new String[] { "_id", "item" }, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                place(cursor.getInt(0), cursor.getInt(1), null);
            }
        }
    }

    public WidgetGroupItemInterface getWidgetGroup() {
        return mGroup;
    }

    /** The user selects an item of the group's list to add it. */
    public void selectWidget(int index) {
        mSelected = index;
        mGroup.onSelectedAt(index, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("item", mSelected);
        place((int) mDb.insert("widgets", null, values), mSelected, data);
    }

    private void place(int widgetId, int item, Intent intent) {
        AbstractWidgetView widget = (AbstractWidgetView) mGroup.listSubItems()[item].createWidgetView();
        View view = LayoutInflater.from(mResContext).inflate(widget.getLayoutResource(), mHomeView, false);
        mHomeView.addView(view);
        widget.mWidgetId = widgetId;
        widget.mHost = new WidgetHost(mDb, widgetId);
        widget.mHostActivity = this;
        widget.mHostView = mHomeView;
        widget.mResContext = mResContext;
        mWidgets.put(view, widget);
        widget.onLayoutInflated(view, widgetId, intent);
    }

    public HtcAlertDialog.Builder newHtcAlertDialogBuilder() {
        return new HtcAlertDialog.Builder(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendToWidgets(1);
    }

    @Override
    protected void onPause() {
        sendToWidgets(2);
        super.onPause();
    }

    private void sendToWidgets(int what) {
        for (AbstractWidgetView widget : mWidgets.values()) {
            widget.handleMessage(Message.obtain(null, what));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (AbstractWidgetView widget : mWidgets.values()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                widget.onLandscape();
            } else {
                widget.onPortrait();
            }
        }
    }

    /** A long press picks the widget up; this plain host drops it from its home screen. */
    @Override
    public boolean onLongClick(View view) {
        AbstractWidgetView widget = mWidgets.remove(view);
        if (widget == null) {
            return false;
        }
        mHomeView.removeView(view);
        mDb.delete("widgets", "_id=?", new String[] { String.valueOf(widget.mWidgetId) });
        widget.onLayoutRemoved();
        return true;
    }

    @Override
    protected void onDestroy() {
        for (AbstractWidgetView widget : mWidgets.values()) {
            widget.onActivityDestroy();
        }
        mDb.close();
        super.onDestroy();
    }
}
