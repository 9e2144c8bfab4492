// Stand-in for the page-error listener of com.github.barteksc:android-pdf-viewer (not served).
package d.c.a.a.i;

public interface e_2 {

    /**
     * A page (0-based) could not be loaded. The stand-in also reports a document that cannot be
     * opened at all as page 0.
     */
    void g(int page, Throwable t);
}
