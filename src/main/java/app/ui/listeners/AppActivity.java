package app.ui.listeners;

import android.os.Bundle;

import b.b.c.g_2;

import dialog.LoadingDialog;

public class AppActivity extends g_2 {
    public LoadingDialog helper;

    /**
     * helper is created after super.onCreate and stays null until then.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.helper = new LoadingDialog(this);
    }
}
