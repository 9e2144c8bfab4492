// Stand-in for the download request queue of PRDownloader (not served).
package d.b.f;

import d.b.g.a_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class b_2 {
    private static final b_2 instance = new b_2();

    /**
     * Requests by id, from queueing until their download ends.
     */
    public final Map<Integer, a_2> b = new ConcurrentHashMap<>();
    /**
     * Sequence counter of queued requests.
     */
    public final AtomicInteger c = new AtomicInteger();

    public static b_2 a() {
        return instance;
    }
}
