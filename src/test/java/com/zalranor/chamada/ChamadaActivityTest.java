/*
 * Robolectric tests drive the roll call screen end to end. Each one seeds groups and people into
 * the app database through Dados, opens main menu cell 0, taps the first row of the group picker,
 * and works with the ChamadaActivity it starts. They mark rows, add justifications, pick a date
 * and save. Then they check the rows ChamadaDAO and ChamadaMembroDAO read back and the ACTION_SEND
 * text offered for sharing. The roll call type comes from the "tpchamadaInt" value in the
 * "cadastro" preferences. ChamadaActivity keeps its date and time in static fields, which outlive
 * the activity, so they are reset after every test.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Taking a roll call, from menu cell 0 through the group picker. */
@RunWith(RobolectricTestRunner.class)
public class ChamadaActivityTest {

    /**
     * Application context shared by the DAOs and the "cadastro" preferences. Data written through
     * it stays visible to the activities the test builds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Nulls the static date and time fields so a date picked in one test is not carried into the
     * next.
     */
    @After
    public void limpaEstaticos() {
        ChamadaActivity.dataBanco = null;
        ChamadaActivity.dataMostrar = null;
        ChamadaActivity.horaBanco = null;
    }

    /**
     * A group must exist before this is called, or getChildAt(0) returns null and the tap throws.
     * The picker has to finish itself once a group is chosen.
     */
    private ChamadaActivity abreChamada() {
        SelecionaGrupoChamadaActivity seletor = Dados.abreDoMenu(0, SelecionaGrupoChamadaActivity.class);
        ChamadaActivity tela = Dados.abre(seletor,
                ((RecyclerView) seletor.findViewById(R.id.rvListaSelecionaGrupo)).getChildAt(0), ChamadaActivity.class);
        assertTrue(seletor.isFinishing());
        return tela;
    }

    /**
     * getChildAt only reaches rows that are laid out. The lists here have two or three people, so
     * every row is on screen.
     */
    private static View linha(ChamadaActivity tela, int i) {
        return ((RecyclerView) tela.findViewById(R.id.rvListaMembrosChamada)).getChildAt(i);
    }

    /** Saves, answers "Sim" to the share dialog and returns the ACTION_SEND inside the chooser. */
    private static Intent salvaECompartilha(ChamadaActivity tela) {
        // Idling the main looper lets the save run its posted work, so the share dialog exists
        // before it is read.
        tela.findViewById(R.id.btnCadastrarChamada).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share goes out wrapped in a chooser, so the ACTION_SEND is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        return envio;
    }

    private ArrayList<Chamada> chamadas() throws Exception {
        // Opens and closes a fresh DAO on each call, so every call reads what is stored at that
        // moment.
        ChamadaDAO dao = new ChamadaDAO(context).abrir();
        ArrayList<Chamada> chamadas = dao.buscar();
        dao.fechar();
        return chamadas;
    }

    /** The lines of one section of the share text, without their "N. " numbers. */
    private static List<String> linhas(String texto, String de, String ate) {
        // Takes the text from the end of de up to the first occurrence of ate, so ate must not
        // appear earlier in the text. For example, "*Ausente*\n1. ANA - Ausente\n*Presente*" gives
        // ["ANA - Ausente"].
        String secao = texto.substring(texto.indexOf(de) + de.length(), texto.indexOf(ate));
        List<String> linhas = new ArrayList<>();
        for (String linha : secao.split("\n")) {
            // Strips only a leading run of digits followed by ". ", which leaves the "NAME -
            // State" part.
            linhas.add(linha.replaceFirst("^\\d+\\. ", ""));
        }
        return linhas;
    }

