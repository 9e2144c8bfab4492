// Stand-in for the page-change listener of com.github.barteksc:android-pdf-viewer (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /**
     * The current page (0-based) changed; pageCount is the document's page count.
     */
    void onPageChanged(int page, int pageCount);
}
