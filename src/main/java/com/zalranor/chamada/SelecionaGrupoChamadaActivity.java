package com.zalranor.chamada;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterListaGrupoChamada;
import com.zalranor.bean.Grupo;

import java.util.ArrayList;

/**
 * Menu "Chamada": the picked group opens ChamadaActivity for a new roll call.
 */
public class SelecionaGrupoChamadaActivity extends SelecionaGrupoActivity {

    /**
     * Called by the base class on every resume; the list may be null if loading failed.
     */
    @Override
    protected RecyclerView.Adapter criaAdapter(ArrayList<Grupo> grupos) {
        return new AdapterListaGrupoChamada(this, grupos);
    }
}
