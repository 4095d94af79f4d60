// Robolectric shadow standing in for the platform PDF renderer (android.graphics.pdf.PdfDocument):
// each page's canvas keeps the text and bitmaps the app draws on it, and the finished page is
// written into a real PDF through Apache PDFBox, each at its place, text in its size and alignment.
package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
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
    private Pagina pagina;

    @ForType(PdfDocument.class)
    interface PdfDocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo info);
    }

    /** One drawing call, replayed on the PDF page. */
    private interface Desenho {
        void em(PDPageContentStream s) throws IOException;
    }

    /** The page's canvas: keeps, in order, the text and bitmaps drawn on it. */
    private final class Pagina extends Canvas {
        private final int largura;
        private final int altura;
        private final List<Desenho> desenhos = new ArrayList<>();

        Pagina(PdfDocument.PageInfo info) {
            largura = info.getPageWidth();
            altura = info.getPageHeight();
        }

        @Override
        public int getWidth() {
            return largura;
        }

        @Override
        public int getHeight() {
            return altura;
        }

        /** Text starts at x, is centred on it or ends at it, as the paint's alignment says. */
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            String texto = encodable(text);
            float tamanho = paint.getTextSize();
            Paint.Align alinhamento = paint.getTextAlign();
            desenhos.add(s -> {
                float medida = FONT.getStringWidth(texto) / 1000 * tamanho;
                float esquerda = alinhamento == Paint.Align.CENTER ? x - medida / 2
                        : alinhamento == Paint.Align.RIGHT ? x - medida : x;
                s.beginText();
                s.setFont(FONT, tamanho);
                s.newLineAtOffset(esquerda, altura - y);
                s.showText(texto);
                s.endText();
            });
        }

        /** The bitmap at its own size, its top left corner at (left, top). */
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage imagem = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            imagem.setRGB(0, 0, w, h, pixels, 0, w);
            desenhos.add(s -> s.drawImage(LosslessFactory.createFromImage(pdf, imagem), left, altura - top - h, w, h));
        }
    }

    @Implementation
    protected long nativeCreateDocument() {
        pdf = new PDDocument();
        // Fixed handle 1, where Android returns a native pointer.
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
        PdfDocument.Page page = Reflector.reflector(PdfDocumentReflector.class, real).startPage(info);
        pagina = new Pagina(info);
        ReflectionHelpers.setField(page, "mCanvas", pagina);
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long doc) throws IOException {
        PDPage p = new PDPage(new PDRectangle(pagina.largura, pagina.altura));
        pdf.addPage(p);
        try (PDPageContentStream s = new PDPageContentStream(pdf, p)) {
            for (Desenho desenho : pagina.desenhos) {
                desenho.em(s);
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
