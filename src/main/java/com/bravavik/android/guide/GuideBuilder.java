/*
 * Gathers the settings for a guide through chained setters that each store one value and return
 * the same builder, then hands the whole builder to a GuideController through build() or show().
 * Each constructor fixes where the activity comes from: it is given directly, or read from the
 * fragment's getActivity() at construction time. Before any controller is created, validate()
 * requires a non-empty label and, for the fragment constructors, a non-null activity. show() is
 * build() followed by show() on the new controller.
 */
package com.bravavik.android.guide;

import android.app.Activity;
import android.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.app.hubert.guide.model.GuidePage;
import com.bravavik.android.guidesupport.GuideOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：通过链式调用的方式构建 GuideController 需要的参数
 */
public class GuideBuilder {

    public Activity activity;
    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;
    public View highlightView;
    /**
     * Stays 1 unless setStyle() replaces it; no range is checked here.
     */
    public int style = 1;
    public boolean cancelable;
    /**
     * Pages keep the order of addPage() calls, and the same page may be added more than once.
     */
    public List<GuidePage> pages = new ArrayList<>();
    public GuideOverlay overlay;
    public String label;
    public com.bravavik.android.guidesupport.GuideListener listener;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    public GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
        // Read once here, so a fragment that is not yet attached yields null, and build() or
        // show() later throws IllegalStateException.
        this.activity = fragment.getActivity();
    }

    public GuideBuilder(androidx.fragment.app.Fragment fragment) {
        this.supportFragment = fragment;
        this.activity = fragment.getActivity();
    }

    public GuideBuilder addPage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideBuilder setHighlightView(View targetView) {
        this.highlightView = targetView;
        return this;
    }

    /**
     * 设置标识
     *
     * @param label 标识，构建时不能为空
     */
    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder setListener(com.bravavik.android.guidesupport.GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 自定义遮罩
     */
    public GuideBuilder setOverlay(GuideOverlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /**
     * 设置高亮布局样式
     */
    public GuideBuilder setStyle(int style) {
        this.style = style;
        return this;
    }


    /**
     * Creates the controller without showing it; call show() on the result when ready.
     */
    public GuideController build() {
        validate();
        return new GuideController(this);
    }

    public GuideController show() {
        validate();
        GuideController controller = new GuideController(this);
        controller.show();
        return controller;
    }

    private void validate() {
        // TextUtils.isEmpty() is true for both null and "", so a label that was never set fails
        // here.
        if (TextUtils.isEmpty(label)) {
            throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
        }

        // Only the fragment-based constructors can trip this; with the Activity constructor both
        // fragments stay null and the check passes.
        if (this.activity == null && (fragment != null || supportFragment != null)) {
            throw new IllegalStateException("activity is null, please make sure that fragment is showing when call NewbieGuide");
        }
    }

}
