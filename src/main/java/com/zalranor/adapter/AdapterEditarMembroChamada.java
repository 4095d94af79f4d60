/*
 * Lists the members of an existing roll call as checkboxes, lets the user tick presence and enter
 * a justification for each member, and saves the whole call from a button on the hosting screen.
 * Clicks write straight into the ChamadaMembro items of the dataset list, and checkedStatus and
 * justificativa act as per-position mirrors sized once in the constructor. The constructor wires
 * the save button, so the context must be an EditarChamadaActivity that already holds
 * btnEditarChamada in its layout. Saving updates the call, deletes all of its member rows and
 * inserts one new row per list item, taking presence and justification from the items.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.Grupo;
import com.zalranor.chamada.ChamadaActivity;
import com.zalranor.chamada.EditarChamadaActivity;
import com.zalranor.chamada.MembroActivity;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.google.android.material.snackbar.Snackbar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AdapterEditarMembroChamada extends RecyclerView.Adapter<AdapterEditarMembroChamada.ViewHolder>
{
    /**
     * The same list object the caller passed in, so changes made to its items here are also seen
     * through the caller's reference.
     */
    private ArrayList<ChamadaMembro> mDataset;
    private Context context;
    private ChamadaActivity ChamadaActivity;
    private Snackbar snackbar;
    private List<Boolean> checkchamada;
    public View view;
    private int tipoChamada;
    private SharedPreferences vrShared = null;
    private SharedPreferences.Editor vrEditor = null;
    private GrupoDAO grupoDao = null;
    private ChamadaDAO chamadaDAO = null;
    private ChamadaMembroDAO chamadaMembroDAO = null;
    private Chamada chamada = null;
    private ChamadaMembro chamadaMembro = null;
    /**
     * Checkbox state by adapter position, sized to the dataset once at construction;
     * onBindViewHolder rewrites each entry from the item's presença.
     */
    boolean[] checkedStatus = null;
    /**
     * Justification text by position, filled at bind time and when a justification is saved; the
     * save button reads the items, not this array.
     */
    String[] justificativa = null;
        String message  = null;
    /**
     * Shared by all holders: each ViewHolder constructor overwrites btnJustificativa, so
     * afterwards it refers to the most recently created row's button.
     */
    ImageView btnJustificativa, btnCadastrarChamada;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public CheckBox txtNome;
        private ChamadaMembro chamadamembro;
        /**
         * Set in onBindViewHolder and read by the click handlers at click time, so they act on the
         * item the holder shows at that moment.
         */
        private int position;

        public ViewHolder(View v){
            super(v);
            // Overwrites the adapter-wide view with the newest row; the justification dialog uses
            // it only as a layout parent.
            view = v;
            txtNome = (CheckBox) v.findViewById(R.id.cbListaNomeMembro);
            btnJustificativa = (ImageView) v.findViewById(R.id.btnJustificativa);

            //salva a seleção do checkbox no array e na presença do membro
            txtNome.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v){
                    // Ticking maps to presença 1 and unticking to 0; the save button reads
                    // presença, not checkedStatus.
                    checkedStatus[position] = txtNome.isChecked();
                    mDataset.get(position).setPresenca(txtNome.isChecked() ? 1 : 0);
                }
            });
            btnJustificativa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.etJustificativa));
                    builder.setCancelable(false);
                    // attachToRoot is false, so the parent only supplies layout parameters and the
                    // dialog layout is not added to the row.
                    final View dialogLayout = LayoutInflater.from(context).inflate(R.layout.frame_justificativa, (ViewGroup)view, false);
                    final EditText input = (EditText) dialogLayout.findViewById(R.id.tvJustificativa);

                    // "n" is the marker the save loop writes for a null justification, so it is
                    // shown as an empty field rather than as the letter.
                    input.setText(mDataset.get(position).getJustificativa().equals("n") ? "" : mDataset.get(position).getJustificativa());
                    builder.setView(dialogLayout);

                    builder.setPositiveButton(context.getResources().getString(R.string.btnSalvar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (imm != null)
                            {
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            }
                            // Empty input is stored as an empty string, not as "n".
                            mDataset.get(position).setJustificativa(input.getText().toString());
                            justificativa[position] = input.getText().toString();
                        }
                    });
                    builder.setNegativeButton(context.getResources().getString(R.string.btnCancelar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            }
                            dialog.cancel();
                        }
                    });
                    builder.show();
                    input.requestFocus();
                    // Forces the keyboard open so typing can start at once; the Save and Cancel
                    // handlers both hide it again.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
        }
    }

    public void add(int position, ChamadaMembro item)
    {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(ChamadaMembro item, View v){
        // The index is captured before removal so the undo action can put the item back at the
        // same place.
        final int position = mDataset.indexOf(item);
        mDataset.remove(position);
        notifyItemRemoved(position);
        snackbar = Snackbar.make(v, context.getResources().getString(R.string.grupoExcluido), Snackbar.LENGTH_SHORT)
                .setActionTextColor(Color.YELLOW)
                .setAction(context.getResources().getString(R.string.sbDesfazer), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add(position, item);
                        item.setExcluido(0);
                        ((MembroActivity) context).atualizarMembroNoGrupo(item);
                    }
                });
        snackbar.show();
        // Removal is soft: the item is flagged excluido=1 and handed to the context, cast to
        // MembroActivity, through atualizarMembroNoGrupo; undo re-adds it and sends it again with
        // excluido=0.
        item.setExcluido(1);
        ((MembroActivity) context).atualizarMembroNoGrupo(item);
    }

    public AdapterEditarMembroChamada(Context context, ArrayList<ChamadaMembro> dataset)
    {
        mDataset = dataset;
        this.context = context;
        checkedStatus = new boolean[dataset.size()];
        justificativa = new String[dataset.size()];

        //Pesquisa id de View do EditarChamadaActivity
        btnCadastrarChamada = ((EditarChamadaActivity) this.context).findViewById(R.id.btnEditarChamada);

        btnCadastrarChamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The call is rebuilt from the activity's fields on every click, with excluido
                // reset to 0.
                chamada = new Chamada();
                chamada.setCodchamada(((EditarChamadaActivity) context).codchamada);
                chamada.setDatachamada(EditarChamadaActivity.dataBanco);
                chamada.setTipo(((EditarChamadaActivity) context).tipoChamada);
                chamada.setDescricao(((EditarChamadaActivity) context).etDescricaoEditarChamada.getText().toString());
                chamada.setExcluido(0);
                chamada.setGrupo(new Grupo(((EditarChamadaActivity) context).codgrupo));

                try
                {
                    // Only a call with a code above zero is written; otherwise the error snackbar
                    // is shown and nothing is saved.
                    if (chamada.getCodchamada() > 0)
                    {
                        chamadaDAO = new ChamadaDAO(context);
                        chamadaDAO.abrir();
                        // Only the date is edited on this screen: the stored time is kept.
                        chamada.setDatachamada(chamada.getDatachamada() + chamadaDAO.buscar(chamada.getCodchamada()).getDatachamada().substring(10));
                        // The call row is updated with the merged date before any member rows are
                        // touched.
                        chamadaDAO.atualizar(chamada);
                        chamadaDAO.fechar();

                        chamadaMembroDAO = new ChamadaMembroDAO(context);
                        chamadaMembroDAO.abrir();
                        // Member rows are replaced, not compared: every stored row for this call
                        // is deleted, then one row per list item is inserted.
                        chamadaMembroDAO.excluirMembrosChamada(chamada.getCodchamada());
                        chamadaMembroDAO.fechar();
                        // Each insert opens and closes the DAO on its own.
                        for (int i = 0; i < dataset.size(); i++)
                        {
                            chamadaMembro = new ChamadaMembro();
                            chamadaMembro.setChamada(chamada);
                            chamadaMembro.setMembro(dataset.get(i).getMembro());
                            // Any presença other than 1 is saved as 0; a value of 2, for example,
                            // becomes 0.
                            if(mDataset.get(i).getPresenca() == 1){
                                chamadaMembro.setPresenca(1);
                            }else{
                                chamadaMembro.setPresenca(0);
                            }
                            // A null justification is stored as "n", which the dialog then shows
                            // as an empty field.
                            chamadaMembro.setJustificativa(mDataset.get(i).getJustificativa() != null? mDataset.get(i).getJustificativa() : "n");
                            chamadaMembroDAO.abrir();
                            chamadaMembroDAO.inserir(chamadaMembro);
                            chamadaMembroDAO.fechar();
                        }
                        if (chamada.getCodchamada() > 0)
                        {
                            ((EditarChamadaActivity)context).finish();
                            Toast.makeText(context, context.getResources().getString(R.string.chamadaSalvaSucesso), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            snackbar = Snackbar.make(v, context.getResources().getString(R.string.erroSalvarChamada), Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        }
                    }
                    else
                    {
                        snackbar = Snackbar.make(v, context.getResources().getString(R.string.erroSalvarChamada), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
                catch (SQLException e)
                {
                    // A SQLException is only printed, so the screen stays open and no message is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @NonNull
    @Override
    public AdapterEditarMembroChamada.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_membros_chamada, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.chamadamembro = mDataset.get(position);
        holder.position = position;
        // The checkbox is set from checkedStatus first and then overridden from presença below, so
        // the item's presença decides what is shown.
        holder.txtNome.setChecked(checkedStatus[position]);
        // Calling toString() here means every bound item must carry a non-null justification.
        justificativa[position] = holder.chamadamembro.getJustificativa().toString();
        // Labels count from 1, so the item at position 2 shows as "3. " followed by the member's
        // name.
        holder.txtNome.setText((position + 1) + ". " + holder.chamadamembro.getMembro().getNome());
        if(holder.chamadamembro.getPresenca() == 1){
            holder.txtNome.setChecked(true);
            checkedStatus[position] = true;
        }else{
            holder.txtNome.setChecked(false);
            checkedStatus[position] = false;

        }
    }

    @Override
    public int getItemCount(){
        return mDataset.size();
    }
}
