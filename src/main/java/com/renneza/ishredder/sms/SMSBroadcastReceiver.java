/*
 * Declares a broadcast receiver whose onReceive takes no action on any context or intent.
 */
package com.renneza.ishredder.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
