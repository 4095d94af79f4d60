package com.zalranor.chamada;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterListaGrupoMembro;
import com.zalranor.bean.Grupo;

import java.util.ArrayList;

/**
 * Menu "Pessoas": the picked group opens its people in MembroActivity.
 */
public class SelecionaGrupoMembroActivity extends SelecionaGrupoActivity {

    /**
     * Called by the base class on every resume; the list may be null if loading failed.
     */
    @Override
    protected RecyclerView.Adapter criaAdapter(ArrayList<Grupo> grupos) {
        return new AdapterListaGrupoMembro(this, grupos);
    }
}
