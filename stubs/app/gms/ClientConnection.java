package app.gms;

import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.ArrayDeque;
import java.util.Queue;

/** Stands in for the sign-in API manager's client connection: its client and its queued calls. */
public final class ClientConnection {
    public final BaseGmsClient client;
    private final Queue<Runnable> pending = new ArrayDeque<>();

    public ClientConnection(BaseGmsClient client) {
        this.client = client;
    }

    public synchronized void enqueue(Runnable call) {
        pending.add(call);
    }

    /** Runs the calls queued so far, in order. */
    public void process() {
        Runnable next;
        while ((next = poll()) != null) {
            next.run();
        }
    }

    private synchronized Runnable poll() {
        return pending.poll();
    }
}
