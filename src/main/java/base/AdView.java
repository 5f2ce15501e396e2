package base;

import android.view.ViewGroup;

/** What every ad view hands back from its load calls. */
public interface AdView {
    /**
     * Callers must handle the reflection exceptions this may throw.
     */
    void showAd(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException;

    void destroy();
}
