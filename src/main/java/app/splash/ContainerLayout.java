/*
 * Wraps a LinearLayout. The factories create the layout, wrap it, and then run the init hook. The
 * setters change its orientation and share its free space among children by weight.
 */
package app.splash;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Wraps a LinearLayout.
 */
public class ContainerLayout extends AndroidViewGroup {
    public ContainerLayout() {}
    public ContainerLayout(Context context, LinearLayout view) { this(context, view, null); }
    public ContainerLayout(Context context, LinearLayout view, Object config) { super(context, view, config); }

    public static ContainerLayout sNewInstance(Context context) { return sNewInstanceAndAttachView(context, new LinearLayout(context), null); }
    public static ContainerLayout sNewInstance(Context context, Object config) { return sNewInstanceAndAttachView(context, new LinearLayout(context), config); }
    /**
     * The hook runs after the constructor has tagged the view, so a subclass's OnInitView can
     * already reach GetView() and sSafeGetVolView.
     */
    public static ContainerLayout sNewInstanceAndAttachView(Context context, LinearLayout view, Object config) {
        ContainerLayout newInstance = new ContainerLayout(context, view, config);
        newInstance.onInitControlContent(context, config);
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
        // The cast needs the child to have been added to this layout first, so that its params are
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.GetView().getLayoutParams();
        lp.weight = (float) weight;
        // Only the size along the orientation is set to 0, so the weight alone sizes that side.
        // For example, vertical children with weights 1 and 2 get one third and two thirds of the
        // spare height.
        if (GetLinearLayout().getOrientation() == LinearLayout.VERTICAL) lp.height = 0; else lp.width = 0;
        child.GetView().setLayoutParams(lp);
    }
}
