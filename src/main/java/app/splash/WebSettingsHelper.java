/*
 * Static setters that apply one option each to an X5 WebSettings object. Most forward to the
 * setter of the same name. setImagesEnabled and setCachePath map to setLoadsImagesAutomatically
 * and setAppCachePath.
 */
package app.splash;

import com.tencent.smtt.sdk.WebSettings;

/**
 * Static setters on an X5 WebSettings.
 */
public class WebSettingsHelper {
    public static void setJavaScriptEnabled(WebSettings s, boolean b) { s.setJavaScriptEnabled(b); }
    public static void setDomStorageEnabled(WebSettings s, boolean b) { s.setDomStorageEnabled(b); }
    public static void setDatabaseEnabled(WebSettings s, boolean b) { s.setDatabaseEnabled(b); }
    public static void setAppCacheEnabled(WebSettings s, boolean b) { s.setAppCacheEnabled(b); }
    public static void setLoadWithOverviewMode(WebSettings s, boolean b) { s.setLoadWithOverviewMode(b); }
    public static void setUseWideViewPort(WebSettings s, boolean b) { s.setUseWideViewPort(b); }
    public static void setBuiltInZoomControls(WebSettings s, boolean b) { s.setBuiltInZoomControls(b); }
    public static void setDisplayZoomControls(WebSettings s, boolean b) { s.setDisplayZoomControls(b); }
    public static void setSupportZoom(WebSettings s, boolean b) { s.setSupportZoom(b); }
    public static void setAllowFileAccess(WebSettings s, boolean b) { s.setAllowFileAccess(b); }
    /** -1 is LOAD_DEFAULT. */
    public static void setCacheMode(WebSettings s, int mode) { s.setCacheMode(mode); }
    public static void setSaveFormData(WebSettings s, boolean b) { s.setSaveFormData(b); }
    public static void setGeolocationEnabled(WebSettings s, boolean b) { s.setGeolocationEnabled(b); }
    /**
     * The name differs from the setter it calls: false stops images from loading automatically.
     */
    public static void setImagesEnabled(WebSettings s, boolean b) { s.setLoadsImagesAutomatically(b); }
    /**
     * The path goes to the app cache setter, which pairs with setAppCacheEnabled above.
     */
    public static void setCachePath(WebSettings s, String path) { s.setAppCachePath(path); }
}
