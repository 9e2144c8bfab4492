/*
 * Shows the splash layout and then either blocks a rooted device with a dialog or, one second
 * later, runs LoginRedirectTask on the main thread.
 */
package net.drarimex.vote.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ui.listeners.FinishDialogListener;
import app.ui.listeners.LoginRedirectTask;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import net.drarimex.vote.R;

public class SplashScreenActivity extends AppCompatActivity {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;

        boolean dialogRoot = false;

        /** rooted devices are not allowed to continue **/
        dialogRoot = CommonUtils.isRooted();
        if( dialogRoot ){
            AlertDialog.Builder builder= new AlertDialog.Builder( this );
            builder.setTitle( R.string.root_enabled );
            builder.setMessage( R.string.root_not_allowed );
            builder.setCancelable( false );
            builder.setPositiveButton( R.string.ok , new FinishDialogListener( this ) );
            builder.create().show();
        }

        // Exactly one of the two paths runs, because the redirect is posted only when no dialog
        // was shown.
        if( !dialogRoot ) new Handler( Looper.getMainLooper() ).postDelayed( new LoginRedirectTask( this ), 1000 );
        /** Redirect to the loginPage after the spashScreen **/
    }
}
