/*
 * IntentService whose worker thread is named SMSService; onHandleIntent takes no action on
 * delivered intents.
 */
package com.renneza.shredder.search.data.privacy.sms;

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
