package com.bravavik.android.skinlistener;

/**
 * Result of a skin load, delivered on the main thread.
 */
public interface SkinLoadListener {
    void onSuccess(String name);

    /**
     * name is the skin that failed and e holds the cause.
     */
    void onFailed(String name, String msg, Throwable e);
}
