/*
 * Groups the state kept for one open document: its file descriptor, length and a map from page
 * number to offset, plus nested holders for metadata strings and a tree of outline entries.
 */
package app.pdf.model;

import android.os.ParcelFileDescriptor;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentState {
    public ParcelFileDescriptor descriptor;
    public long length;
    public final Map<Integer, Long> pageOffsets = new ArrayMap<>();

    public static class DocumentMetadata {
        public String author;
        public String date;
        public String id;
        public String path;
        public String subtitle;
        public String summary;
        public String title;
        public String url;
    }

    public static class OutlineNode {
        /**
         * Starts as an empty list, so a leaf node has no children rather than a null list.
         */
        public List<OutlineNode> children = new ArrayList<>();
        public long pageNumber;
        public String title;
    }
}
