/* Stand-in for ReaSDK's init configuration (see ReaSDK). */
package com.hx.busi.rea;

public class ReaSDKConfig {
    public String baseUrl;
    public String appId;
    public String baiduAppId;
    public String sign;
    public String url;
    public String ver;
    public String ware_id;
    public String ydAppId;
    public boolean isAbroad;
}
