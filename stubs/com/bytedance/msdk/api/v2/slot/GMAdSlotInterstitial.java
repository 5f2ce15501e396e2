/* Stand-in for the GroMore SDK's ad slot of this format. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial {
    public static class Builder extends GMAdSlotBuilder<Builder> {
        public GMAdSlotInterstitial build() { return new GMAdSlotInterstitial(); }
    }
}
