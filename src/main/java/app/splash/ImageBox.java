/*
 * Wraps an ImageView, shows a Drawable in it, and maps numeric mode codes to ImageView scale
 * types.
 */
package app.splash;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Wraps an ImageView.
 */
public class ImageBox extends AndroidView {
    public ImageBox() {}
    public ImageBox(Context context, ImageView view, Object config) { super(context, view, config); }

    public static ImageBox sNewInstance(Context context, Object config) {
        // The new ImageView is wrapped and tagged before the init hook runs.
        ImageBox newInstance = new ImageBox(context, new ImageView(context), config);
        newInstance.onInitControlContent(context, config);
        return newInstance;
    }

    public ImageView GetImageView() { return (ImageView) GetView(); }

    public void setImage(Drawable image) { GetImageView().setImageDrawable(image); }

    /**
     * The modes of SplashActivity's backgroundMode: 0 FIT_XY, 1 FIT_START, 2 FIT_CENTER, 3 FIT_END,
     * 4 CENTER_CROP, 5 CENTER and 6 CENTER_INSIDE; other values give FIT_CENTER.
     */
    public void setScaleType(int mode) {
        // The array index is the mode code. Mode 4 picks CENTER_CROP, while 7 or -1 fall outside
        // the array and give FIT_CENTER.
        ScaleType[] types = { ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER_CROP, ScaleType.CENTER, ScaleType.CENTER_INSIDE };
        GetImageView().setScaleType(mode >= 0 && mode < types.length ? types[mode] : ScaleType.FIT_CENTER);
    }
}
