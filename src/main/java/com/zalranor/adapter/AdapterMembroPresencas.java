/*
 * Shows each member of a group with counts and percentages of presences and absences in a
 * RecyclerView, drawing row i from entry i of two parallel lists: mDataset supplies presences and
 * mDataset2 supplies absences. Binding stores the position in each ViewHolder, and the holder's
 * click listener uses it to open MembroChamadaActivity for that member with a shared-element
 * transition. remove takes the item out of both lists, marks it excluded through the hosting
 * MembroActivity, and shows a Snackbar whose undo action puts both entries back at the old index
 * and clears the mark.
 */
package com.zalranor.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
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
import com.zalranor.chamada.MembroChamadaActivity;
import com.zalranor.chamada.R;
import com.zalranor.chamada.RelatorioActivity;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class AdapterMembroPresencas extends RecyclerView.Adapter<AdapterMembroPresencas.ViewHolder> {
    /**
     * Rows shown, one per member; the presence counts of each entry fill the name and presence
     * columns, and its size is the item count.
     */
    private ArrayList<ChamadaMembro> mDataset;
    /**
     * Paired with mDataset by index; its counts fill the absence column and complete the
     * percentage denominator, so both lists must have the same size and order.
     */
    private ArrayList<ChamadaMembro> mDataset2;
    private Context context;
    public View view;
    private Snackbar snackbar;
    private List<Boolean> checkchamada;
    private ChamadaActivity ChamadaActivity;
    private SharedPreferences vrShared = null;
    private SharedPreferences.Editor vrEditor = null;
    private GrupoDAO grupoDao = null;
    private ChamadaDAO chamadaDAO = null;
    private ChamadaMembroDAO chamadaMembroDAO = null;
    private Chamada chamada = null;
    Button btnCadastrarChamada;
    boolean[] checkedStatus = null;
    private SharedPreferences shared = null;



    /**
     * Neither list is copied; add changes the caller's mDataset in place, and remove changes both
     * lists, so they stay paired by index.
     */
    public AdapterMembroPresencas(Context context, ArrayList<ChamadaMembro> myDataset, ArrayList<ChamadaMembro> myDataset2) {

        mDataset = myDataset;
        mDataset2 = myDataset2;
        this.context = context;
        this.shared = context.getSharedPreferences("cadastro", Context.MODE_PRIVATE);

    }

    public void add(int position, ChamadaMembro item) {
        mDataset.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Finds the item's index in mDataset and removes that same index from both lists, keeping them
     * paired; the item is marked excluded and passed to the hosting MembroActivity right away,
     * before any undo.
     */
    public void remove(final ChamadaMembro item, View view) {
        final int position = mDataset.indexOf(item);
        mDataset.remove(position);
        final ChamadaMembro item2 = mDataset2.remove(position);
        notifyItemRemoved(position);

        snackbar = Snackbar.make(view,"Grupo Excluido!", Snackbar.LENGTH_SHORT ).setActionTextColor(Color.YELLOW)
                .setAction("DESFAZER", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mDataset2 is restored before add inserts into mDataset and notifies, so
                        // a bind at that position finds both entries.
                        mDataset2.add(position, item2);
                        add(position, item);

                        // Undo clears the exclusion flag and sends the item back through
                        // atualizarMembroNoGrupo, reversing the update made below.
                        item.setExcluido(0);
                        MembroActivity membroActivity = (MembroActivity) context;
                        membroActivity.atualizarMembroNoGrupo(item);
                    }
                });
        snackbar.show();
        item.setExcluido(1);
        MembroActivity membroActivity = (MembroActivity) context;
        membroActivity.atualizarMembroNoGrupo(item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_item_membro, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChamadaMembro cm = mDataset.get(position);
        ChamadaMembro cm2 = mDataset2.get(position);

        holder.chamadamembro = mDataset.get(position);
        // Stored so the row's click listener reads the member at the position this holder was last
        // bound to.
        holder.position = position;
        holder.txtNome.setText(String.valueOf(position+1)+". " + cm.getMembro().getNome().toString());
        // Presences are presenca0 + presenca1 of the mDataset entry, and the percentage divides
        // them by the sum of all four counts with integer division; e.g. 4 presences and 2
        // absences give "4 66%". The four counts must not sum to zero, since integer division by
        // zero throws.
        holder.txtPresencas.setText(String.valueOf(cm.getPresenca0() + cm.getPresenca1()) + " " + String.valueOf( ((cm.getPresenca0() + cm.getPresenca1())*100)/(cm.getPresenca0() + cm.getPresenca1() + cm2.getPresenca0() + cm2.getPresenca1()))+ "%" );
        // Uses the same denominator as the line above, so 2 absences out of 6 show "2 33%"; the
        // two truncated percentages need not add up to 100.
        holder.txtFaltas.setText(String.valueOf(cm2.getPresenca0() + cm2.getPresenca1()) + " " + String.valueOf( ((cm2.getPresenca0() + cm2.getPresenca1())*100)/(cm.getPresenca0() + cm.getPresenca1() + cm2.getPresenca0() + cm2.getPresenca1()))+ "%" );

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNome;
        public TextView txtPresencas;
        public TextView txtFaltas;
        private ChamadaMembro chamadamembro;
        private int position;
        private ChamadaMembro chamadamembro2;
        public ViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter-wide view field with the most recently created row.
            view = itemView;
            txtNome = (TextView) itemView.findViewById(R.id.tvTabNomeMembro);
            txtPresencas = (TextView) itemView.findViewById(R.id.tvQtdPresencas);
            txtFaltas = (TextView) itemView.findViewById(R.id.tvQtdFaltas);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MembroChamadaActivity.class);
                    // Reads mDataset at the bound position and passes the group code, member code
                    // and member name to MembroChamadaActivity as extras.
                    intent.putExtra("codgrupo", mDataset.get(position).getChamada().getGrupo().getCodgrupo());
                    intent.putExtra("codmembro", mDataset.get(position).getMembro().getCodmembro());
                    intent.putExtra("nomemembro", mDataset.get(position).getMembro().getNome());

                    intent.putExtra("transicao", "nomeMembroChamada");
                    // Shared-element transitions are used from Lollipop on; the name TextView is
                    // animated under the same transition name that is sent as the transicao extra,
                    // and the context is cast to RelatorioActivity for this.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        View nomeMembroView = v.findViewById(R.id.tvTabNomeMembro);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((RelatorioActivity)context, nomeMembroView, "nomeMembroChamada");
                        context.startActivity(intent, options.toBundle());
                    } else {
                        context.startActivity(intent);
                    }
                }
            });


        }


    }

}
