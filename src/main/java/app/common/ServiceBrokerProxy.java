/*
 * Client-side binder proxy that sends a single getService call to the service broker and waits for
 * the reply.
 */
package app.common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

import app.parcel.ParcelCreator;

public final class ServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    public final void getService(IBinder callback, GetServiceRequest params) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                obtain.writeStrongBinder(callback);
                // The 1 marks that a request object follows, ahead of its parcel body.
                obtain.writeInt(1);
                ParcelCreator.writeToParcel(params, obtain, 0);
                // Flag 0 makes the call synchronous, so the reply parcel is filled before
                // readException checks it for a remote error.
                remote.transact(46, obtain, obtain2, 0);
                obtain2.readException();
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (Throwable thrown) {
            // A RemoteException or any other failure passes on unchanged, though it is undeclared.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
