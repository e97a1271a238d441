package com.android.providers.contacts;

import com.android.providers.common.RowTableProvider;

/**
 * Stand-in for the device's call-log provider (authority "call_log", content://call_log/calls),
 * which the test host lacks: an in-memory table of calls with the columns the app reads. A test
 * registers it under the authority "call_log"; it is not in the manifest, because a device already
 * has that authority.
 */
public class CallLogProvider extends RowTableProvider {
    @Override
    protected String[] defaultColumns() {
        return new String[]{"number", "date", "duration", "type", "name"};
    }
}
