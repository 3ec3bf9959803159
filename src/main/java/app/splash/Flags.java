/*
 * Holds one shared int flag constant whose value is 1.
 */
package app.splash;

public class Flags {
	public static final int FLAG_ONE = 1;
}
