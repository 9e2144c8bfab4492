// Stand-in for the download listener of PRDownloader (not served).
package d.b;

public interface b_2 {

    /**
     * The file was written completely. Called on the main thread.
     */
    void a();

    /**
     * The download failed (bad url, HTTP status not 2xx, I/O error). Called on the main thread.
     */
    void b(Exception e);
}
