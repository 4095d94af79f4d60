/*
 * Shows one member's roll-call history, one line of text per call record. Each row reads as the
 * call date, a dash and a present or absent label. The call's description and the member's
 * justification follow on their own lines when set. Whether the member counts as present depends
 * on both the call's type and the member's presence flag, and the colour follows the label.
 */
package com.zalranor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.ChamadaMembro;
import com.zalranor.chamada.GrupoActivity;
import com.zalranor.chamada.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterListaMembroChamada extends RecyclerView.Adapter<AdapterListaMembroChamada.ViewHolder> {
	private Context context;
	private ArrayList<ChamadaMembro> mDataset;
	public View view;
	private SharedPreferences vrShared = null;
    private SharedPreferences.Editor vrEditor = null;
    private GrupoActivity grupoActivity;
    private Snackbar snackbar;
    
    public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tvPresenca;
		private ChamadaMembro chamadaMembro;
		private int position;
		
		public ViewHolder(View view) {
			super(view);
			AdapterListaMembroChamada.this.view = view;
			tvPresenca = (TextView) view.findViewById(R.id.tvDataChamadaPresenca);
		}
	}
	
	public AdapterListaMembroChamada(Context context, ArrayList<ChamadaMembro> chamadas) {
		mDataset = chamadas;
		this.context = context;
	}

	@Override
	public AdapterListaMembroChamada.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_item_chamada, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The holder keeps the index and record of its last bind; drawing the row reads the record
		// from the list again at the same index.
		holder.position = position;	
		holder.chamadaMembro = mDataset.get(position);
		// For type 1 calls a presence flag of 1 means present; for any other type the meaning is
		// reversed, so flag 1 shows the absent label. For example, type 2 with flag 1 gives the
		// absent label in red, and type 2 with flag 0 gives the present label in black.
		if(holder.chamadaMembro.getChamada().getTipo() == 1){
			if(holder.chamadaMembro.getPresenca() == 1){
				// Description and justification are each appended on a new line unless they equal
				// "n" or are empty. Both must be non-null, since equals is called on them. With
				// description "n" and an empty justification, the row is just the date, the dash
				// and the label.
				holder.tvPresenca.setText((mDataset.get(position).getChamada().getDatachamada())+" - "+context.getResources().getString(R.string.tvPresentes)+(!mDataset.get(position).getChamada().getDescricao().equals("n") && !mDataset.get(position).getChamada().getDescricao().equals("") ? "\n"+mDataset.get(position).getChamada().getDescricao() : "")+(!mDataset.get(position).getJustificativa().equals("n") && !mDataset.get(position).getJustificativa().equals("") ? "\n"+mDataset.get(position).getJustificativa() : ""));
				holder.tvPresenca.setTextColor(Color.BLACK);
			}else{
				holder.tvPresenca.setText((mDataset.get(position).getChamada().getDatachamada())+" - "+context.getResources().getString(R.string.tvAusentes)+(!mDataset.get(position).getChamada().getDescricao().equals("n") && !mDataset.get(position).getChamada().getDescricao().equals("") ? "\n"+mDataset.get(position).getChamada().getDescricao() : "")+(!mDataset.get(position).getJustificativa().equals("n") && !mDataset.get(position).getJustificativa().equals("") ? "\n"+mDataset.get(position).getJustificativa() : ""));
				// Absent rows are red and present rows black. Both colours are set on every bind
				// because a recycled row keeps the colour it had before.
				holder.tvPresenca.setTextColor(Color.RED);
			}
		}else{
			// Same four-part text as the type 1 branch, only with the labels and colours swapped
			// for each flag value.
			if(holder.chamadaMembro.getPresenca() == 1){
				holder.tvPresenca.setText((mDataset.get(position).getChamada().getDatachamada())+" - "+context.getResources().getString(R.string.tvAusentes)+(!mDataset.get(position).getChamada().getDescricao().equals("n") && !mDataset.get(position).getChamada().getDescricao().equals("") ? "\n"+mDataset.get(position).getChamada().getDescricao() : "")+(!mDataset.get(position).getJustificativa().equals("n") && !mDataset.get(position).getJustificativa().equals("") ? "\n"+mDataset.get(position).getJustificativa() : ""));
				holder.tvPresenca.setTextColor(Color.RED);
			}else{
				holder.tvPresenca.setText((mDataset.get(position).getChamada().getDatachamada())+" - "+context.getResources().getString(R.string.tvPresentes)+(!mDataset.get(position).getChamada().getDescricao().equals("n") && !mDataset.get(position).getChamada().getDescricao().equals("") ? "\n"+mDataset.get(position).getChamada().getDescricao() : "")+(!mDataset.get(position).getJustificativa().equals("n") && !mDataset.get(position).getJustificativa().equals("") ? "\n"+mDataset.get(position).getJustificativa() : ""));
				holder.tvPresenca.setTextColor(Color.BLACK);
			}
		}		
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
