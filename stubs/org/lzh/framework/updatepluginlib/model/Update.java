// Stand-in for outside code that no registry serves: the update model, with the fields that
// app.splash.UpdateHelper sets and app.splash.UpdateManager reads.
package org.lzh.framework.updatepluginlib.model;

/**
 * Holds update details in plain fields with unchecked accessors; md5 can be set but not read back.
 */
public class Update {
    private String updateContent;
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private boolean updateNow;
    private String md5;

    public String getUpdateContent() { return updateContent; }
    public void setUpdateContent(String updateContent) { this.updateContent = updateContent; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public boolean isUpdateNow() { return updateNow; }
    public void setUpdateNow(boolean updateNow) { this.updateNow = updateNow; }
    public void setMd5(String md5) { this.md5 = md5; }
}
