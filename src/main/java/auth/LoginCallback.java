/*
 * Handles the server's reply to a token login check. A successful reply with a non-empty table
 * makes its first row the app's user. It saves that user, plus the email and token copy that the
 * biometric and fingerprint listeners read later. It then asks the server to store the UI language
 * and, whether that request succeeds or fails, opens MainActivity on the home page and finishes
 * the current activity. An HTTP error, an empty body or a network failure sends the user to
 * TokenLoginHandler.redirectToLogin.
 */
package auth;

import android.content.Intent;

import app.ui.UiUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.drarimex.vote.App;
import net.drarimex.vote.R;
import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.client.Client;
import net.drarimex.vote.client.DomainHelper;
import net.drarimex.vote.client.responses.CheckCodeResponse;

public class LoginCallback implements Callback<CheckCodeResponse> {

    public final TokenLoginHandler handler;
    /**
     * When true, the stored domain is cleared before the user is saved. TokenLoginHandler always
     * passes false.
     */
    public final boolean resetDomain;
    public final String email;
    public final String token;

    @Override
    public void onResponse(Call<CheckCodeResponse> call, Response<CheckCodeResponse> response) {
        if (response.isSuccessful()) {

            CheckCodeResponse checkCodeResponse = response.body();
            // A missing body or empty table counts as a rejected login, which also keeps get(0)
            // below from failing.
            if (checkCodeResponse == null || checkCodeResponse.getTable() == null ||
                    checkCodeResponse.getTable().isEmpty()) {
                TokenLoginHandler.redirectToLogin(this.handler);
                return;
            }
            if(resetDomain)
                DomainHelper.setDomain(null);
            //User login credentials are correct lead to home activity page and before that information
            //of user should be saved in the shared preferences.
            App.instance.user = checkCodeResponse.getTable().get(0);

            UiUtils.saveObjectToPreferences("user", App.instance.user);
            UiUtils.saveObjectToPreferences("email", App.instance.user.getEmail());
            UiUtils.saveObjectToPreferences("token_copy", App.instance.user.getToken());
            // Marks the session as started from a token rather than from a credentials login.
            UiUtils.saveObjectToPreferences("logged_with_credentials", false);

            // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, so
            // Back cannot return to the login screens.
            final Intent intent = new Intent(this.handler.context, MainActivity.class);
            intent.putExtra("URL", "https://vote.example/Home.html?token=".concat(App.instance.user.getToken()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //updating the view and moving to home page
            //update the user language in the DB
            new Client().updateLangOnDB(
                    this.email,
                    this.token,
                    this.handler.context.getString(R.string.lang_code)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LoginCallback.this.handler.activity.startActivity(intent);
                    LoginCallback.this.handler.activity.finish();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LoginCallback.this.handler.activity.startActivity(intent);
                    LoginCallback.this.handler.activity.finish();
                }
            });

        } else {
            TokenLoginHandler.redirectToLogin(this.handler);
        }
    }

    public LoginCallback(TokenLoginHandler handler, boolean resetDomain, String email, String token) {
        this.handler = handler;
        this.resetDomain = resetDomain;
        this.email = email;
        this.token = token;
    }

    @Override
    public void onFailure(Call<CheckCodeResponse> call, Throwable t) {
        TokenLoginHandler.redirectToLogin(this.handler);
    }
}
