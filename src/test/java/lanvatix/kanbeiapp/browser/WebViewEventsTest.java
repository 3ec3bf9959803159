package lanvatix.kanbeiapp.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.splash.X5WebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewEventsTest {
    @Test
    public void closingTheWindowClearsTheDataButKeepsTheView() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("lanvatix.kanbeiapp.browser");
        WebView inner = BrowserActivityTest.inner(Robolectric.buildActivity(BrowserActivity.class, intent).create().get());
        ShadowWebView web = shadowOf(inner);
        assertFalse(web.wasClearHistoryCalled());
        web.getWebChromeClient().onCloseWindow(inner);
        assertTrue(web.wasClearViewCalled() && web.wasClearHistoryCalled() && web.didClearCacheIncludeDiskFiles() && web.wasClearFormDataCalled());
        assertFalse(web.wasDestroyCalled());
    }

    @Test
    public void pageEventsAndTheJsBridgeReachTheirListeners() throws Exception {
        BrowserActivity browser = BrowserActivityTest.launch();
        X5WebView x5 = browser.webContainer;
        final List<String> seen = new ArrayList<>();
        x5.setPageStartedListener((v, tag, url, icon) -> { seen.add("started " + url); return 0; }, 1);
        x5.setTitleListener((v, tag, title) -> { seen.add("title " + title); return 0; }, 2);
        x5.setProgressListener((v, tag, progress) -> { seen.add("progress " + progress); return 0; }, 3);
        x5.setErrorListener((v, tag, code, url, description) -> { seen.add("error " + code + " " + url + " " + description); return 0; }, 4);
        x5.setUrlOverrideListener((v, tag, url) -> { seen.add("override " + url); return 1; }, 5);
        x5.setMessageListener((v, tag, id, p1, p2) -> { seen.add("message " + tag + " " + id + " " + p1 + " " + p2); return 0; }, 6);
        x5.setFileChooserListener((v, tag) -> { seen.add("file chooser"); return 0; }, 7);

        WebView inner = BrowserActivityTest.inner(browser);
        WebViewClient client = shadowOf(inner).getWebViewClient();
        WebChromeClient chrome = shadowOf(inner).getWebChromeClient();
        client.onPageStarted(inner, "http://a.example/", null);
        chrome.onReceivedTitle(inner, "Auction");
        chrome.onProgressChanged(inner, 50);
        client.onReceivedError(inner, -2, "unreachable", "http://b.example/");
        assertTrue(client.shouldOverrideUrlLoading(inner, "http://c.example/"));
        ((X5WebView) shadowOf(inner).getJavascriptInterface("VolDev")).SendMsg(9, "p");
        chrome.onShowFileChooser(inner, null, null);
        assertEquals(List.of("started http://a.example/", "title Auction", "progress 50", "error -2 http://b.example/ unreachable",
                "override http://c.example/", "message 6 9 p ", "file chooser"), seen);
    }

    @Test
    public void alertsAndUnhandledDownloads() throws Exception {
        BrowserActivity browser = BrowserActivityTest.launch();
        final List<String> seen = new ArrayList<>();
        browser.webContainer.setAlertListener((v, tag, url, message, type) -> { seen.add(url + " " + message); return 0; }, 0);
        WebView inner = BrowserActivityTest.inner(browser);
        shadowOf(inner).getWebChromeClient().onJsAlert(inner, "http://a.example/", "hello", new JsResult(result -> { }));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("http://a.example/ hello"), seen);

        shadowOf(browser).clearNextStartedActivities();
        shadowOf(inner).getDownloadListener().onDownloadStart("http://a.example/f.zip", "ua", "", "application/zip", 10);
        Intent viewer = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("http://a.example/f.zip"), viewer.getData());
    }
}
