/*
 * Reads and writes attendance rows in the CHAMADA_MEMBRO table, each tying a roll call (CHAMADA)
 * to a member (MEMBRO), and runs joined queries over CHAMADA, MEMBRO and GRUPO_MEMBRO to build
 * beans and display strings for reports. Callers must call abrir before any other method, because
 * every query goes through the db field it sets, and should call fechar when done. Write methods
 * fill ContentValues from a ChamadaMembro bean. Read methods walk a Cursor into new beans or
 * strings and close it before returning. How PRESENCA is read depends on the roll call's TIPO:
 * with TIPO 1, PRESENCA 1 is shown as present; with any other TIPO, PRESENCA 1 is shown as absent.
 */
package com.zalranor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.banco.DatabaseHelper;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.Grupo;
import com.zalranor.bean.Membro;
import com.zalranor.chamada.R;

import java.sql.SQLException;
import java.util.ArrayList;

public class ChamadaMembroDAO implements InterfaceDAO{

	/**
	 * Table and column names used to build SQL. EXCHAMADA, EXCHAMADAMEMBRO, NOMEMEMBRO, PRESENCA0
	 * and PRESENCA1 are not table columns but aliases defined in the raw queries below, so
	 * renaming one here means renaming the alias in the SQL too.
	 */
	public static final String DATABASE_TABLE= "CHAMADA_MEMBRO";
	public static final String CODCHAMADAMEMBRO = "CODCHAMADAMEMBRO";
	public static final String PRESENCA = "PRESENCA";
	public static final String CODCHAMADA = "CODCHAMADA";
	public static final String CODMEMBRO = "CODMEMBRO";
	public static final String EXCLUIDO = "EXCLUIDO";
	public static final String DESCRICAO = "DESCRICAO";
	public static final String CODGRUPO = "CODGRUPO";
	public static final String DATACHAMADA = "DATACHAMADA";
	public static final String EXCHAMADA = "EXCHAMADA";
	public static final String EXCHAMADAMEMBRO = "EXCHAMADAMEMBRO";
	public static final String NOMEMEMBRO = "NOMEMEMBRO";
	public static final String PRESENCA0 = "PRESENCA0";
	public static final String PRESENCA1 = "PRESENCA1";
	public static final String TIPO = "TIPO";

	public static final String JUSTIFICATIVA = "JUSTIFICATIVA";

	
	private DatabaseHelper DBHelper;
	/**
	 * Null until abrir runs. Every insert, delete, update and query below dereferences it.
	 */
	private SQLiteDatabase db;
	private final Context context;


