package app.util;

import java.util.ArrayList;
import java.util.List;

/** CharSequence helpers that accept null. */
public final class TextUtils2 {

    private TextUtils2() {}

    /** The text without leading and trailing white space; "" for null. */
    public static CharSequence trim(CharSequence s) {
        return s == null ? "" : s.toString().trim();
    }

    public static boolean contains(CharSequence s, CharSequence part) {
        return s != null && part != null && s.toString().contains(part);
    }

    /** The parts of s between any of the delimiters, empty ones included. */
    public static List<String> split(CharSequence s, String[] delimiters) {
        List<String> parts = new ArrayList<>();
        if (s == null) return parts;
        String text = s.toString();
        int start = 0;
        for (int i = 0; i <= text.length(); ) {
            String hit = null;
            for (String d : delimiters) {
                if (!d.isEmpty() && text.startsWith(d, i)) { hit = d; break; }
            }
            if (hit != null) {
                parts.add(text.substring(start, i));
                i += hit.length();
                start = i;
            } else if (i == text.length()) {
                parts.add(text.substring(start));
                break;
            } else {
                i++;
            }
        }
        return parts;
    }
}
