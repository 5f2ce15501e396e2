/*
 * Stand-in for AppGallery Connect's config reader (com.huawei.agconnect.config), which no registry
 * here serves. Like the real one it reads the app's assets/agconnect-services.json and looks a
 * value up by its "section/key" path; a missing file or path reads as null.
 */
package com.huawei.agconnect.config;

import android.content.Context;
import java.io.InputStream;
import java.util.Scanner;
import org.json.JSONObject;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context.getApplicationContext());
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Object node = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            for (String part : path.split("/")) {
                if (!(node instanceof JSONObject) || !((JSONObject) node).has(part)) return null;
                node = ((JSONObject) node).get(part);
            }
            return String.valueOf(node);
        } catch (Exception e) {
            return null;
        }
    }
}
