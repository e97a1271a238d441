/*
 * One class plays three roles, chosen by the constructor. The int constructor with 2 makes a
 * completion task that guards state with a plain lock object and keeps listener dispatchers in the
 * target. Any other int makes a custom tabs launch builder around a VIEW intent. The
 * three-argument constructor links a TabLayout to a ViewPager2. The five fields hold different
 * things in each role, so a method is only valid for the role it was written for: the task
 * methods, buildIntent and its setters, or attach and populateTabs.
 */
package app.session;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.s_2;
import androidx.viewpager2.widget.ViewPager2;

import app.support2.CustomTabsLaunch;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import app.concurrent.CallbackExecutor;
import logging.Logger2;

import com.bumptech.glide.manager.t_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy;
import com.projectstar.ishredder.android.standard.R;

import java.util.ArrayDeque;
import java.util.ArrayList;

import customtab.LocaleHeaders;

import tasks.OnCompleteDispatcher;
import tasks.OnCompleteListener;
import tasks.TaskExecutors;
import tasks.TaskStateException;

// Serves as a task state, a custom tabs intent builder or a tab/pager link, depending on the constructor used.
public final class CompletableTabTask {
    /**
     * Task role: the failure exception, or null. Custom tab role: ActivityOptions. Tab role: the
     * pager adapter stored by attach.
     */
    public Object payload;
    /**
     * Task role: the monitor for all state reads and writes. Custom tab role: the VIEW Intent. Tab
     * role: the TabLayout.
     */
    public final Object lock;
    /**
     * Task role: the t_2 holding queued dispatchers. Custom tab role: a colour scheme params
     * builder. Tab role: the ViewPager2.
     */
    public final Object target;
    /**
     * Task role: set once when the task completes. Tab role: set when attach succeeds, which
     * blocks a second attach.
     */
    public boolean complete;
    /**
     * Task role: the result value. Custom tab role: a SparseArray of colour params. Tab role: the
     * TabConfigurationStrategy.
     */
    public Object result;

    /**
     * Wraps the listener with the shared TaskExecutors executor and queues it on the target's
     * deque. Because it then calls notifyIfComplete, a listener added after completion still
     * reaches the target's g.
     */
    public void addListener(OnCompleteListener onCompleteListener) {
        CallbackExecutor executor = TaskExecutors.executor;

        OnCompleteDispatcher dispatcher = new OnCompleteDispatcher(executor, onCompleteListener);
        t_2 callbacks = (t_2) this.target;
        // Lazy creation and the add happen together under callbacks.c, so two threads cannot each
        // create a deque.
        synchronized (callbacks.c) {
            if (callbacks.d == null) {
                callbacks.d = new ArrayDeque<>();
            }
            ((ArrayDeque) callbacks.d).add(dispatcher);
        }
        notifyIfComplete();
    }

    public Exception getException() {
        Exception e;
        synchronized (this.lock) {
            e = (Exception) this.payload;
        }
        return e;
    }

