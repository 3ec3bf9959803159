/*
 * Covers the app's update check against the HTTPS server from UpdateServer. The cases are the
 * forced update found on launch, failed requests, an older version, cancel and ignore, and a
 * missing download. Results arrive as toasts and dialogs on the main looper after background work,
 * so each test waits through awaitMessage or awaitDialog instead of asserting at once. Tests
 * needing their own files serve a temporary folder, and Parser replaces the app's parser to pick
 * the version code. Each started server is kept in the field so stopServer frees port 443 for the
 * next test.
 */
package lanvatix.kanbeiapp.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lzh.framework.updatepluginlib.model.Update;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.splash.UpdateParserBase;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Set by a test that starts a server; null when none was started.
     */
    HttpsServer server;

    @After
    public void stopServer() { if (server != null) server.stop(0); }

    /** Waits until the app has shown message the given number of times, and returns the messages shown so far. */
    static List<String> awaitMessage(String message, long times) throws InterruptedException {
        // Counts every toast equal to message, so a repeat can be awaited: with times 2 the wait
        // ends only after the second one. Returns the full list, not only the matches.
        return TestSupport.await(() -> TestSupport.messages().stream().filter(message::equals).count() >= times ? TestSupport.messages() : null);
    }

    static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
        // Waits for a showing dialog other than previous. Passing the last dialog skips it and
        // catches the next one, while null accepts the first.
        return TestSupport.await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void updateIsAskedForDownloadedAndHandedToTheInstaller() throws Exception {
        server = UpdateServer.start(UpdateServer.ROOT, 443);
        BrowserActivityTest.launch();
        AlertDialog dialog = awaitDialog(null);
        assertEquals("V1.1", shadowOf(dialog).getTitle().toString());
        // UpdateInfoParser's update is forced: nothing but the update button, and no cancelling.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // Pressing update starts the download; success is then read from the toasts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Joined with | so the order can be checked by substring. The request and update toasts
        // come first, then the download start, then the byte count equal to the served file's
        // length, and success last.
        String messages = String.join("|", awaitMessage("更新包已下载成功！", 1));
        byte[] served = Files.readAllBytes(new File(UpdateServer.ROOT, "browser/updata/browser.apk").toPath());
        assertTrue(messages, messages.contains("已开始请求|") && messages.contains("|有更新！|")
                && messages.endsWith("|更新包已开始下载！|" + served.length + "|更新包已下载成功！"));
        // The installer is started on the application, and its data points at the downloaded file.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertArrayEquals(served, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    /**
     * Yields an update with a fixed version code and a download URL on the test server. It throws
     * for content lacking "versionCode", which the app reports as a failed request.
     */
    static class Parser extends UpdateParserBase {
        final int versionCode;
        Parser(int versionCode) { this.versionCode = versionCode; }
        @Override
        public Update parse(String content) {
            if (!content.contains("versionCode")) throw new IllegalArgumentException(content);
            Update update = new Update();
            update.setVersionCode(versionCode);
            update.setDownloadUrl("https://www.update-server.example/browser/updata/browser.apk");
            return update;
        }
    }

    @Test
    public void failedRequestsAndOlderVersionsAreReported() throws Exception {
        // Launched with no server yet, so the check made on launch fails.
        BrowserActivity browser = BrowserActivityTest.launch();
        awaitMessage("更新请求失败！", 1); // no server
        File root = Files.createTempDirectory("www").toFile();
        server = UpdateServer.start(root, 443);
        // Each further check fails for another reason, so the same failure toast is awaited for a
        // second and third time.
        browser.updater.checkUpdate("https://www.update-server.example", new Parser(2), true, true);
        awaitMessage("更新请求失败！", 2); // 404 for the update document
        // "{}" has no versionCode, so Parser throws.
        Files.write(new File(root, "index.json").toPath(), "{}".getBytes());
        browser.updater.checkUpdate("https://www.update-server.example", new Parser(2), true, true);
        awaitMessage("更新请求失败！", 3); // the parser throws

        Files.write(new File(root, "index.json").toPath(), "{\"versionCode\": 1}".getBytes());
        // With version code 1 the app reports no update, while Parser(2) in the next test yields a
        // dialog.
        browser.updater.checkUpdate("https://www.update-server.example", new Parser(1), true, true);
        awaitMessage("无更新", 1);
    }

    @Test
    public void cancelAndIgnoreAreReportedAndAnIgnoredVersionIsNotAskedAgain() throws Exception {
        server = UpdateServer.start(UpdateServer.ROOT, 443);
        BrowserActivity browser = BrowserActivityTest.launch();
        // The forced dialog from launch is passed as previous so the next wait catches the new
        // dialog.
        AlertDialog forced = awaitDialog(null);
        browser.updater.checkUpdate("https://www.update-server.example", new Parser(2), true, true);
        AlertDialog dialog = awaitDialog(forced);
        // Unlike the forced one, this dialog has a negative button, and pressing it cancels.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitMessage("已取消更新", 1);

        browser.updater.checkUpdate("https://www.update-server.example", new Parser(2), true, true);
        dialog = awaitDialog(dialog);
        // The neutral button ignores this version.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        awaitMessage("已忽略更新", 1);

        browser.updater.checkUpdate("https://www.update-server.example", new Parser(2), true, true);
        // Asking again for the ignored version only toasts that it is ignored. No new dialog
        // appears, so the latest is still the old one.
        awaitMessage("已忽略更新", 2);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMissingDownloadIsReportedAsFailed() throws Exception {
        File root = Files.createTempDirectory("www").toFile();
        // Serves only the update document, so the download URL it names returns 404.
        Files.copy(new File(UpdateServer.ROOT, "index.json").toPath(), new File(root, "index.json").toPath());
        server = UpdateServer.start(root, 443);
        BrowserActivityTest.launch();
        awaitDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a failure toast whose text carries the HTTP status.
        TestSupport.await(() -> TestSupport.messages().stream().filter(m -> m.startsWith("下载失败：") && m.contains("HTTP 404")).findFirst().orElse(null));
    }
}
