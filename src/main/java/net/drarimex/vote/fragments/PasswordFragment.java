/*
 * Shows the password step of login. onCreateView inflates fragment_password, and onViewCreated
 * finds the email and password fields, their layouts, the submit button and the forgot-password
 * link. It attaches a listener to each of them, passing this fragment so the listener can read the
 * fragment's public fields. The email field is filled from the stored "email_copy" preference and
 * locked, so only the password is typed on this screen.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.login.handlers.ForgotPasswordListener;
import app.login.handlers.PasswordEmailClickListener;
import app.login.handlers.PasswordLayoutClickListener;
import app.login.handlers.PasswordLoginListener;

import app.ui.UiUtils;

import net.drarimex.vote.R;

public class PasswordFragment extends Fragment {
    public Context context;
    public Activity activity;
    public LinearLayout emailLayout;
    public LinearLayout passwordLayout;
    public EditText emailField;
    public EditText passwordField;
    public Button submitButton;
    public TextView forgotPasswordLink;

    /**
     * Holds the address read from preferences, kept so the listeners can use it without reading
     * the locked field.
     */
    public String savedEmail;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        emailField = view.findViewById(R.id.email_et);
        passwordField = view.findViewById(R.id.password_et);
        submitButton = view.findViewById(R.id.btn_submit);
        forgotPasswordLink = view.findViewById(R.id.tv_click_forgot_password);
        emailLayout = view.findViewById(R.id.ll_email);
        passwordLayout = view.findViewById(R.id.ll_password);

        emailLayout.setOnClickListener(new PasswordEmailClickListener(this));
        passwordLayout.setOnClickListener(new PasswordLayoutClickListener(this));
        submitButton.setOnClickListener(new PasswordLoginListener(this));
        forgotPasswordLink.setOnClickListener(new ForgotPasswordListener(this));

        // The preference is read after the listeners are attached but within the same call, so
        // savedEmail and the field text are already set before any click can reach a listener.
        savedEmail = UiUtils.getPreference("email_copy", String.class);
        emailField.setText(savedEmail);
        // Disabling the field stops the user from editing the address, so the login uses the
        // stored email.
        emailField.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }
}
