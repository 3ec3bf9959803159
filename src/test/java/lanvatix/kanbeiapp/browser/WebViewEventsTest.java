/*
 * Exercises the X5WebView wrapper's callbacks by calling, as a page would, the platform clients
 * that Robolectric records on the inner WebView. It checks that closing a window clears data and
 * that each page event reaches its listener with the tag given at registration. It also checks
 * that JavaScript alerts and confirms become dialogs whose buttons answer the page, and that an
 * unhandled download opens a viewer. Last, a file input must get null on cancel and the picked
 * file on success.
 */
package lanvatix.kanbeiapp.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.splash.X5WebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewEventsTest {
    @Test
    public void closingTheWindowClearsTheDataButKeepsTheView() {
        // Only create() is run, so no resume has cleared anything yet; the later clears come from
        // onCloseWindow alone.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("lanvatix.kanbeiapp.browser");
        WebView inner = BrowserActivityTest.inner(Robolectric.buildActivity(BrowserActivity.class, intent).create().get());
        ShadowWebView web = shadowOf(inner);
        assertFalse(web.wasClearHistoryCalled());
        web.getWebChromeClient().onCloseWindow(inner);
        assertTrue(web.wasClearViewCalled() && web.wasClearHistoryCalled() && web.didClearCacheIncludeDiskFiles() && web.wasClearFormDataCalled());
        // Closing the window clears data but must not destroy the view.
        assertFalse(web.wasDestroyCalled());
    }

    @Test
    public void pageEventsAndTheJsBridgeReachTheirListeners() throws Exception {
        BrowserActivity browser = BrowserActivityTest.launch();
        X5WebView x5 = browser.webContainer;
        final List<String> seen = new ArrayList<>();
        // Each listener records its event under its own tag. The tag registered comes back to the
        // listener, as the 6 in the message entry shows.
        x5.setPageStartedListener((v, tag, url, icon) -> { seen.add("started " + url); return 0; }, 1);
        x5.setTitleListener((v, tag, title) -> { seen.add("title " + title); return 0; }, 2);
        x5.setProgressListener((v, tag, progress) -> { seen.add("progress " + progress); return 0; }, 3);
        x5.setErrorListener((v, tag, code, url, description) -> { seen.add("error " + code + " " + url + " " + description); return 0; }, 4);
        // Returning 1 makes shouldOverrideUrlLoading return true, so the load counts as handled.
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
        // The file-chooser listener is called even with a null callback and null params.
        chrome.onShowFileChooser(inner, null, null);
        // The message entry reads tag 6, id 9, first parameter p and an empty second parameter,
        // since SendMsg was given only two arguments.
        assertEquals(List.of("started http://a.example/", "title Auction", "progress 50", "error -2 http://b.example/ unreachable",
                "override http://c.example/", "message 6 9 p ", "file chooser"), seen);
    }

    @Test
    public void alertsConfirmsAndUnhandledDownloads() throws Exception {
        BrowserActivity browser = BrowserActivityTest.launch();
        final List<String> seen = new ArrayList<>();
        // Registered with tag 0; it records the url and the message.
        browser.webContainer.setAlertListener((v, tag, url, message, type) -> { seen.add(url + " " + message); return 0; }, 0);
        WebView inner = BrowserActivityTest.inner(browser);
        // The alert reaches the listener only after the dialog's single neutral button is pressed
        // and the looper runs.
        shadowOf(inner).getWebChromeClient().onJsAlert(inner, "http://a.example/", "hello", new JsResult(result -> { }));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("http://a.example/ hello"), seen);

        final List<Boolean> answers = new ArrayList<>();
        // One result per confirm. The first is confirmed, so its callback adds true; the second is
        // cancelled, which the shadow records instead of adding false.
        JsResult[] results = { new JsResult(r -> answers.add(r.getResult())), new JsResult(r -> answers.add(r.getResult())) };
        int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE };
        for (int i = 0; i < 2; i++) {
            // onJsConfirm returns true to tell the web view the page's confirm is answered by the
            // app's dialog.
            assertTrue(shadowOf(inner).getWebChromeClient().onJsConfirm(inner, "http://a.example/", "sure?", results[i]));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(true), answers);
        assertTrue(shadowOf(results[1]).wasCancelled());

        // Clears the intents from launch, such as the splash, so the next one read is the viewer.
        shadowOf(browser).clearNextStartedActivities();
        // The test sets no download listener, so the container opens the URL with ACTION_VIEW.
        shadowOf(inner).getDownloadListener().onDownloadStart("http://a.example/f.zip", "ua", "", "application/zip", 10);
        Intent viewer = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("http://a.example/f.zip"), viewer.getData());
    }

    @Test
    public void aFileInputGetsNoneWhenCancelledAndThenThePickedFile() throws Exception {
        BrowserActivity browser = BrowserActivityTest.launch();
        WebView inner = BrowserActivityTest.inner(browser);
        final List<Uri[]> picked = new ArrayList<>();
        // Cancel first, then OK, each with the same data intent. The cancelled result must yield
        // null in spite of that data.
        for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
            shadowOf(inner).getWebChromeClient().onShowFileChooser(inner, picked::add, null);
            IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
            // The chooser is started for a result under the wrapper's request code, which is how
            // the reply is matched to the file input.
            assertEquals(X5WebView.FILE_CHOOSER_RESULT_CODE, chooser.requestCode);
            // receiveResult delivers the reply to the browser's onActivityResult, which passes it
            // on to the file callback.
            shadowOf(browser).receiveResult(chooser.intent, result, new Intent().setData(Uri.parse("content://files/1")));
        }
        assertEquals(2, picked.size());
        assertNull(picked.get(0));
        assertArrayEquals(new Uri[] { Uri.parse("content://files/1") }, picked.get(1));
    }
}