    /**
     * Throws IllegalStateException before completion, and throws s_2 wrapping the stored exception
     * on failure; it returns result only on success.
     */
    public Object getResult() {
        Object result;
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            Exception exception = (Exception) this.payload;
            if (exception != null) {
                throw new s_2(exception);
            }
            result = this.result;
        }
        return result;
    }

    public boolean isSuccessful() {
        boolean successful;
        synchronized (this.lock) {
            // True only for a completed task with no stored exception.
            successful = this.complete && this.payload == null;
        }
        return successful;
    }

    /**
     * Completes with a null result. A second call throws from checkNotComplete before anything
     * changes. g is called after the lock is released.
     */
    public void trySetResult() {
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.result = null;
        }
        ((t_2) this.target).g(this);
    }

    /**
     * Reads complete once without the lock as a fast path, then rechecks under the lock. After
     * trySetResult the message is "Complete with: result null"; with a stored exception it is
     * "Complete with: failure".
     */
    public void checkNotComplete() {
        IllegalStateException illegalStateException;
        if (this.complete) {
            boolean isComplete;
            synchronized (this.lock) {
                isComplete = this.complete;
            }
            if (isComplete) {
                Exception exception = getException();
                String detail;
                if (exception != null) {
                    detail = "failure";
                } else {
                    detail = isSuccessful() ? "result ".concat(String.valueOf(getResult())) : "unknown issue";
                }
                illegalStateException = new TaskStateException("Complete with: ".concat(detail), exception);
            } else {
                illegalStateException = new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
            }
            throw illegalStateException;
        }
    }

    /**
     * Returns without a call while the task is incomplete; the later trySetResult makes that call
     * instead.
     */
    public void notifyIfComplete() {
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        ((t_2) this.target).g(this);
    }

    /**
     * Custom tab mode: lock is the VIEW intent, complete is the instant-apps flag, result holds
     * colour scheme params and payload holds ActivityOptions.
     */
    public CustomTabsLaunch buildIntent() {
        Intent actionIntent = (Intent) lock;
        // A null session binder is added only when no session extra exists, so one set earlier is
        // kept.
        if (!actionIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            actionIntent.putExtras(bundle);
        }

        actionIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", complete);
        actionIntent.putExtras(new Bundle());

        // Colour params are added only when result has been set.
        if ((SparseArray) result != null) {
            Bundle bundle = new Bundle();
            bundle.putSparseParcelableArray("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS", (SparseArray) result);
            actionIntent.putExtras(bundle);
        }

        actionIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

        // From API 24, adds an Accept-Language header from LocaleHeaders. It is skipped when that
        // value is empty or the headers bundle already has the key, so a header set by the caller
        // wins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String languageString = LocaleHeaders.acceptLanguage();
            if (!TextUtils.isEmpty(languageString)) {
                Bundle headers;
                if (actionIntent.hasExtra("com.android.browser.headers")) {
                    headers = actionIntent.getBundleExtra("com.android.browser.headers");
                } else {
                    headers = new Bundle();
                }

                if (!headers.containsKey("Accept-Language")) {
                    headers.putString("Accept-Language", languageString);
                    actionIntent.putExtra("com.android.browser.headers", headers);
                }
            }
        }

        // From API 34, ActivityOptions is created if absent so that sharing the caller identity
        // can be turned off. This means payload is never null past this block on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (payload == null) {
                payload = ActivityOptions.makeBasic();
            }
            ((ActivityOptions) payload).setShareIdentityEnabled(false);
        }

        // Stays null below API 34 when no ActivityOptions were set, and CustomTabsLaunch then gets
        // no options bundle.
        Bundle activityOptionsBundle = null;
        if (payload != null) {
            activityOptionsBundle = ((ActivityOptions) payload).toBundle();
        }

        return new CustomTabsLaunch(actionIntent, activityOptionsBundle, 15, false);
    }

    public void removeShareMenuItem() {
        ((Intent) lock).removeExtra("android.support.customtabs.extra.SHARE_MENU_ITEM");
    }

    public void setColorScheme() {
        ((Intent) lock).putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", CustomTabsIntent.COLOR_SCHEME_DARK);
    }

    /**
     * Needs a Context to resolve the close animations; they are stored as the exit animation
     * bundle on the intent.
     */
    public void setExitAnimations(Context context) {
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.activity_transition_close_in, R.anim.activity_transition_close_out).toBundle();
        ((Intent) lock).putExtra("android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE", bundle);
    }

    /**
     * Only mode 2 makes a task. Every other value makes a custom tab builder with complete preset
     * to true, which buildIntent writes as the instant-apps extra.
     */
    public CompletableTabTask(int mode) {
        switch (mode) {
            case 2:
                this.lock = new Object();
                this.target = new t_2(5);
                return;
            default:
                this.lock = new Intent("android.intent.action.VIEW");
                this.target = new CustomTabColorSchemeParams.Builder();
                this.complete = true;
                return;
        }
    }

    /**
     * Returns early if already attached. With no adapter it only logs and leaves complete false,
     * so attach can be called again once an adapter is set.
     */
    public void attach() {
        if (this.complete) {
            Logger2.logWarning("TabLayoutMediator is already attached");
            return;
        }
        // The adapter is stored in payload first, because populateTabs reads it from there.
        RecyclerView.Adapter item = ((ViewPager2)this.target).getAdapter();
        this.payload = item;
        if (item != null) {
            this.complete = true;
            PageChangeSync pageChangeSync = new PageChangeSync((TabLayout)this.lock);
            ((ViewPager2)this.target).registerOnPageChangeCallback(pageChangeSync);
            TabSelectionSync tabSelectionSync = new TabSelectionSync(0, ((ViewPager2)this.target));
            // The tab layout adds a listener only once.
            ((TabLayout)this.lock).addOnTabSelectedListener(tabSelectionSync);

            // Registers an observer that is given this object, tying adapter changes back to this
            // link.
            androidx.viewpager2.adapter.a_2 adapterDataObserver = new androidx.viewpager2.adapter.a_2(2, this);
            item.registerAdapterDataObserver(adapterDataObserver);

            // Tabs are built before scrolling, so the scroll position refers to tabs that exist.
            this.populateTabs();
            ((TabLayout)this.lock).setScrollPosition(((ViewPager2)this.target).getCurrentItem(), 0f, true, true);
        } else {
            Logger2.logWarning("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
    }

    /**
     * Rebuilds every tab from the adapter stored by attach, so it yields no tabs when called
     * before a successful attach. Each tab is configured by the strategy in result and added
     * unselected, and then the pager's current page is selected.
     */
    public void populateTabs() {
        TabLayout tabLayout = (TabLayout)this.lock;

        tabLayout.removeAllTabs();
        TabLayout.Tab currentVisibleTab = null;
        RecyclerView.Adapter item = (RecyclerView.Adapter)this.payload;
        if (item != null) {
            int itemCount = item.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                ((TabConfigurationStrategy)this.result).onConfigureTab(tab, i);
                // Stops at the first tab the strategy moved to another layout, leaving only the
                // tabs added before it.
                if (tab.parent != tabLayout) {
                    Logger2.logError("Tab belongs to a different TabLayout.");
                    return;
                }
                // The tab layout numbers the tabs, sizes the tab view for its mode and gravity
                // and adds it unselected.
                tabLayout.addTab(tab, false);
            }

            if (itemCount > 0) {
                int lastItem = tabLayout.getTabCount() - 1;
                // Clamps to the last tab: with the pager on page 5 and 3 tabs, lastItem is 2 and
                // tab 2 is selected.
                int currentItem = Math.min(((ViewPager2)this.target).getCurrentItem(), lastItem);

                // Selects only when the clamped page differs from the selected tab, so reselection
                // is not triggered for nothing.
                if (currentItem != tabLayout.getSelectedTabPosition()) {
                    if (currentItem >= 0 && currentItem < tabLayout.getTabCount()) {
                        currentVisibleTab = tabLayout.getTabAt(currentItem);
                    }
                    tabLayout.selectTab(currentVisibleTab, true);
                }
            }
        }
    }

    /**
     * Tab role: complete starts false and payload stays null until attach finds an adapter.
     */
    public CompletableTabTask(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.lock = tabLayout;
        this.target = viewPager;
        this.result = strategy;
    }
}
