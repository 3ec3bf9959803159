/*
 * Seven int constants numbered 0 through 6, each with its own name.
 */
package app.splash;

public class ItemKind {

	public static final int KIND_0 = 0;
	
	public static final int KIND_1 = 1;
	
	public static final int KIND_2 = 2;
	
	public static final int KIND_3 = 3;
	
	public static final int KIND_4 = 4;
	
	public static final int KIND_5 = 5;
	
	public static final int KIND_6 = 6;
}
