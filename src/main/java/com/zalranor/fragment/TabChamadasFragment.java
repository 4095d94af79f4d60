/*
 * Reads the group code from the host activity's Intent when the view is created. On every resume
 * it opens ChamadaDAO, loads that group's roll calls and replaces the list's adapter with a new
 * AdapterChamadaGrupo. Because the reload happens in onResume, changes made on the screen a tap
 * opens appear when the user returns.
 */
package com.zalranor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterChamadaGrupo;
import com.zalranor.bean.Chamada;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaDAO;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Tab listing the group's roll calls, newest first, reloaded each time the tab resumes. A tap on a
 * roll call opens it for editing.
 */
public class TabChamadasFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private ChamadaDAO chamadaDAO = null;
    private ArrayList<Chamada> arraychamada = null;
    /**
     * Stays 0 when the host activity was started without extras.
     */
    public int codgrupo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_fragment_chamadas, container, false);
        // Must run before onResume, which queries by codgrupo; onCreateView always comes first in
        // the fragment lifecycle.
        pegaValores();

        chamadaDAO = new ChamadaDAO(getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvListaChamadasGrupo);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    public void pegaValores(){

        Bundle parametros = getActivity().getIntent().getExtras();

        if (parametros !=null) {
            codgrupo = parametros.getInt("codgrupo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            chamadaDAO.abrir();
            arraychamada = chamadaDAO.buscarChamadaGrupo(codgrupo);
            chamadaDAO.fechar();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // If the query threw, arraychamada keeps its previous value, which is null on the first
        // resume.
        mRecyclerView.setAdapter(new AdapterChamadaGrupo(getActivity(), arraychamada));
    }
}
