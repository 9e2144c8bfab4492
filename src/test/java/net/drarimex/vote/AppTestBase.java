package net.drarimex.vote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.drarimex.vote.client.Client;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend), started once per
 * JVM, and plays the user's and the network's part.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * File shared with the backend process, one line per message in the form to=EMAIL kind=KIND
     * value=VALUE; mail parses it.
     */
    public static final File OUTBOX = new File("target/outbox.txt");

    @BeforeClass
    public static void startBackend() throws Exception {
        // The system property marks a backend started earlier in this JVM. The port probe covers
        // one started outside it. Either case prevents a second process from being launched.
        if (System.getProperty("vote.backend") != null || listening()) {
            return;
        }
        // Uses the java command's single-file source launcher. Stderr is merged into stdout, so
        // the ready line and any error output come through one stream.
        Process server = new ProcessBuilder("java", "stubs/backend/VoteBackend.java", OUTBOX.getPath())
                .redirectErrorStream(true).start();
        // Destroys the process only when the JVM exits, so later test classes reuse it.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the backend prints ready. A closed stream yields null, and fail then throws
        // instead of looping forever.
        for (String line = out.readLine(); !"ready".equals(line); line = out.readLine()) {
            if (line == null) {
                fail("the backend stand-in did not start");
            }
        }
        // Set only after the ready line was read.
        System.setProperty("vote.backend", "started");
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Uses a 200 ms connect timeout. Any exception, whether refused or timed out, counts
            // as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Tells the app's network callbacks that a network is there. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Calls onAvailable on each callback registered so far, with a new network of id 1.
            // Callbacks registered later are not told.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive. */
    public static void await(BooleanSupplier condition) {
        // Allows 20 s of wall-clock time. Each round idles the main looper, tests the condition,
        // then sleeps 20 ms so background network threads can deliver replies.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption surfaces as a test error.
                throw new AssertionError(e);
            }
        }
    }

    /** The newest value the backend stand-in "mailed" to the address, or null. */
    public static String mail(String email, String kind) throws Exception {
        // The " value=" part ends the prefix, so kind=code does not match a line whose kind is
        // longer, and the address must match exactly up to its trailing space.
        String prefix = "to=" + email + " kind=" + kind + " value=";
        String value = null;
        if (OUTBOX.exists()) {
            List<String> lines = Files.readAllLines(OUTBOX.toPath());
            for (String line : lines) {
                // Later lines overwrite value, so the newest match wins. For example, two code
                // lines for one address return the second line's value.
                if (line.startsWith(prefix)) {
                    value = line.substring(prefix.length());
                }
            }
        }
        return value;
    }

    /** Signs in through the backend with password and mailed code, as the login pages do; the session token. */
    public static String sessionToken(String email, String password) throws Exception {
        Client client = new Client();
        // The first call's token is passed to the code check together with the code read from the
        // outbox. A missing body or row makes this line throw.
        String pre = client.checkLoginPass(email, password).execute().body().getTable().get(0).getToken();
        return client.checkAuthenticationCode(email, pre, mail(email, "code")).execute().body().getTable().get(0).getToken();
    }

    /** A web view's request for the URL. */
    public static WebResourceRequest request(String url) {
        // Every proxy method returns the parsed Uri, so only getUrl gives a usable answer. Any
        // method with another return type throws ClassCastException.
        return (WebResourceRequest) Proxy.newProxyInstance(AppTestBase.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    public static Intent nextStarted(Activity activity) {
        // Removes the intent from the shadow's queue, so successive calls return successive
        // intents and then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the newest dialog shown, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks up android.R.id.message, the text view AlertDialog uses for its message. A dialog
        // without that view gives null.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static void click(View view) {
        // Idling before the click lets pending UI work settle; idling after runs what the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
