/*
 * Submits the entered authentication code. It reloads the email and token saved in preferences by
 * earlier steps. When the code field has text, it shows the activity's progress dialog and sends
 * code, email and token to the server, and CodeCheckCallback handles the reply. An empty field
 * only shows the empty-fields toast.
 */
package app.login.handlers;

import static app.utils.text.EditTextUtils.isEmpty;

import android.view.View;
import android.widget.Toast;

import app.ui.UiUtils;
import net.drarimex.vote.R;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.CodeFragment;

/**
 * Listener for code submission
 **/
public final class CodeSubmitListener implements View.OnClickListener {

    private final CodeFragment codeFragment;

    public CodeSubmitListener(final CodeFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    @Override
    public final void onClick(final View v) {
        // The email comes from "email_copy", saved after the email check, and the token from
        // "token", saved by PasswordLoginCallback; both are copied onto the fragment before the
        // request.
        codeFragment.email = UiUtils.getPreference("email_copy", String.class);
        codeFragment.token = UiUtils.getPreference("token", String.class);

        // An empty code sends nothing and shows a toast instead.
        if (!isEmpty(codeFragment.codeField)) {
            ((LoginActivity) codeFragment.activity).progressDialog.show();
            final Client client = new Client();
            client.checkAuthenticationCode(codeFragment.email, codeFragment.token, codeFragment.codeField.getText()
                            .toString())
                    .enqueue(new CodeCheckCallback(codeFragment));

        } else {
            Toast.makeText(codeFragment.context,
                           codeFragment.context.getResources()
                                   .getString(R.string.empty_fields),
                           Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
