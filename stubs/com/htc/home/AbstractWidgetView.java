/*
 * Stand-in for the home-screen host's plug-in API (com.htc.home): the base of a widget's view. The
 * host fills its fields before onLayoutInflated; mUiHandler runs handleUiMessage on the main looper.
 */
package com.htc.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWidgetView implements WidgetViewInterface {
    protected int mWidgetId;
    protected WidgetHost mHost;
    protected HostActivity mHostActivity;
    protected ViewGroup mHostView;
    protected Context mResContext;
    protected final Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg);
        }
    };

    public void onLayoutInflated(View view, int itemId, Intent intent) {
    }

    public void onLayoutRemoved() {
    }

    public void onActivityDestroy() {
    }

    public void handleMessage(Message msg) {
    }

    public void handleUiMessage(Message msg) {
    }

    protected void onLandscape() {
    }

    protected void onPortrait() {
    }
}
