/*
 * One ServiceConnection shared by three kinds of binding. Kind 0 binds the erasing activity to
 * ShredService, hands over any entries and wipe option the service lacks, and either starts the
 * shred task once or replays its state to a reconnecting activity. Kind 1 connects a
 * BillingOverride to the billing test companion's override service and tracks its connection
 * state. Other kinds log each event and post connect and disconnect handling to a ConnectionHost's
 * handler.
 */
package app.listeners2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;

import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.h;
import com.google.android.gms.internal.play_billing.i_2;
import com.google.android.gms.internal.play_billing.w_2;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.settings.Settings;
import com.renneza.ishredder.service.ShredService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.billing.BillingOverride;
import app.listeners.ShredBinder;
import app.listeners.ShredTask;
import app.tasks.ProgressInfo;
import app.wipe.WipeOption;
import binding.ConnectionHost;
import binding.DisconnectedRunnable;
import callbacks.ConnectedRunnable;
import background.TaskBuilder;
import background.TaskManager;
import util.PermissionUtil;

public final class ServiceConnectionHandler implements ServiceConnection {
    public final int kind;
    /**
     * The type depends on kind: ActivityErasing for 0, BillingOverride for 1, and ConnectionHost
     * for any other value.
     */
    public final Object target;

    public ServiceConnectionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        switch (kind) {
            case 0:
                ShredBinder shredBinder = (ShredBinder) binder;
                ActivityErasing activity = (ActivityErasing) target;
                activity.shredService = shredBinder.service;
                // The service holds the activity only through a weak reference, so it can report
                // back without keeping a destroyed activity alive.
                activity.shredService.activityRef = new WeakReference<>(activity);
                ShredService service = activity.shredService;
                ArrayList entries = activity.entries;
                // Entries and a wipe option already on the service are kept, so rebinding from a
                // recreated activity does not replace the inputs of a running job.
                if (service.entries == null) {
                    service.entries = entries;
                }
                WipeOption wipeOption = activity.erasingState.wipeOption;
                if (service.wipeOption == null) {
                    service.wipeOption = wipeOption;
                }
                // started makes the shred task start at most once per service instance. The first
                // connection records wall-clock and elapsed-realtime start times, reads
                // max_free_space_progress (default 100) and runs a ShredTask through a builder
                // named shred with priority 1.
                if (!service.started) {
                    service.started = true;
                    service.startTime = System.currentTimeMillis();
                    service.startRealtime = SystemClock.elapsedRealtime();
                    int limit = Settings.FREE_SPACE_LIMIT;
                    service.maxFreeSpaceProgress = PermissionUtil.getPreferences(service).getInt("max_free_space_progress", 100);
                    service.task = new ShredTask(service);
                    TaskBuilder builder = TaskManager.newBuilder();
                    builder.name = "shred";
                    builder.setPriority(1);
                    builder.execute(service.task);
                } else {
                    // On reconnection, a finished service calls onShredFinished on the activity
                    // behind the weak reference. A running service instead replays its last
                    // progress with forceUpdate set.
                    ShredTask task = service.task;
                    if (task != null) {
                        if (task.service.finished) {
                            try {
                                Reference ref = task.service.activityRef;
                                // If the reference has been cleared, the finish notice is skipped,
                                // and any exception from the call is swallowed.
                                if (ref != null && ref.get() != null) {
                                    ((ActivityErasing) task.service.activityRef.get()).onShredFinished();
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            ProgressInfo progress = task.lastProgress;
                            if (progress != null) {
                                progress.forceUpdate = true;
                                task.onProgressUpdate(progress);
                            }
                        }
                    }
                }
                break;
            case 1:
                w_2.g("BillingClientTesting", "Billing Override Service connected.");
                BillingOverride override = (BillingOverride) target;
                int billingCode = h.e;
                i_2 overrideInterface;
                // A null binder leaves no interface. Otherwise the queryLocalInterface result is
                // used if it is an i_2; if not, the binder is wrapped in a g_2 under the same
                // descriptor.
                if (binder == null) {
                    overrideInterface = null;
                } else {
                    IInterface iInterface = binder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    overrideInterface = iInterface instanceof i_2
                            ? (i_2) iInterface
                            : new g_2(binder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                }
                override.overrideInterface = overrideInterface;
                // overrideState is 2 while connected and returns to 0 on disconnect. The command
                // is sent only after the interface has been stored.
                override.overrideState = 2;
                override.sendCommand(26);
                break;
            default:
                ConnectionHost host = (ConnectionHost) target;
                host.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                // Connect handling is posted to the host's handler, so it runs on that handler's
                // thread rather than inside this callback.
                host.handler().post(new ConnectedRunnable(this, binder));
                break;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 0:
                ((ActivityErasing) target).shredService = null;
                break;
            case 1:
                w_2.h("BillingClientTesting", "Billing Override Service disconnected.");
                BillingOverride override = (BillingOverride) target;
                override.overrideInterface = null;
                override.overrideState = 0;
                break;
            default:
                ConnectionHost host = (ConnectionHost) target;
                host.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                // Disconnect handling is deferred to the host's handler in the same way as connect
                // handling.
                host.handler().post(new DisconnectedRunnable(1, this));
                break;
        }
    }
}
