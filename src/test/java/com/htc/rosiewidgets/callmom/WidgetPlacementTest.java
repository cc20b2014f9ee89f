/*
 * Tests how the plug-in presents itself to the host and how a widget is placed. It covers the
 * group and its single item, and the picker request. It checks the gauge band chosen from the days
 * since the last outgoing call to the contact's number, and how logged numbers are matched. It
 * also checks what the host keeps in home.db and restores on recreate.
 */
package com.htc.rosiewidgets.callmom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.view.View;

import com.htc.home.HostActivity;
import com.htc.home.WidgetItemInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetPlacementTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HostActivity> controller;

    @Before
    public void setUp() {
        Home.phone();
        controller = Robolectric.buildActivity(HostActivity.class).setup();
    }

    @Test
    public void hostOffersTheGroupNamedByThePluginString() {
        // The host instantiates whatever class the home_widget_plugins string names, so this
        // checks that the string names WidgetGroup.
        assertTrue(controller.get().getWidgetGroup() instanceof WidgetGroup);
        assertEquals("Call Mom", app.getString(controller.get().getWidgetGroup().getTextResource()));
        WidgetItemInterface[] items = controller.get().getWidgetGroup().listSubItems();
        assertEquals(1, items.length);
        assertEquals("CallMom", items[0].getName());
        assertEquals("Call Mom", app.getString(items[0].getTextResource()));
        assertEquals(R.drawable.preview, items[0].getIconResource());
    }

    @Test
    public void selectingTheItemOpensThePhonePicker() {
        controller.get().selectWidget(0);
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The picker is started for result with request code 1, and the onlyPhone query parameter
        // restricts it to phone rows.
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendQueryParameter("onlyPhone", "true").build(),
                picker.intent.getData());
    }

    @Test
    public void pickPlacesTheWidgetForTheContact() {
        Home.call("4033421234", 5);
        View widget = Home.add(controller.get(), Home.contact("Mom", "403-342-1234", 0));
        assertEquals(" Mom ", Home.text(widget));
        assertEquals("yellow", Home.band(widget));
        // Dad has no logged call, and his widget is expected to be green.
        assertEquals("green", Home.band(Home.add(controller.get(), Home.contact("Dad", "4035550000", 0))));
    }

    @Test
    public void gaugeBandsByDaysSinceTheCall() {
        // Days to expected band: 2 gives green, 3 and 9 give yellow, 10 gives red, so yellow spans
        // 3 to 9 days. A call two days in the future, -2, is expected to be green.
        int[] days = { 2, 3, 9, 10, -2 };
        String[] bands = { "green", "yellow", "yellow", "red", "green" };
        for (int i = 0; i < days.length; i++) {
            // Each pass uses its own number, 5550000 to 5550004, so every widget can match only
            // its own call.
            Home.call("555000" + i, days[i]);
            assertEquals("days " + days[i], bands[i], Home.band(Home.add(controller.get(), Home.contact("C" + i, "555000" + i, 0))));
        }
    }

    @Test
    public void recreatedHostRestoresTheStoredContact() {
        Home.call("4033421234", 5);
        Home.add(controller.get(), Home.contact("Mom", "4033421234", 0));
        // This newer call is logged after placement, yet the recreated widget is expected to stay
        // yellow: it shows the stored date at once, and no refresh is run here.
        Home.call("4033421234", 0);
        View widget = Home.newest(controller.recreate().get());
        assertEquals(" Mom ", Home.text(widget));
        assertEquals("yellow", Home.band(widget));
    }

    @Test
    public void callLogMatchesExactlyThenByFormattedNumber() {
        Home.call("4033421234", 5);
        // Mom's widget is expected to be yellow from the 5-day call, not green from this 1-day
        // 1-403-342-1234 entry. Dad's 4035550000 is expected to match 1-403-555-0000 from 12 days
        // back, which gives red.
        Home.call("1-403-342-1234", 1);
        Home.call("1-403-555-0000", 12);
        assertEquals("yellow", Home.band(Home.add(controller.get(), Home.contact("Mom", "403-342-1234", 0))));
        assertEquals("red", Home.band(Home.add(controller.get(), Home.contact("Dad", "4035550000", 0))));
    }

    @Test
    public void storedDateThatIsNotANumberCountsFromZero() {
        Home.add(controller.get(), Home.contact("Mom", "4033421234", 0));
        SQLiteDatabase db = app.openOrCreateDatabase("home.db", 0, null);
        // The UPDATE has no WHERE clause, so it rewrites every row; only one widget exists here. A
        // date that is not a number is expected to count as 0, which is far more than ten days
        // back, so the band is red.
        db.execSQL("UPDATE widgets SET props = ?", new Object[] { "Call_Name=Mom\nCall_Phone=4033421234\nCall_Date=soon\n" });
        db.close();
        assertEquals("red", Home.band(Home.newest(controller.recreate().get())));
    }

    @Test
    public void pickWithoutNameOrNumberStoresNothing() {
        // An empty name and an empty number must each leave the widget's props NULL in home.db.
        Home.add(controller.get(), Home.contact("", "4033421234", 0));
        Home.add(controller.get(), Home.contact("Mom", "", 0));
        SQLiteDatabase db = app.openOrCreateDatabase("home.db", 0, null);
        try (Cursor stored = db.rawQuery("SELECT _id FROM widgets WHERE props IS NOT NULL", null)) {
            assertEquals(0, stored.getCount());
        }
        db.close();
        // The last widget, placed for Mom with an empty number, is expected to show only its two
        // padding spaces and no name.
        assertEquals("  ", Home.text(Home.newest(controller.get())));
    }
}
