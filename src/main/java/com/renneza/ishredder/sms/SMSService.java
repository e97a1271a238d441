/*
 * Defines an intent service named SMSService whose handler takes no action on any intent.
 */
package com.renneza.ishredder.sms;

import android.app.IntentService;
import android.content.Intent;

public class SMSService extends IntentService {
    public SMSService() {
        super("SMSService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
