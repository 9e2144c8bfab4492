package app.utils.text;

import android.text.Editable;
import android.widget.EditText;

public final class EditTextUtils {

    /**
     * True when the field holds no text. Blank text (spaces only) counts as text.
     **/
    public static boolean isEmpty(final EditText editText) {
        final Editable text = editText.getText();
        return text == null || text.toString().isEmpty();
    }
}
