/*
 * Page-error listener that PdfViewCallback registers with the PDF viewer. Each failing page
 * produces its own toast, so several bad pages give several toasts.
 */
package app.ui.listeners;

import android.widget.Toast;

import net.drarimex.vote.activities.PDFViewActivity;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

public final class PdfErrorListener implements OnPageErrorListener {
    public final PDFViewActivity activity;

    public PdfErrorListener(PDFViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a short toast naming the failing page.
     */
    @Override
    public final void onPageError(int page, Throwable t) {
        Toast.makeText(this.activity.context, "Error at page: " + page, Toast.LENGTH_SHORT).show();
    }
}
