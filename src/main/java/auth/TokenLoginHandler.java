/*
 * Starts a token login and provides the shared exit to the login screen. loginWithToken enqueues
 * the server check with a LoginCallback, which either opens the main screen or calls
 * redirectToLogin.
 */
package auth;

import android.content.Context;
import android.content.Intent;

import app.ui.listeners.AppActivity;

import net.drarimex.vote.activities.LoginActivity;
import net.drarimex.vote.client.Client;

public class TokenLoginHandler {

    public final Context context;
    public final AppActivity activity;

    public TokenLoginHandler(AppActivity activity, Context context) {

        this.context = context;
        this.activity = activity;
    }

    /**
     * Shows the activity's progress dialog first. LoginCallback handles every outcome of the
     * check.
     */
    public void loginWithToken(String email, String token) {
        this.activity.progressDialog.show();
        new Client().checkLoginWithToken(email, token).enqueue(new LoginCallback(this, false, email, token));
    }

    public static void redirectToLogin(TokenLoginHandler handler) {
        final Intent intent = new Intent(handler.context, LoginActivity.class);
        // The extra tells LoginActivity which error to show: errorGeneric when
        // NetworkStateCallback reports a connection, errorNetwork when it does not.
        // NetworkStateCallback.instance must already exist.
        intent.putExtra(NetworkStateCallback.instance.connected ? "errorGeneric" : "errorNetwork", true);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
