package com.bravavik.android.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bravavik.android.guidesupport.GuideOverlay;

/**
 * Puts a built guide over the activity: once per label (the first run), one page at a time, a tap
 * going to the next page and past the last one taking the guide off; when cancelable the back key
 * takes it off at once.
 */
public class GuideController {
    /**
     * All labels share this one preferences file; a label's key being true means its guide has
     * been shown.
     */
    private static final String PREFS = "guide";

    private final GuideBuilder builder;
    private final SharedPreferences prefs;
    private GuideOverlay overlay;
    private int current;

    public GuideController(GuideBuilder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        // A guide is not added twice while it is on screen, and not again once its label is
        // marked.
        if (overlay != null || prefs.getBoolean(builder.label, false)) {
            return;
        }
        overlay = builder.overlay != null ? builder.overlay : new GuideOverlay(builder.activity);
        overlay.setHighlight(builder.highlightView, builder.style);
        overlay.setOnClickListener(v -> showPage(current + 1));
        // The overlay needs focus for its key listener to receive Back.
        overlay.setFocusableInTouchMode(true);
        overlay.setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed on both down and up so the activity never sees it. The guide is
            // removed only on up.
            if (keyCode == KeyEvent.KEYCODE_BACK && builder.cancelable) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    remove();
                }
                return true;
            }
            return false;
        });
        // Reset so that each show starts from page 0 and the first tap goes to page 1.
        current = -1;
        showPage(0);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();
        // Marked as soon as it is added, so a guide removed before its last page is not shown
        // again.
        prefs.edit().putBoolean(builder.label, true).apply();
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        // With no pages the overlay still shows once as a bare mask, and the first tap removes it.
        if (index >= Math.max(builder.pages.size(), 1)) {
            remove();
            return;
        }
        current = index;
        if (index < builder.pages.size()) {
            overlay.setPage(builder.pages.get(index));
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        // Cleared so a second remove call returns early and the listener hears onRemoved only
        // once.
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
