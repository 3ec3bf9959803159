/*
 * Wraps an AdapterViewAnimator on top of ViewAdapterBase. The two-argument constructor passes a
 * null config to the three-argument one, and GetAdapterViewAnimator casts GetView() back to
 * AdapterViewAnimator.
 */
package app.splash;

import android.content.Context;
import android.widget.AdapterViewAnimator;

public class AnimatorAdapter extends ViewAdapterBase {
    public AnimatorAdapter() {}
    public AnimatorAdapter(Context cx, AdapterViewAnimator av) { this(cx, av, null); }
    public AnimatorAdapter(Context cx, AdapterViewAnimator av, Object config) { super(cx, av, config); }
    public static AnimatorAdapter sNewInstance(Context cx) { return null; }
    public static AnimatorAdapter sNewInstance(Context cx, Object config) { return null; }

    public AdapterViewAnimator GetAdapterViewAnimator() { return (AdapterViewAnimator) GetView(); }
}
