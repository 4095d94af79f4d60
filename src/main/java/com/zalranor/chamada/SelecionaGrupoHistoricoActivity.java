package com.zalranor.chamada;

import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterListaGrupoHistorico;
import com.zalranor.bean.Grupo;

import java.util.ArrayList;

/**
 * Menu "Relatórios": the picked group opens its report in RelatorioActivity.
 */
public class SelecionaGrupoHistoricoActivity extends SelecionaGrupoActivity {

    /**
     * Called by the base class on every resume; the list may be null if loading failed.
     */
    @Override
    protected RecyclerView.Adapter criaAdapter(ArrayList<Grupo> grupos) {
        return new AdapterListaGrupoHistorico(this, grupos);
    }
}
