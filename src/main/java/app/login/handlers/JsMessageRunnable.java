package app.login.handlers;

import org.json.JSONObject;

import net.drarimex.vote.fragments.WebContentFragment;

/**
 * Runs on the UI thread: hands the user's random id back to the page
 **/
public final class JsMessageRunnable implements Runnable {

    private final WebContentFragment.AppInterface appInterface;
    private final String script;

    public JsMessageRunnable(final WebContentFragment.AppInterface appInterface, final String script) {
        this.appInterface = appInterface;
        this.script = script;
    }

    @Override
    public final void run() {
        appInterface.fragment.mainWebView.evaluateJavascript("window.postMessage(" + JSONObject.quote(script) + ", '*')", null);
    }
}
