/*
 * Handles the reply to a fresh login/password check sent from the code page. A reply whose first
 * row carries a non-empty token stores that token under the "token" preference and leaves the page
 * as it is. Any other reply, or a transport failure, shows the generic error when
 * UiUtils.checkConnection returns true. The progress dialog is dismissed first in every case.
 */
package app.login.handlers;

import app.ui.UiUtils;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckLoginPassResponse;
import net.drarimex.vote.fragments.CodeFragment;
import net.drarimex.vote.models.CheckLoginPassTable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for asking a new code: keeps the new token, stays on the code page
 **/
public class CodeLoginPassCallback implements Callback<CheckLoginPassResponse> {

    private final CodeFragment codeFragment;

    public CodeLoginPassCallback(final CodeFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    @Override
    public void onResponse(final Call<CheckLoginPassResponse> call, final Response<CheckLoginPassResponse> response) {
        ((LoginActivity) codeFragment.activity).progressDialog.dismiss();
        // Checks the body, the table, the table's emptiness and the first row's token in that
        // order. Each get(0) is therefore reached only once the table has a row.
        if (response.isSuccessful() && response.body() != null && response.body()
                .getTable() != null && !response.body()
                .getTable()
                .isEmpty() && response.body()
                .getTable()
                .get(0)
                .getToken() != null && !response.body()
                .getTable()
                .get(0)
                .getToken()
                .isEmpty()) {
            final CheckLoginPassTable checkLoginPassTable = response.body()
                    .getTable()
                    .get(0);
            // Overwrites any token saved earlier under the same key. Nothing else on the page
            // changes.
            UiUtils.saveObjectToPreferences("token", checkLoginPassTable.getToken());

        } else if (UiUtils.checkConnection(codeFragment.context)) {
            UiUtils.showGenericError(codeFragment.context);
        }
    }

    @Override
    public void onFailure(final Call<CheckLoginPassResponse> call, final Throwable t) {
        ((LoginActivity) codeFragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(codeFragment.context)) {
            UiUtils.showGenericError(codeFragment.context);
        }
    }
}
