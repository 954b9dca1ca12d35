/*
 * An EditText InputFilter that rejects any typed or pasted text containing one of nine characters:
 * colon, apostrophe, semicolon, ampersand, equals, slash, backslash, less-than or greater-than.
 */
package app.calendar;

import android.text.InputFilter;
import android.text.Spanned;

public final class ForbiddenCharFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstStart, int dstEnd) {
        for (int i = start; i < end; i++) {
            // Under the InputFilter contract, returning "" discards the whole inserted range and
            // returning null keeps it unchanged. Pasting "a/b" therefore inserts nothing, not
            // "ab".
            if (Character.toString(source.charAt(i)).equals(":") || Character.toString(source.charAt(i)).equals("'") || Character.toString(source.charAt(i)).equals(";") || Character.toString(source.charAt(i)).equals("&") || Character.toString(source.charAt(i)).equals("=") || Character.toString(source.charAt(i)).equals("/") || Character.toString(source.charAt(i)).equals("\\") || Character.toString(source.charAt(i)).equals("<") || Character.toString(source.charAt(i)).equals(">")) {
                return "";
            }
        }
        return null;
    }
}
