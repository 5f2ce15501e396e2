/* Stand-in for the Pangle (CSJ) SDK's constants used by the app. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_4G = 5;
    public static final int VERTICAL = 1;

    public enum RitScenes { CUSTOMIZE_SCENES }

    private TTAdConstant() {
    }
}
