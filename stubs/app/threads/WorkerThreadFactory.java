package app.threads;

import java.util.concurrent.ThreadFactory;

/** Stand-in for a named worker thread factory: threads are named after it and may be daemons. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public WorkerThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
