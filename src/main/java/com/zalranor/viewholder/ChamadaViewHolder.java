/*
 * Child row holder that finds its text view once and lets the adapter place a ready-made roll-call
 * string in it.
 */
package com.zalranor.viewholder;

import android.view.View;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.zalranor.chamada.R;

/**
 * Child row of AdapterMembroExpand: one roll call of the member.
 */
public class ChamadaViewHolder extends ChildViewHolder {

    private TextView tvChamada;

    public ChamadaViewHolder(View itemView) {
        super(itemView);
        tvChamada = (TextView) itemView.findViewById(R.id.tvDataChamadaPresenca);
    }

    /**
     * Takes the text already formatted; this method only sets it.
     */
    public void setChamada(String chamada) {
        tvChamada.setText(chamada);
    }
}
