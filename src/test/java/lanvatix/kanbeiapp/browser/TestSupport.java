package lanvatix.kanbeiapp.browser;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** Helpers for work that ends on the main looper after a background thread. */
public class TestSupport {
    /** The texts of the toasts shown so far, oldest first. */
    public static List<String> messages() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        return texts;
    }

    /** Runs the main looper until value gives non-null, for up to 10 s. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) return result;
        }
        throw new AssertionError("timed out");
    }
}
