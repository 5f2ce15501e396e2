package com.qq.e.ads.nativ;

/** Stand-in for the GDT SDK's template ad size (px, or MATCH_PARENT / WRAP_CONTENT). */
public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
