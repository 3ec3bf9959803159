package app.splash;

public class PaintOptions
{
	public int fillColor;
	public int strokeColor;
	public double strokeWidth;

	public void applyTo(TextBox tb)
	{
		tb.setFontFamily(this.fillColor);
		tb.setFontStyle(this.strokeColor);
		if (this.strokeWidth > 1e-7)
			tb.setTextSize2(this.strokeWidth);
	}
}
