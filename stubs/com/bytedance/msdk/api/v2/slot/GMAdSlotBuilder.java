/* Stand-in for the GroMore SDK's ad-slot builders: the settings the app gives its slots. */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

@SuppressWarnings("unchecked")
public abstract class GMAdSlotBuilder<B extends GMAdSlotBuilder<B>> {
    public String userId;
    public boolean muted;
    public int timeOut;

    /**
     * Setters without a field drop their value, unlike the real builder's.
     */
    public B setGMAdSlotGDTOption(GMAdSlotGDTOption o) { return (B) this; }
    public B setGMAdSlotBaiduOption(GMAdSlotBaiduOption o) { return (B) this; }
    public B setUserID(String id) { userId = id; return (B) this; }
    public B setMuted(boolean m) { muted = m; return (B) this; }
    public B setBidNotify(boolean b) { return (B) this; }
    public B setOrientation(int o) { return (B) this; }
    public B setImageAdSize(int w, int h) { return (B) this; }
    public B setVolume(float v) { return (B) this; }
    public B setSplashPreLoad(boolean p) { return (B) this; }
    public B setTimeOut(int t) { timeOut = t; return (B) this; }
    public B setSplashButtonType(int t) { return (B) this; }
    public B setDownloadType(int t) { return (B) this; }
}
