/*
 * When the family-name row of the shareholder page is tapped, focuses the family-name field and
 * opens the soft keyboard for it.
 */
package app.login.handlers;

import android.view.View;

import app.ui.UiUtils;
import net.drarimex.vote.fragments.ShareHolderFragment;

/**
 * Listener for family name
 **/
public final class FamilyNameClickListener implements View.OnClickListener {

    private final ShareHolderFragment fragment;

    public FamilyNameClickListener(final ShareHolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.familyNameField.requestFocus();
        UiUtils.showSoftKeyboard(fragment.context, fragment.familyNameField);
    }
}
