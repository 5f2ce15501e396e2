package selviria.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.android.sdk.lib.common.BaseActivity;

import java.util.UUID;

import base.AdView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import java.util.Map;
import com.android.sdk.lib.common.util.ScreenUtils;
import com.bravavik.android.adinfo.AdInfoMapper;
import com.bravavik.android.cache.ActivityUtils;
import com.bravavik.android.tracker.AdTracker;

import selviria.ad.AdViewFactory;
import selviria.ad.preload.PreloadManager;
import selviria.ad.data.AdConfig;
import selviria.ad.data.PreloadAd;
import selviria.ad.data.Script;
import selviria.ad.repository.AdConfigManager;

/**
 * The one base of every network's ad view (also named core/common/base/adbase/adcore.AdBase,
 * mediation.BaseSplashAdapter and adapter.BaseAdAdapter). A view is made for one ad position:
 * a request entry (or a preload entry) loads it, a show entry puts it in a container, and the
 * callbacks report each step and tell the {@link AdListener}.
 *
 * <p>Networks name the same entry points differently. The request entries form one chain
 * (createAd, requestAd, loadAd, load, requestSplashAd, loadSplashAd, loadAdView), each handing on
 * to the next, and the last does the base bookkeeping ({@link #initRequest}); so a subclass
 * overrides the name it uses and calls {@code super.<name>} for the bookkeeping. The show entries
 * chain the same way; the preload entries chain too, and the last reports the pooled ad as taken
 * (a view's override reports that itself). The pooled ad's ids ({@link #initPreload}) are set by
 * the factory before the chain, so a view's override finds them.
 */
public abstract class AbstractAdView implements AdView {

    /** What the ad's owner hears. */
    public interface AdListener {
        /**
         * These are default no-ops, so an owner implements only the events it needs. Each call
         * passes this view, whose ids and failure fields are set by then.
         */
        default void onLoaded(AbstractAdView view) { }
        default void onFailed(AbstractAdView view, Integer code, String reason) { }
        default void onShow(AbstractAdView view) { }
        default void onClick(AbstractAdView view) { }
        default void onClose(AbstractAdView view) { }
        default void onReward(AbstractAdView view) { }
    }

    /**
     * These stay blank until initIds or initPreload runs. Every report sends the ids as they
     * stand, so a callback fired before a request reports them blank.
     */
    private String sspName = "";
    private String posId = "";
    private String requestId = "";
    private int position;
    private int adType;
    private Script script;
    private ViewGroup container;
    private Object placement;
    private Object lazyAd;
    private Object view;
    /**
     * 0 is requested (initIds), 1 failed (onFail), 2 loaded (onSuccess, applyConfig). The many
     * state setters all write this one field.
     */
    private int state;
    private boolean loaded;
    private boolean fromCache;
    /**
     * True until a pooled ad is applied; applyConfig clears it because that ad is already loaded.
     */
    private boolean needsRetry = true;
    private Integer failCode;
    private String failReason;
    private AdListener adListener;

