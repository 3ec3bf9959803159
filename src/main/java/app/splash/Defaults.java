/*
 * Holds one shared int constant, -1, for an absent value.
 */
package app.splash;

public class Defaults {
	public static final int NO_VALUE = -1;
}
