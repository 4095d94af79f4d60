/*
 * Maintains the GRUPO_MEMBRO link table, where each row pairs a group code with a member code and
 * carries its own key and EXCLUIDO flag. Inserts, updates, deletes and the plain reads touch only
 * this table, and the Grupo and Membro they return hold just their codes. buscarMembro joins
 * MEMBRO and GRUPO, using the column names from MembroDAO and GrupoDAO, to return the named
 * members of one group. As in the other DAOs, abrir must be called first because db is null until
 * then.
 */
package com.zalranor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.banco.DatabaseHelper;
import com.zalranor.bean.Grupo;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;

import java.sql.SQLException;
import java.util.ArrayList;

public class GrupoMembroDAO implements InterfaceDAO{

    public static final String DATABASE_TABLE = "GRUPO_MEMBRO";
    public static final String CODGRUPOMEMBRO = "CODGRUPOMEMBRO";
    public static final String CODGRUPO = "CODGRUPO";
    public static final String CODMEMBRO = "CODMEMBRO";
    public static final String EXCLUIDO = "EXCLUIDO";
    public static final String VIEW_GRUPOMEMBRO ="VIEW_GRUPOMEMBRO";
    /**
     * Aliases used as result columns in buscarMembro's join, where EXCLUIDO and NOME would
     * otherwise appear more than once.
     */
    public static final String NOMEMEMBRO = "NOMEMEMBRO";
    public static final String NOMEGRUPO = "NOMEGRUPO";
    public static final String EXMEMBRO = "EXMEMBRO";
    public static final String EXGRUPO = "EXGRUPO";
    public static final String EXGRUPOMEMBRO = "EXGRUPOMEMBRO";
    
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private SharedPreferences vrShared;
    
    public GrupoMembroDAO(Context ctx){
        this.context = ctx;
        this.DBHelper = new DatabaseHelper(context);
        vrShared = ctx.getSharedPreferences("persiste", Context.MODE_PRIVATE);
    }   
    
