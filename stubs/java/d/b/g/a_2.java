// Stand-in for the download request of PRDownloader (not served).
package d.b.g;

import d.b.b_2;

public class a_2 {
    public static final int QUEUED = 1;
    public static final int RUNNING = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;

    public String b;
    public String c;
    public String d_5;
    public b_2 k;
    public int l;
    /**
     * Status: 0 new, then QUEUED, RUNNING, and COMPLETED or FAILED.
     */
    public volatile int m;
    public int e;

    /**
     * Copies url (b), directory (c) and file name (d_5) from the builder.
     */
    public a_2(d_2 builder) {
        this.b = builder.a;
        this.c = builder.b;
        this.d_5 = builder.c;
    }
}
