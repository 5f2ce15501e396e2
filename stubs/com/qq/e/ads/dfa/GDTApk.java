package com.qq.e.ads.dfa;

/**
 * Stand-in for the GDT (Tencent ads) SDK's GDTApk, a downloaded apk offered for install. The app
 * only passes it through base.install.RequestApkListener and calls none of its members.
 */
public class GDTApk {
}
