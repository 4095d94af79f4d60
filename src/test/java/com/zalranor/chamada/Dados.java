package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.Grupo;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.zalranor.dao.GrupoMembroDAO;
import com.zalranor.dao.MembroDAO;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test data written through the app's own DAOs, and a wait for work that ends on the main looper.
 */
final class Dados {

    private Dados() {
    }

    static int grupo(Context context, String nome) throws Exception {
        GrupoDAO dao = new GrupoDAO(context).abrir();
        Grupo grupo = new Grupo();
        grupo.setNome(nome);
        // inserir returns the row id as a long. The tests keep codes as int.
        int cod = (int) dao.inserir(grupo);
        dao.fechar();
        return cod;
    }

    static int pessoa(Context context, int codgrupo, String nome) throws Exception {
        MembroDAO membroDAO = new MembroDAO(context).abrir();
        int codmembro = (int) membroDAO.inserir(new Membro(nome));
        membroDAO.fechar();
        GrupoMembroDAO grupoMembroDAO = new GrupoMembroDAO(context).abrir();
        grupoMembroDAO.inserir(new GrupoMembro(0, new Grupo(codgrupo), new Membro(codmembro), 0));
        grupoMembroDAO.fechar();
        return codmembro;
    }

    /** A roll call with one PRESENCA value per person, in the order of codmembros. */
    static int chamada(Context context, int codgrupo, int tipo, String data, String descricao,
                       int[] codmembros, int[] presencas) throws Exception {
        ChamadaDAO chamadaDAO = new ChamadaDAO(context).abrir();
        // Built with code 0 and then given the inserted row's code, so the ChamadaMembro rows
        // below point at the saved call.
        Chamada chamada = new Chamada(0, data, tipo, 0, new Grupo(codgrupo), descricao);
        chamada.setCodchamada((int) chamadaDAO.inserir(chamada));
        chamadaDAO.fechar();
        ChamadaMembroDAO chamadaMembroDAO = new ChamadaMembroDAO(context).abrir();
        for (int i = 0; i < codmembros.length; i++) {
            // presencas must be at least as long as codmembros. "n" is what the app stores when a
            // row has no justification.
            chamadaMembroDAO.inserir(new ChamadaMembro(0, presencas[i], 0, 0, 0, "n", chamada,
                    new Membro(codmembros[i])));
        }
        chamadaMembroDAO.fechar();
        return chamada.getCodchamada();
    }

    /** Taps the view and builds the screen it starts, with that very Intent. */
    static <T extends Activity> T abre(Activity de, View toque, Class<T> tela) {
        // Robolectric does not launch started activities. The test reads the Intent the tap
        // produced and builds the target with it, so its extras arrive as the app sent them.
        toque.performClick();
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        T proxima = Robolectric.buildActivity(tela, intent).setup().get();
        // Runs work the new screen posted during setup, such as list adapters and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return proxima;
    }

    static final Uri LOGO = Uri.parse("content://com.example.docs/document/logo.png");

    /** Taps the logo button of Meus dados and answers the picker with LOGO, whose bytes are png. */
    static Intent escolheLogo(MeusDadosActivity dados, byte[] png) {
        dados.findViewById(R.id.btnLogoInstituicao).performClick();
        // The logo picker is started for a result, so it is read from the for-result queue.
        Intent escolha = shadowOf(dados).getNextStartedActivityForResult().intent;
        // Registered before the result is delivered, because the screen reads the Uri while
        // handling the result. The supplier makes a new stream on each open, so a later screen can
        // read it again.
        shadowOf(dados.getContentResolver()).registerInputStreamSupplier(LOGO, () -> new ByteArrayInputStream(png));
        shadowOf(dados).receiveResult(escolha, Activity.RESULT_OK, new Intent().setData(LOGO));
        return escolha;
    }

    /**
     * Material keeps one snackbar queue for the whole process, and under Robolectric it outlives a
     * test. A snackbar an earlier test left showing makes the next one wait behind it, held only
     * weakly, so a garbage collection in between loses it. A fresh start of the app has an empty
     * queue, so the tests that read snackbars start from one.
     */
    static void esqueceSnackbars() {
        try {
            ReflectionHelpers.setStaticField(
                    Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        } catch (ClassNotFoundException e) {
            // Without the class, the queue cannot be reset and snackbar assertions would fail at
            // random, so the test stops here.
            throw new AssertionError(e);
        }
    }

    /** Starts the main menu and opens one of its cells. */
    static <T extends Activity> T abreDoMenu(int celula, Class<T> tela) {
        esqueceSnackbars();
        PrincipalActivity menu = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cell positions follow the menu's GridView order; 0 leads to the group picker for roll
        // calls.
        return abre(menu, ((GridView) menu.findViewById(R.id.gv)).getChildAt(celula), tela);
    }

    /** Names of the groups GrupoDAO lists. */
    static List<String> grupos(Context context) throws Exception {
        GrupoDAO dao = new GrupoDAO(context).abrir();
        List<String> nomes = new ArrayList<>();
        for (Grupo grupo : dao.buscar()) {
            nomes.add(grupo.getNome());
        }
        dao.fechar();
        return nomes;
    }

    /** The text a TextView of the screen shows, e.g. a snackbar's (material R.id.snackbar_text). */
    static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for work started on other threads. */
    static void espera(BooleanSupplier condicao) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. It then returns even if the condition never
        // held, so the caller must still assert.
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs anything posted after the final check, such as the UI update that followed the
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
