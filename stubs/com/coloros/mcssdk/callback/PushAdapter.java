package com.coloros.mcssdk.callback;

/**
 * Stand-in for the OPPO push SDK's (mcssdk) callback adapter: every callback does nothing unless
 * overridden.
 */
public class PushAdapter {
    /** code 0: registered with registerId; otherwise the registration failed. */
    public void onRegister(int code, String registerId) {
    }
}
