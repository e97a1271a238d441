/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: finds the backend factory for a backend name. The app ships only the "cct" backend.
 */
package backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

public final class BackendFactoryProvider {

    public final Context context;

    public BackendFactoryProvider(Context context) {
        this.context = context;
    }

    /** The factory for the named backend, or null when the app has none of that name. */
    public CctBackendFactory getFactory(String name) {
        if ("cct".equals(name)) {
            return new CctBackendFactory();
        }
        return null;
    }
}
