/*
 * Bundles many unrelated helpers into one final class whose behaviour is chosen by an integer tag
 * and by which constructor filled the two untyped slots, primary and secondary. One group keeps an
 * int position array with a list of gaps (ensureCapacity, insertGap, removeGap, clearPositions).
 * Another keeps a linked list of keyed value stacks backed by a HashMap (put, take, pollLast), and
 * another keeps reference-counted locks with a recycling pool (release). The remaining methods are
 * callbacks for billing reconnection, toasts, encoding, call adapting and providers, each reading
 * the slots it expects. Every method casts primary and secondary to fixed types, so calling one on
 * an instance built for another role throws ClassCastException.
 */
package app.support2;

import android.animation.Animator;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.animation.Animation;

import androidx.collection.ArrayMap;
import androidx.work.impl.WorkDatabase_Impl;

import api.ApiSettings;
import app.common.DelegateWrapper;

import app.billing.BillingClientImpl;
import app.billing.BillingResponses;
import app.billing.BillingResult;
import app.billing.ProductInfo;
import app.billing.RequestStatus;
import app.billing.UpdateParams;
import app.fileselector.RowClickListener;
import app.license3.Activation;
import app.brivotra.ui.DualAdapter;
import app.brivotra.ui.LoginHandler;
import app.session.CompletableTabTask;
import app.tasks.SwitchTask;

import backend.BackendRegistry;

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import callbacks.Decodable;

import app.concurrent.CompletionRunnable;
import calls.Executable;
import calls.ExecutorTask;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.android.gms.internal.play_billing.e4_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.t_2;
import com.google.android.gms.internal.play_billing.w_2;
import com.google.android.gms.internal.play_billing.x_2;
import com.projectstar.ishredder.android.standard.R;

import common.DataSink;
import common.DataSource;
import common.Loader;
import logging.Logger2;

import connection.ResourceCacheKey;

import decode.DecodeParams;

import diskcache.LockEntry;

import dispatch.Dispatcher;

import drawable.AnimatedImage;

import exchange.DataFetcherImpl;
import exchange.FetcherImpl;

import holders.ContextHolder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import layout.Gap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Options;

import locks.LockPool;

import app.support.ToastUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import pool.KeyType;
import pool.LinkedEntry;

import providers.Provider;

import app.listeners.ResultListener;

import retrofit2.Call;

import tasks.OnCompleteListener;
import tasks.TaskCompletionSource;

import telemetry.ApiClient2;

import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.util.Preconditions;

/**
 * Implements many callback interfaces at once. Which of them is meaningful for an instance depends
 * only on how it was constructed, because the methods never check the tag before casting the
 * slots.
 */
public final class TaggedHolder implements Executable, OnCompleteListener, ResultListener, Decodable, app.billing.ResultListener, Loader, Provider, ResourceEncoder {
    /**
     * Read only by the constructor switch, onFailure, onSuccess and toString. The other methods
     * rely on the slot types alone.
     */
    public final int tag;
    /**
     * Role-dependent state: for example a list head, an int[] of positions, a lock map, or a
     * String prefix, depending on the constructor used.
     */
    public Object primary;
    /**
     * Second role-dependent slot: for example the key map, the gap list, a lock pool, an executor
     * or a billing client.
     */
    public Object secondary;

    /**
     * Tag 14 gives two empty lists. Tag 21 gives a list head plus a HashMap, used by put, take and
     * pollLast. Tag 22 gives a lock map plus LockPool(1), used by release. Any other tag gives an
     * AtomicReference plus the ArrayMap that cacheResults locks on.
     */
    public TaggedHolder(int tag) {
        this.tag = tag;
        switch (tag) {
            case 14:
                this.primary = new ArrayList();
                this.secondary = new ArrayList();
                return;
            case 21:
                this.primary = new LinkedEntry(null);
                this.secondary = new HashMap();
                return;
            case 22:
                this.primary = new HashMap();
                this.secondary = new LockPool(1);
                return;
            default:
                this.primary = new AtomicReference();
                this.secondary = new ArrayMap(0);
                return;
        }
    }

