/*
 * Stand-in for the phone framework's com.htc.util.phone.DialUtils, which can't be had: it hands a
 * call intent to the system.
 */
package com.htc.util.phone;

import android.app.ActivityThread;
import android.content.Intent;

public class DialUtils {
    public static void callDirectly(Intent intent) {
        ActivityThread.currentApplication().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
