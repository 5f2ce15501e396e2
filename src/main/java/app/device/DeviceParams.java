/*
 * Collects app, build, screen, install and device identity values into one map under short keys
 * when an instance is built; the map is a public field that callers read or extend afterward.
 */
package app.device;

import android.os.Process;

import app.sdk.common.core.AppInfo;

import com.bravavik.android.stat.StatManager;
import com.bravavik.android.utils.DeviceInfo;
import com.bravavik.android.utils.SystemUtils;

import java.util.HashMap;

import magic.oaid.MagicOAID;

public class DeviceParams {

    public HashMap<String, Object> params = new HashMap<>();

    public DeviceParams() {
        params.put("ap", AppInfo.config.appKey);
        params.put("ai", "Android");
        params.put("udi", DeviceInfo.getUdid());
        // Device identifiers are only collected outside privacy mode
        if (!StatManager.isPrivacyMode()) {
            params.put("imei1", DeviceInfo.getImei(0));
            params.put("imei2", DeviceInfo.getImei(1));
            // Left out entirely in privacy mode rather than set to null, so those keys are absent
            // from the map.
            params.put("di", DeviceInfo.getDeviceId());
            params.put("aid", DeviceInfo.getAndroidId());
        }
        params.put("oaid", MagicOAID.get(AppInfo.context));
        params.put("vc", SystemUtils.getVersionCode());
        params.put("vn", SystemUtils.getVersionName());
        params.put("os", SystemUtils.getOsVersion());
        params.put("md", SystemUtils.getModel());
        params.put("ba", SystemUtils.getBrand());
        params.put("sv", "5.0.2");
        params.put("w", DeviceInfo.getScreenWidth());
        params.put("h", DeviceInfo.getScreenHeight());
        // Taken at construction, so each new instance carries its own timestamp.
        params.put("ct", System.currentTimeMillis());
        params.put("pid", Process.myPid());
        params.put("bc", AppInfo.config.channel);
        params.put("m5", AppInfo.getSignatureMd5());
        params.put("fi", AppInfo.getFirstInstallTime());
        params.put("lu", AppInfo.getLastUpdateTime());
        params.put("mos", DeviceInfo.getRomName());
        params.put("mver", DeviceInfo.getRomVersion());
        // Provider headers go in last and replace any earlier key with the same name; a throw is
        // printed and the fields already added stay in the map.
        try {
            params.putAll(AppInfo.headerProvider.getCommonHeads());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
