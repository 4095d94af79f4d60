/*
 * Shows the members of a group as a numbered list, each row with a delete and an edit button. The
 * adapter works on the list it is given, so insertions and removals here also change the caller's
 * list. Deleting asks for confirmation and takes the row out. It then marks the item excluded
 * through the hosting MembroActivity and offers a Snackbar undo that puts it back at its old index
 * and clears the mark. Editing opens a dialog whose saved name is written into the member and sent
 * to the host as a copy. The context must be a MembroActivity for both paths, because each casts
 * it.
 */
package com.zalranor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.chamada.MembroActivity;
import com.zalranor.chamada.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterGrupoMembro extends RecyclerView.Adapter<AdapterGrupoMembro.ViewHolder> {
	private Context context;
	private ArrayList<GrupoMembro> mDataset;
	/**
	 * Root view of the most recently created row; each ViewHolder constructor overwrites it, and
	 * the edit dialog uses it only as the parent for layout parameters.
	 */
	public View view;
	private SharedPreferences vrShared = null;
    private SharedPreferences.Editor vrEditor = null;
    private MembroActivity MembroActivity;
    private Snackbar snackbar;
    
    public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtNome;
		private GrupoMembro grupomembro;
		public ImageView btnExcluirMembro, btnAlterarMembro;
		
		public ViewHolder(View view) {
			super(view);
			AdapterGrupoMembro.this.view = view;
			txtNome = (TextView) view.findViewById(R.id.tvListaNomeMembro);
			btnExcluirMembro = (ImageView) view.findViewById(R.id.btnExcluirMembro);
			btnAlterarMembro = (ImageView) view.findViewById(R.id.btnAlterarMembro);
		}
		
	}

	public AdapterGrupoMembro(Context context, ArrayList<GrupoMembro> membros) {
		mDataset = membros;
		this.context = context;
	}
	
	/**
	 * Position must lie between 0 and the list size. Row labels are position plus one, so every
	 * row from position down must rebind. With five rows and an insert at 2, the size becomes 6
	 * and the range is 6 - 2 = 4 rows, positions 2 to 5.
	 */
	public void add(int position, GrupoMembro item) {
		mDataset.add(position, item);
        notifyItemInserted(position);
        // The rows below are numbered again.
        notifyItemRangeChanged(position, mDataset.size() - position);
    }
	
	/**
	 * The item is found by equals, so the first equal element is the one removed. Its index is
	 * kept for the undo action, which reinserts at that same index even if the list has changed in
	 * between.
	 */
	public void remove(final GrupoMembro item, View view) {
	    final int position = mDataset.indexOf(item);
	    // An item no longer in the list, as from a second confirmation of the same row, was
	    // already removed, so nothing is done.
	    if (position < 0) return;
	    mDataset.remove(position);
	    notifyItemRemoved(position);
	    // With five rows and a removal at 2, the count is 4 - 2 = 2. The rows now at 2 and 3
	    // rebind and show "3." and "4.".
	    notifyItemRangeChanged(position, mDataset.size() - position);
	    // The undo puts the item back in the list before clearing its excluded flag and telling
	    // the host, the reverse of the order used at the end of this method.
	    snackbar = Snackbar.make(view, context.getResources().getString(R.string.sbItemExcluido), BaseTransientBottomBar.LENGTH_SHORT)
	        .setActionTextColor(Color.YELLOW)
	        .setAction(context.getResources().getString(R.string.sbDesfazer), new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                add(position, item);
	                item.setExcluido(0);
	                ((MembroActivity) context).atualizarMembroNoGrupo(item);
	            }
	        });
	    snackbar.show(); // Exibe o Snackbar
	    
	    // Atualiza o status de exclusão
	    item.setExcluido(1);
	    ((MembroActivity) context).atualizarMembroNoGrupo(item);
	}


	@Override
	public AdapterGrupoMembro.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_membros, parent, false);
		ViewHolder vh = new ViewHolder(view);
		return vh;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
	    holder.grupomembro = mDataset.get(position);
	    final GrupoMembro grupomembro = mDataset.get(position);
	    // Labels are one-based: position 0 shows as "1. " followed by the member's name.
	    holder.txtNome.setText(String.valueOf(position+1)+". "+grupomembro.getMembro().getNome().toString());
	    // These listeners capture the item bound now. When the holder is rebound, new listeners
	    // replace them, so a click acts on the item the row currently shows.
	    holder.btnExcluirMembro.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(final View v) {
	            // Exibe um diálogo de confirmação
	            AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
	            confirmDialog.setTitle("Atenção");
	            confirmDialog.setMessage("Deseja realmente remover?");
	            // Tapping outside or pressing back does not close the dialog, so the user must
	            // choose one of the two buttons.
	            confirmDialog.setCancelable(false);

	            confirmDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                    remove(grupomembro, v);  // Remove o item com a opção de desfazer
	                    dialog.cancel();
	                }
	            });

	            confirmDialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	                }
	            });

	            confirmDialog.show();
	        }
	    });
	    
	    
        holder.btnAlterarMembro.setOnClickListener(new View.OnClickListener() {
            	
            @Override
            public void onClick(final View v) {
            	
            	final AlertDialog.Builder alerta = new AlertDialog.Builder(context);
            	
            	alerta.setTitle(context.getResources().getString(R.string.alterarMembro));
            
                LayoutInflater inflater = LayoutInflater.from(context);
            	// Passing the row as parent with attach set to false only gives the inflated frame
            	// its layout parameters. The frame is attached by the dialog through setView, not
            	// by this inflate.
            	View frameView = inflater.inflate(R.layout.frame_altera_membro, (ViewGroup) view, false);
                final EditText input = (EditText) frameView.findViewById(R.id.tvAlteraNomeMembro);	
                
                input.setText(grupomembro.getMembro().getNome());
                
                alerta.setView(frameView);
            	
                alerta.setPositiveButton(context.getResources().getString(R.string.btnSalvar), new DialogInterface.OnClickListener() {
                    @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The typed name is upper-cased with the default locale and stored in
                            // the bound member first. The copy built below takes its name from
                            // there.
                            grupomembro.getMembro().setNome(input.getText().toString().toUpperCase());
                            // The host receives a fresh Membro holding the name, code and excluded
                            // flag, not the bound object itself.
                            Membro novoMembro = new Membro();
                            novoMembro.setNome(grupomembro.getMembro().getNome());
                            novoMembro.setCodmembro(grupomembro.getMembro().getCodmembro());
                            novoMembro.setExcluido(grupomembro.getMembro().getExcluido());
                            // Shown before the update, which reloads the list and detaches this row.
                            Snackbar.make(v, context.getResources().getString(R.string.membroAtualizado), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                            
                            ((MembroActivity)context).atualizarMembro(novoMembro);
                            
                        
                   }});	            	
                    
                alerta.setNegativeButton(context.getResources().getString(R.string.btnCancelar), new DialogInterface.OnClickListener() {
                    @Override
                        public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                        }});
                    alerta.show();
                }
            });
		
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}
}
