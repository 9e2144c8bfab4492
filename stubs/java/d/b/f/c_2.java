// Stand-in for the download task of PRDownloader (not served): really downloads, with HttpURLConnection.
package d.b.f;

import android.os.Handler;
import android.os.Looper;

import d.b.g.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c_2 implements Runnable {
    public final a_2 a;

    public c_2(a_2 request) {
        this.a = request;
    }

    /**
     * Downloads, removes the request from the queue, then calls its listener on the main thread:
     * a() when the file is complete, b(e) on any failure.
     */
    @Override
    public void run() {
        Exception error = null;
        a.m = a_2.RUNNING;
        try {
            download(a);
        } catch (Exception e) {
            error = e;
        }
        b_2.a().b.remove(a.l);
        a.m = error == null ? a_2.COMPLETED : a_2.FAILED;
        final d.b.b_2 listener = a.k;
        if (listener != null) {
            final Exception e = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (e == null) {
                    listener.a();
                } else {
                    listener.b(e);
                }
            });
        }
    }

    /**
     * Fetches request.b into request.c/request.d_5, creating the directory. Throws on a bad url,
     * a status that is not 2xx, or an I/O error.
     */
    static void download(a_2 request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.b).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.b);
            }
            File dir = new File(request.c);
            dir.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(dir, request.d_5))) {
                in.transferTo(out);
            }
        } finally {
            connection.disconnect();
        }
    }
}
