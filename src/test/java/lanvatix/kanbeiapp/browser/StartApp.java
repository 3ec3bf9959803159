/*
 * Runs a scripted session rather than a check and prints what each step shows. It starts the HTTPS
 * server from UpdateServer, launches the app twice and walks through the settings, the splash
 * countdown and the forced update dialog. It then follows the download handed to the installer,
 * the skip button and the back key. Output from launch, splash and the await wrapper goes through
 * printMessages, which keeps a cursor into the growing toast list so each toast is printed once.
 * The server is stopped in finally so a failed step does not leave port 443 bound.
 */
package lanvatix.kanbeiapp.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;
import com.tencent.smtt.sdk.WebSettings;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.splash.SplashActivity;
import updateserver.UpdateServer;

/**
 * Starts the app in Robolectric as the launcher does, with the stand-in update server up, and
 * prints what its screens show. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The application whose started activities the installer step reads.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Index of the first toast not yet printed. It only grows, because messages() always returns
     * every toast shown so far, oldest first.
     */
    int shown = 0;

    @Test
    public void start() throws Exception {
        // Serves UpdateServer.ROOT on 443 so the update check that follows launch finds an update.
        HttpsServer server = UpdateServer.start(UpdateServer.ROOT, 443);
        try {
            BrowserActivity browser = launch();
            WebSettings s = browser.webContainer.GetWebView().getSettings();
            System.out.println("settings: javaScript=" + s.getJavaScriptEnabled() + " domStorage=" + s.getDomStorageEnabled() + " database=" + s.getDatabaseEnabled()
                    + " overview=" + s.getLoadWithOverviewMode() + " wideViewPort=" + s.getUseWideViewPort() + " zoom=" + s.getBuiltInZoomControls() + "/" + s.getDisplayZoomControls()
                    + " fileAccess=" + s.getAllowFileAccess() + " cacheMode=" + s.getCacheMode() + " saveFormData=" + s.getSaveFormData()
                    + " images=" + s.getLoadsImagesAutomatically() + " plugins=" + s.getPluginState());
            ActivityController<SplashActivity> splash = splash(browser);
            TextView skip = splash.get().findViewById(R.id.skip);
            // Advances the main looper one second at a time until the countdown closes the splash,
            // printing the label after each step.
            while (!splash.get().isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println(splash.get().isFinishing() ? "splash: closed by itself" : "splash: skip button reads \"" + skip.getText() + "\"");
            }
            // Finishing only marks the splash, so its remaining lifecycle steps are driven here.
            splash.pause().stop().destroy();

            // The update dialog appears only after background work and a pumped looper, so await
            // keeps idling until one exists.
            AlertDialog dialog = (AlertDialog) await(() -> ShadowDialog.getLatestDialog());
            System.out.println("update dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage().toString().replace('\n', ' ') + " -> pressing update");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the positive button the download runs off the main thread; the installer
            // intent is then started on the application, not the activity.
            Intent installer = await(() -> shadowOf(app).getNextStartedActivity());
            printMessages();
            System.out.println("installer started: " + installer.getAction() + " " + installer.getType() + " " + installer.getData());
            // Compares the downloaded file with the file the server serves, byte for byte.
            System.out.println("downloaded file equals the served one: " + Arrays.equals(Files.readAllBytes(Paths.get(installer.getData().getPath())),
                    Files.readAllBytes(Paths.get(UpdateServer.ROOT.getPath(), "browser/updata/browser.apk"))));

            System.out.println("-- the app is started again; the user presses skip --");
            // Second launch; this time the splash is closed at once with skip instead of waiting
            // out the count.
            browser = launch();
            splash = splash(browser);
            splash.get().findViewById(R.id.skip).performClick();
            System.out.println("splash after skip: " + (splash.get().isFinishing() ? "closed at once" : "still open"));

            android.webkit.WebView inner = BrowserActivityTest.inner(browser);
            shadowOf(inner).setCanGoBack(true);
            // The return value is ignored; the print shows how many times goBack ran.
            browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            System.out.println("back key: web view went back " + shadowOf(inner).getGoBackInvocations() + " time(s) in its history");
        } finally {
            // stop(0) closes the server without waiting for open exchanges to finish.
            server.stop(0);
        }
    }

    /** The launcher's MAIN/LAUNCHER intent, resolved through the manifest, opens its activity. */
    BrowserActivity launch() throws Exception {
        // Sets a cookie first, so the printed cookies flag shows whether resume removed it.
        CookieManager.getInstance().setCookie("http://www.auction-site.example", "session=1");
        BrowserActivity browser = BrowserActivityTest.launch();
        System.out.println("launcher opened " + browser.getClass().getName());
        ShadowWebView web = shadowOf(BrowserActivityTest.inner(browser));
        System.out.println("web view loaded " + web.getLastLoadedUrl());
        // cookies is true when the cookie set above is gone.
        System.out.println("cleared on resume: view=" + web.wasClearViewCalled() + " cookies=" + (CookieManager.getInstance().getCookie("http://www.auction-site.example") == null)
                + " history=" + web.wasClearHistoryCalled() + " cache=" + web.wasClearCacheCalled() + " formData=" + web.wasClearFormDataCalled() + " destroyed=" + web.wasDestroyCalled());
        printMessages();
        return browser;
    }

    ActivityController<SplashActivity> splash(BrowserActivity browser) {
        ActivityController<SplashActivity> splash = BrowserActivityTest.splash(browser);
        TextView skip = splash.get().findViewById(R.id.skip);
        // The color prints as ARGB hex, for example ffff0000 for the red countdown.
        System.out.println("splash started: skip button reads \"" + skip.getText() + "\" in #" + Integer.toHexString(skip.getCurrentTextColor()));
        return splash;
    }

    void printMessages() {
        List<String> messages = TestSupport.messages();
        // Prints only toasts added since the last call, moving shown past them.
        for (; shown < messages.size(); shown++) System.out.println("message: " + messages.get(shown));
    }

    <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        // Same wait as TestSupport.await, then prints any toasts that appeared while the looper
        // was pumped.
        T result = TestSupport.await(value);
        printMessages();
        return result;
    }
}
