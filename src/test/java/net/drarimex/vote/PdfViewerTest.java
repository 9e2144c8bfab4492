/*
 * Drives the PDF flow end to end. A WebContentFragment in a bare FragmentActivity hands a .pdf
 * link to MainWebViewClient. The intent that client starts is replayed into PDFViewActivity. The
 * test then checks the downloaded file, the page count and the logged outline. Two more launches
 * through open cover a missing file and a link on the backend host, each judged only by the toast
 * it leaves.
 */
package net.drarimex.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.login.handlers.MainWebViewClient;

import java.io.File;

import net.drarimex.vote.activities.PDFViewActivity;
import net.drarimex.vote.fragments.WebContentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PdfViewerTest extends AppTestBase {
    static final String DOCS = "https://vote.example/docs/";

    @Test
    public void aPdfLinkDownloadsAndShowsTheDocument() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        WebContentFragment page = new WebContentFragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "web").commitNow();
        // A true result means the client handles the link itself rather than letting the view load
        // it, which here starts the viewer.
        assertTrue(new MainWebViewClient(page).shouldOverrideUrlLoading(null, request(DOCS + "agenda.pdf")));
        Intent intent = nextStarted(host);
        assertEquals(PDFViewActivity.class.getName(), intent.getComponent().getClassName());

        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        // The title reads "current / total", so waiting for "1 / 3" shows that page one of three
        // is on screen before the file and page count are checked.
        await(() -> viewer.getTitle().toString().equals("1 / 3"));
        File file = new File(viewer.getStorageDirectory(viewer), "myFile.pdf");
        assertTrue(file.length() > 0);
        assertEquals(3, viewer.pdfView.getPageCount());
        // The outline is logged under PDFViewActivity.TAG with page numbers counted from 0, so
        // Resolutions at p 2 is the third of three pages.
        String log = ShadowLog.getLogsForTag(PDFViewActivity.TAG).toString();
        assertTrue(log.contains("- Agenda, p 0") && log.contains("- Resolutions, p 2"));

        // The missing x.pdf leaves no myFile.pdf behind and ends with a toast carrying the HTTP
        // 404 status.
        open(DOCS + "x.pdf");
        assertFalse(file.exists());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error downloading the file: HTTP 404"));

        // A link on the backend host ends with the "Error at page: 0" toast instead of a download
        // error.
        open("http://vote-backend.example/vote/page.pdf");
        await(() -> ShadowToast.getTextOfLatestToast().equals("Error at page: 0"));
    }

    /**
     * Starts the viewer straight from a "pdf_url" extra, bypassing the web client, for cases where
     * only the outcome matters.
     */
    static void open(String url) {
        Robolectric.buildActivity(PDFViewActivity.class, new Intent().putExtra("pdf_url", url)).setup();
    }
}
