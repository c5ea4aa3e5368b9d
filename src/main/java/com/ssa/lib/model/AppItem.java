/*
 * Holds one promoted app, filled by the constructor for catalogue entries or by Gson for saved
 * JSON lists. In the Gson case, any field absent from the JSON stays null, the four constructor
 * fields included.
 */
package com.ssa.lib.model;

/**
 * One promoted app. The catalogue gives id, package, redirect URL and type; a saved list (JSON)
 * may also carry name, description and image URLs. Without a name the package name is shown.
 */
public class AppItem {
    private String id;
    private String packageName;
    private String redirectUrl;
    private String appType;
    private String name;
    private String description;
    private String iconUrl;
    private String imageUrl;

    public AppItem(String id, String packageName, String redirectUrl, String appType) {
        this.id = id;
        this.packageName = packageName;
        this.redirectUrl = redirectUrl;
        this.appType = appType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getAppType() {
        return appType;
    }

    public String getName() {
        // An empty name counts as missing: an item named "" shows its package name instead.
        return name != null && name.length() > 0 ? name : packageName;
    }

    public String getDescription() {
        // Never returns null, so the text can go straight into a view.
        return description != null ? description : "";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
