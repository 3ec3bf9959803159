package app.splash;

import android.graphics.Typeface;

public class FontLoader {
    /**
     * 1 is sans serif, 2 serif and 3 monospace; any other family is the default typeface.
     */
    public static Typeface getTypeface(int family) {
        switch (family) {
            case 1: return Typeface.SANS_SERIF;
            case 2: return Typeface.SERIF;
            case 3: return Typeface.MONOSPACE;
            default: return Typeface.DEFAULT;
        }
    }
}
