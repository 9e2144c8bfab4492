// Stand-in for the core of PRDownloader (not served).
package d.b.c;

public class a_2 {
    private static final a_2 instance = new a_2();

    /**
     * The executor supplier; a b_2.
     */
    public final c_2 b = new b_2();

    public static a_2 a() {
        return instance;
    }
}
