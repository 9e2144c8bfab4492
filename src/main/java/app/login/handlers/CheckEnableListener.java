/*
 * Links a checkbox to the fragment's validate button: checking enables the button at full opacity,
 * and unchecking disables it and dims it to 30% opacity.
 */
package app.login.handlers;

import android.widget.CompoundButton;

import net.drarimex.vote.fragments.LoginEmailFragment;

/**
 * Listener that enables the validate button when checked
 **/
public final class CheckEnableListener implements CompoundButton.OnCheckedChangeListener {

    private final LoginEmailFragment fragment;

    public CheckEnableListener(final LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        fragment.validateButton.setEnabled(isChecked);
        fragment.validateButton.setAlpha(isChecked ? 1.0f : 0.3f);
    }
}
