package selviria.ad.loader;

/**
 * Each constant carries a fixed numeric code; gaps in the sequence are simply not assigned here.
 */
public enum AdType {
    /**
     * 万象图文广告
     */
    Link_Ad(0),
    /**
     * 优量汇自渲染
     */
    GDT_Template(1),
    /**
     * 广点通开屏广告
     */
    GDT_Splash(3),
    /**
     * 广点通激励视频
     */
    GDT_Reward_Video(4),
    /**
     * 穿山甲开屏广告
     */
    TT_Splash(5),
    /**
     * 穿山甲激励视频
     */
    TT_Reward_Video(6),
    /**
     * 穿山甲自渲染广告
     */
    TT_Template(7),
    /**
     * 快手信息流广告
     */
    KS_Ad(9),
    /**
     * 快手激励视频
     */
    KS_Reward_Video(10),
    /**
     * 快手自渲染广告
     */
    KS_Template(11),
    /**
     * 注数广告激励视频
     */
    ZK_Reward_Video(14),
    /**
     * 穿山激励全屏视频
     */
    TT_FullScreen_Video(17),
    /**
     * 广点通插屏
     */
    GDT_Interstitial_AD(18),
    /**
     * 穿山甲旧版横幅
     */
    TT_BANNER_AD(22),
    /**
     * 穿山甲插屏
     */
    TT_INTERSTITIAL_AD(23),
    /**
     * 广点通横幅
     */
    GDT_BANNER_AD(24),
    /**
     * 万象ICON广告
     */
    LINK_ICON_AD(25),
    /**
     * 快手开屏广告
     */
    KS_SPLASH_AD(31),
    /**
     * 广点通自渲染广告
     */
    GDT_SELF_RENDER(32),

    /**
     * 万象插屏
     */
    Link_INTERSTITIAL_Ad(33),
    /**
     * 万象大图
     */
    Link_Big_Image_Ad(34),

    /**
     * 广点通新式接入方式自渲染
     */
    GDT_SELF_RENDER_NEW(37),
    /**
     * 快手新式接入方式自渲染
     */
    KS_SELF_RENDER_NEW(38),

    /**
     * 百度开屏广告
     */
    BAIDU_SPLASH_AD(90),
    /**
     * 百度信息流
     */
    BAIDU_FEED_AD(91),
    /**
     * 百度插屏V1
     */
    BAIDU_INTERSTITIAL_AD(92),
    /**
     * 百度插屏V2
     */
    BAIDU_INTERSTITIAL_AD_2(93),
    /**
     * 百度插屏Express
     */
    BAIDU_EXPRESS_INTERSTITIAL_AD(94),
    /**
     * 百度激励视频
     */
    BAIDU_REWARD_VIDEO_AD(95),
    /**
     * 快手开屏广告,
     */
    KS_SPLASH_AD_NEW(120),
    /**
     * 快手插屏广告,
     */
    KS_INTERSTITIAL(121),
    /**
     * 快手自渲染(老接入),
     */
    KS_AD_NEW(122),
    /**
     * 快手激励视频(新接入),
     */
    KS_REWARD_VIDEO_NEW(123),
    /**
     * 快手自渲染(新接入),
     */
    KS_TEMPLATE_NEW(124),
    /**
     * 快手信息流(新接入),
     */
    KS_SELF_RENDER_NEW_2(125),
    /**
     * 快手draw,
     */
    KS_DRAW_TYPE(126),
    /**
     * gdt新版开屏广告,
     */
    GDT_SPLASH_TYPE(130),
    /**
     * gdt新版自渲染广告,
     */
    GDT_TEMPLATE_TYPE(131),
    /**
     * gdt新版激励广告,
     */
    GDT_REWARD_TYPE(132),
    /**
     * gdt新版banner广告,
     */
    GDT_BANNER_TYPE(133),
    /**
     * gdt新版插屏广告,
     */
    GDT_INTERSTITIAL_TYPE(134),
    /**
     * gdt新版插屏广告(带模板),
     */
    GDT_INTERSTITIAL_V2_TYPE(135),
    /**
     * tt新版开屏广告,
     */
    TT_SPLASH_TYPE(140),
    /**
     * tt新版激励广告,
     */
    TT_REWARD_TYPE(141),
    /**
     * tt新版信息流(模板)广告,
     */
    TT_TEMPLATE_TYPE(142),
    /**
     * tt新版banner广告,
     */
    TT_BANNER_TYPE(143),
    /**
     * tt新版全屏激励广告,
     */
    TT_FULLSCREEN_TYPE(144),
    /**
     * tt新版插屏(模板)广告,
     */
    TT_INTERSTITIAL_TYPE(145),
    /**
     * tt新版插屏广告,
     */
    TT_INTERSTITIAL_V2_TYPE(146),
    /**
     * tt新版draw,
     */
    TT_DRAW_TYPE(147),
    // GroMore (1xx) and TopOn (5xx) take the codes of the networks' placement reports (ADMA).
    /**
     * GroMore开屏
     */
    GM_SPLASH(100),
    /**
     * GroMore激励视频
     */
    GM_REWARD_VIDEO(101),
    /**
     * GroMore信息流(模板)
     */
    GM_NATIVE_EXPRESS(102),
    /**
     * GroMore全屏视频
     */
    GM_FULL_VIDEO(103),
    /**
     * GroMore插屏
     */
    GM_INTERSTITIAL(104),
    /**
     * GroMore插全屏
     */
    GM_INTERSTITIAL_FULL(105),
    /**
     * TopOn开屏
     */
    TOPON_SPLASH(500),
    /**
     * TopOn激励视频
     */
    TOPON_REWARD_VIDEO(501),
    /**
     * TopOn信息流
     */
    TOPON_NATIVE(502),
    // Sigmob (7xx) and Tuia (8xx): the factory makes their views.
    /**
     * Sigmob激励视频
     */
    SIGMOB_REWARD_VIDEO(700),
    /**
     * 推啊插屏(三个预加载位)
     */
    TUIA_AD(800),
    TUIA_AD_B(801),
    TUIA_AD_C(802);

    /**
     * Codes are distinct across constants; keep them unique and unchanged when adding entries,
     * since code, not ordinal, identifies the type.
     */
    public final int code;

    /**
     * Declaration order does not follow code order, so ordinal() must never be used in place of
     * code.
     */
    AdType(int code) {
        this.code = code;
    }

    /**
     * Returns the same value as the public code field.
     */
    public final int getCode() {
        return code;
    }
}
