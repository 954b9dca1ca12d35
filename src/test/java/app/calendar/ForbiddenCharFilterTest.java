/*
 * Robolectric checks of ForbiddenCharFilter on a real EditText: text without forbidden characters
 * is appended unchanged, while each appended chunk holding one is rejected whole.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForbiddenCharFilterTest {

    private EditText field() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
        return field;
    }

    @Test
    public void plainTextIsKept() {
        EditText field = field();
        field.append("crew.user-01 A");
        assertEquals("crew.user-01 A", field.getText().toString());
    }

    @Test
    public void aChunkWithAnyForbiddenCharacterIsDropped() {
        EditText field = field();
        field.append("ab");
        // Each chunk puts one forbidden character between two letters; if only that character were
        // removed, x and y would remain, so a final "ab" shows the whole chunk was dropped.
        for (String bad : new String[]{":", "'", ";", "&", "=", "/", "\\", "<", ">"}) {
            field.append("x" + bad + "y");
        }
        assertEquals("ab", field.getText().toString());
    }
}