	/**
	 * Only builds the helper. No database is opened until abrir.
	 */
	public ChamadaMembroDAO(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Must be called before any other method. Returns this so opening can be chained with a call.
	 */
	public ChamadaMembroDAO abrir() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper and the database it opened. The db field still holds its old reference, so
	 * call abrir again before reusing this object.
	 */
	public void fechar() {
		DBHelper.close();
	}

	/**
	 * The argument must be a ChamadaMembro whose Chamada and Membro are not null, or the cast or
	 * getter calls throw. Returns the value of SQLiteDatabase.insert, which is the new row id, or
	 * -1 when the insert fails.
	 */
	public long inserir(Object obj) {
		ChamadaMembro registro = (ChamadaMembro) obj;
		ContentValues initialValues = new ContentValues();	
		// A code of 0 or less is left out of the row, so the column gets whatever value the schema
		// gives it. A positive code is written as given.
		if(registro.getCodchamadamembro() > 0)
			initialValues.put(CODCHAMADAMEMBRO, registro.getCodchamadamembro());
		initialValues.put(PRESENCA, registro.getPresenca());
		initialValues.put(CODCHAMADA, registro.getChamada().getCodchamada());
		initialValues.put(CODMEMBRO, registro.getMembro().getCodmembro());
		initialValues.put(EXCLUIDO, registro.getExcluido());
		// atualizar never writes this column, so a justification stored here survives later
		// updates.
		initialValues.put(JUSTIFICATIVA, registro.getJustificativa());

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Deletes the row for good rather than setting EXCLUIDO. Returns true only when at least one
	 * row matched the code.
	 */
	public boolean excluir(Object obj) {
		ChamadaMembro registro = (ChamadaMembro) obj;
		return db.delete(DATABASE_TABLE, CODCHAMADAMEMBRO + "=" + registro.getCodchamadamembro(), null) > 0;
	}

	/**
	 * Removes every attendance row of one roll call. Returns false when the call had none.
	 */
	public boolean excluirMembrosChamada(int codchamada){
		return db.delete(DATABASE_TABLE,CODCHAMADA +"=" + codchamada, null) > 0;
	}
	
	/**
	 * Matches on CODCHAMADAMEMBRO and rewrites presence, both links and the excluded flag.
	 * JUSTIFICATIVA is left unchanged. Returns true when a row was updated.
	 */
	public boolean atualizar(Object obj) {
		ChamadaMembro registro = (ChamadaMembro) obj;
		ContentValues args = new ContentValues();
		args.put(PRESENCA, registro.getPresenca());
		args.put(CODCHAMADA, registro.getChamada().getCodchamada());
		args.put(CODMEMBRO, registro.getMembro().getCodmembro());
		args.put(EXCLUIDO, registro.getExcluido());
		return db.update(DATABASE_TABLE, args, CODCHAMADAMEMBRO + "=" + registro.getCodchamadamembro(), null) >0;
	}
	
	/**
	 * Returns every row with EXCLUIDO 0, ordered by member code. The Chamada and Membro in each
	 * bean carry only their codes.
	 */
	public ArrayList<ChamadaMembro> buscar() {
		ArrayList<ChamadaMembro> registros = new ArrayList<ChamadaMembro>();
		Cursor cursor = db.query(DATABASE_TABLE, new String[] {
				CODCHAMADAMEMBRO, PRESENCA, CODCHAMADA,  CODMEMBRO,EXCLUIDO}, 
				EXCLUIDO + "= 0" , 
				null, null, null, CODMEMBRO, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					registros.add(new ChamadaMembro(cursor.getInt(cursor.getColumnIndex(CODCHAMADAMEMBRO)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA)),
							cursor.getInt(cursor.getColumnIndex(EXCLUIDO)),
							new Chamada(cursor.getInt(cursor.getColumnIndex(CODCHAMADA))),
							new Membro(cursor.getInt(cursor.getColumnIndex(CODMEMBRO)))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return registros;
	}
	
	/**
	 * Reads from the roll-call table named in ChamadaDAO, not from CHAMADA_MEMBRO. Returns null
	 * when no roll call has that code. The date comes back as stored, not reformatted.
	 */
	public Chamada buscar(int codchamada){
		Chamada chamada = null;
		Cursor cursor = db.query(ChamadaDAO.DATABASE_TABLE, new String[]{
				CODCHAMADA,DATACHAMADA,TIPO, EXCLUIDO, CODGRUPO, DESCRICAO}, 
				CODCHAMADA + "=" + codchamada,
				null, null, null,null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				chamada = new Chamada(cursor.getInt(cursor.getColumnIndex(CODCHAMADA)),
						cursor.getString(cursor.getColumnIndex(DATACHAMADA)),
						cursor.getInt(cursor.getColumnIndex(TIPO)),
						cursor.getInt(cursor.getColumnIndex(EXCLUIDO)),
						new Grupo(cursor.getInt(cursor.getColumnIndex(CODGRUPO))),
						cursor.getString(cursor.getColumnIndex(DESCRICAO)));
			}				 	
			cursor.close();
		}
		return chamada;		
	}

	/**
	 * Lists all roll calls of a group, newest first, with no filter on EXCLUIDO.
	 */
	public ArrayList<Chamada> buscarChamadaGrupo(int codgrupo){
		ArrayList<Chamada> chamadas = new ArrayList<Chamada>();
		// The select formats the date as dd/mm/yyyy under the alias DATACHAMADA. ORDER BY names
		// C.DATACHAMADA, which is the stored column, so sorting uses the raw value and not the
		// formatted text.
		String query = "SELECT C.CODCHAMADA, strftime('%d/%m/%Y', C.DATACHAMADA) as DATACHAMADA, C.TIPO, C.EXCLUIDO, C.CODGRUPO, C.DESCRICAO FROM CHAMADA AS C WHERE CODGRUPO=? ORDER BY C.DATACHAMADA DESC";		
		Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(codgrupo )});

		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do{
					
					chamadas.add(new Chamada(cursor.getInt(cursor.getColumnIndex(CODCHAMADA)),
							cursor.getString(cursor.getColumnIndex(DATACHAMADA)),
							cursor.getInt(cursor.getColumnIndex(TIPO)), 
							cursor.getInt(cursor.getColumnIndex(EXCLUIDO)),
							new Grupo(cursor.getInt(cursor.getColumnIndex(CODGRUPO))),
							cursor.getString(cursor.getColumnIndex(DESCRICAO))));

				}while (cursor.moveToNext());
			}	
			cursor.close();
			
		}
		return chamadas;	
	}

	/**
	 * Builds one text line per member of the roll call, ordered by name, in the form "name -
	 * label". A newline and the justification follow unless JUSTIFICATIVA is "n". GROUP BY
	 * M.CODMEMBRO folds the duplicate rows the GRUPO_MEMBRO join would yield for a member with
	 * several active memberships.
	 */
	public ArrayList<String> buscarChamadaFeita(int codchamada) {
		ArrayList<String> chamada = new ArrayList<String>();
		String query = "SELECT CM.CODCHAMADAMEMBRO, CM.PRESENCA, CM.CODCHAMADA, CM.CODMEMBRO, CM.EXCLUIDO AS EXCHAMADAMEMBRO, C.CODCHAMADA, C.DATACHAMADA, C.TIPO, C.CODGRUPO, M.NOME AS NOMEMEMBRO, M.CODMEMBRO, CM.JUSTIFICATIVA FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C, MEMBRO AS M, GRUPO_MEMBRO AS GM WHERE C.CODCHAMADA = CM.CODCHAMADA AND GM.CODMEMBRO=M.CODMEMBRO AND M.CODMEMBRO=CM.CODMEMBRO AND GM.EXCLUIDO=0 AND C.CODCHAMADA=? GROUP BY M.CODMEMBRO ORDER BY M.NOME";		
		Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(codchamada)});

		if (cursor != null && cursor.moveToFirst()) {
			do{
				// The TIPO flips the label. With TIPO 1 and PRESENCA 1 the line gets tvPresentes.
				// With TIPO 0 and PRESENCA 1 it gets tvAusentes.
				if(cursor.getInt(cursor.getColumnIndex(TIPO))==1){
					chamada.add(cursor.getString(cursor.getColumnIndex(NOMEMEMBRO))
							+" - "
							+ ((cursor.getInt(cursor.getColumnIndex(PRESENCA))==1) 
									? context.getResources().getString(R.string.tvPresentes) 
											: context.getResources().getString(R.string.tvAusentes))
											+ ((cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA)).equals("n"))
													? ""
															: "\n"+cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA))));
				}else{
					chamada.add(cursor.getString(cursor.getColumnIndex(NOMEMEMBRO))
							+" - "
							+ ((cursor.getInt(cursor.getColumnIndex(PRESENCA))==1) 
									? context.getResources().getString(R.string.tvAusentes) 
											: context.getResources().getString(R.string.tvPresentes))
											+ ((cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA)).equals("n"))
													? ""
															: "\n"+cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA))));
				}

			}while (cursor.moveToNext());
		}	
		// The cursor is closed whether or not the loop ran.
		if (cursor != null) {
			cursor.close();					
		}

		return chamada;
	}	

	/**
	 * Returns only a suffix such as " - " plus a label for one member in one roll call. Unlike
	 * buscarChamadaFeita, the absent label is wrapped in asterisks. The loop overwrites chamada on
	 * each row, but GROUP BY on the member code leaves at most one row.
	 */
	public String buscarChamadaFeitaMembro(int codchamada, int codmembro) {
		String chamada = null;
		String query = "SELECT CM.CODCHAMADAMEMBRO, CM.PRESENCA, CM.CODCHAMADA, CM.CODMEMBRO, CM.EXCLUIDO AS EXCHAMADAMEMBRO, C.CODCHAMADA, C.DATACHAMADA, C.TIPO, C.CODGRUPO, " +
				" M.NOME AS NOMEMEMBRO, M.CODMEMBRO, C.DESCRICAO FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C, MEMBRO AS M, " +
				"GRUPO_MEMBRO AS GM WHERE C.CODCHAMADA = CM.CODCHAMADA AND GM.CODMEMBRO=M.CODMEMBRO AND M.CODMEMBRO=CM.CODMEMBRO " +
				"AND GM.EXCLUIDO=0 AND C.CODCHAMADA=? AND M.CODMEMBRO=? GROUP BY M.CODMEMBRO ORDER BY M.NOME";		

		Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(codchamada), String.valueOf(codmembro)});
		// getCount is called without a null check, so the cursor is assumed non-null here.
		if(cursor.getCount()>0){
			if (cursor.moveToFirst()) {
				do{
					if(cursor.getInt(cursor.getColumnIndex(TIPO))==1){
						chamada = " - "+ ((cursor.getInt(cursor.getColumnIndex(PRESENCA))==1) ? 
								context.getResources().getString(R.string.tvPresentes) : "*"+context.getResources().getString(R.string.tvAusentes)+"*");
	
					}else{
						chamada = " - "+ ((cursor.getInt(cursor.getColumnIndex(PRESENCA))==1) ? 
								"*"+context.getResources().getString(R.string.tvAusentes)+"*" : context.getResources().getString(R.string.tvPresentes));
	
					}
				}while (cursor.moveToNext());
			}
			cursor.close();
		}
		else{
			// Returned when the member has no attendance row in that roll call.
			chamada = " - Não cadastrado";
			cursor.close();
		}
		return chamada;
	}
	/**
	 * One bean per member of the group who has a row in any non-excluded roll call of that group,
	 * with member, roll call and group all not excluded. Each bean carries two absence counts.
	 * PRESENCA1 counts rows with PRESENCA 0 on TIPO 1 calls. PRESENCA0 counts rows with PRESENCA 1
	 * on TIPO 0 calls. Under the TIPO rule both mean absent, so their sum is the member's total
	 * absences. The other columns are bare columns under GROUP BY, so SQLite takes them from one
	 * row of the group.
	 */
	public ArrayList<ChamadaMembro> buscarChamadaMembroFalta(int codgrupo) {
		ArrayList<ChamadaMembro> registros = new ArrayList<ChamadaMembro>();
		String query = "SELECT M.CODMEMBRO, M.NOME AS NOMEMEMBRO, M.EXCLUIDO, C.CODCHAMADA, C.DATACHAMADA, C.TIPO, C.EXCLUIDO AS EXCHAMADA, " +
				"C.CODGRUPO, CODCHAMADAMEMBRO, PRESENCA, CM.CODCHAMADA, CM.CODMEMBRO, CM.EXCLUIDO AS EXCHAMADAMEMBRO, GM.EXCLUIDO, C.DESCRICAO, CM.JUSTIFICATIVA, " +
				"(SELECT COUNT(*) FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C WHERE CM.CODMEMBRO=M.CODMEMBRO AND CM.PRESENCA=0 AND C.TIPO=1 AND CM.CODCHAMADA=C.CODCHAMADA AND C.EXCLUIDO=0 AND C.CODGRUPO=?) AS PRESENCA1, " +
				"(SELECT COUNT(*) FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C WHERE CM.CODMEMBRO=M.CODMEMBRO AND CM.PRESENCA=1 AND C.TIPO=0 AND C.CODCHAMADA=CM.CODCHAMADA  AND C.EXCLUIDO=0 AND C.CODGRUPO=?) AS PRESENCA0 " +
				"FROM MEMBRO AS M, CHAMADA_MEMBRO AS CM, CHAMADA AS C, GRUPO_MEMBRO AS GM " +
				"WHERE M.CODMEMBRO=CM.CODMEMBRO AND CM.CODCHAMADA=C.CODCHAMADA AND GM.CODMEMBRO=CM.CODMEMBRO AND C.EXCLUIDO=0 AND M.EXCLUIDO=0 AND GM.EXCLUIDO=0 AND C.CODGRUPO=? " +
				"GROUP BY M.CODMEMBRO ORDER BY M.NOME";
		// The three placeholders bind in text order: the first subquery, the second subquery, then
		// the outer WHERE. All three get the same group code.
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(codgrupo), String.valueOf(codgrupo), String.valueOf(codgrupo)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					registros.add(new ChamadaMembro(cursor.getInt(cursor.getColumnIndex(CODCHAMADAMEMBRO)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA)),
							cursor.getInt(cursor.getColumnIndex(EXCHAMADAMEMBRO)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA0)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA1)),
							cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA)),
							new Chamada(cursor.getInt(cursor.getColumnIndex(CODCHAMADA)),
									cursor.getString(cursor.getColumnIndex(DATACHAMADA)),
									cursor.getInt(cursor.getColumnIndex(TIPO)),
									cursor.getInt(cursor.getColumnIndex(EXCHAMADA)),
									new Grupo(cursor.getInt(cursor.getColumnIndex(CODGRUPO))),
									cursor.getString(cursor.getColumnIndex(DESCRICAO))),
									new Membro(cursor.getInt(cursor.getColumnIndex(CODMEMBRO)),
											cursor.getString(cursor.getColumnIndex(NOMEMEMBRO)))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return registros;

	}
	/**
	 * Members of one roll call, ordered by name, each with presence, name and justification only.
	 * Roll-call data is not copied into the bean.
	 */
	public ArrayList<ChamadaMembro> buscarChamadaMembroFeita(int codchamada) {
		ArrayList<ChamadaMembro> registros = new ArrayList<ChamadaMembro>();
		String query = "SELECT M.CODMEMBRO, M.NOME AS NOMEMEMBRO, M.EXCLUIDO, C.CODCHAMADA, C.DATACHAMADA, C.TIPO, C.EXCLUIDO AS EXCHAMADA, C.CODGRUPO, CODCHAMADAMEMBRO, " +
				"PRESENCA, CM.CODCHAMADA, CM.CODMEMBRO, CM.EXCLUIDO AS EXCHAMADAMEMBRO, GM.EXCLUIDO, CM.JUSTIFICATIVA FROM MEMBRO AS M, " +
				"CHAMADA_MEMBRO AS CM, CHAMADA AS C, GRUPO_MEMBRO AS GM WHERE M.CODMEMBRO=CM.CODMEMBRO AND CM.CODCHAMADA=C.CODCHAMADA " +
				"AND GM.CODMEMBRO=CM.CODMEMBRO AND C.EXCLUIDO=0 AND M.EXCLUIDO=0 AND GM.EXCLUIDO=0 AND CM.CODCHAMADA=? GROUP BY M.CODMEMBRO " +
				"ORDER BY M.NOME";
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(codchamada)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					registros.add(new ChamadaMembro(
							cursor.getInt(cursor.getColumnIndex(CODCHAMADAMEMBRO)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA)),
							new Membro(
									cursor.getInt(cursor.getColumnIndex(CODMEMBRO)),
									cursor.getString(cursor.getColumnIndex(NOMEMEMBRO))),
									cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return registros;

	}	

	/**
	 * A member's history within one group, oldest first, with dates formatted as dd/mm/yyyy.
	 * Deleted roll calls are left out.
	 */
	public ArrayList<ChamadaMembro> buscarChamadaDataMembro(int codgrupo, int codmembro) {
		ArrayList<ChamadaMembro> registros = new ArrayList<ChamadaMembro>();
		String query = "SELECT strftime('%d/%m/%Y', C.DATACHAMADA) AS DATACHAMADA, C.TIPO, PRESENCA, C.DESCRICAO, CM.JUSTIFICATIVA FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C " +
				"WHERE CM.CODCHAMADA=C.CODCHAMADA AND C.EXCLUIDO=0 AND CM.CODMEMBRO=? AND C.CODGRUPO=? ORDER BY C.DATACHAMADA";

		// The arguments bind member first and group second, matching the order of the
		// placeholders, which is the reverse of the method's parameters.
		Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(codmembro), String.valueOf(codgrupo)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					registros.add(new ChamadaMembro( new Chamada(cursor.getString(cursor.getColumnIndex(DATACHAMADA)), 
							cursor.getInt(cursor.getColumnIndex(TIPO)),
							cursor.getString(cursor.getColumnIndex(DESCRICAO))),
							cursor.getInt(cursor.getColumnIndex(PRESENCA)),
							cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return registros;

	}
	/**
	 * Same rows and shape as buscarChamadaMembroFalta, but the two counts are presences. PRESENCA1
	 * counts PRESENCA 1 on TIPO 1 calls, and PRESENCA0 counts PRESENCA 0 on TIPO 0 calls. For
	 * example, three TIPO 1 calls marked 1 and two TIPO 0 calls marked 0 give PRESENCA1 = 3 and
	 * PRESENCA0 = 2, five presences in all.
	 */
	public ArrayList<ChamadaMembro> buscarChamadaMembroPresenca(int codgrupo) {
		ArrayList<ChamadaMembro> registros = new ArrayList<ChamadaMembro>();

		String query = "SELECT M.CODMEMBRO, M.NOME AS NOMEMEMBRO, M.EXCLUIDO, C.CODCHAMADA, C.DATACHAMADA, C.TIPO, C.EXCLUIDO AS EXCHAMADA, " +
				"C.CODGRUPO, CODCHAMADAMEMBRO, PRESENCA, CM.CODCHAMADA, CM.CODMEMBRO, CM.EXCLUIDO AS EXCHAMADAMEMBRO, GM.EXCLUIDO, C.DESCRICAO, CM.JUSTIFICATIVA, " +
				"(SELECT COUNT(*) FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C WHERE CM.CODMEMBRO=M.CODMEMBRO AND CM.PRESENCA=1 AND C.TIPO=1 AND CM.CODCHAMADA=C.CODCHAMADA AND C.EXCLUIDO=0 AND C.CODGRUPO=?) AS PRESENCA1, " +
				"(SELECT COUNT(*) FROM CHAMADA_MEMBRO AS CM, CHAMADA AS C WHERE CM.CODMEMBRO=M.CODMEMBRO AND CM.PRESENCA=0 AND C.TIPO=0 AND C.CODCHAMADA=CM.CODCHAMADA  AND C.EXCLUIDO=0 AND C.CODGRUPO=?) AS PRESENCA0 " +
				"FROM MEMBRO AS M, CHAMADA_MEMBRO AS CM, CHAMADA AS C, GRUPO_MEMBRO AS GM " +
				"WHERE M.CODMEMBRO=CM.CODMEMBRO AND CM.CODCHAMADA=C.CODCHAMADA AND GM.CODMEMBRO=CM.CODMEMBRO AND C.EXCLUIDO=0 AND M.EXCLUIDO=0 AND GM.EXCLUIDO=0 AND C.CODGRUPO=? " +
				"GROUP BY M.CODMEMBRO ORDER BY M.NOME";		
		Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(codgrupo), String.valueOf(codgrupo), String.valueOf(codgrupo)});
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// The constructor takes PRESENCA0 before PRESENCA1, the reverse of their order
					// in the SQL, so swapping these two arguments would swap the counts.
					registros.add(new ChamadaMembro(cursor.getInt(cursor.getColumnIndex(CODCHAMADAMEMBRO)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA)),
							cursor.getInt(cursor.getColumnIndex(EXCHAMADAMEMBRO)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA0)),
							cursor.getInt(cursor.getColumnIndex(PRESENCA1)),
							cursor.getString(cursor.getColumnIndex(JUSTIFICATIVA)),
							new Chamada(cursor.getInt(cursor.getColumnIndex(CODCHAMADA)),
									cursor.getString(cursor.getColumnIndex(DATACHAMADA)),
									cursor.getInt(cursor.getColumnIndex(TIPO)),
									cursor.getInt(cursor.getColumnIndex(EXCHAMADA)),
									new Grupo(cursor.getInt(cursor.getColumnIndex(CODGRUPO))),
									cursor.getString(cursor.getColumnIndex(DESCRICAO))),
									new Membro(cursor.getInt(cursor.getColumnIndex(CODMEMBRO)),
											cursor.getString(cursor.getColumnIndex(NOMEMEMBRO)))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return registros;
	}

}
