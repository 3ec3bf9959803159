package app.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps one View. The wrapper is kept in the view's tag, so sSafeGetVolView finds it again.
 */
public class AndroidView {
    private View view;

    public AndroidView() {}
    public AndroidView(Context context, View view, Object config) {
        this.view = view;
        if (view != null) view.setTag(this);
    }

    /**
     * Runs the OnInitView hook that subclasses override.
     */
    public void onInitControlContent(Context context, Object config) { OnInitView(context, config); }
    void OnInitView(Context context, Object config) {}

    public View GetView() { return view; }

    /**
     * The AndroidView that wraps view, or null for a null or unwrapped view.
     */
    public static AndroidView sSafeGetVolView(View view) {
        return (view != null && view.getTag() instanceof AndroidView) ? (AndroidView) view.getTag() : null;
    }

    /**
     * Margins in pixels; a negative value keeps that side's margin.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) GetView().getLayoutParams();
        lp.setMargins(left < 0 ? lp.leftMargin : left, top < 0 ? lp.topMargin : top, right < 0 ? lp.rightMargin : right, bottom < 0 ? lp.bottomMargin : bottom);
        GetView().setLayoutParams(lp);
    }

    /**
     * -1 is MATCH_PARENT and -2 WRAP_CONTENT, as in ViewGroup.LayoutParams.
     */
    public void setLayoutWidth(int width) { layoutParams().width = width; GetView().requestLayout(); }
    public void setLayoutHeight(int height) { layoutParams().height = height; GetView().requestLayout(); }

    ViewGroup.LayoutParams layoutParams() {
        if (GetView().getLayoutParams() == null) GetView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return GetView().getLayoutParams();
    }

    public void setScrollbarEnabled(boolean enabled) {
        GetView().setVerticalScrollBarEnabled(enabled);
        GetView().setHorizontalScrollBarEnabled(enabled);
    }
}
