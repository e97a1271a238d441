/*
 * Stand-in for the event transport library's (datatransport) factory of the backend that uploads
 * logged events to the vendor's logging server. No server is reached from this build: the backend
 * it creates keeps no events.
 */
package com.google.android.datatransport.cct;

import backend.Backend;
import backend.BackendContext;

public final class CctBackendFactory {

    public Backend create(BackendContext context) {
        return new Backend() {
        };
    }
}
