/*
 * Stand-in for Umeng analytics' agent (com.umeng.analytics.MobclickAgent); see UMConfigure's
 * stand-in for why. It keeps how pages are collected: automatically, or reported by the app.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, LEGACY_MANUAL }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
