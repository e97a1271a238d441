/*
 * Runs one of many small deferred actions, chosen by the kind number fixed at construction,
 * against a single target object that run casts to whatever type that kind expects, so a kind
 * paired with the wrong target fails with ClassCastException. Most kinds make one or two calls; a
 * few keep running, such as the autoscroll kind that reposts itself each animation frame and the
 * reference-cleaning kind that loops until interrupted. Kinds 16 and 17 hand off to
 * invalidateTables, which relies on getInvalidatedTableIds, and to runQueue, a worker loop over a
 * task queue.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.DecorToolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.actionbar.MenuCallback;
import app.actionbar.MenuPresenterCallback;
import app.actionbar.ToolbarMenuHost;
import app.autoscroll.ListAutoScroller;
import app.autoscroll.RampScroller;
import app.billing.BillingManager;
import app.billing.BillingRequest;
import app.billing.BillingResponse;
import app.billing.BillingResponses;
import app.billing.BillingServiceConnection;
import app.checks.Logger2;
import app.collections.SetBuilder;
import app.concurrent.TaskGroup;
import app.concurrent.TaskLogs;
import app.concurrent.TaskQueue;
import app.concurrent.TaskRecord;
import app.drag.DragHelper;
import app.drawable.AnimatedDrawable;
import app.glide.LifecycleRequests;
import app.gms.ApiManager;
import app.gms.ClientConnection;
import app.io.Closeables;
import app.iterable.MapIterator;
import app.lifecycle.PostedLiveData;
import app.pager.GracePeriodAdapter;
import app.readonly.EmptySet;
import app.room.InvalidationTracker;
import app.room.TableObserver;
import app.scroll.ScrollbarController;
import app.sheet.SettleRunnable;
import app.sheet.SheetBehavior;
import app.signin.ResultHandler;
import app.support2.ReferenceCleaner;
import app.support2.Sets;
import app.support2.TaggedHolder;

import com.google.android.gms.internal.play_billing.w_2;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SwitchTask implements Runnable {
    /**
     * Selects the branch in run; values 0 to 21 have their own cases and any other value takes the
     * sheet-settling default.
     */
    public final int kind;
    /**
     * Held as Object; its real type depends on kind, for example a BackgroundTask for kind 0 or a
     * TaskQueue for kind 17.
     */
    public final Object target;

    public SwitchTask(ApiManager invokable, BillingRequest callable) {
        kind = 11;
        target = callable;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Posted by BackgroundTask.run when the task was already cancelled as it began, so
            // doInBackground never ran.
            case 0: {
                ((BackgroundTask) target).onCancelled();
                break;
            }
            case 1: {
                // Only two failures are swallowed, matched by exact message: the
                // IllegalStateException raised after onSaveInstanceState and the
                // NullPointerException for a missing FragmentHostCallback handler; any other
                // exception, or these with a different message, is rethrown.
                try {
                    ((ComponentActivity) target).onBackPressed();
                } catch (IllegalStateException ex) {
                    if (!TextUtils.equals(ex.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw ex;
                    }

                } catch (NullPointerException nex) {
                    if (!TextUtils.equals(nex.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw nex;
                    }
                }
                break;
            }
            case 2: {
                DialogFragment fragment = ((DialogFragment) target);
                (fragment).onDismiss(fragment.getDialog());
                break;
            }
            case 3: {
                Fragment host = (Fragment) target;
                // The postponed enter transition is started only when the fragment has a view;
                // without one the call is skipped.
                if (host.getView() != null) {
                    host.startPostponedEnterTransition();
                }
                break;
            }
            case 4: {
                ((FragmentManager) target).executePendingTransactions();
                break;
            }
            case 5: {
                // The pending value is taken and reset to NOT_SET while holding dataLock, and
                // dispatchValue runs after the lock is released, so the lock is never held during
                // dispatch.
                Object oldValue;
                synchronized (((PostedLiveData) target).dataLock) {
                    oldValue = ((PostedLiveData) target).pendingData;
                    ((PostedLiveData) target).pendingData = PostedLiveData.NOT_SET;
                }
                ((PostedLiveData) target).dispatchValue(oldValue);
                break;
            }
            case 6: {
                GracePeriodAdapter holder = (GracePeriodAdapter) target;
                holder.inGracePeriod = false;
                holder.gcFragments();
                break;
            }
            case 7: {
                // The LifecycleRequests object registers itself as a listener on its own
                // lifecycle.
                LifecycleRequests req = (LifecycleRequests) target;
                req.lifecycle.addListener(req);
                break;
            }
            case 8: {
                // drains the reference queue for as long as the thread lives
                ReferenceCleaner engineResourceSupplier = (ReferenceCleaner) target;
                // remove() blocks until a reference arrives. An interrupt sets the flag again
                // and ends the loop.
                while (true) {
                    try {
                        Reference engineResource =
                                (Reference) ((ReferenceQueue) engineResourceSupplier.queue).remove();
                        // Each reference taken from the queue is handed to cleanUp before the loop
                        // waits for the next one.
                        engineResourceSupplier.cleanUp(engineResource);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 9: {
                ClientConnection client = (ClientConnection) target;
                client.process();
                break;
            }
            case 10: {
                // The target is a ResultHandler whose connection field holds the ClientConnection;
                // its Google API client is disconnected with a reason of the client's class name
                // followed by " disconnecting because it was signed out."
                ClientConnection transport = (ClientConnection) ((ResultHandler) target).connection;

                com.google.android.gms.common.internal.BaseGmsClient gmsClient =
                        transport.client;
                gmsClient.disconnect(gmsClient.getClass()
                        .getName()
                        .concat(" disconnecting because it was signed out."));
                break;
            }
            case 11: {
                throw null;
            }
            case 12: {
                ToolbarMenuHost handler = (ToolbarMenuHost) target;
                Window.Callback cb = handler.windowCallback;
                DecorToolbar toolbar = handler.toolbar;

                // Menu callbacks are installed on the toolbar on the first run only;
                // menuCallbacksSet records this so later runs skip it.
                if (!handler.menuCallbacksSet) {
                    toolbar.setMenuCallbacks(new MenuPresenterCallback(handler), new MenuCallback(handler));
                    handler.menuCallbacksSet = true;
                }

                Menu menu = toolbar.getMenu();
                MenuBuilder mb = menu instanceof MenuBuilder
                        ? (MenuBuilder) menu : null;
                // When the menu is a MenuBuilder, stopDispatchingItemsChanged() and
                // startDispatchingItemsChanged() bracket the rebuild, and finally runs the latter
                // even if a callback throws.
                if (mb != null) {
                    mb.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // The menu is rebuilt from empty; onPreparePanel is asked only if
                    // onCreatePanelMenu returned true, and if either returns false the menu is
                    // cleared again so no partly built items remain.
                    if (!cb.onCreatePanelMenu(0, menu) || !cb.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (mb != null) {
                        mb.startDispatchingItemsChanged();
                    }
                }
                break;
            }
            case 13: {
                AnimatedDrawable drawable = (AnimatedDrawable) target;
                // refresh(true) runs first so the invalidateSelf redraw uses the refreshed state.
                drawable.refresh(true);
                drawable.invalidateSelf();
                break;
            }
            case 14: {
                ScrollbarController holder = (ScrollbarController) target;
                ValueAnimator animator = holder.animator;
                // Only states 1 and 2 start the fade-out: state 1 first cancels the running
                // animation, state 2 keeps the animator as it is, and any other state returns with
                // nothing changed.
                switch (holder.animationState) {
                    case 2:
                        break;
                    case 1:
                        animator.cancel();
                        break;
                    default:
                        return;
                }
                holder.animationState = 3;
                // The fade runs from the animator's current value down to 0 over 500 ms, so a
                // value caught at 0.5 fades from 0.5 instead of restarting from another value.
                float cur = (Float) animator.getAnimatedValue();
                animator.setFloatValues(cur, 0.0f);
                animator.setDuration(500);
                animator.start();
                break;
            }
            case 15: {
                StaggeredGridLayoutManager h = ((StaggeredGridLayoutManager) target);
                h.invalidateSpanAssignments();
                break;
            }
            case 16: {
                invalidateTables();
                break;
            }
            case 17: { //run the task from the queue
                runQueue();
                break;
            }
            case 18: {
                TaggedHolder serviceConnection = (TaggedHolder) target;
                // Any Throwable from the listener's onDisconnected is caught and handed to w_2.i
                // with the BillingClient tag, so it never leaves run.
                try {
                    ((BillingManager) serviceConnection.secondary).stateListener.onDisconnected();
                } catch (Throwable t) {
                    w_2.i(
                            "BillingClient",
                            "Exception calling onBillingServiceDisconnected.",
                            t);
                }
                break;
            }
            // Ends a pending billing connection with a failure: the manager's connection state
            // goes back to 0, then the shared ERROR_RESULT is passed with 24 and the callback to
            // logResult and delivered through deliverResult.
            case 19: {
                BillingServiceConnection responseCallback = (BillingServiceConnection) target;
                BillingManager billingClient = responseCallback.manager;
                billingClient.setConnectionState(0);
                BillingResponse billingResult = BillingResponses.ERROR_RESULT;
                billingClient.logResult(24, responseCallback.callback, billingResult);
                responseCallback.deliverResult(billingResult);
                break;
            }
            case 20: {
                ListAutoScroller autoScroller = (ListAutoScroller) target;
                // While animating is true this runnable reposts itself each frame through
                // postOnAnimation; once it is false nothing is posted and the autoscroll loop
                // ends.
                if (autoScroller.animating) {
                    View target2 = autoScroller.targetView;
                    RampScroller scroller = autoScroller.scroller;

                    // A pending reset restarts the ramp: start and delta times become now,
                    // stopTime -1 means no stop has been requested, and stopValue is set to 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long time = AnimationUtils.currentAnimationTimeMillis();
                        scroller.stopValue = 0.5f;
                        scroller.deltaTime = scroller.startTime = time;
                        scroller.stopTime = -1;
                    }

                    // Scrolling stops once a stop time exists and rampDownDuration has passed
                    // beyond it, or when shouldAnimate returns false; with stopTime 1000 and
                    // rampDownDuration 500, any frame after 1500 ms ends it.
                    if ((scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration)
                            || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        // A single cancel event (action 3, ACTION_CANCEL) at the current uptime is
                        // sent to the target view the first time a cancel is requested, then
                        // recycled.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent e = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            target2.onTouchEvent(e);
                            e.recycle();
                        }

                        // A deltaTime of 0 means the ramp was never started; the reset above sets
                        // it, so this only trips for a scroller that was never reset.
                        if (scroller.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long n = AnimationUtils.currentAnimationTimeMillis();
                        float t = scroller.valueAt(n);
                        // deltaTime moves to now so the next frame measures only its own elapsed
                        // time.
                        long delta = n - scroller.deltaTime;
                        scroller.deltaTime = n;
                        // The ramp value t is shaped by 4t(1 - t), which is 0 at t = 0 and t = 1
                        // and peaks at 1 when t = 0.5; for 16 ms elapsed, t = 0.5 and velocity 2
                        // the delta is 16 × 1 × 2 = 32, and the int cast truncates toward zero, so
                        // any delta under 1 scrolls nothing.
                        float scrollDelta = delta * (-4 * t * t + 4 * t) * scroller.velocity;
                        int x = (int) scrollDelta;
                        autoScroller.listView.scrollListBy(x);
                        target2.postOnAnimation(this);
                    }
                }
                break;
            }
            case 21: {
                ((DragHelper) target).setDragState(0);
                break;
            }
            // Any kind not matched above, for example 22, settles a sheet: posted is cleared, and
            // while the drag helper is still settling the same target state is requested again.
            default: {
                SettleRunnable d = (SettleRunnable) target;
                d.posted = false;
                SheetBehavior bsb = (SheetBehavior) d.behavior;
                DragHelper dragHelper = bsb.dragHelper;
                // continueSettling is asked only when a drag helper exists; a null helper goes
                // straight to the final-state check.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    d.continueSettlingToState(d.targetState);
                } else {
                    // Once settling has ended, the target state is applied only while the state is 2.
                    if (bsb.state == 2)
                        bsb.setStateInternal(d.targetState);
                }
                break;
            }
        }
    }

    /**
     * kind picks the branch of run and target must be of the type that branch casts to; nothing is
     * checked here.
     */
    public SwitchTask(int what, Object callable) {
        kind = what;
        target = callable;
    }

    /**
     * Reads the invalidated tables while holding the read side of the database close lock, then
     * notifies every observer after that lock is released; each early return still unlocks through
     * the finally block.
     */
    private void invalidateTables() {
        Lock closeLock = ((InvalidationTracker) target).database.closeLock.readLock();
        closeLock.lock();
        Set invalidatedTableIds;
        try {
            if (!((InvalidationTracker) target).ensureInitialized()) {
                return;
            }

            // compareAndSet consumes the pending request, so of several runs only the one that
            // flips it from true to false goes on and the rest return at once.
            if (!(((InvalidationTracker) target).pendingRefresh).compareAndSet(true, false)) {
                return;
            }

            // If the writable database is already inside a transaction nothing is read, and
            // pendingRefresh stays false because it was already consumed.
            if (((InvalidationTracker) target).database.getOpenHelper().getWritableDatabase().inTransaction()) {
                return;
            }
            SupportSQLiteDatabase writableDb = ((InvalidationTracker) target).database.getOpenHelper().getWritableDatabase();
            // Reading the ids and the statement executed inside getInvalidatedTableIds share one
            // transaction; it is marked successful only after both finish, and endTransaction in
            // finally commits or rolls it back.
            writableDb.beginTransaction();
            try {
                invalidatedTableIds = getInvalidatedTableIds();
                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
            }
        } catch (IllegalStateException | SQLiteException exception) {
            // may happen if db is closed. just log.
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", exception);
            // An empty set makes the notification step below do nothing.
            invalidatedTableIds = EmptySet.INSTANCE;
        } finally {
            closeLock.unlock();
        }
        // Observers run after the close lock is released, under the observers monitor, and each
        // one receives the same full set of ids.
        if (!invalidatedTableIds.isEmpty()) {
            InvalidationTracker invalidationTracker = ((InvalidationTracker) target);
            synchronized (invalidationTracker.observers) {
                Iterator iterator = invalidationTracker.observers.iterator();

                MapIterator entries = (MapIterator) iterator;
                while (entries.hasNext()) {
                    ((TableObserver) ((Map.Entry) entries.next()).getValue()).onTablesInvalidated(invalidatedTableIds);
                }
            }
        }
    }

    /**
     * Worker loop for a TaskQueue: registers as a runner, then runs tasks one after another until
     * awaitNext returns null, reporting each run to afterRun under the queue's monitor. The thread
     * carries each task's name while it runs and gets its old name back in finally.
     */
    private void runQueue() {
        TaskRecord runnable;

        synchronized (((TaskQueue) target)) {
            // runnerCount is raised under the queue monitor before the first task is fetched; if
            // awaitNext gives null right away the method returns with no task run.
            ++((TaskQueue) target).runnerCount;
            runnable = ((TaskQueue) target).awaitNext();
            if (runnable == null)
                return;
        }

        Thread currentThread = Thread.currentThread();
        String oldName = currentThread.getName();

        try {
            while (true) {
                currentThread.setName(runnable.name);

                long startNanos = -1L;
                Logger logger = ((TaskQueue) target).logger;
                TaskGroup qq = runnable.group;
                // Loggability is checked once per task, so the starting and finished lines come as
                // a pair timed from the same startNanos.
                boolean isLoggable = logger.isLoggable(Level.FINE);
                if (isLoggable) {
                    startNanos = System.nanoTime();
                    TaskLogs.log(logger, runnable, qq, "starting");
                }

                long delayNanos;
                try {
                    delayNanos = runnable.runOnce();
                } catch (Throwable failure) {
                    if (isLoggable) {
                        TaskLogs.log(logger, runnable, qq, "failed a run in "
                                + TaskLogs.formatDuration(System.nanoTime() - startNanos));
                    }
                    throw failure;
                }
                if (isLoggable) {
                    TaskLogs.log(logger, runnable, qq, "finished run in "
                            + TaskLogs.formatDuration(System.nanoTime() - startNanos));
                }

                TaskRecord next;
                synchronized (((TaskQueue) target)) {
                    // afterRun receives the delay returned by runOnce and true for success, and
                    // the next task is fetched in the same synchronized block.
                    TaskQueue.afterRun((TaskQueue) target, runnable, delayNanos, true);
                    next = ((TaskQueue) target).awaitNext();
                }
                if (next == null)
                    return;
                runnable = next;
            }
        } catch (Throwable error) {
            synchronized (((TaskQueue) target)) {
                TaskQueue.afterRun((TaskQueue) target, runnable, -1L, false);
            }
            // an interrupted worker restores its interrupt flag instead of failing
            if (!(error instanceof InterruptedException))
                throw error;
            Thread.currentThread().interrupt();
        } finally {
            currentThread.setName(oldName);
        }
    }

    /**
     * Collects the ids in the first column of every room_table_modification_log row marked
     * invalidated = 1, closes the cursor, and when any were found executes the tracker's
     * statement; it returns null when that statement is missing.
     */
    public SetBuilder getInvalidatedTableIds() {
        InvalidationTracker invalidationTracker = (InvalidationTracker) target;
        SetBuilder invalidatedTablesIds = new SetBuilder();
        Cursor cursor = invalidationTracker.database.query(
                new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));

        try {
            while (cursor.moveToNext()) {
                invalidatedTablesIds.add(cursor.getInt(0));
            }

        } catch (Throwable error) {
            // The error is rethrown while finally closes the cursor through closeFinally with that
            // error, so a failed read still releases the cursor.
            try {
                throw error;
            } finally {
                Closeables.closeFinally(cursor, error);
            }
        }

        cursor.close();

        SetBuilder table = Sets.build(invalidatedTablesIds);

        // The statement runs only when at least one id was found, so an empty log causes no write.
        if (!table.backing.isEmpty()) {
            if (((InvalidationTracker) target).statement == null) {
                Logger2.reportMissing("Required value was null.");
                return null;
            } else {
                SupportSQLiteStatement state = ((InvalidationTracker) target).statement;
                if (state != null) {
                    state.execute();
                } else {
                    Logger2.reportNull("Required value was null.");
                    return null;
                }
            }
        }

        return table;
    }
}
