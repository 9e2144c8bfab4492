/*
 * Shows the shareholder form with a shareholder field, a family-name field and a submit button.
 * onCreateView inflates fragment_share_holder. onViewCreated then finds the views and gives a
 * listener to each of the two layouts and to the button. Each listener gets this fragment and
 * works through its public fields, so renaming or removing a field here also affects those
 * listeners.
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

import app.login.handlers.FamilyNameClickListener;
import app.login.handlers.ShareHolderClickListener;
import app.login.handlers.ShareHolderSubmitListener;

import net.drarimex.vote.R;

public class ShareHolderFragment extends Fragment {
    public Context context;
    public Activity activity;
    public EditText shareHolderField;
    public EditText familyNameField;
    public LinearLayout shareHolderLayout;
    public LinearLayout familyNameLayout;
    public Button submitButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getContext();
        activity = getActivity();
        shareHolderField = view.findViewById(R.id.share_holder_et);
        familyNameField = view.findViewById(R.id.family_name_et);
        shareHolderLayout = view.findViewById(R.id.ll_share_holder);
        familyNameLayout = view.findViewById(R.id.ll_family_name);
        submitButton = view.findViewById(R.id.btn_submit);

        // Listeners are attached to the surrounding layouts, not to the EditText fields, so a tap
        // anywhere in a row reaches the listener.
        shareHolderLayout.setOnClickListener(new ShareHolderClickListener(this));
        familyNameLayout.setOnClickListener(new FamilyNameClickListener(this));
        submitButton.setOnClickListener(new ShareHolderSubmitListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_holder, container, false);
    }
}
