/*
 * Handles the server's reply to a submitted authentication code on the code page. Each reply first
 * dismisses the LoginActivity progress dialog that was shown before the request. It then takes one
 * branch. A successful reply with at least one table row logs in with that row's token through
 * TokenLoginHandler. A body with a non-empty error text shows that text as a short toast. Anything
 * else shows the generic error, but only when UiUtils.checkConnection returns true.
 */
package app.login.handlers;

import android.widget.Toast;

import app.ui.UiUtils;
import app.ui.listeners.AppActivity;
import auth.TokenLoginHandler;
import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.responses.CheckAuthenticationCodeResponse;
import net.drarimex.vote.fragments.CodeFragment;
import net.drarimex.vote.models.CheckAuthenticationCodeTable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for response for checking the authentication code
 **/
public class CodeCheckCallback implements Callback<CheckAuthenticationCodeResponse> {

    /**
     * Supplies the activity, context and entered e-mail used by both callbacks. The activity is
     * cast to LoginActivity for the dialog and to AppActivity on the success path, so it must
     * satisfy both casts.
     */
    private final CodeFragment codeFragment;

    public CodeCheckCallback(final CodeFragment codeFragment) {
        this.codeFragment = codeFragment;
    }

    @Override
    public void onResponse(final Call<CheckAuthenticationCodeResponse> call,
                           final Response<CheckAuthenticationCodeResponse> response) {
        ((LoginActivity) codeFragment.activity).progressDialog.dismiss();
        // Only the first row is read. The null and empty checks run before get(0), so a body
        // without rows never reaches it.
        if (response.isSuccessful() && response.body() != null && response.body()
                .getTable() != null && !response.body()
                .getTable()
                .isEmpty()) {
            // Code accepted: log in with the row's token
            final CheckAuthenticationCodeTable row = response.body()
                    .getTable()
                    .get(0);
            new TokenLoginHandler((AppActivity) codeFragment.activity, codeFragment.context)
                    .loginWithToken(codeFragment.email, row.getToken());

        } else if (response.body() != null && response.body().getError() != null && !response.body().getError().isEmpty()) {
            // The server's own error text is shown as sent. This branch is reached only when the
            // first branch fails, for example a body with an empty table but a non-empty error.
            Toast.makeText(codeFragment.context,
                           response.body().getError(),
                           Toast.LENGTH_SHORT)
                    .show();

        } else if (UiUtils.checkConnection(codeFragment.context)) {
            // When checkConnection returns false, nothing is shown at all.
            UiUtils.showGenericError(codeFragment.context);
        }
    }

    /**
     * Dismisses the dialog here as well, so it does not stay up after a transport failure.
     */
    @Override
    public void onFailure(final Call<CheckAuthenticationCodeResponse> call, final Throwable t) {
        ((LoginActivity) codeFragment.activity).progressDialog.dismiss();
        if (UiUtils.checkConnection(codeFragment.context)) {
            UiUtils.showGenericError(codeFragment.context);
        }
    }
}
