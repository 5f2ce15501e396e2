package com.bravavik.android.guidesupport;

import com.bravavik.android.guide.GuideController;

/**
 * Told when a guide is put on screen and when it is taken off.
 */
public interface GuideListener {
    void onShowed(GuideController controller);

    void onRemoved(GuideController controller);
}
