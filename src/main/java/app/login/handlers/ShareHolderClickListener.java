/*
 * When the shareholder-id row is tapped, focuses the shareholder-id field and opens the soft
 * keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.ShareHolderFragment;

/**
 * Listener for shareholder id
 **/
public final class ShareHolderClickListener implements View.OnClickListener {

    private final ShareHolderFragment fragment;

    public ShareHolderClickListener(final ShareHolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.shareHolderField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.shareHolderField);
    }
}
