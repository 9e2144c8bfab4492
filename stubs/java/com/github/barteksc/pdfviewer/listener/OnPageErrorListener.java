// Stand-in for the page-error listener of com.github.barteksc:android-pdf-viewer (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {

    /**
     * A page (0-based) could not be loaded. The stand-in also reports a document that cannot be
     * opened at all as page 0.
     */
    void onPageError(int page, Throwable t);
}
