/*
 * Wraps an Android TextView and forwards text, font, size, color and gravity changes to it. Each
 * setter makes its change at once when called on the UI thread and otherwise posts a Runnable that
 * makes the same call later; each swallows any exception thrown by the view. fontFamily and
 * fontStyle are kept as fields, so changing either one reapplies the typeface with the other's
 * last value. The static factories create a TextView when none is given, build the wrapper, then
 * call onInitControlContent.
 */
package app.splash;

import android.text.TextWatcher;

public class TextBox extends app.splash.AndroidView {

	//#region Construction
	public TextBox() {
	}
	
	public TextBox(android.content.Context context, android.widget.TextView view) {
		this(context, view, null);
	}
	
	public TextBox(android.content.Context context, android.widget.TextView view, Object config) {
		super(context, view, config);
	}
	
	public static TextBox sNewInstance(android.content.Context context) {
		return sNewInstanceAndAttachView(context, new android.widget.TextView(context), null);
	}
	
	public static TextBox sNewInstance(android.content.Context context, Object config) {
		return sNewInstanceAndAttachView(context, new android.widget.TextView(context), config);
	}
	
	public static TextBox sNewInstanceAndAttachView(android.content.Context context, android.widget.TextView view) {
		return sNewInstanceAndAttachView(context, view, null);
	}
	
	public static TextBox sNewInstanceAndAttachView(android.content.Context context, android.widget.TextView view, Object config) {
		TextBox newInstance = new TextBox(context, view, config);
		newInstance.onInitControlContent(context, config);
		
		return newInstance;
	}
	//#endregion Construction
	
	
	//#region Common
	public android.widget.TextView GetTextView() {
		// The cast holds because every constructor path passes a TextView as the base view.
		return (android.widget.TextView)GetView();
	}
	//#endregion Common

	
	//#region Callers
	public void setText2(final String text) {
		if(app.splash.AppHelper.sIsUiThread()) {
			try {
				GetTextView().setText(text);
			} catch (Exception e) {
				
			}
		} else {
			// Off the UI thread the text is only queued, so it may still be unchanged when this
			// method returns.
			app.splash.AppHelper.sRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						GetTextView().setText(text);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	public void setFontFamily(int value) {
		fontFamily = value;
		
		if(app.splash.AppHelper.sIsUiThread()) {
			try {
				// The typeface is looked up by family index in FontLoader and combined with the
				// stored fontStyle.
				GetTextView().setTypeface(app.splash.FontLoader.getTypeface(fontFamily), fontStyle);
			} catch (Exception e) {
				
			}
		} else {
			app.splash.AppHelper.sRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						GetTextView().setTypeface(app.splash.FontLoader.getTypeface(fontFamily), fontStyle);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	/**
	 * Last family passed to setFontFamily, 0 until set; both font setters read it.
	 */
	protected int fontFamily = 0;
	
	public void setFontStyle(int value) {
		fontStyle = value;
		
		if(app.splash.AppHelper.sIsUiThread()) {
			try {
				GetTextView().setTypeface(app.splash.FontLoader.getTypeface(fontFamily), fontStyle);
			} catch (Exception e) {
				
			}
		} else {
			app.splash.AppHelper.sRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						GetTextView().setTypeface(app.splash.FontLoader.getTypeface(fontFamily), fontStyle);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	/**
	 * Last style passed to setFontStyle, 0 until set; both font setters read it.
	 */
	protected int fontStyle = 0;
	
	public void setTextSize2(final double size) {
		if(app.splash.AppHelper.sIsUiThread()) {
			try {
				// TextView.setTextSize(float) reads the value in scaled pixels (sp).
				GetTextView().setTextSize((float)size);
			} catch (Exception e) {
				
			}
		} else {
			app.splash.AppHelper.sRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						GetTextView().setTextSize((float)size);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	public void setTextColor2(final int color) {
		if(app.splash.AppHelper.sIsUiThread()) {
			try {
				GetTextView().setTextColor(color);
			} catch (Exception e) {
				
			}
		} else {
			app.splash.AppHelper.sRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						GetTextView().setTextColor(color);
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	// Replaces the horizontal part of the current gravity
	public void setGravity2(final int gravity) {
		if(app.splash.AppHelper.sIsUiThread()) {
			try {
				// With a current gravity of 0x33 and a new gravity of 0x01, 0x33 & ~0x80000f gives
				// 0x30, and OR with 0x01 gives 0x31; the bits outside the mask are kept.
				GetTextView().setGravity((GetTextView().getGravity() & ~0x80000f) | gravity);
			} catch (Exception e) {
				
			}
		} else {
			app.splash.AppHelper.sRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Same masking as the direct branch with the OR operands swapped, which
						// gives the same value.
						GetTextView().setGravity(gravity | (GetTextView().getGravity() & ~0x80000f));
					} catch (Exception e) {
						
					}
				}
			});
		}
	}
	
	/**
	 * Package-visible watcher reference, null until something assigns it.
	 */
	TextWatcher textWatcher;


	//#endregion Callers
}