    /**
     * State and loaded are set, and the success reported, before the owner hears onLoaded. A
     * listener that reads getState or isLoaded therefore sees the ad as loaded.
     */
    private Function0<Unit> onSuccess = () -> {
        state = 2;
        loaded = true;
        AdConfigManager.INSTANCE.reportApplySuccess(sspName, position, requestId, posId);
        if (adListener != null) adListener.onLoaded(this);
        return Unit.INSTANCE;
    };
    /**
     * Reports failCode and failReason as they stand. Set them (setLoadErrorCode, setErrorMsg and
     * the like) before invoking this, or the report carries null or an earlier failure's values.
     * loaded is left unchanged.
     */
    private Function0<Unit> onFail = () -> {
        state = 1;
        AdConfigManager.INSTANCE.reportFail(sspName, position, requestId, posId, failCode, failReason);
        if (adListener != null) adListener.onFailed(this, failCode, failReason);
        return Unit.INSTANCE;
    };
    /**
     * The exposure goes out under the "loading" action; the owner hears onShow after it.
     */
    private Function0<Unit> onShow = () -> {
        AdConfigManager.INSTANCE.reportLoading(sspName, position, requestId, posId);
        if (adListener != null) adListener.onShow(this);
        return Unit.INSTANCE;
    };
    private Function0<Unit> onClick = () -> {
        AdConfigManager.INSTANCE.reportClick(sspName, position, requestId, posId);
        if (adListener != null) adListener.onClick(this);
        return Unit.INSTANCE;
    };
    /**
     * A close is not reported, only passed on to the owner.
     */
    private Function0<Unit> onClose = () -> {
        if (adListener != null) adListener.onClose(this);
        return Unit.INSTANCE;
    };
    /**
     * Play completion is only reported; the owner's listener does not hear it.
     */
    private Function0<Unit> onPlayComplete = () -> {
        AdConfigManager.INSTANCE.reportPlayCompleted(sspName, position, requestId, posId);
        return Unit.INSTANCE;
    };
    private Function0<Unit> onError = () -> Unit.INSTANCE;
    private Function0<Unit> onSkip = () -> Unit.INSTANCE;
    /** The click with the ad's report map: the click callback. */
    private Function1<Map<String, String>, Unit> onClickReport = map -> onClick.invoke();
    /** The exposure with the ad's report map (its price "pr"): the show callback. */
    private Function1<Map<String, String>, Unit> onLoadReport = map -> onShow.invoke();
    private Object expressView;
    private Function0<Unit> onReward = () -> {
        if (adListener != null) adListener.onReward(this);
        return Unit.INSTANCE;
    };

    // ---- request entries (one chain, see the class comment) ----

    public AdView createAd(String posId, String sspName, int position) { return requestAd(posId, sspName, position); }
    public AdView requestAd(String posId, String sspName, int position) { return loadAd(posId, sspName, position); }
    public AdView loadAd(String posId, String sspName, int position) { return load(posId, sspName, position); }
    public AdView load(String posId, String sspName, int position) { return requestSplashAd(posId, sspName, position); }
    public AdView requestSplashAd(String posId, String sspName, int position) { return loadSplashAd(posId, sspName, position); }
    public AdView loadSplashAd(String posId, String sspName, int position) { return loadAdView(posId, sspName, position); }
    public AdView loadAdView(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }

    /** The base bookkeeping of a request: ids, the position's script, a request id, the "apply" report. */
    public AdView initRequest(String posId, String sspName, int position) {
        // initIds runs first, so the apply report carries this request's new request id.
        initIds(posId, sspName, position);
        AdConfigManager.INSTANCE.reportApply(sspName, position, requestId, posId);
        return this;
    }

    /** The ids of the ad, the position's script and a new request id. */
    private void initIds(String posId, String sspName, int position) {
        this.posId = posId;
        this.sspName = sspName;
        this.position = position;
        // Each request or pooled ad gets a new id, so the reports of one load can be told apart
        // from an earlier one on the same view.
        this.requestId = UUID.randomUUID().toString();
        // The script is looked up by position name and strategy id first, then by show id. If both
        // miss, script stays null, adType keeps its earlier value (0 on a new view), and getWidth
        // falls back to the screen.
        this.script = AdConfigManager.INSTANCE.getScript(sspName, position);
        if (script == null) script = AdConfigManager.INSTANCE.getScriptByShowId(posId);
        if (script != null && script.getContentObj() != null) adType = script.getContentObj().getAdtype();
        // initPreload passes through here too, so a pooled ad reads state 0 until applyConfig or
        // onSuccess sets 2.
        state = 0;
    }

