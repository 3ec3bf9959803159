/*
 * Copies font family and style onto a TextBox, and the text size only when it is above 1e-7, so a
 * zero default leaves the box's size unchanged.
 */
package app.splash;

public class PaintOptions
{
	public int fontFamily;
	public int fontStyle;
	public double textSize;

	public void applyTo(TextBox tb)
	{
		tb.setFontFamily(this.fontFamily);
		tb.setFontStyle(this.fontStyle);
		if (this.textSize > 1e-7)
			tb.setTextSize2(this.textSize);
	}
}
