package com.bravavik.android.bean;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One ad of the app's own (Tuia/Link) ad server: its material and the addresses its show, click
 * and close are reported to.
 */
public class AdResult {
    private String title;
    private String desc;
    private String image_url;
    /** "w*h" in px. */
    private String image_size;
    private String show_url;
    private String click_url;
    private String close_url;

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getImageUrl() { return image_url; }
    public String imageUrl() { return image_url; }
    public String imageSize() { return image_size; }

    public void reportShow() { report(show_url); }
    public void reportClick() { report(click_url); }
    public void reportClose() { report(close_url); }

    /** Sends a report off the main thread; a report that fails is dropped. */
    private static void report(String url) {
        // A null or empty address sends nothing and starts no thread.
        if (url == null || url.isEmpty()) return;
        // Each report gets its own thread, so show, click and close reports carry no order between
        // them.
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // Reading the response code sends the request and waits for the reply; the body is
                // not read.
                c.getResponseCode();
                c.disconnect();
            } catch (Exception ignored) {
            }
        }, "ad-report").start();
    }
}
