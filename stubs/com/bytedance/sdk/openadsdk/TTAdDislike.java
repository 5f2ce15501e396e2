/* Stand-in for the Pangle (CSJ) SDK's dislike callback type. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int index, String option, boolean enforce);
        void onCancel();
    }
}
