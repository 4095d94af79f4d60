/*
 * Lists groups so the user can choose one for a roll call. Tapping a row opens ChamadaActivity
 * with the group's code and name as extras and closes the selection screen, so the context must be
 * a SelecionaGrupoChamadaActivity. Each holder learns its row index in onBindViewHolder, and the
 * click reads the group from the list at that index.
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
import com.zalranor.chamada.ChamadaActivity;
import com.zalranor.chamada.GrupoActivity;
import com.zalranor.chamada.R;
import com.zalranor.chamada.SelecionaGrupoChamadaActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterListaGrupoChamada extends RecyclerView.Adapter<AdapterListaGrupoChamada.ViewHolder> {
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
		 * Set on every bind and read by the click listener to pick the group from the list.
		 */
		private int position;
		
		public ViewHolder(View view) {
			super(view);
			AdapterListaGrupoChamada.this.view = view;
			txtNome = (TextView) view.findViewById(R.id.tvListaNomeSelecionaGrupoChamada);
			
			view.setOnClickListener(new View.OnClickListener() {
			
			    @Override
			    public void onClick(final View v) {
			        context.startActivity(new Intent(context, ChamadaActivity.class));        
			
			    }
			});
		
			view.setOnClickListener(new View.OnClickListener() {
			
	           @Override
	            public void onClick(final View v) {

	           Intent intent = new Intent(context, ChamadaActivity.class);
	           // Here position is the holder's field, so a recycled row opens the group it
	           // currently shows.
	           intent.putExtra("codgrupo", mDataset.get(position).getCodgrupo());
	           intent.putExtra("nomegrupo", mDataset.get(position).getNome());
	           // Finishing the selection activity takes it off the back stack, so going back from
	           // the roll call skips it.
	           context.startActivity(intent);
	           ((SelecionaGrupoChamadaActivity)context).finish();
	            }   
	        });				
		}
	}
	
	public AdapterListaGrupoChamada(Context context, ArrayList<Grupo> grupos) {
		mDataset = grupos;
		this.context = context;
	}
	
	@Override
	public AdapterListaGrupoChamada.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_seleciona_grupos_chamada, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Must be stored before the row can be tapped, because the listener set in the constructor
		// has no other way to find its group.
		holder.position = position;	
		holder.grupo = mDataset.get(position);
		holder.txtNome.setText(mDataset.get(position).getNome());
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
