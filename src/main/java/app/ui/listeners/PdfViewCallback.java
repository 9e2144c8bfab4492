package app.ui.listeners;

import android.widget.Toast;

import net.drarimex.vote.activities.PDFViewActivity;

import d.b.b_2;

import java.io.File;

public class PdfViewCallback implements b_2 {
    public final PDFViewActivity activity;
    public final String url;
    public final String fileName;

    /**
     * Holds the viewer activity, the storage directory (kept as url) and the downloaded file's name.
     */
    public PdfViewCallback(PDFViewActivity pDFViewActivity, String str, String str2) {
        this.activity = pDFViewActivity;
        this.url = str;
        this.fileName = str2;
    }

    /**
     * Download complete: loads the file into the activity's pdfView, the activity listening for
     * page changes and load, PdfErrorListener for page errors.
     */
    @Override
    public void a() {
        activity.pdfView.fromFile(new File(url, fileName))
                .onPageChange(activity)
                .onLoad(activity)
                .onPageError(new PdfErrorListener(activity))
                .load();
    }

    /**
     * Download error: a short toast with the cause.
     */
    @Override
    public void b(Exception e) {
        Toast.makeText(activity, "Error downloading the file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
