package com.rendara.data;

/**
 * A newer build of a package that the update server offers: which package, its version, where to
 * download it and what changed. UpdateCheck emits it; UpdateDialog shows and downloads it.
 */
public class UpdateApp {
    private String packageName;
    private int versionCode;
    private String versionName;
    private String url;
    private String notes;

    public UpdateApp() {
    }

    public UpdateApp(String packageName, int versionCode, String versionName, String url, String notes) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.notes = notes;
    }

    public String getPackageName() { return packageName; }
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getUrl() { return url; }
    public String getNotes() { return notes; }

    @Override
    public String toString() {
        return "UpdateApp{packageName=" + packageName + ", versionCode=" + versionCode + ", versionName=" + versionName
                + ", url=" + url + "}";
    }
}