    /**
     * These aliases skip the request chain and go straight to initRequest. A subclass override of
     * a chain link is never called through them.
     */
    public AdView initLoad(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public AdView setupAd(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public AdView setup(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public AdView prepare(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public AdView prepareLoad(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public AdView loadWithSsp(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public AdView initAd(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }

    // ---- preload entries ----

    public AdView createPreloadAd(PreloadAd preloadAd, String posId, int position) { return adoptPreload(preloadAd, posId, position); }
    public AdView adoptPreload(PreloadAd preloadAd, String posId, int position) { return cacheAd(preloadAd, posId, position); }
    public AdView cacheAd(PreloadAd preloadAd, String posId, int position) { return showPreloaded(preloadAd, posId, position); }
    public AdView showPreloaded(PreloadAd preloadAd, String posId, int position) { return loadFromPreload(preloadAd, posId, position); }
    public AdView loadFromPreload(PreloadAd preloadAd, String posId, int position) { return loadPreloaded(preloadAd, posId, position); }
    public AdView loadPreloaded(PreloadAd preloadAd, String posId, int position) { return preload(preloadAd, posId, position); }
    public AdView preload(PreloadAd preloadAd, String posId, int position) { return loadPreloadAd(preloadAd, posId, position); }
    public AdView loadPreloadAd(PreloadAd preloadAd, String posId, int position) { return applyPreload(preloadAd, posId, position); }
    public AdView applyPreload(PreloadAd preloadAd, String posId, int position) { return requestPreloadedSplashAd(preloadAd, posId, position); }
    public AdView requestPreloadedSplashAd(PreloadAd preloadAd, String posId, int position) {
        // This uses the ids initPreload set before the chain; without that call it reports blank
        // ids. Nothing here marks the ad loaded.
        AdConfigManager.INSTANCE.reportApplyCache(sspName, position, requestId, posId);
        return this;
    }

    /** The base bookkeeping of a pooled ad: its ids under the pool's name (it is not a request). */
    public AdView initPreload(PreloadAd preloadAd, String posId, int position) {
        // Example: outSspName null and adName "b" gives reports under "b". When both are null the
        // name is empty.
        String name = preloadAd.getOutSspName() != null ? preloadAd.getOutSspName() : preloadAd.getAdConfig().getAdName();
        initIds(posId, name != null ? name : "", position);
        return this;
    }

    /** The pooled ad object, or null when the pool gave none. */
    @SuppressWarnings("unchecked")
    public <T> T takePreloadedAd(PreloadAd preloadAd) {
        // The cast is unchecked: a wrong T fails with ClassCastException where the caller stores
        // the result, not here.
        return preloadAd == null ? null : (T) preloadAd.getAd();
    }

    /** A pooled ad is ready: state loaded, taken from the cache, no retry. */
    public void applyConfig() {
        // This sets state only, and the owner is not told. Call onPreloadLoaded for the success
        // report and onLoaded.
        state = 2;
        loaded = true;
        fromCache = true;
        needsRetry = false;
    }

    public void markLoaded() { applyConfig(); }

    /** Tells the owner that the pooled ad is ready. */
    public void onPreloadLoaded() { onSuccess.invoke(); }

    public void onPreloadReady() { onPreloadLoaded(); }

    // ---- show entries ----

    @Override
    public void showAd(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { attachToContainer(container, isShow); }
    /**
     * Each link declares the reflection exceptions so an override at any link may throw them. The
     * last link, showContainer, throws none.
     */
    public void attachToContainer(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { attachContainer(container, isShow); }
    public void attachContainer(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { renderAd(container, isShow); }
    public void renderAd(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { showInContainer(container, isShow); }
    public void showInContainer(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { render(container, isShow); }
    public void render(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { show(container, isShow); }
    public void show(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { attach(container, isShow); }
    public void attach(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { bindContainer(container, isShow); }
    public void bindContainer(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { showSplashAd(container, isShow); }
    public void showSplashAd(ViewGroup container, boolean isShow) throws IllegalAccessException, NoSuchFieldException { showContainer(container, isShow); }

    /** The base bookkeeping of a show: keeps the container and reports the show call. */
    public void showContainer(ViewGroup container, boolean isShow) {
        // The container is kept before reporting, so getActivity and the tracking calls find it.
        this.container = container;
        AdConfigManager.INSTANCE.reportInvokeShow(sspName, position, adType, requestId);
    }

    @Override
    public void destroy() {
        // Callbacks fired after destroy still send their reports but reach no listener.
        // getActivity then falls back to BaseActivity.getContext().
        container = null;
        adListener = null;
    }

    // ---- helpers ----


    public Activity getActivity() {
        // The container's context counts only when it is an Activity itself. A wrapped context
        // falls through to BaseActivity.getContext(), which may not be the screen holding the
        // container.
        if (container != null && container.getContext() instanceof Activity) return (Activity) container.getContext();
        return BaseActivity.getContext();
    }

    public Context getAppContext() { return AdViewFactory.INSTANCE.getApp(); }

    /** The tracking handle of a plan: its posid, type and report data. */
    public Object buildAnalogAd(AdConfig config) {
        // Replaces any earlier handle, so trackingContext returns this config instead of building
        // one from the script.
        lazyAd = config;
        return config;
    }

    // ---- members the GDT, Baidu, Kuaishou, Sigmob, Link/Zhike and Tuia views use ----

    private Object extraInfo;
    public Object getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Object extraInfo) { this.extraInfo = extraInfo; }
    public boolean getLoaded() { return loaded; }
    public Function0<Unit> getPageDismissCallback() { return onClose; }
    public void pause() { }
    public void resume() { }
    public Object takePreload(PreloadAd preloadAd) { return takePreloadedAd(preloadAd); }
    public Object takeAd(PreloadAd preloadAd) { return takePreloadedAd(preloadAd); }
    public void markPreloadUsed() { applyConfig(); }
    public void applyPreloaded() { applyConfig(); }
    public void notifyAdLoaded() { onSuccess.invoke(); }
    public void onCacheMiss() { tryReplenish(); }
    public Activity getHostActivity() { return getActivity(); }
    /** Binds the view that shows the ad for impression tracking. */
    public void registerAdView(ViewGroup view) { AdTracker.INSTANCE.attach(lazyAd, view); }
    /** 2: loaded (the same value as the state). */
    public int getLoadState() { return state; }
    public void setLoadState(int loadState) { state = loadState; }
    public void setAdSource(int source) { state = source; }
    public void setLoading(boolean loading) { needsRetry = loading; }
    public void setMaterial(Object material) { placement = material; }
    public int getLoadStatus() { return state; }
    public void setLoadStatus(int loadStatus) { state = loadStatus; }
    public boolean isFromPreload() { return fromCache; }
    public void setFromPreload(boolean fromPreload) { fromCache = fromPreload; }
    public boolean isNeedRetry() { return needsRetry; }
    public Function0<Unit> getPlayStartCallback() { return onShow; }
    public Function0<Unit> getPlayEndCallback() { return onPlayComplete; }
    public Function0<Unit> getLoadSuccessCallback() { return onSuccess; }
    public Function0<Unit> getLoadErrorCallback() { return onFail; }
    public void setLoadErrorCode(int code) { failCode = code; }
    public void setLoadErrorMessage(String message) { failReason = message; }
    /** A load failed: the view holds no ad. */
    public void onLoadFailed() { loaded = false; }
    public Function0<Unit> getLoadedCallback() { return onSuccess; }
    public Function0<Unit> getCompleteCallback() { return onPlayComplete; }
    public Function0<Unit> getRewardCallback() { return onReward; }
    public Function0<Unit> getOnReward() { return onReward; }

    // ---- state ----

    public String getSspName() { return sspName; }
    public String getContentSsp() { return sspName; }
    public void setSspName(String sspName) { this.sspName = sspName; }
    public String getPosId() { return posId; }
    public int getPosition() { return position; }
    public int getAdType() { return adType; }
    public String getRequestId() { return requestId; }
    public Script getScript() { return script; }
    public ViewGroup getContainer() { return container; }
    public void setContainer(ViewGroup container) { this.container = container; }
    public Object getPlacement() { return placement; }
    public void setPlacement(Object placement) { this.placement = placement; }
    public Object getLazyAd() { return lazyAd; }
    public void setLazyAd(Object lazyAd) { this.lazyAd = lazyAd; }
    public Object getView() { return view; }
    public void setView(Object view) { this.view = view; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isLoaded() { return loaded; }
    public void setLoaded(boolean loaded) { this.loaded = loaded; }
    public boolean getFromCache() { return fromCache; }
    public void setFromCache(boolean fromCache) { this.fromCache = fromCache; }
    public boolean getNeedsRetry() { return needsRetry; }
    public void setNeedsRetry(boolean needsRetry) { this.needsRetry = needsRetry; }
    public Integer getFailCode() { return failCode; }
    public void setFailCode(Integer failCode) { this.failCode = failCode; }
    public String getFailReason() { return failReason; }
    public void setFailReason(String failReason) { this.failReason = failReason; }
    public Integer getErrorCode() { return failCode; }
    public void setErrorCode(Integer code) { this.failCode = code; }
    public String getErrorMessage() { return failReason; }
    public void setErrorMessage(String message) { this.failReason = message; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    // ---- callbacks (Kotlin calls them as `onSuccess()` or `onSuccess.invoke()`) ----

    public Function0<Unit> getOnSuccess() { return onSuccess; }
    public Function0<Unit> getOnFail() { return onFail; }
    public Function0<Unit> getOnShow() { return onShow; }
    public Function0<Unit> getOnLoad() { return onShow; }
    public Function0<Unit> getOnClick() { return onClick; }
    public Function0<Unit> getOnClose() { return onClose; }
    public Function0<Unit> getOnPlayComplete() { return onPlayComplete; }
    public Function0<Unit> getOnError() { return onError; }
    public Function0<Unit> getLoadCallback() { return onSuccess; }
    public Function0<Unit> getShowCallback() { return onSuccess; }
    public Function0<Unit> getErrorCallback() { return onFail; }
    public Function0<Unit> getFailCallback() { return onFail; }
    public Function0<Unit> getExposureCallback() { return onShow; }
    public Function0<Unit> getShowNotifier() { return onShow; }
    public Function0<Unit> getClickCallback() { return onClick; }
    public Function0<Unit> getCloseCallback() { return onClose; }

    // ---- the Pangle/GroMore/TopOn views' names for the same members ----

    /** Kotlin callers write these as {@code onShow().invoke()}. */
    public Function0<Unit> onShow() { return onShow; }
    public Function0<Unit> onClick() { return onClick; }
    public Function0<Unit> onClose() { return onClose; }
    public Function0<Unit> onError() { return onError; }
    public Function0<Unit> onReward() { return onPlayComplete; }
    public Function0<Unit> onLoaded() { return onSuccess; }
    public Function0<Unit> fireError() { return onFail; }
    public Function0<Unit> onSkip() { return onSkip; }
    public Function1<Map<String, String>, Unit> getOnLoadReport() { return onLoadReport; }
    public Function1<Map<String, String>, Unit> getOnClickReport() { return onClickReport; }
    public AdView prepareRequest(String posId, String sspName, int position) { return initRequest(posId, sspName, position); }
    public <T> T unwrapPreload(PreloadAd preloadAd) { return takePreloadedAd(preloadAd); }
    public void bindPreloadedAd() { onPreloadLoaded(); }
    public void notifyReady() { onPreloadLoaded(); }
    public void onShowRequested() { prepareShow(); }
    public void prepareContainer() { prepareShow(); }
    public void finishAd() { trackExit(); }
    public void notifyClick() { trackExit(); }
    public Context getHostContext() { return getActivity(); }
    public String getPositionID() { return posId; }
    public String getErrorInfo() { return failReason; }

    /** The network (1 Pangle, 3 GDT, 7 Kuaishou) that filled an ad, 0 when unknown. */
    public int adTypeOf(Object ad) { return AdInfoMapper.INSTANCE.networkType(ad); }
    public int resolveAdStyle(Object ad) { return adTypeOf(ad); }

    /** An exposure reported with its network's code and the ad's price. */
    public void reportShow(int code, String price) {
        // The price is passed as text and sent as "pr", with the network code as "code".
        AdTracker.INSTANCE.trackShow(trackingContext(), container, code);
        AdConfigManager.INSTANCE.reportPrice(sspName, position, requestId, posId, code, price);
    }
    public void sendTrackEvent(int code, String price) { reportShow(code, price); }
    public void reportRewardEvent(int code, String price) { reportShow(code, price); }
    public void reportPriceEvent(int code, String price) { reportShow(code, price); }
    public int rewardLevel(Object ad) { return adTypeOf(ad); }
    public int getAdSourceType(Object ad) { return adTypeOf(ad); }
    public void prepareAd() { prepareShow(); }
    public Activity getTopActivity() { return ActivityUtils.getTopActivity(); }
    public Function0<Unit> getDismissCallback() { return onClose; }
    public Function0<Unit> getOnLoadCallback() { return onSuccess; }
    public Function0<Unit> getOnErrorCallback() { return onFail; }
    public Function0<Unit> getOnShowCallback() { return onShow; }
    public Function0<Unit> getInteractionListener() { return onShow; }
    public Function0<Unit> getOnClickCallback() { return onClick; }
    public Function0<Unit> getOnCloseCallback() { return onClose; }
    public Function0<Unit> getVideoCompleteCallback() { return onError; }
    public Function0<Unit> getPlayFinishCallback() { return onPlayComplete; }
    public Function0<Unit> getSkipCallback() { return onSkip; }
    public void setErrorMsg(String message) { this.failReason = message; }
    public String getAdName() { return sspName; }
    public String getReqId() { return requestId; }
    public boolean getNeedRetry() { return needsRetry; }
    public void setNeedRetry(boolean needsRetry) { this.needsRetry = needsRetry; }
    public boolean isNeedsRetry() { return needsRetry; }
    public Object getExpressView() { return expressView; }
    public void setExpressView(Object expressView) { this.expressView = expressView; }
    public <T> T getPreloadAd(PreloadAd preloadAd) { return takePreloadedAd(preloadAd); }
    /** The view's "timeout" argument is its position (see the request entries). */
    public int adTimeout() { return position; }

    /** Width and height of the ad in dp: the plan's, else the screen width and no fixed height. */
    public float getWidth() {
        // The width comes from the script's plan, not from a pooled ad's own adConfig.
        Integer w = script != null && script.getContentObj() != null ? script.getContentObj().getWidth() : null;
        // Example: a plan width of 320 gives 320. No width gives the screen width through pxToDp.
        return w != null ? w : ScreenUtils.pxToDp(ScreenUtils.getScreenWidth());
    }

    public float getHeight() {
        Integer h = script != null && script.getContentObj() != null ? script.getContentObj().getHeight() : null;
        return h != null ? h : 0f;
    }

    /** The tracking handle: the one set by {@link #buildAnalogAd}, else the plan's. */
    public Object trackingContext() {
        // The handle is built once and kept. initIds does not clear lazyAd, so a view reused for
        // another request keeps its first plan's handle.
        if (lazyAd == null && script != null && script.getContentObj() != null) buildAnalogAd(script.getContentObj());
        return lazyAd;
    }

    /** Before a show: the tracking handle is bound to the container. */
    public void prepareShow() { AdTracker.INSTANCE.attach(trackingContext(), container); }

    /** An exposure of this ad with the network's type code. */
    public void reportEvent(int code) { AdTracker.INSTANCE.trackShow(trackingContext(), container, code); }

    /** The ad is drawn in its container: the render is reported. */
    public void onRendered() { AdConfigManager.INSTANCE.reportRenderSuccess(sspName, position, posId, requestId, null); }

    /** After a click or close: the tracking binding ends. */
    public void trackExit() { AdTracker.INSTANCE.release(container); }

    /** A pooled ad was missing: the pool of this position is refilled. */
    public void tryReplenish() { PreloadManager.INSTANCE.reportTrigger("hcen", sspName); }
}
