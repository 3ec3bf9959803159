/*
 * Narrows AnimatorAdapter so it accepts only an AdapterViewFlipper, passing a null config when
 * none is given. GetAdapterViewFlipper casts GetView() back to AdapterViewFlipper.
 */
package app.splash;

import android.content.Context;
import android.widget.AdapterViewFlipper;

public class FlipperAdapter extends AnimatorAdapter {
    public FlipperAdapter() {}
    public FlipperAdapter(Context cx, AdapterViewFlipper av) { this(cx, av, null); }
    public FlipperAdapter(Context cx, AdapterViewFlipper av, Object config) { super(cx, av, config); }
    public static FlipperAdapter sNewInstance(Context cx) { return null; }
    public static FlipperAdapter sNewInstance(Context cx, Object config) { return null; }

    public AdapterViewFlipper GetAdapterViewFlipper() { return (AdapterViewFlipper) GetView(); }
}
