/*
 * Tests the dialog that a tap on a placed widget opens: its hint text in several locales, the
 * photo it shows, the call its negative button starts, and the name it uses after a rename. Every
 * test starts with one outgoing call to 4033421234 five days back and a host that is already set
 * up. Each then places a widget through Home.add and taps it.
 */
package com.htc.rosiewidgets.callmom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.home.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WidgetDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HostActivity> controller;

    @Before
    public void setUp() {
        Home.phone();
        Home.call("4033421234", 5);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
    }

    /**
     * getLatestAlertDialog returns the last AlertDialog Robolectric saw shown, so tap relies on
     * the click showing the dialog before it returns.
     */
    private AlertDialog tap(View widget) {
        widget.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String hint(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.hint_text)).getText().toString();
    }

    @Test
    public void tapShowsTheDaysAndNameWithTheDefaultPhoto() {
        AlertDialog dialog = tap(Home.add(controller.get(), Home.contact("Mom", "4033421234", 0)));
        assertTrue(dialog.isShowing());
        // The 5 is the call seeded in setUp, logged 5 × DAY before now.
        assertEquals("5 days since your last call to Mom.", hint(dialog));
        // With photo id 0, which names no data row, the dialog is expected to show
        // default_receiver.
        assertTrue(Home.shows(dialog.findViewById(R.id.confirm_dialog), R.id.photo, R.drawable.default_receiver));
    }

    @Test
    public void callButtonDialsTheStoredNumber() {
        AlertDialog dialog = tap(Home.add(controller.get(), Home.contact("Mom", "4033421234", 0)));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs anything the click queued on the main looper; without this, no call intent has been
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI carries the contact's stored number without any grouping.
        assertEquals("tel:4033421234", call.getDataString());
    }

    @Test
    public void contactPhotoIsShown() throws Exception {
        ContentValues photo = new ContentValues();
        // The icon resource's raw bytes serve as the photo blob, stored in data15. The stub's
        // thumbnail loader decodes them, and the test expects a width of 48.
        try (InputStream png = app.getResources().openRawResource(R.drawable.icon)) {
            photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.readAllBytes());
        }
        // The photo row's _id is the last segment of the returned URI, and it becomes the
        // contact's photo_id.
        long photoId = Long.parseLong(app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo).getLastPathSegment());
        AlertDialog dialog = tap(Home.add(controller.get(), Home.contact("Mom", "4033421234", photoId)));
        ImageView shown = dialog.findViewById(R.id.photo);
        assertEquals(48, shown.getDrawable().getIntrinsicWidth());
        // The photo view is looked up under confirm_dialog, and it must no longer hold the default
        // image.
        assertFalse(Home.shows(dialog.findViewById(R.id.confirm_dialog), R.id.photo, R.drawable.default_receiver));
    }

    @Test
    public void renamedContactIsShownAndStored() {
        long mom = Home.contact("Mom", "4033421234", 0);
        View widget = Home.add(controller.get(), mom);
        // The rename comes after placement, so the hint at 289 must read the name afresh. The
        // recreated host at 290 must show Mother as well, which means the new name was written to
        // home.db.
        Home.rename(mom, "Mother");
        assertEquals("5 days since your last call to Mother.", hint(tap(widget)));
        assertEquals(" Mother ", Home.text(Home.newest(controller.recreate().get())));
    }

    /**
     * The zh qualifier applies before setUp; the test switches to ko halfway through without
     * recreating the host.
     */
    @Test
    @Config(qualifiers = "zh")
    public void chineseAndKoreanHintsTakeTheNameFirst() {
        View widget = Home.add(controller.get(), Home.contact("Mom", "4033421234", 0));
        // In both expected hints the contact's name comes first, with the day count after it.
        assertEquals("距离上次打电话给Mom已经5天了。", hint(tap(widget)));
        RuntimeEnvironment.setQualifiers("ko");
        // The same widget is tapped again, so the hint must follow the locale in force at tap
        // time.
        assertEquals("Mom에게 마지막으로 전화한 지 5일 지났습니다.", hint(tap(widget)));
    }
}
