/*
 * Describes one widget item with the preview drawable as its icon and app_name as its label. It
 * creates a new WidgetView1 on every createWidgetView call.
 */
package com.htc.rosiewidgets.callmom;

import com.htc.home.WidgetItemInterface;
import com.htc.home.WidgetItemProperties;
import com.htc.home.WidgetViewInterface;

public class WidgetItem1 implements WidgetItemInterface {

    public WidgetItem1() {
    }

    @Override
    public WidgetViewInterface createWidgetView() {
        return new WidgetView1();
    }

    @Override
    public int getIconResource() {
        return R.drawable.preview;
    }

    @Override
    public String getName() {
        return "CallMom";
    }

    @Override
    public int getTextResource() {
        return R.string.app_name;
    }

    @Override
    public WidgetItemProperties getExtraProperties() {
        return new WidgetItemProperties();
    }
}
