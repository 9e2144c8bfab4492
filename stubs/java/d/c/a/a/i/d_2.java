// Stand-in for the page-change listener of com.github.barteksc:android-pdf-viewer (not served).
package d.c.a.a.i;

public interface d_2 {

    /**
     * The current page (0-based) changed; pageCount is the document's page count.
     */
    void b(int page, int pageCount);
}
