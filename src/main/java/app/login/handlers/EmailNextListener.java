/*
 * Validates the email typed on the login screen and chooses the login route. Addresses containing
 * one fixed company domain open the SSO web view activity and finish the login activity. Any other
 * valid address has its domain part sent to the domain lookup behind the progress dialog, and
 * DomainCheckCallback continues the flow. An empty or invalid address shows the empty-fields
 * toast.
 */
package app.login.handlers;

import static app.utils.text.EditTextUtils.isEmpty;
import static app.ui.UiUtils.isValidEmail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.activities.WebViewLoginSSOActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.LoginEmailFragment;

/**
 * Listener for next button
 **/
public final class EmailNextListener implements View.OnClickListener {

    private final LoginEmailFragment fragment;

    public EmailNextListener(final LoginEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {

        // The field must be non-empty and pass isValidEmail before any routing happens.
        if (!isEmpty(fragment.emailField) && isValidEmail(fragment.context, fragment.emailField.getText().toString())) {
            // contains matches the fixed domain anywhere in the text; finishing the activity
            // afterwards takes the login screen off the back stack.
            if (fragment.emailField.getText().toString().contains("@company.example")) {
                fragment.startActivity(new Intent(fragment.context, WebViewLoginSSOActivity.class));
                fragment.activity.finish();
            } else {
                final String email = fragment.emailField.getText().toString();
                String currentDomain = email.split("@")[1];
                if (currentDomain == null) {
                    currentDomain = "";
                }
                ((LoginActivity) fragment.activity).progressDialog.show();
                final Client client = new Client();
                client.checkDomain(currentDomain).enqueue(new DomainCheckCallback(fragment, email));
            }

        } else {
            Toast.makeText(fragment.context,
                           fragment.context.getResources()
                                   .getString(R.string.empty_fields),
                           Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
