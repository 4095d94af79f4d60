// Robolectric shadow standing in for the platform PDF renderer (android.graphics.pdf.PdfDocument):
// each finished page's drawn text is written into a real PDF through Apache PDFBox.
package stubs.pdf;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private static final PDFont FONT = PDType1Font.HELVETICA;

    @RealObject
    private PdfDocument real;
    private PDDocument pdf;
    private PdfDocument.Page page;

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo info);
    }

    @Implementation
    protected long nativeCreateDocument() {
        pdf = new PDDocument();
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long doc, int width, int height,
            int left, int top, int right, int bottom) {
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster",
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        page = Reflector.reflector(PdfDocumentReflector.class, real).startPage(info);
        ShadowLegacyCanvas canvas = Shadow.extract(page.getCanvas());
        canvas.setWidth(info.getPageWidth());
        canvas.setHeight(info.getPageHeight());
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long doc) throws IOException {
        Canvas c = page.getCanvas();
        ShadowLegacyCanvas canvas = Shadow.extract(c);
        PDPage p = new PDPage(new PDRectangle(c.getWidth(), c.getHeight()));
        pdf.addPage(p);
        try (PDPageContentStream s = new PDPageContentStream(pdf, p)) {
            for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                ShadowCanvas.TextHistoryEvent e = canvas.getDrawnTextEvent(i);
                s.beginText();
                s.setFont(FONT, e.paint.getTextSize());
                s.newLineAtOffset(e.x, c.getHeight() - e.y);
                s.showText(encodable(e.text));
                s.endText();
            }
        }
    }

    /** Standard Helvetica only knows WinAnsi: line breaks and tabs become spaces, other unknowns '?'. */
    private static String encodable(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        text.codePoints().forEach(cp -> {
            String ch = new String(Character.toChars(cp));
            if (Character.isWhitespace(cp) || Character.isISOControl(cp)) {
                ch = " ";
            }
            try {
                FONT.encode(ch);
            } catch (IOException | IllegalArgumentException ex) {
                ch = "?";
            }
            out.append(ch);
        });
        return out.toString();
    }

    @Implementation
    protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
        pdf.save(out);
    }

    @Implementation
    protected void nativeClose(long doc) throws IOException {
        pdf.close();
    }
}
