// Stand-in for the download request builder of PRDownloader (not served).
package d.b.g;

public class d_2 {
    public final String a;
    public final String b;
    public final String c;

    /**
     * Downloads url into the file fileName of the directory dirPath.
     */
    public d_2(String url, String dirPath, String fileName) {
        this.a = url;
        this.b = dirPath;
        this.c = fileName;
    }
}
