/*
 * Shared fixtures that seed the stub phone provider through the application's content resolver,
 * drive the stub host's add flow, and read a placed widget back from its views. phone must run
 * first, because contact, call and rename all go through the resolver to the provider it
 * registers. add relies on selecting an item starting exactly one activity, the picker, and on the
 * host placing the widget before receiveResult returns. newest, text, band and shows only read the
 * view tree and never change it.
 */
package com.htc.rosiewidgets.callmom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.providers.PhoneProvider;
import com.htc.home.HostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The phone's contacts and call log, and the host with widgets placed, as the example and the tests use them. */
final class Home {
    /**
     * One day is 86,400,000 ms. Because DAY is a long, daysAgo * DAY at 101 is computed in long,
     * so even Integer.MAX_VALUE days cannot overflow.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    private Home() {
    }

    /** Registers the phone's contacts and call log. */
    static void phone() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts;call_log";
        Robolectric.buildContentProvider(PhoneProvider.class).create(info);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Adds a phone entry and returns its data id, the id the contact picker answers with. */
    static long contact(String name, String number, long photoId) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.PHOTO_ID, photoId);
        // The provider's insert answers with the URI plus the new row id, so parseId yields the
        // data row's _id. The tests pass photoId 0 when no photo row exists, since AUTOINCREMENT
        // ids start at 1.
        return ContentUris.parseId(resolver().insert(ContactsContract.Data.CONTENT_URI, values));
    }

    /** Logs an outgoing call to number the given days ago. */
    static void call(String number, int daysAgo) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        // Example: daysAgo 5 stores a date 432,000,000 ms before now; a negative daysAgo, as the
        // band test uses, puts the call in the future.
        values.put(CallLog.Calls.DATE, System.currentTimeMillis() - daysAgo * DAY);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        resolver().insert(Uri.parse("content://call_log/calls"), values);
    }

    /** Selects the widget in the host's list and answers the contact picker with the phone entry. */
    static View add(HostActivity host, long dataId) {
        // The picker read at 109 is the next activity in the queue, so an activity started earlier
        // and never read would be taken for it.
        host.selectWidget(0);
        Intent picker = shadowOf(host).getNextStartedActivity();
        Intent picked = new Intent().setData(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId));
        // The picked URI names the data row itself, data/<id>. The stub host places the widget
        // inside onActivityResult, so newest can return it right away.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, picked);
        return newest(host);
    }

    /** The widget the host placed last. */
    static View newest(HostActivity host) {
        // The content view's first child is the host's home layout, and widgets are appended to it
        // in placement order, so the last child is the newest. With no widget placed, the index is
        // -1 and getChildAt returns null.
        ViewGroup home = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        return home.getChildAt(home.getChildCount() - 1);
    }

    /**
     * Renames only the data row with that _id; the provider stub passes the selection to SQLite
     * unchanged.
     */
    static void rename(long dataId, String name) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        resolver().update(ContactsContract.Data.CONTENT_URI, values, "_id=?", new String[] { String.valueOf(dataId) });
    }

    static String text(View widget) {
        // The tests expect the name padded with one space on each side, as in " Mom ", and two
        // spaces when no name is shown.
        return ((TextView) widget.findViewById(R.id.timeText)).getText().toString();
    }

    /** The gauge's band, where its shape, light, line image and line margin all agree on one. */
    static String band(View widget) {
        String[] bands = { "green", "yellow", "red" };
        // Each row lists one band's shape, light, line image and line-margin dimension. For
        // example, yellow needs shape_yellow, light_yellow, line_c and a left margin equal to
        // ImageView_line_layout_marginLeftY in pixels. The first row that matches on all four
        // wins.
        int[][] parts = {
            { R.drawable.shape_green, R.drawable.light_green, R.drawable.line_l, R.dimen.ImageView_line_layout_marginLeftG },
            { R.drawable.shape_yellow, R.drawable.light_yellow, R.drawable.line_c, R.dimen.ImageView_line_layout_marginLeftY },
            { R.drawable.shape_red, R.drawable.light_red, R.drawable.line_r, R.dimen.ImageView_line_layout_marginLeftR } };
        int margin = ((RelativeLayout.LayoutParams) widget.findViewById(R.id.line).getLayoutParams()).leftMargin;
        for (int i = 0; i < bands.length; i++) {
            // getDimension returns a float, so the cast truncates it before comparing with the int
            // leftMargin the layout params hold.
            if (shows(widget, R.id.shape, parts[i][0]) && shows(widget, R.id.light, parts[i][1])
                    && shows(widget, R.id.line, parts[i][2]) && margin == (int) widget.getResources().getDimension(parts[i][3])) {
                return bands[i];
            }
        }
        // Returned when the four parts disagree or a view shows no drawable, so a half-applied
        // gauge never passes for a band.
        return "none";
    }

    static boolean shows(View view, int id, int drawable) {
        Drawable shown = ((ImageView) view.findViewById(id)).getDrawable();
        // Constant states are compared because each getDrawable call returns a new Drawable
        // object, while loads of the same resource share one ConstantState through the resource
        // cache. A view with no drawable never matches.
        return shown != null && shown.getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }
}
