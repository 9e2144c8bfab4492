package net.drarimex.vote.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ui.listeners.FinishDialogListener;
import app.ui.listeners.LoginRedirectTask;

import b.b.c.f_2;
import b.b.c.g_2;

import net.drarimex.vote.R;

public class SplashScreenActivity extends g_2 {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;

        boolean dialogRoot = false;

        /** rooted devices are not allowed to continue **/
        dialogRoot = d.d.b.h.e.k.g_2.s( this );
        if( dialogRoot ){
            f_2.a_2 builder= new f_2.a_2( this );
            builder.e( R.string.root_enabled );
            builder.b( R.string.root_not_allowed );
            builder.a.k = false;
            builder.d( R.string.ok , new FinishDialogListener( this ) );
            builder.a().show();
        }

        // Runs only when the check is false. The one-second delay keeps the splash screen visible
        // before the redirect.
        if( !dialogRoot ) new Handler( Looper.getMainLooper() ).postDelayed( new LoginRedirectTask( this ), 1000 );
        /** Redirect to the loginPage after the spashScreen **/
    }
}
