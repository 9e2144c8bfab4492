package app.ui.listeners;

import android.widget.Toast;

import net.drarimex.vote.activities.PDFViewActivity;

import d.c.a.a.i.e_2;

public final class PdfErrorListener implements e_2 {
    public final PDFViewActivity activity;

    public PdfErrorListener(PDFViewActivity pDFViewActivity) {
        this.activity = pDFViewActivity;
    }

    /**
     * Shows a short toast naming the failing page; duration 0 is Toast.LENGTH_SHORT.
     */
    @Override
    public final void g(int i, Throwable th) {
        Toast.makeText(this.activity.context, "Error at page: " + i, 0).show();
    }
}
