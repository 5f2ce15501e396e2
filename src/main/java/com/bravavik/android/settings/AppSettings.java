package com.bravavik.android.settings;

import com.bravavik.android.util.AppConfig;

/** Settings the app hands to its modules through SdkFacade.initialize. */
public class AppSettings {
    /** Base URL of the app's server. */
    private String urlConfig;
    private DomainConfig detectionConfig;
    private String reportParam;
    private String reportExtra;
    /** The ad server (SSP) domain. */
    private DomainConfig adSource;

    /**
     * False until setCommonApi(true); until then the api/ad/... endpoints are used.
     */
    private boolean commonApi;

    public String getUrlConfig() { return urlConfig; }
    /** The server's base URL: urlConfig, else the app config's BASE_URL. */
    public String getBaseUrl() { return urlConfig != null ? urlConfig : AppConfig.INSTANCE.getConfig("BASE_URL"); }
    /** Whether the server's common API (POST common/a/...) is used instead of the api/ad/... one. */
    public boolean useCommonApi() { return commonApi; }
    public void setCommonApi(boolean commonApi) { this.commonApi = commonApi; }
    public void setUrlConfig(String urlConfig) { this.urlConfig = urlConfig; }
    public DomainConfig getDetectionConfig() { return detectionConfig; }
    public void setDetectionConfig(DomainConfig detectionConfig) { this.detectionConfig = detectionConfig; }
    public String getReportParam() { return reportParam; }
    public void setReportParam(String reportParam) { this.reportParam = reportParam; }
    public String getReportExtra() { return reportExtra; }
    public void setReportExtra(String reportExtra) { this.reportExtra = reportExtra; }
    public DomainConfig getAdSource() { return adSource; }
    public void setAdSource(DomainConfig adSource) { this.adSource = adSource; }

    /** Where the push module registers its client ids: the app's server. */
    public DomainConfig getPushConfig() {
        String url = getBaseUrl();
        // The domain always ends in "/": "x/api" becomes "x/api/", and "x/api/" is kept as it is.
        return new DomainConfig(url.endsWith("/") ? url : url + "/");
    }

    /** A module's server domain. */
    public static class DomainConfig {
        private final String domain;

        /**
         * The domain is kept as given; no slash is added here, unlike in getPushConfig.
         */
        public DomainConfig(String domain) { this.domain = domain; }

        public String getDomain() { return domain; }
    }
}
