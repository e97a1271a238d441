/*
 * The caller fills the public fields and then runs this. run decodes the HTML and lays its text
 * out with StaticLayout. It then slices that layout into pages and writes the PDF, falling back to
 * an .html copy. The handler gets the written file, or null when neither could be written. busy,
 * the handler and html are reset afterwards so the shared instance can be used again.
 */
package printing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import app.support.CompletionHandler;

/**
 * Turns a report (Base64 of its HTML) into outputFile as an A4 PDF of the report's text. Where no
 * PDF can be made, the HTML is written next to it (same name, .html) instead. One print at a time:
 * busy is set by the caller and cleared here when done.
 */
public final class ReportPrinter implements Runnable {
    public static ReportPrinter instance;

    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 36;

    public boolean busy;
    public Context context;
    public String html;
    public File outputFile;
    public CompletionHandler completionHandler;

    @Override
    public void run() {
        File result = null;
        String text = null;
        try {
            // If decoding fails, text stays null, so no HTML fallback is written.
            text = new String(Base64.decode(html, Base64.NO_PADDING), "UTF-8");
            writePdf(text, outputFile);
            result = outputFile;
        } catch (Throwable e) {
            if (outputFile != null) {
                // Removes a partly written PDF before trying the fallback.
                outputFile.delete();
            }
            if (text != null) {
                String name = outputFile.getName();
                int dot = name.lastIndexOf('.');
                // Swaps the last extension, so report.pdf becomes report.html. A name whose only
                // dot is its first character, such as .pdf, becomes .pdf.html.
                File htmlFile = new File(outputFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".html");
                try (FileWriter writer = new FileWriter(htmlFile)) {
                    writer.write(text);
                    result = htmlFile;
                } catch (Throwable ignored) {
                }
            }
        }
        // The handler is read before the fields are cleared, so it runs with busy already false
        // and may start the next print from its callback.
        CompletionHandler handler = completionHandler;
        busy = false;
        completionHandler = null;
        html = null;
        if (handler != null) {
            handler.onComplete(result);
        }
    }

    private static void writePdf(String text, File file) throws Exception {
        // Styles, scripts and the inlined images don't print as text.
        String body = text.replaceAll("(?is)<style.*?</style>", "").replaceAll("(?is)<script.*?</script>", "").replaceAll("(?is)<img[^>]*>", "");
        CharSequence content = Html.fromHtml(body);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(10f);
        // 595 - 2 * 36 = 523 points of text width.
        int width = PAGE_WIDTH - 2 * MARGIN;
        StaticLayout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        // 842 - 72 = 770 points of text height per page.
        int pageContent = PAGE_HEIGHT - 2 * MARGIN;

        PdfDocument document = new PdfDocument();
        try {
            int line = 0;
            int pageNumber = 1;
            int lineCount = layout.getLineCount();
            // The do-while writes at least one page, so a layout with no lines still gives a
            // one-page PDF.
            do {
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
                Canvas canvas = page.getCanvas();
                int top = lineCount > 0 ? layout.getLineTop(line) : 0;
                int last = line;
                while (last < lineCount && layout.getLineBottom(last) - top <= pageContent) {
                    last++;
                }
                // A single line taller than a page still gets a page of its own, so the loop
                // always advances.
                if (last == line && line < lineCount) {
                    last = line + 1;
                }
                int bottom = lineCount > 0 ? layout.getLineBottom(last - 1) : 0;
                canvas.save();
                // The layout is shifted up so this page's first line sits at the top margin. The
                // clip stops the next line from showing partly at the bottom.
                canvas.translate(MARGIN, MARGIN - top);
                canvas.clipRect(0, top, width, bottom);
                layout.draw(canvas);
                canvas.restore();
                document.finishPage(page);
                line = last;
                pageNumber++;
            } while (line < lineCount);
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } finally {
            // Runs even when writing fails, so the document is always released.
            document.close();
        }
    }
}
