/* Stand-in for the GroMore SDK's dislike (close) callback of a native ad. */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();
    void onSelected(int position, String message);
    void onRefuse();
    void onCancel();
}
