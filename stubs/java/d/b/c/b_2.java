// Stand-in for the default executor supplier of PRDownloader (not served).
package d.b.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 implements c_2 {

    /**
     * Download threads are daemons, so a pending download never keeps the process alive.
     */
    public final ExecutorService b = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors() * 2 + 1, r -> {
                Thread thread = new Thread(r, "download");
                thread.setDaemon(true);
                return thread;
            });

    @Override
    public ExecutorService a() {
        return b;
    }
}
