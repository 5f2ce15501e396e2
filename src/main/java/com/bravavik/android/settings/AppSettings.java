package com.bravavik.android.settings;

/** Settings the app hands to its modules through SdkFacade.initialize. */
public class AppSettings {
    /** Base URL of the app's server. */
    private String urlConfig;
    private DomainConfig detectionConfig;
    private String reportParam;
    private String reportExtra;

    public String getUrlConfig() { return urlConfig; }
    public void setUrlConfig(String urlConfig) { this.urlConfig = urlConfig; }
    public DomainConfig getDetectionConfig() { return detectionConfig; }
    public void setDetectionConfig(DomainConfig detectionConfig) { this.detectionConfig = detectionConfig; }
    public String getReportParam() { return reportParam; }
    public void setReportParam(String reportParam) { this.reportParam = reportParam; }
    public String getReportExtra() { return reportExtra; }
    public void setReportExtra(String reportExtra) { this.reportExtra = reportExtra; }

    /** A module's server domain. */
    public static class DomainConfig {
        private final String domain;

        public DomainConfig(String domain) { this.domain = domain; }

        public String getDomain() { return domain; }
    }
}
