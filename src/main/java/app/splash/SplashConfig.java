/*
 * Holds one shared integer constant, typeDefault, equal to 1.
 */
package app.splash;

public class SplashConfig {
    public static final int typeDefault = 1;
}
