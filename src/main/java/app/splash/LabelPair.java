/*
 * Mutable pair of strings, both starting empty rather than null.
 */
package app.splash;

public class LabelPair {
	public String first = "";
	public String second = "";
}
