/*
 * One row's data: text (empty by default), text color and optional icon.
 */
package app.splash;

import android.graphics.drawable.Drawable;

public class RowItem {
	public String text = "";
	public int textColor;
	public Drawable icon;
}
