/*
 * Tests how a placed widget reacts to host events: resume and pause, the end of a call reported by
 * the telephony service, an orientation change, a long press and the host's destruction. setUp
 * logs a call five days back and places Mom's widget, so the gauge starts yellow; a call logged at
 * day 0 turns it green only once the widget refreshes. Time moves only through idleFor on the main
 * looper. That makes the expected delays exact to the millisecond: 200 ms after resume and 1000 ms
 * after a call ends.
 */
package com.htc.rosiewidgets.callmom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.htc.home.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetHostEventsTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * setCallState on this shadow notifies the listeners registered with the real
     * TelephonyManager, which is how the tests end calls.
     */
    private final ShadowTelephonyManager phone = shadowOf((TelephonyManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    private ActivityController<HostActivity> controller;
    private long mom;
    private View widget;

    @Before
    public void setUp() {
        Home.phone();
        Home.call("4033421234", 5);
        mom = Home.contact("Mom", "4033421234", 0);
        controller = Robolectric.buildActivity(HostActivity.class).setup();
        widget = Home.add(controller.get(), mom);
    }

    private void idle(long millis) {
        looper.idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void resumeRefreshesAndStoresTheCallAndName() {
        // The host is paused while the new call is logged and the contact renamed, so neither can
        // be picked up before resume sends message 1.
        controller.pause();
        Home.call("4033421234", 0);
        Home.rename(mom, "Mother");
        controller.resume();
        // At 199 ms the refresh has not run, and the band still reflects the five-day call; one
        // more millisecond runs it.
        idle(199);
        assertEquals("yellow", Home.band(widget));
        idle(1);
        assertEquals("green", Home.band(widget));
        assertEquals(" Mother ", Home.text(widget));
        // The recreated host re-inflates from home.db, so green and Mother here show that both
        // were stored, not just drawn.
        View restored = Home.newest(controller.recreate().get());
        assertEquals("green", Home.band(restored));
        assertEquals(" Mother ", Home.text(restored));
    }

    @Test
    public void pauseStopsTheListenerAndDropsTheQueuedRefresh() {
        // The widget was placed after the host had already resumed, so this pause and resume is
        // what sends it message 1; the 200 ms let that refresh finish.
        controller.pause().resume();
        idle(200);
        // The resume queues a refresh that the immediate pause must drop. The call then ends while
        // paused, so the band must stay yellow even though a day-0 call is logged.
        controller.pause().resume().pause();
        Home.call("4033421234", 0);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(2000);
        assertEquals("yellow", Home.band(widget));
    }

    @Test
    public void endOfACallRefreshesAfterOneSecond() {
        controller.pause().resume();
        idle(200);
        Home.call("4033421234", 0);
        // A bare IDLE with no OFFHOOK before it is expected to refresh nothing, even after 2000
        // ms.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(2000);
        assertEquals("yellow", Home.band(widget));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        // After OFFHOOK then IDLE, the refresh comes exactly 1000 ms later: still yellow at 999
        // ms, green at 1000 ms.
        idle(999);
        assertEquals("yellow", Home.band(widget));
        idle(1);
        assertEquals("green", Home.band(widget));
    }

    @Test
    public void orientationChangeReappliesMarginsAndImages() {
        ImageView base = widget.findViewById(R.id.btnbase);
        // Clearing the image and disturbing both margins means the checks below pass only if the
        // orientation handler sets them again.
        base.setImageDrawable(null);
        ((RelativeLayout.LayoutParams) base.getLayoutParams()).topMargin = 99;
        ((RelativeLayout.LayoutParams) widget.findViewById(R.id.line).getLayoutParams()).leftMargin = 0;
        Configuration landscape = new Configuration(widget.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls the host's handler directly rather than changing the device configuration; the
        // stub host forwards landscape to onLandscape.
        controller.get().onConfigurationChanged(landscape);
        looper.idle();
        assertEquals((int) widget.getResources().getDimension(R.dimen.ImageView_btnbase_layout_marginTop),
                ((RelativeLayout.LayoutParams) base.getLayoutParams()).topMargin);
        assertTrue(Home.shows(widget, R.id.btnbase, R.drawable.btn_base));
        // The line's left margin was zeroed above, and band demands it, so yellow again proves the
        // margin was reapplied.
        assertEquals("yellow", Home.band(widget));
    }

    @Test
    public void longPressRemovesTheWidget() {
        widget.performLongClick();
        // The view is gone from the live host, and after recreate no row brings it back, so its
        // widgets row was deleted.
        assertNull(controller.get().findViewById(R.id.main_layout));
        assertNull(controller.recreate().get().findViewById(R.id.main_layout));
    }

    @Test
    public void removalAndDestroyStopTheListenerAndDropTheQueuedRefresh() {
        long dad = Home.contact("Dad", "4035550000", 0);
        View second = Home.add(controller.get(), dad);
        controller.pause().resume();
        idle(200);
        // This call end queues a 1000 ms refresh. Mom's widget is then removed and renamed, so if
        // her queued refresh or her listener outlived the removal, her text would turn to Mother.
        callEnds();
        widget.performLongClick();
        Home.rename(mom, "Mother");
        idle(1000);
        callEnds();
        idle(1000);
        assertEquals(" Mom ", Home.text(widget));
        // The same check for destroy: Dad's queued refresh and listener must not outlive
        // controller.destroy, so his text stays Dad.
        callEnds();
        controller.destroy();
        Home.rename(dad, "Father");
        idle(1000);
        callEnds();
        idle(1000);
        assertEquals(" Dad ", Home.text(second));
    }

    /**
     * OFFHOOK followed by IDLE is the sequence the tests treat as a call ending.
     */
    private void callEnds() {
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
    }
}
