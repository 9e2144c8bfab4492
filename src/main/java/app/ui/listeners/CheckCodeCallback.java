/*
 * Checks the result of a code-check request and logs the user out of MainActivity unless the
 * session looks valid. A successful response with a non-empty table keeps the session. A failure,
 * or an error response, with no connection leaves it untouched.
 */
package app.ui.listeners;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.client.responses.CheckCodeResponse;

import app.ui.UiUtils;

public class CheckCodeCallback implements Callback<CheckCodeResponse> {
    public final MainActivity activity;

    public CheckCodeCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onResponse(Call<CheckCodeResponse> call, Response<CheckCodeResponse> response) {
        if (response.isSuccessful()) {
            CheckCodeResponse checkCodeResponse = response.body();
            if (checkCodeResponse != null && checkCodeResponse.getTable() != null && !checkCodeResponse.getTable().isEmpty()) {
                return;
            }
        } else if (!UiUtils.checkConnection(this.activity.context)) {
            return;
        }
        // Reached for a successful response whose body or table is null or empty, or for an error
        // response while a connection is present.
        MainActivity.logout(activity);
    }

    @Override
    public void onFailure(Call<CheckCodeResponse> call, Throwable t) {
        if (UiUtils.checkConnection(this.activity.context)) {
            MainActivity.logout(activity);
        }
    }
}
