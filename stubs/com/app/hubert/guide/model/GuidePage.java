package com.app.hubert.guide.model;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

/**
 * Stand-in for NewbieGuide's (com.github.huburt-Hu:NewbieGuide, served by no registry here) page
 * model: one page of a guide, the layout shown over the mask and the mask colour. Only the members
 * this app calls.
 */
public class GuidePage {
    private int layoutResId;
    private int backgroundColor;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public GuidePage setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
