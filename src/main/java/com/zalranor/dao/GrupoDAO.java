/*
 * Reads and writes rows of the GRUPO table through an SQLiteDatabase obtained from a
 * DatabaseHelper, turning rows into Grupo objects and back. abrir must be called before any other
 * method, because db stays null until then, and fechar closes the helper when done. A group can be
 * removed outright by excluir or hidden by writing a nonzero EXCLUIDO through atualizar, which
 * buscar() honours when listing.
 */
package com.zalranor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.banco.DatabaseHelper;
import com.zalranor.bean.Grupo;

import java.sql.SQLException;
import java.util.ArrayList;

public class GrupoDAO implements InterfaceDAO{

    public static final String DATABASE_TABLE = "GRUPO";
    public static final String CODGRUPO = "CODGRUPO";
    public static final String NOME = "NOME";
    public static final String EXCLUIDO = "EXCLUIDO";
    
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    
    public GrupoDAO(Context ctx){
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }   
    
    /**
     * Returns this so calls can be chained, e.g. new GrupoDAO(ctx).abrir().buscar().
     */
    public GrupoDAO abrir() throws SQLException{ 
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    public void fechar(){
        DBHelper.close();
    }
    
    /**
     * Insere um novo grupo
     */
    @Override
    public long inserir(Object obj){
        ContentValues initialValues = new ContentValues();
        Grupo grupo =(Grupo)obj;
        // A code of zero or less leaves CODGRUPO out, so its value comes from the table
        // definition; EXCLUIDO is not written either. Returns what db.insert gives, the new row ID
        // or -1 on error.
        if(grupo.getCodgrupo()>0)
            initialValues.put(CODGRUPO, grupo.getCodgrupo());
        initialValues.put(NOME, grupo.getNome());
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    @Override
    public boolean excluir(Object obj) {
        Grupo grupo = (Grupo)obj;
        // Removes the row itself, e.g. codgrupo 3 builds the clause CODGRUPO=3; true only when at
        // least one row matched.
        return db.delete(DATABASE_TABLE, CODGRUPO+"="+grupo.getCodgrupo(), null)>0;
    }
 
    @Override
    public boolean atualizar(Object obj){
        ContentValues values = new ContentValues();
        Grupo grupo = (Grupo)obj;
        
	values.put(NOME, grupo.getNome());
        values.put(EXCLUIDO, grupo.getExcluido());
        // Overwrites name and flag of the row with the same code; a nonzero EXCLUIDO keeps the row
        // but hides it from buscar().
        return db.update(DATABASE_TABLE, values, CODGRUPO+"="+grupo.getCodgrupo(), null)>0;
    }
    
    @Override
    public ArrayList<Grupo> buscar(){
        ArrayList<Grupo> dados = new ArrayList<Grupo>();
        // Only groups whose EXCLUIDO is 0, sorted by NOME; an empty table yields an empty list,
        // not null.
        Cursor vrCursor = db.query(DATABASE_TABLE, new String[]{CODGRUPO,NOME,EXCLUIDO}, EXCLUIDO+"=0", null, 
                null, null, NOME, null);
        
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                do{
                        dados.add(new Grupo(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPO)), 
                            vrCursor.getString(vrCursor.getColumnIndex(NOME)),
                            vrCursor.getInt(vrCursor.getColumnIndex(EXCLUIDO))));                    

                }while (vrCursor.moveToNext());
            }
            vrCursor.close();
        }
        return dados;
    }
    
    @Override
    public Grupo buscar(int codigo){
        Grupo dados = null;
        // Returns null when no row has this code; groups flagged as excluded are still found here.
        Cursor vrCursor = db.query(DATABASE_TABLE, new String[]{CODGRUPO,NOME,EXCLUIDO}, CODGRUPO+"="+
                codigo, null, null, null, null, null);
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                dados = new Grupo(vrCursor.getInt(vrCursor.getColumnIndex(CODGRUPO)), 
                            vrCursor.getString(vrCursor.getColumnIndex(NOME)),
                            vrCursor.getInt(vrCursor.getColumnIndex(EXCLUIDO)));                    
            }
            vrCursor.close();
        }
        return dados;
    }
  }
