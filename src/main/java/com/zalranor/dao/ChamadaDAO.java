/*
 * Maps rows of the CHAMADA table to Chamada objects, each linked to a group through CODGRUPO.
 * abrir must be called before any other method because every query uses the db it sets, and fechar
 * closes the helper. excluir removes the row itself, while buscar() and both joined lookups return
 * only rows with EXCLUIDO=0. buscarChamadaGrupo and buscarChamadaID join GRUPO and return the date
 * already reformatted by strftime.
 */
package com.zalranor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.banco.DatabaseHelper;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.Grupo;

import java.sql.SQLException;
import java.util.ArrayList;

public class ChamadaDAO implements InterfaceDAO{

	public static final String DATABASE_TABLE = "CHAMADA";
	public static final String CODCHAMADA = "CODCHAMADA";
	public static final String DATACHAMADA = "DATACHAMADA";
	public static final String TIPO = "TIPO";
	public static final String EXCLUIDO = "EXCLUIDO";
	public static final String CODGRUPO = "CODGRUPO";
	/**
	 * NOMEGRUPO is not a CHAMADA column but the alias given to G.NOME in the joined queries.
	 */
	public static final String NOMEGRUPO = "NOMEGRUPO";
	public static final String EXGRUPO = "EXGRUPO";
	public static final String DESCRICAO = "DESCRICAO";
    
	private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
 
    public ChamadaDAO(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
	public ChamadaDAO abrir() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}


	public void fechar() 
	{
		DBHelper.close();
	}

	public long inserir(Object obj) 
	{
		ContentValues valores  = new ContentValues();
        Chamada chamada;
        
        chamada = (Chamada)obj;
        
        // When the code is 0 or negative, the column is left out, so its value comes from the
        // table definition instead of the object.
        if(chamada.getCodchamada() > 0)
        {
            valores.put(CODCHAMADA, chamada.getCodchamada());
        }
        
        valores.put(DATACHAMADA, chamada.getDatachamada());
        valores.put(TIPO, chamada.getTipo());
        valores.put(EXCLUIDO, chamada.getExcluido());
        // getGrupo() must not be null, and only the group's code is stored.
        valores.put(CODGRUPO, chamada.getGrupo().getCodgrupo());
        valores.put(DESCRICAO, chamada.getDescricao());
        
        // Android's insert returns the new row id, or -1 when the insert fails.
        return db.insert(DATABASE_TABLE, null, valores);
        
	}

	public boolean excluir(Object obj) 
	{
		Chamada chamada = (Chamada) obj;
        // Returns true only if at least one row had this code, so deleting an unknown code gives
        // false.
        return db.delete(DATABASE_TABLE, CODCHAMADA+"="+chamada.getCodchamada(), null)>0;
	}

	public boolean atualizar(Object obj) 
	{
		ContentValues valores = new ContentValues();
        Chamada chamada;
        String where = "";
        
        chamada = (Chamada)obj;
        
        valores.put(DATACHAMADA, chamada.getDatachamada());
        valores.put(TIPO, chamada.getTipo());
        valores.put(EXCLUIDO, chamada.getExcluido());
        valores.put(CODGRUPO, chamada.getGrupo().getCodgrupo());
        valores.put(DESCRICAO, chamada.getDescricao());
        
        where = CODCHAMADA+"="+chamada.getCodchamada();
        
        // The key itself is never changed; it only selects the row to rewrite.
        return db.update(DATABASE_TABLE, valores, where, null)>0;
	}

	public ArrayList<Chamada> buscar() 
	{
		ArrayList<Chamada> chamadas = new ArrayList<Chamada>();
      	
      	
      	// Rows are sorted by DATACHAMADA ascending, and each Grupo receives only its code, not its
      	// name.
      	Cursor c = db.query(DATABASE_TABLE, new String[]{CODCHAMADA, DATACHAMADA, TIPO, EXCLUIDO, CODGRUPO, DESCRICAO}, EXCLUIDO+"=0", null, null, null, DATACHAMADA, null);
      	
      	if(c != null)
        {
      		if(c.moveToFirst())
      		{
      			do
	            {
	               	// Columns are looked up by name, so the order of the projection does not
	               	// matter.
	               	chamadas.add(new Chamada(c.getInt(c.getColumnIndex(CODCHAMADA)), c.getString(c.getColumnIndex(DATACHAMADA)), c.getInt(c.getColumnIndex(TIPO)), c.getInt(c.getColumnIndex(EXCLUIDO)), new Grupo(c.getInt(c.getColumnIndex(CODGRUPO))),c.getString(c.getColumnIndex(DESCRICAO))));
	            }while(c.moveToNext());
      		}
      		
      		c.close();
        }
      	
      	return chamadas;
	}


