package com.zalranor.chamada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.Grupo;
import com.zalranor.dao.ChamadaDAO;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RelatorioActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** FileProvider keeps its roots in a static cache, but each test has its own files folder. */
    @Before
    @After
    public void esqueceRaizesDoFileProvider() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Menu cell 1, then the group's row in the picker; waits for tab Pessoas to load. */
    static RelatorioActivity abreRelatorio(String nomeGrupo) throws Exception {
        SelecionaGrupoHistoricoActivity seletor = Dados.abreDoMenu(1, SelecionaGrupoHistoricoActivity.class);
        RecyclerView grupos = seletor.findViewById(R.id.rvListaSelecionaGrupo);
        View linha = null;
        for (int i = 0; i < grupos.getChildCount(); i++) {
            TextView nome = grupos.getChildAt(i).findViewById(R.id.tvListaNomeSelecionaGrupoHistorico);
            if (nome.getText().toString().equals(nomeGrupo)) linha = grupos.getChildAt(i);
        }
        RelatorioActivity relatorio = Dados.abre(seletor, linha, RelatorioActivity.class);
        RecyclerView pessoas = relatorio.findViewById(R.id.rvListaMembrosChamadaPresencas);
        Dados.espera(() -> pessoas.getChildCount() > 0);
        return relatorio;
    }

    /** Rows of tab Pessoas as "name | presences | absences". */
    static List<String> pessoas(RelatorioActivity a) {
        RecyclerView rv = a.findViewById(R.id.rvListaMembrosChamadaPresencas);
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            linhas.add(texto(rv.getChildAt(i).findViewById(R.id.tvTabNomeMembro)) + " | "
                    + texto(rv.getChildAt(i).findViewById(R.id.tvQtdPresencas)) + " | "
                    + texto(rv.getChildAt(i).findViewById(R.id.tvQtdFaltas)));
        }
        return linhas;
    }

    /** Selects tab Chamadas and returns its list. */
    static RecyclerView abaChamadas(RelatorioActivity a) {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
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

    /**
     * Taps menu item relatorio_pdf; checks the share intent and returns the PDF's text in drawing
     * order with line breaks dropped (under Robolectric every line is drawn at the same y).
     */
    private String pdf(RelatorioActivity a) throws Exception {
        shadowOf(a).clickMenuItem(R.id.relatorio_pdf);
        Intent envio = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("application/pdf", envio.getType());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.zalranor.chamada.fileprovider", uri.getAuthority());
        File arquivo = new File(a.getExternalFilesDir(""), uri.getLastPathSegment());
        try (PDDocument doc = PDDocument.load(arquivo)) {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setSuppressDuplicateOverlappingText(false);
            return stripper.getText(doc).replaceAll("[\r\n]", "");
        }
    }

    @Test
    public void relatorioMostraPessoasChamadasEPdf() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA A");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        int bruno = Dados.pessoa(ctx, grupo, "BRUNO");
        // Type 0: PRESENCA 1 marks the absent one.
        Dados.chamada(ctx, grupo, 0, "2024-03-05 14:30", "Prova", new int[]{ana, bruno}, new int[]{0, 1});

        RelatorioActivity a = abreRelatorio("TURMA A");
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("Pessoas", tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("1. ANA | 1 100% | 0 0%", "2. BRUNO | 0 0% | 1 100%"), pessoas(a));
        assertEquals(Arrays.asList("05/03/2024 14:30\nProva"), textos(abaChamadas(a), R.id.tvListaChamada));

        String pdf = pdf(a);
        assertTrue(pdf, pdf.contains("Grupo TURMA A"));
        assertTrue(pdf, pdf.contains("ANAPresença: 1 100%Falta: 0 0%BRUNOPresença: 0 0%Falta: 1 100%"));
        assertTrue(pdf, pdf.contains("05/03/2024 14:30 ProvaANA - PresenteBRUNO - Ausente"));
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
        int excluida = Dados.chamada(ctx, grupo, 1, "2024-03-06 10:00", "Cancelada", todos, new int[]{0, 1, 1});
        ChamadaDAO dao = new ChamadaDAO(ctx).abrir();
        dao.atualizar(new Chamada(excluida, "2024-03-06 10:00", 1, 1, new Grupo(grupo), "Cancelada"));
        dao.fechar();

        RelatorioActivity a = abreRelatorio("TURMA B");
        assertEquals(Arrays.asList("1. ANA | 2 100% | 0 0%", "2. BRUNO | 0 0% | 2 100%",
                "3. CAIO | 1 50% | 1 50%"), pessoas(a));
        assertEquals(Arrays.asList("05/03/2024 09:00", "04/03/2024 08:00\nProva"),
                textos(abaChamadas(a), R.id.tvListaChamada));

        String pdf = pdf(a);
        assertTrue(pdf, pdf.contains("ANAPresença: 2 100%Falta: 0 0%"
                + "BRUNOPresença: 0 0%Falta: 2 100%CAIOPresença: 1 50%Falta: 1 50%"));
        assertTrue(pdf, pdf.contains("05/03/2024 09:00ANA - PresenteBRUNO - AusenteCAIO - Ausente"));
        assertTrue(pdf, pdf.contains("04/03/2024 08:00 ProvaANA - PresenteBRUNO - AusenteCAIO - Presente"));
        assertFalse(pdf, pdf.contains("06/03/2024") || pdf.contains("Cancelada"));
    }
}
