/* Stand-in for the GroMore SDK's reward of a watched video. */
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
