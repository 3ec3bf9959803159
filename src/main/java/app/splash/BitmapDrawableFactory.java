/*
 * Wraps a resource bitmap, decoded by BitmapLoader under the size limit, in a BitmapDrawable.
 */
package app.splash;

public class BitmapDrawableFactory {
	
	public static android.graphics.drawable.BitmapDrawable createDrawable(final int resId, final int maxSize) {
		return new android.graphics.drawable.BitmapDrawable(app.splash.AppHelper.getResources(), app.splash.BitmapLoader.loadBitmap(resId, maxSize));
	}
}