	public Chamada buscar(int codigo) 
	{
		Chamada chamada = null;
		
		// This lookup has no EXCLUIDO filter, so rows marked as excluded can still be fetched by
		// code, and null is returned when nothing matches.
		Cursor c = db.query(DATABASE_TABLE, new String[]{CODCHAMADA, DATACHAMADA, TIPO, EXCLUIDO, CODGRUPO, DESCRICAO}, CODCHAMADA+"="+codigo, null, null, null, null, null);
      	
      	if(c != null)
        {
      		if(c.moveToFirst())
      		{
	            chamada = new Chamada(c.getInt(c.getColumnIndex(CODCHAMADA)), c.getString(c.getColumnIndex(DATACHAMADA)), c.getInt(c.getColumnIndex(TIPO)), c.getInt(c.getColumnIndex(EXCLUIDO)), new Grupo(c.getInt(c.getColumnIndex(CODGRUPO))),c.getString(c.getColumnIndex(DESCRICAO)));
      		}
      		
      		c.close();
        }
      	
      	return chamada;
	}
	
	public ArrayList<Chamada> buscarChamadaGrupo(int codgrupo)
	{
		ArrayList<Chamada> chamadas = new ArrayList<Chamada>();
      	
		// The date is returned as day/month/year hour:minute text, but ORDER BY uses the qualified
		// C.DATACHAMADA, which refers to the stored value rather than the alias, so rows come
		// newest first by the raw value. The group code is bound as a ? argument.
		Cursor c = db.rawQuery("SELECT C."+ CODCHAMADA+", strftime('%d/%m/%Y %H:%M', C."+ DATACHAMADA+") AS "+ DATACHAMADA+", C."+ TIPO+", C."+ EXCLUIDO+", G.NOME AS "+ NOMEGRUPO+", G."+ CODGRUPO+", C."+DESCRICAO+" FROM " + ChamadaDAO.DATABASE_TABLE + " AS C, GRUPO AS G WHERE C."+ CODGRUPO+" = G."+ CODGRUPO+" AND G."+ CODGRUPO+"=? AND C."+EXCLUIDO+"=0 ORDER BY C."+DATACHAMADA+" DESC", new String[]{String.valueOf(codgrupo)});
      	
      	if(c != null)
        {
      		if(c.moveToFirst())
      		{
	            do
	            {
	               	chamadas.add(new Chamada(c.getInt(c.getColumnIndex(CODCHAMADA)), c.getString(c.getColumnIndex(DATACHAMADA)), c.getInt(c.getColumnIndex(TIPO)), c.getInt(c.getColumnIndex(EXCLUIDO)), new Grupo(c.getInt(c.getColumnIndex(CODGRUPO))), c.getString(c.getColumnIndex(DESCRICAO))));
	            }while(c.moveToNext());
      		}
      		
      		c.close();
        }
      	
      	return chamadas;
	}
	
	public Chamada buscarChamadaID(int codChamada)
	{
		Chamada chamada = null;
		
		// This query formats the date without the time, returns nothing for excluded rows, and
		// yields null when no row matches.
		Cursor c = db.rawQuery("SELECT C."+ CODCHAMADA+", strftime('%d/%m/%Y', C."+ DATACHAMADA+") AS "+ DATACHAMADA+", C."+ TIPO+", C."+ EXCLUIDO+", G.NOME AS "+ NOMEGRUPO+", G."+ CODGRUPO+", C."+DESCRICAO+" FROM " + ChamadaDAO.DATABASE_TABLE + " AS C, GRUPO AS G WHERE C."+ CODGRUPO+" = G."+ CODGRUPO+" AND C."+ CODCHAMADA+"=? AND C."+EXCLUIDO+"=0 ORDER BY C."+DATACHAMADA+" DESC", new String[]{String.valueOf(codChamada)});
      	
      	if(c != null)
        {
      		if(c.moveToFirst())
      		{
	            do
	            {
	               	// Unlike the other readers, this one fills the Grupo with the joined name, and
	               	// if several rows matched, the last one read is kept.
	               	chamada = new Chamada(c.getInt(c.getColumnIndex(CODCHAMADA)), c.getString(c.getColumnIndex(DATACHAMADA)), c.getInt(c.getColumnIndex(TIPO)), c.getInt(c.getColumnIndex(EXCLUIDO)), new Grupo(c.getInt(c.getColumnIndex(CODGRUPO)),c.getString(c.getColumnIndex(NOMEGRUPO)), 0), c.getString(c.getColumnIndex(DESCRICAO)));
	            }while(c.moveToNext());
      		}
      		
      		c.close();
        }
      	
      	return chamada;
	}
}
