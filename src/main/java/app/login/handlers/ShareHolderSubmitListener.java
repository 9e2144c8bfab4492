/*
 * Submits the shareholder page. If both the shareholder id and the family name are filled, it
 * shows the progress dialog and sends them to checkLoginShareholderId, with
 * ShareHolderCheckCallback handling the reply. If either field is empty, it only shows the
 * empty-fields toast.
 */
package app.login.handlers;

import static app.utils.text.EditTextUtils.isEmpty;

import android.view.View;
import android.widget.Toast;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.fragments.ShareHolderFragment;

/**
 * Listener for shareholder id submission
 **/
public final class ShareHolderSubmitListener implements View.OnClickListener {

    private final ShareHolderFragment fragment;

    public ShareHolderSubmitListener(final ShareHolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // Both fields must hold text. isEmpty counts spaces as text, so input made only of spaces
        // still goes to the server.
        if (!isEmpty(fragment.shareHolderField) && !isEmpty(fragment.familyNameField)) {
            ((LoginActivity) fragment.activity).progressDialog.show();
            final Client client = new Client();
            client.checkLoginShareholderId(fragment.shareHolderField.getText()
                                                   .toString(), fragment.familyNameField.getText()
                                                   .toString())
                    .enqueue(new ShareHolderCheckCallback(fragment));

        } else {
            Toast.makeText(fragment.context,
                           fragment.context.getResources()
                                   .getString(R.string.empty_fields),
                           Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
