/*
 * Shows the password-reset screen with token, email, password and confirm-password inputs and a
 * confirm button. The two-argument constructor sets tokenHidden and resetMode. onViewCreated uses
 * tokenHidden to show or remove the token section and leaves resetMode for code that holds the
 * fragment. Each layout and the button get a listener that receives this fragment, and the email
 * comes from the "email_copy" preference and is locked against editing.
 */
package net.drarimex.vote.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.login.handlers.ConfirmPasswordClickListener;
import app.login.handlers.ResetConfirmListener;
import app.login.handlers.ResetEmailClickListener;
import app.login.handlers.ResetPasswordClickListener;
import app.login.handlers.TokenClickListener;

import app.ui.UiUtils;

import net.drarimex.vote.R;

public class ResetPasswordFragment extends Fragment {
    public Context context;
    public Activity activity;
    public LinearLayout tokenContentLayout;
    public LinearLayout tokenLayout;
    public LinearLayout emailLayout;
    public LinearLayout passwordLayout;
    public LinearLayout confirmPasswordLayout;
    public EditText tokenField;
    public EditText emailField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public Button confirmButton;

    public String savedEmail;

    /**
     * resetMode is not read in this class; the listeners that are given this fragment can read it.
     */
    public boolean resetMode;
    public boolean tokenHidden;

    /**
     * The no-argument constructor leaves both flags false, so the token section is shown.
     */
    public ResetPasswordFragment() {
    }

    public ResetPasswordFragment(boolean tokenHidden, boolean resetMode) {
        this.tokenHidden = tokenHidden;
        this.resetMode = resetMode;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();

        tokenField = view.findViewById(R.id.token_et);
        emailField = view.findViewById(R.id.email_et);
        passwordField = view.findViewById(R.id.password_et);
        confirmPasswordField = view.findViewById(R.id.confirm_password_et);

        tokenContentLayout = view.findViewById(R.id.ll_token_content);
        tokenLayout = view.findViewById(R.id.ll_token);
        emailLayout = view.findViewById(R.id.ll_email);
        passwordLayout = view.findViewById(R.id.ll_password);
        confirmPasswordLayout = view.findViewById(R.id.ll_confirm_password);

        // Only the VISIBLE case is set here; the assignment at the end of onViewCreated decides
        // the final state either way.
        if (!tokenHidden) tokenContentLayout.setVisibility(View.VISIBLE);

        confirmButton = view.findViewById(R.id.btn_confirm);
        emailLayout.setOnClickListener(new ResetEmailClickListener(this));
        tokenLayout.setOnClickListener(new TokenClickListener(this));
        passwordLayout.setOnClickListener(new ResetPasswordClickListener(this));
        confirmPasswordLayout.setOnClickListener(new ConfirmPasswordClickListener(this));
        confirmButton.setOnClickListener(new ResetConfirmListener(this));

        // The address comes from the same "email_copy" preference the password screen reads, so
        // both screens show the same email.
        savedEmail = UiUtils.getPreference("email_copy", String.class);
        emailField.setText(savedEmail);
        emailField.setEnabled(false);

        // Final visibility of the token section: with tokenHidden true it is GONE and takes no
        // layout space; with false it is VISIBLE.
        tokenContentLayout.setVisibility(tokenHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }
}
