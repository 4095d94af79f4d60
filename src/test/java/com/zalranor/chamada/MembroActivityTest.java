/*
 * Exercises the people screen for one group: registering a person, refusing an empty name,
 * renaming through a dialog, looking up a group link by its code, and removing a person from the
 * group with undo. A person is kept as a MEMBRO row joined to the group by a GRUPO_MEMBRO row.
 * Each test checks both tables through their DAOs alongside the snackbar and the list. Removal
 * touches only the link: the person row stays, and the link's flag goes to 1 and back to 0 on
 * undo.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.dao.GrupoMembroDAO;
import com.zalranor.dao.MembroDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The people of a group, from menu cell 3 through the group picker. */
@RunWith(RobolectricTestRunner.class)
public class MembroActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MembroActivity abrePessoas() {
        // Taps the picker's first row, which in these tests is the one seeded group; the picker is
        // expected to finish as the people screen opens.
        SelecionaGrupoMembroActivity seletor = Dados.abreDoMenu(3, SelecionaGrupoMembroActivity.class);
        MembroActivity tela = Dados.abre(seletor,
                ((RecyclerView) seletor.findViewById(R.id.rvListaSelecionaGrupo)).getChildAt(0), MembroActivity.class);
        assertTrue(seletor.isFinishing());
        return tela;
    }

    private static RecyclerView lista(MembroActivity tela) {
        return tela.findViewById(R.id.rvListaMembros);
    }

    private static String linha(MembroActivity tela, int i) {
        // Rows show the position counted from 1 and the name, as "1. ANA".
        return ((TextView) lista(tela).getChildAt(i).findViewById(R.id.tvListaNomeMembro)).getText().toString();
    }

    private ArrayList<Membro> membros() throws Exception {
        MembroDAO dao = new MembroDAO(context).abrir();
        ArrayList<Membro> membros = dao.buscar();
        dao.fechar();
        return membros;
    }

    /** Every GRUPO_MEMBRO row, removed ones too. */
    private ArrayList<GrupoMembro> vinculos() throws Exception {
        GrupoMembroDAO dao = new GrupoMembroDAO(context).abrir();
        ArrayList<GrupoMembro> vinculos = dao.buscar();
        dao.fechar();
        return vinculos;
    }

    /**
     * The new person is stored in uppercase and linked to the group the picker passed in codgrupo;
     * exactly one link exists, joining that group to that person.
     */
    @Test
    public void cadastraPessoaNoGrupo() throws Exception {
        int cod = Dados.grupo(context, "TURMA A");
        MembroActivity tela = abrePessoas();
        assertEquals(cod, tela.codgrupo);

        ((TextView) tela.findViewById(R.id.tvNomeMembro)).setText("ana");
        tela.findViewById(R.id.btnCadastrarMembro).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Cadastro realizado com sucesso!", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));
        assertEquals(1, membros().size());
        assertEquals("ANA", membros().get(0).getNome());
        assertEquals(1, vinculos().size());
        assertEquals(cod, vinculos().get(0).getGrupo().getCodgrupo());
        assertEquals(membros().get(0).getCodmembro(), vinculos().get(0).getMembro().getCodmembro());
        assertEquals("1. ANA", linha(tela, 0));
    }

    /**
     * An empty name stores neither a person nor a link.
     */
    @Test
    public void nomeVazioRecusado() throws Exception {
        Dados.grupo(context, "TURMA A");
        MembroActivity tela = abrePessoas();
        tela.findViewById(R.id.btnCadastrarMembro).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Preencha todos os campos", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));
        assertTrue(membros().isEmpty());
        assertTrue(vinculos().isEmpty());
    }

    @Test
    public void renomeiaPeloDialogo() throws Exception {
        // Dados.pessoa returns the new person's code, and the rename must keep that same code.
        int codmembro = Dados.pessoa(context, Dados.grupo(context, "TURMA A"), "ANA");
        MembroActivity tela = abrePessoas();
        lista(tela).getChildAt(0).findViewById(R.id.btnAlterarMembro).performClick();

        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        EditText nome = dialogo.findViewById(R.id.tvAlteraNomeMembro);
        assertEquals("ANA", nome.getText().toString());
        nome.setText("bia");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MembroDAO dao = new MembroDAO(context).abrir();
        assertEquals("BIA", dao.buscar(codmembro).getNome());
        dao.fechar();
        assertEquals("1. BIA", linha(tela, 0));
        assertEquals("Pessoa atualizada", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));
    }

    /** GrupoMembroDAO.buscar(codigo) finds that very link, and none for an unknown code. */
    @Test
    public void vinculoPeloCodigo() throws Exception {
        // Two groups with one person each; the lookup must return the same person for a link's own
        // code and null for the next code.
        Dados.pessoa(context, Dados.grupo(context, "TURMA A"), "ANA");
        Dados.pessoa(context, Dados.grupo(context, "TURMA B"), "DAVI");
        // Index 1 is taken as the later link, so that its code plus one belongs to no row.
        GrupoMembro davi = vinculos().get(1);
        GrupoMembroDAO dao = new GrupoMembroDAO(context).abrir();
        assertEquals(davi.getMembro().getCodmembro(), dao.buscar(davi.getCodgrupomembro()).getMembro().getCodmembro());
        assertNull(dao.buscar(davi.getCodgrupomembro() + 1));
        dao.fechar();
    }

    /**
     * Removing from the group flags the link with getExcluido() 1 and empties the list while the
     * person row stays; undo sets the flag back to 0 and the row returns.
     */
    @Test
    public void removeDoGrupoEDesfaz() throws Exception {
        Dados.pessoa(context, Dados.grupo(context, "TURMA A"), "ANA");
        MembroActivity tela = abrePessoas();
        // One button reference tapped twice, so both dialogs belong to the same row.
        View excluir = lista(tela).getChildAt(0).findViewById(R.id.btnExcluirMembro);
        excluir.performClick();
        AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
        // A quick second tap opens a second dialog for the same row; confirming both removes once.
        excluir.performClick();
        AlertDialog repetida = ShadowAlertDialog.getLatestAlertDialog();
        confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        repetida.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, vinculos().get(0).getExcluido());
        assertEquals(0, lista(tela).getChildCount());
        assertEquals(1, membros().size());
        assertEquals("Item excluído", Dados.texto(tela, com.google.android.material.R.id.snackbar_text));

        tela.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, vinculos().get(0).getExcluido());
        assertEquals("1. ANA", linha(tela, 0));
    }
}
