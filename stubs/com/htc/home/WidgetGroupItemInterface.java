/*
 * Stand-in for the home-screen host's plug-in API (com.htc.home): the group class that a plug-in
 * names in its home_widget_plugins string.
 */
package com.htc.home;

import android.app.Activity;

public interface WidgetGroupItemInterface extends WidgetItemInterface {
    WidgetItemInterface[] listSubItems();

    boolean onSelectedAt(int index, Activity activity);
}
