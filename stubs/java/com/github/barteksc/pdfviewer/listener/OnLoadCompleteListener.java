// Stand-in for the load-complete listener of com.github.barteksc:android-pdf-viewer (not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /**
     * The document was opened; nbPages is its page count.
     */
    void loadComplete(int nbPages);
}
