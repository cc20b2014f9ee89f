/*
 * Stand-in for the home-screen host's plug-in API (com.htc.home): what the host calls on a placed
 * widget.
 */
package com.htc.home;

import android.content.Intent;
import android.os.Message;
import android.view.View;

public interface WidgetViewInterface {
    int getLayoutResource();

    void onLayoutInflated(View view, int itemId, Intent intent);

    void onLayoutRemoved();

    void onActivityDestroy();

    void handleMessage(Message msg);
}
