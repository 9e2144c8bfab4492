package app.ui.listeners;

import net.drarimex.vote.activities.PDFViewActivity;

import d.b.b_2;

public class PdfViewCallback implements b_2 {
    public final PDFViewActivity activity;
    public final String url;

    /**
     * Holds the viewer activity and the document url.
     */
    public PdfViewCallback(PDFViewActivity pDFViewActivity, String str, String str2) {
        this.activity = pDFViewActivity;
        this.url = str;
    }
}
