/*
 * Lists ChamadaMembro records, and each row shows the member's name and a count built from that
 * member's presence values. The adapter keeps the caller's list itself rather than a copy, so add
 * and remove change that list directly. remove marks the item as excluded and persists it through
 * MembroActivity, then offers an undo action that re-inserts the item at its old index and
 * persists it again. Without that undo, the exclusion stays in place.
 */
package com.zalranor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.chamada.ChamadaActivity;
import com.zalranor.chamada.MembroActivity;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class AdapterMembroFaltas extends RecyclerView.Adapter<AdapterMembroFaltas.ViewHolder> {

	public View view;
	private ChamadaActivity ChamadaActivity;

	private SharedPreferences shared = null;
	private SharedPreferences vrShared = null;
	private SharedPreferences.Editor vrEditor = null;


	private GrupoDAO grupoDao = null;
	private ChamadaDAO chamadaDAO = null;
	private ChamadaMembroDAO chamadaMembroDAO = null;
	private Chamada chamada = null;
	private ChamadaMembro chamadaMembro = null;

	Button btnCadastrarChamada;

	private Context context;
	private List<Boolean> checkchamada;

	boolean[] checkedStatus = null;

	private ArrayList<ChamadaMembro> mDataset;
	private Snackbar snackbar;

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ChamadaMembro chamadamembro;

		public TextView txtNome;
		public TextView txtFaltas;

		public ViewHolder(View itemView) {
			super(itemView);

			// Each holder overwrites the adapter's shared view field with its own item view.
			view = itemView;
			txtNome = (TextView) itemView.findViewById(R.id.tvListaNomeMembroHistorico);
			txtFaltas = (TextView) itemView.findViewById(R.id.tvQtdFaltas);
		}
	}

	public void add(int position, ChamadaMembro item) {
		mDataset.add(position, item);
		notifyItemInserted(position);
	}

	/**
	 * The index comes from indexOf, which matches by equals; an item that is not in the list gives
	 * -1 and makes remove throw.
	 */
	public void remove(final ChamadaMembro item, View view) {
		final int position = mDataset.indexOf(item);

		mDataset.remove(position);
		notifyItemRemoved(position);

		snackbar = Snackbar.make(view, "Grupo Excluido!", Snackbar.LENGTH_SHORT).setActionTextColor(Color.YELLOW)
				.setAction("DESFAZER", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The captured position is reused for the undo, so the item returns to the
						// same index it had before removal.
						add(position, item);
						item.setExcluido(0);
						((MembroActivity) context).atualizarMembroNoGrupo(item);
					}
				});

		snackbar.show();
		item.setExcluido(1);
		((MembroActivity) context).atualizarMembroNoGrupo(item);
	}

	/**
	 * The list is stored by reference, so later add and remove calls also change the caller's
	 * list.
	 */
	public AdapterMembroFaltas(final Context context, final ArrayList<ChamadaMembro> myDataset) {

		mDataset = myDataset;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_membros_faltas, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		//Adiciona os valores a serem mostrados na listagem para os tratadores respectivos
		ChamadaMembro chamadamembro = mDataset.get(position);
		holder.chamadamembro = mDataset.get(position);
		holder.txtNome.setText(chamadamembro.getMembro().getNome().toString());
		// The shown number is the sum of the two presence getters; for example, 2 and 3 are
		// displayed as "5".
		holder.txtFaltas.setText(String.valueOf(chamadamembro.getPresenca0()+chamadamembro.getPresenca1()));
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
