/*
 * Tests the group report: tab Pessoas counts each person's presences and absences with
 * percentages, tab Chamadas lists the group's calls newest first, and the menu's PDF action shares
 * a file through FileProvider. The PDF helper opens the shared file with PDFBox and checks each
 * page's text and the colour of its logo. Layout, type 0 versus type 1 marks, deleted calls,
 * another group's calls and page breaks are all checked against plain strings. NATIVE graphics
 * mode gives real Bitmap pixels and PNG encoding, which the logo colour checks depend on.
 * abreRelatorio and textos are also used by MembroChamadaActivityTest.
 */
package com.zalranor.chamada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.Grupo;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.GrupoMembroDAO;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RelatorioActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots in a static cache, but each test has its own files folder. */
    @Before
    @After
    public void esqueceRaizesDoFileProvider() {
        // Clearing on both sides keeps a root cached by an earlier test, even one that failed
        // midway, from pointing this test's share URI at another folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Menu cell 1, then the group's row in the picker; waits for tab Pessoas to load. */
    static RelatorioActivity abreRelatorio(String nomeGrupo) throws Exception {
        // Scans every attached picker row for an exact name match; if several match, the last one
        // wins.
        SelecionaGrupoHistoricoActivity seletor = Dados.abreDoMenu(1, SelecionaGrupoHistoricoActivity.class);
        RecyclerView grupos = seletor.findViewById(R.id.rvListaSelecionaGrupo);
        View linha = null;
        for (int i = 0; i < grupos.getChildCount(); i++) {
            TextView nome = grupos.getChildAt(i).findViewById(R.id.tvListaNomeSelecionaGrupoHistorico);
            if (nome.getText().toString().equals(nomeGrupo)) linha = grupos.getChildAt(i);
        }
        RelatorioActivity relatorio = Dados.abre(seletor, linha, RelatorioActivity.class);
        RecyclerView pessoas = relatorio.findViewById(R.id.rvListaMembrosChamadaPresencas);
        // The report fills tab Pessoas asynchronously, through the AsyncTask executor that
        // sairAntesDeCarregar intercepts, so callers get the screen only once it shows at least
        // one row.
        Dados.espera(() -> pessoas.getChildCount() > 0);
        return relatorio;
    }

    /** Rows of tab Pessoas as "name | presences | absences". */
    static List<String> pessoas(RelatorioActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvListaMembrosChamadaPresencas);
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each count cell holds the count and its percentage, giving rows like "1. ANA | 1
            // 100% | 0 0%".
            linhas.add(texto(rv.getChildAt(i).findViewById(R.id.tvTabNomeMembro)) + " | "
                    + texto(rv.getChildAt(i).findViewById(R.id.tvQtdPresencas)) + " | "
                    + texto(rv.getChildAt(i).findViewById(R.id.tvQtdFaltas)));
        }
        return linhas;
    }

    /** Selects tab Chamadas and returns its list. */
    static RecyclerView abaChamadas(RelatorioActivity a) {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Asserts that index 1 is Chamadas before selecting it; idling lets the tab switch lay out
        // its list.
        assertEquals("Chamadas", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.rvListaChamadasGrupo);
    }

    static List<String> textos(RecyclerView rv, int id) {
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) linhas.add(texto(rv.getChildAt(i).findViewById(id)));
        return linhas;
    }

    private static String texto(TextView tv) {
        return tv.getText().toString();
    }

    /** Text and logo colour of each page of a PDF report. */
    private static class Pdf {
        /**
         * Indexed alike: paginas and logos hold one entry per page, in page order.
         */
        final List<String> paginas = new ArrayList<>();
        final List<Integer> logos = new ArrayList<>();
    }

    /**
     * Taps menu item relatorio_pdf; checks the share intent and reads each page's text with its
     * line breaks, and the colour at the centre of its one image, the 230x230 logo.
     */
    private Pdf pdf(RelatorioActivity a) throws Exception {
        shadowOf(a).clickMenuItem(R.id.relatorio_pdf);
        Intent envio = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("application/pdf", envio.getType());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalranor.chamada.fileprovider", uri.getAuthority());
        // The file is looked up by the URI's last segment directly under the app's external files
        // folder, where the shared report is expected to sit.
        File arquivo = new File(a.getExternalFilesDir(""), uri.getLastPathSegment());
        Pdf pdf = new Pdf();
        try (PDDocument doc = PDDocument.load(arquivo)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // By default PDFBox drops text drawn twice at the same spot; keeping it and fixing the
            // separator to a newline makes the page text match the expected strings exactly.
            stripper.setSuppressDuplicateOverlappingText(false);
            stripper.setLineSeparator("\n");
            // Stripper pages count from 1 while getPage counts from 0, hence p - 1 below.
            for (int p = 1; p <= doc.getNumberOfPages(); p++) {
                stripper.setStartPage(p);
                stripper.setEndPage(p);
                pdf.paginas.add(stripper.getText(doc));
                PDResources recursos = doc.getPage(p - 1).getResources();
                List<COSName> imagens = new ArrayList<>();
                recursos.getXObjectNames().forEach(imagens::add);
                assertEquals(1, imagens.size());
                PDImageXObject logo = (PDImageXObject) recursos.getXObject(imagens.get(0));
                assertEquals(230, logo.getWidth());
                // The centre pixel of the 230-wide image, with alpha masked off, so a solid red
                // logo reads 0xff0000.
                pdf.logos.add(logo.getImage().getRGB(115, 115) & 0xffffff);
            }
        }
        return pdf;
    }

    /** Picks a solid-colour logo and fills the other fields in Configurações > Meus dados. */
    private static void meusDados(int corDoLogo) {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        MeusDadosActivity dados = Dados.abre(config, config.findViewById(R.id.lytContaMeusDados), MeusDadosActivity.class);
        ((EditText) dados.findViewById(R.id.etNome)).setText("Ana Souza");
        ((EditText) dados.findViewById(R.id.etNomeInstituicao)).setText("Escola Azul");
        // An 8x8 solid bitmap encoded as PNG; since the PDF logo is 230 wide whatever the source
        // size, its centre pixel still carries the chosen colour.
        Bitmap imagem = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        imagem.eraseColor(corDoLogo);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        imagem.compress(Bitmap.CompressFormat.PNG, 100, png);
        Dados.escolheLogo(dados, png.toByteArray());
        dados.findViewById(R.id.btnSalvarMeusDados).performClick();
    }

    /**
     * With Meus dados filled, the PDF header starts with the institution and adds the user's name
     * after the group line. Then come Alunos, Chamadas with each person's mark, and the footer,
     * all on one page with the red logo.
     */
    @Test
    public void relatorioMostraPessoasChamadasEPdf() throws Exception {
        meusDados(Color.RED);
        int grupo = Dados.grupo(ctx, "TURMA A");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        int bruno = Dados.pessoa(ctx, grupo, "BRUNO");
        // Type 0: PRESENCA 1 marks the absent one.
        Dados.chamada(ctx, grupo, 0, "2024-03-05 14:30", "Prova", new int[]{ana, bruno}, new int[]{0, 1});

        RelatorioActivity a = abreRelatorio("TURMA A");
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("Pessoas", tabs.getTabAt(0).getText().toString());
        // One type 0 call where ANA has mark 0 and BRUNO mark 1: ANA is present 1 of 1 (100%),
        // BRUNO absent 1 of 1.
        assertEquals(Arrays.asList("1. ANA | 1 100% | 0 0%", "2. BRUNO | 0 0% | 1 100%"), pessoas(a));
        // In the Chamadas tab the note goes on a second line; in the PDF it follows the time on
        // the same line.
        assertEquals(Arrays.asList("05/03/2024 14:30\nProva"), textos(abaChamadas(a), R.id.tvListaChamada));

        Pdf pdf = pdf(a);
        assertEquals(Arrays.asList("Escola Azul\nRelatório Geral\nGrupo TURMA A\nAna Souza\n"
                + "Alunos\nANA\nPresença: 1 100%\nFalta: 0 0%\nBRUNO\nPresença: 0 0%\nFalta: 1 100%\n"
                + "Chamadas\n05/03/2024 14:30 Prova\nANA - Presente\nBRUNO - Ausente\n"
                + "App Toaqui baixe o app: http://app.example/download \n"), pdf.paginas);
        assertEquals(Arrays.asList(0xff0000), pdf.logos);
    }

    /** Type 0 and type 1 marks are read the opposite way; a deleted call counts nowhere. */
    @Test
    public void tiposDeChamadaEChamadaExcluida() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA B");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        int bruno = Dados.pessoa(ctx, grupo, "BRUNO");
        int caio = Dados.pessoa(ctx, grupo, "CAIO");
        int[] todos = {ana, bruno, caio};
        // ANA present twice, BRUNO absent twice, CAIO present then absent.
        Dados.chamada(ctx, grupo, 0, "2024-03-04 08:00", "Prova", todos, new int[]{0, 1, 0});
        Dados.chamada(ctx, grupo, 1, "2024-03-05 09:00", "n", todos, new int[]{1, 0, 0});
        // Stored with marks {0, 1, 1}; once updated below to count as deleted, none of them reach
        // the totals or the PDF.
        int excluida = Dados.chamada(ctx, grupo, 1, "2024-03-06 10:00", "Cancelada", todos, new int[]{0, 1, 1});
        ChamadaDAO dao = new ChamadaDAO(ctx).abrir();
        dao.atualizar(new Chamada(excluida, "2024-03-06 10:00", 1, 1, new Grupo(grupo), "Cancelada"));
        dao.fechar();

        RelatorioActivity a = abreRelatorio("TURMA B");
        // Trace: the type 0 call gives ANA present, BRUNO absent, CAIO present; the type 1 call
        // gives ANA present, BRUNO and CAIO absent. CAIO's 1 of 2 is 50%.
        assertEquals(Arrays.asList("1. ANA | 2 100% | 0 0%", "2. BRUNO | 0 0% | 2 100%",
                "3. CAIO | 1 50% | 1 50%"), pessoas(a));
        // Newest first; the call noted n shows no second line.
        assertEquals(Arrays.asList("05/03/2024 09:00", "04/03/2024 08:00\nProva"),
                textos(abaChamadas(a), R.id.tvListaChamada));

        String pdf = pdf(a).paginas.get(0);
        assertTrue(pdf, pdf.contains("ANA\nPresença: 2 100%\nFalta: 0 0%\n"
                + "BRUNO\nPresença: 0 0%\nFalta: 2 100%\nCAIO\nPresença: 1 50%\nFalta: 1 50%\n"));
        assertTrue(pdf, pdf.contains("05/03/2024 09:00\nANA - Presente\nBRUNO - Ausente\nCAIO - Ausente\n"));
        assertTrue(pdf, pdf.contains("04/03/2024 08:00 Prova\nANA - Presente\nBRUNO - Ausente\nCAIO - Presente\n"));
        assertFalse(pdf, pdf.contains("06/03/2024") || pdf.contains("Cancelada"));
    }

    /** A person in two groups: the other group's roll calls count in neither tab nor PDF. */
    @Test
    public void chamadasDeOutroGrupoNaoContam() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA A");
        int outro = Dados.grupo(ctx, "TURMA B");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        GrupoMembroDAO vinculo = new GrupoMembroDAO(ctx).abrir();
        // Links ANA to the second group directly, so she belongs to both.
        vinculo.inserir(new GrupoMembro(0, new Grupo(outro), new Membro(ana), 0));
        vinculo.fechar();
        Dados.chamada(ctx, grupo, 1, "2024-03-05 09:00", "n", new int[]{ana}, new int[]{1});
        // In the other group her type 1 mark is 0, an absence there, which must not show up in
        // TURMA A's counts.
        Dados.chamada(ctx, outro, 1, "2024-03-06 09:00", "n", new int[]{ana}, new int[]{0});

        RelatorioActivity a = abreRelatorio("TURMA A");
        assertEquals(Arrays.asList("1. ANA | 1 100% | 0 0%"), pessoas(a));
        String pdf = pdf(a).paginas.get(0);
        assertTrue(pdf, pdf.contains("ANA\nPresença: 1 100%\nFalta: 0 0%\n"));
    }

    /** Leaving the report before tab Pessoas has loaded drops the load without a crash. */
    @Test
    public void sairAntesDeCarregar() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA A");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        Dados.chamada(ctx, grupo, 1, "2024-03-05 09:00", "n", new int[]{ana}, new int[]{1});
        SelecionaGrupoHistoricoActivity seletor = Dados.abreDoMenu(1, SelecionaGrupoHistoricoActivity.class);
        List<Runnable> cargas = new ArrayList<>();
        // Every AsyncTask submitted from here on goes into cargas instead of running, so the load
        // can be held until the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(cargas::add);
        ((RecyclerView) seletor.findViewById(R.id.rvListaSelecionaGrupo)).getChildAt(0).performClick();
        ActivityController<RelatorioActivity> relatorio =
                Robolectric.buildActivity(RelatorioActivity.class, shadowOf(seletor).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one load was queued by opening the report.
        assertEquals(1, cargas.size());

        relatorio.pause().stop().destroy();
        // Runs the held load after destroy; the test passes as long as this call and the idle
        // throw nothing.
        cargas.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Past y 3245 the report goes on on a new page, with the footer and the header again. */
    @Test
    public void relatorioLongoContinuaNaSegundaPagina() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA C");
        int[] todos = new int[12];
        for (int i = 0; i < todos.length; i++) todos[i] = Dados.pessoa(ctx, grupo, "ALUNO " + (char) ('A' + i));
        // new int[12] gives every person mark 0, which in a type 0 call means present.
        Dados.chamada(ctx, grupo, 0, "2024-03-05 14:30", "n", todos, new int[12]);

        Pdf pdf = pdf(abreRelatorio("TURMA C"));
        assertEquals(2, pdf.paginas.size());
        String rodape = "App Toaqui baixe o app: http://app.example/download \n";
        // With no Meus dados saved, the header has no institution or user line, and its first line
        // and logo fall back to the app's own; page 2 repeats the first two header lines but not
        // the group line.
        assertTrue(pdf.paginas.get(0), pdf.paginas.get(0).startsWith("App Toaqui\nRelatório Geral\nGrupo TURMA C\nAlunos\nALUNO A\n"));
        assertTrue(pdf.paginas.get(0), pdf.paginas.get(0).endsWith("Falta: 0 0%\n" + rodape));
        assertTrue(pdf.paginas.get(1), pdf.paginas.get(1).startsWith("App Toaqui\nRelatório Geral\nALUNO"));
        // Page 2 ends with the last person's mark in the call, followed by the footer.
        assertTrue(pdf.paginas.get(1), pdf.paginas.get(1).endsWith("ALUNO L - Presente\n" + rodape));
        int logoDoApp = 0x3f51b5;
        // Both pages carry the same app logo colour.
        assertEquals(Arrays.asList(logoDoApp, logoDoApp), pdf.logos);
    }
}
