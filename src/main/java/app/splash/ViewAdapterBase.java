/*
 * Wraps an AdapterView in an AndroidView, which stores the wrapper as the view's tag.
 */
package app.splash;

import android.content.Context;
import android.widget.AdapterView;

/**
 * Wraps an AdapterView.
 */
public class ViewAdapterBase extends AndroidView {
    public ViewAdapterBase() {}
    public ViewAdapterBase(Context cx, AdapterView<?> av, Object config) { super(cx, av, config); }
}
