/*
 * Plain holder for one promotion's five text fields, filled by UrlFetchAds from the JSON keys
 * IconUrl, AppName, AppDesc, AppLink and Rate. Each field stays null until its setter runs.
 */
package com.obnobex.theholyprayers_malayalam.model;

/**
 * One app promotion from the ads server.
 */
public class AdsModel {
    private String iconUrl;
    private String appName;
    private String appDesc;
    private String appLink;
    /**
     * Kept as text; optString turns a numeric rating in the JSON into its string form.
     */
    private String rate;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
