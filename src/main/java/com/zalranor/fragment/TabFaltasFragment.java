/*
 * Shows the entries returned by the absence query as a vertical list, for the group whose code
 * arrives in the hosting activity's intent extras. onCreateView inflates the layout, reads the
 * group code and name, and builds the data-access objects. onResume runs the query each time the
 * tab becomes visible and attaches a new adapter over the result. The DAO is opened and closed
 * around that single read, so no database handle is held between resumes.
 */
package com.zalranor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterMembroFaltas;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.zalranor.dao.MembroDAO;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;

public class TabFaltasFragment extends Fragment {

    public View view;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private AutoCompleteTextView tvNomeMembro = null;
    private ImageView btnAddMembro = null;
    private AdView mAdView;

    private Membro membro = null;
    private GrupoMembro grupoMembro = null;
    private GrupoDAO grupoDAO = null;
    private MembroDAO membroDAO = null;
    private ChamadaMembroDAO chamadaMembroDAO = null;
    private ArrayList<ChamadaMembro> arraymembro = null;
    private TextView tvNomeGrupo = null;
    private String nomegrupo = null;
    /**
     * Stays 0 when the activity was started without extras, and that 0 is passed to the query as
     * it is.
     */
    public int codgrupo = 0;
    private SharedPreferences shared = null;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab_fragment_faltas, container, false);
        shared = getActivity().getSharedPreferences("Persist", Context.MODE_PRIVATE);
        pegaValores();

        membroDAO = new MembroDAO(getActivity());
        chamadaMembroDAO = new ChamadaMembroDAO(getActivity());
        grupoDAO = new GrupoDAO(getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvListaMembrosChamadaHistorico);

        return view;
    }

    /**
     * Reads from the activity's intent, not from fragment arguments, so getActivity() must be
     * non-null; this holds in onCreateView, the only place it is called.
     */
    public void pegaValores(){

        Bundle parametros = getActivity().getIntent().getExtras();

        if (parametros !=null) {
            codgrupo = parametros.getInt("codgrupo");
            nomegrupo = parametros.getString("nomegrupo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The layout manager is rebuilt on every resume, so any scroll position it held is not
        // kept.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The old list is emptied before the query result replaces the reference, and the
        // adapter showing it is told.
        if (arraymembro != null){
            arraymembro.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }

        try {

            chamadaMembroDAO.abrir();
            // The result replaces the reference; the previous list, emptied above, stays with the
            // old adapter.
            arraymembro = chamadaMembroDAO.buscarChamadaMembroFalta(codgrupo);
            chamadaMembroDAO.fechar();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // With no rows, no adapter is set, so the previous adapter stays attached over its emptied
        // list and shows nothing.
        if (arraymembro.size()>0){
            mAdapter = new AdapterMembroFaltas(getActivity(), arraymembro);
            mRecyclerView.setAdapter(mAdapter);

        }
    }
}
