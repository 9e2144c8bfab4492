package app.ui.listeners;

import k.b_2;
import k.d_2;
import k.x;

import net.drarimex.vote.activities.MainActivity;
import net.drarimex.vote.client.responses.CheckCodeResponse;

import app.ui.UiUtils;

public class CheckCodeCallback implements d_2<CheckCodeResponse> {
    public final MainActivity activity;

    public CheckCodeCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The session survives only a successful response with a non-empty table. A failed response
     * forces logout only while a connection exists; offline, the session stays.
     */
    @Override
    public void b(b_2<CheckCodeResponse> call, x<CheckCodeResponse> x) {
        if (x.a()) {
            CheckCodeResponse checkCodeResponse = x.b;
            if (checkCodeResponse != null && checkCodeResponse.getTable() != null && !checkCodeResponse.getTable().isEmpty()) {
                return;
            }
        } else if (!UiUtils.checkConnection(this.activity.context)) {
            return;
        }
        MainActivity.forceLogout(activity);
    }

    /**
     * A network failure logs out only when a connection exists.
     */
    @Override
    public void a(b_2<CheckCodeResponse> call, Throwable th) {
        if (UiUtils.checkConnection(this.activity.context)) {
            MainActivity.forceLogout(activity);
        }
    }
}
