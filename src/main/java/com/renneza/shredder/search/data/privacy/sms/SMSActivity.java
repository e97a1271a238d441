/*
 * Activity that shows nothing and closes itself by calling finish during onCreate.
 */
package com.renneza.shredder.search.data.privacy.sms;

import android.app.Activity;
import android.os.Bundle;

public class SMSActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }

}
