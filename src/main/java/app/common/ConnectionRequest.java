package app.common;

import android.os.Bundle;

import app.gms.Result;

    /**
     * owner and client are always the same object.
     */
    public abstract class ConnectionRequest {
        public final com.google.android.gms.common.internal.a_2 owner;
        public final com.google.android.gms.common.internal.a_2 client;
        public final int clientId;
        public boolean delivered;
        public final Bundle extras;
        public Boolean result;

        public ConnectionRequest(com.google.android.gms.common.internal.a_2 clientManager, int clientId, Bundle extras) {
            this.owner = clientManager;
            this.client = clientManager;
            // result starts as TRUE and becomes null once cleared.
            this.result = Boolean.TRUE;
            this.delivered = false;
            this.clientId = clientId;
            this.extras = extras;
        }

        public abstract void deliver(Result result);

        public abstract boolean isReady();

        public final void clearResult() {
            synchronized (this) {
                this.result = null;
            }
        }

        public final void unregister() {
            clearResult();
            // The result is cleared first, then the request is removed from client.k while holding
            // that collection's lock.
            synchronized (this.client.k) {
                this.client.k.remove(this);
            }
        }
    }
