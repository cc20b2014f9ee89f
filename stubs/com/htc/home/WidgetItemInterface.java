/*
 * Stand-in for the home-screen host's plug-in API (com.htc.home), which can't be had: an item that
 * the host offers in its list of widgets.
 */
package com.htc.home;

public interface WidgetItemInterface {
    WidgetViewInterface createWidgetView();

    int getIconResource();

    String getName();

    int getTextResource();

    WidgetItemProperties getExtraProperties();
}
