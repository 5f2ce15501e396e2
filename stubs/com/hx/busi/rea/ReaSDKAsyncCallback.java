/* Stand-in for ReaSDK's callback, through which the SDK asks the app for its ids and state (see ReaSDK). */
package com.hx.busi.rea;

public abstract class ReaSDKAsyncCallback {
    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getOaid();

    public abstract String getAppChannel();

    public abstract boolean reportState();
}
