/* Stand-in for the GroMore SDK's ad slot of this format. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public int adCount;

    public static class Builder extends GMAdSlotBuilder<Builder> {
        private int adCount = 1;

        /**
         * Options are ignored here.
         */
        public Builder setAdmobNativeAdOptions(Object options) { return this; }
        public Builder setAdCount(int count) { adCount = count; return this; }
        public GMAdSlotNative build() {
            GMAdSlotNative slot = new GMAdSlotNative();
            slot.adCount = adCount;
            return slot;
        }
    }
}
