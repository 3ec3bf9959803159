/*
 * Each static method forwards one value to the matching setter of an update-plugin Update model. A
 * parser can use them to fill an Update field by field.
 */
package app.splash;

import org.lzh.framework.updatepluginlib.model.Update;

public class UpdateHelper {
    public static void setUpdateContent(Update update, String content) { update.setUpdateContent(content); }
    public static void setVersionCode(Update update, int versionCode) { update.setVersionCode(versionCode); }
    public static void setDownloadUrl(Update update, String url) { update.setDownloadUrl(url); }
    public static void setVersionName(Update update, String versionName) { update.setVersionName(versionName); }
    /** An update-now update is forced: the user can only accept it. */
    public static void setUpdateNow(Update update, boolean updateNow) { update.setUpdateNow(updateNow); }
    public static void setMd5(Update update, String md5) { update.setMd5(md5); }
}
