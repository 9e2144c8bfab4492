/*
 * Handles a tap on the code area by focusing the fragment's code field and then opening the soft
 * keyboard, so the keyboard targets that field.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.CodeFragment;

/**
 * Listener for code
 **/
public final class CodeFocusListener implements View.OnClickListener {

    private final CodeFragment codeFragment;

    public CodeFocusListener(final CodeFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    @Override
    public final void onClick(final View v) {
        codeFragment.codeField.requestFocus();
        UiUtils.showSoftKeyboard(codeFragment.context, codeFragment.codeField);
    }
}
