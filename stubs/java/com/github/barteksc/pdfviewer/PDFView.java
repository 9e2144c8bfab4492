// Stand-in for com.github.barteksc:android-pdf-viewer (not served): opens the file, counts its pages,
// reads its outline and calls the listeners like the library, but renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.pdf.model.DocumentState;
import app.pdf.model.DocumentState.OutlineNode;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    public static final String TAG = PDFView.class.getSimpleName();
    static final Pattern OBJECT = Pattern.compile("(?<![0-9])(\\d+)\\s+\\d+\\s+obj\\b");
    static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?=[\\s/<>\\[\\]()%{}]|$)");
    static final Pattern TITLE = Pattern.compile("/Title\\s*\\(");
    static final Pattern DEST = Pattern.compile("/D(?:est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R");

    /**
     * The open document, or null before a successful load.
     */
    public DocumentState document;
    public List<OutlineNode> outline = new ArrayList<>();
    public int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The outline read by the last load: a flat list, page numbers 0-based, children empty.
     */
    public List<OutlineNode> getTableOfContents() {
        return outline;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Collects the listeners of one load; load() opens the file.
     */
    public class Configurator {
        public final File file;
        public OnLoadCompleteListener onLoad;
        public OnPageChangeListener onPageChange;
        public OnPageErrorListener onPageError;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageError = listener;
            return this;
        }

        /**
         * Synchronous: on success calls onLoad with the page count, then onPageChange with page 0;
         * a missing, empty or non-PDF file (or one with no page) reaches onPageError as page 0.
         */
        public void load() {
            DocumentState state = new DocumentState();
            List<OutlineNode> nodes = new ArrayList<>();
            int count;
            try {
                byte[] data;
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    data = new byte[(int) in.length()];
                    in.readFully(data);
                }
                count = parse(data, state, nodes);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Cannot load " + file, e);
                if (onPageError != null) {
                    onPageError.onPageError(0, e);
                }
                return;
            }
            try {
                state.descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException | RuntimeException | LinkageError e) {
                Log.w(TAG, "No descriptor for " + file, e);
            }
            document = state;
            outline = nodes;
            pageCount = count;
            if (onLoad != null) {
                onLoad.loadComplete(count);
            }
            if (onPageChange != null) {
                onPageChange.onPageChanged(0, count);
            }
        }
    }

    /**
     * Reads the uncompressed objects of a PDF: fills state's length and pageOffsets (page index to
     * byte offset of its "n 0 obj", pages in file order, objects with /Type /Page), adds to outline
     * every entry with a /Title (...) and a /Dest (or /D) [n 0 R ...] naming a page, and returns the
     * page count. Throws IOException without a %PDF- header or without a page.
     */
    static int parse(byte[] data, DocumentState state, List<OutlineNode> outline) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException(data.length == 0 ? "Empty file" : "Not a PDF file");
        }
        Map<Integer, Long> pages = new LinkedHashMap<>();
        Map<Integer, String> dictionaries = new LinkedHashMap<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            int end = text.indexOf("endobj", object.end());
            String body = text.substring(object.end(), end < 0 ? text.length() : end);
            int stream = body.indexOf("stream");
            String dictionary = stream < 0 ? body : body.substring(0, stream);
            int number = Integer.parseInt(object.group(1));
            dictionaries.put(number, dictionary);
            if (PAGE.matcher(dictionary).find()) {
                pages.put(number, (long) object.start());
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("No page in the PDF file");
        }
        List<Integer> pageNumbers = new ArrayList<>(pages.keySet());
        state.length = data.length;
        state.pageOffsets.clear();
        for (int i = 0; i < pageNumbers.size(); i++) {
            state.pageOffsets.put(i, pages.get(pageNumbers.get(i)));
        }
        for (String dictionary : dictionaries.values()) {
            Matcher title = TITLE.matcher(dictionary);
            Matcher dest = DEST.matcher(dictionary);
            if (title.find() && dest.find()) {
                int index = pageNumbers.indexOf(Integer.parseInt(dest.group(1)));
                if (index >= 0) {
                    OutlineNode node = new OutlineNode();
                    node.title = literal(dictionary, title.end());
                    node.pageNumber = index;
                    outline.add(node);
                }
            }
        }
        return pageNumbers.size();
    }

    /**
     * The PDF literal string starting after its "(" at start: nested parentheses, backslash escapes
     * and octal codes; UTF-16BE when it starts with the byte order mark.
     */
    static String literal(String text, int start) {
        StringBuilder out = new StringBuilder();
        int depth = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                int octal = 0, digits = 0;
                while (digits < 3 && i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '7') {
                    octal = octal * 8 + text.charAt(i++) - '0';
                    digits++;
                }
                if (digits > 0) {
                    out.append((char) (octal & 0xff));
                    i--;
                } else {
                    int k = "nrtbf".indexOf(next);
                    if (k >= 0) {
                        out.append("\n\r\t\b\f".charAt(k));
                    } else if (next != '\r' && next != '\n') {
                        out.append(next);
                    }
                }
                continue;
            }
            if (c == ')' && depth-- == 0) {
                break;
            }
            if (c == '(') {
                depth++;
            }
            out.append(c);
        }
        String s = out.toString();
        return s.startsWith("\u00fe\u00ff")
                ? new String(s.substring(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_16BE)
                : s;
    }
}
