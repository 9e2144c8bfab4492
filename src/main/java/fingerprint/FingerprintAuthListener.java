/*
 * Handles results from the older FingerprintManager authentication. Help and failure events show
 * long toasts so the user can try again. A success hides the fingerprint dialog views in the
 * activity layout, when both are present. It then reads the saved email and token copy from
 * preferences and starts a token login through a new TokenLoginHandler, whose LoginCallback moves
 * on to the main screen or back to login.
 */
package fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ui.UiUtils;
import app.ui.listeners.AppActivity;

import auth.TokenLoginHandler;

import dialog.LoadingDialog;

import net.drarimex.vote.R;

public class FingerprintAuthListener extends FingerprintManager.AuthenticationCallback {

    public Context context;
    public AppActivity activity;

    public CancellationSignal cancelSignal;

    public FingerprintAuthListener(Context context, AppActivity activity) {

        this.context = context;
        this.activity = activity;
        Dialog progressDialogFp = new LoadingDialog(this.context);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        // The system's help text is appended directly after the localized prefix, with no
        // separator added here.
        Toast.makeText(this.context, this.context.getString(R.string.auth_help) + helpString, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationFailed() {

        Toast.makeText(context, R.string.auth_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        Toast.makeText(context, R.string.auth_succeed, Toast.LENGTH_LONG).show();
        LinearLayout dialogContent = this.activity.findViewById(R.id.dialog_fingerprint_content);
        View dialogShadow = this.activity.findViewById(R.id.shadow_fp_dialog_view);
        // Either view may be missing from the current activity's layout. Both must be found before
        // either is hidden, so a partial layout leaves both visible.
        if(dialogContent!=null && dialogShadow!=null)
        {
            dialogContent.setVisibility(View.GONE);
            dialogShadow.setVisibility(View.GONE);
        }
        // A fresh handler is built for each success. It shows this activity's progress dialog
        // while LoginCallback waits for the server.
        TokenLoginHandler loginHandler = new TokenLoginHandler(this.activity, this.context);
        String token = UiUtils.getPreference("token_copy", String.class);
        String email = UiUtils.getPreference("email", String.class);
        loginHandler.loginWithToken(email, token);
    }
}
