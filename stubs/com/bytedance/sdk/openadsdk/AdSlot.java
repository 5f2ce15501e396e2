/* Stand-in for the Pangle (CSJ) SDK's ad request (slot): keeps what the stand-in uses. */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    String codeId;
    int adCount = 1;

    public String getCodeId() { return codeId; }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String v) { slot.codeId = v; return this; }
        /**
         * Ignored here; the real AdSlot keeps this value.
         */
        public Builder setSupportDeepLink(boolean v) { return this; }
        public Builder setImageAcceptedSize(int w, int h) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { return this; }
        public Builder setAdCount(int v) { slot.adCount = v; return this; }
        public Builder setUserID(String v) { return this; }
        public Builder setOrientation(int v) { return this; }
        public AdSlot build() { return slot; }
    }
}
