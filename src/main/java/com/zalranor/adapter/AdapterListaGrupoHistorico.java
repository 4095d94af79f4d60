/*
 * Lists groups so the user can choose one whose history report should open. A tap on a row starts
 * RelatorioActivity with the group's code and name as extras. Both come from the list at the index
 * stored in the holder on its last bind. Unlike the roll-call picker, the selection screen is not
 * finished, so going back returns to this list.
 */
package com.zalranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Grupo;
import com.zalranor.chamada.GrupoActivity;
import com.zalranor.chamada.R;
import com.zalranor.chamada.RelatorioActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterListaGrupoHistorico extends RecyclerView.Adapter<AdapterListaGrupoHistorico.ViewHolder> {
	private Context context;
	private ArrayList<Grupo> mDataset;
	public View view;
	private SharedPreferences vrShared = null;
    private SharedPreferences.Editor vrEditor = null;
    private GrupoActivity grupoActivity;
    private Snackbar snackbar;
    
    public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtNome;
		private Grupo grupo;
		/**
		 * Index from the last bind. The click listener is created once per holder and reads the
		 * group through this index.
		 */
		private int position;
		
		public ViewHolder(View view) {
			super(view);
			AdapterListaGrupoHistorico.this.view = view;
			txtNome = (TextView) view.findViewById(R.id.tvListaNomeSelecionaGrupoHistorico);
			
			view.setOnClickListener(new View.OnClickListener() {
			
			    @Override
			    public void onClick(final View v) {        
			        Intent intent = new Intent(context, RelatorioActivity.class);
			        // Both extras are read at the same index, so the code and name belong to the
			        // same group.
			        intent.putExtra("codgrupo", mDataset.get(position).getCodgrupo());
			        intent.putExtra("nomegrupo", mDataset.get(position).getNome());
			        context.startActivity(intent);
			    }
			});
		}
	}
	
	public AdapterListaGrupoHistorico(Context context, ArrayList<Grupo> grupos) {
		mDataset = grupos;
		this.context = context;
	}

	@Override
	public AdapterListaGrupoHistorico.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_seleciona_grupos_historico, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.position = position;	
		holder.grupo = mDataset.get(position);
		holder.txtNome.setText(mDataset.get(position).getNome());
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
