package app.ui.listeners;

import android.widget.Toast;

import net.drarimex.vote.activities.PDFViewActivity;

import d.b.b_2;

import java.io.File;

public class PdfViewCallback implements b_2 {
    public final PDFViewActivity activity;
    public final String storageDirectory;
    public final String fileName;

    /**
     * Holds the viewer activity, the storage directory and the downloaded file's name.
     */
    public PdfViewCallback(PDFViewActivity activity, String storageDirectory, String fileName) {
        this.activity = activity;
        this.storageDirectory = storageDirectory;
        this.fileName = fileName;
    }

    /**
     * Download complete: loads the file into the activity's pdfView, the activity listening for
     * page changes and load, PdfErrorListener for page errors.
     */
    @Override
    public void a() {
        activity.pdfView.fromFile(new File(storageDirectory, fileName))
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
