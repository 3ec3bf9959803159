package app.splash;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The application, its resources, the activity that BaseActivity last brought up, and the UI
 * thread, for code that holds no context.
 */
public class AppHelper {
    static Activity sActivity;

    public static Application sGetApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Activity sGetActivity() { return sActivity; }

    public static Resources getResources() { return sGetApp().getResources(); }

    public static boolean sIsUiThread() { return Looper.myLooper() == Looper.getMainLooper(); }

    public static void sRunOnUiThread(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /**
     * Shows message as a toast, long when longTime is true, from any thread.
     */
    public static void showMessage(final String message, final boolean longTime) {
        Runnable show = new Runnable() {
            public void run() { Toast.makeText(sGetApp(), message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show(); }
        };
        if (sIsUiThread()) show.run(); else sRunOnUiThread(show);
    }
}
