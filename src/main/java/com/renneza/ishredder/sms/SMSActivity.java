/*
 * Provides an activity that closes itself as soon as it is created.
 */
package com.renneza.ishredder.sms;

import android.app.Activity;
import android.os.Bundle;

public class SMSActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
