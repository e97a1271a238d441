/*
 * Packs many unrelated roles into one class: the final kind tag and the untyped target field
 * together decide which role an instance plays. Roles include a shared-preferences store, a key
 * lookup over RegisterState entries, a ContentInfo wrapper or builder, a cached thread pool, a
 * connection finder that tries TCP and TLS plans, activity-result, billing and window-insets
 * callbacks, and a fling target for a NestedScrollView. Constructors set kind and build or take
 * the target, and most methods cast target to the type their role needs, so calling a method meant
 * for another role fails with a ClassCastException. Where one method serves two roles,
 * onActivityResult, onApplyWindowInsets and toString switch on kind, while finish tests the
 * target's class.
 */
package app.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.settings.SettingsInApp;
import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.MYPSMain;

import app.billing.BillingClientWrapper;
import app.billing.BillingResult;
import app.billing.ProductQuery;
import app.billing.ResultListener;
import app.connection.ConnectPlan;
import app.connection.ConnectPlanner;
import app.connection.ConnectResult;
import app.connection.ConnectionFinder;
import app.connection.ConnectionPoolState;
import app.connection.PooledConnection;
import documents.TextProvider;
import app.errors.Logger2;
import app.factory.ValueHolder;
import app.gms.UptimeClock;
import app.http.RouteEntry;
import app.inject.InstanceProvider;
import app.input.PlatformInputContent;
import app.license.LicenseActivity;
import app.license.LicenseTier;
import app.license.SubscriptionPeriod;
import app.listeners2.HomeClickListener;
import app.brivotra.ui.ItemsFragment;
import app.brivotra.ui.MultiAdapter;
import app.params.ParamsBuilder;
import app.parcel.RegisterState;
import util.PermissionUtil;
import app.products.ProductBuilder;
import app.profile.ProfileDiagnostics;
import app.settings.SubscriptionRefreshRunnable;
import app.support.PurchasesCallback;
import app.support.ToastUtils;
import app.support2.CreationContext;
import app.support2.LegacyInputContent;
import app.viewcompat.ContentInfoBuilder;
import app.viewcompat.ContentInfoHolder;
import app.viewcompat.ContentInfoSource;
import app.viewcompat.FlingTarget;
import app.viewcompat.ViewInternals;
import app.viewmodel.InitializerEntry;
import app.viewmodel.ViewModelExtras;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DelegateWrapper implements ViewModelProvider.Factory, ProfileDiagnostics, androidx.activity.result.ActivityResultCallback, ContentInfoSource, ContentInfoBuilder, ConnectionFinder, ResultListener, InstanceProvider, FlingTarget, OnApplyWindowInsetsListener {

    /**
     * Role tag; the shown code reads it only in onActivityResult, onApplyWindowInsets and
     * toString, where 9, 26 and 16 pick one branch and every other value takes the default.
     */
    public final int kind;
    /**
     * Role object whose type depends on kind, for example SharedPreferences for kind 8 or a
     * RegisterState array for kind 2; it stays null when the byte constructor gets a kind other
     * than 11 or 18.
     */
    public Object target;

    /**
     * Kind 11 gets a ConnectionPoolState on TaskQueue.INSTANCE, and kind 18 an empty LinkedHashSet
     * that removeListener later edits; any other kind leaves target null.
     */
    public DelegateWrapper(int kind, byte unused) {
        this.kind = kind;
        switch (kind) {
            case 11:
                TimeUnit.MINUTES.getClass();
                app.taskrunner.TaskQueue taskRunner = app.taskrunner.TaskQueue.INSTANCE;
                // getClass() acts as a null check here: a null INSTANCE throws
                // NullPointerException before the pool state is built.
                taskRunner.getClass();
                this.target = new ConnectionPoolState(taskRunner);
                break;
            case 18:
                this.target = new LinkedHashSet();
                break;
        }
    }

    /**
     * Takes a ready-made target, so kind and target must agree; for example kind 9 expects a
     * MYPSLogin and kind 26 an AppBarLayout.
     */
    public DelegateWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public DelegateWrapper(Context context) {
        this.kind = 28;
        this.target = new androidx.emoji2.text.BackgroundDefaultLoader(context, 6);
    }

    public DelegateWrapper(Context context, String name) {
        this.kind = 8;
        // A null or empty name falls back to the default preferences.
        if (name != null && !name.isEmpty()) {
            // MODE_PRIVATE keeps the named preferences file private to the calling application.
            this.target = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return;
        }
        this.target = PermissionUtil.getDefaultPreferences(context);
    }

    /**
     * Kind 16 wraps a platform ContentInfo; getClass() rejects a null argument with
     * NullPointerException before wrapping.
     */
    public DelegateWrapper(ContentInfo contentInfo) {
        this.kind = 16;
        contentInfo.getClass();
        this.target = ContentInfoCalls.asContentInfo(contentInfo);
    }

    public DelegateWrapper(Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 24;
        // N_MR1 is API level 25; older devices get the legacy holder, built from the same three
        // values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            this.target = new PlatformInputContent(contentUri, clipDescription, linkUri);
        } else {
            this.target = new LegacyInputContent(contentUri, clipDescription, linkUri, 14);
        }
    }

    /**
     * Slots start null and must all be filled before getString, which reads the key of every slot
     * it passes.
     */
    public DelegateWrapper(int size) {
        this.kind = 2;
        this.target = new RegisterState[size];
    }

    public DelegateWrapper(ClipData data, int source) {
        this.kind = 15;
        this.target = ContentInfoCalls.newBuilder(data, source);
    }

    /**
     * Cached-pool layout: there are no core threads and no upper limit, and idle threads end after
     * 60 seconds. The SynchronousQueue holds no tasks, so each submit goes to an idle thread or
     * starts a new one.
     */
    public DelegateWrapper(ThreadFactory threadFactory) {
        this.kind = 14;
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    public void putBoolean2(String key, boolean value) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        // apply() updates memory at once and writes to disk in the background, so no success
        // result comes back.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike putBoolean2, the value comes before the key here.
     */
    public void putInt2(int value, String key) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * sync chooses commit, which writes to disk before returning, over apply; an empty list stores
     * the empty string.
     */
    public void putStringList(String key, ArrayList list, boolean sync) {
        Gson gson = new Gson();
        // 256 characters per item is only the starting capacity; longer JSON simply grows the
        // builder.
        StringBuilder stringBuilder = new StringBuilder(list.size() * 256);

        // Items are stored as JSON, joined by a fixed separator
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                break;
            }
            stringBuilder.append(gson.toJson(list.get(index)));
            // The separator goes only between items: for [a, b] the stored text is json(a),
            // separator, json(b), with none at the end.
            if (index < list.size() - 1) {
                stringBuilder.append("‚‗‚");
            }
            index++;
        }

        String joined = stringBuilder.toString();
        SharedPreferences prefs = (SharedPreferences) this.target;
        if (sync) {
            prefs.edit().putString(key, joined).commit();
        } else {
            prefs.edit().putString(key, joined).apply();
        }
    }

    /**
     * Any object is turned into JSON by Gson and stored as a string under key through putString2.
     */
    public void putObject(Object value, String key) {
        Gson gson = new Gson();
        putString2(key, gson.toJson(value));
    }

    public void putString2(String key, String value) {
        // Both getClass() calls throw NullPointerException on a null key or value before the
        // editor opens.
        key.getClass();
        value.getClass();
        SharedPreferences prefs = (SharedPreferences) this.target;
        prefs.edit().putString(key, value).apply();
    }

    public void remove2(String key) {
        SharedPreferences prefs = (SharedPreferences) this.target;
        prefs.edit().remove(key).apply();
    }

    /**
     * Reads from the RegisterState array, not from preferences. A missing key gives false, and any
     * text other than "true" in any letter case also gives false.
     */
    public boolean getBoolean(String key) {
        String value = getString(key);
        if (value == null) {
            return false;
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * A missing key gives null. "0x1f" is parsed as hexadecimal after dropping the prefix and
     * gives 31, while "42" gives 42; text that is neither throws NumberFormatException.
     */
    public Long getLong(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        if (!value.startsWith("0x")) {
            return Long.valueOf(value);
        }
        return Long.valueOf(value.substring(2), 16);
    }

    /**
     * Linear scan: the first entry whose key equals the argument wins, and its value is returned
     * as a String. With no match, or a zero-length array, the result is null.
     */
    public String getString(String key) {
        RegisterState[] entries = (RegisterState[]) this.target;
        int length = entries.length;
        int index = 0;
        RegisterState entry = null;
        while (true) {
            if (index >= length) {
                entry = null;
                break;
            }
            entry = entries[index];
            // Each key is cast to String and compared by equals, so the lookup is case-sensitive.
            if (((String) entry.key).equals(key)) {
                break;
            }
            index++;
        }

        if (entry == null) {
            return null;
        }
        return (String) entry.value;
    }

    /**
     * This method, getClip, getFlags and getWrapped read a kind 16 target, while setLinkUri,
     * setFlags and setExtras write a kind 15 builder.
     */
    @Override
    public int getSource() {
        return ContentInfoCalls.getSource((ContentInfo) this.target);
    }

    /**
     * Builds the platform ContentInfo and wraps it in a new kind 16 wrapper, so the result answers
     * getClip, getFlags and getSource.
     */
    @Override
    public ContentInfoHolder build() {
        return new ContentInfoHolder(new DelegateWrapper(ContentInfoCalls.build((ContentInfo.Builder) this.target)));
    }

    /**
     * Always throws; view models are created through k, which receives the extras.
     */
    @Override
    public ViewModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    /**
     * Loops until the call is canceled. Each pass asks the planner for a plan, connects it if it
     * is not ready, and returns the completed connection.
     */
    @Override
    public PooledConnection find() {
        try {
            IOException firstException = null;
            // Tries plans until one connects or no route is left to retry
            while (!((ConnectPlanner) this.target).call.canceled) {
                try {
                    ConnectPlan plan = ((ConnectPlanner) this.target).plan();
                    // A ready plan skips connecting and is completed directly.
                    if (!plan.isReady()) {
                        ConnectResult connectResult = plan.connectTcp();
                        // TLS runs only when the TCP step neither failed nor proposed another
                        // plan.
                        if (connectResult.nextPlan == null && connectResult.failure == null) {
                            connectResult = plan.connectTls();
                        }
                        ConnectPlan nextPlan = connectResult.nextPlan;
                        Throwable failure = connectResult.failure;
                        // An IOException failure is caught by the handler below; any other
                        // Throwable escapes to the outer catch and is rethrown unchanged.
                        if (failure != null) {
                            throw failure;
                        }
                        // A follow-up plan is pushed to the front of deferredPlans, ahead of any
                        // plans already deferred, and the loop runs again.
                        if (nextPlan != null) {
                            ((ConnectPlanner) this.target).deferredPlans.addFirst(nextPlan);
                            continue;
                        }
                    }
                    return plan.complete();
                } catch (IOException e) {
                    // The first IOException is the one finally thrown; later ones are passed with
                    // it to AppHelpers.addSuppressed.
                    if (firstException == null) {
                        firstException = e;
                    } else {
                        com.bumptech.glide.AppHelpers.addSuppressed(firstException, e);
                    }
                    // hasNextRoute(null) decides whether to retry. When no route is left, the
                    // first exception is thrown with the later ones attached.
                    if (!((ConnectPlanner) this.target).hasNextRoute(null)) {
                        throw firstException;
                    }
                }
            }
            // Reached only when the loop finds the call canceled.
            Logger2.throwIoException("Canceled");
            return null;
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves find unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 9 handles a login screen's result; every other kind treats target as an ActivityErasing
     * that is waiting for a document-tree selection.
     */
    @Override
    public void onActivityResult(Object result) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
        switch (this.kind) {
            case 9:
                MYPSLogin login = (MYPSLogin) this.target;
                // Only RESULT_OK opens the main screen; any other result does nothing.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    login.openScreen(new Intent(login.getApplicationContext(), MYPSMain.class));
                    login.finishLogin(false);
                    return;
                }
                break;
            default:
                ActivityErasing activityErasing = (ActivityErasing) this.target;
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    Uri data = activityResult.data.getData();
                    // Error 1 covers a missing URI or no selected file; error 2 below covers any
                    // failure while checking the chosen tree.
                    if (data == null || activityErasing.selectedFile == null) {
                        ToastUtils.showToast(activityErasing, String.format(activityErasing.getString(R.string.error_code_occurred), "st0x".concat(String.valueOf(1))));
                    } else {
                        // Read and write access, kept across restarts.
                        activityErasing.getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            TextProvider textProvider = TextProvider.fromTreeUri(activityErasing, data);
                            // The chosen tree's name must equal the selected file's name exactly,
                            // case included; otherwise wrong_selection names the expected file.
                            if (textProvider.getName().equals(activityErasing.selectedFile.getName())) {
                                if (textProvider.canWrite()) {
                                    // The lowercased absolute path becomes the key and the tree
                                    // URI string the value, so any lookup must lowercase the path
                                    // the same way.
                                    activityErasing.settings.putString2(activityErasing.selectedFile.getAbsolutePath().toLowerCase(), textProvider.uri.toString());
                                    ToastUtils.showToast(activityErasing, activityErasing.getString(R.string.success));
                                } else {
                                    ToastUtils.showToast(activityErasing, activityErasing.getString(R.string.error_reading_storage));
                                }
                            } else {
                                ToastUtils.showToast(activityErasing, String.format(Locale.getDefault(), activityErasing.getString(R.string.wrong_selection), new Object[]{activityErasing.selectedFile.getName()}));
                            }
                        } catch (Throwable th) {
                            ToastUtils.showToast(activityErasing, String.format(activityErasing.getString(R.string.error_code_occurred), "st0x".concat(String.valueOf(2))));
                        }
                    }
                }
                // selectedFile ends up null after every result that reaches here, success or not,
                // including a canceled pick.
                File file = activityErasing.selectedFile;
                if (file != null) {
                    file = null;
                }
                activityErasing.selectedFile = file;
                return;
        }
    }

    @Override
    public ConnectPlanner getPlanner() {
        return (ConnectPlanner) this.target;
    }

    @Override
    public ClipData getClip() {
        return ContentInfoCalls.getClip((ContentInfo) this.target);
    }

    @Override
    public int getFlags() {
        return ContentInfoCalls.getFlags((ContentInfo) this.target);
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    /**
     * Compares modelClass with each initializer's class by equals, so a subclass of a listed class
     * does not match.
     */
    public ViewModel k(Class modelClass, ViewModelExtras extras) {
        InitializerEntry[] initializers = (InitializerEntry[]) this.target;
        ViewModel viewModel = null;
        // Any matching entry yields a new SavedStateHandlesModel; if none matches, Logger2 raises the error below.
        for (InitializerEntry initializer : initializers) {
            if (initializer.modelClass.equals(modelClass)) {
                viewModel = new app.viewmodel.SavedStateHandlesModel();
            }
        }

        if (viewModel != null) {
            return viewModel;
        }
        StringBuilder sb = new StringBuilder("No initializer set for given class ");
        sb.append(modelClass.getName());
        Logger2.throwIllegalArgument(sb.toString());

        return null;
    }

    @Override
    public void onProfileCompressed() {

        // Only logs; the diagnostic has no further effect here.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Kind 26 serves an AppBarLayout and leaves the insets for its children; every other kind
        // treats target as a CollapsingToolbarLayout and consumes them.
        switch (this.kind) {
            case 26:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                // Insets are kept only when the view fits system windows; otherwise null is
                // stored, so turning fitsSystemWindows off clears earlier insets.
                WindowInsetsCompat topInset = appBarLayout.getFitsSystemWindows() ? insets : null;
                // Comparing first means layout is requested only when the stored insets change,
                // not on every dispatch.
                if (!Objects.equals(ViewInternals.getLastInsets(appBarLayout), topInset)) {
                    ViewInternals.setLastInsets(appBarLayout, topInset);
                    boolean isDrawnNeeded = false;
                    // Drawing is enabled only when the status bar foreground is set and there is a top inset above 0.
                    if (appBarLayout.getStatusBarForeground() != null && ViewInternals.getTopInset(appBarLayout) > 0) {
                        isDrawnNeeded = true;
                    }

                    appBarLayout.setWillNotDraw(!isDrawnNeeded);
                    appBarLayout.requestLayout();
                }

                // The insets are passed on unconsumed, so children still receive them.
                return insets;
            default:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.target;
                WindowInsetsCompat newInsets = collapsingToolbarLayout.getFitsSystemWindows() ? insets : null;
                if (!Objects.equals(ViewInternals.getLastInsets(collapsingToolbarLayout), newInsets)) {
                    ViewInternals.setLastInsets(collapsingToolbarLayout, newInsets);
                    collapsingToolbarLayout.requestLayout();
                }

                // Consuming the system window insets stops them from reaching the toolbar's
                // children.
                return insets.consumeSystemWindowInsets();
        }
    }

    @Override
    public Object get() {
        // Each call builds a fresh CreationContext from the Context held in the ValueHolder,
        // paired with a new wall clock and a new uptime clock.
        Context context = (Context) ((ValueHolder) this.target).value;
        return new CreationContext(context, new WallClock(24), new UptimeClock(), 14);
    }

    @Override
    public boolean startFling(float velocity) {
        // A zero velocity starts nothing, leaves any running fling going and returns false.
        if (velocity == 0.0F) {
            return false;
        }
        // The running scroll is aborted first so the new fling does not overlap the old one.
        stopFling();

        ((NestedScrollView) this.target).fling((int) velocity);


        // true reports that a fling started; the float velocity was truncated to int for it, so
        // 1234.9 becomes 1234.
        return true;
    }

    @Override
    public void onInstallResult(int code, Object data) {
        // Maps a ProfileInstaller result code to its name for the log, then hands the code to the
        // receiver; codes without a case, such as 9, log an empty name.
        String resultName = "";
        switch (code) {
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        // Codes 6, 7 and 8 are failures whose data must be a Throwable and are logged at error
        // level; all other codes, successes included, go to debug.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultName);
        }

        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoCalls.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    /**
     * Empty: this wrapper takes no action when finished.
     */
    @Override
    public void onFinished() {

    }

    @Override
    public void onResult(BillingResult billingResult) {
        // A response code of 0 goes on to query purchases or products. Any other code ends the
        // billing connection and posts a SubscriptionRefreshRunnable with the result to the UI
        // thread.
        if (billingResult.responseCode == 0) {
            LicenseTier tier = LicenseActivity.getTier((SettingsInApp) this.target);
            SubscriptionPeriod period = LicenseActivity.getPeriod((SettingsInApp) this.target);

            // Subscription purchases are queried only when subscriptions are supported and the
            // current period is not Lifetime; otherwise product details are queried straight away.
            if (((SettingsInApp) this.target).subscriptionsSupported && period != SubscriptionPeriod.Lifetime) {
                ParamsBuilder paramsBuilder = new ParamsBuilder(3);
                paramsBuilder.productType = "subs";
                ((SettingsInApp) this.target).billingClient.queryPurchases(paramsBuilder.build(), new PurchasesCallback(this, period, tier, 3));
            } else {
                queryProducts(period, tier);
            }
            return;
        }
        int code = SettingsInApp.requestCode;
        // Errors from endConnection are ignored so the refresh runnable is still posted.
        try {
            BillingClientWrapper billingClientWrapper = ((SettingsInApp) this.target).billingClient;
            if (billingClientWrapper != null) {
                billingClientWrapper.endConnection();
            }
        } catch (Throwable e) {
        }
        ((SettingsInApp) this.target).runOnUiThread(new SubscriptionRefreshRunnable(this, billingResult, 0));
    }

    @Override
    public float getScrollFactor() {
        return -ViewInternals.getVerticalScrollFactor((NestedScrollView) this.target);
    }

    @Override
    public void stopFling() {
        // Aborting the scroller stops a fling in progress where it is.
        ViewInternals.getScroller((NestedScrollView) this.target).abortAnimation();
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoCalls.setFlags((ContentInfo.Builder) this.target, flags);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoCalls.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    /**
     * An ItemsFragment target gets an empty list; any other target must be a HomeClickListener for
     * runBackup, or the cast throws.
     */
    public void finish() {
        // The licences tab (kind 12): the request ended without a list, so it shows an empty one.
        if (this.target instanceof ItemsFragment) {
            updateAdapter(new ArrayList());
            return;
        }
        HomeClickListener.runBackup((HomeClickListener) this.target);
    }

    /**
     * Three in-app products are queried first; the four subscription products are handed on to the
     * ProductDetailsCallback.
     */
    public void queryProducts(SubscriptionPeriod subscriptionPeriod, LicenseTier licenseTier) {
        ArrayList arrayList = new ArrayList();
        app.queue.TaskQueue taskQueue = LicenseActivity.helper;
        String[] strArr = {"com.renneza.ishredder.lifetime.pro", "com.renneza.ishredder.lifetime.mil", "com.renneza.ishredder.lifetime.upgradepro2mil"};
        for (int i = 0; i < 3; i++) {
            String str = strArr[i];
            ProductBuilder newBuilder = new ProductBuilder(1);
            newBuilder.productId = str;
            newBuilder.productType = "inapp";

            arrayList.add(newBuilder.build());
        }
        ArrayList arrayList2 = new ArrayList();
        app.queue.TaskQueue taskQueue2 = LicenseActivity.helper;
        String[] strArr2 = {"com.renneza.ishredder.year.mil", "com.renneza.ishredder.month.mil", "com.renneza.ishredder.year.pro", "com.renneza.ishredder.month.pro"};
        for (int i = 0; i < 4; i++) {
            String str2 = strArr2[i];
            ProductBuilder newBuilder2 = new ProductBuilder(1);
            newBuilder2.productId = str2;
            newBuilder2.productType = "subs";

            arrayList2.add(newBuilder2.build());
        }
        // Only the in-app list goes into this query; the subs list, period and tier are carried in
        // the callback for the next step.
        BillingClientWrapper billingClient = ((SettingsInApp) this.target).billingClient;
        ProductQuery productQuery = new ProductQuery();
        productQuery.setProducts(arrayList);

        // The copy made by the ProductQuery copy constructor is what gets sent; a null product
        // list instead throws through Logger2.
        if (productQuery.products != null) {
            ProductQuery params = new ProductQuery(productQuery);
            billingClient.queryProductDetails(params, new app.billing.ProductDetailsCallback(this, arrayList2, subscriptionPeriod, licenseTier, 2));
            return;
        }
        Logger2.throwIllegalArgument("Product list must be set to a non empty list.");
    }

    public void removeListener(RouteEntry entry) {
        // Synchronized on this wrapper, so set removals do not interleave with other blocks
        // synchronized on the same wrapper; a null entry throws NullPointerException first.
        synchronized (this) {
            entry.getClass();
            ((LinkedHashSet) this.target).remove(entry);
        }
    }

    @Override
    public String toString() {
        // Only kind 16 wrappers print their ContentInfo inside ContentInfoCompat{...}; other kinds
        // use Object's default text.
        switch (this.kind) {
            case 16:
                StringBuilder sb = new StringBuilder("ContentInfoCompat{");
                sb.append((ContentInfo) this.target);
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Each call builds a new MultiAdapter rather than updating the old one, and reads its items
     * back as an ArrayList to count them.
     */
    public void updateAdapter(Collection collection) {
        ItemsFragment fragment = (ItemsFragment) this.target;
        // loading is cleared even when the fragment is detached and the views stay untouched.
        fragment.loading = false;
        // isAdded guards requireContext, which throws when the fragment has no host.
        if (fragment.isAdded()) {
            MultiAdapter multiAdapter = new MultiAdapter(fragment.requireContext(), collection, fragment.listener);
            fragment.recyclerView.setAdapter(multiAdapter);
            int visibility = View.VISIBLE;

            fragment.progressView.setVisibility(View.GONE);
            int size = ((ArrayList) multiAdapter.items).size();
            // The empty view shows only when the adapter has no items.
            if (size > 0) {
                visibility = View.GONE;
            }
            fragment.emptyView.setVisibility(visibility);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so callers write throw
        // sneakyThrow(x) without a throws clause while the real exception type passes through.
        throw (T) thrown;
    }
}
