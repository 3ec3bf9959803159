// Stand-in for outside code that no registry serves: the one member that the app calls.
package hsh.Java.jb;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    /** The throwable's stack trace as text; "" for null. */
    public static String getTraceText(Throwable t) {
        if (t == null) return "";
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
