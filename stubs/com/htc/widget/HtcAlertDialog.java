/*
 * Stand-in for the phone framework's com.htc.widget.HtcAlertDialog, which can't be had: its Builder
 * is android.app.AlertDialog's.
 */
package com.htc.widget;

import android.app.AlertDialog;
import android.content.Context;

public class HtcAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
