// Stand-in for the load-complete listener of com.github.barteksc:android-pdf-viewer (not served).
package d.c.a.a.i;

public interface c_2 {

    /**
     * The document was opened; nbPages is its page count.
     */
    void a(int nbPages);
}
