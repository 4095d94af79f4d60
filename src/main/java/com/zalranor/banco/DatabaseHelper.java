/*
 * Creates the five app tables in a new database and copies the whole database file in and out for
 * backup and restore. Each table has an integer primary key and an EXCLUIDO flag that defaults to
 * 0. The two roll-call tables default DESCRICAO and JUSTIFICATIVA to 'n'. backup and importDB both
 * close the helper's open connection before handing the byte copy to copiar.
 */
package com.zalranor.banco;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the "appchamada" database and creates its tables. Columns added after the first version
 * (CHAMADA.DESCRICAO, CHAMADA_MEMBRO.JUSTIFICATIVA) are added to older databases by
 * AtualizaBancoDAO.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "appchamada";
    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE GRUPO (CODGRUPO INTEGER PRIMARY KEY, NOME TEXT, EXCLUIDO INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE MEMBRO (CODMEMBRO INTEGER PRIMARY KEY, NOME TEXT, EXCLUIDO INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE GRUPO_MEMBRO (CODGRUPOMEMBRO INTEGER PRIMARY KEY, CODGRUPO INTEGER, CODMEMBRO INTEGER, EXCLUIDO INTEGER DEFAULT 0)");
        // 'n' is the stored "no description" value; AdapterChamadaGrupo treats it like an empty
        // string.
        db.execSQL("CREATE TABLE CHAMADA (CODCHAMADA INTEGER PRIMARY KEY, DATACHAMADA TEXT, TIPO INTEGER, EXCLUIDO INTEGER DEFAULT 0, CODGRUPO INTEGER, DESCRICAO TEXT NOT NULL DEFAULT 'n')");
        db.execSQL("CREATE TABLE CHAMADA_MEMBRO (CODCHAMADAMEMBRO INTEGER PRIMARY KEY, PRESENCA INTEGER, CODCHAMADA INTEGER, CODMEMBRO INTEGER, EXCLUIDO INTEGER DEFAULT 0, JUSTIFICATIVA TEXT NOT NULL DEFAULT 'n')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the database file to outFileName.
     */
    public void backup(String outFileName) {
        close();
        try {
            // An IOException is caught and printed here, unlike in importDB, where it reaches the
            // caller.
            copiar(context.getDatabasePath(DATABASE_NAME), new File(outFileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the database file with the file at path.
     */
    public void importDB(String path) throws IOException {
        close();
        // Source and target are the reverse of backup; a failing copy throws to the caller.
        copiar(new File(path), context.getDatabasePath(DATABASE_NAME));
    }

    private static void copiar(File origem, File destino) throws IOException {
        // try-with-resources closes both streams even when a read or write throws.
        try (InputStream in = new FileInputStream(origem); OutputStream out = new FileOutputStream(destino)) {
            byte[] buffer = new byte[8192];
            int lidos;
            // Copies in 8 KB chunks and writes only the lidos bytes actually read; read returns -1
            // at end of file, which ends the loop.
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
        }
    }
}
