package com.qq.e.comm.util;

/**
 * Stand-in for the GDT (Tencent ads) SDK's AdError: the code and message of a failed load. The
 * stand-in ads load a placeholder; {@link #failNextLoad} makes the next load of any of them fail
 * with this error instead (a test's own call).
 */
public class AdError {
    private static AdError nextLoadError;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    public static void failNextLoad(int code, String msg) { nextLoadError = new AdError(code, msg); }

    /** The error the next load ends with, or null when it fills; used once. */
    public static AdError takeNextLoadError() {
        AdError e = nextLoadError;
        nextLoadError = null;
        return e;
    }
}
