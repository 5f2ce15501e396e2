/*
 * Carries a status code and detail text, and can report them as a sampled statistics event.
 */
package app.device2;

import com.geek.detection.DetectionEntry;
import com.bravavik.android.stat.StatManager;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class StatusException extends Exception {
    public final int code;
    @NotNull
    public final String detail;

    public final void reportEvent(int failType) {
        String[] details = {String.valueOf(this.code), this.detail};
        DetectionEntry entry = DetectionEntry.INSTANCE;
        if (entry.isEnabled()) {
            float rate = entry.getSampleRate();
            if (entry.isEnabled()) {
                try {
                    // List order is sample rate, fail type, code, then detail, for example [rate,
                    // failType, "404", detail].
                    ArrayList arrayList = CollectionsKt.arrayListOf(new String[]{String.valueOf(rate),
                            String.valueOf(failType)});
                    CollectionsKt.addAll(arrayList, details);
                    if (entry.isEnabled()) {
                        StatManager.track("nb", "af", arrayList);
                    }
                } catch (Throwable ignored) {
                    // reporting is best-effort
                }
            }
        }
    }

    public StatusException(int code, @NotNull String detail) {
        super(detail);
        this.code = code;
        this.detail = detail;
    }
}
