/*
 * Follows one person from the report's Pessoas tab into their own roll-call history. Calls of both
 * types are stored out of date order, plus one call where BRUNO has only a justification row.
 * Tapping his row starts MembroChamadaActivity with his code. The history lists every call in
 * ascending date order, each as the date and Presente or Ausente read by the call's type, with the
 * note and the justification on their own lines.
 */
package com.zalranor.chamada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.Membro;
import com.zalranor.dao.ChamadaMembroDAO;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MembroChamadaActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void historicoDaPessoaComRotulosPorTipo() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA A");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        int bruno = Dados.pessoa(ctx, grupo, "BRUNO");
        // Stored out of date order. Type 1: PRESENCA 1 = present; type 0: PRESENCA 1 = absent.
        Dados.chamada(ctx, grupo, 1, "2024-03-06 10:00", "n", new int[]{ana, bruno}, new int[]{1, 1});
        Dados.chamada(ctx, grupo, 0, "2024-03-04 08:00", "Prova", new int[]{ana, bruno}, new int[]{0, 1});
        Dados.chamada(ctx, grupo, 0, "2024-03-05 09:00", "", new int[]{ana, bruno}, new int[]{1, 0});
        // A type 1 call where BRUNO is absent with a justification.
        int cod = Dados.chamada(ctx, grupo, 1, "2024-03-07 11:00", "Aula 4", new int[]{ana}, new int[]{1});
        ChamadaMembroDAO dao = new ChamadaMembroDAO(ctx).abrir();
        Chamada chamada = new Chamada();
        chamada.setCodchamada(cod);
        // Dados.chamada gave BRUNO no mark in this call; this row alone, carrying the
        // justification, puts the call in his history, shown below as Ausente with the note and
        // Atestado on two more lines.
        dao.inserir(new ChamadaMembro(0, 0, 0, 0, 0, "Atestado", chamada, new Membro(bruno)));
        dao.fechar();

        RelatorioActivity relatorio = RelatorioActivityTest.abreRelatorio("TURMA A");
        RecyclerView pessoas = relatorio.findViewById(R.id.rvListaMembrosChamadaPresencas);
        assertEquals("2. BRUNO", ((TextView) pessoas.getChildAt(1).findViewById(R.id.tvTabNomeMembro)).getText().toString());
        pessoas.getChildAt(1).performClick();

        Intent intent = shadowOf(relatorio).getNextStartedActivity();
        assertEquals(bruno, intent.getIntExtra("codmembro", 0));
        // Built from the captured intent so codmembro reaches the activity; idling lets its list
        // load.
        MembroChamadaActivity a = Robolectric.buildActivity(MembroChamadaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView nome = a.findViewById(R.id.tvNomeMembroChamada);
        assertEquals("BRUNO", nome.getText().toString());
        assertEquals("nomeMembroChamada", nome.getTransitionName());
        // Trace by stored order: the type 0 call noted Prova has mark 1, so Ausente with its note;
        // the blank-note type 0 call has mark 0, so Presente with no extra line; the type 1 call
        // noted n has mark 1, so Presente, also with no extra line.
        assertEquals(Arrays.asList(
                        "04/03/2024 - Ausente\nProva",
                        "05/03/2024 - Presente",
                        "06/03/2024 - Presente",
                        "07/03/2024 - Ausente\nAula 4\nAtestado"),
                RelatorioActivityTest.textos(a.findViewById(R.id.rvListaMembroChamada), R.id.tvDataChamadaPresenca));
    }
}
