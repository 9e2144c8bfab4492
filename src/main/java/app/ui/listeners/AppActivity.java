package app.ui.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dialog.LoadingDialog;

public class AppActivity extends AppCompatActivity {
    public LoadingDialog progressDialog;

    /**
     * progressDialog is created after super.onCreate and stays null until then.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.progressDialog = new LoadingDialog(this);
    }
}
