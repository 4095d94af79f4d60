/*
 * Lists groups and lets the user pick one to manage its members, or remove one with undo. A tap
 * starts MembroActivity with the group's code and finishes the host, which must then be a
 * SelecionaGrupoMembroActivity. Remove and its undo instead cast the context to GrupoActivity, so
 * each path needs that host type. Removing takes the group out of the list, asks the host to
 * delete it and shows a Snackbar. The Snackbar's action reinserts the group at its old index and
 * asks the host to insert it again.
 */
package com.zalranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Grupo;
import com.zalranor.chamada.GrupoActivity;
import com.zalranor.chamada.MembroActivity;
import com.zalranor.chamada.R;
import com.zalranor.chamada.SelecionaGrupoMembroActivity;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterListaGrupoMembro extends RecyclerView.Adapter<AdapterListaGrupoMembro.ViewHolder> {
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
		 * Index from the last bind, used by the click to read the group's code.
		 */
		private int position;
		
		public ViewHolder(View view) {
			super(view);
			AdapterListaGrupoMembro.this.view = view;
			txtNome = (TextView) view.findViewById(R.id.tvListaNomeSelecionaGrupo);
			
			view.setOnClickListener(new View.OnClickListener() {
			
			    @Override
			    public void onClick(final View v) {        
			        Intent intent = new Intent(context, MembroActivity.class);
			        intent.putExtra("codgrupo", mDataset.get(position).getCodgrupo());
			        context.startActivity(intent);
			        ((SelecionaGrupoMembroActivity)context).finish();
			    }
			});
		}
	}
	
	public AdapterListaGrupoMembro(Context context, ArrayList<Grupo> grupos) {
		mDataset = grupos;
		this.context = context;
	}
	
	/**
	 * Position must lie between 0 and the list size. Only the inserted row is announced, so no
	 * other row is rebound.
	 */
	public void add(int position, Grupo item) {
		mDataset.add(position, item);
        notifyItemInserted(position);
    }

	public void remove(final Grupo item, View view) {
	    // The index is captured before removal so the undo can put the group back at the same
	    // place.
	    final int position = mDataset.indexOf(item);
	    mDataset.remove(position);
	    notifyItemRemoved(position);
	    
	    snackbar = Snackbar.make(view, context.getResources().getString(R.string.grupoExcluido), BaseTransientBottomBar.LENGTH_SHORT)
	        .setActionTextColor(Color.YELLOW)
	        .setAction(context.getResources().getString(R.string.sbDesfazer), new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                // The group is restored in the list before the host is asked to insert it
	                // again.
	                add(position, item);
	                ((GrupoActivity) context).inserirGrupo(item);
	            }
	        });
	    
	    snackbar.show(); // Exibe o Snackbar
	    
	    ((GrupoActivity) context).excluiGrupo(item);
	}

	@Override
	public AdapterListaGrupoMembro.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_seleciona_grupos_membros, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.grupo = mDataset.get(position);
		holder.position = position;
		holder.txtNome.setText(mDataset.get(position).getNome());
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
