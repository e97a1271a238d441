package com.bumptech.glide.manager;

import java.util.ArrayDeque;

import app.session.CompletableTabTask;
import tasks.OnCompleteDispatcher;

/**
 * Stand-in for the task library's listener queue (the name is Glide's package, not Glide code):
 * c is the lock, d the queue of OnCompleteDispatchers, g(task) hands the finished task to every
 * queued dispatcher once.
 */
public final class t_2 {
    public final int kind;
    public final Object c = new Object();
    public Object d;
    public boolean flushing;

    public t_2(int kind) {
        this.kind = kind;
    }

    public void g(CompletableTabTask task) {
        synchronized (c) {
            if (d == null || flushing) return;
            flushing = true;
        }
        while (true) {
            OnCompleteDispatcher dispatcher;
            synchronized (c) {
                dispatcher = (OnCompleteDispatcher) ((ArrayDeque) d).poll();
                if (dispatcher == null) {
                    flushing = false;
                    return;
                }
            }
            dispatcher.notifyCompleted(task);
        }
    }
}
