/*
 * Handles the reply to a check of shareholder id and family name. A successful reply whose first
 * row has an id stores that id under the "clientId" preference, where ResetConfirmListener reads
 * it, and shows a ResetPasswordFragment built with (true, false). Any other reply, or a transport
 * failure, shows the generic error when UiUtils.checkConnection returns true. The progress dialog
 * is dismissed first in every case.
 */
package app.login.handlers;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckAuthenticationCodeResponse;
import net.drarimex.vote.fragments.ResetPasswordFragment;
import net.drarimex.vote.fragments.ShareHolderFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for checking the shareholder id
 **/
public class ShareHolderCheckCallback implements Callback<CheckAuthenticationCodeResponse> {

    private final ShareHolderFragment fragment;

    public ShareHolderCheckCallback(final ShareHolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Call<CheckAuthenticationCodeResponse> call,
                           final Response<CheckAuthenticationCodeResponse> response) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        // Only a non-null id counts. A row with a null id falls through to the generic-error
        // branch, and no new page is shown.
        if (response.isSuccessful() && response.body() != null && response.body()
                .getTable() != null && !response.body()
                .getTable()
                .isEmpty() && response.body()
                .getTable()
                .get(0)
                .getId() != null) {
            // Keep the id as the client id for the sign-up with a new password
            UiUtils.saveObjectToPreferences("clientId", response.body()
                    .getTable()
                    .get(0)
                    .getId());
            ((LoginActivity) fragment.activity).showFragment(new ResetPasswordFragment(true, false));
        } else if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }

    @Override
    public void onFailure(final Call<CheckAuthenticationCodeResponse> call, final Throwable t) {
        ((LoginActivity) fragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(fragment.context)) {
            UiUtils.showGenericError(fragment.context);
        }
    }
}
