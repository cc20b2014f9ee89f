/*
 * Exposes a widget group that lists one WidgetItem1 and, when selected, launches the system
 * contact picker for phone numbers. The picked result goes to the passed activity under request
 * code CONTACT_PICKER.
 */
package com.htc.rosiewidgets.callmom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.htc.home.WidgetGroupItemInterface;
import com.htc.home.WidgetItemInterface;
import com.htc.home.WidgetItemProperties;
import com.htc.home.WidgetViewInterface;

public class WidgetGroup implements WidgetGroupItemInterface {

    private WidgetItemInterface[] items = null;
    private final int CONTACT_PICKER = 1;

    public WidgetGroup() {
    }

    @Override
    public WidgetItemInterface[] listSubItems() {
        // A new array holding a single item is built on every call.
        items = new WidgetItemInterface[] { new WidgetItem1() };
        return items;
    }

    @Override
    public boolean onSelectedAt(int index, Activity activity) {
        Intent picker = new Intent();
        picker.setAction(Intent.ACTION_PICK);
        Uri cphoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Adds an onlyPhone=true query parameter to the phone data URI.
        cphoneUri = cphoneUri.buildUpon().appendQueryParameter("onlyPhone", "true").build();
        picker.setData(cphoneUri);
        // index is ignored, and true is returned for any selection.
        activity.startActivityForResult(picker, CONTACT_PICKER);
        return true;
    }

    @Override
    public WidgetViewInterface createWidgetView() {
        // The group supplies no view of its own.
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.icon;
    }

    @Override
    public String getName() {
        return "CallMomGroup";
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
