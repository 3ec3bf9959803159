package app.splash;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Wraps a LinearLayout.
 */
public class ContainerLayout extends AndroidViewGroup {
    public ContainerLayout() {}
    public ContainerLayout(Context context, LinearLayout view) { this(context, view, null); }
    public ContainerLayout(Context context, LinearLayout view, Object context2) { super(context, view, context2); }

    public static ContainerLayout sNewInstance(Context context) { return sNewInstanceAndAttachView(context, new LinearLayout(context), null); }
    public static ContainerLayout sNewInstance(Context context, Object context2) { return sNewInstanceAndAttachView(context, new LinearLayout(context), context2); }
    public static ContainerLayout sNewInstanceAndAttachView(Context context, LinearLayout view, Object context2) {
        ContainerLayout newInstance = new ContainerLayout(context, view, context2);
        newInstance.onInitControlContent(context, context2);
        return newInstance;
    }

    public LinearLayout GetLinearLayout() { return (LinearLayout) GetView(); }

    /**
     * 0 is horizontal and 1 vertical, as in LinearLayout.
     */
    public void setOrientation(int orientation) { GetLinearLayout().setOrientation(orientation); }

    /**
     * Gives child, already added here, that weight of the space left along the orientation.
     */
    public void setChildWeight(AndroidView child, double weight) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.GetView().getLayoutParams();
        lp.weight = (float) weight;
        if (GetLinearLayout().getOrientation() == LinearLayout.VERTICAL) lp.height = 0; else lp.width = 0;
        child.GetView().setLayoutParams(lp);
    }
}
