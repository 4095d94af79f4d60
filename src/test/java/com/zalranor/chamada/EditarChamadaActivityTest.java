/*
 * Robolectric tests for the screen that edits a saved roll call. The screen loads the roll call
 * named by the "codchamada" extra and prefills the date, description, type instruction and
 * numbered checkboxes. On save it writes back the description, the date and the per-person rows.
 * One test reaches it from the report's Chamadas tab and another builds the Intent directly,
 * reopening it to save twice. The screen's static date fields are cleared after each test.
 */
package com.zalranor.chamada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zalranor.banco.DatabaseHelper;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditarChamadaActivityTest {

    /**
     * Application context used by the DAOs and the database opened directly in the second test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void limpaDatasEstaticas() {
        EditarChamadaActivity.dataBanco = null;
        EditarChamadaActivity.dataMostrar = null;
    }

    /**
     * Builds the screen with the given Intent and idles the main looper so the saved roll call has
     * loaded before assertions.
     */
    private static EditarChamadaActivity abre(Intent intent) {
        EditarChamadaActivity a = Robolectric.buildActivity(EditarChamadaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the checkbox in the given row of the member list. Only laid-out rows are reachable.
     */
    private static CheckBox marca(EditarChamadaActivity a, int linha) {
        RecyclerView rv = a.findViewById(R.id.rvListaMembrosEditarChamada);
        return rv.getChildAt(linha).findViewById(R.id.cbListaNomeMembro);
    }

    @Test
    public void editaChamadaPelaAbaChamadas() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA A");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        int bruno = Dados.pessoa(ctx, grupo, "BRUNO");
        // A type 0 roll call with ANA at PRESENCA 0 and BRUNO at 1, so ANA starts unchecked and
        // BRUNO checked.
        int cod = Dados.chamada(ctx, grupo, 0, "2024-03-05 14:30", "Prova", new int[]{ana, bruno}, new int[]{0, 1});

        RelatorioActivity relatorio = RelatorioActivityTest.abreRelatorio("TURMA A");
        // Tapping the first row of the report's Chamadas tab must start the editor with this roll
        // call's code. The default 0 would fail the check.
        RelatorioActivityTest.abaChamadas(relatorio).getChildAt(0).performClick();
        Intent intent = shadowOf(relatorio).getNextStartedActivity();
        assertEquals(cod, intent.getIntExtra("codchamada", 0));
        EditarChamadaActivity a = abre(intent);

        TextView data = a.findViewById(R.id.tvDataEditarChamada);
        assertEquals("05/03/2024", data.getText().toString());
        assertEquals("Prova", a.etDescricaoEditarChamada.getText().toString());
        assertEquals("Marque as pessoas ausentes", ((TextView) a.findViewById(R.id.tvTipoChamada)).getText().toString());
        // Labels carry a 1-based position before the name.
        assertEquals("1. ANA", marca(a, 0).getText().toString());
        assertFalse(marca(a, 0).isChecked());
        assertEquals("2. BRUNO", marca(a, 1).getText().toString());
        assertTrue(marca(a, 1).isChecked());

        // Checking ANA brings both rows to PRESENCA 1.
        marca(a, 0).performClick();
        RecyclerView rv = a.findViewById(R.id.rvListaMembrosEditarChamada);
        // The justification goes on BRUNO's row, the second one.
        rv.getChildAt(1).findViewById(R.id.btnJustificativa).performClick();
        AlertDialog justificativa = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) justificativa.findViewById(R.id.tvJustificativa)).setText("Atestado");
        justificativa.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        data.performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, zero-based, so the label becomes 07/03/2024.
        calendario.updateDate(2024, 2, 7);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07/03/2024", data.getText().toString());
        a.etDescricaoEditarChamada.setText("Prova final");
        a.findViewById(R.id.btnEditarChamada).performClick();

        // The check comes straight after the click, so the save and the finish happen within the
        // click itself.
        assertTrue(a.isFinishing());
        assertEquals("Chamada salva com sucesso!", ShadowToast.getTextOfLatestToast());
        ChamadaMembroDAO cmDao = new ChamadaMembroDAO(ctx).abrir();
        List<String> marcas = new ArrayList<>();
        for (ChamadaMembro cm : cmDao.buscarChamadaMembroFeita(cod)) {
            marcas.add(cm.getMembro().getNome() + " " + cm.getPresenca() + " " + cm.getJustificativa());
        }
        cmDao.fechar();
        // Each entry reads name, PRESENCA and justification. ANA, who has no justification, keeps
        // "n".
        assertEquals(Arrays.asList("ANA 1 n", "BRUNO 1 Atestado"), marcas);
        ChamadaDAO dao = new ChamadaDAO(ctx).abrir();
        // The group has only this roll call, so index 0 is the one just edited.
        Chamada salva = dao.buscarChamadaGrupo(grupo).get(0);
        dao.fechar();
        assertEquals("Prova final", salva.getDescricao());
        // Editing keeps the type the roll call was taken with.
        assertEquals(0, salva.getTipo());
        // As tab Chamadas shows it: the new date, with the time the roll call was taken.
        assertEquals("07/03/2024 14:30", salva.getDatachamada());
    }

    /** Saving replaces the call's rows: after two saves each person still has exactly one. */
    @Test
    public void salvarDuasVezesDeixaUmaLinhaPorPessoa() throws Exception {
        int grupo = Dados.grupo(ctx, "TURMA A");
        int ana = Dados.pessoa(ctx, grupo, "ANA");
        int bruno = Dados.pessoa(ctx, grupo, "BRUNO");
        int cod = Dados.chamada(ctx, grupo, 1, "2024-03-05 14:30", "n", new int[]{ana, bruno}, new int[]{1, 0});
        Intent intent = new Intent(ctx, EditarChamadaActivity.class).putExtra("codchamada", cod);

        EditarChamadaActivity a = abre(intent);
        assertEquals("Marque as pessoas presentes", ((TextView) a.findViewById(R.id.tvTipoChamada)).getText().toString());
        marca(a, 1).performClick();
        a.findViewById(R.id.btnEditarChamada).performClick();
        // Reopening with the same Intent shows that the first save persisted BRUNO's mark.
        EditarChamadaActivity b = abre(intent);
        assertTrue(marca(b, 1).isChecked());
        b.findViewById(R.id.btnEditarChamada).performClick();

        List<String> linhas = new ArrayList<>();
        // Reads the table directly, without a DAO, so every stored row for the roll call is
        // counted.
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        // Sorted by member code. ANA's code is expected to be lower than BRUNO's because she was
        // inserted first.
        try (Cursor c = db.rawQuery("SELECT CODMEMBRO, PRESENCA FROM CHAMADA_MEMBRO WHERE CODCHAMADA=? ORDER BY CODMEMBRO",
                new String[]{String.valueOf(cod)})) {
            while (c.moveToNext()) linhas.add(c.getInt(0) + ":" + c.getInt(1));
        }
        db.close();
        // Exactly two rows, both 1, means the second save did not add duplicates.
        assertEquals(Arrays.asList(ana + ":1", bruno + ":1"), linhas);
    }
}
