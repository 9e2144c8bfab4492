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
import java.net.URLConnection;

public class c_2 implements Runnable {
    public static final int MAX_REDIRECTS = 5;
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
     * Fetches request.b (following up to MAX_REDIRECTS redirects, also between http and https) into
     * request.c/request.d_5, creating the directory. The body goes to a ".temp" file first, renamed
     * when complete. Throws on a bad url, a status that is not 2xx, or an I/O error.
     */
    public static File download(a_2 request) throws IOException {
        URL url = new URL(request.b);
        HttpURLConnection connection = null;
        try {
            for (int redirects = 0; ; redirects++) {
                URLConnection opened = url.openConnection();
                if (!(opened instanceof HttpURLConnection)) {
                    throw new IOException("Not an http(s) url: " + url);
                }
                connection = (HttpURLConnection) opened;
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setInstanceFollowRedirects(false);
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (status >= 300 && status < 400 && location != null && redirects < MAX_REDIRECTS) {
                    connection.disconnect();
                    url = new URL(url, location);
                    continue;
                }
                if (status < 200 || status > 299) {
                    throw new IOException("HTTP " + status + " for " + url);
                }
                break;
            }
            File dir = new File(request.c);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File file = new File(dir, request.d_5);
            File temp = new File(dir, request.d_5 + ".temp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                temp.delete();
                throw e;
            }
            file.delete();
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("Cannot write " + file);
            }
            return file;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
