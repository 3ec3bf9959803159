// Stand-in for outside code that no registry serves: the one member that the app calls.
package hsh.Java.jb;

public class TextHelper {
    /** True for null or "". */
    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
}
