/*
 * Wraps a ViewGroup in an AndroidView so that wrapped children can be added to it. The group's
 * view is the same View that the base class stores and tags.
 */
package app.splash;

import android.content.Context;
import android.view.ViewGroup;

public class AndroidViewGroup extends AndroidView {
    public AndroidViewGroup() {}
    public AndroidViewGroup(Context context, ViewGroup view, Object config) { super(context, view, config); }

    /**
     * The cast holds for views passed to the two-argument constructor, which only accepts a
     * ViewGroup.
     */
    public ViewGroup GetViewGroup() { return (ViewGroup) GetView(); }

    /**
     * Adds child's view; null layout params give the group's defaults.
     */
    public void addView(AndroidView child, ViewGroup.LayoutParams params) {
        if (params == null) GetViewGroup().addView(child.GetView());
        else GetViewGroup().addView(child.GetView(), params);
    }
}
