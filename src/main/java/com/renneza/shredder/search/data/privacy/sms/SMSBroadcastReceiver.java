/*
 * Broadcast receiver whose onReceive returns without acting on the received intent.
 */
package com.renneza.shredder.search.data.privacy.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
