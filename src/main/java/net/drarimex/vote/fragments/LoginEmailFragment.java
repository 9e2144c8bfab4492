/*
 * Runs the email step of login. It inflates fragment_login_email, finds its views, decides whether
 * to show the biometric login icon, and wires a listener to each control. Every listener is given
 * this fragment, so it can reach the fragment's public view fields and loginManager. Biometric
 * support is read from BiometricManager on Android Q and later and from FingerprintManagerCompat
 * below that. The pre-Q result is mapped onto BiometricManager codes, so one set of checks serves
 * both.
 */
package net.drarimex.vote.fragments;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.Fragment;

import app.login.handlers.BiometricLoginListener;
import app.login.handlers.CheckEnableListener;
import app.login.handlers.EmailFocusListener;
import app.login.handlers.EmailNextListener;
import app.login.handlers.NewPasswordClickListener;
import auth.BiometricHelper;

import net.drarimex.vote.R;
import net.drarimex.vote.activities.LoginActivity;

public class LoginEmailFragment extends Fragment {
    /**
     * Starting value for authStatus. The code overwrites it before any comparison, so the value
     * itself is never tested.
     */
    public static final int STATE_NONE = 0;

    public Context context;
    public Activity activity;
    public LinearLayout emailLayout;
    public AppCompatCheckBox termsCheckBox;
    public EditText emailField;
    public Button validateButton;
    public TextView newPasswordLink;
    public TextView termsText;
    public BiometricHelper loginManager;
    public ImageView biometricLoginIcon;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        context = getContext();
        activity = getActivity();
        emailField = view.findViewById(R.id.email_et);
        termsCheckBox = view.findViewById(R.id.cb_terms_conditions);
        validateButton = view.findViewById(R.id.btn_validate);
        newPasswordLink = view.findViewById(R.id.tv_new_password);
        termsText = view.findViewById(R.id.tv_terms_conditions);
        emailLayout = view.findViewById(R.id.ll_email);
        biometricLoginIcon = view.findViewById(R.id.biometric_login_iv);

        int authStatus = STATE_NONE;

        // Below Android Q the fingerprint manager stands in for the biometric manager.
        BiometricManager biometricManager = null;
        FingerprintManagerCompat biometricManagerCompat = null;
        // Only one of the two managers is created. The later calls that dereference them are
        // guarded by the same version test, so the null one is never touched; keep those checks
        // paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            biometricManager = context.getSystemService(BiometricManager.class);
        }else{
            biometricManagerCompat = FingerprintManagerCompat.from(context);
        }

        int biometricStatus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            biometricStatus = biometricManager.canAuthenticate();
        }else{
            // Maps fingerprint state onto BiometricManager codes: no sensor gives NO_HARDWARE, a
            // sensor with enrolled fingerprints gives SUCCESS, and a sensor without them gives
            // NONE_ENROLLED. This path never produces HW_UNAVAILABLE.
            biometricStatus = !biometricManagerCompat.isHardwareDetected() ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE :
                    biometricManagerCompat.hasEnrolledFingerprints() ? BiometricManager.BIOMETRIC_SUCCESS :
                            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        }

        // The icon is hidden for HW_UNAVAILABLE here and for NO_HARDWARE below, while SUCCESS and
        // NONE_ENROLLED leave it visible. For example, a pre-Q phone with a sensor but no enrolled
        // fingerprint maps to NONE_ENROLLED, so the icon stays shown.
        if (biometricStatus != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                // Repeats the same query, so authStatus normally equals biometricStatus. It
                // differs only if the device state changes between the two calls.
                authStatus = biometricManager.canAuthenticate();
            }else{
                authStatus = !biometricManagerCompat.isHardwareDetected() ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE :
                        biometricManagerCompat.hasEnrolledFingerprints() ? BiometricManager.BIOMETRIC_SUCCESS :
                                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
            }

            if (authStatus == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE){
                biometricLoginIcon.setVisibility(View.INVISIBLE);
            }
        }else{
            biometricLoginIcon.setVisibility(View.INVISIBLE);
        }

        // LinkMovementMethod makes links inside the terms text respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        emailLayout.setOnClickListener(new EmailFocusListener(this));
        newPasswordLink.setOnClickListener(new NewPasswordClickListener(this));
        termsCheckBox.setOnCheckedChangeListener(new CheckEnableListener(this));
        validateButton.setOnClickListener(new EmailNextListener(this));
        biometricLoginIcon.setOnClickListener(new BiometricLoginListener(this));

        // The cast requires the host activity to be a LoginActivity; any other host throws
        // ClassCastException when the view is created.
        loginManager = new BiometricHelper((LoginActivity)activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_email, container, false);
    }
}
