package com.alvovan.dev.photoLab;

/**
 * One advertised app, as read from the stored ad data.
 */
public class AdModel {
    private final String appName;
    private final String iconUrl;
    private final String bannerUrl;
    private final String packageName;
    private final String appDesc;

    /** The last four values are not read by any caller. */
    public AdModel(String appName, String iconUrl, String bannerUrl, String packageName, String appDesc,
                   String rating, String size, String downloads, String extra) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
        this.packageName = packageName;
        this.appDesc = appDesc;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