    public GrupoMembroDAO abrir() throws SQLException{ 
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    public void fechar(){
        DBHelper.close();
    }
    
    /**
     * Insere um novo membro de grupo
     */
    @Override
    public long inserir(Object obj){
        ContentValues initialValues = new ContentValues();
        GrupoMembro grupoMembro = (GrupoMembro)obj;
        // getGrupo() and getMembro() must both be non-null or this throws; a link code of zero or
        // less is left to the table definition. Unlike the other DAOs, EXCLUIDO is written on
        // insert. Returns the new row ID or -1.
        if(grupoMembro.getCodgrupomembro()>0)
            initialValues.put(CODGRUPOMEMBRO,grupoMembro.getCodgrupomembro());
        initialValues.put(CODGRUPO, grupoMembro.getGrupo().getCodgrupo());
        initialValues.put(CODMEMBRO, grupoMembro.getMembro().getCodmembro());
        initialValues.put(EXCLUIDO, grupoMembro.getExcluido());
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    @Override
    public boolean excluir(Object obj) {
        GrupoMembro grupoMembro = (GrupoMembro)obj;
        // Deletes only the link row; the group and member rows stay as they are.
        return db.delete(DATABASE_TABLE, CODGRUPOMEMBRO+"="+grupoMembro.getCodgrupomembro(), null)>0;
    }
 
    @Override
    public boolean atualizar(Object obj){
        ContentValues values = new ContentValues();
	GrupoMembro grupoMembro = (GrupoMembro)obj;
        // Only the flag is written, so the group and member codes of an existing link cannot be
        // changed through this method.
        values.put(EXCLUIDO, grupoMembro.getExcluido());
        return db.update(DATABASE_TABLE, values, CODGRUPOMEMBRO+"="+grupoMembro.getCodgrupomembro(), null)>0;
    }
    
    @Override
    public ArrayList<GrupoMembro> buscar(){
        ArrayList<GrupoMembro> dados = new ArrayList<>();
        // Every link, flagged or not, ordered by group code; the Grupo and Membro built below
        // carry only codes, no names.
        Cursor vrCursor = db.query(DATABASE_TABLE, new String[]{CODGRUPOMEMBRO,CODGRUPO,CODMEMBRO,EXCLUIDO}, 
                null, null, null, null, CODGRUPO, null);
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                do{
                    dados.add(new GrupoMembro(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPOMEMBRO)),
                            new Grupo(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPO))),
                            new Membro(vrCursor.getInt(vrCursor.getColumnIndex(CODMEMBRO))),
                            vrCursor.getInt(vrCursor.getColumnIndex(EXCLUIDO))));                    
                }while (vrCursor.moveToNext());
            }
            vrCursor.close();
        }
        return dados;
    }
    
    @Override
    public GrupoMembro buscar(int codigo){
        GrupoMembro dados = null;
        // The code is bound as a parameter instead of concatenated into the clause; returns null
        // when no link has it.
        Cursor vrCursor = db.query(DATABASE_TABLE, new String[]{CODGRUPOMEMBRO,CODGRUPO,
                CODMEMBRO,EXCLUIDO}, CODGRUPOMEMBRO+"=?", new String[]{String.valueOf(codigo)}, null, null, CODGRUPO, null);
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                dados = new GrupoMembro(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPOMEMBRO)),
                            new Grupo(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPO))),
                            new Membro(vrCursor.getInt(vrCursor.getColumnIndex(CODMEMBRO))),
                            vrCursor.getInt(vrCursor.getColumnIndex(EXCLUIDO)));                    
            }
            vrCursor.close();
        }
        return dados;
    }
    
    public ArrayList<GrupoMembro> buscarMembro(int codigoGrupo){
        ArrayList<GrupoMembro> dados = new ArrayList<>();
        // The link's EXCLUIDO becomes EXMEMBRO and the group's becomes EXGRUPO, and the two NOME
        // columns become NOMEGRUPO and NOMEMEMBRO, so getColumnIndex finds each one. Only links
        // with EXCLUIDO 0 for the given group pass, while the member's and group's own flags are
        // not filtered. Rows come sorted by member name.
        Cursor vrCursor = db.rawQuery("SELECT GM."+CODMEMBRO+", GM."+CODGRUPOMEMBRO+", GM."+EXCLUIDO+
                " AS "+EXMEMBRO+", G."+GrupoDAO.NOME+
                " AS "+NOMEGRUPO+", G."+EXCLUIDO+" AS "+EXGRUPO+", M."+MembroDAO.NOME+" AS "+NOMEMEMBRO+", G."+CODGRUPO+" FROM "+DATABASE_TABLE+""
                + " AS GM, "+MembroDAO.DATABASE_TABLE+" AS M, "+GrupoDAO.DATABASE_TABLE+" AS G WHERE "+
                "GM."+CODMEMBRO+" = M."+CODMEMBRO+" AND GM."+CODGRUPO+" = G."+CODGRUPO+
                " AND GM."+EXCLUIDO+"=0 AND G."+CODGRUPO+"=? ORDER BY "+NOMEMEMBRO , 
                new String[]{String.valueOf(codigoGrupo)});
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                do{
                    // Uses a constructor taking member before group and no link flag; the Membro's
                    // third argument is the link's flag from EXMEMBRO, which the WHERE clause
                    // makes always 0 here.
                    dados.add(new GrupoMembro(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPOMEMBRO)),
                            new Membro(vrCursor.getInt(vrCursor.getColumnIndex(CODMEMBRO)), 
                            vrCursor.getString(vrCursor.getColumnIndex(NOMEMEMBRO)), 
                            vrCursor.getInt(vrCursor.getColumnIndex(EXMEMBRO))), 
                            new Grupo(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPO)), 
                            vrCursor.getString(vrCursor.getColumnIndex(NOMEGRUPO)), 
                            vrCursor.getInt(vrCursor.getColumnIndex(EXGRUPO)))));                            
                }while (vrCursor.moveToNext());
            }
            vrCursor.close();
        }
        return dados;
    }
  }
