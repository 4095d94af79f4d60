/*
 * Binds a list of Chamada objects to lista_chamadas rows and turns a tap on a row into a launch of
 * EditarChamadaActivity. onBindViewHolder stores the bound Chamada in the holder. The click
 * listener, set once in the holder's constructor, reads that field at tap time, so one listener
 * serves whichever item a recycled row currently shows. The constructor keeps the caller's list by
 * reference and reads it by position.
 */
package com.zalranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Chamada;
import com.zalranor.chamada.EditarChamadaActivity;
import com.zalranor.chamada.R;

import java.util.ArrayList;

/**
 * Lists the roll calls of a group: date and time, and the description when there is one. A tap
 * opens EditarChamadaActivity with the roll call's code.
 */
public class AdapterChamadaGrupo extends RecyclerView.Adapter<AdapterChamadaGrupo.ViewHolder> {
	/**
	 * Builds the Intent and starts the activity on a tap; row inflation uses the parent's context
	 * instead.
	 */
	private Context context;
	private ArrayList<Chamada> mDataset;

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtChamada;
		/**
		 * The item last bound to this row; the click handler reads it, so a bind must come before
		 * the row can be tapped.
		 */
		private Chamada chamada;

		public ViewHolder(View view) {
			super(view);
			txtChamada = (TextView) view.findViewById(R.id.tvListaChamada);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, EditarChamadaActivity.class);
					// The extra key "codchamada" carries the roll call's code to the edit screen.
					intent.putExtra("codchamada", chamada.getCodchamada());
					context.startActivity(intent);
				}
			});
		}
	}

	public AdapterChamadaGrupo(Context context, ArrayList<Chamada> chamadas) {
		mDataset = chamadas;
		this.context = context;
	}

	@Override
	public AdapterChamadaGrupo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_chamadas, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Chamada chamada = mDataset.get(position);
		holder.chamada = chamada;
		// "n" and "" mean no description, as in the other lists.
		holder.txtChamada.setText(chamada.getDatachamada()
				+ (!chamada.getDescricao().equals("n") && !chamada.getDescricao().equals("") ? "\n" + chamada.getDescricao() : ""));
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
