/*
 * Lists member entries for the group from the hosting activity's intent extras, using an adapter
 * fed by both the presence and the absence query results. The load runs once per view, not on each
 * resume. onCreateView sets up the RecyclerView and starts ProcessaAsync, which runs both queries
 * off the main thread. onPostExecute then attaches the adapter and plays a fall-down layout
 * animation. onDestroyView cancels a load that has not finished.
 */
package com.zalranor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterMembroPresencas;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.zalranor.dao.MembroDAO;
import com.zalranor.funcs.Funcs;
import com.google.android.gms.ads.AdView;

import java.sql.SQLException;
import java.util.ArrayList;

public class TabPresencasFragment extends Fragment {

    public View view;
    private ProgressBar progressBar;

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
    private ArrayList<ChamadaMembro> arraymembroPresenca = null;
    private ArrayList<ChamadaMembro> arraymembroFalta = null;
    private TextView tvNomeGrupo = null;
    private String nomegrupo = null;
    /**
     * Remains 0 when the activity has no extras, and the queries then run with 0.
     */
    public int codgrupo = 0;
    private SharedPreferences shared = null;

    private ProcessaAsync processaAsync = null;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab_fragment_presencas, container, false);
        progressBar = (ProgressBar)view.findViewById(R.id.progressMembrosPresenca);
        shared = getActivity().getSharedPreferences("Persist", Context.MODE_PRIVATE);
        // Must run before listaMembros, because the task reads codgrupo when it queries.
        pegaValores();

        membroDAO = new MembroDAO(getActivity());
        chamadaMembroDAO = new ChamadaMembroDAO(getActivity());
        grupoDAO = new GrupoDAO(getActivity());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvListaMembrosChamadaPresencas);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Started here rather than in onResume, so coming back to the tab without a new view keeps
        // the list already loaded.
        listaMembros();

        return view;
    }

    public void pegaValores(){

        Bundle parametros = getActivity().getIntent().getExtras();

        if (parametros !=null) {
            codgrupo = parametros.getInt("codgrupo");
            nomegrupo = parametros.getString("nomegrupo");
        }
    }

    public void listaMembros(){

        processaAsync = new ProcessaAsync();
        processaAsync.execute();
    }

    @Override
    public void onResume() {
        // Only the base call; loading is tied to view creation, not to resume.
        super.onResume();
    }

    /**
     * The list is loaded once per view, so a load still running when the view goes is cancelled;
     * the next view starts its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // processaAsync is set whenever a view is created, so it is never null here.
        processaAsync.cancel(true);
    }

    private class ProcessaAsync extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the spinner appears
            // before any query starts.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {

                // This DAO was built in onCreateView on the main thread and is used here on the
                // background thread.
                chamadaMembroDAO.abrir();
                arraymembroPresenca = chamadaMembroDAO.buscarChamadaMembroPresenca(codgrupo);
                chamadaMembroDAO.fechar();

                // Absences are read only after presences succeed; if the presence query throws,
                // both lists stay null and nothing is shown.
                chamadaMembroDAO.abrir();
                arraymembroFalta = chamadaMembroDAO.buscarChamadaMembroFalta(codgrupo);
                chamadaMembroDAO.fechar();

            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Only the presence list decides whether anything is shown; a null or empty absence
            // list still gives true when presences exist.
            return arraymembroPresenca != null && arraymembroPresenca.size()>0;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            if (result){

                if (arraymembroPresenca.size()>0){

                    mAdapter = new AdapterMembroPresencas(getActivity(), arraymembroPresenca, arraymembroFalta);
                    mRecyclerView.setAdapter(mAdapter);

                    // The animation is loaded from resources and set after the adapter is
                    // attached, then the list is passed to Funcs.runLayoutAnimation.
                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
                    mRecyclerView.setLayoutAnimation(controller);

                    Funcs.runLayoutAnimation(mRecyclerView);
                }

                // Calls Fragment.onResume directly, bypassing this class's override; this is
                // reached only when presences were found.
                TabPresencasFragment.super.onResume();
            }
        }
    }
}
