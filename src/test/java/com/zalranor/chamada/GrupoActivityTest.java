/*
 * Drives the group screen under Robolectric: registering a group, refusing an empty name, renaming
 * through a dialog, and removing with undo. Each test acts on views and idles the main looper so
 * posted work such as the snackbar and the list refresh has run. It then checks three things
 * together: the snackbar text, the rows as read back through GrupoDAO, and the text in the
 * RecyclerView rows. The DAO helpers open and close a fresh DAO around each query, so every check
 * reads the database as it stands at that moment.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Grupo;
import com.zalranor.dao.GrupoDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Groups, opened from menu cell 2. */
@RunWith(RobolectricTestRunner.class)
public class GrupoActivityTest {

    /**
     * Application context for the DAO helpers; the assertions rely on these DAOs seeing the same
     * app database the activity writes to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private GrupoActivity abreGrupos() {
        return Dados.abreDoMenu(2, GrupoActivity.class);
    }

    /**
     * Reads the name shown in the i-th attached child of the list, so i must be a row that has
     * been laid out; a missing child throws rather than returning an empty string.
     */
    private static String linha(GrupoActivity tela, int i) {
        RecyclerView lista = tela.findViewById(R.id.rvListaGrupo);
        return ((TextView) lista.getChildAt(i).findViewById(R.id.tvListaNomeGrupo)).getText().toString();
    }

    /**
     * Lists groups through buscar(), which the removal test shows leaves out soft-removed groups,
     * unlike grupo(cod) below, which still finds them.
     */
    private ArrayList<Grupo> grupos() throws Exception {
        GrupoDAO dao = new GrupoDAO(context).abrir();
        ArrayList<Grupo> grupos = dao.buscar();
        dao.fechar();
        return grupos;
    }

    private Grupo grupo(int cod) throws Exception {
        GrupoDAO dao = new GrupoDAO(context).abrir();
        Grupo grupo = dao.buscar(cod);
        dao.fechar();
        return grupo;
    }

    /**
     * A name typed in lowercase is stored and listed in uppercase and the field is cleared; the
     * row's add-member button then starts MembroActivity with the new group's code under the
     * codgrupo extra.
     */
    @Test
    public void cadastraGrupoEmMaiusculasEAbreSuasPessoas() throws Exception {
        GrupoActivity tela = abreGrupos();
        ((TextView) tela.findViewById(R.id.tvNomeGrupo)).setText("turma a");
        tela.findViewById(R.id.btnCadastrarGrupo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cadastro realizado com sucesso!", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));
        assertEquals(1, grupos().size());
        assertEquals("TURMA A", grupos().get(0).getNome());
        assertEquals("TURMA A", linha(tela, 0));
        assertEquals("", ((TextView) tela.findViewById(R.id.tvNomeGrupo)).getText().toString());

        RecyclerView lista = tela.findViewById(R.id.rvListaGrupo);
        lista.getChildAt(0).findViewById(R.id.btnAddMembro).performClick();
        Intent membros = shadowOf(tela).getNextStartedActivity();
        assertEquals(MembroActivity.class.getName(), membros.getComponent().getClassName());
        // The -1 default makes a missing extra fail this check instead of passing unnoticed.
        assertEquals(grupos().get(0).getCodgrupo(), membros.getIntExtra("codgrupo", -1));
    }

    @Test
    public void nomeVazioRecusado() throws Exception {
        GrupoActivity tela = abreGrupos();
        tela.findViewById(R.id.btnCadastrarGrupo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Preencha todos os campos", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));
        assertTrue(grupos().isEmpty());
    }

    /**
     * The rename dialog opens prefilled with the current name, and a lowercase entry is saved and
     * shown in uppercase.
     */
    @Test
    public void renomeiaPeloDialogo() throws Exception {
        int cod = Dados.grupo(context, "TURMA A");
        GrupoActivity tela = abreGrupos();
        RecyclerView lista = tela.findViewById(R.id.rvListaGrupo);
        lista.getChildAt(0).findViewById(R.id.btnAlterarGrupo).performClick();

        // Robolectric records the most recently shown dialog, here the one opened by the row's
        // edit button.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        EditText nome = dialogo.findViewById(R.id.tvAlteraNomeGrupo);
        assertEquals("TURMA A", nome.getText().toString());
        nome.setText("turma b");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("TURMA B", grupo(cod).getNome());
        assertEquals("TURMA B", linha(tela, 0));
        assertEquals("Grupo atualizado", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));
    }

    /**
     * Removal is a soft delete: the row keeps its code, with getExcluido() at 1, and drops out of
     * buscar() and the list; the snackbar's action sets the flag back to 0 and the row reappears.
     */
    @Test
    public void removeEDesfaz() throws Exception {
        int cod = Dados.grupo(context, "TURMA A");
        GrupoActivity tela = abreGrupos();
        RecyclerView lista = tela.findViewById(R.id.rvListaGrupo);
        lista.getChildAt(0).findViewById(R.id.btnExcluirGrupo).performClick();
        // Held before the second tap, because after it getLatestAlertDialog returns the newer
        // dialog.
        AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
        // A quick second tap opens a second dialog for the same row; confirming both removes once.
        lista.getChildAt(0).findViewById(R.id.btnExcluirGrupo).performClick();
        AlertDialog repetida = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sim", confirma.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        repetida.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, grupo(cod).getExcluido());
        assertTrue(grupos().isEmpty());
        assertEquals(0, lista.getChildCount());
        assertEquals("Item excluído", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));

        // snackbar_action is the undo button of the removal snackbar.
        tela.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, grupo(cod).getExcluido());
        assertEquals(1, grupos().size());
        assertEquals("TURMA A", linha(tela, 0));
    }
}
