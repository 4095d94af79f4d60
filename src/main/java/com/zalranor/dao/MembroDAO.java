/*
 * Reads and writes rows of the MEMBRO table through an SQLiteDatabase obtained from a
 * DatabaseHelper, converting between rows and Membro objects. abrir must be called before any
 * other method, since db is null until then, and fechar closes the helper afterwards. Unlike
 * GrupoDAO, listing returns members whose EXCLUIDO flag is set as well.
 */
package com.zalranor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.banco.DatabaseHelper;
import com.zalranor.bean.Membro;

import java.sql.SQLException;
import java.util.ArrayList;

public class MembroDAO implements InterfaceDAO{

    public static final String DATABASE_TABLE = "MEMBRO";
    public static final String CODMEMBRO = "CODMEMBRO";
    public static final String NOME = "NOME";
    public static final String EXCLUIDO = "EXCLUIDO";
    
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    
    public MembroDAO(Context ctx){
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }   
    
    /**
     * Must run before any query or write; returns this for chaining.
     */
    public MembroDAO abrir() throws SQLException{ 
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    public void fechar(){
        DBHelper.close();
    }
    
    /**
     * Insere um novo membro
     */
    @Override
    public long inserir(Object obj){
        ContentValues initialValues = new ContentValues();
        Membro membro =(Membro)obj;
        // A code of zero or less leaves CODMEMBRO to the table definition; EXCLUIDO is not
        // written, so a new member gets the column's default. Returns the new row ID or -1 on
        // error.
        if(membro.getCodmembro()>0)
            initialValues.put(CODMEMBRO, membro.getCodmembro());
        initialValues.put(NOME, membro.getNome());
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    @Override
    public boolean excluir(Object obj) {
        Membro membro = (Membro)obj;
        // Removes the row itself; true only when at least one row matched the code.
        return db.delete(DATABASE_TABLE, CODMEMBRO+"="+membro.getCodmembro(), null)>0;
    }
 
    @Override
    public boolean atualizar(Object obj){
        ContentValues values = new ContentValues();
	Membro membro = (Membro)obj;
        values.put(NOME, membro.getNome());
        values.put(EXCLUIDO, membro.getExcluido());
        // Writes name and flag for the matching code; false when no row has that code.
        return db.update(DATABASE_TABLE, values, CODMEMBRO+"="+membro.getCodmembro(), null)>0;
    }
    
    @Override
    public ArrayList<Membro> buscar(){
        ArrayList<Membro> dados = new ArrayList<>();
        // No selection, so every member, including those with a nonzero EXCLUIDO, sorted by NOME;
        // an empty list when there are none.
        Cursor vrCursor = db.query(DATABASE_TABLE, new String[]{CODMEMBRO,NOME,EXCLUIDO}, 
                null, null, null, null, NOME, null);
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                do{
                    dados.add(new Membro(vrCursor.getInt(vrCursor.getColumnIndex(CODMEMBRO)), 
                            vrCursor.getString(vrCursor.getColumnIndex(NOME)),
                            vrCursor.getInt(vrCursor.getColumnIndex(EXCLUIDO))));                    
                }while (vrCursor.moveToNext());
            }
            vrCursor.close();
        }
        return dados;
    }
    
    @Override
    public Membro buscar(int codigo){
        Membro dados = null;
        // Returns null when no member has the code; e.g. codigo 7 builds CODMEMBRO=7 and only the
        // first row is read.
        Cursor vrCursor = db.query(DATABASE_TABLE, new String[]{CODMEMBRO,NOME,EXCLUIDO}, CODMEMBRO+"="+
                codigo, null, null, null, null, null);
        
        if(vrCursor!=null){
            if(vrCursor.moveToFirst()){
                dados = new Membro(vrCursor.getInt(vrCursor.getColumnIndex(CODMEMBRO)), 
                            vrCursor.getString(vrCursor.getColumnIndex(NOME)),
                            vrCursor.getInt(vrCursor.getColumnIndex(EXCLUIDO)));                    
            }
            vrCursor.close();
        }
        return dados;
    }
  }
