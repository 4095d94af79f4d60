/*
 * Brings an existing SQLite database up to the column set that the other DAOs read and write.
 * abrir must run first, because it opens the writable database held in db, which atualizaBanco and
 * existeCampoTabela both use. atualizaBanco asks existeCampoTabela whether a column exists and
 * adds each missing one with ALTER TABLE, and fechar closes the helper afterwards.
 */
package com.zalranor.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalranor.banco.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;

public class AtualizaBancoDAO implements InterfaceDAO{

	private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    private SharedPreferences vrShared;
 
    public static final String DATABASE_TABLE = "GRUPO_MEMBRO";
       
        public AtualizaBancoDAO(Context ctx) 
        {
            this.context = ctx;
            DBHelper = new DatabaseHelper(context);
            vrShared = ctx.getSharedPreferences("persiste", Context.MODE_PRIVATE);
        }
                

	public AtualizaBancoDAO abrir() throws SQLException 
	{
		// Every query in this class goes through db, so calling atualizaBanco before this line
		// would dereference a null field.
		db = DBHelper.getWritableDatabase();
		return this;
	}


	public void fechar() 
	{
		DBHelper.close();
	}


	public long inserir(Object obj) 
	{
		return 0;
	}


	public boolean excluir(Object obj) 
	{
		return false;
	}


	public boolean atualizar(Object obj) 
	{
		return false;
	}


	public ArrayList buscar() 
	{
		return null;
	}

    public Object buscar(int codigo) 
	{
		return null;
	}
	
	public boolean atualizaBanco()
	{
		try
		{
			// VERIFICA SE A TABELA CHAMADA_MEMBRO POSSUI O CAMPO JUSTIFICATIVA
			if(!existeCampoTabela("CHAMADA_MEMBRO", "JUSTIFICATIVA"))
			{
				// CRIA OS CAMPOS NA TABELA
				String sql = "ALTER TABLE CHAMADA_MEMBRO ADD COLUMN JUSTIFICATIVA TEXT NOT NULL DEFAULT 'n'";
				// SQLite only allows a NOT NULL column to be added when it has a non-null default,
				// and rows already in the table receive 'n'.
				db.execSQL(sql);
				
			}
			
			// VERIFICA SE A TABELA CHAMADA POSSUI O CAMPO DESCRICAO
			if(!existeCampoTabela("CHAMADA", "DESCRICAO"))
			{
				// CRIA OS CAMPOS NA TABELA
				String sql = "ALTER TABLE CHAMADA ADD COLUMN DESCRICAO TEXT NOT NULL DEFAULT 'n'";
				db.execSQL(sql);
			}
			
			
		}

		catch (Exception e)
		{
			// A failed ALTER is logged and swallowed, and if the first ALTER throws, the CHAMADA
			// check is skipped.
			Log.d("LOG BANCO", e.toString());
		}
		
		return true;
	}
			
    private boolean existeCampoTabela(String tabela, String campo) 
    {
        Cursor cursor = null;
        try 
        {
            // The column names come from the result set's metadata, so the check also works on an
            // empty table.
            cursor = db.rawQuery("Select * from " + tabela + " limit 1", null);
            return cursor.getColumnIndex(campo) != -1;
        } catch (Exception e) 
        {
            // Any query failure, such as a missing table, is reported as a missing column.
            return false;
        } finally 
        {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
