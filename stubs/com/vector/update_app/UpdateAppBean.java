package com.vector.update_app;

/** Stand-in for UpdateAppUtils' UpdateAppBean (not served here): what to download, where to, and through what. */
public class UpdateAppBean {
    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager;

    public void setApkFileUrl(String apkFileUrl) { this.apkFileUrl = apkFileUrl; }
    public String getApkFileUrl() { return apkFileUrl; }
    public void setTargetPath(String targetPath) { this.targetPath = targetPath; }
    public String getTargetPath() { return targetPath; }
    public void setHttpManager(HttpManager httpManager) { this.httpManager = httpManager; }
    public HttpManager getHttpManager() { return httpManager; }
}
