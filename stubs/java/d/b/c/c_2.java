// Stand-in for the executor supplier of PRDownloader (not served).
package d.b.c;

import java.util.concurrent.ExecutorService;

public interface c_2 {

    /**
     * The executor that runs downloads.
     */
    ExecutorService a();
}
