/*
 * Downloads a PDF from the URL in the "pdf_url" extra into app storage, and logs outline, page and
 * error events from pdfView. onCreate first deletes any earlier copy under the same fixed file
 * name. It then builds a request with a PdfViewCallback that shares the same directory and name,
 * keys it by an MD5 of three request fields, and queues it.
 */
package net.drarimex.vote.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import app.pdf.model.DocumentState;
import app.ui.listeners.PdfViewCallback;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import net.drarimex.vote.R;

public class PDFViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    public static final String TAG = PDFViewActivity.class.getSimpleName();
    public PDFView pdfView;
    public String pdfUrl;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        context = this;

        pdfUrl = getIntent().getStringExtra( "pdf_url" );

        pdfView = findViewById(R.id.pdfView);
        String fileName = "myFile.pdf";
        String storageDirectory = getStorageDirectory( context );

        /** remove a previously downloaded file **/
        File file = new File( storageDirectory + File.separator + fileName );
        if( file.exists() ){
            file.delete();
        }

        d.b.g.d_2 requestBuilder = new d.b.g.d_2( pdfUrl, getStorageDirectory( context ), fileName );
        d.b.g.a_2 request = new d.b.g.a_2( requestBuilder );
        request.k = new PdfViewCallback( this, storageDirectory, fileName );

        /** the download id is derived from the MD5 of url, directory and file name **/
        String requestKey = request.b + File.separator + request.c + File.separator + request.d_5;
        byte[] digest;
        try {
            // MD5 and UTF-8 must be present on every Java platform, so these catches only turn
            // checked exceptions into unchecked ones.
            digest = MessageDigest.getInstance( "MD5" ).digest( requestKey.getBytes( "UTF-8" ) );
        } catch( NoSuchAlgorithmException e ){
            throw new RuntimeException( "NoSuchAlgorithmException", e );
        } catch( UnsupportedEncodingException e ){
            throw new RuntimeException( "UnsupportedEncodingException", e );
        }
        StringBuilder hex = new StringBuilder( digest.length * 2 );
        for( byte value : digest ){
            // Each byte is masked to 0 to 255 and written as two hex digits, with values below 16
            // padded, e.g. -1 gives "ff" and 10 gives "0a"; the 16-byte digest yields 32
            // characters.
            int unsigned = value & 0xff;
            if( unsigned < 16 ){
                hex.append( "0" );
            }
            hex.append( Integer.toHexString( unsigned ) );
        }
        // Only the int hashCode of the hex text is kept, in request.l, which then serves as the
        // map key below.
        request.l = hex.toString().hashCode();

        /** queue the request and start the download **/
        d.b.f.b_2 queue = d.b.f.b_2.a();
        // The request is stored under request.l before its task is submitted.
        queue.b.put( request.l, request );
        request.m = 1;
        request.e = queue.c.incrementAndGet();
        ( ( d.b.c.b_2 ) d.b.c.a_2.a().b ).b.submit( new d.b.f.c_2( request ) );
    }



    /**
     * When external storage is mounted, the first app-specific external directory is used;
     * otherwise the internal files directory is used. onCreate calls this both for deleting the
     * old file and for the download.
     */
    public final String getStorageDirectory( Context context ){

        /** get the external storage if there is an external storage **/
        String state = Environment.getExternalStorageState();
        File file = Environment.MEDIA_MOUNTED.equals( state )
                ? context.getApplicationContext().getExternalFilesDirs( null )[ 0 ]
                : context.getApplicationContext().getFilesDir();
        return file.getAbsolutePath();
    }


    /**
     * Walks the outline depth-first and adds one "-" per level, so top-level nodes passed from
     * loadComplete print with "-" and their children with "--".
     */
    public void logOutline(List<DocumentState.OutlineNode> nodes, String indent) {
        for (DocumentState.OutlineNode node : nodes)
        {
            Log.e(TAG, String.format("%s %s, p %d", indent, node.title, node.pageNumber));
            if (!node.children.isEmpty())
            {
                logOutline(node.children, indent + "-");
            }
        }
    }


    /**
     * Load complete: logs the document's outline.
     */
    @Override
    public void loadComplete( int nbPages ){

        logOutline( pdfView.getTableOfContents(), "-" );
    }


    /**
     * Page change: the title shows the 1-based page and the page count, e.g. "1 / 3".
     */
    @Override
    public void onPageChanged( int page, int pageCount ){

        setTitle( String.format( "%s / %s", page + 1, pageCount ) );
    }


    @Override
    public void onPageError( int page, Throwable t ){

        Log.e(TAG, "Cannot load page " + page);
    }


}
