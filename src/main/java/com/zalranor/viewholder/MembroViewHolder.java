/*
 * Group row holder that looks up its three text views once in the constructor and offers a setter
 * for each. The adapter can then bind a member row without repeating findViewById.
 */
package com.zalranor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.zalranor.chamada.R;

/**
 * Group row of AdapterMembroExpand: the member's name and totals.
 */
public class MembroViewHolder extends GroupViewHolder {

    private TextView tvNome;
    private TextView tvQtdFaltas;
    private TextView tvQtdPresencas;

    public MembroViewHolder(View itemView) {
        super(itemView);
        tvNome = (TextView) itemView.findViewById(R.id.tvTabNomeMembro);
        tvQtdFaltas = (TextView) itemView.findViewById(R.id.tvQtdFaltas);
        tvQtdPresencas = (TextView) itemView.findViewById(R.id.tvQtdPresencas);
    }

    /**
     * Shows the ExpandableGroup's title, so the adapter must build each group with the member's
     * name as its title.
     */
    public void setNome(ExpandableGroup group) {
        tvNome.setText(group.getTitle());
    }

    /**
     * Counts arrive as strings, already formatted by the caller.
     */
    public void setQtdFaltas(String qtdFaltas) {
        tvQtdFaltas.setText(qtdFaltas);
    }

    public void setQtdPresencas(String qtdPresencas) {
        tvQtdPresencas.setText(qtdPresencas);
    }
}
