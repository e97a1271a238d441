/*
 * Binder that carries a ShredService reference, so code holding the binder can call the service
 * directly.
 */
package app.listeners;

import android.os.Binder;

import com.renneza.ishredder.service.ShredService;

public final class ShredBinder extends Binder {

    public final ShredService service;

    public ShredBinder(ShredService service) {
        super();
        this.service = service;
    }
}
