/*
 * Opaque ARGB color constants, plus TRANSPARENT as zero.
 */
package app.splash;

public class Colors {
	public static final int RED = 0xFFFF0000;
	
	public static final int BLACK = 0xFF000000;
	
	public static final int GRAY = 0xFF888888;
	
	public static final int TRANSPARENT = 0;
}