    @Test
    public void fazChamadaSalvaECompartilha() throws Exception {
        int codgrupo = Dados.grupo(context, "TURMA A");
        int ana = Dados.pessoa(context, codgrupo, "ANA");
        int bruno = Dados.pessoa(context, codgrupo, "BRUNO");
        // The email saved here is expected as the first EXTRA_EMAIL recipient of the share.
        context.getSharedPreferences("cadastro", Context.MODE_PRIVATE).edit()
                .putString("email", "prof@escola.br").commit();
        ChamadaActivity tela = abreChamada();

        assertEquals("Chamada - TURMA A", tela.getTitle().toString());
        // tpchamadaInt is not set in this test, so the screen is in type 0 (mark the absent),
        // which is stored as 0 below.
        assertEquals("Marque as pessoas ausentes", ((TextView) tela.findViewById(R.id.tvTipoChamada)).getText().toString());

        tela.findViewById(R.id.tvDataChamada).performClick();
        DatePickerDialog data = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March and the label reads 05/03/2024.
        data.updateDate(2024, 2, 5);
        data.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/03/2024", ((TextView) tela.findViewById(R.id.tvDataChamada)).getText().toString());
        // The test does not set the time. It keeps the shown time so it can check that the stored
        // value is "2024-03-05 " followed by this time.
        String hora = ((TextView) tela.findViewById(R.id.tvHoraChamada)).getText().toString();

        tela.etDescricao.setText("Aula 1");
        // Under type 0, checking ANA marks her absent. The stored PRESENCA is 1 for her, so
        // PRESENCA records the checkbox and its meaning depends on the type.
        linha(tela, 0).findViewById(R.id.cbListaNomeMembro).performClick();
        linha(tela, 0).findViewById(R.id.btnJustificativa).performClick();
        AlertDialog justificativa = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) justificativa.findViewById(R.id.tvJustificativa)).setText("atestado");
        // The justification is stored for ANA's row. A row with no justification stores "n", as
        // BRUNO's does below.
        justificativa.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent envio = salvaECompartilha(tela);

        assertEquals("Chamada salva com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, chamadas().size());
        Chamada chamada = chamadas().get(0);
        assertEquals("2024-03-05 " + hora, chamada.getDatachamada());
        assertEquals(0, chamada.getTipo());
        assertEquals("Aula 1", chamada.getDescricao());
        assertEquals(codgrupo, chamada.getGrupo().getCodgrupo());
        ChamadaMembroDAO dao = new ChamadaMembroDAO(context).abrir();
        ArrayList<ChamadaMembro> marcas = dao.buscarChamadaMembroFeita(chamada.getCodchamada());
        dao.fechar();
        // The marks are expected in the order the people were added: ANA first, then BRUNO.
        assertEquals(2, marcas.size());
        assertEquals(ana, marcas.get(0).getMembro().getCodmembro());
        assertEquals(1, marcas.get(0).getPresenca());
        assertEquals("atestado", marcas.get(0).getJustificativa());
        assertEquals(bruno, marcas.get(1).getMembro().getCodmembro());
        assertEquals(0, marcas.get(1).getPresenca());
        assertEquals("n", marcas.get(1).getJustificativa());

        assertEquals("prof@escola.br", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String texto = envio.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.contains("Chamada do dia 05/03/2024\nAula 1\nGrupo: TURMA A"));
        assertTrue(texto, texto.contains("ANA - Ausente\natestado"));
        // After sharing, the screen is finishing.
        assertTrue(tela.isFinishing());
    }

    /** Type 0 marks the absent, type 1 the present: the share text's sections and totals follow. */
    @Test
    public void textoCompartilhadoSegueOTipoDeChamada() throws Exception {
        int codgrupo = Dados.grupo(context, "TURMA A");
        for (String nome : new String[]{"ANA", "BRUNO", "CAIO"}) {
            Dados.pessoa(context, codgrupo, nome);
        }
        String[] instrucao = {"Marque as pessoas ausentes", "Marque as pessoas presentes"};
        String[][] ausentes = {{"ANA - Ausente"}, {"BRUNO - Ausente", "CAIO - Ausente"}};
        String[][] presentes = {{"BRUNO - Presente", "CAIO - Presente"}, {"ANA - Presente"}};
        String[] totais = {"Presente: 2\nAusente: 1", "Presente: 1\nAusente: 2"};
        for (int tipo = 0; tipo <= 1; tipo++) {
            context.getSharedPreferences("cadastro", Context.MODE_PRIVATE).edit()
                    .putInt("tpchamadaInt", tipo).commit();
            ChamadaActivity tela = abreChamada();
            assertEquals(instrucao[tipo], ((TextView) tela.findViewById(R.id.tvTipoChamada)).getText().toString());
            linha(tela, 0).findViewById(R.id.cbListaNomeMembro).performClick(); // ANA

            String texto = salvaECompartilha(tela).getStringExtra(Intent.EXTRA_TEXT);

            // chamadas() is expected to list the roll calls in the order they were saved, so index
            // tipo is this pass's roll call.
            assertEquals(tipo, chamadas().get(tipo).getTipo());
            assertEquals(texto, Arrays.asList(ausentes[tipo]), linhas(texto, "*Ausente*\n", "\n*Presente*"));
            // The present section ends at the blank line before the "Presente: " totals line.
            assertEquals(texto, Arrays.asList(presentes[tipo]), linhas(texto, "*Presente*\n", "\n\nPresente: "));
            assertTrue(texto, texto.contains(totais[tipo]));
        }
    }

    /** ChamadaMembroDAO's own lookups: a roll call by its code, and the live rows with their person. */
    @Test
    public void buscasDoChamadaMembroDAO() throws Exception {
        int codgrupo = Dados.grupo(context, "TURMA A");
        int ana = Dados.pessoa(context, codgrupo, "ANA");
        int cod = Dados.chamada(context, codgrupo, 1, "2024-03-05 09:00", "Prova", new int[]{ana}, new int[]{1});
        ChamadaMembroDAO dao = new ChamadaMembroDAO(context).abrir();
        Chamada chamada = dao.buscar(cod);
        assertEquals("2024-03-05 09:00", chamada.getDatachamada());
        assertEquals("Prova", chamada.getDescricao());
        assertEquals(codgrupo, chamada.getGrupo().getCodgrupo());
        assertEquals(ana, dao.buscar().get(0).getMembro().getCodmembro());
        dao.fechar();
    }

    @Test
    public void grupoSemPessoasLevaAoCadastroDePessoas() throws Exception {
        // A group with nobody in it still appears in the picker, so abreChamada can open it.
        int codgrupo = Dados.grupo(context, "VAZIO");
        ChamadaActivity tela = abreChamada();

        // The empty state is shown instead of the member list.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.semPessoaChamada).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.pessoaChamada).getVisibility());
        tela.findViewById(R.id.btnCadastrarPessoaChamada).performClick();
        Intent intent = shadowOf(tela).getNextStartedActivity();
        assertEquals(MembroActivity.class.getName(), intent.getComponent().getClassName());
        // The person form opens for this same group, with -1 as the default if the extra is
        // missing, and the roll call screen closes.
        assertEquals(codgrupo, intent.getIntExtra("codgrupo", -1));
        assertTrue(tela.isFinishing());
    }
}
