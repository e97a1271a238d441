package app.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.d_2;

import handlers.HandlerFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerHolder extends d_2 {
    public volatile Handler handler = null;
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new PoolThreadFactory());

    public static Handler createHandler(Looper looper) {
        // From API 28 the async Handler comes from HandlerFactory.createAsync. Below that, the
        // hidden (Looper, Callback, boolean async) constructor is reached by reflection.
        if (Build.VERSION.SDK_INT >= 28) return HandlerFactory.createAsync(looper);
        try {
            Constructor<Handler> hBuilder = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            return hBuilder.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
