/*
 * Represents one pending request tied to a GMS client. It carries an id, extras and a Boolean
 * result, and subclasses decide when it is ready and how a Result is delivered. unregister
 * detaches it from the client's callback collection.
 */
package app.common;

import android.os.Bundle;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientCallbacks;

    public abstract class ConnectionRequest {
        public final BaseGmsClient owner;
        /**
         * owner and client are both set to the same clientManager argument.
         */
        public final BaseGmsClient client;
        public final int clientId;
        public boolean delivered;
        public final Bundle extras;
        /**
         * Starts as TRUE and becomes null after clearResult; delivered starts false.
         */
        public Boolean result;

        public ConnectionRequest(BaseGmsClient clientManager, int clientId, Bundle extras) {
            this.owner = clientManager;
            this.client = clientManager;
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
            // The result is cleared first, then the request is removed from the client's callback
            // list while holding that collection's lock.
            synchronized (ClientCallbacks.of(this.client)) {
                ClientCallbacks.of(this.client).remove(this);
            }
        }
    }
