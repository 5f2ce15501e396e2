package com.bravavik.android.skincore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravavik.android.skin.SkinInfo;
import com.bravavik.android.skin.SkinManager;
import com.bravavik.android.skinlistener.SkinLoadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Entry point of skinning: holds the SkinManager, runs skin loads on a worker thread and tells
 * observers on the main thread when the applied skin changes.
 */
public class SkinEngine {

    /** Told on the main thread after a skin is applied or reset. */
    public interface SkinObserver {
        void onSkinUpdate();
    }

    /**
     * volatile makes double-checked locking work; without it, another thread could see a
     * half-built engine.
     */
    private static volatile SkinEngine instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker runs skin loads one at a time, in the order they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write lets an observer add or remove observers inside onSkinUpdate without breaking
     * the loop.
     */
    private final List<SkinObserver> observers = new CopyOnWriteArrayList<>();
    private SkinManager skinManager;
    private Future<?> loadTask;

    public static SkinEngine getInstance() {
        if (instance == null) {
            synchronized (SkinEngine.class) {
                if (instance == null) {
                    instance = new SkinEngine();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Later calls keep the first manager. init must run before loadSkin or resetSkin, which
        // use the manager directly.
        if (skinManager == null) {
            skinManager = new SkinManager(context);
        }
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    /** A new load replaces one still running. */
    public synchronized void loadSkin(SkinInfo skinInfo, SkinLoadListener listener) {
        if (loadTask != null) {
            // cancel(true) interrupts a running load; a load that ignores interrupts still runs to
            // its end.
            loadTask.cancel(true);
        }
        loadTask = worker.submit(() -> skinManager.loadSkin(skinInfo, listener));
    }

    /**
     * A task set here is cancelled by the next loadSkin.
     */
    public synchronized void setLoadTask(Future<?> task) {
        loadTask = task;
    }

    public void resetSkin() {
        skinManager.resetSkin();
    }

    public void addObserver(SkinObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(SkinObserver observer) {
        observers.remove(observer);
    }

    public void notifyUpdateSkin() {
        // Posted so that observers always run on the main thread, whichever thread calls this.
        mainHandler.post(() -> {
            for (SkinObserver observer : observers) {
                observer.onSkinUpdate();
            }
        });
    }
}
