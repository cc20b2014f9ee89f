/*
 * Runs the whole flow once and prints what it sees. It registers the phone provider and seeds two
 * contacts and two outgoing calls. It then builds the host, places the widget for the first
 * contact, taps it and presses the dialog's negative button, which the tests treat as Call.
 * Nothing is asserted; the printed band, hint and dialled URI are for reading.
 */
package com.htc.rosiewidgets.callmom;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.htc.home.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the host's boot with a few contacts and calls, the widget added for one of them, a tap and Call. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Home.phone();
        long mom = Home.contact("Mom", "403-342-1234", 0);
        Home.contact("Dad", "4035550000", 0);
        // The logged number has no dashes, unlike the contact's at 26; the placement tests expect
        // such a pair to match, giving Mom's widget the 5-day call.
        Home.call("4033421234", 5);
        Home.call("4035550000", 1);

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        View widget = Home.add(host, mom);
        System.out.println("widget shows \"" + Home.text(widget) + "\" in " + Home.band(widget));

        widget.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.hint_text)).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click left queued on the main looper before the started activity is
        // read, as WidgetDialogTest does before checking the call intent.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("dialled: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }
}
