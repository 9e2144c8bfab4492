/*
 * Shows the code-entry screen. onCreateView inflates fragment_code, then onViewCreated looks up
 * the code field, its layout and two buttons, and gives a listener to each. Each listener receives
 * this fragment itself, so it reads the fragment's public fields (context, activity, views, token,
 * email, password) rather than being passed values.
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

import app.login.handlers.CodeFocusListener;
import app.login.handlers.CodeSubmitListener;
import app.login.handlers.PasswordSubmitListener;

import net.drarimex.vote.R;

public class CodeFragment extends Fragment {
    /**
     * token, email and password are never assigned in this class, so whoever shows the fragment
     * has to fill them in before the listeners use them.
     */
    public String token;

    public Context context;
    public Activity activity;
    public LinearLayout codeLayout;
    public EditText codeField;
    public Button submitButton;
    public Button newCodeButton;

    public String email;
    public String password;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        context = getContext();
        activity = getActivity();

        codeField = view.findViewById(R.id.code_et);
        submitButton = view.findViewById(R.id.btn_submit);
        newCodeButton = view.findViewById(R.id.btn_new_code);
        codeLayout = view.findViewById(R.id.ll_code);

        codeLayout.setOnClickListener(new CodeFocusListener(this));
        submitButton.setOnClickListener(new CodeSubmitListener(this));
        // The new-code button reuses PasswordSubmitListener, so asking for a new code goes through
        // the same handler as submitting the password.
        newCodeButton.setOnClickListener(new PasswordSubmitListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code, container, false);
    }
}
