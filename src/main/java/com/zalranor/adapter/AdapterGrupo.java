/*
 * Shows each group as a row with its name and three buttons: delete, rename and add members.
 * Delete asks for confirmation, drops the row, flags the group excluido=1 and saves it through the
 * host's atualizarGrupo, and its snackbar action re-inserts the group and saves it with
 * excluido=0. Rename edits the name in a dialog, converts it to upper case and saves it through
 * atualizarGrupo, while add-members opens MembroActivity with the group's code. Delete and rename
 * cast the context to GrupoActivity, so a GrupoActivity must host the adapter.
 */
package com.zalranor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Grupo;
import com.zalranor.chamada.GrupoActivity;
import com.zalranor.chamada.MembroActivity;
import com.zalranor.chamada.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class AdapterGrupo extends RecyclerView.Adapter<AdapterGrupo.ViewHolder>{
    /**
     * The caller's list itself; add and remove change it in place and notify the RecyclerView of
     * the exact index.
     */
    private ArrayList<Grupo> mDataset;
    private Context context;
    private GrupoActivity grupoActivity;
    private Snackbar snackbar;
    /**
     * Overwritten by each new ViewHolder and used only as the layout parent when the rename dialog
     * is inflated.
     */
    public View view;
    private SharedPreferences vrShared = null;
    private SharedPreferences.Editor vrEditor = null;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtNome;
        public ImageView btnExcluirGrupo, btnAlterarGrupo, btnAddMembro;
        private Grupo grupo;

        public ViewHolder(View v){
            super(v);
            view = v;
            txtNome = (TextView) v.findViewById(R.id.tvListaNomeGrupo);
            btnExcluirGrupo = (ImageView) v.findViewById(R.id.btnExcluirGrupo);
            btnAlterarGrupo = (ImageView) v.findViewById(R.id.btnAlterarGrupo);
            btnAddMembro = (ImageView) v.findViewById(R.id.btnAddMembro);
        }
    }

    public void add(int position, Grupo item)
    {
        // Used by the undo action to restore a group at the index it had before removal.
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(Grupo item, View v){
        // An item no longer in the list, as from a second confirmation of the same row, was
        // already removed, so nothing is done.
        final int position = mDataset.indexOf(item);
        if (position < 0) return;
        mDataset.remove(position);
        notifyItemRemoved(position);
        snackbar = Snackbar.make(v, context.getResources().getString(R.string.sbItemExcluido), Snackbar.LENGTH_SHORT)
                .setActionTextColor(Color.YELLOW)
                .setAction(context.getResources().getString(R.string.sbDesfazer), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured before removal, so the group goes back to
                        // that slot.
                        add(position, item);
                        item.setExcluido(0);
                        ((GrupoActivity) context).atualizarGrupo(item);
                    }
                });
        snackbar.show();
        // Removal is soft: the group is flagged and saved rather than deleted, which is what lets
        // undo restore it.
        item.setExcluido(1);
        ((GrupoActivity) context).atualizarGrupo(item);

    }

    public AdapterGrupo(Context context, ArrayList<Grupo> dataset)
    {
        mDataset = dataset;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_grupos, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.grupo = mDataset.get(position);
        // Final copy for the anonymous listeners, which are replaced on every bind along with the
        // row's data.
        final Grupo grupo = mDataset.get(position);
        holder.txtNome.setText(mDataset.get(position).getNome());
        holder.btnExcluirGrupo.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Atenção");
                builder.setMessage("Deseja realmente remover?");
                // Not cancelable, so the dialog closes only through Sim or Não.
                builder.setCancelable(false);
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // v is the delete button, which gives the undo snackbar a view to attach
                        // to.
                        remove(grupo, v);
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });
        holder.btnAlterarGrupo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.alterarGrupo));
                // attachToRoot is false, so view only supplies layout parameters for the dialog
                // layout.
                final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.frame_altera_grupo, (ViewGroup)view, false);
                final EditText input = (EditText) dialogLayout.findViewById(R.id.tvAlteraNomeGrupo);
                input.setText(grupo.getNome());
                builder.setView(dialogLayout);

                builder.setPositiveButton(context.getResources().getString(R.string.btnSalvar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Saved in upper case, so typing "jovens" stores "JOVENS"; empty input is
                        // saved as an empty name.
                        grupo.setNome(input.getText().toString().toUpperCase());
                        // The snackbar is made first: the update reloads the list and detaches
                        // this row, and a detached view has no parent to show it in.
                        Snackbar.make(v, context.getResources().getString(R.string.grupoAtualizado), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        ((GrupoActivity) context).atualizarGrupo(grupo);

                        // Hides the soft keyboard after saving, through GrupoActivity's static
                        // helper.
                        GrupoActivity.desligaKeyboard((GrupoActivity)context);
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.btnCancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
        holder.btnAddMembro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intentMembroActivity = new Intent(context, MembroActivity.class);
                // The group captured at bind time, so a row that shifted without a rebind still
                // opens its own group's members.
                intentMembroActivity.putExtra("codgrupo", grupo.getCodgrupo());
                // The context starts the activity directly, so the group list stays on the back
                // stack beneath the member screen.
                context.startActivity(intentMembroActivity);

            }
        });
    }

    @Override
    public int getItemCount(){
        // Counts only the groups still in the list; soft-deleted ones have already been removed
        // from it.
        return mDataset.size();
    }
}
