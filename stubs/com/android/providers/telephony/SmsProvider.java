package com.android.providers.telephony;

import com.android.providers.common.RowTableProvider;

/**
 * Stand-in for the device's SMS provider (authority "sms", content://sms), which the test host
 * lacks: an in-memory table of messages with the columns the app reads. A test registers it under
 * the authority "sms"; it is not in the manifest, because a device already has that authority.
 */
public class SmsProvider extends RowTableProvider {
    @Override
    protected String[] defaultColumns() {
        return new String[]{"thread_id", "address", "person", "date", "read", "type", "body"};
    }
}
