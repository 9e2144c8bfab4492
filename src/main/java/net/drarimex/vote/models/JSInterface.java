package net.drarimex.vote.models;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * Lets page scripts show a native toast: a WebView that registers this object can call showToast,
 * which hands the work to the UI thread.
 */
public class JSInterface {

    private Activity context;
    public JSInterface(Activity context){
        this.context=context;
    }

    @JavascriptInterface
    public void showToast(final String toast){
        // Script calls do not arrive on the UI thread, and a Toast must be shown from that thread,
        // so the call is posted to it.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Reached JS: " + toast, Toast.LENGTH_LONG).show();
            }
        });
    }
}
