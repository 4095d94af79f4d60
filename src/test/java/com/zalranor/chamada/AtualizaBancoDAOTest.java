/*
 * Robolectric test that writes a first-version database file, starts PrincipalActivity on it, and
 * checks that the missing columns appear with their 'n' defaults while every existing row keeps
 * its values. It then pauses and resumes the menu and checks that the content is unchanged and
 * that nothing was logged under LOG BANCO. The update therefore has to be safe to run more than
 * once. bancoAntigo writes the file, and conteudo reads it back as text: one line listing each
 * table's columns, then one line per row.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtualizaBancoDAOTest {

    /**
     * The order of tables in conteudo's output, which the expected list follows.
     */
    private static final String[] TABELAS = {"GRUPO", "MEMBRO", "GRUPO_MEMBRO", "CHAMADA", "CHAMADA_MEMBRO"};

    /** The first version's database: CHAMADA without DESCRICAO, CHAMADA_MEMBRO without JUSTIFICATIVA. */
    private static void bancoAntigo(Context c) {
        File arquivo = c.getDatabasePath("appchamada");
        // The databases folder may not exist yet in a fresh test app, and openOrCreateDatabase
        // needs it.
        arquivo.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(arquivo, null);
        db.execSQL("CREATE TABLE GRUPO (CODGRUPO INTEGER PRIMARY KEY, NOME TEXT, EXCLUIDO INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE MEMBRO (CODMEMBRO INTEGER PRIMARY KEY, NOME TEXT, EXCLUIDO INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE GRUPO_MEMBRO (CODGRUPOMEMBRO INTEGER PRIMARY KEY, CODGRUPO INTEGER, CODMEMBRO INTEGER, EXCLUIDO INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE CHAMADA (CODCHAMADA INTEGER PRIMARY KEY, DATACHAMADA TEXT, TIPO INTEGER, EXCLUIDO INTEGER DEFAULT 0, CODGRUPO INTEGER)");
        db.execSQL("CREATE TABLE CHAMADA_MEMBRO (CODCHAMADAMEMBRO INTEGER PRIMARY KEY, PRESENCA INTEGER, CODCHAMADA INTEGER, CODMEMBRO INTEGER, EXCLUIDO INTEGER DEFAULT 0)");
        // Matches DatabaseHelper's version 1, so the helper neither runs onCreate nor onUpgrade on
        // this file; only the column-adding step can change the schema.
        db.setVersion(1);
        db.execSQL("INSERT INTO GRUPO (CODGRUPO, NOME) VALUES (1, 'TURMA A')");
        db.execSQL("INSERT INTO MEMBRO (CODMEMBRO, NOME) VALUES (1, 'ANA'), (2, 'BIA')");
        // The primary keys are left out, so SQLite assigns 1 and 2, and the expected rows rely on
        // those values.
        db.execSQL("INSERT INTO GRUPO_MEMBRO (CODGRUPO, CODMEMBRO) VALUES (1, 1), (1, 2)");
        db.execSQL("INSERT INTO CHAMADA (CODCHAMADA, DATACHAMADA, TIPO, CODGRUPO) VALUES (1, '2020-03-02 08:00', 0, 1)");
        db.execSQL("INSERT INTO CHAMADA_MEMBRO (PRESENCA, CODCHAMADA, CODMEMBRO) VALUES (1, 1, 1), (0, 1, 2)");
        db.close();
    }

    /** Every table's columns and rows, one line each. */
    private static List<String> conteudo(Context c) {
        // Opened read-only and apart from the app's helper, so the check reads the file as it is
        // stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("appchamada").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        List<String> linhas = new ArrayList<>();
        for (String tabela : TABELAS) {
            // ORDER BY 1 sorts by the first column, the primary key, so rows always compare in the
            // same order.
            try (Cursor cur = db.rawQuery("SELECT * FROM " + tabela + " ORDER BY 1", null)) {
                linhas.add(tabela + ": " + String.join(",", cur.getColumnNames()));
                while (cur.moveToNext()) {
                    List<String> valores = new ArrayList<>();
                    for (int i = 0; i < cur.getColumnCount(); i++) {
                        // getString turns integers into text, so PRESENCA 1 becomes "1" and
                        // EXCLUIDO 0 becomes "0".
                        valores.add(cur.getString(i));
                    }
                    linhas.add(String.join("|", valores));
                }
            }
        }
        db.close();
        return linhas;
    }

    @Test
    public void menuAcrescentaColunasSemPerderLinhas() {
        Context c = RuntimeEnvironment.getApplication();
        bancoAntigo(c);

        ActivityController<PrincipalActivity> menu = Robolectric.buildActivity(PrincipalActivity.class).setup();
        List<String> depois = conteudo(c);
        // The new columns come last, where ALTER TABLE ADD COLUMN puts them, and old rows read the
        // 'n' default.
        assertEquals(List.of(
                "GRUPO: CODGRUPO,NOME,EXCLUIDO", "1|TURMA A|0",
                "MEMBRO: CODMEMBRO,NOME,EXCLUIDO", "1|ANA|0", "2|BIA|0",
                "GRUPO_MEMBRO: CODGRUPOMEMBRO,CODGRUPO,CODMEMBRO,EXCLUIDO", "1|1|1|0", "2|1|2|0",
                "CHAMADA: CODCHAMADA,DATACHAMADA,TIPO,EXCLUIDO,CODGRUPO,DESCRICAO", "1|2020-03-02 08:00|0|0|1|n",
                "CHAMADA_MEMBRO: CODCHAMADAMEMBRO,PRESENCA,CODCHAMADA,CODMEMBRO,EXCLUIDO,JUSTIFICATIVA",
                "1|1|1|1|0|n", "2|0|1|2|0|n"), depois);

        // A second resume must neither add the columns again nor change any row.
        menu.pause().resume();
        assertEquals(depois, conteudo(c));
        assertTrue("no update error logged", ShadowLog.getLogsForTag("LOG BANCO").isEmpty());
    }
}
