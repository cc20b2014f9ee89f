/*
 * Stand-in for the home-screen host's plug-in API (com.htc.home): an item's extra properties. The
 * plug-in asks for none, so the stand-in holds none.
 */
package com.htc.home;

public class WidgetItemProperties {
}
