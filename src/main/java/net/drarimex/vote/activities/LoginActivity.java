/*
 * Runs the login flow as pages swapped into one container: onCreate may show a network error
 * dialog, makes touches outside text fields hide the keyboard and opens the email page.
 * showFragment records the page in currentFragment as it replaces the container, and onBackPressed
 * reads that field to pick the previous page, so back navigation only tracks pages shown through
 * showFragment.
 */
package net.drarimex.vote.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.ui.UiUtils;
import app.ui.listeners.AppActivity;
import app.ui.listeners.HideKeyboardListener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.drarimex.vote.R;
import net.drarimex.vote.fragments.CodeFragment;
import net.drarimex.vote.fragments.LoginEmailFragment;
import net.drarimex.vote.fragments.PasswordFragment;
import net.drarimex.vote.fragments.ResetPasswordFragment;
import net.drarimex.vote.fragments.ShareHolderFragment;

public class LoginActivity extends AppActivity {
    
    public Fragment currentFragment;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Extras are checked for null before reading; the false default means a missing flag shows
        // no dialog.
        if ( getIntent().getExtras() != null && getIntent().getExtras().getBoolean("errorNetwork",false)){
            UiUtils.showErrorDialog(this, R.string.connection_issues, R.string.error_poor_connectivity);
        }
        FrameLayout fl = findViewById(R.id.fl_fragments);
        //Hide the keyboard when touching outside a text field
        setupKeyboard(findViewById(R.id.constraintLayout_login));
        //Load the first page
        showFragment(new LoginEmailFragment());
    }
    
    /**
     * Function to show a new page
     *
     * @param fragment The fragment to be load
     */
    public void showFragment(Fragment fragment) {
        // Set before the commit, which runs later, so currentFragment names the new page even
        // before it is attached.
        currentFragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Nothing is added to a back stack, so the back key reaches onBackPressed below instead of
        // popping fragments.
        transaction.replace(R.id.fl_fragments, fragment);
        transaction.commit();
    }
    
    @SuppressLint("ClickableViewAccessibility")
    public void setupKeyboard(View view) {
        // Text fields are skipped so tapping one still focuses it; every other view, containers
        // included, gets the hiding listener.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new HideKeyboardListener(this));
        }
        // Recurses depth-first through every descendant of the given view.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupKeyboard(innerView);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        Fragment fragment;
        // The email page is the first page, so back closes the activity there.
        if (currentFragment instanceof LoginEmailFragment) {
            finish();
        } else {
            if (currentFragment instanceof CodeFragment) {
                fragment = new PasswordFragment();
            } else if (currentFragment instanceof ResetPasswordFragment) {
                ResetPasswordFragment reset = (ResetPasswordFragment) currentFragment;
                // tokenHidden is checked first, so a reset page with both flags true goes back to
                // ShareHolderFragment.
                if (reset.tokenHidden) {
                    fragment = new ShareHolderFragment();
                } else if (reset.resetMode){
                    fragment = new LoginEmailFragment();
                } else {
                    fragment = new PasswordFragment();
                }
            } else {
                fragment = new LoginEmailFragment();
            }
            // A new instance is created each time, so the earlier page's entered state is not
            // restored.
            showFragment(fragment);
        }
    }
    
}
