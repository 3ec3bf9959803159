/*
 * Builds the view for each row: a vertical container filling its parent, holding the row's icon
 * above its text. createItemView looks up the RowItem at the position, adds an ImageBox only when
 * the icon is non-null and a TextBox only when the text is not empty, styles the text with the
 * shared paintOptions, then splits the height between the children. getItem2 casts each stored
 * item to RowItem, so every entry in items must be one.
 */
package app.splash;

import hsh.Java.jb.TextHelper;

public class RowAdapter extends app.splash.GroupAdapter {
	
	// Builds a vertical layout holding the item's image and/or its text
	@Override
	protected app.splash.AndroidViewGroup createItemView(int position, app.splash.AndroidViewGroup group, android.view.ViewGroup parent) {
		app.splash.RowItem item = getItem2(position);
		app.splash.ImageBox imageBox = null;
		app.splash.TextBox textBox = null;
		app.splash.ContainerLayout container = app.splash.ContainerLayout.sNewInstance(parent.getContext(), null);
		container.setOrientation(android.widget.LinearLayout.VERTICAL);
		container.setLayoutWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		
		if(item.icon != null) {
			imageBox = app.splash.ImageBox.sNewInstance(parent.getContext(), null);
			container.addView(imageBox, null);
			imageBox.setImage(item.icon);
			imageBox.setMargins(-1, -1, -1, 10);
			imageBox.setScaleType(6);
			imageBox.setLayoutWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		if(!TextHelper.isEmpty(item.text)) {
			textBox = app.splash.TextBox.sNewInstance(parent.getContext(), null);
			container.addView(textBox, null);
			paintOptions.applyTo(textBox);
			// A textColor of 0, the RowItem default, equals TRANSPARENT and keeps the color
			// paintOptions applied.
			if(item.textColor != app.splash.Colors.TRANSPARENT) {
				textBox.setTextColor2(item.textColor);
			}
			textBox.setText2(item.text);
			textBox.setLayoutWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			textBox.setGravity2(android.view.Gravity.CENTER_HORIZONTAL);
		}
		
		if(imageBox != null && textBox != null) {
			// The image takes the height left over by the text
			container.setChildWeight(imageBox, 1.0);
		} else if(imageBox != null) {
			// A lone child fills the whole container height.
			imageBox.setLayoutHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		} else if(textBox != null) {
			textBox.setLayoutHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		return container;
	}

	/**
	 * Shared by every row, so a change here styles the text of rows built afterwards.
	 */
	protected app.splash.PaintOptions paintOptions = new app.splash.PaintOptions();
	
	public app.splash.RowItem getItem2(int position) {
		return (app.splash.RowItem)items.get(position);
	}
}
