/*
 * Checks the main activity as the launcher starts it. The manifest's launch intent must resolve to
 * BrowserActivity, which loads a fixed site with set options and starts a counting splash. It also
 * handles back through the web view's history and clears browsing data when it resumes. The
 * helpers launch, start, inner and splash are shared by the other test classes in this package.
 * They reach the platform WebView under the wrapper through inner, and the splash through the
 * browser's next started activity.
 */
package lanvatix.kanbeiapp.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * The page the app is expected to load on launch.
     */
    static final String SITE = "http://www.auction-site.example/index.php/Auction/index/stage/future/screen/kjp/gt/0.html";

    static BrowserActivity launch() throws Exception { return start().get(); }

    /**
     * Returns the controller rather than the activity so callers can drive later lifecycle steps.
     * The assertion fails early if the manifest's launcher entry points at another activity.
     */
    static ActivityController<BrowserActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(BrowserActivity.class.getName(), name);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    }

    /**
     * Under Robolectric the container's getView() is a platform WebView, which is what
     * ShadowWebView records loads, clears and destroy calls on.
     */
    static WebView inner(BrowserActivity browser) { return (WebView) browser.webContainer.GetWebView().getView(); }

    @Test
    public void launcherOpensTheAuctionSiteWithItsSettings() throws Exception {
        BrowserActivity browser = launch();
        assertEquals(SITE, shadowOf(inner(browser)).getLastLoadedUrl());
        WebSettings s = browser.webContainer.getWebSettings();
        assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled() && s.getDatabaseEnabled() && s.getLoadWithOverviewMode() && s.getUseWideViewPort()
                && s.getBuiltInZoomControls() && s.getDisplayZoomControls() && s.getAllowFileAccess() && s.getLoadsImagesAutomatically());
        assertFalse(s.getSaveFormData());
        assertEquals(-1, s.getCacheMode());
        assertEquals(WebSettings.PluginState.ON, s.getPluginState());
        // Launch also creates this cache folder under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "kanbei/kanbeihuancen").isDirectory());
        // The test expects the app to toast that its browser engine failed to load.
        // TestSupport.messages returns toast texts oldest first.
        assertTrue(TestSupport.messages().contains("浏览器_内核加载失败"));
    }

    static ActivityController<SplashActivity> splash(BrowserActivity browser) {
        // getNextStartedActivity consumes the intent, so each browser yields its splash intent
        // once. Building the splash from that intent is what gives it the countdown, since a
        // splash built without it shows a bare "跳过".
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @Test
    public void splashCountsDownInRedClosesAtZeroAndResetsItsSettings() throws Exception {
        ActivityController<SplashActivity> splash = splash(launch());
        TextView skip = splash.get().findViewById(R.id.skip);
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, skip.getCurrentTextColor());
        // Each idle of one second lowers the count by one, from 4 down to 1. After the fourth
        // second the splash has finished.
        for (String text : new String[] { "跳过 4", "跳过 3", "跳过 2", "跳过 1" }) {
            assertEquals(text, skip.getText().toString());
            assertFalse(splash.get().isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(splash.get().isFinishing());
        // Destroying the counting splash must reset its settings, which the plain splash below
        // shows: its label carries no count.
        splash.pause().stop().destroy();

        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("跳过", ((TextView) plain.findViewById(R.id.skip)).getText().toString());
    }

    @Test
    public void skipClosesTheSplashAtOnce() throws Exception {
        SplashActivity splash = splash(launch()).get();
        splash.findViewById(R.id.skip).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backKeyGoesBackInTheWebViewsHistory() throws Exception {
        BrowserActivity browser = launch();
        shadowOf(inner(browser)).setCanGoBack(true);
        // When the web view can go back, onKeyDown consumes the back key by returning true and
        // calls goBack once.
        assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(inner(browser)).getGoBackInvocations());
    }

    @Test
    public void resumingClearsTheBrowsingDataAndOnlyClosingDestroysTheView() throws Exception {
        // A cookie set before start must be gone after setup, showing that resume removes cookies.
        CookieManager.getInstance().setCookie("http://www.auction-site.example", "session=1");
        ActivityController<BrowserActivity> browser = start();
        ShadowWebView web = shadowOf(inner(browser.get()));
        assertNull(CookieManager.getInstance().getCookie("http://www.auction-site.example"));
        assertTrue(web.wasClearViewCalled() && web.wasClearHistoryCalled() && web.didClearCacheIncludeDiskFiles() && web.wasClearFormDataCalled());
        // Pausing and resuming must leave the view alive; only destroying the activity releases
        // it.
        browser.pause().resume();
        assertFalse(web.wasDestroyCalled());
        browser.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
