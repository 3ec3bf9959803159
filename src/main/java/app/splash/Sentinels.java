/*
 * Two shared int constants, -1 and 1.
 */
package app.splash;

public class Sentinels {
	public static final int NONE = -1;
	
	public static final int ONE = 1; 
}
