package com.cx.sd;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import android.app.Dialog;
import com.bravavik.android.config.AdGlobalConfig;
import com.cx.sd.server.AppServer;
import com.cx.sd.server.ReportEndpoints;
import com.bravavik.android.util.AppConfig;
import org.robolectric.annotation.experimental.LazyApplication;
import com.cx.sd.server.PushEndpoints;

/**
 * Not a test: "starts" the app for a manual look. Its name does not match Surefire's default
 * includes, so plain `mvn test` skips it. Run:
 *
 *   mvn -q test -Dtest=LaunchApp#launch       (prints the visible texts)
 *   mvn -q test -Dtest=LaunchApp#screenshot   (also writes target/screenshot.png, NATIVE graphics)
 *
 * Options (Maven -D user properties reach the forked test JVM as system properties):
 *   -Dscreenshot=path/to/file.png             where to write the PNG
 *   -Dqualifiers=w411dp-h891dp-xxhdpi         device configuration (Robolectric qualifiers)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the Application starts after the server settings are set
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        // start() returns null when the manifest has no launcher activity, and then there is
        // nothing to print.
        if (activity != null) dump(activity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot() throws Exception {
        Activity activity = start();
        if (activity == null) return;
        dump(activity);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // the dialog's own window, centred over the activity as the device shows it
            View window = dialog.getWindow().getDecorView();
            // Black at alpha 0x99 (153 of 255, about 60%) dims the activity behind the dialog.
            canvas.drawARGB(0x99, 0, 0, 0);
            // Offset = (root size - dialog size) / 2 on each axis. For example, root width 1080
            // and dialog width 900 give 90 px.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The default is relative to the working directory. It is made absolute so the printed
        // path is exact.
        File out = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out);
    }

    /** Creates the Application named in the manifest and launches the manifest's LAUNCHER activity. */
    private static Activity start() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        // Qualifiers are set before the lazy Application is created below, so the app starts with
        // that configuration.
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        // the app's server stand-in; the app's ad-config base URL setting points at it
        AppServer server = AppServer.start();
        // All server settings are made before getApplication() so the app's startup reads them.
        AdGlobalConfig.INSTANCE.setSspDomain(server.baseUrl());
        // its data-report endpoints (the reports show in its log); the app's server and report URLs point at it
        ReportEndpoints.install(server);
        AppConfig.INSTANCE.setConfig("BASE_URL", server.baseUrl());
        AppConfig.INSTANCE.setConfig("NEW_DATAREPORT_HOST", server.baseUrl());
        PushEndpoints.install(server);
        System.out.println("Server: " + server.baseUrl());
        // With lazy loading, this call is the one that creates the Application.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("No LAUNCHER activity in the manifest yet");
            return null;
        }
        ComponentName component = launch.getComponent();
        System.out.println("Launcher activity: " + component.getClassName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    private static void dump(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        System.out.println("Window " + decor.getWidth() + "x" + decor.getHeight() + ", visible views:");
        dump(decor, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog " + dialog.getClass().getName() + ", visible views:");
            dump(dialog.getWindow().getDecorView(), 1);
        }
    }

    private static void dump(View view, int depth) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        // Two spaces of indent for each level of depth.
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids not defined in resources.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }
}