    /**
     * Decodes through ImageDecoder with DecodeParams carrying the target size and options. Any
     * Throwable, including the IOException built below, is rethrown unchecked by sneakyThrow, so
     * callers can receive an IOException without a throws clause.
     */
    public static AnimatedImage decodeAnimated(ImageDecoder.Source source, int width, int height, Options options) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(source, new DecodeParams(width, height, options));
            // Any non-animated result, such as a static bitmap drawable, is rejected instead of
            // being wrapped.
            if (!(drawable instanceof AnimatedImageDrawable)) {
                throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
            }
            return new AnimatedImage(1, (AnimatedImageDrawable) drawable);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Tag 12 uses the DualAdapter's own context. Every other tag assumes secondary is a
     * LoginHandler and shows the toast on the application context.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        switch (this.tag) {
            case 12: {
                Context context = ((DualAdapter) this.secondary).context;
                ToastUtils.show(context, context.getString(R.string.myps_error));
                return;
            }
            default: {
                Context context = ((LoginHandler) this.secondary).context;
                ToastUtils.show(context.getApplicationContext(), context.getString(R.string.myps_error));
                return;
            }
        }
    }

    /**
     * Tag 12 expects primary to be an Activation and secondary a DualAdapter. Every other tag
     * expects primary to be the String that is formatted into the resend message.
     */
    @Override
    public final void onSuccess() {
        switch (this.tag) {
            case 12: {
                DualAdapter dualAdapter = (DualAdapter) this.secondary;
                ArrayList activations = (ArrayList) dualAdapter.activations;
                Activation activation = (Activation) this.primary;
                // The index is taken before removal so the list adapter can be told the exact
                // position. When the activation is absent (-1), no toast or notification happens,
                // but the click listener is still invoked with null.
                int indexOf = activations.indexOf(activation);
                if (indexOf >= 0) {
                    activations.remove(activation);
                    Context context = dualAdapter.context;
                    ToastUtils.show(context, context.getString(R.string.myps_activation_removed));
                    dualAdapter.listAdapter.notifyRemoved(indexOf);
                }
                System.out.println("Remove index3: " + indexOf);
                ((RowClickListener) dualAdapter.clickListener).onClick(null);
                return;
            }
            default: {
                Context context = ((LoginHandler) this.secondary).context;
                ToastUtils.show(context.getApplicationContext(),
                        String.format(context.getString(R.string.myps_resed_email), (String) this.primary));
                return;
            }
        }
    }

    /**
     * Records a "name=value" entry in primary. For example, addParam(5, "width") adds "width=5",
     * and a null value is appended as "null". The tag 7 toString joins these entries.
     */
    public final void addParam(Object value, String name) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append("=");
        sb.append(value);
        ((ArrayList) this.primary).add(sb.toString());
    }

    /**
     * Locks on the map itself so concurrent callers serialize. A later call with the same three
     * classes replaces the stored list.
     */
    public final void cacheResults(Class cls, Class cls2, Class cls3, List list) {
        ArrayMap cacheMap = (ArrayMap) this.secondary;
        synchronized (cacheMap) {
            cacheMap.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }

    /**
     * Keeps the array length and only resets every slot to -1. Nulling secondary drops the gap
     * list, so later insertGap and removeGap calls skip gap adjustment.
     */
    public final void clearPositions() {
        int[] positions = (int[]) this.primary;
        if (positions != null) {
            Arrays.fill(positions, -1);
        }
        this.secondary = null;
    }

    /**
     * Allocates lazily with at least 11 slots and grows by doubling until the index fits. For
     * example, a null array with index 3 becomes 11 slots, and 11 slots with index 30 grow to 22
     * and then 44. Every new slot is set to -1, which marks an unset position.
     */
    public final void ensureCapacity(int index) {
        int[] positions = (int[]) this.primary;
        if (positions == null) {
            // Above the minimum, the array is sized exactly one past the index. For example, index
            // 20 on a null array gives 21 slots.
            int[] created = new int[(Math.max(index, 10) + 1)];
            this.primary = created;
            Arrays.fill(created, -1);
            return;
        }
        int length = positions.length;
        if (index >= length) {
            int newLength = length;
            while (newLength <= index) {
                newLength *= 2;
            }
            int[] grown = new int[newLength];
            System.arraycopy(positions, 0, grown, 0, length);
            this.primary = grown;
            // Only the new tail is reset, so the copied positions keep their values.
            Arrays.fill(grown, length, grown.length, -1);
        }
    }

    /**
     * Requires primary to be a non-empty list of ProductInfo with no null element. Otherwise it
     * logs a warning and returns null. On success, it fills the flow params from the first
     * product's JSON and from the RequestStatus held in secondary.
     */
    public final com.bumptech.glide.k_2 buildFlowParams() {
        int i = 1;
        ArrayList arrayList = (ArrayList) this.primary;
        if (arrayList == null || arrayList.isEmpty()) {
            i = 0;
        }
        if (i == 0) {
            Logger2.warn("Details of the products must be provided.");
            return null;
        }
        ArrayList<ProductInfo> arrayList2 = (ArrayList) this.primary;
        if (arrayList2 != null) {
            for (ProductInfo productInfo : arrayList2) {
                if (productInfo == null) {
                    Logger2.warn("ProductDetailsParams cannot be null.");
                    return null;
                }
            }
        }
        com.bumptech.glide.k_2 flowParams = new com.bumptech.glide.k_2();
        // True only when the first product's details JSON has a non-empty "packageName".
        flowParams.c = i != 0 && !((ProductInfo) ((ArrayList) this.primary).get(0)).details.json.optString("packageName").isEmpty();
        RequestStatus requestStatus = (RequestStatus) this.secondary;
        boolean z = !TextUtils.isEmpty(requestStatus.message) || !TextUtils.isEmpty(null);
        boolean isEmpty = TextUtils.isEmpty(null);
        UpdateParams updateParams = null;
        if (z && !isEmpty) {
            Logger2.warn("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        } else if (!requestStatus.success && !z && isEmpty) {
            Logger2.warn("Old SKU purchase information(token/id) or original external transaction id must be provided.");
        } else {
            // Reached when the message is non-empty, or when it is empty but success is true. In
            // the second case the token is the empty message.
            updateParams = new UpdateParams();
            updateParams.token = requestStatus.message;
            updateParams.mode = requestStatus.code;
        }
        flowParams.d = updateParams;
        flowParams.f = new ArrayList();
        ArrayList arrayList3 = (ArrayList) this.primary;
        t_2 productList;
        if (arrayList3 != null) {
            productList = t_2.l(arrayList3);
        } else {
            r_2 ignored = t_2.d;
            productList = x_2.g;
        }
        flowParams.e = productList;
        return flowParams;
    }

    /**
     * Stores a drawable resource as a bitmap. It wraps the BitmapDrawable's Bitmap in a
     * BitmapResource using the pool in primary, then delegates to the BitmapEncoder in secondary.
     * Any other drawable type throws ClassCastException.
     */
    @Override
    public final boolean encode(Object data, File file, Options options) {
        Resource resource = (Resource) data;
        return ((BitmapEncoder) this.secondary).encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) this.primary), file, options);
    }

    /**
     * Returns the call unchanged when no executor is held. Otherwise it wraps the call in an
     * ExecutorTask bound to that executor.
     */
    @Override
    public final Object adapt(Call call) {
        Executor executor = (Executor) this.secondary;
        if (executor == null) {
            return call;
        }
        return new ExecutorTask(executor, call);
    }

    /**
     * Builds a new BackendRegistry on every call, from the held context and whatever factory the
     * DelegateWrapper currently returns.
     */
    @Override
    public final Object get() {
        Context context = (Context) ((ContextHolder) this.primary).context;
        Object factory = ((DelegateWrapper) this.secondary).get();
        return new BackendRegistry(context, (ContextFactory) factory);
    }

    /**
     * The result is the same for all options.
     */
    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.TRANSFORMED;
    }

    /**
     * Set by the tag 19 constructor from the same cache-key connection as the sink.
     */
    @Override
    public final DataSource getSource() {
        return (DataFetcherImpl) this.secondary;
    }

    @Override
    public final DataSink getSink() {
        return (FetcherImpl) this.primary;
    }

    /**
     * Only constructors that accept an arbitrary Object can put a Type into primary.
     */
    @Override
    public final Type getType() {
        return (Type) this.primary;
    }

    /**
     * Shifts the entries from index start up by count and fills the opened range with -1. For
     * example, with start=2 and count=3, slot 2 moves to slot 5 and slots 2..4 become -1. The
     * array length stays fixed after growth, so the last count values are dropped. Does nothing
     * when the array is null or start is past its end.
     */
    public final void insertGap(int start, int count) {
        int[] positions = (int[]) this.primary;
        if (positions != null && start < positions.length) {
            int end = start + count;
            // The array must grow first so that index start+count exists as a copy destination.
            ensureCapacity(end);
            int[] grown = (int[]) this.primary;
            // The copy length is length - start - count, so values shifted past the end are lost.
            // For example, with 11 slots, start 2 and count 3, slots 2..7 (6 values) land in slots
            // 5..10.
            System.arraycopy(grown, start, grown, end, (grown.length - start) - count);
            Arrays.fill((int[]) this.primary, start, end, -1);
            ArrayList gaps = (ArrayList) this.secondary;
            if (gaps != null) {
                // Every gap at or after start moves up by count.
                for (int index = gaps.size() - 1; index >= 0; index--) {
                    Gap gap = (Gap) ((ArrayList) this.secondary).get(index);
                    int gapPosition = gap.position;
                    if (gapPosition >= start) {
                        gap.position = gapPosition + count;
                    }
                }
            }
        }
    }

    /**
     * Removes the TaskCompletionSource in primary from the session's pending map, whatever the
     * task's outcome.
     */
    @Override
    public final void onComplete(CompletableTabTask completableTabTask) {
        ((Map) ((CustomTabsSession) this.secondary).pendingTasks).remove((TaskCompletionSource) this.primary);
    }

    /**
     * Errors thrown while handing the result to primary are logged and swallowed, so the follow-up
     * below still runs.
     */
    @Override
    public final void onResult(BillingResult billingResult) {
        w_2.g("BillingClient", "Reconnection finished with result: " + billingResult.responseCode);
        try {
            ((e4_2) this.primary).a(billingResult);
        } catch (Throwable th) {
            w_2.i("BillingClient", "Exception setting completer.", th);
        }
        BillingClientImpl billingClientImpl = (BillingClientImpl) this.secondary;
        // The follow-up runs only while the client still has a service connection. It runs inline
        // on the main thread and is otherwise posted to the client's handler.
        if (billingClientImpl.serviceConnection != null) {
            CompletionRunnable completionRunnable = new CompletionRunnable(this, 16, billingResult);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                completionRunnable.run();
            } else {
                billingClientImpl.handler.post(completionRunnable);
            }
        }
    }

    /**
     * Same ordering as onResult, reporting the reconnect-failed response instead (the client's
     * reconnection gave up).
     */
    @Override
    public final void onFinished() {
        w_2.g("BillingClient", "Reconnection attempt failed.");
        try {
            ((e4_2) this.primary).a(BillingResponses.RECONNECT_FAILED);
        } catch (Throwable th) {
            w_2.i("BillingClient", "Exception setting completer.", th);
        }
        BillingClientImpl billingClientImpl = (BillingClientImpl) this.secondary;
        if (billingClientImpl.serviceConnection != null) {
            // Same main-thread check as onResult, but the follow-up is a SwitchTask with case 18
            // holding this instance.
            SwitchTask switchTask = new SwitchTask(18, this);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                switchTask.run();
            } else {
                billingClientImpl.handler.post(switchTask);
            }
        }
    }

    /**
     * Scans from the tail toward the head and returns the most recently added value of the first
     * non-empty entry. Empty entries met on the way are unlinked, removed from the map, and their
     * key is passed to offer(). For example, with head, A=[x], B=[] the scan unlinks B and returns
     * x. It returns null when every entry is empty.
     */
    public final Object pollLast() {
        LinkedEntry head = (LinkedEntry) this.primary;
        LinkedEntry entry = head.prev;
        while (!entry.equals(head)) {
            Object key = entry.key;
            Object value = null;
            int size = entry.values != null ? entry.values.size() : 0;
            if (size > 0) {
                value = entry.values.remove(size - 1);
            }
            if (value != null) {
                return value;
            }
            // Unlink the empty entry and drop its key.
            LinkedEntry next = entry.next;
            entry.prev.next = next;
            next.prev = entry.prev;
            ((HashMap) this.secondary).remove(key);
            ((KeyType) key).offer();
            // The unlinked entry still points at its predecessor, so stepping back continues the
            // scan correctly.
            entry = entry.prev;
        }
        return null;
    }

    /**
     * New keys are appended at the tail. An existing entry keeps the key it was created with, and
     * the passed key is handed to offer(). Values stack per key, so take returns the latest put
     * first.
     */
    public final void put(KeyType keyType, Object value) {
        LinkedEntry entry = (LinkedEntry) ((HashMap) this.secondary).get(keyType);
        if (entry == null) {
            // Append the new entry before the head, at the end of the list.
            LinkedEntry newEntry = new LinkedEntry(keyType);
            newEntry.prev = newEntry;
            LinkedEntry head = (LinkedEntry) this.primary;
            LinkedEntry last = head.prev;
            newEntry.prev = last;
            newEntry.next = head;
            head.prev = newEntry;
            last.next = newEntry;
            ((HashMap) this.secondary).put(keyType, newEntry);
            entry = newEntry;
        } else {
            keyType.offer();
        }
        if (entry.values == null) {
            entry.values = new ArrayList();
        }
        entry.values.add(value);
    }

    /**
     * Decrements the holder count for the key under this instance's monitor. When the count
     * reaches zero, it removes the entry from the map and recycles it into the pool. For example,
     * a count of 2 becomes 1 and the entry stays, while a count of 1 removes it. The lock itself
     * is unlocked only after leaving the monitor.
     */
    public final void release(String safeKey) {
        LockEntry lockEntry;
        synchronized (this) {
            lockEntry = (LockEntry) ((HashMap) this.primary).get(safeKey);
            // A key that was never acquired fails here before any count changes.
            Preconditions.checkNotNull(lockEntry, "Argument must not be null");
            int interestedThreads = lockEntry.interestedThreads;
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + lockEntry.interestedThreads);
            }
            int remaining = interestedThreads - 1;
            lockEntry.interestedThreads = remaining;
            if (remaining == 0) {
                LockEntry removed = (LockEntry) ((HashMap) this.primary).remove(safeKey);
                // The map must have held exactly the entry just decremented. Otherwise the state
                // is inconsistent and an exception is thrown without recycling.
                if (removed.equals(lockEntry)) {
                    ((LockPool) this.secondary).recycle(removed);
                } else {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
            }
        }
        lockEntry.lock.unlock();
    }

    /**
     * Moves the entries after [start, start+count) down to index start and resets the last count
     * slots to -1. Gaps inside the removed range are deleted, and later gaps move down by count.
     */
    public final void removeGap(int start, int count) {
        int[] positions = (int[]) this.primary;
        if (positions != null && start < positions.length) {
            int end = start + count;
            ensureCapacity(end);
            int[] grown = (int[]) this.primary;
            // For example, with 11 slots, start 2 and count 3, slots 5..10 move to 2..7 and then
            // slots 8..10 are reset to -1.
            System.arraycopy(grown, end, grown, start, (grown.length - start) - count);
            int[] shifted = (int[]) this.primary;
            Arrays.fill(shifted, shifted.length - count, shifted.length, -1);
            ArrayList gaps = (ArrayList) this.secondary;
            if (gaps != null) {
                // Iterating backwards lets remove(index) delete a gap without skipping the next
                // one. With start 2 and count 3, gaps at 2..4 are deleted and a gap at 6 moves to
                // 3.
                for (int index = gaps.size() - 1; index >= 0; index--) {
                    Gap gap = (Gap) ((ArrayList) this.secondary).get(index);
                    int gapPosition = gap.position;
                    if (gapPosition >= start) {
                        if (gapPosition < end) {
                            ((ArrayList) this.secondary).remove(index);
                        } else {
                            gap.position = gapPosition - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds or creates the key's entry, moves it to the front, and pops its latest value. A key
     * that is looked up for the first time returns null but leaves an empty entry behind, which
     * pollLast later unlinks. Since pollLast scans from the tail, keys not taken recently are
     * drained first.
     */
    public final Object take(KeyType keyType) {
        LinkedEntry entry = (LinkedEntry) ((HashMap) this.secondary).get(keyType);
        if (entry == null) {
            entry = new LinkedEntry(keyType);
            ((HashMap) this.secondary).put(keyType, entry);
        } else {
            keyType.offer();
        }
        // Move the entry right after the head, at the front of the list.
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        LinkedEntry head = (LinkedEntry) this.primary;
        entry.prev = head;
        LinkedEntry first = head.next;
        entry.next = first;
        first.prev = entry;
        entry.prev.next = entry;
        int size = entry.values != null ? entry.values.size() : 0;
        if (size > 0) {
            return entry.values.remove(size - 1);
        }
        return null;
    }

    /**
     * Tag 7 gives "SimpleName{a=1, b=2}". Tag 9 gives a closing tag such as "</p:name>", or
     * "</name>" when the prefix is null. Tag 21 lists each key with its value count, such as
     * "GroupedLinkedMap( {k:2}, {j:0} )", and an empty list gives "GroupedLinkedMap(  )".
     */
    @Override
    public final String toString() {
        Object count;
        switch (this.tag) {
            case 7:
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.secondary.getClass().getSimpleName());
                sb.append('{');
                ArrayList params = (ArrayList) this.primary;
                int size = params.size();
                for (int i = 0; i < size; i++) {
                    sb.append((String) params.get(i));
                    if (i < size - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            case 9:
                StringBuilder closingTag = new StringBuilder("</");
                String prefix = (String) this.primary;
                if (prefix != null) {
                    closingTag.append(prefix);
                    closingTag.append(":");
                }
                closingTag.append((String) this.secondary);
                closingTag.append('>');
                return closingTag.toString();
            case 21:
                StringBuilder mapText = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry head = (LinkedEntry) this.primary;
                boolean wroteEntry = false;
                for (LinkedEntry entry = head.next; !entry.equals(head); entry = entry.next) {
                    wroteEntry = true;
                    mapText.append('{');
                    mapText.append(entry.key);
                    mapText.append(':');
                    if (entry.values != null) {
                        count = Integer.valueOf(entry.values.size());
                    } else {
                        count = 0;
                    }
                    mapText.append(count);
                    mapText.append("}, ");
                }
                if (wroteEntry) {
                    // Drops the trailing ", " after the last entry.
                    mapText.delete(mapText.length() - 2, mapText.length());
                }
                mapText.append(" )");
                return mapText.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Stores both slots as given, with no tag-specific setup.
     */
    public TaggedHolder(Object primary, int tag, Object secondary) {
        this.tag = tag;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The argument order is reversed: the first goes to secondary and the second to primary.
     */
    public TaggedHolder(Object secondary, Object primary, int tag, boolean z) {
        this.tag = tag;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Fixed at tag 3. Secondary holds the API name string and primary holds the client.
     */
    public TaggedHolder(ApiClient2 apiClient2, ApiSettings apiSettings) {
        this.tag = 3;
        this.secondary = "ClientTelemetry.API";
        this.primary = apiClient2;
    }

    /**
     * Used with addParam, and the tag 7 toString prints the owner's simple class name.
     */
    public TaggedHolder(Object owner) {
        this.tag = 7;
        this.secondary = owner;
        this.primary = new ArrayList();
    }

    /**
     * Both slots stay null until assigned by the caller.
     */
    public TaggedHolder(int tag, boolean z) {
        this.tag = tag;
    }

    /**
     * Tag 5: primary is an empty HashMap and secondary holds the factory.
     */
    public TaggedHolder(RequestManagerRetriever.RequestManagerFactory factory) {
        this.tag = 5;
        this.primary = new HashMap();
        this.secondary = factory;
    }

    /**
     * Tag 0 pairs the database with a DatabaseAdapter built over it.
     */
    public TaggedHolder(WorkDatabase_Impl workDatabase) {
        this.tag = 0;
        this.primary = workDatabase;
        this.secondary = new DatabaseAdapter(workDatabase, 3);
    }

    /**
     * Tag 19: the sink and the source are both opened from the same ResourceCacheKey connection,
     * with -1L and true passed to each.
     */
    public TaggedHolder(com.bumptech.glide.k_2 params) {
        this.tag = 19;
        ResourceCacheKey resourceCacheKey = (ResourceCacheKey) params.f;
        this.primary = new FetcherImpl(params, resourceCacheKey.connection().sink(), -1L, true);
        this.secondary = new DataFetcherImpl(params, resourceCacheKey.connection().source(), -1L, true);
    }

    /**
     * Tag 1 holds either an Animation in primary or, in the next constructor, an Animator in
     * secondary, with the other slot null.
     */
    public TaggedHolder(Animation animation) {
        this.tag = 1;
        this.primary = animation;
        this.secondary = null;
    }

    public TaggedHolder(Animator animator) {
        this.tag = 1;
        this.primary = null;
        this.secondary = animator;
    }

    /**
     * Copies two parallel lists into an int[] and a float[] sized by the first list. The second
     * list must be at least as long, and a null element throws when it is unboxed.
     */
    public TaggedHolder(ArrayList list, ArrayList list2) {
        this.tag = 8;
        int size = list.size();
        this.primary = new int[size];
        this.secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.primary)[i] = (Integer) list.get(i);
            ((float[]) this.secondary)[i] = (Float) list2.get(i);
        }
    }

    /**
     * The two values are paired with the fractions 0 and 1.
     */
    public TaggedHolder(int i, int i2) {
        this.tag = 8;
        this.primary = new int[]{i, i2};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * The three values are paired with the evenly spaced fractions 0, 0.5 and 1.
     */
    public TaggedHolder(int i, int i2, int i3) {
        this.tag = 8;
        this.primary = new int[]{i, i2, i3};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Tag 23 holds only the dispatcher, and primary stays null.
     */
    public TaggedHolder(Dispatcher dispatcher) {
        this.tag = 23;
        this.secondary = dispatcher;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(th)".
        throw (T) thrown;
    }
}
